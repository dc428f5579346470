/*
 * Drives the game-card order screen end to end. A test picks a product, an area and a server on
 * list screens that the index starts for a result, chooses a face value and a quantity on two
 * spinners, types the account twice and confirms. It then logs in and pays on the detail screen,
 * either from the balance or by another payment. pick and login share one pattern: wait for a
 * recorded start for a result, build that screen from its intent, act on it, pass its result back,
 * then idle the main looper. confirm presses the positive button of the next alert and returns its
 * text. Balances are set on the server's account objects, and checks later read what the server
 * changed.
 */
package com.zenrodor.app.gamecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.zenrodor.AppTestBase;
import com.zenrodor.Home;
import com.zenrodor.R;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.pay.PayFail;
import com.zenrodor.app.pay.PayOther;
import com.zenrodor.app.pay.PaySuccess;
import com.zenrodor.stub.StubServer.Account;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Game cards and QQ items: product, face value, quantity, area and server, account twice, then the balance or another payment. */
public class GameCardTest extends AppTestBase {

	/**
	 * Static so that user names stay distinct across the per-test instances JUnit creates.
	 */
	private static int users;

	@Test
	public void gameCardPaidFromTheBalanceAfterLoggingIn() throws Exception {
		Account u = newUser(50);
		ActivityGameIndex index = gameIndex();
		click(index, R.id.gamename);
		pick(index, 0); // 魔兽世界
		chooseGoods(index, 1, 2); // 10元点卡 at 9.5, three of them
		assertEquals("9.5元", text(index, R.id.price));
		// Payment is unit price times quantity: 9.5 × 3 = 28.5, where quantity index 2 means
		// three.
		assertEquals("28.5元", text(index, R.id.payment));
		click(index, R.id.gameArea);
		pick(index, 0);
		assertEquals("游戏大区：", text(index, R.id.gameAreaTitle));
		assertEquals("一区（电信）", text(index, R.id.gameArea));
		click(index, R.id.gameserver);
		pick(index, 1);
		type(index, R.id.gameNum, "hero01");
		// The padded repeat is accepted and the detail shows hero01, so the two entries are
		// compared without surrounding spaces.
		type(index, R.id.confirmGame, " hero01 ");
		click(index, R.id.confirm);
		login(index, u);
		ActivityGameDetail detail = next(index, ActivityGameDetail.class);
		assertEquals("魔兽世界10元点卡", text(detail, R.id.gamename));
		assertEquals("10元", text(detail, R.id.value));
		assertEquals("3", text(detail, R.id.num));
		assertEquals("一区（电信）", text(detail, R.id.area));
		assertEquals("奥蕾莉亚", text(detail, R.id.server));
		assertEquals("hero01", text(detail, R.id.account));
		assertEquals("28.5元", text(detail, R.id.payment));
		assertEquals("50.0元", text(detail, R.id.balance));
		assertTrue(detail.findViewById(R.id.balancepay).isEnabled());
		click(detail, R.id.balancepay);
		next(detail, PaySuccess.class);
		// 50 − 28.5 leaves 21.5 on the server's account.
		assertEquals(21.5, u.balance, 0.001);
		assertEquals("18", u.records.get(u.records.size() - 1)[1]);
		// a Q币 order after it carries no area or server of that game
		click(index, R.id.qqRecharge);
		click(index, R.id.gamename);
		pick(index, 0);
		chooseGoods(index, 0, 0);
		type(index, R.id.qqNum, "10001234");
		type(index, R.id.confirmQQ, "10001234");
		click(index, R.id.confirm);
		ActivityGameDetail qq = next(index, ActivityGameDetail.class);
		assertEquals(View.GONE, qq.findViewById(R.id.gameArea).getVisibility());
		assertEquals(View.GONE, qq.findViewById(R.id.gameServer).getVisibility());
	}

