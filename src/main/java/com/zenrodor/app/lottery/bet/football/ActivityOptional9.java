/*
 * Runs the pick-nine-of-fourteen football betting screen. After the layout is set, it binds
 * fourteen match widgets and the multiplier, status and button views, then fills each match with
 * fixture text and four detail strings from footballInitInfoEntity. Each pick change recounts the
 * selected matches and recomputes the bet count, which stays zero unless exactly MUSTMATCHTOTAL
 * matches carry a pick. checkValidate and getBetPlan apply the same exact-count rule, and
 * getBetPlan encodes one slot per match plus the bet count without the multiplier.
 */
package com.zenrodor.app.lottery.bet.football;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.lottery.bet.FootballBetBasicActivity;
import com.zenrodor.app.lottery.common.FootballAgainst;
import com.zenrodor.app.lottery.common.MarqueeTextView;
import com.zenrodor.app.lottery.common.RangeBox;
import com.zenrodor.util.Utils;

/**
 * 14场任九
 * 
 */
public class ActivityOptional9 extends FootballBetBasicActivity {
	
	/**
	 * Exact number of matches that must carry a pick; the count, validation, plan and listener
	 * code all compare against it.
	 */
	public static final int MUSTMATCHTOTAL = 9;//要求比赛场次
	
	
	// 参与方案
	ImageButton attendplan_Imagebutton;
	// 14场足彩
	FootballAgainst[] footballAgainsts = new FootballAgainst[MATCHTOTAL];


	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before init(), because the findViewById lookups in initVariable only find
		// views once this layout is in place.
		setContentView(R.layout.bet_football_optional9);
		
