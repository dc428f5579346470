/*
 * Builds a direct-selection bet from up to five digit panels, checks that the chosen positions
 * form a valid run ending at gewei, and submits it. Each panel or RangeBox change calls
 * getLotteryCount, which validates through checkValidate (refreshing the cached per-panel counts)
 * and multiplies the counts by the multi and additional values for setStatus. The OK button
 * validates with tips, shows a confirmation built from showInfo, and calls doSomething.
 * doSomething sends the bet on a worker thread and handles the reply on the UI thread through a
 * Handler, or opens login and resumes in onActivityResult.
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
import com.zenrodor.app.lottery.common.MarqueeTextView;
import com.zenrodor.app.lottery.common.RangeBox;
import com.zenrodor.app.lottery.common.UIStyle;
import com.zenrodor.app.lottery.help.ActivityHelpinfo;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.StringTokenizer;

/**
 * 时时乐-星级直选
 */
public class ActivityXingJiZhiXuan extends ShishiBaseActivity {

	/**
	 * Five digit-position panels ordered from wanwei to gewei; checkValidate treats this order as
	 * indices 0 to 4.
	 */
	BallsPanel wanwei = null;
	BallsPanel qianwei = null;
	BallsPanel baiwei = null;
	BallsPanel shiwei = null;
	BallsPanel gewei = null;

	/**
	 * Selected-ball counts cached from the panels by syncCurrectBallCount; getBetPlan reads them
	 * without refreshing first, so they reflect the last checkValidate call.
	 */
	int wanCount = 0;
	int qianCount = 0;
	int baiCount = 0;
	int shiCount = 0;
	int geCount = 0;

	/**
	 * Shared by all five panels: any selection change recomputes the note count and updates the
	 * status line.
	 */
	BallsPanel.OnSelectedChangedListener mOnSelectedChangedListener = new BallsPanel.OnSelectedChangedListener() {
		@Override
		public void onSelectedChanged(BallsPanel view) {
			setStatus(getLotteryCount());
		}
	};

