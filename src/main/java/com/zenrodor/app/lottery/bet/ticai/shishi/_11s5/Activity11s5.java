/*
 * Builds and submits lottery bets in three modes, chosen by index. Mode 0 takes a spinner pick
 * size. Mode 1 takes one distinct ball from each of three panels. Mode 2 takes three or more balls
 * from one panel. Each mode switch swaps the layout, rebinds the shared view fields and listeners,
 * and resets the status line. Every ball or box change recounts bets through getLotteryCount and
 * setStatus. The OK button runs checkValidate, then onConfirm, then a confirm dialog whose OK
 * calls doSomething; that sends login first if needed, or sends the getBetPlan string on a worker
 * thread and handles the reply on the main thread. doRealTime fetches the current period, sets
 * timeCountDown and starts a one-second timer that messages handler2.
 */
package com.zenrodor.app.lottery.bet.ticai.shishi._11s5;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.lottery.bet.shishi.DAO.RealTimeResponseDAO;
import com.zenrodor.app.lottery.bet.shishi.ShishiBaseActivity;
import com.zenrodor.app.lottery.bet.shishi.model.RealTimeResponseEntity;
import com.zenrodor.app.lottery.common.ActivityLogin;
import com.zenrodor.app.lottery.common.BallsPanel;
import com.zenrodor.app.lottery.common.LotteryMath;
import com.zenrodor.app.lottery.common.MainBasicActivity;
import com.zenrodor.app.lottery.common.MarqueeTextView;
import com.zenrodor.app.lottery.common.RangeBox;
import com.zenrodor.app.lottery.common.UIStyle;
import com.zenrodor.app.lottery.help.ActivityHelpinfo;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Most view fields used here (title, timedown_tv, multi, additional, status, menu, ok) are
 * inherited, and each mode reassigns them from its own layout, so they always point at the views
 * of the layout last set.
 */
public class Activity11s5 extends ShishiBaseActivity {
	
	//选号面板
	BallsPanel ballspanel = null;
	
	/**
	 * The three single-ball panels of mode 1, read together by the duplicate check, the count and
	 * the bet plan.
	 */
	BallsPanel ballspanel_baiwei = null;
	BallsPanel ballspanel_shiwei = null;
	BallsPanel ballspanel_gewei = null;
	
	/**
	 * Chooses the pick size in mode 0: position p means p + 1 balls per bet, so positions 0 to 7
	 * cover sizes 1 to 8.
	 */
	Spinner playlist = null;
	
	/**
	 * When selected, the ball panels are cleared and disabled, and its value is the number of
	 * random bets to generate.
	 */
	RangeBox rand = null;
	
	/**
	 * Current mode: 0, 1 or 2. Every switch in this class branches on it, and any other value
	 * gives a count of 0, a null plan and a passing check.
	 */
	int index = 0;
	
	/**
	 * Filled by onConfirm and read later by the bet-plan builders, so a random plan is only as
	 * fresh as the last confirm.
	 */
	protected Vector<String> rand_vec = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs before init, whose first mode switch is the first setContentView call.
		UIStyle.setFullWindowStyle(this);
		
