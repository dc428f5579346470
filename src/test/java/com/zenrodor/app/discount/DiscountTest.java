/*
 * Drives the discount screens end to end under Robolectric, reaching each screen by the taps a
 * user makes: home, the service hub, classification, store list and store info. Tests wait for the
 * answers the screens get from the test server and then check views, dialogs and account data. The
 * helpers home, classes, stores and storeInfo each build on the one before. The waiting helpers
 * poll until a view, a row count or a dialog appears. Robolectric only records the activities a
 * screen starts, so login, setup and city screens are built from the recorded intent, and their
 * result is handed back with receiveResult. The @Before step clears the static fields the screens
 * share and fixes the default zone, and @After restores the zone.
 */
package com.zenrodor.app.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrodor.AppTestBase;
import com.zenrodor.Home;
import com.zenrodor.R;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.discount.activity.DiscountActivity;
import com.zenrodor.app.discount.activity.DiscountChangeCity;
import com.zenrodor.app.discount.activity.DiscountClassification;
import com.zenrodor.app.discount.activity.DiscountHomePage;
import com.zenrodor.app.discount.activity.DiscountMyDiscount;
import com.zenrodor.app.discount.activity.DiscountStoreInfo;
import com.zenrodor.app.discount.activity.DiscountStoreList;
import com.zenrodor.app.discount.models.ShopInfo;
import com.zenrodor.app.lifeservice.ActivityAllServiceMiddle;
import com.zenrodor.app.lifeservice.ActivityLifeServiceIndex;
import com.zenrodor.app.lifeservice.ActivitySetup;
import com.zenrodor.stub.DiscountModule;
import com.zenrodor.stub.StubServer;
import com.zenrodor.stub.StubServer.Account;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Discounts: home, classification and city, store list, store detail, my discounts. */
public class DiscountTest extends AppTestBase {

	/**
	 * Keeps registered user names apart across the tests; it is static because JUnit makes a new
	 * instance for each test.
	 */
	private static int users;

	/**
	 * Default zone from before the test, put back by restoreZone so later classes in the same JVM
	 * see the original.
	 */
	private TimeZone zone;

