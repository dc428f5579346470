package com.zenrodor.app.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.zenrodor.AppTestBase;
import com.zenrodor.Home;
import com.zenrodor.R;
import com.zenrodor.app.lottery.common.ActivityLogin;
import com.zenrodor.app.lottery.record.DAO.LotRecordResponseDao;
import com.zenrodor.app.lottery.record.model.LotRecordResponseEntity;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.stub.StubServer;
import com.zenrodor.util.Utils;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the lottery tests: the hub, sign-in, ball picks, range boxes and the bet dialogs. */
public abstract class LotteryTestBase extends AppTestBase {

	private static int users;

	/** A user registered at the stand-in with this balance; the password is "abc123". */
	protected String user(double balance) {
		String name = "lot" + System.nanoTime() % 100000000 + (users++);
		server.register(name, "abc123", "13800000000").balance = balance;
		return name;
	}

	protected double balance(String name) {
		return server.accounts.get(name).balance;
	}

	/** Home, then its lottery tile, to the hub. */
	protected ActivityLotteryIndex hub() throws Exception {
		Home home = start();
		click(home, R.id.threeLL);
		return next(home, ActivityLotteryIndex.class);
	}

	/** Taps a tile of a grid where it shows and takes the screen it opens. */
	protected static <T extends Activity> T tile(Activity a, int grid, int position, Class<T> type) throws Exception {
		tapItem((GridView) a.findViewById(grid), position);
		return next(a, type);
	}

	/** Signs in on the lottery login screen. */
	protected static void signIn(String name) throws Exception {
		fill(Robolectric.buildActivity(ActivityLogin.class).setup().get(), name, "abc123");
	}

	/** Signs in on the login screen `from` opened for a result, and hands the result back. */
	protected static void signInFor(Activity from, String name) throws Exception {
		Intent asked = shadowOf(from).peekNextStartedActivity();
		Activity login = next(from, Class.forName(asked.getComponent().getClassName()).asSubclass(Activity.class));
		fill(login, name, "abc123");
		assertTrue(login.isFinishing());
		shadowOf(from).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		idle();
	}

	/** Types the name and password on a login screen and confirms its success tip. */
	protected static void fill(Activity login, String name, String password) throws Exception {
		type(login, R.id.username_edit, name);
		type(login, R.id.password_edit, password);
		click(login, R.id.login_btn);
		Dialog d = tip(null);
		assertEquals("登录成功", message(d));
		click(d, DialogInterface.BUTTON_POSITIVE);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a dialog other than `before` and the progress dialogs. */
	protected static AlertDialog tip(final Dialog before) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d != before && d.isShowing() && !(d instanceof ProgressDialog);
			}
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Taps the balls numbered so in a BallsPanel. */
	protected static void pick(Activity a, int panel, int... balls) {
		ViewGroup p = (ViewGroup) a.findViewById(panel);
		for (int n : balls) {
			ball(p, String.valueOf(n)).performClick();
		}
		idle();
	}

	private static View ball(ViewGroup g, String label) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			if (v instanceof Button && label.equals(((Button) v).getText().toString())) {
				return v;
			} else if (v instanceof ViewGroup && ball((ViewGroup) v, label) != null) {
				return ball((ViewGroup) v, label);
			}
		}
		return null;
	}

	/** Ticks a RangeBox and steps it up to the value. */
	protected static void range(Activity a, int box, int value) {
		View b = a.findViewById(box);
		b.findViewById(R.id.checkbox).performClick();
		for (int i = 1; i < value; i++) {
			b.findViewById(R.id.rightarrow).performClick();
		}
		idle();
	}

	/** Taps OK of a bet screen: the confirm dialog. */
	protected static AlertDialog confirm(Activity a, int ok) throws Exception {
		Dialog before = ShadowDialog.getLatestDialog();
		click(a, ok);
		return tip(before);
	}

	/** OK, then the confirm dialog's OK: the tip the reply gives. */
	protected static String bet(Activity a, int ok) throws Exception {
		AlertDialog c = confirm(a, ok);
		click(c, DialogInterface.BUTTON_POSITIVE);
		return message(tip(c));
	}

	/** Checks the tip of a successful bet: the text, then the balance and points the stand-in now holds. */
	protected void assertBetSuccess(String message) {
		StubServer.Account a = server.accounts.get(Utils.getUserEntity().getUserName());
		assertEquals("投注成功\n可用余额:" + String.format("%.2f", a.balance) + "\n可用积分:" + a.points + "\n", message);
	}

	/** The newest of the user's own bets, as the records give it. */
	protected static LotRecordResponseEntity.LotRecordEntity lastBet() {
		INetLottery net = (INetLottery) NetFactory.create("INetLottery");
		return LotRecordResponseDao.parseResponse(net.reqQueryTrans("01", "1")).getLotRecordEntityList().get(0);
	}
}
