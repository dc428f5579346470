/*
 * Base screen for placing a bet: subclasses supply the lottery code, the bet plan string, the bet
 * count and a UI refresh, and this class builds the header, the status line, the menu and the
 * confirm dialog around them. initPost takes the InitInfoEntity from the bundle,
 * getLotInitInfoEntity picks its entry for getLotCode, and the header and confirm text read the
 * term number and end date from that entry. Pressing ok runs checkValidate, then onConfirm fills
 * showInfo, and the dialog's positive button calls doSomething. doSomething sends the bet on a
 * worker thread and posts the handling of the reply back through a Handler. When the user is not
 * logged in, it opens the login screen instead and retries in onActivityResult.
 */
package com.zenrodor.app.communitygame.bet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.communitygame.common.BasicActivity;
import com.zenrodor.app.communitygame.help.ActivityHelpinfo;
import com.zenrodor.app.lottery.common.ActivityLogin;
import com.zenrodor.app.lottery.common.BallsPanel;
import com.zenrodor.app.lottery.common.MarqueeTextView;
import com.zenrodor.app.lottery.common.RangeBox;
import com.zenrodor.app.lottery.common.model.InitInfoEntity;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 抽象的下注专用Activity
 *
 */
public abstract class BetBasicActivity extends BasicActivity {

	/**
	 * Request code for the login screen; onActivityResult checks for it before retrying the bet.
	 */
	public static final int CMD_LOGIN = 65286;

	/**
	 * Raw server reply, written by the worker thread in doSomething and read by the Runnable it
	 * posts; null means no reply arrived.
	 */
	protected String responseTmp = null;

	protected Vector<Vector<Integer>> m_autoSelectRedballs;
	protected Vector<Vector<Integer>> m_autoSelectBlueballs;


	protected InitInfoEntity initInfoEntity = null;

	protected RangeBox rand = null;
	protected RangeBox multi = null;

	protected ImageButton menu = null;
	protected ImageButton ok = null;

	protected MarqueeTextView header = null;
	protected TextView status = null;
	/**
	 * 获得当前彩种有效信息，主要用当前彩种的期号、投注说明和投注截止时间
	 */
	protected InitInfoEntity.LotInitInfoEntity getLotInitInfoEntity() {
		InitInfoEntity.LotInitInfoEntity lotInitInfoEntity;

		if (initInfoEntity == null) {
			lotInitInfoEntity = null;
		} else {
			// The loop bound comes from getLotInitInfoNumber, not from the list's size. Any
			// exception in the lookup, such as an index past the end of the list or a null lot
			// type, gives null.
			try {

				int size = initInfoEntity.getLotInitInfoNumber();
				List<InitInfoEntity.LotInitInfoEntity> _list = initInfoEntity
						.getLotInitInfoList();

				for (int i = 0; i < size; i++) {
					lotInitInfoEntity = _list.get(i);
					if (lotInitInfoEntity.getLotType().equals(getLotCode())) {
						return lotInitInfoEntity;
					}
				}

				// No entry matches the current lottery code, which callers treat the same as
				// missing init info.
				return null;
			} catch (Exception e) {
				lotInitInfoEntity = null;
			}

		}

		return lotInitInfoEntity;
	}

	/**
	 * 用子类的Activity来实现此方法来获得当前子类的彩种代码（如：01）
	 */
	abstract protected String getLotCode();

	@Override
	protected void initPost() {
		super.initPost();
		// The "initInfo" extra is cast to InitInfoEntity. When it is absent the field stays null,
		// which checkValidate reports as a network failure and which leaves the header text
		// unchanged.
		initInfoEntity = (InitInfoEntity) this.bundle.get("initInfo");
	}

