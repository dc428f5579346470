/*
 * Walks the show-ticket screens reached from Home's sevenLL tile, against the StubServer held by
 * AppTestBase. It covers the city list, the type tabs with paging, the detail screen, the delivery
 * choice, order confirmation, and payment from the balance or by another way. shows opens the
 * list, after signing in first when it is given an account. detail taps a row once enough rows
 * have loaded, choose sets time, price and quantity and then presses 直接购买, and waitForWays waits
 * for the delivery spinner. tip and text are defined here because this class extends AppTestBase
 * and not LotteryTestBase.
 */
package com.zenrodor.app.performance;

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
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrodor.AppTestBase;
import com.zenrodor.Home;
import com.zenrodor.R;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.pay.PayOther;
import com.zenrodor.stub.StubServer;
import com.zenrodor.util.Utils;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Show tickets, from the Home tile of service type 7: list, city, detail, delivery and payment. */
public class PerformanceTest extends AppTestBase {

	@Before
	public void noCityMapping() {
		// the city mapping is a static that outlives one test in this JVM; none is held at first start
		Utils.setLbsCitymapping(null);
	}

	@Test
	public void listShowsTheCitysRecommendedShowsAndAnotherCityCanBePicked() throws Exception {
		ActivityPerformanceIndex index = shows();
		assertEquals("北京演出票", text(index, R.id.title));
		ListView lv = list(index);
		// Beijing is the first city shown, and its list holds three recommended shows.
		waitFor(() -> lv.getAdapter().getCount() == 3);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("话剧《茶馆》", text(row, R.id.tick_pay_list_name_tv));
		assertEquals("2011-06-10 19:30", text(row, R.id.tick_pay_list_time_tv));
		assertEquals("首都剧场", text(row, R.id.tick_pay_list_venues_tv));
		assertEquals("￥180", text(row, R.id.tick_pay_list_price_tv));
		click(index, R.id.select_city);
		ActivityPerformanceCitylist cities = next(index, ActivityPerformanceCitylist.class);
		ListView names = (ListView) cities.findViewById(R.id.listview);
		assertEquals(6, names.getAdapter().getCount());
		// Position 1 of the six cities is 上海; choosing it opens a new list screen titled for that
		// city.
		names.performItemClick(null, 1, 1);
		ActivityPerformanceIndex shanghai = next(cities, ActivityPerformanceIndex.class);
		assertEquals("上海演出票", text(shanghai, R.id.title));
		waitFor(() -> list(shanghai).getAdapter().getCount() == 1);
		assertEquals("话剧《长恨歌》", text(list(shanghai).getAdapter().getView(0, null, lv), R.id.tick_pay_list_name_tv));
	}

	@Test
	public void typeTabsPageByFiveUntilThePagesEnd() throws Exception {
		ActivityPerformanceIndex index = shows();
		ListView lv = list(index);
		waitFor(() -> lv.getAdapter().getCount() == 3);
		click(index, R.id.btn_huaju);
		// The 话剧 tab loads a first page of 5; scrolling to the end asks for the next page, which
		// adds the last 2.
		waitFor(() -> lv.getAdapter().getCount() == 5);
		scrollToEnd(lv);
		waitFor(() -> lv.getAdapter().getCount() == 7);
		assertEquals("话剧《天下第一楼》", text(lv.getAdapter().getView(6, null, lv), R.id.tick_pay_list_name_tv));
		Dialog before = ShadowDialog.getLatestDialog();
		scrollToEnd(lv);
		// A further scroll at the end raises no new dialog and adds no rows, because the last page
		// has been reached.
		assertEquals(before, ShadowDialog.getLatestDialog());
		assertEquals(7, lv.getAdapter().getCount());
		click(index, R.id.btn_xiangsheng);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		click(index, R.id.btn_tiyu);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("足球联赛 北京—上海", text(lv.getAdapter().getView(0, null, lv), R.id.tick_pay_list_name_tv));
	}