		init();
	}
	
	protected void init() {
		initPost();
		
		// Starts the inherited task right away, then repeats it every 1000 ms.
		timer.schedule(task,0,1000);
		
		// Mode 0 is the starting mode.
		init_Optional_Module();
	}
	
	/**
	 * One listener is shared by every ball panel; view is the panel that changed, so only that
	 * panel is cleared on a clash.
	 */
	BallsPanel.OnSelectedChangedListener mOnSelectedChangedListener = new BallsPanel.OnSelectedChangedListener() {

		public void onSelectedChanged(BallsPanel view) {
			
			// Only mode 1 forbids the same number in two positions.
			if(index == 1){
				Vector<Integer> bai = ballspanel_baiwei.getSelectedBalls();
				Vector<Integer> shi = ballspanel_shiwei.getSelectedBalls();
				Vector<Integer> ge = ballspanel_gewei.getSelectedBalls();
				// An empty panel reads as 0, so empty panels never count as a clash; this relies
				// on real ball numbers being nonzero.
				int b=0,s=0,g=0;
				if(bai!=null && bai.size()>0) b = bai.get(0). intValue();
				if(shi!=null && shi.size()>0) s = shi.get(0). intValue();
				if(ge!=null && ge.size()>0) g = ge.get(0). intValue();
				
				// Example: the first panel holds 5 and the second panel is then set to 5, so b ==
				// s and the second panel is cleared; the count is not refreshed in this branch.
				if((b==s && b!=0) || (b==g && b!=0) || (g==s && s!=0)){
					view.cleanAllSelectedBalls();
					Utils.showTipDialog(Activity11s5.this, "提示","百位、十位、个位数值不能相同.");
				}else{				
					setStatus(getLotteryCount());
				}
			}else{				
				setStatus(getLotteryCount());
			}
		}
		
	};

	/**
	 * Shared by the multiplier and additional boxes, whose values scale every count.
	 */
	RangeBox.OnValueChangedListener mOnValueChangedListener = new RangeBox.OnValueChangedListener() {

		public void onValueChanged(RangeBox view, int value) {
			setStatus(getLotteryCount());
		}
		
	};

	/**
	 * Each mode method follows the same order: set the layout and index, bind views and listeners,
	 * then initHeader, initContent and initMenu, and last wire the two buttons that lead to the
	 * other modes. Binding has to come first because the later steps use the rebound fields.
	 */
	protected void init_Optional_Module() {
		
		//设置显示效果的布局文件
		setContentView(R.layout.sportslottery_shishi_11s5_optional_layout);
		// index is set before any listener can fire, so counts made during setup already use the
		// new mode.
		index = 0; 
		
		initVariable_Optional_Module();
		
		initHeader();
		
		initContent();
		
		initMenu();		
		
		ImageButton top3_zhi = (ImageButton) findViewById(R.id.sportslottery_shishi_11s5_top3_zhi0);
		top3_zhi.setOnClickListener(new ImageButton.OnClickListener(){
			public void onClick(View v) {
				init_Top3_zhi_Modele();
			}
		});	
		
		ImageButton top3_group = (ImageButton) findViewById(R.id.sportslottery_shishi_11s5_top3_group0);
		top3_group.setOnClickListener(new ImageButton.OnClickListener(){
			public void onClick(View v) {
				init_Top3_group_Modele();
			}
		});	
	}
	
	/**
	 * The button IDs carry the mode number (1 here), because each mode has its own layout with its
	 * own copies of the mode buttons.
	 */
	protected void init_Top3_zhi_Modele() {
		setContentView(R.layout.sportslottery_shishi_11s5_top3_zhi_layout);
		index = 1;   
		
		initVariable_Top3_zhi_Module();
		
		initHeader();
		
		initContent();

		initMenu();
		
		ImageButton optional = (ImageButton) findViewById(R.id.sportslottery_shishi_11s5_optional1);
		optional.setOnClickListener(new ImageButton.OnClickListener(){
			public void onClick(View v) {
				init_Optional_Module();
			}
		});	
		
		ImageButton top3_group = (ImageButton) findViewById(R.id.sportslottery_shishi_11s5_top3_group1);
		top3_group.setOnClickListener(new ImageButton.OnClickListener(){
			public void onClick(View v) {
				init_Top3_group_Modele();
			}
		});	
	}
	
	protected void init_Top3_group_Modele() {
		setContentView(R.layout.sportslottery_shishi_11s5_top3_group_layout);
		index = 2;  
		
		initVariable_Top3_group_Module();
		
		initHeader();
		
		initContent();

		initMenu();
		
		ImageButton optional = (ImageButton) findViewById(R.id.sportslottery_shishi_11s5_optional2);
		optional.setOnClickListener(new ImageButton.OnClickListener(){
			public void onClick(View v) {
				init_Optional_Module();
			}
		});	
		
		ImageButton top3_zhi = (ImageButton) findViewById(R.id.sportslottery_shishi_11s5_top3_zhi2);
		top3_zhi.setOnClickListener(new ImageButton.OnClickListener(){
			public void onClick(View v) {
				init_Top3_zhi_Modele();
			}
		});	
	}
	
	private void initVariable_Optional_Module() {
		title = (MarqueeTextView) findViewById(R.id.sportslottery_shishi_11s5_optional_title);
		timedown_tv = (TextView) findViewById(R.id.sportslottery_shishi_11s5_optional_time);
		playlist = (Spinner) findViewById(R.id.sportslottery_shishi_11s5_optional_playlist);
		ballspanel = (BallsPanel) findViewById(R.id.sportslottery_shishi_11s5_optional_ballspanel);
		rand = (RangeBox) findViewById(R.id.sportslottery_shishi_11s5_optional_rand);
		multi = (RangeBox) findViewById(R.id.sportslottery_shishi_11s5_optional_multi);
		additional = (RangeBox) findViewById(R.id.sportslottery_shishi_11s5_optional_additional);
		status = (TextView) findViewById(R.id.sportslottery_shishi_11s5_optional_status);
		menu = (ImageButton) findViewById(R.id.sportslottery_shishi_11s5_optional_menu_btn);
		ok = (ImageButton) findViewById(R.id.sportslottery_shishi_11s5_optional_ok_btn);
		
		// The listener is set before the adapter, so the first selection the adapter makes
		// (position 0) also applies the max-selection limit.
		playlist.setOnItemSelectedListener(mOnItemSelectedListener);
		ballspanel.setOnSelectedChangedListener(mOnSelectedChangedListener);
		// Random in mode 0 uses the single-panel random listener; mode 1 uses its three-panel
		// version.
		rand.setOnValueChangedListener(mRandOnValueChangedListener);
		multi.setOnValueChangedListener(mOnValueChangedListener);
		additional.setOnValueChangedListener(mOnValueChangedListener);
		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
		         this,R.array.sportslottery_shishi_11s5_optional_playlist_array ,R.layout.spinner_layout);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		playlist.setAdapter(adapter);
		
	}
	
	private void initVariable_Top3_zhi_Module() {
		title = (MarqueeTextView) findViewById(R.id.sportslottery_shishi_11s5_top3_zhi_title);
		timedown_tv = (TextView) findViewById(R.id.sportslottery_shishi_11s5_top3_zhi_time);
		ballspanel_baiwei = (BallsPanel) findViewById(R.id.sportslottery_shishi_11s5_top3_zhi_ballspanel_baiwei);
		ballspanel_shiwei = (BallsPanel) findViewById(R.id.sportslottery_shishi_11s5_top3_zhi_ballspanel_shiwei);
		ballspanel_gewei = (BallsPanel) findViewById(R.id.sportslottery_shishi_11s5_top3_zhi_ballspanel_gewei);
		rand = (RangeBox) findViewById(R.id.sportslottery_shishi_11s5_top3_zhi_rand);
		multi = (RangeBox) findViewById(R.id.sportslottery_shishi_11s5_top3_zhi_multi);
		additional = (RangeBox) findViewById(R.id.sportslottery_shishi_11s5_top3_zhi_additional);
		status = (TextView) findViewById(R.id.sportslottery_shishi_11s5_top3_zhi_status);
		menu = (ImageButton) findViewById(R.id.sportslottery_shishi_11s5_top3_zhi_menu_btn);
		ok = (ImageButton) findViewById(R.id.sportslottery_shishi_11s5_top3_zhi_ok_btn);
		
		ballspanel_baiwei.setOnSelectedChangedListener(mOnSelectedChangedListener);
		ballspanel_shiwei.setOnSelectedChangedListener(mOnSelectedChangedListener);
		ballspanel_gewei.setOnSelectedChangedListener(mOnSelectedChangedListener);
		rand.setOnValueChangedListener(mZhiRandOnValueChangedListener);
		multi.setOnValueChangedListener(mOnValueChangedListener);
		additional.setOnValueChangedListener(mOnValueChangedListener);
	}
	
	private void initVariable_Top3_group_Module() {
		title = (MarqueeTextView) findViewById(R.id.sportslottery_shishi_11s5_top3_group_title);
		timedown_tv = (TextView) findViewById(R.id.sportslottery_shishi_11s5_top3_group_time);
		ballspanel = (BallsPanel) findViewById(R.id.sportslottery_shishi_11s5_top3_group_ballspanel);
		rand = (RangeBox) findViewById(R.id.sportslottery_shishi_11s5_top3_group_rand);
		multi = (RangeBox) findViewById(R.id.sportslottery_shishi_11s5_top3_group_multi);
		additional = (RangeBox) findViewById(R.id.sportslottery_shishi_11s5_top3_group_additional);
		status = (TextView) findViewById(R.id.sportslottery_shishi_11s5_top3_group_status);
		menu = (ImageButton) findViewById(R.id.sportslottery_shishi_11s5_top3_group_menu_btn);
		ok = (ImageButton) findViewById(R.id.sportslottery_shishi_11s5_top3_group_ok_btn);
		
		ballspanel.setOnSelectedChangedListener(mOnSelectedChangedListener);
		rand.setOnValueChangedListener(mRandOnValueChangedListener);
		multi.setOnValueChangedListener(mOnValueChangedListener);
		additional.setOnValueChangedListener(mOnValueChangedListener);
	}
	
	/**
	 * Clears the selection on every change, then locks the panel while random is on, so
	 * hand-picked balls and random bets never mix.
	 */
	RangeBox.OnValueChangedListener mRandOnValueChangedListener = new RangeBox.OnValueChangedListener() {

		public void onValueChanged(RangeBox view, int value) {
			ballspanel.cleanAllSelectedBalls();
			if ( view.isSelected() )
				ballspanel.setAllBallsDisable();
			else
				ballspanel.setAllBallsEnable();
			setStatus(getLotteryCount());
		}
	
	};
	
	/**
	 * The same as the single-panel version, applied to all three mode 1 panels.
	 */
	RangeBox.OnValueChangedListener mZhiRandOnValueChangedListener = new RangeBox.OnValueChangedListener() {

		public void onValueChanged(RangeBox view, int value) {
			ballspanel_baiwei.cleanAllSelectedBalls();
			ballspanel_shiwei.cleanAllSelectedBalls();
			ballspanel_gewei.cleanAllSelectedBalls();
			if ( view.isSelected() ){
				ballspanel_baiwei.setAllBallsDisable();
				ballspanel_shiwei.setAllBallsDisable();
				ballspanel_gewei.setAllBallsDisable();
			}else{
				ballspanel_baiwei.setAllBallsEnable();
				ballspanel_shiwei.setAllBallsEnable();
				ballspanel_gewei.setAllBallsEnable();
			}
			setStatus(getLotteryCount());
		}
	
	};
	
	/**
	 * Sets how many balls the panel accepts for each pick size. Example: position 1 (pick 2)
	 * allows at most 3 balls, and position 4 (pick 5) allows 10. These limits match the upper
	 * bounds in checkOptionalValidate.
	 */
	AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			switch (arg2) {
				case 0 :	
					ballspanel.setMaxSelectedQuality(6);
					ballspanel.cleanAllSelectedBalls();
					break;
				case 1 :	
					ballspanel.setMaxSelectedQuality(3);
					ballspanel.cleanAllSelectedBalls();
					break;
				case 2 :	
					ballspanel.setMaxSelectedQuality(4);
					ballspanel.cleanAllSelectedBalls();
					break;
				case 3 :	
					ballspanel.setMaxSelectedQuality(7);
					ballspanel.cleanAllSelectedBalls();
					break;
				case 4 :	
					ballspanel.setMaxSelectedQuality(10);
					ballspanel.cleanAllSelectedBalls();
					break;
				case 5 :	
					ballspanel.setMaxSelectedQuality(8);
					ballspanel.cleanAllSelectedBalls();
					break;
				case 6 :	
					ballspanel.setMaxSelectedQuality(9);
					ballspanel.cleanAllSelectedBalls();
					break;
				case 7 :	
					ballspanel.setMaxSelectedQuality(8);
					ballspanel.cleanAllSelectedBalls();
					break;
				default:
					break;
			}
			// Changing the pick size clears the balls, so the status is set straight to 0 rather
			// than recounted.
			setStatus(0);
		}

		public void onNothingSelected(AdapterView<?> arg0) {
					
		}
		
	};
	
	/**
	 * With alertTip false the per-rule tips are skipped. The over-10000 tips in the helpers are
	 * still shown.
	 */
	protected boolean checkValidate(boolean alertTip) {
		boolean result = true;
		switch (index) {
			case 0 :
				result = checkOptionalValidate(alertTip);
				break;
			case 1 :
				result = checkTop3ZhiValidate(alertTip);
				break;
			case 2 :
				result = checkTop3GroupValidate(alertTip);	
				break;
			default:
				break;
		}
		
		return result;
	}
	
	/**
	 * When not random, mode 0 needs at least the pick size in balls and no more than that size's
	 * limit. Example: pick 3 (position 2) with 2 balls fails with err00, and with 5 balls fails
	 * with err03.
	 */
	private boolean checkOptionalValidate(boolean alertTip) {
		boolean result = true;
		if(!rand.isSelected()){
			if(ballspanel.getSelectedQuality() < playlist.getSelectedItemPosition() + 1){
				if(alertTip){
					Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.sportslottery_11s5_err00));
				}
				return false;
			}else{
				switch(playlist.getSelectedItemPosition() + 1){
					case 1 : 
						if(ballspanel.getSelectedQuality() > 6){
							if(alertTip){
								Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.sportslottery_11s5_err01));
							}
							return false;
						}
						break;
					case 2 :
						if(ballspanel.getSelectedQuality() > 3){
							if(alertTip){
								Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.sportslottery_11s5_err02));
							}
							return false;
						}
						break;
					case 3 :
						if(ballspanel.getSelectedQuality() > 4){
							if(alertTip){
								Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.sportslottery_11s5_err03));
							}
							return false;
						}
						break;
					case 4 :
						if(ballspanel.getSelectedQuality() > 7){
							if(alertTip){
								Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.sportslottery_11s5_err04));
							}
							return false;
						}
						break;
					case 5 :
						if(ballspanel.getSelectedQuality() > 10){
							if(alertTip){
								Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.sportslottery_11s5_err05));
							}
							return false;
						}
						break;
					case 6 :
						if(ballspanel.getSelectedQuality() > 8){
							if(alertTip){
								Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.sportslottery_11s5_err06));
							}
							return false;
						}
						break;
					case 7 :
						if(ballspanel.getSelectedQuality() > 9){
							if(alertTip){
								Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.sportslottery_11s5_err07));
							}
							return false;
						}
						break;
					case 8 :
						if(ballspanel.getSelectedQuality() > 8){
							if(alertTip){
								Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.sportslottery_11s5_err08));
							}
							return false;
						}
						break;
					default:
						break;
				}
			}
		}
		
		// The cap applies to the scaled count, so it is checked even when random is on.
		if ( getOptionalLotteryCount() > 10000 ) {
			Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.bet_all_err01));
			result = false;
		}
		
		return result;
	}
	
	private boolean checkTop3ZhiValidate(boolean alertTip) {
		boolean result = true;
		
		if(!rand.isSelected()){
			// Mode 1 needs exactly one ball in each of the three panels.
			if(ballspanel_baiwei.getSelectedQuality() != 1 || ballspanel_shiwei.getSelectedQuality() != 1 || ballspanel_gewei.getSelectedQuality() != 1){
				Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.bet_fucai3d_err01));
				result = false;
			}else if ( getTop3ZhiLotteryCount() > 10000 ) {
				Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.bet_all_err01));
				result = false;
			}
		}else if ( getTop3ZhiLotteryCount() > 10000 ) {
			Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.bet_all_err01));
			result = false;
		}
		
		return result;
	}
	
	private boolean checkTop3GroupValidate(boolean alertTip) {
		boolean result = true;
		if(!rand.isSelected()){
			// Mode 2 needs at least three balls.
			if(ballspanel.getSelectedQuality() < 3){
				if(alertTip){
					Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.sportslottery_11s5_err09));
				}
				result = false;
			}else if ( getTop3GroupLotteryCount() > 10000 ) {
				Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.bet_all_err01));
				result = false;
			}
		}else if ( getTop3GroupLotteryCount() > 10000 ) {
			Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.bet_all_err01));
			result = false;
		}

		return result;
	}
	
	/**
	 * Returns the bet count already multiplied by multi and additional; the bet-plan builders
	 * divide those back out.
	 */
	protected int getLotteryCount() {
		int count = 0;
		switch (index) {
			case 0 :
				count = getOptionalLotteryCount();
				break;
			case 1 :
				count = getTop3ZhiLotteryCount();
				break;
			case 2 :
				count = getTop3GroupLotteryCount();	
				break;
			default:
				break;
		}
		return count;
	}
	
	/**
	 * Example: the count LotteryMath gives for the pick size and the selected quality is, say, 10;
	 * with multi 2 and additional 1 this returns 20.
	 */
	private int getOptionalLotteryCount() {
		int count = 0;
		
		if(rand.isSelected())
			count = rand.getCurrentValue();
		else{
			count = LotteryMath.getComposeCount(playlist.getSelectedItemPosition() + 1, ballspanel.getSelectedQuality());
		}
				
		// A zero in either box makes the whole count 0.
		return multi.getCurrentValue() * count * additional.getCurrentValue();
	}
	
	private int getTop3GroupLotteryCount() {
		int count = 0;
		
		if(rand.isSelected())
			count = rand.getCurrentValue();
		else{
			count = LotteryMath.getComposeCount(3, ballspanel.getSelectedQuality());
		}
		return multi.getCurrentValue() * count * additional.getCurrentValue();
	}
	
	private int getTop3ZhiLotteryCount() {
		int count = 0;
		
		// Turning random on clears and disables the panels, so the random value is not overwritten
		// by the check below.
		if(rand.isSelected())
			count = rand.getCurrentValue();
		
		// A complete hand pick is always exactly one bet. An incomplete pick with random off
		// leaves the count at 0.
		if(ballspanel_baiwei.getSelectedQuality() > 0 && ballspanel_shiwei.getSelectedQuality() > 0 && ballspanel_gewei.getSelectedQuality() > 0)
			count = 1;
		
		return multi.getCurrentValue() * count * additional.getCurrentValue();
	}
	
	/**
	 * Called just before the confirm dialog is built, because that dialog shows showInfo, which is
	 * rebuilt here every time.
	 */
	public void onConfirm() {
		Utils.println("Activity11s5 realTimeEntityList=",realTimeEntityList == null ? "null":realTimeEntityList.toString());
		Utils.println("Activity11s5 realTimeEntityList.size()=",realTimeEntityList == null ? "null":String.valueOf(realTimeEntityList.size()));
		// The period lines are added only once period information has been received.
		showInfo = new StringBuffer();
		if (realTimeEntityList != null && realTimeEntityList.size() > 0) {
			
			super.onConfirm();
		}
		
		//生成随机号码
		if (rand != null && rand.isSelected()) {
			// Random bets are made here, once per confirm, so the dialog shows the same numbers
			// that getBetPlan will later send.
			rand_vec = getRandVec(rand.getCurrentValue());
			showInfo.append(getString(R.string.bet_random_str));
			for (int i = 0; rand_vec != null && i < rand_vec.size(); i++) {
				showInfo.append(rand_vec.get(i)).append("\n");
			}
		}
	}
	
	/**
	 * length is the number of random bets. The second argument is the balls per bet: the pick size
	 * in mode 0, or 3 in modes 1 and 2. The last two arguments are the number bounds passed to
	 * LotteryMath.
	 */
	protected Vector<String> getRandVec(int length) {
		Vector<String> ret = null;
		switch (index) {
			case 0 :
				ret = LotteryMath.getSportsLotteryRandomValues(length, playlist.getSelectedItemPosition() + 1, 1, 11);
				break;
			case 1 :
				ret = LotteryMath.getSportsLotteryRandomValues(length, 3, 1, 11);
				break;
			case 2 :
				ret = LotteryMath.getSportsLotteryRandomValues(length, 3, 1, 11);
				break;
			default:
				break;
		}
		return ret;
	}
	
	protected String getBetPlan() {
		String ret = null;
		switch (index) {
			case 0 :
				ret = getOptionalBetPlan();
				break;
			case 1 :
				ret = getTop3ZhiBetPlan();
				break;
			case 2 :
				ret = getTop3GroupBetPlan();	
				break;
			default:
				break;
		}
		return ret;
	}
	
	/**
	 * A hand pick gives one entry: joined balls, 1, the pick size, and the unscaled bet count,
	 * separated by '|'. A random pick gives one entry per line of rand_vec with a count of 1,
	 * joined by ';'. Example: 20 / (2 * 1) sends 10 for the earlier count example.
	 */
	private String getOptionalBetPlan() {
		StringBuffer sb = new StringBuffer();
		if (!rand.isSelected()) {
			sb.append(Activity11s5.this.vector2String(ballspanel.getSelectedBalls(), ",", true));
			sb.append("|1|").append(playlist.getSelectedItemPosition() + 1).append("|");
			sb.append(getLotteryCount()/(multi.getCurrentValue() * additional.getCurrentValue()));
		} else {
			if (rand_vec != null) {
				for (int i = 0; i < rand_vec.size(); i++) {
					sb.append(rand_vec.get(i)).append("|1|").append(playlist.getSelectedItemPosition() + 1).append("|1");
					sb.append(";");
				}
				// Removes the ';' left after the last entry.
				sb.deleteCharAt(sb.length() - 1);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Same layout as mode 0, but the fields are fixed at 3 and 1, and the three panels' balls are
	 * joined in panel order.
	 */
	private String getTop3ZhiBetPlan() {
		StringBuffer sb = new StringBuffer();
		if (!rand.isSelected()) {
			// The panel order is kept in the string, because each panel holds one position.
			sb.append(Activity11s5.this.vector2String(ballspanel_baiwei.getSelectedBalls(), ",", true)).append(",");
			sb.append(Activity11s5.this.vector2String(ballspanel_shiwei.getSelectedBalls(), ",", true)).append(",");
			sb.append(Activity11s5.this.vector2String(ballspanel_gewei.getSelectedBalls(), ",", true));
			sb.append("|");
			sb.append("3|1|");
			sb.append(getLotteryCount()/(multi.getCurrentValue() * additional.getCurrentValue()));
		} else {
			if (rand_vec != null) {
				for (int i = 0; i < rand_vec.size(); i++) {
					sb.append(rand_vec.get(i)).append("|3|1|1");
					sb.append(";");
				}
				sb.deleteCharAt(sb.length() - 1);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Same layout, with the fixed fields 3 and 2.
	 */
	private String getTop3GroupBetPlan() {
		StringBuffer sb = new StringBuffer();
		if (!rand.isSelected()) {
			sb.append(Activity11s5.this.vector2String(ballspanel.getSelectedBalls(), ",", true));
			sb.append("|");
			sb.append("3|2|");
			sb.append(getLotteryCount()/(multi.getCurrentValue() * additional.getCurrentValue()));
		} else {
			if (rand_vec != null) {
				for (int i = 0; i < rand_vec.size(); i++) {
					sb.append(rand_vec.get(i)).append("|3|2|1");
					sb.append(";");
				}
				sb.deleteCharAt(sb.length() - 1);
			}
		}
		return sb.toString();
	}
	
	protected void initContent() {
		// A freshly built layout has no selection, so the status starts at 0.
		setStatus(0);
	}
	
	/**
	 * The handlers are attached to the current mode's buttons, so this must run again after every
	 * layout swap.
	 */
	protected void initMenu() {
		menu.setOnClickListener(new ImageButton.OnClickListener() {

			public void onClick(View v) {
				showMenuList(Activity11s5.this, ActivityHelpinfo.class);
			}
			
		});
		
		ok.setOnClickListener(new ImageButton.OnClickListener() {

			public void onClick(View v) {
				// The order matters: validation shows its own tips and stops here, and onConfirm
				// must fill showInfo and rand_vec before the dialog reads them.
				if (checkValidate(true)) {
					onConfirm();
					
					AlertDialog.Builder builder = new AlertDialog.Builder(Activity11s5.this);
					builder.setTitle(getString(R.string.bet_confirm));
					builder.setMessage(showInfo.toString());
					builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
				
						public void onClick(DialogInterface dialog, int which) {
							doSomething(Activity11s5.this);
						}
				
					});
					builder.setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
				
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
				
					});
					builder.show();
				}
			}
			
		});
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Utils.println("onActivityResult:", "start");
		
		// CMD_LOGIN is the request code doSomething uses for login, so only a successful return
		// from that login retries the bet.
		if (requestCode == CMD_LOGIN && resultCode == Activity.RESULT_OK) {
			Utils.println("doSomething=", "running");
			doSomething(Activity11s5.this);
		}
	}

	/**
	 * The Handler is created on the calling thread, here the main thread from a dialog or activity
	 * result, so the posted runnable can touch views and dialogs.
	 */
	protected void doSomething(Context context) {
		if (Utils.isLogin()) {
			final Dialog progressDialog = ProgressDialog.show(context, 
					getString(R.string.progress_view_title), getString(R.string.progress_view_bet_message));
			
			final Handler handler = new Handler();
			// A one-slot array lets the worker thread hand its reply to the runnable, since local
			// variables captured by the inner classes must be final.
			final String[] betResponse = new String[1];
			final Runnable run = new Runnable() {
				
				public void run() {
					String responseTmp = betResponse[0];
					progressDialog.dismiss();
					if (responseTmp == null) {
						Utils.showTipDialog(Activity11s5.this, getString(R.string.errtips), getString(R.string.connfailed));
					} else {
						// Reply codes by prefix: "01" and "02" are bet failures, "20" is a session
						// timeout, and "00" is success. Anything else, like null, is shown as a
						// connection failure.
						if (responseTmp.startsWith("01")) {
							Utils.showTipDialog(Activity11s5.this, getString(R.string.tipstitle), getString(R.string.bet_failed01));
						} else if (responseTmp.startsWith("02")) {
							Utils.showTipDialog(Activity11s5.this, getString(R.string.tipstitle), getString(R.string.bet_failed02));
						} else if(responseTmp.startsWith("20")) {
							doSessionTimeout();
						} else if (responseTmp.startsWith("00")) {
							// On success the tokens are: the code, the available balance (parsed
							// as a double), and the points (parsed as an int). Both values update
							// the user entity and are shown in the message.
							StringTokenizer st = new StringTokenizer(responseTmp, UtilsLottery.getResponseSeprator());
							st.nextToken();
							StringBuffer sb = new StringBuffer();
							sb.append(getString(R.string.bet_success)).append("\n");
							String r = st.nextToken();
							Utils.getUserEntity().setAvailableBalance(Double.parseDouble(r));
							sb.append(getString(R.string.account_accountdetail_available)).append(":").append(r).append("\n");
							r = st.nextToken();
							Utils.getUserEntity().setPoints(Integer.parseInt(r));
							sb.append(getString(R.string.account_accountdetail_points)).append(":").append(r).append("\n");

							// Rebuilding the current mode clears the finished bet's balls and
							// boxes before the success tip appears.
							switch (index) {
								case 0 :
									init_Optional_Module();
									break;
								case 1 :
									init_Top3_zhi_Modele();
									break;
								case 2 :
									init_Top3_group_Modele();	
									break;
								default:
									break;
							}
							Utils.showTipDialog(Activity11s5.this, getString(R.string.tipstitle), sb.toString());
						} else {
							Utils.showTipDialog(Activity11s5.this, getString(R.string.errtips), getString(R.string.connfailed));
						}
					}
				}
				
			};
			new Thread() {
				
				public void run() {
					INetLottery i = (INetLottery) NetFactory.create("INetLottery");
					// betResponse is written on this thread and read by run after the
					// post.
					betResponse[0] = i.reqBet(prop.getProperty("_11s5code"), getBetPlan(), String.valueOf(multi.getCurrentValue()), 
							additional.isSelected() ? String.valueOf(additional.getCurrentValue()):null);
					
					Utils.println("response=", betResponse[0] == null ? "null":betResponse[0]);
					handler.post(run);
				}
				
			}.start();
		} else {
			// When not logged in, login is started with request code CMD_LOGIN, and
			// onActivityResult resumes the bet on success.
			Intent in_login = new Intent(context, ActivityLogin.class);
			startActivityForResult(in_login, CMD_LOGIN);
		}
	}
	
	/**
	 * The reply is kept in the inherited responseTmp field rather than passed along, so the
	 * runnable reads whatever the worker stored last.
	 */
	public void doRealTime(final Context context) {
		final Runnable run = new Runnable() {
			
			public void run() {
				if (responseTmp == null) {
					Utils.showTipDialog(context, getString(R.string.errtips), getString(R.string.connfailed));
				} else {
					if (responseTmp.startsWith("01")) {
						Utils.showTipDialog(context, getString(R.string.tipstitle), getString(R.string.shishisearchfailed));
					} else if (responseTmp.startsWith("00")) {
						Utils.println("responseTmp=", responseTmp == null ? "null":responseTmp);
						realTimeResponseEntity = RealTimeResponseDAO.parseResponse(responseTmp);
						//更新倒计时
						if (realTimeResponseEntity == null) {
							Utils.showTipDialog(context, getString(R.string.errtips), getString(R.string.connfailed));
						} else {
							Utils.println("realTimeResponseEntity ===",realTimeResponseEntity.toString());
							List<RealTimeResponseEntity.RealTimeEntity> reList = realTimeResponseEntity.getRealTimeEntityList();
							// Without a period list there is nothing to count down from, so the
							// header and timer are left as they are.
							if (reList == null) {
								Utils.showTipDialog(context, getString(R.string.tipstitle), getString(R.string.shishisearchfailed));
								return;
							}
							realTimeEntityList = reList;
							// Seconds left are taken from the first period's end time minus the
							// server time, both from the same reply. This avoids relying on the
							// device clock.
							timeCountDown = (int)(reList.get(0).getEndTime() - realTimeResponseEntity.getServerTime());
							initHeader();
							
							// A daemon timer, so it does not keep the process alive. It sends
							// message 1 each second, or 2 once the countdown reaches 0 or below,
							// to handler2, which does the actual work.
							timer = new Timer(true);
							task = new TimerTask() {
								public void run() {
									Utils.println("timedown=", String.valueOf(timeCountDown));
									Message message = new Message();
									message.what = 1;
									if (timeCountDown <= 0) {
										message.what = 2;
									}
									handler2.sendMessage(message);
								}
							};
							timer.schedule(task,0,1000);
						}
					} else {
						Utils.showTipDialog(context, getString(R.string.errtips), getString(R.string.connfailed));
					}
				}
			}
			
		};
		new Thread() {
			
			public void run() {
				INetLottery i = (INetLottery) NetFactory.create("INetLottery");
				// The send time is stored on the activity before the request, and the same value
				// is sent as the request's client stamp.
				Activity11s5.this.clientDateStamp = System.currentTimeMillis();
				responseTmp = i.reqRealTimeInfo(String.valueOf(clientDateStamp), prop.getProperty("_11s5code"));
				Utils.println("response=", responseTmp == null ? "null":responseTmp);
				handler2.post(run);
			}
			
		}.start();
	}
	
	protected Activity getActivity() {
		return this;
	}

	protected Context getContext() {
		return this;
	}
	
	/**
	 * Menu items by position: 0 closes the activity, 1 opens toActivity with the help button code
	 * for this game, and 2 only dismisses the menu.
	 */
	protected void showMenuList(final Context context, final Class toActivity) {
		String[] menu = new String[] {getString(R.string.RETURN), getString(R.string.HELP), getString(R.string.CANCEL)};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.MENU);
		builder.setItems(menu, new DialogInterface.OnClickListener() {
		
			public void onClick(DialogInterface dialog, int which) {
				switch(which) {
					case 0 :
						finish();
						break;
					case 1 :
						Intent in = new Intent(context,toActivity);
						// The extra tells the help screen which game's rules to show.
						in.putExtra("btncode", MainBasicActivity.BTN_HELP_HOWTOPLAY_11S5);
						startActivity(in);
						break;
					case 2 :
						dialog.dismiss();
						break;
					default:
						break;
				}
			}
	
		});
		builder.show();
	}
	
}
