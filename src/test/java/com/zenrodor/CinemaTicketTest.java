/*
 * Tests buying cinema tickets from Home's cinema tile against the test server's movies, cinemas
 * and showtimes: listing and changing city, a movie's cinemas and showtimes, a cinema's movies by
 * day, paying with the balance or another way, the saved history, help and the bottom menu bar.
 * Many views on these screens are built in code and have no ids, so helpers walk the window's view
 * tree depth first and find views by the start of their text (find, all), by class (child) or by
 * background resource (byBackground). entry, showtimesOfMovie and buyInfo follow the usual way to
 * a screen, and login registers a new account with a chosen balance and completes the login screen
 * that paying opened.
 */
package com.zenrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrodor.app.cinema.activity.BuyInfoActivity;
import com.zenrodor.app.cinema.activity.CinemaDateActivity;
import com.zenrodor.app.cinema.activity.CinemaEntryOfMovie;
import com.zenrodor.app.cinema.activity.CinemaHelpActivity;
import com.zenrodor.app.cinema.activity.CinemaIntroActivity;
import com.zenrodor.app.cinema.activity.MovieIntroActivity;
import com.zenrodor.app.cinema.activity.MovieListActivity;
import com.zenrodor.app.cinema.activity.OrderFromActivity;
import com.zenrodor.app.cinema.activity.SelectCinemaActivity;
import com.zenrodor.app.cinema.data.CinemaData;
import com.zenrodor.app.cinema.view.BottomMenuBar;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.pay.PayFail;
import com.zenrodor.app.pay.PayOther;
import com.zenrodor.app.pay.PaySuccess;
import com.zenrodor.app.usercenter.ActivityUserCenterIndex;
import com.zenrodor.stub.StubServer.Account;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Cinema tickets from the Home tile: movies of a city, a movie's cinemas and showtimes, a
 * cinema's movies, buying with the balance or another way, help and the menu bar.
 */
public class CinemaTicketTest extends AppTestBase {

	/**
	 * Static, so it keeps counting across tests in this JVM and each registered name (cinema1,
	 * cinema2, …) differs.
	 */
	private static int users;

	@Test
	public void moviesOfTheCityAndChangingCity() throws Exception {
		CinemaEntryOfMovie e = entry();
		assertEquals("北京电影兑换券", text(e, R.id.cinema_title));
		// the gallery starts on the middle poster of 春天的约定, 星河远航, 老街故事
		assertNotNull(find(e, "星河远航"));
		assertNotNull(find(e, "陈强"));
		click(e, R.id.cinema_change_city);
		// The city picker fills in after a load, so the test waits for it.
		waitFor(shown(e, "全部城市"));
		assertNull("no frequent cities yet", find(e, "常去的城市"));
		// only back closes the picker
		e.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertNotNull(find(e, "全部城市"));
		// find returns the city's text view, and clicking it picks the city.
		find(e, "上海").performClick();
		// 上海 shows 星河远航, 老街故事, 追风少年
		waitFor(shown(e, "老街故事"));
		assertEquals("上海电影兑换券", text(e, R.id.cinema_title));
		assertNotNull(find(e, "周平"));
		assertNull(find(e, "全部城市"));
		// a cancelled wait for another city goes back to the city the screen shows
		click(e, R.id.cinema_change_city);
		waitFor(shown(e, "全部城市"));
		find(e, "广州").performClick();
		// Cancels the wait for 广州; idling then runs what the cancel posted.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("上海电影兑换券", text(e, R.id.cinema_title));
		assertNull(find(e, "全部城市"));
	}

	@Test
	public void movieDetailThenCinemaThenShowtimes() throws Exception {
		CinemaDateActivity d = showtimesOfMovie();
		assertNotNull(find(d, "北京影院放映场次"));
		assertNotNull(find(d, "您选择的影院：星光影院"));
		assertNotNull(find(d, "10:30"));
		assertNotNull(find(d, "17:30"));
	}

