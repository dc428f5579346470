/*
 * Bet screen for a single ball panel ("gewei"), built on ShishiBaseActivity and filling in its
 * hooks for view lookup, validation, bet counting, plan text and status display. Any change to the
 * ball selection or the multiplier recomputes the bet count through getLotteryCount and shows it
 * with setStatus. The OK button validates the input, calls onConfirm and then shows a confirmation
 * dialog built from showInfo. Confirming calls doSomething, which either sends the bet on a worker
 * thread and handles the reply on the UI thread, or opens login and retries from onActivityResult.
 * A successful bet updates the user's balance and points and then clears the screen through
 * freshUI.
 */
package com.zenrodor.app.communitygame.bet.shishi;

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
import com.zenrodor.app.communitygame.common.UIStyle;
import com.zenrodor.app.communitygame.help.ActivityHelpinfo;
import com.zenrodor.app.lottery.bet.shishi.ShishiBaseActivity;
import com.zenrodor.app.lottery.common.ActivityLogin;
import com.zenrodor.app.lottery.common.BallsPanel;
import com.zenrodor.app.lottery.common.MarqueeTextView;
import com.zenrodor.app.lottery.common.RangeBox;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.StringTokenizer;

public class ActivityXingJiZhiXuan extends ShishiBaseActivity {
	BallsPanel gewei = null;
	/**
	 * Cached number of selected balls; it is refreshed only through syncCurrectBallCount, which
	 * runs at the start of checkValidate.
	 */
	int geCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIStyle.setFullWindowStyle(this);
		setContentView(R.layout.bet_shishi_xingjizhixuan_game);
		init();
	}

	@Override
	protected void onConfirm() {
		super.onConfirmGame();
	}

	@Override
	protected void initVariable() {
		title = (MarqueeTextView) findViewById(R.id.game_shishi_xingjizhixuan_title);
		timedown_tv = (TextView) findViewById(R.id.game_timer);
		gewei = (BallsPanel) findViewById(R.id.game_bet_shishi_xingjizhixuan_gewei_ballspanel);

		multi = (RangeBox) findViewById(R.id.game_bet_shishi_xingjizhixuan_multi);

		status = (TextView) findViewById(R.id.game_bet_shishi_xingjizhixuan_status);

		menu = (ImageButton) findViewById(R.id.game_bet_shishi_xingjizhixuan_menu_btn);
		ok = (ImageButton) findViewById(R.id.game_bet_shishi_xingjizhixuan_ok_btn);
	}

	@Override
	protected boolean checkValidate(boolean showTips) {
		// Refreshing first means getLotteryCount, which calls checkValidate, always multiplies by
		// the current selection.
		syncCurrectBallCount();

		boolean ret = true;

		// Validation fails only when no ball is selected; with showTips false it fails silently,
		// which getLotteryCount relies on to return 0.
		if (geCount == 0) {
			ret = false;
			if (showTips) {
				Utils.showTipDialog(this, getString(R.string.errtips),
						getString(R.string.bet_shishi_err01));
			}
		}

		return ret;
	}

	private void syncCurrectBallCount() {
		geCount = gewei.getSelectedQuality();
	}

	@Override
	protected int getLotteryCount() {
		int count = 0;
		// 如果不通过验证，直接返回
		if (!checkValidate(false)) {
			return count;
		}

		// The bet count is the multiplier times the selected balls; for example, 3 balls with
		// multiplier 4 give 12.
		count = multi.getCurrentValue();
		Utils.println("count_prev=", String.valueOf(count));
		count *= geCount;
		Utils.println("count_next=", String.valueOf(count));

		return count;
	}

	@Override
	protected String getBetPlan() {
		StringBuffer sb = new StringBuffer();
		// The plan string is the selected balls, then the fixed fields 2 and 1, then the count per
		// multiplier unit, all separated by "|".
		sb.append(vector2String(gewei.getSelectedBalls())).append("|").append(
				2).append("|").append(1).append("|");

		// Dividing by the multiplier recovers the ball count; for example, 12 / 4 gives 3. An
		// invalid selection yields 0 here.
		sb.append(getLotteryCount() / multi.getCurrentValue());

		return sb.toString();
	}

	/**
	 * Both listeners recompute the count from scratch, so the status line follows every selection
	 * or multiplier change.
	 */
	BallsPanel.OnSelectedChangedListener mOnSelectedChangedListener = new BallsPanel.OnSelectedChangedListener() {
		@Override
		public void onSelectedChanged(BallsPanel view) {
			setStatus(getLotteryCount());
		}
	};
	RangeBox.OnValueChangedListener mOnValueChangedListener = new RangeBox.OnValueChangedListener() {
		@Override
		public void onValueChanged(RangeBox view, int value) {
			setStatus(getLotteryCount());
		}
	};

	@Override
	protected void initContent() {
		gewei.setOnSelectedChangedListener(mOnSelectedChangedListener);
		// The status starts at zero bets until the first change fires a listener.
		multi.setOnValueChangedListener(mOnValueChangedListener);

		// 初始化彩票注数
		setStatus(0);
	}

	@Override
	protected void initMenu() {
		menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showMenuList(ActivityXingJiZhiXuan.this,
						ActivityHelpinfo.class);
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With tips enabled, an empty selection shows an error dialog and no confirmation
				// appears.
				if (checkValidate(true)) {
					// onConfirm delegates to the base class's onConfirmGame and runs before
					// showInfo is read for the dialog message.
					onConfirm();

					AlertDialog.Builder builder = new AlertDialog.Builder(
							ActivityXingJiZhiXuan.this);
					builder.setTitle(getString(R.string.bet_confirm));
					builder.setMessage(showInfo.toString());
					builder.setPositiveButton(getString(R.string.OK),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									doSomething(ActivityXingJiZhiXuan.this);
								}
							});
					builder.setNegativeButton(getString(R.string.CANCEL),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.show();
				}
			}
		});
	}

	@Override
	protected void doSomething(final Context context) {
		// When not logged in, the login screen opens with request code CMD_LOGIN, and onActivityResult
		// repeats the bet on RESULT_OK.
		if (Utils.isLogin()) {
			// 消息提示框
			final Dialog progressDialog = ProgressDialog.show(context,
					getString(R.string.progress_view_title),
					getString(R.string.progress_view_bet_message));
			// Created on the UI thread, so the posted reply handling can dismiss the dialog and
			// update views.
			final Handler handler = new Handler();
			final Runnable run = new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();

					// Reply prefixes: null means no response, "01" and "02" are two kinds of bet
					// failure, "20" ends the session through doSessionTimeout, "00" is success,
					// and anything else is shown as a connection failure.
					if (responseTmp == null) {
						Utils.showTipDialog(ActivityXingJiZhiXuan.this,
								getString(R.string.errtips),
								getString(R.string.connfailed));
					} else if (responseTmp.startsWith("01")) {
						Utils.showTipDialog(ActivityXingJiZhiXuan.this,
								getString(R.string.tipstitle),
								getString(R.string.bet_failed01));
					} else if (responseTmp.startsWith("02")) {
						Utils.showTipDialog(ActivityXingJiZhiXuan.this,
								getString(R.string.tipstitle),
								getString(R.string.bet_failed02));
					} else if (responseTmp.startsWith("20")) {// 会话过期
						doSessionTimeout();
					} else if (responseTmp.startsWith("00")) {// 投注成功
						// 响应依次为：状态码、可用余额、积分
						StringTokenizer tokenizer = new StringTokenizer(
								responseTmp, UtilsLottery.getResponseSeprator());
						// Skips the status code; the next two tokens are the balance, parsed as a
						// double, and the points, parsed as an int. For example, tokens 00, 125.5
						// and 30 set the balance to 125.5 and the points to 30.
						tokenizer.nextToken();

						StringBuffer sb = new StringBuffer();
						sb.append(getString(R.string.bet_success)).append("\n");
						String token = tokenizer.nextToken();
						Utils.getUserEntity().setAvailableBalance(
								Double.parseDouble(token));
						sb
								.append(
										getString(R.string.account_accountdetail_available))
								.append(":").append(token).append("\n");

						token = tokenizer.nextToken();
						Utils.getUserEntity()
								.setPoints(Integer.parseInt(token));
						sb.append(
								getString(R.string.account_accountdetail_points))
								.append(":").append(token).append("\n");
						// 成功刷新界面
						freshUI();
						Utils.showTipDialog(ActivityXingJiZhiXuan.this,
								getString(R.string.tipstitle),
								sb.toString());
					} else {
						Utils.showTipDialog(ActivityXingJiZhiXuan.this,
								getString(R.string.errtips),
								getString(R.string.connfailed));
					}

				}
			};
			// 开线程去加载数据
			new Thread() {
				public void run() {
					INetLottery i = (INetLottery) NetFactory
							.create("INetLottery");
					// getBetPlan and the multiplier are read on the worker thread, at the moment
					// the request is built.
					responseTmp = i.reqVBet(prop.getProperty("shishicode"),
							getBetPlan(), String.valueOf(multi
									.getCurrentValue()));
					Utils.println("response=",
							responseTmp == null ? "null" : responseTmp);
					handler.post(run);
				}
			}.start();
		} else {
			Intent in_login = new Intent(context, ActivityLogin.class);
			// CMD_LOGIN comes from the base class; onActivityResult checks the same code before
			// retrying.
			startActivityForResult(in_login, CMD_LOGIN);
		}
	}

	/**
	 * 刷新界面
	 */
	@Override
	protected void freshUI() {
		// Deselects and clears the panel, resets the multiplier through refresh, and shows zero
		// bets.
		gewei.setSelected(false);
		gewei.cleanAllSelectedBalls();
		multi.refresh();

		setStatus(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Utils.println("onActivityResult:", "start");
		// CMD_LOGIN must match the request code used in doSomething.
		if (requestCode == CMD_LOGIN
				&& resultCode == Activity.RESULT_OK) {// 登陆成功
			Utils.println("doSomething=", "running");
			// Retries the whole bet, including the login check, using this activity as the
			// context.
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

	@Override
	protected void setStatus(int lotteryCount) {
		StringBuffer sb = new StringBuffer();
		sb.append(getString(R.string.bet_status_str1)).append(lotteryCount)
				.append("  ");
		// Points are shown as twice the bet count; for example, 12 bets show 24.
		sb.append("积分").append(lotteryCount * 2);
		status.setText(sb.toString());
	}
}