	@Test
	public void detailShowsIntroDetailsCommentsAndAsksForLogin() throws Exception {
		ActivityPerformanceDetail detail = detail(shows(), 0);
		assertEquals("话剧《茶馆》，首都剧场上演。", text(detail, R.id.goods_brief));
		click(detail, R.id.btn_details);
		assertTrue(text(detail, R.id.goods_brief).startsWith("每单限购5张"));
		click(detail, R.id.btn_comment);
		// Waiting for the third review row to become visible means the comments have arrived; the
		// fourth row stays hidden because only three reviews come back.
		waitFor(() -> detail.findViewById(R.id.LinearLayout_review3).getVisibility() == View.VISIBLE);
		assertEquals("演员功底深厚，一票难求。", text(detail, R.id.product_info_review_msg1));
		assertEquals("评论用户ID：1003", text(detail, R.id.product_info_review_name3));
		assertEquals(View.GONE, detail.findViewById(R.id.LinearLayout_review4).getVisibility());
		assertEquals(2, ((Spinner) detail.findViewById(R.id.spin_time)).getAdapter().getCount());
		assertEquals(3, ((Spinner) detail.findViewById(R.id.spin_price)).getAdapter().getCount());
		// Six adds stop at 5 tickets, and six minuses then stop at 1.
		for (int i = 0; i < 6; i++) {
			click(detail, R.id.btn_add);
		}
		assertEquals("5", text(detail, R.id.tv_ticket_number));
		for (int i = 0; i < 6; i++) {
			click(detail, R.id.btn_minus);
		}
		assertEquals("1", text(detail, R.id.tv_ticket_number));
		click(detail, R.id.btn_direct_pay);
		// Without a session, 直接购买 leads to the login screen.
		next(detail, ActivityLogin.class);
	}

	@Test
	public void buyFromTheBalance() throws Exception {
		StubServer.Account a = account("showbuyer", 1000, 50);
		ActivityPerformanceDetail detail = detail(shows(a), 0);
		// Time 1, price 1 (280.00 元 a ticket) and a quantity of 2.
		choose(detail, 1, 1, 2);
		ActivityPerformanceDeliverySelected delivery = next(detail, ActivityPerformanceDeliverySelected.class);
		assertEquals("时间：2011-06-20 14:00", text(delivery, R.id.time0));
		assertEquals("单价：280.00元", text(delivery, R.id.price0));
		Spinner ways = waitForWays(delivery);
		// There are three delivery ways, and index 2 is EMS.
		assertEquals("EMS", ways.getAdapter().getItem(2));
		ways.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		// a show carries no voucher allowance, so the voucher row stays hidden
		assertEquals(View.GONE, delivery.findViewById(R.id.dikouquan_layout).getVisibility());
		click(delivery, R.id.deliveryinfo1);
		click(delivery, R.id.pay);
		ActivityPerformanceConfirmOrder order = next(delivery, ActivityPerformanceConfirmOrder.class);
		// 580.0 is 20 more than 2 × 280 = 560.
		assertEquals("580.0", text(order, R.id.payment));
		assertEquals("张三", text(order, R.id.people));
		click(order, R.id.balancepay);
		AlertDialog paid = tip(null);
		assertEquals("账户余额支付成功", message(paid));
		click(paid, DialogInterface.BUTTON_POSITIVE);
		next(order, Home.class);
		// 1000 − 580 = 420, both on the server and in the app's user entity; the vouchers stay at
		// 50 because none were applied.
		assertEquals(420, a.balance, 0.001);
		assertEquals(50, a.dikouquan, 0.001);
		// The newest record's second field is checked.
		assertEquals("19", a.records.get(a.records.size() - 1)[1]);
		assertEquals(420, Utils.getUserEntity().getAvailableBalance(), 0.001);
		assertEquals(50, Utils.getUserEntity().getDikouquan(), 0.001);
	}

	@Test
	public void loginThenShortBalancePaysAnotherWay() throws Exception {
		// A balance of 100 is below the order's 185, so paying from the balance must stay
		// unavailable.
		StubServer.Account a = account("showorder", 100, 0);
		ActivityPerformanceDetail detail = detail(shows(), 0);
		click(detail, R.id.btn_direct_pay);
		ActivityLogin login = next(detail, ActivityLogin.class);
		// The user signs in on the login screen the detail opened; pressing 直接购买 again then goes
		// on to delivery.
		signIn(login, a);
		click(detail, R.id.btn_direct_pay);
		ActivityPerformanceDeliverySelected delivery = next(detail, ActivityPerformanceDeliverySelected.class);
		// 平邮 is the way preselected once the delivery ways have loaded.
		assertEquals("平邮", waitForWays(delivery).getSelectedItem());
		click(delivery, R.id.pay);
		ActivityPerformanceConfirmOrder order = next(delivery, ActivityPerformanceConfirmOrder.class);
		assertEquals("185.0", text(order, R.id.payment));
		// With the balance short, the balance-pay button carries no click listener at all.
		assertFalse(order.findViewById(R.id.balancepay).hasOnClickListeners());
		click(order, R.id.otherpay);
		AlertDialog ordered = tip(null);
		assertEquals("预下订单成功，请选择支付方式支付！", message(ordered));
		click(ordered, DialogInterface.BUTTON_POSITIVE);
		PayOther pay = next(order, PayOther.class);
		assertEquals("订单金额：185.00元", text(pay, R.id.ordermoney));
		assertEquals(4, ((ListView) pay.findViewById(R.id.paytypelist)).getAdapter().getCount());
		// Pre-ordering for another payment way leaves the balance untouched.
		assertEquals(100, a.balance, 0.001);
	}