	@Override
	protected void initTitle() {

		InitInfoEntity.LotInitInfoEntity initInfo = getLotInitInfoEntity();

		if (initInfo != null) {

			StringBuffer sb = new StringBuffer();

			sb.append(getString(R.string.bet_title_str1))
					.append(initInfo.getTermNumber()).append(" ");
			sb.append(getString(R.string.bet_title_str2)).append(
					initInfo.getEndDate());

			// A header that is already scrolling is stopped before its text is replaced. init and
			// startScroll below run even when no lot info was found, so the old text scrolls
			// again.
			if (header.isStarting) {
				header.stopScroll();
				header.clearComposingText();
			}

			header.setText(sb.toString());
		}
		header.init(getWindowManager());
		header.startScroll();
	}

	/**
	 * Fails when init info is missing or the count is above LOTTERYQUALITYMAX; exactly 10000 bets
	 * still passes. With showTips false the check runs silently.
	 */
	protected boolean checkValidate(boolean showTips) {

		boolean ret = true;
		if (initInfoEntity == null) {
			ret = false;
			if (showTips) {
				Utils.showTipDialog(getContext(), "提示", "网络连接失败.");
			}
		} else if (getLotteryCount() > LOTTERYQUALITYMAX) {
			ret = false;
			if (showTips) {
				Utils.showTipDialog(getContext(), getString(R.string.errtips),
						getString(R.string.bet_all_err01));
			}
		}

		return ret;
	}