	@Test
	public void qqCoinsOverTheBalanceGoToOtherPayments() throws Exception {
		Account u = newUser(10);
		ActivityGameIndex index = gameIndex();
		click(index, R.id.qqRecharge);
		assertEquals("充值项目名称：", text(index, R.id.gameNameTitle));
		click(index, R.id.gamename);
		pick(index, 0); // Q币
		chooseGoods(index, 0, 1); // 10个, two of them
		// 10 × 2 = 20.0, which is over the balance of 10 set above.
		assertEquals("20.0元", text(index, R.id.payment));
		type(index, R.id.qqNum, "10001234");
		type(index, R.id.confirmQQ, "10001234");
		click(index, R.id.confirm);
		login(index, u);
		ActivityGameDetail detail = next(index, ActivityGameDetail.class);
		assertEquals(View.GONE, detail.findViewById(R.id.gameArea).getVisibility());
		assertEquals("10001234", text(detail, R.id.account));
		// 20 over a balance of 10: no balance payment
		assertEquals(View.VISIBLE, detail.findViewById(R.id.notice).getVisibility());
		assertFalse(detail.findViewById(R.id.balancepay).isEnabled());
		click(detail, R.id.otherpay);
		// Other payment first places the order and confirms it in an alert, then opens the payment
		// screen.
		assertEquals("预下订单成功！", confirm());
		PayOther pay = next(detail, PayOther.class);
		assertEquals("订单金额：20.00元", text(pay, R.id.ordermoney));
		assertEquals(4, ((ListView) pay.findViewById(R.id.paytypelist)).getCount());
		// Placing the order leaves the balance untouched.
		assertEquals(10, u.balance, 0.001);
	}

	@Test
	public void aBalanceSpentElsewhereFailsThePayment() throws Exception {
		Account u = newUser(100);
		ActivityGameIndex index = gameIndex();
		click(index, R.id.gamename);
		pick(index, 2); // 盛大一卡通: no areas
		chooseGoods(index, 0, 0);
		assertEquals(View.GONE, index.findViewById(R.id.areaLL).getVisibility());
		type(index, R.id.gameNum, "sd2012");
		type(index, R.id.confirmGame, "sd2012");
		click(index, R.id.confirm);
		login(index, u);
		ActivityGameDetail detail = next(index, ActivityGameDetail.class);
		// Lowered only after the detail screen showed the balance of 100, so the balance button is
		// still offered but the payment fails.
		u.balance = 20;
		click(detail, R.id.balancepay);
		next(detail, PayFail.class);
		assertEquals(20, u.balance, 0.001);
	}

