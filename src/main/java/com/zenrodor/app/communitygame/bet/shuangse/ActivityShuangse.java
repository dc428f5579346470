/*
 * Runs a red and blue ball betting screen where the user either picks balls on two panels or sets
 * a number of random picks, plus a multiplier. Listeners on the panels and range boxes call
 * getLotteryCount, and setStatus shows its result as a ticket count and points. In random mode
 * onConfirm fills m_autoSelectRedballs and m_autoSelectBlueballs and appends them to showInfo.
 * getBetPlan then reads either those vectors or the panel selections and serializes them through
 * generateBetParams. setContentView must run before init so that initVariable can find the views.
 */
package com.zenrodor.app.communitygame.bet.shuangse;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.communitygame.bet.BetBasicActivity;
import com.zenrodor.app.lottery.common.BallsPanel;
import com.zenrodor.app.lottery.common.LotteryMath;
import com.zenrodor.app.lottery.common.MarqueeTextView;
import com.zenrodor.app.lottery.common.RangeBox;
import com.zenrodor.util.Utils;

import java.util.Vector;

public class ActivityShuangse extends BetBasicActivity
{
	/**
	 * Random red picks are drawn from 1 up to this value.
	 */
	public final static int REDQUALITY = 33; // 红球候选号码数量
	public final static int BLUEQUALITY = 16; // 蓝球候选号码数量
	/**
	 * A ticket needs at least this many red balls, and selecting more gives C(selected, 6)
	 * combinations.
	 */
	public final static int REDSEED = 6; // 基本复式红球注数取决因子
	/**
	 * At least one blue ball is needed, and each selected blue ball multiplies the combination
	 * count.
	 */
	public final static int BLUESEED = 1;// 基本复式蓝球注数取决因子

	BallsPanel redBallsPanel;
	BallsPanel blueBallsPanel;

	// 选定的各个球的数目
	int redballQuality = 0;
	/**
	 * getLotteryCount caches these counts and checkValidate reads them, so validation reflects the
	 * last count computed.
	 */
	int blueballQuality = 0;

	/**
	 * Changing the random-pick count clears both panels and zeroes the cached counts, so an
	 * earlier manual selection is never mixed into a random bet.
	 */
	protected RangeBox.OnValueChangedListener mRandOnValueChangedListener = new RangeBox.OnValueChangedListener()
	{
		public void onValueChanged(RangeBox view, int value)
		{

			redBallsPanel.cleanAllSelectedBalls();
			blueBallsPanel.cleanAllSelectedBalls();
			redballQuality = 0;
			blueballQuality = 0;

			if (rand.isSelected())
			{
				//如果选择的是机选注数，则使界面上所有投注选项设置为不可用
				redBallsPanel.setAllBallsDisable();
				blueBallsPanel.setAllBallsDisable();
			} else
			{
				//如果选择的是自选注数，则使界面上所有投注选项设置为可用
				redBallsPanel.setAllBallsEnable();
				blueBallsPanel.setAllBallsEnable();
			}

			setStatus(getLotteryCount());
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bet_shuangse_layout_game);
		init();
	}
	
	protected void initVariable()
	{
		redBallsPanel = (BallsPanel) findViewById(R.id.game_ssq_ballspanel_red);
		blueBallsPanel = (BallsPanel) findViewById(R.id.game_ssq_ballspanel_blue);

		rand = (RangeBox) findViewById(R.id.game_ssq_rand);
		multi = (RangeBox) findViewById(R.id.game_ssq_multi);
		status = (TextView) findViewById(R.id.game_shuangse_status);

		header = (MarqueeTextView) findViewById(R.id.game_shuangse_title);
		menu = (ImageButton) findViewById(R.id.game_shuangse_menu_btn);
		ok = (ImageButton) findViewById(R.id.game_shuangse_ok_btn);
	}
	
