/*
 * Runs the two-star group-selection bet screen in two modes, a compound mode where single balls
 * are picked and a sum mode where sum values are picked, with the flag isFushi choosing which
 * validation, count and bet-plan path runs. Switching modes reloads the layout and re-looks-up the
 * widget fields shared with the base class, then rebinds their listeners. The OK button validates
 * the selection, fills the confirmation text and, once the user confirms, calls doSomething.
 * doSomething either sends the bet on a worker thread and handles the reply on the main thread
 * through a Handler, or opens login first and retries from onActivityResult.
 */
package com.zenrodor.app.lottery.bet.shishi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.lottery.common.ActivityLogin;
import com.zenrodor.app.lottery.common.BallsPanel;
import com.zenrodor.app.lottery.common.LotteryMath;
import com.zenrodor.app.lottery.common.MarqueeTextView;
import com.zenrodor.app.lottery.common.RangeBox;
import com.zenrodor.app.lottery.common.UIStyle;
import com.zenrodor.app.lottery.help.ActivityHelpinfo;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.StringTokenizer;
import java.util.Vector;

public class ActivityErXingZuXuan extends ShishiBaseActivity
{
	BallsPanel ballspanel = null;
	boolean isFushi = true;
	/**
	 * Reads isFushi at call time, so this one listener serves whichever layout is loaded and
	 * recounts the bets whenever the ball selection changes.
	 */
	BallsPanel.OnSelectedChangedListener mOnSelectedChangedListener = new BallsPanel.OnSelectedChangedListener() 
	{
		@Override
		public void onSelectedChanged(BallsPanel view) 
		{
			setStatus(isFushi ? getErXingZuXuanFushiLotteryCount() : getErXingZuXuanHeZhiLotteryCount());
		}
	};

