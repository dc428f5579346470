/*
 * Drives the betting screen of an eleven-ball game in two modes: an optional mode with one ball
 * panel (index 0) and a front-three direct mode with hundreds, tens and units panels (index 1).
 * Each mode loads its own layout and rebinds the shared view fields. Selection, random-box and
 * multiplier listeners recompute the bet count through getLotteryCount and show it with setStatus.
 * Pressing OK validates, fills the confirmation text in onConfirm, and on approval doSomething
 * sends the plan from getBetPlan on a worker thread, going through login first when needed.
 * doRealTime loads the current draw, derives a countdown and restarts a one-second timer that
 * messages the inherited handler2.
 */
package com.zenrodor.app.communitygame.bet.c115;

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
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.communitygame.common.UIStyle;
import com.zenrodor.app.communitygame.help.ActivityHelpinfo;
import com.zenrodor.app.lottery.bet.shishi.DAO.RealTimeResponseDAO;
import com.zenrodor.app.lottery.bet.shishi.ShishiBaseActivity;
import com.zenrodor.app.lottery.bet.shishi.model.RealTimeResponseEntity;
import com.zenrodor.app.lottery.common.ActivityLogin;
import com.zenrodor.app.lottery.common.BallsPanel;
import com.zenrodor.app.lottery.common.LotteryMath;
import com.zenrodor.app.lottery.common.MarqueeTextView;
import com.zenrodor.app.lottery.common.RangeBox;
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
 * 11 选5类型的游戏
 */
public class Activity11s5 extends ShishiBaseActivity {

	/**
	 * Ball panel of the optional mode (index 0), bound only when that layout is loaded by
	 * initVariable_Optional_Module.
	 */
	BallsPanel ballspanel = null;

	/**
	 * Hundreds, tens and units panels of the front-three direct mode (index 1); a valid manual bet
	 * holds one ball in each, and no two of them may share a number.
	 */
	BallsPanel ballspanel_baiwei = null;
	BallsPanel ballspanel_shiwei = null;
	BallsPanel ballspanel_gewei = null;

	/**
	 * Random-bet box shared by both layouts and rebound on every mode switch; while it is
	 * selected, its current value is the number of random bets and the ball panels are cleared and
	 * disabled.
	 */
	RangeBox rand = null;

	/**
	 * Current mode, 0 for optional and 1 for front-three direct; the switches over it pick the
	 * per-mode count, validation, random and plan methods, and any other value falls to the
	 * defaults true, 0 or null.
	 */
	int index = 0;