	protected void initContent()
	{
		// 设置球的状态改变，界面更改后的操作
		redBallsPanel.setOnSelectedChangedListener(mOnSelectedChangedListener);
		blueBallsPanel.setOnSelectedChangedListener(mOnSelectedChangedListener);

		// 设置机选注数与倍数改变更改后的操作
		rand.setOnValueChangedListener(mRandOnValueChangedListener);
		multi.setOnValueChangedListener(mOnValueChangedListener);

		// 设置初始显示
		setStatus(0);
	}
	
	/**
	 * Example: in manual mode, 7 red, 2 blue and multiplier 3 give C(7,6)=7, then 7*2*3=42. In
	 * random mode, 5 picks with multiplier 3 give 15. Fewer than 6 red or no blue gives 0.
	 */
	protected int getLotteryCount()
	{
		int randomQuality = rand.getCurrentValue();
		int multiQuality = multi.getCurrentValue();
		int quality = multiQuality;
		if (rand.isSelected())
		{
			quality = quality * randomQuality;
		} else
		{
			redballQuality = redBallsPanel.getSelectedQuality();
			blueballQuality = blueBallsPanel.getSelectedQuality();
			if (redballQuality < REDSEED || blueballQuality < BLUESEED)
			{ //至少要选中相应数量的红球和篮球
				quality = 0;
			} else
			{
				quality = LotteryMath.getCombinationCount(redballQuality, REDSEED)
				* blueballQuality * multiQuality;
			}
		}
		return quality;
	}
	
	@Override
	protected void freshUI()
	{
		//清空所选的球
		redBallsPanel.cleanAllSelectedBalls();
		blueBallsPanel.cleanAllSelectedBalls();
		//刷新机选注数与投注倍数文本框
		rand.refresh();
		multi.refresh();
		//重设自选号码数并更新状态显示
		redballQuality = 0;
		blueballQuality = 0;
		setStatus(0);
	}
	
	@Override
	protected void onConfirm()
	{
		//调用基类方法处理公共变量
		super.onConfirmGame();
		
		// Each of the randomQuality picks gets six red values from 1..33 and one blue value from
		// 1..16. The red set is sorted only for the display text, while the stored vectors keep
		// the order the generator returned.
		if (rand.isSelected())
		{
			//随机生成号码
			int randomQuality = rand.getCurrentValue();
			m_autoSelectRedballs = LotteryMath.getRandomValues(randomQuality, REDSEED,
					1, REDQUALITY);
			m_autoSelectBlueballs = LotteryMath.getRandomValues(randomQuality, BLUESEED,
					1, BLUEQUALITY);
			
			showInfo.append(getString(R.string.bet_random_str));
			for(int i = 0; i < randomQuality; i++)
			{
				Vector<Integer> redBalls = LotteryMath.sort(m_autoSelectRedballs.elementAt(i));
				Vector<Integer> blueBalls = m_autoSelectBlueballs.elementAt(i);

				for(int j = 0;j < redBalls.size(); j++)
				{
					showInfo.append(redBalls.elementAt(j).intValue() + ",");
				}
				// Removes the trailing comma left by the loop. This assumes the vector is
				// non-empty.
				showInfo.deleteCharAt(showInfo.length() - 1);
				showInfo.append("|");
				
				for(int j = 0;j < blueBalls.size(); j++)
				{
					showInfo.append(blueBalls.elementAt(j).intValue() + ",");
				}
				showInfo.deleteCharAt(showInfo.length() - 1);
				showInfo.append("\n");
			}
		}
	}
	