	/**
	 * Shared by the multiplier and additional boxes, so a change to either value recomputes the
	 * status with the same formula as a selection change.
	 */
	RangeBox.OnValueChangedListener mOnValueChangedListener = new RangeBox.OnValueChangedListener()
	{
		@Override
		public void onValueChanged(RangeBox view, int value) 
		{
			setStatus(isFushi ? getErXingZuXuanFushiLotteryCount() : getErXingZuXuanHeZhiLotteryCount());
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		
		UIStyle.setFullWindowStyle(this);
		
		init();
	}

	protected void init()
	{
		initPost();
		// Scheduled only here, with arguments 0 and 1000, and not in the mode initialisers, so
		// switching modes never adds another schedule.
		timer.schedule(task, 0, 1000);
		
		init_Fushi_Module();
	}
	
	/*
	 * 二星组选复式模块初始化（复式模块页面）
	 */
	protected void init_Fushi_Module()
	{	
		// setContentView replaces every view, so the widget fields must be looked up again before
		// initHeader, initContent and initMenu touch them; this order has to stay.
		setContentView(R.layout.bet_shishi_erxingzuxuan_fushi);
		
		// Set before listeners are bound so the first status update already uses the compound
		// formulas.
		isFushi = true;
		initVariable_Fushi_Module();
		initHeader();
		initContent();
		initMenu();
		
		// The switch-to-sum button exists only in the compound layout, and each switch rebuilds
		// the whole screen from scratch.
		ImageButton shishi_erxingzuxuan_hezhi = (ImageButton)findViewById(R.id.shishi_erxingzuxuan_hezhi);
		shishi_erxingzuxuan_hezhi.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				init_Hezhi_Modele();
			}
		});
	}

	/*
	 *  二星组选和值模块初始化（和值模块页面）
	 */
	protected void init_Hezhi_Modele()
	{
		setContentView(R.layout.bet_shishi_erxingzuxuan_hezhi);
		
		isFushi = false;
		initVariable_Hezhi_Module();
		initHeader();
		initContent();
		initMenu();		
		
		// Mirror of the compound button: it returns to compound mode and discards the current sum
		// selection.
		ImageButton shishi_erxingzuxuan_fushi = (ImageButton)findViewById(R.id.shishi_erxingzuxuan_fushi);
		shishi_erxingzuxuan_fushi.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				init_Fushi_Module();
			}
		});
	}
	
	/*
	 *  二星组选复式模块变量初始化 
	 */
    private void initVariable_Fushi_Module()
	{
		// The view ids differ per layout, but both lookups fill the same fields, which is what
		// lets the shared count, plan and network code ignore the mode.
		title = (MarqueeTextView)findViewById(R.id.shishi_erxingzuxuan_fushi_title);
		timedown_tv = (TextView)findViewById(R.id.shishi_erxingzuxuan_fushi_time);
		ballspanel = (BallsPanel)findViewById(R.id.shishi_erxingzuxuan_fushi_ballspanel);
		multi = (RangeBox)findViewById(R.id.shishi_erxingzuxuan_fushi_multi);
		additional = (RangeBox)findViewById(R.id.shishi_erxingzuxuan_fushi_additional);
		status = (TextView)findViewById(R.id.shishi_erxingzuxuan_fushi_status);
		menu = (ImageButton)findViewById(R.id.shishi_erxingzuxuan_fushi_menu_btn);
		ok = (ImageButton)findViewById(R.id.shishi_erxingzuxuan_fushi_ok_btn);
	}
	
	/*
	 *  二星组选和值模块初始化变量 
	 */
    private void initVariable_Hezhi_Module()
	{
		title = (MarqueeTextView)findViewById(R.id.shishi_erxingzuxuan_hezhi_title);
		timedown_tv = (TextView)findViewById(R.id.shishi_erxingzuxuan_hezhi_time);
		ballspanel = (BallsPanel)findViewById(R.id.shishi_erxingzuxuan_hezhi_ballspanel);
		multi = (RangeBox)findViewById(R.id.shishi_erxingzuxuan_hezhi_multi);
		additional = (RangeBox)findViewById(R.id.shishi_erxingzuxuan_hezhi_additional);
		status = (TextView)findViewById(R.id.shishi_erxingzuxuan_hezhi_status);
		menu = (ImageButton)findViewById(R.id.shishi_erxingzuxuan_hezhi_menu_btn);
		ok = (ImageButton)findViewById(R.id.shishi_erxingzuxuan_hezhi_ok_btn);
	}

	protected boolean checkValidate(boolean showTips) 
	{
		return isFushi ? checkFushiValidate(showTips) : checkHezhiValidate(showTips);
	}
	
	private boolean checkFushiValidate(boolean showTips)
	{
		boolean isPass = false;
		do
		{
			// Compound bets need at least two selected balls; with fewer, the check fails and the
			// tip appears only when showTips is true.
			if (ballspanel.getSelectedQuality() < 2)
			{
				if (showTips) Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.bet_shishi_err06));
				break;
			}
			isPass = true;
		}while(false);
		return isPass;
	}

	private boolean checkHezhiValidate(boolean showTips)
	{
		boolean isPass = false;
		do
		{
			// Sum mode accepts any non-empty selection, because a single value already yields at
			// least one bet.
			if (ballspanel.getSelectedQuality() == 0)
			{
				if (showTips) Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.bet_shishi_err05));
				break;
			}
			isPass = true;
		}while(false);
		return isPass;
	}
	
	
	protected int getLotteryCount()
	{
		return isFushi ? getErXingZuXuanFushiLotteryCount() : getErXingZuXuanHeZhiLotteryCount();
	}

	private int getErXingZuXuanFushiLotteryCount()
	{
		// The combination count for the selected number of balls is scaled by both box values; if
		// LotteryMath returns 6, multi 2 and additional 1 give 12.
		return LotteryMath.getComposeCount(2, ballspanel.getSelectedQuality()) * multi.getCurrentValue() * additional.getCurrentValue();
	}
	
	private int getErXingZuXuanHeZhiLotteryCount() 
	{
		int count = 0;
		Vector<Integer> vec = ballspanel.getSelectedBalls();
		// A null vector skips the loop, so no selection counts as zero bets.
		for (int i = 0; vec != null && i < vec.size(); i++)
		{
			// Weights each selected value by the table below: 1 for 0, 1, 17, 18, up to 5 for
			// 8–10, symmetric about 9; any value outside 0–18 adds nothing. For example, selecting
			// 1 and 9 gives 1 + 5 = 6.
			switch(vec.get(i))
			{
			case 0:
			case 1:
			case 17:
			case 18:
			count += 1;
			break;
			case 2:
			case 3:
			case 15:
			case 16:
			count += 2;
			break;
			case 4:
			case 5:
			case 13:
			case 14:
			count += 3;
			break;
			case 6:
			case 7:
			case 11:
			case 12:
			count += 4;
			break;
			case 8:
			case 9:
			case 10:
			count += 5;
			break;
			}
		}
		
		// With the example above, multi 3 and additional 1 turn 6 into 18.
		return count * multi.getCurrentValue() * additional.getCurrentValue();
	}
	
	protected String getBetPlan()
	{
        return isFushi ? getFushiBetPlan() : getHezhiBetPlan();
	}
	
	private String getFushiBetPlan()
	{
		StringBuffer sb = new StringBuffer();
		// Plan layout: the selected balls joined by commas, then "|", then fields fixed by mode,
		// then the per-unit bet count.
		sb.append(vector2String(ballspanel.getSelectedBalls(),","));
		sb.append("|");
		
		// Exactly two balls use type field 3 and larger selections use 1; both share the leading
		// field 4.
		if(ballspanel.getSelectedQuality() == 2)
		{
			sb.append("4|3|");
		}
		else
		{
			sb.append("4|1|");
		}
		
		// Dividing by the same product that getErXingZuXuanFushiLotteryCount multiplied in strips
		// the multiplier back out, e.g. 12 / (2 × 1) = 6.
		sb.append(getErXingZuXuanFushiLotteryCount()/(multi.getCurrentValue() * additional.getCurrentValue()));
		
		return sb.toString();
	}
	
	private String getHezhiBetPlan()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(vector2String(ballspanel.getSelectedBalls(),","));
		sb.append("|");
		// Sum mode always sends type field 2 and then the weighted count, unscaled the same way.
		sb.append("4|2|");
		sb.append(getErXingZuXuanHeZhiLotteryCount()/(multi.getCurrentValue() * additional.getCurrentValue()));
		
		return sb.toString();
	}
	
	protected void initContent() 
	{
		// Listeners are bound again on every mode switch because the widgets they were attached to
		// were replaced by the new layout.
		ballspanel.setOnSelectedChangedListener(mOnSelectedChangedListener);
		multi.setOnValueChangedListener(mOnValueChangedListener);
		additional.setOnValueChangedListener(mOnValueChangedListener);
		
		// Starts the status at 0 no matter what the new widgets hold, until the first change event
		// recounts it.
		setStatus(0);
	}
	
	protected void initMenu()
	{
		menu.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				showMenuList(ActivityErXingZuXuan.this, ActivityHelpinfo.class);
			}
		});
		
		ok.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Validation shows its tip on failure; onConfirm runs before the dialog is built
				// because the message reads showInfo.
				if(checkValidate(true))
				{
					onConfirm();
					
					AlertDialog.Builder builder = new AlertDialog.Builder(ActivityErXingZuXuan.this);
					builder.setTitle(getString(R.string.bet_confirm));
					builder.setMessage(showInfo.toString());
					builder.setPositiveButton(getString(R.string.OK),new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which)
						{	
							// Confirming is the only path here that sends a bet; Cancel just
							// closes the dialog.
							doSomething(ActivityErXingZuXuan.this);
						}
					});
					builder.setNegativeButton(getString(R.string.CANCEL),new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{	
							dialog.dismiss();	
						}
					});
					builder.show();
				}			
			}
		});
	}

	/**
	 * Only a login that returns RESULT_OK for CMD_LOGIN resumes the pending bet; a cancelled login
	 * does nothing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Utils.println("onActivityResult:", "start");
		//判断请求码是否是自己设置的请求码
		if(requestCode == CMD_LOGIN && resultCode == Activity.RESULT_OK)
		{
			Utils.println("doSomething=", "running");
			doSomething(ActivityErXingZuXuan.this);
		}
	}

	protected void doSomething(final Context context)
	{
		if(Utils.isLogin())
		{
			// The progress dialog stays up until the posted runnable dismisses it, which happens
			// on every reply, including null.
			final Dialog progressDialog = ProgressDialog.show(context, getString(R.string.progress_view_title),getString(R.string.progress_view_bet_message));
			
			// Created on the calling thread so that run executes there, letting it touch views;
			// responseTmp is written by the worker before it posts.
			final Handler handler = new Handler();
			final Runnable run = new Runnable()
			{
				public void run()
				{
					progressDialog.dismiss();
					// Reply prefixes: null or an unknown prefix shows the connection error, "01"
					// and "02" show specific bet failures, "20" hands off to the session-timeout
					// handling, and "00" is success.
					if(null == responseTmp)
					{
						Utils.showTipDialog(ActivityErXingZuXuan.this, getString(R.string.errtips), getString(R.string.connfailed));
					}
					else if( responseTmp.startsWith("01") )
					{
						Utils.showTipDialog(ActivityErXingZuXuan.this, getString(R.string.tipstitle), getString(R.string.bet_failed01));
					}
					else if( responseTmp.startsWith("02") )
					{
						Utils.showTipDialog(ActivityErXingZuXuan.this, getString(R.string.tipstitle), getString(R.string.bet_failed02));
					}
					else if( responseTmp.startsWith("20") )
					{
						doSessionTimeout();
					}
					else if( responseTmp.startsWith("00") )
					{
						// Tokens are taken in fixed order: the status, the available balance
						// parsed as a double, then the points parsed as an int; a reply with fewer
						// tokens makes nextToken throw NoSuchElementException.
						StringTokenizer tokenizer = new StringTokenizer(responseTmp,UtilsLottery.getResponseSeprator());
						tokenizer.nextToken();
						StringBuffer sb = new StringBuffer();
						sb.append(getString(R.string.bet_success)).append("\n");
						//可用余额
						String token = tokenizer.nextToken();
						Utils.getUserEntity().setAvailableBalance(Double.parseDouble(token)); //更新用户信息
						sb.append(getString(R.string.account_accountdetail_available)).append(":").append(token).append("\n");
						//积分
						token = tokenizer.nextToken();
						Utils.getUserEntity().setPoints(Integer.parseInt(token)); //更新用户信息
						sb.append(getString(R.string.account_accountdetail_points)).append(":").append(token).append("\n");
						
						//成功后重新初始化界面
						if (isFushi)
						{
							// Reloading the current mode clears the finished selection, and the
							// success dialog is shown afterwards so it sits over the fresh layout.
							init_Fushi_Module();
						}
						else
						{
							init_Hezhi_Modele();
						}
						
						Utils.showTipDialog(ActivityErXingZuXuan.this, getString(R.string.tipstitle), sb.toString());
					}
					else
					{
						Utils.showTipDialog(ActivityErXingZuXuan.this, getString(R.string.errtips), getString(R.string.connfailed));
					}
				}
			};
			
			new Thread()
			{
				public void run()
				{
					INetLottery i = (INetLottery)NetFactory.create("INetLottery");
					// Runs off the main thread and reads the bet plan and box values from here;
					// the additional value is sent only when that box is selected, otherwise null.
					responseTmp = i.reqBet(prop.getProperty("shishicode"), 
										   getBetPlan(),
										   String.valueOf(multi.getCurrentValue()),
										   additional.isSelected() ? String.valueOf(additional.getCurrentValue()) : null);
					
					Utils.println("response=",responseTmp == null ? "null" : responseTmp);
					
					handler.post(run);
				}
			}.start();		
		}
		else
		{
			// Not logged in: login is started for a result, and onActivityResult calls doSomething
			// again once it succeeds.
			Intent in_login = new Intent(context, ActivityLogin.class);
			startActivityForResult(in_login, CMD_LOGIN); //请求码设置为0xFF00
		}
	}

	protected Activity getActivity()
	{
		return ActivityErXingZuXuan.this;
	}

	protected Context getContext()
	{
		return ActivityErXingZuXuan.this;
	}

	
}