	/**
	 * Random bets drawn by onConfirm, one string per bet; getBetPlan reads it later, so the plan
	 * that is sent matches what the confirmation dialog listed.
	 */
	protected Vector<String> rand_vec = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIStyle.setFullWindowStyle(this);
		init();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown timer so no more ticks are posted once the screen is gone;
		// doRealTime may have replaced the timer, and this cancels whichever one is current.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	BallsPanel.OnSelectedChangedListener mOnSelectedChangedListener = new BallsPanel.OnSelectedChangedListener() {
		public void onSelectedChanged(BallsPanel view) {
			// A panel with no pick counts as 0, so only two real, equal numbers break the rule:
			// hundreds 5 and tens 5 set flag, the panel just changed is cleared and a tip is
			// shown, while hundreds 5 with tens empty passes and only refreshes the count.
			if (index == 1) {// 前三直选，三个位置的号码不能重复
				Vector<Integer> bai = ballspanel_baiwei.getSelectedBalls();
				Vector<Integer> shi = ballspanel_shiwei.getSelectedBalls();
				Vector<Integer> ge = ballspanel_gewei.getSelectedBalls();

				int baiValue = 0;
				int shiValue = 0;
				int geValue = 0;

				if (bai != null && bai.size() > 0) {
					baiValue = bai.get(0);
				}
				if (shi != null && shi.size() > 0) {
					shiValue = shi.get(0);
				}
				if (ge != null && ge.size() > 0) {
					geValue = ge.get(0);
				}
				boolean flag = (baiValue == shiValue && baiValue != 0)
						|| (baiValue == geValue && baiValue != 0)
						|| (geValue == shiValue && shiValue != 0);
				if (flag) {
					view.cleanAllSelectedBalls();
					Utils.showTipDialog(Activity11s5.this, "提示",
							"百位、十位、个位数值不能相同.");
				} else {
					setStatus(getLotteryCount());
				}
			} else {
				// The optional-mode panel shares this listener and takes this branch, which only
				// refreshes the count.
				setStatus(getLotteryCount());
			}
		}
	};

	/**
	 * Used for the multiplier box in both modes; the count shown already includes the multiplier.
	 */
	RangeBox.OnValueChangedListener mOnValueChangedListener = new RangeBox.OnValueChangedListener() {
		public void onValueChanged(RangeBox view, int value) {
			setStatus(getLotteryCount());
		}
	};

	/**
	 * 常规模式的随机事件响应
	 */
	RangeBox.OnValueChangedListener mRandOnValueChangedListener = new RangeBox.OnValueChangedListener() {
		public void onValueChanged(RangeBox view, int value) {
			// Turning random mode on or off always drops manual picks, so a bet is either all
			// random or all manual; disabled balls block new picks while random mode is on.
			ballspanel.cleanAllSelectedBalls();
			if (view.isSelected()) {
				ballspanel.setAllBallsDisable();
			} else {
				ballspanel.setAllBallsEnable();
			}
			setStatus(getLotteryCount());
		}
	};

	/**
	 * 前三直选模式的随机事件响应
	 */
	RangeBox.OnValueChangedListener mZhiRandOnValueChangedListener = new RangeBox.OnValueChangedListener() {
		public void onValueChanged(RangeBox view, int value) {
			// Same as the optional-mode handler, applied to all three position panels at once.
			ballspanel_baiwei.cleanAllSelectedBalls();
			ballspanel_shiwei.cleanAllSelectedBalls();
			ballspanel_gewei.cleanAllSelectedBalls();
			if (view.isSelected()) {
				ballspanel_baiwei.setAllBallsDisable();
				ballspanel_shiwei.setAllBallsDisable();
				ballspanel_gewei.setAllBallsDisable();
			} else {
				ballspanel_baiwei.setAllBallsEnable();
				ballspanel_shiwei.setAllBallsEnable();
				ballspanel_gewei.setAllBallsEnable();
			}
			setStatus(getLotteryCount());
		}
	};

	protected void init() {

		// 发送请求
		initPost();
		// Starts the inherited timer task at once and then every second; doRealTime cancels and
		// replaces this timer when draw data arrives.
		timer.schedule(task, 0, 1000); // 1s

		init_Optional_Module();
	}

	/**
	 * 初始化常规模式
	 */
	protected void init_Optional_Module() {
		// setContentView replaces the whole view tree, so every shared view field is looked up
		// again before header, content and listeners are set; index is set first so later listener
		// calls count for this mode.
		setContentView(R.layout.sportslottery_shishi_11s5_optional_layout_game);
		index = 0;
		initVariable_Optional_Module();
		// 游戏头部设置
		initHeader();
		// 游戏主体部分
		initContent();
		// 绑定事件监听
		initMenu();

		// This button in the optional layout switches to the front-three direct mode and its
		// layout.
		ImageButton top3_zhi = (ImageButton) findViewById(R.id.game_sportslottery_shishi_11s5_top3_zhi0);
		top3_zhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				init_Top3_zhi_Modele();
			}
		});
	}

	/**
	 * 前三直选模式 界面处理
	 */
	protected void init_Top3_zhi_Modele() {
		// Same order as the optional mode: layout, index 1, view lookup, header, content, then
		// menu and OK listeners.
		setContentView(R.layout.sportslottery_shishi_11s5_top3_zhi_layout_game);
		index = 1;
		initVariable_Top3_zhi_Module();
		// 游戏头部设置
		initHeader();
		// 游戏主体部分
		initContent();
		// 绑定事件监听
		initMenu();

		// This button in the front-three layout switches back to the optional mode.
		ImageButton optional = (ImageButton) findViewById(R.id.game_sportslottery_shishi_11s5_optional1);
		optional.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				init_Optional_Module();
			}
		});
	}

	/**
	 * Binds the inherited fields title, timedown_tv, multi, status, menu and ok, plus this mode's
	 * panel and random box, to the optional layout; it must follow setContentView, because
	 * findViewById only sees the current layout.
	 */
	private void initVariable_Optional_Module() {
		title = (MarqueeTextView) findViewById(R.id.game_sportslottery_shishi_11s5_optional_title);
		timedown_tv = (TextView) findViewById(R.id.game_sportslottery_shishi_11s5_optional_time);
		ballspanel = (BallsPanel) findViewById(R.id.game_sportslottery_shishi_11s5_optional_ballspanel);
		rand = (RangeBox) findViewById(R.id.game_sportslottery_shishi_11s5_optional_rand);
		multi = (RangeBox) findViewById(R.id.game_sportslottery_shishi_11s5_optional_multi);
		status = (TextView) findViewById(R.id.game_sportslottery_shishi_11s5_optional_status);
		menu = (ImageButton) findViewById(R.id.game_sportslottery_shishi_11s5_optional_menu_btn);
		ok = (ImageButton) findViewById(R.id.game_sportslottery_shishi_11s5_optional_ok_btn);

		ballspanel.setOnSelectedChangedListener(mOnSelectedChangedListener);
		rand.setOnValueChangedListener(mRandOnValueChangedListener);
		multi.setOnValueChangedListener(mOnValueChangedListener);

	}

	/**
	 * All three position panels share the duplicate-check listener, and the random box gets the
	 * three-panel handler instead of the single-panel one.
	 */
	private void initVariable_Top3_zhi_Module() {
		title = (MarqueeTextView) findViewById(R.id.game_sportslottery_shishi_11s5_top3_zhi_title);
		timedown_tv = (TextView) findViewById(R.id.game_sportslottery_shishi_11s5_top3_zhi_time);
		ballspanel_baiwei = (BallsPanel) findViewById(R.id.game_sportslottery_shishi_11s5_top3_zhi_ballspanel_baiwei);
		ballspanel_shiwei = (BallsPanel) findViewById(R.id.game_sportslottery_shishi_11s5_top3_zhi_ballspanel_shiwei);
		ballspanel_gewei = (BallsPanel) findViewById(R.id.game_sportslottery_shishi_11s5_top3_zhi_ballspanel_gewei);
		rand = (RangeBox) findViewById(R.id.game_sportslottery_shishi_11s5_top3_zhi_rand);
		multi = (RangeBox) findViewById(R.id.game_sportslottery_shishi_11s5_top3_zhi_multi);
		status = (TextView) findViewById(R.id.game_sportslottery_shishi_11s5_top3_zhi_status);
		menu = (ImageButton) findViewById(R.id.game_sportslottery_shishi_11s5_top3_zhi_menu_btn);
		ok = (ImageButton) findViewById(R.id.game_sportslottery_shishi_11s5_top3_zhi_ok_btn);

		ballspanel_baiwei.setOnSelectedChangedListener(mOnSelectedChangedListener);
		ballspanel_shiwei.setOnSelectedChangedListener(mOnSelectedChangedListener);
		ballspanel_gewei.setOnSelectedChangedListener(mOnSelectedChangedListener);

		rand.setOnValueChangedListener(mZhiRandOnValueChangedListener);
		multi.setOnValueChangedListener(mOnValueChangedListener);

	}

	/**
	 * 投注号码验证
	 */
	protected boolean checkValidate(boolean showTips) {
		boolean checkRes = true;

		switch (index) {
		case 0:
			checkRes = checkOptionalValidate(showTips);
			break;
		case 1:
			checkRes = checkTop3ZhiValidate(showTips);
			break;
		// Any other index passes validation.
		default:

			break;
		}

		return checkRes;
	}

	private boolean checkOptionalValidate(boolean showTips) {
		boolean checkRes = true;

		// In manual mode 1 to 6 balls must be picked, and showTips false checks without dialogs;
		// in random mode the picked-ball count is not checked.
		if (!rand.isSelected()) {
			if (ballspanel.getSelectedQuality() < 1) {
				if (showTips) {
					Utils.showTipDialog(this, getString(R.string.errtips),
							getString(R.string.sportslottery_11s5_err00));
				}
				return false;
			}
			if (ballspanel.getSelectedQuality() > 6) {
				if (showTips) {
					Utils.showTipDialog(this, getString(R.string.errtips),
							getString(R.string.sportslottery_11s5_err01));
				}
				return false;
			}
		}
		// Caps the total with the multiplier included: 20 random bets at multiplier 600 give 20 ×
		// 600 = 12000, which is rejected.
		if (getOptionalLotteryCount() > 10000) {
			Utils.showTipDialog(this, getString(R.string.errtips),
					getString(R.string.bet_all_err01));
			checkRes = false;
		}

		return checkRes;
	}

	private boolean checkTop3ZhiValidate(boolean showTips) {
		boolean checkRes = true;

		// A manual front-three bet needs exactly one ball in each of the three positions.
		if (!rand.isSelected()) {
			if (ballspanel_baiwei.getSelectedQuality() != 1
					|| ballspanel_shiwei.getSelectedQuality() != 1
					|| ballspanel_gewei.getSelectedQuality() != 1) {
				Utils.showTipDialog(this, getString(R.string.errtips),
						getString(R.string.bet_fucai3d_err01));
				checkRes = false;
				return checkRes;
			}
		}

		// Same cap of 10000 as the optional mode; a manual bet counts 1, so only the multiplier
		// can push it over.
		if (getTop3ZhiLotteryCount() > 10000) {
			Utils.showTipDialog(this, getString(R.string.errtips),
					getString(R.string.bet_all_err01));
			checkRes = false;
		}

		return checkRes;
	}

	/**
	 * 获取当前投注注数
	 */
	protected int getLotteryCount() {
		int count = 0;

		switch (index) {
		case 0:
			count = getOptionalLotteryCount();
			break;
		case 1:
			count = getTop3ZhiLotteryCount();
			break;
		default:

			break;
		}
		return count;
	}

	private int getOptionalLotteryCount() {
		int lotteryCount = 0;

		// Random mode counts the random bets; manual mode asks LotteryMath with 1 and the number
		// of picked balls. The result is multiplied by the multiplier box, so 4 bets at multiplier
		// 3 give 12.
		if (rand.isSelected()) {
			lotteryCount = rand.getCurrentValue();
		} else {
			lotteryCount = LotteryMath.getComposeCount(1, this.ballspanel
					.getSelectedQuality());
		}

		return lotteryCount * multi.getCurrentValue();
	}

	private int getTop3ZhiLotteryCount() {
		int lotteryCount = 0;

		// Random mode starts from the random count, and the panels are empty then because the
		// random handler cleared them.
		if (rand.isSelected()) {
			lotteryCount = rand.getCurrentValue();
		}

		// One ball in every position makes exactly one bet, so with multiplier 3 the result is 3;
		// with nothing picked and random off it stays 0.
		if (this.ballspanel_baiwei.getSelectedQuality() > 0
				&& this.ballspanel_shiwei.getSelectedQuality() > 0
				&& this.ballspanel_gewei.getSelectedQuality() > 0) {
			lotteryCount = 1;
		}

		return lotteryCount * multi.getCurrentValue();
	}

	/**
	 * 点击确认投注按钮，显示提示框
	 */
	public void onConfirm() {
		
		// Without draw data from doRealTime there is nothing to bet on, so confirmation is
		// skipped.
		if(realTimeEntityList == null || realTimeEntityList.size() <=0 ){
			return;
		}
		
		// The base confirmation step runs first, and the random bets are then appended to showInfo
		// after it.
		super.onConfirmGame();
		if (rand != null && rand.isSelected()) {// 随机事件
			// Fresh random numbers are drawn on every confirmation, replacing any earlier set, and
			// each bet adds one line.
			rand_vec = getRandVec(rand.getCurrentValue());
			showInfo.append(getString(R.string.bet_random_str));
			for (int i = 0; rand_vec != null && i < rand_vec.size(); i++) {
				String str = rand_vec.get(i);
				showInfo.append(str).append("\n");
			}
		}

	}

	/**
	 * Draws count random bets through LotteryMath; the two modes differ only in the second
	 * argument, 1 for optional and 3 for front-three, the same as the type field 1 or 3 in their
	 * bet plans.
	 */
	protected Vector<String> getRandVec(int count) {

		Vector<String> vec = null;

		switch (index) {
		case 0:
			vec = LotteryMath.getSportsLotteryRandomValues(count, 1, 1, 11);
			break;
		case 1:
			vec = LotteryMath.getSportsLotteryRandomValues(count, 3, 1, 11);
			break;
		default:
			break;
		}

		return vec;
	}

	/**
	 * 获取投注计划单，各字段以"|"分隔，多注以";"分隔
	 */
	protected String getBetPlan() {
		String plan = null;

		switch (index) {
		case 0:
			plan = getOptionalBetPlan();
			break;
		case 1:
			plan = getTop3ZhiBetPlan();
			break;
		default:
			break;
		}

		return plan;
	}

	/**
	 * Manual plan: the picks from vector2String, then the fields 1 and 1, then the count without
	 * the multiplier; getLotteryCount includes it, so dividing gives the base back, e.g. 12 / 3 =
	 * 4, while the multiplier itself is sent separately to reqVBet.
	 */
	private String getOptionalBetPlan() {
		StringBuffer sb = new StringBuffer();

		if (!rand.isSelected()) {
			sb.append(vector2String(ballspanel.getSelectedBalls(), ",", true));
			sb.append("|1|").append("1").append("|");
			sb.append(getLotteryCount() / multi.getCurrentValue());
		} else {
			// 随机模式
			if (rand_vec == null) {
				// Random mode with no drawn bets yields an empty plan.
				return sb.toString();
			}

			// Each random bet becomes its own entry with a count of 1, entries are joined by ';',
			// and the last separator is removed afterwards.
			for (int i = 0; i < rand_vec.size(); i++) {
				sb.append(rand_vec.get(i)).append("|1|").append("1")
						.append("|1");
				sb.append(";");
			}
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	/**
	 * Front-three plan: the hundreds, tens and units picks joined by commas, then type 3 and 1,
	 * then the base count, which is 1 for a valid manual bet.
	 */
	private String getTop3ZhiBetPlan() {
		StringBuffer sb = new StringBuffer();

		if (!rand.isSelected()) {
			sb.append(vector2String(ballspanel_baiwei.getSelectedBalls(), ",",
					true)).append(",");
			sb.append(vector2String(ballspanel_shiwei.getSelectedBalls(), ",",
					true)).append(",");
			sb.append(vector2String(ballspanel_gewei.getSelectedBalls(), ",",
					true));
			sb.append("|");
			sb.append("3|1|");
			sb.append(getLotteryCount() / multi.getCurrentValue());
		} else {
			// 随机模式
			if (rand_vec == null) {
				return sb.toString();
			}

			// One entry per random bet ending in '|3|1|1', joined by ';' with the last separator
			// removed.
			for (int i = 0; i < rand_vec.size(); i++) {
				sb.append(rand_vec.get(i)).append("|3|1|1");
				sb.append(";");
			}
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	/**
	 * 界面上投注内容部分的初始化
	 */
	protected void initContent() {
		// A freshly loaded layout starts at zero bets and zero points.
		setStatus(0);
	}

	protected void initMenu() {
		// The menu button opens the return, help and cancel list, with the help screen as the
		// target.
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMenuList(Activity11s5.this, ActivityHelpinfo.class);
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validation shows its tips and the draw list must be loaded; onConfirm fills
				// showInfo before the dialog reads it, and only the positive button sends the bet.
				if (checkValidate(true) && realTimeEntityList != null
						&& realTimeEntityList.size() > 0) {
					// 注单确认
					onConfirm();
					AlertDialog.Builder builder = new AlertDialog.Builder(
							Activity11s5.this);
					builder.setTitle(getString(R.string.bet_confirm));
					builder.setMessage(showInfo.toString());
					builder.setPositiveButton(getString(R.string.OK),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									doSomething(Activity11s5.this);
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

	/**
	 * 登录成功返回后继续投注
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Utils.println("onActivityResult:", "start");
		// CMD_LOGIN is the request code used when doSomething opens the login screen. After a
		// successful login the bet is sent again.
		if (requestCode == CMD_LOGIN
				&& resultCode == RESULT_OK) {
			Utils.println("doSomething=", "running");
			// Resends with the same plan and rand_vec as the confirmation shown before the login.
			doSomething(this);
		}
	}

	/**
	 * 游戏投注操作，未登录时先跳转到登录界面
	 */
	@Override
	protected void doSomething(final Context context) {
		// Users who are not logged in go to the login screen first, and onActivityResult resends
		// once that succeeds.
		if (Utils.isLogin()) {
			final Dialog progressDialog = ProgressDialog.show(context, this
					.getString(R.string.progress_view_title), this
					.getString(R.string.progress_view_bet_message));

			// The Handler is bound to the calling thread, which is the UI thread for the dialog
			// button and activity-result callers, so the reply handling below runs there and may
			// update views.
			final Handler handler = new Handler();
			final Runnable run = new Runnable() {
				public void run() {
					// responseTmp is set just before on the same thread; the reply's prefix picks
					// the outcome, and null or an unknown prefix is shown as a connection failure.
					progressDialog.dismiss();
					if (responseTmp == null) {
						// 网络连接失败！
						Utils.showTipDialog(Activity11s5.this, Activity11s5.this
								.getString(R.string.errtips), Activity11s5.this
								.getString(R.string.connfailed));
					} else if (responseTmp.startsWith("01")) {
						Utils.showTipDialog(Activity11s5.this, Activity11s5.this
								.getString(R.string.tipstitle), Activity11s5.this
								.getString(R.string.bet_failed01));
					} else if (responseTmp.startsWith("02")) {
						Utils.showTipDialog(Activity11s5.this, Activity11s5.this
								.getString(R.string.tipstitle), Activity11s5.this
								.getString(R.string.bet_failed02));
					} else if (responseTmp.startsWith("20")) {
						// 会话超时
						doSessionTimeout();
					} else if (responseTmp.startsWith("00")) {// 进行处理
						// A success reply is split with the response separator into the status
						// token, the available balance parsed as a double and the points parsed as
						// an int; both go into the shared user entity and the success text.
						StringTokenizer st = new StringTokenizer(responseTmp,
								UtilsLottery.getResponseSeprator());
						st.nextToken();// 00
						StringBuffer sb = new StringBuffer();
						sb.append(Activity11s5.this.getString(R.string.bet_success)).append("\n");
						String tmp = st.nextToken();
						Utils.getUserEntity().setAvailableBalance(Double
								.parseDouble(tmp));
						sb.append(Activity11s5.this.getString(R.string.account_accountdetail_available))
								.append(":").append(tmp).append("\n");
						tmp = st.nextToken();
						Utils.getUserEntity().setPoints(Integer.parseInt(tmp));
						sb.append(Activity11s5.this.getString(R.string.account_accountdetail_points))
								.append(":").append(tmp).append("\n");
						// Reloading the current mode's layout clears all picks and the random box
						// once the bet is placed.
						switch (index) {
						case 0:
							init_Optional_Module();
							break;
						case 1:
							init_Top3_zhi_Modele();
							break;
						default:
							break;
						}

						Utils.showTipDialog(Activity11s5.this, Activity11s5.this
								.getString(R.string.tipstitle), sb.toString());
					} else {
						// 其他未知反馈！
						Utils.showTipDialog(Activity11s5.this, Activity11s5.this
								.getString(R.string.errtips), Activity11s5.this
								.getString(R.string.connfailed));
					}
				}
			};

			new Thread() {
				@Override
				public void run() {
					// The network call runs off the UI thread with the lottery code from prop, the
					// plan and the multiplier as a string, and the reply is handed back through
					// the handler.
					INetLottery i = (INetLottery) NetFactory
							.create("INetLottery");
					final String reply = i.reqVBet(prop.getProperty("_11s5code"),
							getBetPlan(), String.valueOf(multi
									.getCurrentValue()));
					Utils.println("response=", reply == null ? "null"
							: reply);
					handler.post(new Runnable() {
						public void run() {
							responseTmp = reply;
							run.run();
						}
					});
				}
			}.start();
		} else {
			Intent in_login = new Intent(context, ActivityLogin.class);
			startActivityForResult(in_login, CMD_LOGIN);
		}
	}

	/**
	 * 请求游戏实时信息
	 */
	@Override
	public void doRealTime(final Context context) {
		// The reply comes back through handler2 and is checked by prefix: null or unknown means
		// connection failure, '01' means no real-time data, and '00' is parsed.
		final Runnable run = new Runnable() {
			public void run() {
				if (responseTmp == null) {
					// 网络连接失败！
					Utils.showTipDialog(context, Activity11s5.this
							.getString(R.string.errtips), Activity11s5.this
							.getString(R.string.connfailed));
				} else if (responseTmp.startsWith("01")) {
					// 服务器暂时无法提供时时数据
					Utils.showTipDialog(context, Activity11s5.this
							.getString(R.string.tipstitle), Activity11s5.this
							.getString(R.string.shishisearchfailed));
				} else if (responseTmp.startsWith("00")) {
					// 收到数据，进行处理
					Utils.println("responseTmp=", responseTmp == null ? "null"
							: responseTmp);
					realTimeResponseEntity = RealTimeResponseDAO
							.parseResponse(responseTmp);
					if (realTimeResponseEntity != null) {
						Utils.println("realTimeResponseEntity ===",
								realTimeResponseEntity.toString());
						
						List<RealTimeResponseEntity.RealTimeEntity> temp = realTimeResponseEntity
								.getRealTimeEntityList();
						realTimeEntityList = temp;
						// The countdown is the first draw's end time minus the server time from
						// the same reply, so the device clock plays no part in it.
						timeCountDown = (int) (temp.get(0).getEndTime() - realTimeResponseEntity
								.getServerTime());
						
						// 更新头部显示
						initHeader();
						
						// A cancelled Timer cannot be scheduled again, so the old one is stopped
						// and a new daemon timer is created, which keeps only one task ticking.
						if (timer != null) {
							timer.cancel();
						}
						timer = new Timer(true);
						task = new TimerTask() {
							@Override
							public void run() {
								Utils.println("timedown=", String
										.valueOf(timeCountDown));
								Message message = new Message();
								// Each second sends what 1 while time remains and what 2 once the
								// countdown is 0 or below; handler2 decides what each one does.
								message.what = timeCountDown <= 0 ? 2 : 1;
								handler2.sendMessage(message);
							}
						};
						timer.schedule(task, 0, 1000); // 1s
					} else {
						// 其他未知反馈！
						Utils.showTipDialog(context, Activity11s5.this
								.getString(R.string.errtips), Activity11s5.this
								.getString(R.string.connfailed));
					}
				} else {
					// 其他未知反馈！
					Utils.showTipDialog(context, Activity11s5.this
							.getString(R.string.errtips), Activity11s5.this
							.getString(R.string.connfailed));
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				INetLottery i = (INetLottery) NetFactory.create("INetLottery");
				// clientDateStamp records the request time and is sent along with the request.
				clientDateStamp = System.currentTimeMillis();
				final String reply = i.reqRealTimeInfo(String.valueOf(clientDateStamp),
						prop.getProperty("_11s5code"));
				Utils.println("response=", reply == null ? "null"
						: reply);
				handler2.post(new Runnable() {
					public void run() {
						responseTmp = reply;
						run.run();
					}
				});
			}
		}.start();
	}

	/**
	 * 获取当前Activity对象
	 * 
	 * @return 当前Activity对象
	 */
	protected Activity getActivity() {
		return this;
	}

	/**
	 * 获取执行环境
	 * 
	 * @return 执行环境
	 */
	protected Context getContext() {
		return this;
	}

	/**
	 * 菜单列表，点击MENU按钮后调用
	 * 
	 * @param context
	 *            上下文
	 * @param toActivity
	 *            跳转到Activity
	 */
	protected void showMenuList(final Context context, final Class toActivity) {
		// Menu items by position: 0 closes this screen, 1 opens toActivity with the extra btncode
		// set to 550, and 2 only dismisses the dialog.
		final String[] menu = { getString(R.string.RETURN), getString(R.string.HELP),
				getString(R.string.CANCEL), };
		AlertDialog.Builder builder = new AlertDialog.Builder(Activity11s5.this);
		builder.setTitle(R.string.MENU);
		builder.setItems(menu, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					finish();
					break;

				case 1: {
					Intent in = new Intent(context, toActivity);
					in.putExtra("btncode", 550);// 增加传递过去的值
					startActivity(in);
				}
					break;

				case 2:
					dialog.dismiss();
					break;
				}
			}
		});
		builder.show();
	}

	/**
	 * 设置投注注数和积分显示
	 */
	protected void setStatus(int lotteryCount) {
		StringBuffer sb = new StringBuffer();
		sb.append(getString(R.string.bet_status_str1)).append(lotteryCount)
				.append("  ");
		// Points are shown as twice the count, which already includes the multiplier: 6 bets show
		// 12 points.
		sb.append("积分").append(lotteryCount * 2);
		status.setText(sb.toString());
	}
}