		init();// 在设置布局之后进行初始化
	}
	
	@Override
	protected void initVariable() {
		// 14场足彩
		attendplan_Imagebutton = (ImageButton) findViewById(R.id.optional9_attendplan_imagebutton);
		// Slot order matters: index i here is the index used for againstInfo[i], for each detail
		// array, and for the match's position in getBetPlan output.
		footballAgainsts[0] = (FootballAgainst) findViewById(R.id.football_optional9_team01);
		footballAgainsts[1] = (FootballAgainst) findViewById(R.id.football_optional9_team02);
		footballAgainsts[2] = (FootballAgainst) findViewById(R.id.football_optional9_team03);
		footballAgainsts[3] = (FootballAgainst) findViewById(R.id.football_optional9_team04);
		footballAgainsts[4] = (FootballAgainst) findViewById(R.id.football_optional9_team05);
		footballAgainsts[5] = (FootballAgainst) findViewById(R.id.football_optional9_team06);
		footballAgainsts[6] = (FootballAgainst) findViewById(R.id.football_optional9_team07);
		footballAgainsts[7] = (FootballAgainst) findViewById(R.id.football_optional9_team08);
		footballAgainsts[8] = (FootballAgainst) findViewById(R.id.football_optional9_team09);
		footballAgainsts[9] = (FootballAgainst) findViewById(R.id.football_optional9_team10);
		footballAgainsts[10] = (FootballAgainst) findViewById(R.id.football_optional9_team11);
		footballAgainsts[11] = (FootballAgainst) findViewById(R.id.football_optional9_team12);
		footballAgainsts[12] = (FootballAgainst) findViewById(R.id.football_optional9_team13);
		footballAgainsts[13] = (FootballAgainst) findViewById(R.id.football_optional9_team14);
		
		multi = (RangeBox) findViewById(R.id.optional9_multi);
		createplan = (CheckBox) findViewById(R.id.optional9_createplan);
		status = (TextView) findViewById(R.id.optional9_status);
		header = (MarqueeTextView) findViewById(R.id.optional9_title);
		menu = (ImageButton) findViewById(R.id.optional9_menu_btn);
		ok = (ImageButton) findViewById(R.id.optional9_ok_btn);
	}
	
	@Override
	protected void initContent() {
		
		
		//14场足彩---参与方案
		attendplan_Imagebutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The attend-plan click passes the same property code that getLotCode returns.
				doAttendPlan(prop.getProperty("optional9code"), "00", "0");
			}
		});
		
		//对阵信息赋值
		if(footballInitInfoEntity == null){//获取足彩对阵信息失败
			
			// A null entity means the fixture query failed; the widgets get no fixture text, but
			// the listeners below are still registered.
			Utils.showTipDialogRtn(getActivity(), "提示", "足彩比赛场次查询失败.");
			
		}else if(footballInitInfoEntity.getAgainstTotal() == MATCHTOTAL){//对阵信息正确
			
			// The arrays are indexed only when the server reports exactly MATCHTOTAL fixtures, so
			// each index below assumes that many entries.
			String[] againstInfo = footballInitInfoEntity.getAgainstInfo();
			for(int i=0; i < MATCHTOTAL; i++ ){
				footballAgainsts[i].setAgainstInfo(againstInfo[i]);
			}
			
		 	//对阵详情
			String[] detailInfo = footballInitInfoEntity.getDetailInfo();
			// Each detail string holds one "#"-separated field per match, in match order;
			// splitting "a#b#c" gives average[0] = "a" for the first match.
			String[] average = detailInfo[0].split("#");
			String[] outcome_relationship = detailInfo[1].split("#");
			String[] master_record = detailInfo[2].split("#");
			String[] away_record = detailInfo[3].split("#");
			
			for(int i=0; i < MATCHTOTAL; i++ ){
				footballAgainsts[i].setAverage(average[i]);
				footballAgainsts[i].setOutcome_relationship(outcome_relationship[i]);
				footballAgainsts[i].setMaster_record(master_record[i]);
				footballAgainsts[i].setAway_record(away_record[i]);
			}
			
		}else{//对阵信息错误
			
			// Any other fixture total is treated as not yet updated and leaves the widgets
			// unfilled.
			Utils.showTipDialogRtn(getActivity(), "提示", "服务器尚未更新对阵信息.");
		}
		
		// 注册14场足彩按钮事件
		for (int i = 0; i < MATCHTOTAL; i++) {
			footballAgainsts[i].setOnButtonCheckChangedListener(mOnButtonCheckChangedListener);
		}
		// 注册倍数通知事件
		multi.setOnValueChangedListener(mOnValueChangedListener);

		// 初始化状态栏
		setStatus(0);
	}
	
	@Override
	protected int getLotteryCount() {
		// 获得当前倍数
		int count = multi.getCurrentValue();
		// 如果有选择14场任九, 则...
		if (getSelectedMatchTotals() == MUSTMATCHTOTAL) {
			// Bets multiply across matches: multiplier 2 with nine picked matches, seven holding
			// one option and two holding two, gives 2 × 2 × 2 = 8; any selected count other than
			// MUSTMATCHTOTAL yields 0.
			for (int i = 0; i < MATCHTOTAL; i++)
				if (footballAgainsts[i].getCheckedStatus())
					count *= footballAgainsts[i].getCheckedNumbers();
		} else
			count = 0;
		return count;
	}

	@Override
	protected void freshUI() {
		// Clears only the matches that carry a pick, then resets the multiplier and status so the
		// screen returns to an empty selection.
		for (int i = 0; i < MATCHTOTAL; i++) {
			if (footballAgainsts[i].getCheckedStatus())
				footballAgainsts[i].clearAll();
		}
		multi.refresh();
		setStatus(0);
	}


	@Override
	public boolean checkValidate(boolean showTips) {
		
		// The base checks run first, and a false result there returns before the match-count
		// check.
		if (!super.checkValidate(showTips))
			return false;

		if (getSelectedMatchTotals() != MUSTMATCHTOTAL) {
			if (showTips)
				Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.football_err01));
			return false;
		}
		return true;
	}
	
	@Override
	public String getBetPlan() {
		
		StringBuffer buf = new StringBuffer();
		// When the selected count is wrong, the buffer stays empty and an empty string is
		// returned.
		if (getSelectedMatchTotals() == MUSTMATCHTOTAL) {
			// Writes one slot per match: the widget's checked value for picked matches and "#" for
			// the rest, each followed by a comma.
			for (int i = 0; i < MATCHTOTAL; i++)
				if (footballAgainsts[i].getCheckedStatus())
					buf.append(footballAgainsts[i].getCheckedValue()).append(",");
				else
					buf.append("#").append(",");

			// Drops the trailing comma left by the last slot.
			buf.deleteCharAt(buf.length() - 1);
			// Appends the bet count without the multiplier; with the example above, 8 / 2 gives
			// "|4".
			buf.append("|").append(getLotteryCount() / multi.getCurrentValue());
		}

		return buf.toString();
	}
	
	//获取彩种标识
	@Override
	protected String getLotCode(){
		return prop.getProperty("optional9code");
	}

	@Override
	protected Activity getActivity() {
		return ActivityOptional9.this;
	}

	@Override
	protected Context getContext() {
		return ActivityOptional9.this;
	}
	
	
	private FootballAgainst.OnButtonCheckChangedListener mOnButtonCheckChangedListener = new FootballAgainst.OnButtonCheckChangedListener() {

		@Override
		public void onButtonCheckChanged(FootballAgainst view) {
			// When a pick pushes the selected count above MUSTMATCHTOTAL, the changed match is
			// refreshed, and the status then shows the recomputed count, which is 0 whenever
			// exactly nine are not picked.
			if (getSelectedMatchTotals() > MUSTMATCHTOTAL )
				view.refresh();
			setStatus(getLotteryCount());
		}
	};
	
	/**
	 * Counts the matches whose widget reports a pick; the count, validation, plan and listener
	 * code all use it.
	 */
	private int getSelectedMatchTotals() {
		// 得到已经选择14场足彩的场次
		int count = 0;
		for (int i = 0; i < MATCHTOTAL; i++)
			if (footballAgainsts[i].getCheckedStatus())
				count++;
		return count;
	}
	
}