	@Test
	public void anotherAreaOrGameDropsTheServerAndAreaPickedBefore() throws Exception {
		Account u = newUser(100);
		ActivityGameIndex index = gameIndex();
		click(index, R.id.gamename);
		pick(index, 0); // 魔兽世界
		chooseGoods(index, 1, 0);
		click(index, R.id.gameArea);
		pick(index, 0);
		click(index, R.id.gameserver);
		pick(index, 1); // 奥蕾莉亚
		click(index, R.id.gameArea);
		pick(index, 1); // 二区（网通）, whose only server is 白银之手
		// Changing the area empties the server picked before.
		assertEquals("", text(index, R.id.gameserver));
		click(index, R.id.gamename);
		pick(index, 2); // 盛大一卡通: no areas
		// Goods are chosen again because the product changed.
		chooseGoods(index, 0, 0);
		type(index, R.id.gameNum, "sd2012");
		type(index, R.id.confirmGame, "sd2012");
		click(index, R.id.confirm);
		login(index, u);
		ActivityGameDetail detail = next(index, ActivityGameDetail.class);
		assertEquals(View.GONE, detail.findViewById(R.id.gameArea).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.gameServer).getVisibility());
	}

	@Test
	public void accountsAreCheckedAndMustMatch() throws Exception {
		ActivityGameIndex index = gameIndex();
		// With nothing chosen, the first check reached is the game.
		click(index, R.id.confirm);
		assertEquals("请选择游戏！", confirm());
		click(index, R.id.gamename);
		pick(index, 1); // 征途: areas without servers
		chooseGoods(index, 0, 0);
		click(index, R.id.confirm);
		// An area must be picked before any account check runs.
		assertEquals("请先选择游戏区服", confirm());
		click(index, R.id.gameArea);
		pick(index, 0);
		assertEquals("游戏区服：", text(index, R.id.gameAreaTitle));
		assertEquals(View.GONE, index.findViewById(R.id.serverLL).getVisibility());
		// Each row gives the account, its repeat and the alert expected; blanks count as empty.
		String[][] games = { { "", "", "游戏账号不能为空" }, { "zt01", " ", "确认游戏账号不能为空" },
				{ "zt01", "zt02", "您两次输入的游戏账号不同，请重新输入。" } };
		for (String[] g : games) {
			type(index, R.id.gameNum, g[0]);
			type(index, R.id.confirmGame, g[1]);
			click(index, R.id.confirm);
			assertEquals(g[2], confirm());
		}
		click(index, R.id.qqRecharge);
		click(index, R.id.gamename);
		pick(index, 0);
		chooseGoods(index, 0, 0);
		// Rules shown here: a leading zero, 4 digits and 11 digits are refused, 5 digits pass, and
		// the repeat must match.
		String[][] qq = { { " ", "", "QQ号码不能为空" }, { "01234567", "01234567", "请确认您输入了正确的QQ号码" },
				{ "1234", "1234", "请确认您输入了正确的QQ号码" }, { "12345678901", "12345678901", "请确认您输入了正确的QQ号码" },
				{ "12345", "", "确认QQ号码不能为空" }, { "12345", "12346", "您两次输入的QQ号码不同，请重新输入。" } };
		for (String[] q : qq) {
			type(index, R.id.qqNum, q[0]);
			type(index, R.id.confirmQQ, q[1]);
			click(index, R.id.confirm);
			assertEquals(q[2], confirm());
		}
		type(index, R.id.qqNum, "12345");
		type(index, R.id.confirmQQ, "12345");
		click(index, R.id.confirm);
		// With valid input and nobody logged in, confirming starts the login screen.
		assertEquals(ActivityLogin.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
	}

	private Account newUser(double balance) {
		Account u = server.register("game" + (++users) + "_" + System.currentTimeMillis() % 100000, "pass123", "13800000000");
		u.balance = balance;
		return u;
	}

	private static ActivityGameIndex gameIndex() throws Exception {
		Home home = start();
		click(home, R.id.fiveLL);
		return next(home, ActivityGameIndex.class);
	}

	/** Picks the row of the list screen the activity opened, and hands the activity its result. */
	private static void pick(Activity from, int row) throws Exception {
		ShadowActivity.IntentForResult asked = askedFor(from);
		// Built from the recorded intent so the list screen receives whatever the index passed it.
		final ActivityGameList list = Robolectric.buildActivity(ActivityGameList.class, asked.intent).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.listview);
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		// The result is read only after the list screen is finishing, that is once it has set it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.isFinishing();
			}
		});
		shadowOf(from).receiveResult(asked.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the goods of the chosen item, then picks a face value and a quantity. */
	private static void chooseGoods(final ActivityGameIndex index, int value, int quantity) throws Exception {
		final Spinner values = (Spinner) index.findViewById(R.id.value);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The values spinner has an adapter only once the goods have arrived; a progress
				// dialog still showing means a request is still out.
				return values.getAdapter() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog
						&& ShadowDialog.getLatestDialog().isShowing());
			}
		});
		// Waits out any request this selection starts before the quantity is set.
		values.setSelection(value, false);
		idleUntilAnswered();
		((Spinner) index.findViewById(R.id.num)).setSelection(quantity, false);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the looper until no request of the screen is under way. */
	private static void idleUntilAnswered() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// Only a showing progress dialog counts as a request under way; with none, this
				// returns at once.
				return !(d instanceof ProgressDialog && d.isShowing());
			}
		});
	}

	/** The screen the activity last started for a result (plain starts are kept there too, with code -1). */
	private static ShadowActivity.IntentForResult askedFor(final Activity from) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ShadowActivity.IntentForResult last = shadowOf(from).peekNextStartedActivityForResult();
				// Plain starts are recorded with request code -1, so this waits for a real start
				// for a result.
				return last != null && last.requestCode >= 0;
			}
		});
		ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
		// Drains the same start from the plain queue so a later next() skips it.
		shadowOf(from).getNextStartedActivity();
		return asked;
	}

	/** Logs the user in on the login screen the activity asked for, and hands it the result. */
	private static void login(Activity from, Account u) throws Exception {
		ShadowActivity.IntentForResult asked = askedFor(from);
		assertEquals(ActivityLogin.class.getName(), asked.intent.getComponent().getClassName());
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, asked.intent).setup().get();
		type(login, R.id.username_edit, u.userName);
		type(login, R.id.password_edit, "pass123");
		click(login, R.id.login_btn);
		// Dismisses the alert that a successful login shows before its result is read.
		confirm();
		shadowOf(from).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the alert the screen shows, confirms it and returns its text. */
	private static String confirm() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// Any showing alert that is not a progress dialog matches, so callers expect only
				// one at a time.
				return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
			}
		});
		Dialog d = ShadowDialog.getLatestDialog();
		click(d, DialogInterface.BUTTON_POSITIVE);
		// The text is read after the click; the dialog object still holds it.
		return message(d);
	}
}