	@Before
	public void freshDiscounts() {
		// the app's users and its server are in China: "today" is a day there
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		// the discount screens share these statics, which outlive one test in this JVM
		DiscountActivity.cityname = null;
		DiscountActivity.adList = null;
		DiscountActivity.regionlist = null;
		DiscountActivity.myDiscountList = null;
		DiscountActivity.discountlist = null;
		// Reset because a test that raises it, as the my-discounts test does, would otherwise
		// carry it into the next test through the static.
		DiscountModule.daysBack = 0;
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void categoryListOpensDiscountHomeAndARecommendationOpensItsShop() throws Exception {
		DiscountHomePage home = home();
		assertEquals("E折扣", text(home, R.id.dis_home_page_title_txt));
		ViewGroup page = (ViewGroup) home.findViewById(R.id.dis_page_layout);
		// The page's first child holds two views and its second holds three text bars; the first
		// bar is tapped below.
		assertEquals(2, ((ViewGroup) page.getChildAt(0)).getChildCount());
		ViewGroup bars = (ViewGroup) page.getChildAt(1);
		assertEquals(3, bars.getChildCount());
		// The bar text begins with the shop name and a space, which is compared with the name the
		// store info screen shows.
		String recommended = ((TextView) bars.getChildAt(0)).getText().toString();
		bars.getChildAt(0).performClick();
		DiscountStoreInfo info = next(home, DiscountStoreInfo.class);
		assertTrue(recommended.startsWith(text(info, R.id.dis_store_info_dis_name) + " "));
		// a shop of another city gives its discount by SMS too
		tap(home, "本帮菜馆 8.5折");
		DiscountStoreInfo other = next(home, DiscountStoreInfo.class);
		click(other, R.id.dis_store_info_getdis_btn);
		// The get-discount tap asks for a login first; a freshly registered user keeps earlier
		// logins out of it.
		login(other, newUser());
		// Remembered so that alertAfter waits for a newer dialog instead of returning one already
		// on screen.
		Dialog before = ShadowDialog.getLatestDialog();
		enterPhone(popup(), "13912345678");
		assertEquals("获取折扣成功！", message(alertAfter(before)));
	}

	@Test
	public void chosenServiceOpensTheClassificationAndASubTypeTheCitysStores() throws Exception {
		Home home = start();
		click(home, R.id.menu_service);
		ActivityLifeServiceIndex hub = next(home, ActivityLifeServiceIndex.class);
		// choose 折扣 (service 12, the last one offered) as one of my services
		click(hub, R.id.setup);
		// Setup was started for a result, so it is built from the recorded intent. The plain start
		// queue is drained too, so a later next() doesn't return the same setup start.
		ShadowActivity.IntentForResult asked = shadowOf(hub).getNextStartedActivityForResult();
		shadowOf(hub).getNextStartedActivity();
		ActivitySetup setup = Robolectric.buildActivity(ActivitySetup.class, asked.intent).setup().get();
		click(setup, R.id.unselectedservice8);
		// Back is what ends setup; its result code and intent are then passed to the hub by hand.
		setup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(hub).receiveResult(asked.intent, shadowOf(setup).getResultCode(), shadowOf(setup).getResultIntent());
		click(hub, R.id.service5);
		DiscountClassification classes = next(hub, DiscountClassification.class);

		assertEquals("北京折扣分类", text(classes, R.id.dis_classifition_title));
		ViewGroup types = (ViewGroup) classes.findViewById(R.id.itemlist);
		// Three types, the first with two sub-types; tapping one of them opens the store list for
		// the default city.
		assertEquals(3, types.getChildCount());
		assertEquals("餐饮", ((TextView) types.getChildAt(0).findViewById(R.id.class_type_txt)).getText().toString());
		assertEquals(2, ((ViewGroup) types.getChildAt(0).findViewById(R.id.itemslist)).getChildCount());
		tap(classes, "中餐");
		DiscountStoreList stores = next(classes, DiscountStoreList.class);
		assertEquals("北京折扣商家", text(stores, R.id.dis_store_list_title));
		assertEquals(5, shops(stores).size());
	}

	@Test
	public void changeCityByProvinceOrHotCity() throws Exception {
		DiscountClassification classes = classes();
		click(classes, R.id.dis_change_city_btn);
		ShadowActivity.IntentForResult asked = shadowOf(classes).getNextStartedActivityForResult();
		// The city screen is built from the intent recorded by the change-city tap; its result
		// returns to classes below.
		DiscountChangeCity change = Robolectric.buildActivity(DiscountChangeCity.class, asked.intent).setup().get();
		tap(change, "按省市查询");
		tap(change, "广东");
		waitForView(change, "深圳");
		// back steps up: the provinces, then the two ways
		change.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitForView(change, "广东");
		change.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tap(change, "按热点城市查询");
		tap(change, "上海");
		// Tapping a hot city finishes the screen at once, with the city in its result.
		assertTrue(change.isFinishing());
		shadowOf(classes).receiveResult(asked.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
		assertEquals("上海折扣分类", text(classes, R.id.dis_classifition_title));
		assertEquals("上海", DiscountActivity.cityname);
		// the new city's regions are fetched ahead
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return DiscountActivity.regionlist != null && DiscountActivity.regionlist.regions.contains("浦东新区");
			}
		});
		// the chosen city stays when the store list's classification opens again
		shadowOf(classes).clearNextStartedActivities();
		tap(classes, "中餐");
		DiscountStoreList stores = next(classes, DiscountStoreList.class);
		assertEquals("上海折扣商家", text(stores, R.id.dis_store_list_title));
		click(stores, R.id.dis_menu_classification);
		DiscountClassification again = next(stores, DiscountClassification.class);
		assertEquals("上海折扣分类", text(again, R.id.dis_classifition_title));
		tap(again, "中餐");
		// Two rows remain after shops() drops the header and footer rows.
		assertEquals(2, shops(next(again, DiscountStoreList.class)).size());
	}

	@Test
	public void storeListPagesOnScrollSortsAndFiltersAndIgnoresTheFooter() throws Exception {
		DiscountStoreList stores = stores("中餐");
		assertEquals("北京折扣商家", text(stores, R.id.dis_store_list_title));
		ListView list = (ListView) stores.findViewById(R.id.dis_store_list_listview);
		// Seven rows: a header, five shops and a footer, as shops() reads them. One more page adds
		// two shops, giving nine.
		assertEquals(7, list.getCount());
		// The default order is by call count, largest first, read through calls().
		assertTrue(sorted(calls(stores), false));
		scrollToEnd(list, 9);
		// the last page was short: scrolling on adds nothing
		scrollToEnd(list, 9);
		assertTrue(sorted(calls(stores), false));

		click(stores, R.id.dis_store_list_btn_discount);
		// Sorting reloads from the first page, hence seven rows again before the next page.
		waitForCount(list, 7);
		assertEquals("7.5折", shops(stores).get(0).discount);
		scrollToEnd(list, 9);
		List<Double> rates = new ArrayList<Double>();
		for (ShopInfo s : shops(stores)) {
			// A rate such as "8.5折" becomes 8.5 once the 折 is removed.
			rates.add(Double.valueOf(s.discount.replace("折", "")));
		}
		assertTrue(sorted(rates, true));

		Spinner area = (Spinner) stores.findViewById(R.id.dis_downlist_area);
		area.setSelection(1);
		// The listener is invoked directly after the selection, so the filter request goes out
		// without a layout pass.
		area.getOnItemSelectedListener().onItemSelected(area, null, 1, 1);
		// Four rows after the filter: the header, two shops and the footer.
		waitForCount(list, 4);
		assertEquals("海淀区", area.getSelectedItem());

		// The last position is the footer row; a click on it must start no screen.
		list.performItemClick(null, list.getCount() - 1, 0);
		assertNull(shadowOf(stores).getNextStartedActivity());
	}

	@Test
	public void sortTappedWhileAPageLoadsLeavesTheListWhole() throws Exception {
		DiscountStoreList stores = stores("中餐");
		ListView list = (ListView) stores.findViewById(R.id.dis_store_list_listview);
		// the other order is tapped before the next page has arrived
		askNextPage(list);
		click(stores, R.id.dis_store_list_btn_discount);
		waitForCount(list, 9);
		// Nine rows still in call order: the page that was out arrived whole, and the list was not
		// reordered partway.
		assertTrue(sorted(calls(stores), false));
	}

	@Test
	public void rowButtonChecksThePhoneLogsInAndGetsTheDiscountBySms() throws Exception {
		DiscountStoreList stores = stores("中餐");
		ListView list = (ListView) stores.findViewById(R.id.dis_store_list_listview);
		String shop = shops(stores).get(0).name;
		// Position 1 is the first shop row because position 0 is the header, so this button
		// belongs to the shop read above.
		list.getAdapter().getView(1, null, list).findViewById(R.id.dis_store_list_item_btn).performClick();
		View pop = popup();
		Dialog before = ShadowDialog.getLatestDialog();
		enterPhone(pop, "12812345678");
		// This number fails the phone check, so an alert appears and no login is started.
		assertEquals("请输入正确的手机号码！", message(alertAfter(before)));
		assertNull(shadowOf(stores).getNextStartedActivity());

		enterPhone(pop, "13812345678");
		login(stores, newUser());
		before = ShadowDialog.getLatestDialog();
		// After the login the same OK is tapped again to send the discount request.
		pop.findViewById(R.id.dis_input_tel_btn_ok).performClick();
		assertEquals("获取折扣成功！", message(alertAfter(before)));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The shared list is filled by a background request, so it is polled until the one
				// new order appears.
				return DiscountActivity.myDiscountList != null && DiscountActivity.myDiscountList.orderInfos.size() == 1;
			}
		});
		assertEquals(shop, DiscountActivity.myDiscountList.orderInfos.get(0).returnShopName);
		// The SMS text carries the shop name after its first character.
		assertTrue(DiscountActivity.myDiscountList.orderInfos.get(0).returnMsg.indexOf(shop) > 0);
	}

	@Test
	public void storeInfoShowsTheShopAndPagesItsComments() throws Exception {
		DiscountStoreInfo info = storeInfo("京味轩");
		assertEquals("京味轩", text(info, R.id.dis_store_info_dis_name));
		assertTrue(text(info, R.id.dis_store_info_dis_info).startsWith("8.5折"));
		assertTrue(text(info, R.id.dis_store_info_store_info).startsWith("地址：朝阳区建国路88号"));
		ListView comments = (ListView) info.findViewById(R.id.dis_store_info_listview);
		// Seven rows here are the header, five comments and the footer.
		waitForCount(comments, 7);
		assertTrue(comments.getAdapter().getItem(1).toString().startsWith("路人甲  2011-07-15"));
		// Page 2 adds two comments, giving nine rows.
		scrollToEnd(comments, 9);
		// page 3 is empty: paging ends
		scrollToEnd(comments, 9);
		// Position 7 is the last comment, just before the footer.
		assertTrue(comments.getAdapter().getItem(7).toString().startsWith("小王"));
	}

	@Test
	public void storeInfoAsksTheShopToCallBackAndGetsTheDiscountBySmsAfterLogin() throws Exception {
		DiscountStoreInfo info = storeInfo("湘里人家");
		click(info, R.id.dis_store_info_call_btn);
		login(info, newUser());
		View pop = popup();
		// This popup carries the call-back prompt, not the discount one, because the call button
		// opened it.
		assertEquals(info.getString(R.string.dis_input_txt_call), ((TextView) pop.findViewById(R.id.dis_input_txt)).getText().toString());
		Dialog before = ShadowDialog.getLatestDialog();
		enterPhone(pop, "13912345678");
		assertEquals("通话请求成功，请等待商家给您拨打电话！", message(alertAfter(before)));

		// Already logged in from the call-back, so this tap goes straight to the phone popup.
		click(info, R.id.dis_store_info_getdis_btn);
		before = ShadowDialog.getLatestDialog();
		enterPhone(popup(), "13912345678");
		assertEquals("获取折扣成功！", message(alertAfter(before)));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return DiscountActivity.myDiscountList != null && DiscountActivity.myDiscountList.orderInfos.size() == 2;
			}
		});
		// The second entry holds the phone number that was entered, after its first character.
		assertTrue(DiscountActivity.myDiscountList.orderInfos.get(1).returnMsg.indexOf("13912345678") > 0);
	}

	@Test
	public void myDiscountsAsksTheLoginFirstAndAnOldOneIsDeletedOrGotAgain() throws Exception {
		Account u = newUser();
		// Raised only while the two earlier discounts are recorded, so they count as old when the
		// list opens. It goes back to 0 before the screen asks for anything.
		DiscountModule.daysBack = 1;
		earlierDiscount(u, "3");
		earlierDiscount(u, "1");
		DiscountModule.daysBack = 0;
		DiscountClassification classes = classes();
		// My-discounts asks for a login before it opens.
		click(classes, R.id.dis_menu_mydiscount);
		login(classes, u);
		DiscountMyDiscount mine = next(classes, DiscountMyDiscount.class);
		final ViewGroup rows = (ViewGroup) mine.findViewById(R.id.dis_mydis_main_panel);
		assertEquals(2, rows.getChildCount());
		assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.dis_mydis_item_info)).getText().toString().startsWith("京味轩"));

		rows.getChildAt(0).performClick();
		Dialog reset = ShadowDialog.getLatestDialog();
		assertEquals("该折扣已过期！", ((TextView) reset.findViewById(R.id.dis_input_txt)).getText().toString());
		// Deleting sends a request, so the rows are polled until only one is left.
		reset.findViewById(R.id.dis_reset_delect_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getChildCount() == 1;
			}
		});
		assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.dis_mydis_item_info)).getText().toString().startsWith("蜀香园"));

		rows.getChildAt(0).performClick();
		// The reset button gets the discount again. The poll below accepts it once the single
		// row's returnTime falls within the last 60000 ms, which is one minute.
		ShadowDialog.getLatestDialog().findViewById(R.id.dis_reset_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getChildCount() == 1 && DiscountActivity.myDiscountList.orderInfos.get(0).returnTime.getTime() > System.currentTimeMillis() - 60000;
			}
		});
		// got again today: a tap offers nothing more
		Dialog shown = ShadowDialog.getLatestDialog();
		rows.getChildAt(0).performClick();
		// The latest dialog is unchanged, so the tap opened nothing.
		assertTrue(ShadowDialog.getLatestDialog() == shown);
	}

	@Test
	public void aSubTypeWithoutShopsSaysBusyWithAButton() throws Exception {
		DiscountClassification classes = classes();
		Dialog before = ShadowDialog.getLatestDialog();
		tap(classes, "火锅");
		Dialog busy = alertAfter(before);
		assertEquals("系统繁忙，请稍后再试！", message(busy));
		// The busy alert puts its only button in the negative slot, labelled 确定.
		Button ok = ((AlertDialog) busy).getButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("确定", ok.getText().toString());
		assertEquals(View.VISIBLE, ok.getVisibility());
		click(busy, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(!busy.isShowing());
	}

	@Test
	public void otherTypesFetchTheirSmallTypesAndHotelsShowRoomPrices() throws Exception {
		DiscountStoreList stores = stores("酒店");
		Spinner kinds = (Spinner) stores.findViewById(R.id.dis_downlist_type);
		// This type's small types are fetched: two of them, with the first one selected.
		assertEquals("经济型酒店", kinds.getSelectedItem());
		assertEquals(2, kinds.getCount());
		ListView list = (ListView) stores.findViewById(R.id.dis_store_list_listview);
		// Four rows: the header, two shops and the footer.
		assertEquals(4, list.getCount());
		// Position 1 is the first shop, just below the header.
		list.performItemClick(null, 1, 1);
		DiscountStoreInfo info = next(stores, DiscountStoreInfo.class);
		assertTrue(text(info, R.id.dis_store_info_dis_info).startsWith("类别：标准间"));
	}

	// ---- helpers ----

	/** Home, the life-service hub, its 商旅出行 list, then 折扣预订. */
	private DiscountHomePage home() throws Exception {
		Home home = start();
		click(home, R.id.menu_service);
		ActivityLifeServiceIndex hub = next(home, ActivityLifeServiceIndex.class);
		click(hub, R.id.threeLL);
		ActivityAllServiceMiddle middle = next(hub, ActivityAllServiceMiddle.class);
		ListView items = (ListView) middle.findViewById(R.id.listview);
		// Position 2 is the third row of that middle list.
		items.performItemClick(null, 2, 2);
		return next(middle, DiscountHomePage.class);
	}

	private DiscountClassification classes() throws Exception {
		DiscountHomePage home = home();
		click(home, R.id.dis_menu_classification);
		return next(home, DiscountClassification.class);
	}

	private DiscountStoreList stores(String subType) throws Exception {
		DiscountClassification classes = classes();
		tap(classes, subType);
		return next(classes, DiscountStoreList.class);
	}

	private DiscountStoreInfo storeInfo(String shop) throws Exception {
		DiscountStoreList stores = stores("中餐");
		ListView list = (ListView) stores.findViewById(R.id.dis_store_list_listview);
		// Loads the second page so a shop listed there can be found as well.
		scrollToEnd(list, 9);
		List<ShopInfo> shops = shops(stores);
		for (int i = 0; i < shops.size(); i++) {
			if (shops.get(i).name.equals(shop)) {
				// i + 1 skips the header row that shops() leaves out.
				list.performItemClick(null, i + 1, i + 1);
			}
		}
		return next(stores, DiscountStoreInfo.class);
	}

	private Account newUser() {
		// The counter keeps names apart within a run, and the time suffix keeps them apart across
		// runs.
		return server.register("dis" + (++users) + "_" + System.currentTimeMillis() % 100000, "pass123", "13800000000");
	}

	/** A discount the user got in an earlier session, asked of the stand-in as the app asks. */
	private static void earlierDiscount(Account u, String shopId) throws Exception {
		// Posts the same form the app sends to the local test server on its port.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.PORT + "/zenrodor/discount.php").openConnection();
		c.setDoOutput(true);
		// The city is URL-encoded as UTF-8. The fixed phone and the user_id tie the record to that
		// account.
		c.getOutputStream().write(("action=getDiscountBySms&city=" + URLEncoder.encode("北京", "UTF-8") + "&shopid=" + shopId
				+ "&phone=13812345678&user_id=" + u.uid).getBytes("UTF-8"));
		// Reading the input stream sends the request and waits for the answer; the body is not
		// needed.
		c.getInputStream().close();
	}

	/** Logs the user in on the login screen the activity asked for, and hands it the result. */
	private void login(final Activity from, Account u) throws Exception {
		// The login start can follow a background check, so it is polled for rather than read at
		// once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivityForResult() != null;
			}
		});
		ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(ActivityLogin.class.getName(), asked.intent.getComponent().getClassName());
		// Drains the same start from the plain queue so a later next() skips it.
		shadowOf(from).getNextStartedActivity();
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, asked.intent).setup().get();
		type(login, R.id.username_edit, u.userName);
		type(login, R.id.password_edit, "pass123");
		Dialog before = ShadowDialog.getLatestDialog();
		click(login, R.id.login_btn);
		// A login that succeeds shows an alert, which must be confirmed before the result is read.
		click(alertAfter(before), DialogInterface.BUTTON_POSITIVE);
		shadowOf(from).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		// Runs whatever the activity posted while it handled the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a new alert, past the progress dialogs, and returns it. */
	private static Dialog alertAfter(final Dialog before) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// Progress dialogs, the dialog passed in and dialogs no longer showing are
				// skipped.
				return d != null && d != before && d.isShowing() && !(d instanceof ProgressDialog);
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/** The newest window: the phone entry popup. */
	private static View popup() {
		// Lists the root view of each open window, so the last one is the newest, such as the
		// phone popup.
		List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
		View v = views.get(views.size() - 1);
		assertNotNull(v.findViewById(R.id.dis_input_telphone_num));
		return v;
	}

	private static void enterPhone(View pop, String phone) {
		((TextView) pop.findViewById(R.id.dis_input_telphone_num)).setText(phone);
		pop.findViewById(R.id.dis_input_tel_btn_ok).performClick();
		// Runs the click's posted work so its alert or request is under way before the caller
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a view showing the text (after a request) and taps it. */
	private static void tap(Activity a, String text) throws Exception {
		waitForView(a, text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View waitForView(final Activity a, final String text) throws Exception {
		// A one-element array lets the anonymous Callable pass the found view out.
		final View[] found = new View[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				found[0] = find(a.getWindow().getDecorView(), text);
				return found[0] != null;
			}
		});
		return found[0];
	}

	private static View find(View v, String text) {
		// Matches the whole text only, so "中餐" does not match a longer label that contains it.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// Searches depth first and returns the first match in child order.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/**
	 * The list laid out tall enough to show its end, as when the user has scrolled there, and the
	 * page it asked for answered (the store list sends no other request while one is out).
	 */
	private static void scrollToEnd(ListView list, int count) throws Exception {
		askNextPage(list);
		waitForCount(list, count);
		// The list's context is its activity, whose own fields are searched for the flag.
		final Object screen = list.getContext();
		for (final java.lang.reflect.Field f : screen.getClass().getDeclaredFields()) {
			// getDeclaredFields covers only the class itself; if it has no such field, nothing
			// waits beyond the row count.
			if (f.getName().equals("isRequesting")) {
				f.setAccessible(true);
				// The row count can settle while the flag is still set, and the next scroll would
				// then be ignored.
				waitFor(() -> !f.getBoolean(screen));
			}
		}
	}

	/** Scrolls the whole list into view and stops, which asks for the next page. */
	private static void askNextPage(ListView list) {
		// A 20000-pixel-tall layout lays out every row, so the last visible position is the list's
		// end.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 20000);
		// ListView has no getter for its scroll listener, so the shadow supplies it. An idle state
		// is what triggers the page request.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static void waitForCount(final ListView list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Exact equality, so a list that overshoots never matches and the wait runs until
				// waitFor gives up.
				return list.getCount() == count;
			}
		});
	}

	private static List<ShopInfo> shops(DiscountStoreList stores) {
		ListView list = (ListView) stores.findViewById(R.id.dis_store_list_listview);
		List<ShopInfo> shops = new ArrayList<ShopInfo>();
		// Skips row 0 and the last row, the header and footer; seven rows give five shops.
		for (int i = 1; i < list.getCount() - 1; i++) {
			shops.add((ShopInfo) list.getAdapter().getItem(i));
		}
		return shops;
	}

	private static List<Double> calls(DiscountStoreList stores) {
		List<Double> calls = new ArrayList<Double>();
		for (ShopInfo s : shops(stores)) {
			// Keeps only the digits, so "35次" gives 35. A text with no digits would throw
			// NumberFormatException.
			calls.add(Double.valueOf(s.call.replaceAll("[^0-9]", "")));
		}
		return calls;
	}

	private static boolean sorted(List<Double> l, boolean ascending) {
		for (int i = 1; i < l.size(); i++) {
			// Equal neighbours pass in either order. An empty list or a list of one counts as
			// sorted.
			if (ascending ? l.get(i) < l.get(i - 1) : l.get(i) > l.get(i - 1)) {
				return false;
			}
		}
		return true;
	}
}