	@Override
	protected void initMenu() {
		menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showMenuList(getContext(), ActivityHelpinfo.class);
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (checkValidate(true)) {
					// This must run before setMessage because it rebuilds showInfo. Without lot
					// info, showInfo is left empty and the dialog has no message.
					onConfirm();
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getContext());
					builder.setTitle(getString(R.string.bet_confirm));
					builder.setMessage(showInfo.toString());

					builder.setPositiveButton(getString(R.string.OK),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									doSomething();
								}
							});
					builder.setNegativeButton(getString(R.string.CANCEL),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							});
					builder.show();
				}

			}
		});
	}

	private void showMenuList(final Context context, final Class toActivity) {
		String[] menu = new String[] { getString(R.string.RETURN),
				getString(R.string.HELP), getString(R.string.CANCEL) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.MENU);
		builder.setItems(menu, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case 0:
					finish();
					break;
				case 1: {
					Intent in = new Intent(context, toActivity);

					// The help screen gets a btncode chosen by lottery code: "00" gives 541, "05"
					// gives 544 and "57" gives 550. Any other code starts help without the extra.
					if (getLotCode() != null && getLotCode().equals("00")) {
						in.putExtra("btncode", 541);
					} else if (getLotCode() != null
							&& getLotCode().equals("05")) {
						in.putExtra("btncode", 544);
					} else if (getLotCode() != null
							&& getLotCode().equals("57")) {
						in.putExtra("btncode", 550);
					}

					startActivity(in);
					break;
				}
				case 2:
					dialog.dismiss();
					break;
				}
			}
		});
		builder.show();
	}

	/**
	 * Shows the bet count and its cost, for example 5 bets at PRICE 2 shows a cost of 10.
	 */
	protected void setStatus(int lotteryCount) {
		StringBuffer sb = new StringBuffer();
		sb.append(getString(R.string.bet_status_str1)).append(lotteryCount)
				.append("  ");
		sb.append(getString(R.string.bet_status_str2)).append(
				lotteryCount * PRICE);
		status.setText(sb.toString());
	}

	/**
	 * Both listeners recompute the status line from getLotteryCount, but only if a subclass
	 * attaches them to its panels and range boxes.
	 */
	protected BallsPanel.OnSelectedChangedListener mOnSelectedChangedListener = new BallsPanel.OnSelectedChangedListener() {
		public void onSelectedChanged(BallsPanel view) {
			setStatus(getLotteryCount());
		}
	};

	protected RangeBox.OnValueChangedListener mOnValueChangedListener = new RangeBox.OnValueChangedListener() {
		public void onValueChanged(RangeBox view, int value) {
			setStatus(getLotteryCount());
		}
	};

	public static final int PRICE = 2;

	/**
	 * Confirm text built by onConfirm or onConfirmGame and read by the ok button's dialog.
	 */
	protected StringBuffer showInfo = null;
	public static final int LOTTERYQUALITYMAX = 10000;

	protected void onConfirm() {
		showInfo = new StringBuffer();

		if (getLotInitInfoEntity() != null) {

			// getLotInitInfoEntity runs a fresh list lookup on each call, so it is called twice
			// here.
			InitInfoEntity.LotInitInfoEntity initinfo = getLotInitInfoEntity();

			showInfo = new StringBuffer();

			showInfo.append(getString(R.string.bet_title_str1))
					.append(initinfo.getTermNumber()).append("\n");
			showInfo.append(getString(R.string.bet_title_str2)).append(
					initinfo.getEndDate()).append("\n");
			showInfo.append(getString(R.string.bet_status_str1)).append(
					getLotteryCount()).append("\n");
			showInfo.append(getString(R.string.bet_status_str2)).append(
					getLotteryCount() * PRICE).append("\n");

			// 用户已经登录时，在确认费用的时候显示最新的账户余额
			showInfo.append(getString(R.string.bet_account_balance)).append(
					Utils.isLogin() ? UtilsLottery.formatFloat(Utils
							.getUserEntity().getAvailableBalance())
							: getString(R.string.user_status_logout)).append(
					"\n");
		}
	}

	/**
	 * Same layout as onConfirm, but it shows points: the cost line uses count times PRICE as
	 * points, and the available points take the place of the money balance.
	 */
	protected void onConfirmGame() {
		showInfo = new StringBuffer();

		if (getLotInitInfoEntity() != null) {

			InitInfoEntity.LotInitInfoEntity initinfo = getLotInitInfoEntity();

			showInfo = new StringBuffer();

			showInfo.append(getString(R.string.bet_title_str1))
					.append(initinfo.getTermNumber()).append("\n");
			showInfo.append(getString(R.string.bet_title_str2)).append(
					initinfo.getEndDate()).append("\n");
			showInfo.append(getString(R.string.bet_status_str1)).append(
					getLotteryCount()).append("\n");
			showInfo.append("积分:").append(getLotteryCount() * PRICE).append(
					"\n");
			showInfo.append("账户可用积分:").append(
					Utils.isLogin() ? (Utils.getUserEntity().getPoints())
							: (getString(R.string.user_status_logout))).append(
					"\n");
		}

	}

	/**
	 * With hasZero, single-digit values get a leading zero, so [3, 12] becomes "0312". A null
	 * vector gives null and an empty one gives "".
	 */
	protected String vector2String(Vector<Integer> vec, boolean hasZero) {
		if (vec != null) {

			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < vec.size(); i++) {
				int tmp = vec.get(i);

				if (hasZero && tmp < 10) {
					sb.append("0");
				}
				sb.append(tmp);
			}
			return sb.toString();
		}

		return null;
	}

	protected String vector2String(Vector<Integer> vec, String separator,
			boolean hasZero) {
		if (vec != null) {

			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < vec.size(); i++) {
				int tmp = vec.get(i);

				if (hasZero && tmp < 10) {
					sb.append("0");
				}

				sb.append(tmp);
				sb.append(separator);
			}

			// Removes one trailing character, so [3, 12] with "," and hasZero gives "03,12". On an
			// empty vector the length is 0 and deleteCharAt(-1) throws
			// StringIndexOutOfBoundsException.
			sb.deleteCharAt(sb.length() - 1);

			return sb.toString();
		}

		return null;
	}

	/**
	 * @param start
	 *            发生随机数的起始数
	 * @param end
	 *            发生随机数的结束数
	 * @return 随机数
	 */
	protected int getRandValue(int start, int end) {
		// Math.random()*10000 truncates to 0..9999, which is reduced modulo the range size and
		// shifted. For example start 1 and end 33 gives a value from 1 to 33.
		return (int) (Math.random() * 10000) % (end - start + 1) + start;
	}

	protected abstract String getBetPlan();

	protected abstract int getLotteryCount();

	protected abstract void freshUI();

	/**
	 * 引发交易的地方
	 */
	public void doSomething() {

		if (Utils.isLogin()) // 如果当前已经登录
		{

			// The progress dialog stays up until the posted Runnable dismisses it, whatever the
			// reply.
			final Dialog progressDialog2 = ProgressDialog.show(getContext(),
					getString(R.string.progress_view_title),
					getString(R.string.progress_view_bet_message));

			// Created on the calling thread, so the posted Runnable runs there and can touch
			// dialogs and views.
			final Handler handler = new Handler();

			final Runnable run = new Runnable() {

				public void run() {
					progressDialog2.dismiss();

					// Reply prefixes: null or an unknown prefix shows a connection failure, "01"
					// and "02" show their own failure texts, "20" handles a session timeout and
					// "00" means success.
					if (responseTmp == null) {
						Utils.showTipDialog(getContext(),
								getString(R.string.errtips),
								getString(R.string.connfailed));
					} else if (responseTmp.startsWith("01")) {
						Utils.showTipDialog(getContext(),
								getString(R.string.tipstitle),
								getString(R.string.bet_failed01));
					} else if (responseTmp.startsWith("02")) {
						Utils.showTipDialog(getContext(),
								getString(R.string.tipstitle),
								getString(R.string.bet_failed02));
					} else if (responseTmp.startsWith("20")) {
						doSessionTimeout();
					} else if (responseTmp.startsWith("00")) {

						// A success reply is split on the response separator. The first token is
						// the status, the second is the new available balance and the third is the
						// points. Both values are stored on the user entity before freshUI runs.
						StringTokenizer tokenizer = new StringTokenizer(
								responseTmp, UtilsLottery.getResponseSeprator());

						tokenizer.nextToken();

						StringBuffer sb = new StringBuffer();

						sb.append(getString(R.string.bet_success)).append("\n");
						String token = tokenizer.nextToken();

						Utils.getUserEntity().setAvailableBalance(
								Double.parseDouble(token));
						sb.append(
								getString(R.string.account_accountdetail_available))
								.append(":").append(token).append("\n");
						token = tokenizer.nextToken();
						Utils.getUserEntity().setPoints(Integer.parseInt(token));
						sb.append(
								getString(R.string.account_accountdetail_points))
								.append(":").append(token).append("\n");

						freshUI();

						Utils.showTipDialog(getContext(),
								getString(R.string.tipstitle),
								sb.toString());
					} else {
						Utils.showTipDialog(getContext(),
								getString(R.string.errtips),
								getString(R.string.connfailed));
					}
				}

			};

			new Thread() {

				public void run() {

					INetLottery i = (INetLottery) NetFactory
							.create("INetLottery");
					// The multiplier comes from the multi range box, which a subclass must assign
					// before a bet is sent.
					responseTmp = i.reqVBet(getLotCode(), getBetPlan(),
							String.valueOf(multi.getCurrentValue()));

					Utils.println("response=", responseTmp == null ? "null"
							: responseTmp);

					handler.post(run); // update the UI when operate end;
				}

			}.start();

		} else // 当前为未登录状态
		{
			// Not logged in: the bet resumes only after login returns through onActivityResult.
			Intent in_login = new Intent(getContext(), ActivityLogin.class);
			startActivityForResult(in_login, CMD_LOGIN);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Utils.println("onActivityResult:", "start");

		// A cancelled login or any other request code leaves the bet unsent.
		if (requestCode == CMD_LOGIN && resultCode == RESULT_OK) {
			doSomething(); // 登录成功后完成交易
		}

	}

}