	@Override
	public boolean checkValidate(boolean bShowTips)
	{
		// The red and blue counts checked here are the values cached by the most recent
		// getLotteryCount call.
		boolean bResult = true;
		if (!super.checkValidate(bShowTips))
		{
			bResult = false;
		} else if (!rand.isSelected()
				&& (redballQuality < REDSEED || blueballQuality < BLUESEED))
		{
			Utils.showTipDialog(this, getString(R.string.errtips),
					getString(R.string.bet_shuangse_err01));
			bResult = false;
		}

		return bResult;
	}

	
	/**
	 * Builds a list of plans, each holding a red vector and a blue vector. Random mode reads the
	 * auto-select vectors, so onConfirm must already have filled them for the current rand value.
	 */
	public String getBetPlan()
	{
		// 首先，应该要解析用户选择的注数信息，并组装成成一个整体
		// 一个正式计划 应该组成一个整体，并支持多个计划同时投注
		// 计划字符串部分，每一个计划应该用分号";",隔开
		Vector<Vector<Vector<Integer>>> vec = new Vector<Vector<Vector<Integer>>>();
		
		if(rand.isSelected())
		{
			// 这个计划 应该由机选注数来决定。各个位置的液晶面板的号码，可以根据机选注数来直接获取。
			int randomQuality = rand.getCurrentValue();
			for (int i = 0; i < randomQuality; i ++)
			{
				Vector<Vector<Integer>> v = new Vector<Vector<Integer>>();
				v.addElement(m_autoSelectRedballs.elementAt(i));
				v.addElement(m_autoSelectBlueballs.elementAt(i));
				
				vec.addElement(v);
			}
		}
		else
		{
			// 这个计划 应该由布局在这个tab上的各个位置的panel的选号情况 来决定。
			// 这块数据产生一个3维的矢量
			Vector<Vector<Integer>> v = new Vector<Vector<Integer>>();
			Vector<Integer> red_v = redBallsPanel.getSelectedBalls();
			Vector<Integer> blue_v = blueBallsPanel.getSelectedBalls();
			
			v.addElement(red_v);
			v.addElement(blue_v);
			vec.addElement(v);
		}
		
		return generateBetParams(vec);
		
	}
	
	/**
	 * Example: a manual pick of red 1,2,3,4,5,6 and blue 12 with count 1 gives
	 * "01,02,03,04,05,06|12|1". Several plans are joined with ';'.
	 */
	private String generateBetParams(Vector<Vector<Vector<Integer>>> vec)
	{
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < vec.size(); i ++)
		{
			// 对于每一个计划，是需要用分号隔开的
			Vector<Vector<Integer>> group = vec.elementAt(i);
			
			for (int j = 0; j < group.size(); j ++)
			{
				// 对于每一注，是需要用|分隔的
				Vector<Integer> balls = group.elementAt(j);
				
				// 对于多个号码，之间是需要用,隔开的
				for (int k = 0; k < balls.size(); k ++)
				{
					int value = balls.elementAt(k).intValue();
					// Pads values up to 9 to two digits, so 7 becomes "07".
					if(value <= 9 ){
						sb.append('0');
					}
					sb.append(value);
					
					if(k != balls.size()-1)
					{
						sb.append(',');
					}
				}
				
				if(j != group.size()-1)
				{
					sb.append('|');
				}
			
			}
			
			// 号码与注数之间由|隔开
			sb.append('|');
			
			// 最后， 还需要支持整个计划的注数，倍数，这里，我们只需要 加入一个注数 
			if(rand.isSelected())
			{
				// 机选的话，默认就是一注
				sb.append("1");
			}
			else
			{
				// Dividing the total by the multiplier leaves only the number of ball
				// combinations, for example 42/3=14.
				sb.append(getLotteryCount()/multi.getCurrentValue());
			}
			
			// 对于不同的计划，使用;隔开
			if(i != vec.size()-1)
			{
				sb.append(';');
			}
		}
		return sb.toString();
	}
	
	@Override
	protected String getLotCode()
	{
		// Reads the lottery code from the shared config properties.
		return prop.getProperty("shuangsecode");
	}
	
	@Override
	protected Activity getActivity()
	{
		return this;
	}
	
	@Override
	protected Context getContext()
	{
		return this;
	}

	@Override
	protected void setStatus(int lotteryCount)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(getString(R.string.bet_status_str1)).append(lotteryCount).append("  ");
		// Shows two points per counted ticket.
		sb.append("积分").append(lotteryCount * 2);
		status.setText(sb.toString());
	}

}