	@Test
	public void cinemaThenItsMoviesByDay() throws Exception {
		CinemaEntryOfMovie e = entry();
		// Button 2 switches this same screen to the cinema list, so no activity is started and
		// idling the looper is enough.
		menuBar(e).getButton(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(find(e, "星光影院"));
		assertNull("only buyable cinemas", find(e, "红星剧场"));
		find(e, "长安影城").performClick();
		MovieListActivity list = next(e, MovieListActivity.class);
		assertNotNull(find(list, "春天的约定"));
		assertNotNull(find(list, "星河远航"));
		assertNull(find(list, "老街故事"));
		// Index 1 of getDateString() is the day after the first tab.
		find(list, new CinemaData().getDateString()[1]).performClick();
		// Checked with no wait, so the day switch must update the list during the click itself.
		assertNull(find(list, "星河远航"));
		// the name sits in the item's right column
		((View) find(list, "老街故事").getParent().getParent()).performClick();
		CinemaDateActivity d = next(list, CinemaDateActivity.class);
		assertNotNull(find(d, "您选择的影片：老街故事（影片介绍）"));
		assertNotNull(find(d, "20:00"));
	}

	@Test
	public void showtimesSwitchCinemaAndDayAndCinemaIntro() throws Exception {
		CinemaDateActivity d = showtimesOfMovie();
		// Tapping the selected-cinema line opens a cinema chooser on this same screen.
		find(d, "您选择的影院：星光影院").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		find(d, "长安影城").performClick();
		// The showtimes reload for the new cinema, so the test waits for 12:00.
		waitFor(shown(d, "12:00"));
		assertNull(find(d, "10:30"));
		// 长安影城 does not show 星河远航 tomorrow
		find(d, new CinemaData().getDateString()[1]).performClick();
		assertNotNull(find(d, "对不起，\n本影院暂无您选择的影片放映"));
		assertNull(find(d, "12:00"));
		// With no showtime there, the buy button shows a toast instead of opening the next screen.
		byBackground(d, R.drawable.cinema_local).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("本影院暂无您选择的影片放映"));
		byBackground(d, R.drawable.cinema_cinema_intro).performClick();
		CinemaIntroActivity intro = next(d, CinemaIntroActivity.class);
		assertNotNull(find(intro, "联系电话：010-65550101"));
		assertNotNull(find(intro, "地址：东城区长安街1号"));
	}