	/**
	 * Shared by the multi and additional boxes, so changing either value also refreshes the
	 * status.
	 */
	RangeBox.OnValueChangedListener mOnValueChangedListener = new RangeBox.OnValueChangedListener() {
		@Override
		public void onValueChanged(RangeBox view, int value) {
			setStatus(getLotteryCount());
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIStyle.setFullWindowStyle(this);
		this.setContentView(R.layout.bet_shishi_xingjizhixuan);
		// The layout is set before init so that view lookups such as those in initVariable have
		// content to search.
		init();
	}

	@Override
	protected void initVariable() {
		title = (MarqueeTextView)this.findViewById(R.id.shishi_xingjizhixuan_title);
		timedown_tv = (TextView)this.findViewById(R.id.timer);
		
		wanwei = (BallsPanel)this.findViewById(R.id.bet_shishi_xingjizhixuan_wanwei_ballspanel);
		qianwei = (BallsPanel)this.findViewById(R.id.bet_shishi_xingjizhixuan_qianwei_ballspanel);
		baiwei = (BallsPanel)this.findViewById(R.id.bet_shishi_xingjizhixuan_baiwei_ballspanel);
		shiwei = (BallsPanel)this.findViewById(R.id.bet_shishi_xingjizhixuan_shiwei_ballspanel);
		gewei = (BallsPanel)this.findViewById(R.id.bet_shishi_xingjizhixuan_gewei_ballspanel);

		multi = (RangeBox)this.findViewById(R.id.bet_shishi_xingjizhixuan_multi);
		additional = (RangeBox)this.findViewById(R.id.bet_shishi_xingjizhixuan_additional);

		status = (TextView)this.findViewById(R.id.bet_shishi_xingjizhixuan_status);

		menu = (ImageButton)this.findViewById(R.id.bet_shishi_xingjizhixuan_menu_btn);
		ok = (ImageButton)this.findViewById(R.id.bet_shishi_xingjizhixuan_ok_btn);
	}

	@Override
	protected boolean checkValidate(boolean showTips) {
		// Refreshes the cached counts first, so every caller, including getLotteryCount, validates
		// the current panel state.
		syncCurrectBallCount();

		boolean[] selectes = new boolean[5];
		selectes[0] = wanCount > 0;
		selectes[1] = qianCount > 0;
		selectes[2] = baiCount > 0;
		selectes[3] = shiCount > 0;
		selectes[4] = geCount > 0;

		// If either is empty, this branch only shows the tip and then falls through to return
		// false.
		if(geCount == 0 || shiCount == 0){ // 至少要给十位和个位
			if(showTips){
				Utils.showTipDialog(this, this.getString(R.string.errtips), this.getString(R.string.bet_shishi_err01));
			}
		}else{
			// Enforces a contiguous run: once position i is selected, every later position up to
			// gewei must also be selected. For example, wanwei, shiwei and gewei selected with
			// qianwei empty fails here at i=0, j=1.
			for(int i=0; i < 5; i++){
				if(selectes[i]){
					for(int j=i+1; j<5; j++){
						if(selectes[j] == false){
							if(showTips){
								Utils.showTipDialog(this, this.getString(R.string.errtips), this.getString(R.string.bet_shishi_err03));
							}
							return false;
						}
					}
				}
			}

			// After the run check, a run starting at qianwei (four positions) is still rejected,
			// so the accepted runs cover two, three or five positions.
			if(selectes[1] == true && selectes[0] == false){
				if(showTips){
					Utils.showTipDialog(this, this.getString(R.string.errtips), this.getString(R.string.bet_shishi_err04));
				}
			}else{
				return true;
			}
		}

		return false;
	}

	private void syncCurrectBallCount(){
		wanCount = wanwei.getSelectedQuality();
		qianCount = qianwei.getSelectedQuality();
		baiCount = baiwei.getSelectedQuality();
		shiCount = shiwei.getSelectedQuality();
		geCount = gewei.getSelectedQuality();
	}

	@Override
	protected int getLotteryCount() {
		// Stays 0 whenever the selection is invalid, and that 0 is what the status line shows.
		int count = 0;
		if(checkValidate(false)){
			// Example: multi 2, additional 1, gewei with 3 balls and shiwei with 2 balls, others
			// empty, gives 2*1*3*2 = 12.
			count = multi.getCurrentValue() * additional.getCurrentValue();
			Utils.println("count_prev=", String.valueOf(count));
			count = count * geCount;
			count = count * shiCount;
			// Higher positions multiply in only when set; the nesting follows the contiguous-run
			// rule, so an empty position stops the chain.
			if(baiCount > 0){
				count = count * baiCount;
				if(qianCount > 0){
					count = count * qianCount;
					if(wanCount > 0){
						count = count * wanCount;
					}
				}
			}
			Utils.println("count_next=", String.valueOf(count));
		}

		return count;
	}

	@Override
	protected String getBetPlan() {
		// Produces the selected balls per position joined by commas, then '|', a fixed code chosen
		// from the highest selected position, and the note count without multipliers.
		StringBuffer sb = new StringBuffer();
		if(wanCount > 0){
			sb.append(vector2String(wanwei.getSelectedBalls())).append(",");
		}
		if(qianCount > 0){
			sb.append(vector2String(qianwei.getSelectedBalls())).append(",");
		}
		if(baiCount > 0){
			sb.append(vector2String(baiwei.getSelectedBalls())).append(",");
		}
		if(shiCount > 0){
			sb.append(vector2String(shiwei.getSelectedBalls())).append(",");
		}
		sb.append(vector2String(gewei.getSelectedBalls())).append("|");

		// The code depends only on the highest selected position: wanwei gives 7, else baiwei
		// gives 5, else shiwei gives 3, else 2.
		if(wanCount > 0){
			sb.append("7|1|");
		}else if(baiCount > 0){
			sb.append("5|1|");
		}else if(shiCount > 0){
			sb.append("3|1|");
		}else{
			sb.append("2|1|");
		}

		// Divides out multi*additional to recover the plain combination count; with the earlier
		// example, 12 / 2 = 6. getLotteryCount re-validates here, which also refreshes the cached
		// counts.
		sb.append(this.getLotteryCount() / (multi.getCurrentValue() * additional.getCurrentValue()));

		return sb.toString();
	}

	@Override
	protected void initContent() {
		wanwei.setOnSelectedChangedListener(mOnSelectedChangedListener);
		qianwei.setOnSelectedChangedListener(mOnSelectedChangedListener);
		baiwei.setOnSelectedChangedListener(mOnSelectedChangedListener);
		shiwei.setOnSelectedChangedListener(mOnSelectedChangedListener);
		gewei.setOnSelectedChangedListener(mOnSelectedChangedListener);

		multi.setOnValueChangedListener(mOnValueChangedListener);
		additional.setOnValueChangedListener(mOnValueChangedListener);

		// The status starts at zero notes until a selection is made.
		setStatus(0);
	}

	@Override
	protected void initMenu() {
		menu.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showMenuList(ActivityXingJiZhiXuan.this, ActivityHelpinfo.class);
			}
		});
		
		ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Validating with tips shows the relevant error dialog and blocks the
				// confirmation.
				if(checkValidate(true)){
					/// 显示确认信息
					onConfirm();
					// onConfirm runs first; the dialog message then reads showInfo.
					AlertDialog.Builder builder = new AlertDialog.Builder(ActivityXingJiZhiXuan.this);
					builder.setTitle(getString(R.string.bet_confirm));
					builder.setMessage(showInfo.toString());
					builder.setPositiveButton(ActivityXingJiZhiXuan.this.getString(R.string.OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Confirming hands off to doSomething, which either bets or redirects
							// to login.
							doSomething(ActivityXingJiZhiXuan.this);
						}
					});
					builder.setNegativeButton(ActivityXingJiZhiXuan.this.getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
			}
		});
	}

	@Override
	protected void doSomething(Context context) {
		///判断是否已登陆
		if(Utils.isLogin()){
			///已登陆，投注
			final Dialog progressDialog = ProgressDialog.show(context,
					getString(R.string.progress_view_title),
					getString(R.string.progress_view_bet_message));
			// Created on the calling UI thread, so run, posted from the worker, executes there and
			// can touch dialogs and views.
			final Handler handler = new Handler();
			
			// Interprets responseTmp by its two-character prefix: null or an unknown prefix means
			// connection failure, 01 and 02 are bet failures, 20 triggers the session timeout, and
			// 00 is success.
			final Runnable run = new Runnable(){
				@Override
				public void run() {
					progressDialog.dismiss();
					if(responseTmp == null){
						Utils.showTipDialog(ActivityXingJiZhiXuan.this, ActivityXingJiZhiXuan.this.getString(R.string.errtips), ActivityXingJiZhiXuan.this.getString(R.string.connfailed));
					}else if(responseTmp.startsWith("01")){
						Utils.showTipDialog(ActivityXingJiZhiXuan.this, ActivityXingJiZhiXuan.this.getString(R.string.tipstitle), ActivityXingJiZhiXuan.this.getString(R.string.bet_failed01));
					}else if(responseTmp.startsWith("02")){
						Utils.showTipDialog(ActivityXingJiZhiXuan.this, ActivityXingJiZhiXuan.this.getString(R.string.tipstitle), ActivityXingJiZhiXuan.this.getString(R.string.bet_failed02));
					}else if(responseTmp.startsWith("20")){
						doSessionTimeout();
					}else if(responseTmp.startsWith("00")){
						/// 解析出账户的余额，积分等信息，同时更新
						StringTokenizer tokenizer = new StringTokenizer(responseTmp, UtilsLottery.getResponseSeprator());
						// A success reply splits on the response separator into the command, then
						// the available balance, then the points. Both values are parsed and
						// stored in the user entity before the panels are reset.
						tokenizer.nextToken(); ///指令
						StringBuffer sb = new StringBuffer();
						sb.append(ActivityXingJiZhiXuan.this.getString(R.string.bet_success)).append("\n");
						String token = tokenizer.nextToken();
						Utils.getUserEntity().setAvailableBalance(Double.parseDouble(token));
						sb.append(ActivityXingJiZhiXuan.this.getString(R.string.account_accountdetail_available)).append(":").append(token).append("\n");
						token = tokenizer.nextToken();
						Utils.getUserEntity().setPoints(Integer.parseInt(token));
						sb.append(ActivityXingJiZhiXuan.this.getString(R.string.account_accountdetail_points)).append(":").append(token).append("\n");

						///更新UI
						freshUI();

						Utils.showTipDialog(ActivityXingJiZhiXuan.this, ActivityXingJiZhiXuan.this.getString(R.string.tipstitle), sb.toString());
					}else{
						Utils.showTipDialog(ActivityXingJiZhiXuan.this, ActivityXingJiZhiXuan.this.getString(R.string.errtips), ActivityXingJiZhiXuan.this.getString(R.string.connfailed));
					}
				}
			};

			// The network call runs off the UI thread; its result passes through the shared
			// responseTmp field and is read only after handler.post delivers run.
			new java.lang.Thread(){
				public void run(){
					INetLottery netLottery = (INetLottery)NetFactory.create(INetLottery.class.getSimpleName());
					// Sends the shishicode property, the bet plan and the multiple. It sends the
					// additional value only when that box is selected, otherwise null.
					responseTmp = netLottery.reqBet(
							prop.getProperty("shishicode"), 
							getBetPlan(), 
							String.valueOf(multi.getCurrentValue()), 
							additional.isSelected()? String.valueOf(additional.getCurrentValue()):null);
					Utils.println("response=", (responseTmp == null ? "null" : responseTmp));
					handler.post(run);
				}
			}.start();
		}else{
			Intent in_login = new Intent(context, ActivityLogin.class);
			// Request code CMD_LOGIN must match the check in onActivityResult, so the bet resumes
			// after a successful login.
			startActivityForResult(in_login, CMD_LOGIN);
		}
	}

	@Override
	protected void freshUI() {
		// After a successful bet, clears every panel's selection and balls, resets both boxes and
		// zeroes the status.
		wanwei.setSelected(false);
		qianwei.setSelected(false);
		baiwei.setSelected(false);
		shiwei.setSelected(false);
		gewei.setSelected(false);
		wanwei.cleanAllSelectedBalls();
		qianwei.cleanAllSelectedBalls();
		baiwei.cleanAllSelectedBalls();
		shiwei.cleanAllSelectedBalls();
		gewei.cleanAllSelectedBalls();
		
		multi.refresh();
		additional.refresh();
		setStatus(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Utils.println("onActivityResult:", "start");
		// Only a successful return from the login screen retries the bet; a cancelled login leaves
		// the screen as it is.
		if(requestCode == CMD_LOGIN && resultCode == RESULT_OK){
			Utils.println("doSomething=", "running");
			doSomething(this);
		}
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}
}
