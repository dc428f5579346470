/*
 * Runs a lottery betting screen with five digit-position ball panels (wan, qian, bai, shi, ge)
 * plus two range boxes for the multiplier and the additional value. Every selection or value
 * change goes through getLotteryCount, which validates the positions and recomputes the number
 * shown by setStatus. Pressing ok validates with tips, then shows a confirm dialog whose OK button
 * calls doSomething. doSomething submits the string from getBetPlan on a background thread and
 * handles the reply on the thread that made the Handler. A successful bet clears the screen
 * through freshUI, and a missing login routes through ActivityLogin and back via onActivityResult.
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
 * <p>
 * 时时-星级复式
 * </p>
 * */
public class ActivityXingJiFuXuan extends ShishiBaseActivity {
	BallsPanel wanwei = null;
	BallsPanel qianwei = null;
	BallsPanel baiwei = null;
	BallsPanel shiwei = null;
	BallsPanel gewei = null;
	/**
	 * Cached selected-ball counts per position; they are refreshed only by syncCurrectBallCount,
	 * so getBetPlan sees the values from the last validation.
	 */
	int wanCount = 0;
	int qianCount = 0;
	int baiCount = 0;
	int shiCount = 0;
	int geCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIStyle.setFullWindowStyle(this);
		setContentView(R.layout.bet_shishi_xingjifuxuan);
		init();
	}

	@Override
	protected void initVariable() {
		title = (MarqueeTextView) findViewById(R.id.shishi_xingjifuxuan_title);
		timedown_tv = (TextView) findViewById(R.id.shishi_xingjifuxuan_time);
		wanwei = (BallsPanel) findViewById(R.id.bet_shishi_xingjifuxuan_wanwei_ballspanel);
		qianwei = (BallsPanel) findViewById(R.id.bet_shishi_xingjifuxuan_qianwei_ballspanel);
		baiwei = (BallsPanel) findViewById(R.id.bet_shishi_xingjifuxuan_baiwei_ballspanel);
		shiwei = (BallsPanel) findViewById(R.id.bet_shishi_xingjifuxuan_shiwei_ballspanel);
		gewei = (BallsPanel) findViewById(R.id.bet_shishi_xingjifuxuan_gewei_ballspanel);
		multi = (RangeBox) findViewById(R.id.bet_shishi_xingjifuxuan_multi);
		additional = (RangeBox) findViewById(R.id.bet_shishi_xingjifuxuan_additional);
		status = (TextView) findViewById(R.id.bet_shishi_xingjifuxuan_status);
		menu = (ImageButton) findViewById(R.id.bet_shishi_xingjifuxuan_menu_btn);
		ok = (ImageButton) findViewById(R.id.bet_shishi_xingjifuxuan_ok_btn);
	}

	/**
	* <p>
	* 定位必须具备连续性，个位和十位必选。
	*/
	@Override
	protected boolean checkValidate(boolean showTips) {
		// Counts are re-read on every check so the rules below never run on stale selections.
		syncCurrectBallCount();
		boolean[] selectes = new boolean[5];
		selectes[0] = wanCount > 0;
		selectes[1] = qianCount > 0;
		selectes[2] = baiCount > 0;
		selectes[3] = shiCount > 0;
		selectes[4] = geCount > 0;
		// Shi and ge are mandatory; either empty fails at once with err01.
		if (geCount == 0 || shiCount == 0) {
			if (showTips) Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.bet_shishi_err01));
			return false;
		} else {
			// Contiguity: once a position is selected, every lower position must be too, so a gap
			// such as wan and shi without qian and bai fails with err03.
			for (int i = 0; i < 5; i++) {
				if (selectes[i]) {
					for (int j = i + 1; j < 5; j++) {
						if (!selectes[j]) {
							if (showTips) Utils.showTipDialog(this, getString(R.string.errtips),
									getString(R.string.bet_shishi_err03));
							return false;
						}
					}
				}
			}
			// A contiguous run may still start at qian; that case is rejected, leaving only
			// {shi,ge}, {bai,shi,ge} or all five as valid.
			if (selectes[1] && !selectes[0]) {
				if (showTips) Utils.showTipDialog(this, getString(R.string.errtips),
						getString(R.string.bet_shishi_err04));
				return false;
			} else return true;
		}
	}

	private void syncCurrectBallCount() {
		wanCount = wanwei.getSelectedQuality();
		qianCount = qianwei.getSelectedQuality();
		baiCount = baiwei.getSelectedQuality();
		shiCount = shiwei.getSelectedQuality();
		geCount = gewei.getSelectedQuality();
	}

	@Override
	protected int getLotteryCount() {
		int count = 0;
		// Invalid selections yield 0 silently, so the status shows 0 instead of raising a dialog
		// on every tap.
		if (checkValidate(false)) {
			count = multi.getCurrentValue() * additional.getCurrentValue();
			// The level starts at 2 for shi and ge, rises to 3 with bai and to 4 with all five.
			// Qian adds no level of its own, because validation only lets it appear together with
			// wan.
			int level = 2;
			count *= (geCount * shiCount);
			if (baiCount > 0) {
				count *= baiCount;
				level++;
				if (qianCount > 0) {
					count *= qianCount;
					if (wanCount > 0) {
						count *= wanCount;
						level++;
					}
				}
			}
			// Example: ge 2 balls, shi 3, bai 1, multi 1, additional 1 gives 1*1*2*3*1 = 6, at
			// level 3, for 18. With all five at one ball each, the result is 1 at level 4, for 4.
			count *= level;
		}
		return count;
	}

	/**
	* <p>
	* 投注串生成。
	* <p>
	* 球号(,)|定位(7/5/3)|2|注数。
	*/
	@Override
	protected String getBetPlan() {
		// Builds positions from the highest selected one down to ge, joined by commas. Shi and ge
		// are always written because validation requires them.
		StringBuffer sb = new StringBuffer();
		if (wanCount > 0) sb.append(vector2String(wanwei.getSelectedBalls())).append(",");
		if (qianCount > 0) sb.append(vector2String(qianwei.getSelectedBalls())).append(",");
		if (baiCount > 0) sb.append(vector2String(baiwei.getSelectedBalls())).append(",");
		sb.append(vector2String(shiwei.getSelectedBalls())).append(","); // 必选
		sb.append(vector2String(gewei.getSelectedBalls())).append("|");// 必选
		// 定位(7/5/3)
		if (wanCount > 0) sb.append("7|2|");
		else if (baiCount > 0) sb.append("5|2|");
		else sb.append("3|2|");
		// Divides out multi and additional to report the base count. For shi 3 and ge 2 only, the
		// string ends "|3|2|12", since 3*2 at level 2 is 12.
		sb.append(getLotteryCount() / (multi.getCurrentValue() * additional.getCurrentValue()));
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
		// Starts the status at 0 before any ball is chosen.
		setStatus(0);
	}

	/**
	 * Each ball toggle recomputes and shows the count; a range box change does the same below.
	 */
	BallsPanel.OnSelectedChangedListener mOnSelectedChangedListener = new BallsPanel.OnSelectedChangedListener() {
		@Override
		public void onSelectedChanged(BallsPanel view) {
			setStatus(getLotteryCount());
		}
	};

	// RangeBox的OnValueChangedListener
	RangeBox.OnValueChangedListener mOnValueChangedListener = new RangeBox.OnValueChangedListener() {
		@Override
		public void onValueChanged(RangeBox view, int value) {
			setStatus(getLotteryCount());
		}
	};

	@Override
	protected void initMenu() {
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenuList(ActivityXingJiFuXuan.this, ActivityHelpinfo.class);
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkValidate(true)) {
					// onConfirm runs before the dialog is built because the dialog message is read
					// from showInfo.
					onConfirm();
					AlertDialog.Builder builder = new AlertDialog.Builder(ActivityXingJiFuXuan.this);
					builder.setTitle(getString(R.string.bet_confirm));
					builder.setMessage(showInfo.toString());
					builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							doSomething(ActivityXingJiFuXuan.this);
						}
					});
					builder.setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
						@Override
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
		if (Utils.isLogin()) {
			// The dialog stays up until the posted Runnable dismisses it after the network reply.
			final Dialog progressDialog2 = ProgressDialog.show(context, getString(R.string.progress_view_title),
					getString(R.string.progress_view_bet_message));
			// The Handler is created on the calling thread, so run executes there and can touch
			// dialogs and views.
			final Handler handler = new Handler();
			final Runnable run = new Runnable() {
				@Override
				public void run() {
					progressDialog2.dismiss();
					// Reply codes are matched by prefix: null means no connection, 01 and 02 are
					// bet failures, 20 is a session timeout and 00 is success. Anything else falls
					// through to the connection-failed tip.
					if (ActivityXingJiFuXuan.this.responseTmp == null) { // 连接失败,返回错误信息
						Utils.showTipDialog(ActivityXingJiFuXuan.this, getString(R.string.errtips),
								getString(R.string.connfailed));
					} else if (ActivityXingJiFuXuan.this.responseTmp.startsWith("01")) {
						Utils.showTipDialog(ActivityXingJiFuXuan.this, getString(R.string.tipstitle),
								getString(R.string.bet_failed01));
					} else if (ActivityXingJiFuXuan.this.responseTmp.startsWith("02")) {
						Utils.showTipDialog(ActivityXingJiFuXuan.this, getString(R.string.tipstitle),
								getString(R.string.bet_failed02));
					} else if (ActivityXingJiFuXuan.this.responseTmp.startsWith("20")) { // 会话超时
						doSessionTimeout();
					} else if (ActivityXingJiFuXuan.this.responseTmp.startsWith("00")) { // 处理返回信息
						StringTokenizer tokenizer = new StringTokenizer(ActivityXingJiFuXuan.this.responseTmp, UtilsLottery
								.getResponseSeprator());
						// Skips the status token. The next two tokens must be the balance (parsed
						// as a double) and the points (parsed as an int), written into the user
						// entity before the summary is shown.
						tokenizer.nextToken();
						StringBuffer sb = new StringBuffer();
						sb.append(getString(R.string.bet_success)).append("\n");
						String token = tokenizer.nextToken();
						Utils.getUserEntity().setAvailableBalance(Double.parseDouble(token));
						sb.append(getString(R.string.account_accountdetail_available)).append(":").append(token).append("\n");
						token = tokenizer.nextToken();
						Utils.getUserEntity().setPoints(Integer.parseInt(token));
						sb.append(getString(R.string.account_accountdetail_points)).append(":").append(token).append("\n");
						// Clears selections only after a successful bet; failures keep them so the
						// user can retry.
						freshUI(); // 刷新界面
						Utils.showTipDialog(ActivityXingJiFuXuan.this, getString(R.string.tipstitle),
								sb.toString());
					} else Utils.showTipDialog(ActivityXingJiFuXuan.this, getString(R.string.errtips),
							getString(R.string.connfailed));
				}
			};
			// The request runs off the calling thread. responseTmp is the handoff to run, which is
			// posted only after the assignment.
			new Thread() {
				@Override
				public void run() {
					INetLottery i = (INetLottery) NetFactory.create("INetLottery");
					/** 时时彩 */
					responseTmp = i.reqBet(prop.getProperty("shishicode"), getBetPlan(), String.valueOf(multi.getCurrentValue()),
							additional.isSelected() ? String.valueOf(additional.getCurrentValue()) : null);
					Utils.println("response=", responseTmp == null ? "null" : responseTmp);
					handler.post(run);
				}
			}.start();
		} else {
			Intent in_login = new Intent(context, ActivityLogin.class);
			// Not logged in: login opens for a result, and onActivityResult repeats the submission
			// once it returns RESULT_OK.
			startActivityForResult(in_login, CMD_LOGIN);
		}
	}

	// 刷新界面
	@Override
	protected void freshUI() {
		// Clears the selected state and the balls of all five panels and resets both range boxes,
		// so the next count starts from zero.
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
		// Other request codes and cancelled logins are ignored, so the bet is not sent.
		if (requestCode == CMD_LOGIN && resultCode == Activity.RESULT_OK) {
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