	@Test
	public void buyWithTheBalance() throws Exception {
		BuyInfoActivity b = buyInfo();
		type(b, "13812345678");
		((Spinner) child(b, Spinner.class)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(find(b, "实际价格：70元"));
		TextView city = find(b, "所在城市：北京");
		// The city line is drawn in gray.
		assertEquals(b.getResources().getColor(R.color.gray), city.getCurrentTextColor());
		byBackground(b, R.drawable.cinema_pay).performClick();
		// Nobody is logged in, so paying opens the login screen; login answers it with an account
		// holding 100.
		Account u = login(b, 100);
		OrderFromActivity o = next(b, OrderFromActivity.class);
		assertNotNull(find(o, "购买数量：2"));
		assertNotNull(find(o, "100.0元\n100.0元"));
		byBackground(o, R.drawable.cinema_payments).performClick();
		next(o, PaySuccess.class);
		// The purchase is charged to the balance: 100 − 70 = 30.
		assertEquals(30.0, u.balance, 0.001);
		// A new CinemaData reads back what the purchase saved: the city 北京 and cinema id 101.
		CinemaData saved = new CinemaData();
		saved.setCityNamesHistory(o);
		saved.setCinemaIdsHistory(o, "北京");
		assertEquals(Arrays.asList("北京"), saved.getCityNamesHistory());
		assertEquals(Arrays.asList(101L), saved.getCinemaIdsHistory());
	}

	@Test
	public void buyAnotherWayListsThePayTypes() throws Exception {
		BuyInfoActivity b = buyInfo();
		type(b, "15912345678");
		byBackground(b, R.drawable.cinema_pay).performClick();
		// A balance of 0 cannot cover one ticket at 35.
		Account u = login(b, 0);
		OrderFromActivity o = next(b, OrderFromActivity.class);
		assertNotNull("balance short", find(o, "账户余额不足，您可以选择其他支付方式。"));
		// The disabled balance button starts no screen.
		byBackground(o, R.drawable.zenrodor_v3_balance_btn_disable).performClick();
		assertNull(shadowOf(o).getNextStartedActivity());
		byBackground(o, R.drawable.cinema_other_of_payments).performClick();
		PayOther p = next(o, PayOther.class);
		assertEquals("订单金额：35元", text(p, R.id.ordermoney));
		assertEquals(4, ((ListView) p.findViewById(R.id.paytypelist)).getAdapter().getCount());
		// Listing other pay types charges nothing.
		assertEquals(0.0, u.balance, 0.001);
	}

	@Test
	public void balanceSpentMeanwhileGivesPayFail() throws Exception {
		BuyInfoActivity b = buyInfo();
		type(b, "13812345678");
		byBackground(b, R.drawable.cinema_pay).performClick();
		Account u = login(b, 50);
		OrderFromActivity o = next(b, OrderFromActivity.class);
		// Lowered after the order screen showed 50, so paying 35 from 20 fails and the balance is
		// left as it was.
		u.balance = 20;
		byBackground(o, R.drawable.cinema_payments).performClick();
		next(o, PayFail.class);
		assertEquals(20.0, u.balance, 0.001);
	}

	@Test
	public void phoneCheckAndTicketTotal() throws Exception {
		BuyInfoActivity b = buyInfo();
		// The spinner starts at position 0, one ticket.
		assertNotNull("one ticket at first", find(b, "实际价格：35元"));
		((Spinner) child(b, Spinner.class)).setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		// Position 4 means five tickets: 5 × 35 = 175.
		assertNotNull(find(b, "实际价格：175元"));
		Dialog tip = null;
		// Each bad number: 10 digits, a 148 prefix and 12 digits. dialogAfter(tip) waits for a
		// dialog other than the last one, so each round checks its own; dismiss closes it without
		// confirming.
		for (String bad : new String[] { "1381234567", "14812345678", "138123456789" }) {
			type(b, bad);
			byBackground(b, R.drawable.cinema_pay).performClick();
			tip = dialogAfter(tip);
			assertEquals("您输入的号码有误！请输入正确的电话号码！", message(tip));
			tip.dismiss();
		}
		assertNull(shadowOf(b).getNextStartedActivity());
		// Spaces around the number and a leading 0 are accepted, so paying goes on to the login
		// screen.
		type(b, " 013812345678 ");
		byBackground(b, R.drawable.cinema_pay).performClick();
		assertEquals(ActivityLogin.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void historyListsNewestFirst() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		CinemaData cd = new CinemaData();
		// Saving a name again moves it to the front without a duplicate: 北京, 上海, 北京 gives [北京,
		// 上海]. Cinemas are kept per city, so 201 under 上海 does not appear in 北京's list.
		cd.saveCityNameHistory(app, "北京");
		cd.saveCityNameHistory(app, "上海");
		cd.saveCityNameHistory(app, "北京");
		cd.saveCinemaHistory(app, "北京", "102");
		cd.saveCinemaHistory(app, "北京", "101");
		cd.saveCinemaHistory(app, "北京", "102");
		cd.saveCinemaHistory(app, "上海", "201");
		assertEquals(Arrays.asList("北京", "上海"), cd.getCityNamesHistory());
		cd.setCinemaIdsHistory(app, "北京");
		assertEquals(Arrays.asList(102L, 101L), cd.getCinemaIdsHistory());
		CinemaEntryOfMovie e = entry();
		click(e, R.id.cinema_change_city);
		waitFor(shown(e, "常去的城市"));
		// Under the parent of the label, child 0 is the label itself, and children 1 and 2 are the
		// cities, newest first.
		ViewGroup frequent = (ViewGroup) find(e, "常去的城市").getParent();
		assertEquals("北京", ((TextView) frequent.getChildAt(1)).getText().toString());
		assertEquals("上海", ((TextView) frequent.getChildAt(2)).getText().toString());
		// the newest frequent cinema showing the movie today is chosen first
		e.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		Gallery g = (Gallery) child(e, Gallery.class);
		g.performItemClick(g.getSelectedView(), g.getSelectedItemPosition(), 0);
		MovieIntroActivity m = next(e, MovieIntroActivity.class);
		byBackground(m, R.drawable.cinema_moive_intro_buy).performClick();
		SelectCinemaActivity s = next(m, SelectCinemaActivity.class);
		// With history saved, 星光影院 is chosen first; without history, showtimesOfMovie starts on
		// 长安影城.
		assertNotNull(find(s, "您选择的影院：星光影院"));
		// tomorrow only 星光影院 shows it
		find(s, new CinemaData().getDateString()[1]).performClick();
		find(s, "您选择的影院：").performClick();
		waitFor(shown(s, "常去的影院"));
		// 星光影院 appears twice, once under the frequent cinemas and once in the full list.
		assertEquals(2, all(s, "星光影院").size());
		assertNull(find(s, "长安影城"));
	}

	@Test
	public void helpAndMenuBar() throws Exception {
		BuyInfoActivity b = buyInfo();
		byBackground(b, R.drawable.cinema_buy_help).performClick();
		CinemaHelpActivity h = next(b, CinemaHelpActivity.class);
		// Counts the help questions by their 问： prefix.
		assertEquals(4, all(h, "问：").size());
		BottomMenuBar bar = menuBar(h);
		// Buttons 0 and 3 start Home and the user center; button 4 opens a menu dialog with seven
		// entries.
		bar.getButton(0).performClick();
		assertEquals(Home.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
		bar.getButton(3).performClick();
		assertEquals(ActivityUserCenterIndex.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
		bar.getButton(4).performClick();
		android.app.AlertDialog menu = (android.app.AlertDialog) dialogAfter(null);
		assertEquals(7, menu.getListView().getAdapter().getCount());
	}

	// ---- the way there, as a user goes ----

	/** Home's cinema tile. */
	private CinemaEntryOfMovie entry() throws Exception {
		Home home = start();
		// The fourth tile on Home is the cinema tile.
		assertEquals("电影票", text(home, R.id.fourTV));
		click(home, R.id.fourLL);
		return next(home, CinemaEntryOfMovie.class);
	}

	/** The centred poster, buy, another cinema, submit: the showtimes of 星河远航 at 星光影院 today. */
	private CinemaDateActivity showtimesOfMovie() throws Exception {
		CinemaEntryOfMovie e = entry();
		Gallery g = (Gallery) child(e, Gallery.class);
		// Clicking the selected item acts like tapping the centred poster.
		g.performItemClick(g.getSelectedView(), g.getSelectedItemPosition(), 0);
		MovieIntroActivity m = next(e, MovieIntroActivity.class);
		assertNotNull(find(m, "科幻 冒险 "));
		byBackground(m, R.drawable.cinema_moive_intro_buy).performClick();
		SelectCinemaActivity s = next(m, SelectCinemaActivity.class);
		assertNotNull(find(s, "您选择的影院：长安影城"));
		find(s, "您选择的影院：").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A cinema not showing the movie today is left out of the chooser.
		assertNull("not showing it today", find(s, "红星剧场"));
		find(s, "星光影院").performClick();
		assertNotNull(find(s, "您选择的影院：星光影院"));
		byBackground(s, R.drawable.cinema_submit).performClick();
		return next(s, CinemaDateActivity.class);
	}

	/** By cinema: 长安影城, 春天的约定 today, buy. */
	private BuyInfoActivity buyInfo() throws Exception {
		CinemaEntryOfMovie e = entry();
		menuBar(e).getButton(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		find(e, "长安影城").performClick();
		MovieListActivity list = next(e, MovieListActivity.class);
		((View) find(list, "春天的约定").getParent().getParent()).performClick();
		CinemaDateActivity d = next(list, CinemaDateActivity.class);
		assertNotNull(find(d, "19:30"));
		byBackground(d, R.drawable.cinema_local).performClick();
		return next(d, BuyInfoActivity.class);
	}

	/** Registers a user with the balance at the stand-in and logs in on the login screen opened. */
	private Account login(Activity from, double balance) throws Exception {
		String name = "cinema" + (++users);
		Account u = server.register(name, "pass1234", "13900000000");
		u.balance = balance;
		// The pay button started the login screen for a result; its intent builds the login
		// activity and later returns the result.
		ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
		ActivityLogin login = org.robolectric.Robolectric.buildActivity(ActivityLogin.class, asked.intent).setup().get();
		AppTestBase.type(login, R.id.username_edit, name);
		AppTestBase.type(login, R.id.password_edit, "pass1234");
		click(login, R.id.login_btn);
		// past the progress dialog to the one saying the login succeeded
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d.isShowing() && !(d instanceof ProgressDialog);
			}
		});
		click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		// A successful login sets RESULT_OK on the login screen.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// Takes the login screen's start off the started list, so the caller's next() finds the
		// screen the result leads to.
		shadowOf(from).getNextStartedActivity();
		// Hands the result to the screen that asked for it, with no data.
		shadowOf(from).receiveResult(asked.intent, Activity.RESULT_OK, null);
		return u;
	}

	// ---- finding the views the screens build in code ----

	private static void type(Activity a, String phone) {
		((EditText) child(a, EditText.class)).setText(phone);
	}

	private static BottomMenuBar menuBar(Activity a) {
		return (BottomMenuBar) child(a, BottomMenuBar.class);
	}

	/**
	 * Wraps find so waitFor can poll until the text appears.
	 */
	private static Callable<Boolean> shown(final Activity a, final String s) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return find(a, s) != null;
			}
		};
	}

	/**
	 * The first match in tree order, or null when none is shown.
	 */
	private static TextView find(Activity a, String s) {
		List<TextView> found = all(a, s);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The shown text views whose text starts with s. */
	private static List<TextView> all(Activity a, String s) {
		List<TextView> found = new ArrayList<TextView>();
		for (View v : views(a.getWindow().getDecorView(), new ArrayList<View>())) {
			// Hidden views are skipped, and any view whose text starts with s counts.
			if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().startsWith(s)) {
				found.add((TextView) v);
			}
		}
		return found;
	}

	/**
	 * Unlike all, this does not check isShown, so a hidden view of the type can match; with no
	 * match it fails the test.
	 */
	private static View child(Activity a, Class<?> type) {
		for (View v : views(a.getWindow().getDecorView(), new ArrayList<View>())) {
			if (type.isInstance(v)) {
				return v;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static View byBackground(Activity a, int drawable) {
		for (View v : views(a.getWindow().getDecorView(), new ArrayList<View>())) {
			// The shadow drawable records the resource it was loaded from, which identifies
			// buttons that have no id or text; the first shown match is returned.
			if (v.isShown() && v.getBackground() != null && shadowOf(v.getBackground()).getCreatedFromResId() == drawable) {
				return v;
			}
		}
		throw new AssertionError("no view drawn with " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(drawable));
	}

	/**
	 * Depth first, each parent before its children, which sets which view find, child and
	 * byBackground return first.
	 */
	private static List<View> views(View v, List<View> into) {
		into.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				views(((ViewGroup) v).getChildAt(i), into);
			}
		}
		return into;
	}
}