	// ---- helpers ----

	private ActivityPerformanceIndex shows() throws Exception {
		Home home = start();
		click(home, R.id.sevenLL);
		return next(home, ActivityPerformanceIndex.class);
	}

	/** Home, logged in as the user, then the shows tile. */
	private ActivityPerformanceIndex shows(StubServer.Account a) throws Exception {
		Home home = start();
		// The login screen is built on its own, and its success tip is dismissed before the tile
		// is tapped.
		signIn(Robolectric.buildActivity(ActivityLogin.class).setup().get(), a);
		click(home, R.id.sevenLL);
		return next(home, ActivityPerformanceIndex.class);
	}

	private static void signIn(ActivityLogin login, StubServer.Account a) throws Exception {
		type(login, R.id.username_edit, a.userName);
		type(login, R.id.password_edit, a.password);
		click(login, R.id.login_btn);
		// Only dismisses the tip; its message is not checked here.
		click(tip(null), DialogInterface.BUTTON_POSITIVE);
	}

	/** A user registered at the stand-in with one mailing address. */
	private StubServer.Account account(String name, double balance, double vouchers) {
		// An account a previous test registered on the same server is reused, and its address is
		// added only once; balance and vouchers are reset on every call.
		StubServer.Account a = server.accounts.get(name);
		if (a == null) {
			a = server.register(name, "abc123", "13800138000");
			StubServer.Address d = new StubServer.Address();
			d.id = "1";
			d.people = "张三";
			d.address = "北京市东城区王府井大街1号";
			d.zipcode = "100006";
			d.phone = "13800138000";
			a.addresses.add(d);
		}
		a.balance = balance;
		a.dikouquan = vouchers;
		return a;
	}

	private static ListView list(Activity index) {
		return (ListView) index.findViewById(R.id.info_list_view);
	}

	/** Taps a row of the list and waits for the detail it opens. */
	private static ActivityPerformanceDetail detail(ActivityPerformanceIndex index, int row) throws Exception {
		ListView lv = list(index);
		// Waits until the row exists, because the list fills in after the screen opens.
		waitFor(() -> lv.getAdapter().getCount() > row);
		lv.performItemClick(null, row, row);
		return next(index, ActivityPerformanceDetail.class);
	}

	/** A time, a price and a quantity, then 直接购买. */
	private static void choose(ActivityPerformanceDetail detail, int time, int price, int quantity) {
		Spinner times = (Spinner) detail.findViewById(R.id.spin_time);
		// The looper is idled after each spinner change so that its selection handling runs before
		// the next choice.
		times.setSelection(time);
		shadowOf(Looper.getMainLooper()).idle();
		((Spinner) detail.findViewById(R.id.spin_price)).setSelection(price);
		shadowOf(Looper.getMainLooper()).idle();
		// Quantity starts at 1, so quantity − 1 taps on add reach it.
		for (int i = 1; i < quantity; i++) {
			click(detail, R.id.btn_add);
		}
		click(detail, R.id.btn_direct_pay);
	}

	private static Spinner waitForWays(ActivityPerformanceDeliverySelected delivery) throws Exception {
		Spinner ways = (Spinner) delivery.findViewById(R.id.zenrodor_v3_ticket_deliv_spin);
		// The spinner counts as loaded once it holds its three ways.
		waitFor(() -> ways.getAdapter().getCount() == 3);
		return ways;
	}

	/** The list comes to rest with its last row showing. */
	private static void scrollToEnd(ListView lv) throws Exception {
		// The list is measured and laid out 20000 px tall so that every row is laid out.
		// AbsListView's private mOnScrollListener is then fetched by reflection and told that all
		// rows from row 0 are visible, as a scroll that reached the end would report.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 20000);
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		((AbsListView.OnScrollListener) f.get(lv)).onScroll(lv, 0, lv.getAdapter().getCount(), lv.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Waits for a tip (not a progress dialog) other than the given one. */
	private static AlertDialog tip(final Dialog before) throws Exception {
		// Polls until the latest dialog is new, showing and not a ProgressDialog; the cast assumes
		// that dialog is an AlertDialog.
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d != before && d.isShowing() && !(d instanceof ProgressDialog);
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}
}
