/*
 * Drives the plane-ticket screens under Robolectric and checks their texts, list rows, the account
 * balance and the orders kept at the server. Helpers chain the screens: search reaches the flight
 * list, open reaches a flight, fillIn goes on through login to the order form, and pick and pay
 * lead to payment. Each child screen's result is passed by hand to receiveResult on the parent's
 * shadow, so the parent reacts as it would to a real return. Passengers and orders are also
 * created straight through INetEdsh to set up state quickly. Tips are found by comparing the
 * latest shown dialog with the one shown before a tap.
 */
package com.zenrodor.app.plane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrodor.AppTestBase;
import com.zenrodor.Home;
import com.zenrodor.R;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.pay.PayOther;
import com.zenrodor.model.xmlparse.AirplaneMyPlaneOrderDetail;
import com.zenrodor.model.xmlparse.itom.BoarderItem;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.stub.StubServer.Account;
import com.zenrodor.stub.StubServer.Address;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Plane tickets, reached from the Home tile of service type 10. */
public class PlaneTest extends AppTestBase {

	/**
	 * Static, so each account() call gets a new user name ("plane1", "plane2", …) and
	 * registrations do not collide while the tests share one JVM.
	 */
	private static int users;

	@Test
	public void searchSortsChangesDayAndOpensTheTappedFlight() throws Exception {
		final PlaneFlightList list = search(start());
		assertEquals("北京—上海（" + UtilsEdsh.getToday() + "）", text(list, R.id.titleName));
		assertEquals("共搜索到4个结果", text(list, R.id.search));
		// Four flights come back for today, in the server's order, before any sort.
		assertEquals(Arrays.asList("CA1501/333", "MU5102/33A", "HO1252/320", "FM9108/738"), rows(list));
		assertEquals("起飞： 08:00北京\n到达： 10:10上海", row(list, 0).get("Time"));
		assertEquals("折扣价：1130元  折扣：全价票", row(list, 0).get("Price"));
		// The sort orders rows by discounted price, lowest first: MU5102 at 450 ends up first and
		// CA1501 at 1130 ends up last.
		click(list, R.id.pricesort);
		assertEquals(Arrays.asList("MU5102/33A", "FM9108/738", "HO1252/320", "CA1501/333"), rows(list));
		assertEquals("折扣价：450元  折扣：4.0", row(list, 0).get("Price"));
		// the row tapped after the price sort is the flight that opens
		PlaneFlightInfo info = open(list, 1);
		assertEquals("FM9108/738", text(info, R.id.flightType));
		assertEquals("19:00首都国际机场", text(info, R.id.leave));
		assertEquals("680元 （原价：1130元  6.0折）", text(info, R.id.basePrice));
		// The total is the discounted fare plus the 50 and 110 charges that fillIn's order form
		// also adds: 680 + 50 + 110 = 840.
		assertEquals("840元", text(info, R.id.totalPrice));
		// Today's list cannot move back a day, so the tap only brings up a tip and the list stays
		// on today.
		assertEquals("查询航班已经过期！", tipOf(list, R.id.beforeday));
		click(list, R.id.nextday);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		final String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		// The next-day search loads asynchronously, so rows are read only after the title shows
		// tomorrow's date.
		waitFor(() -> text(list, R.id.titleName).contains(tomorrow));
		assertEquals("MU5102/33A", row(list, 0).get("FilghtType"));
		assertEquals("北京—上海（" + tomorrow + "）", text(open(list, 0), R.id.addressTime));
	}

	@Test
	public void passengersAreAddedEditedAndDeleted() throws Exception {
		// A new account has no passengers yet, so the first check row starts hidden.
		final PlaneBoarderList boarders = boarders(fillIn(account(1000)));
		assertEquals(View.GONE, boarders.findViewById(R.id.check1).getVisibility());
		click(boarders, R.id.newcreate);
		PlaneBoarderAdd add = next(boarders, PlaneBoarderAdd.class);
		// Both explanation pages open from the add form, and the form can still be filled
		// afterwards.
		click(add, R.id.writeexplain);
		next(add, PlaneWriteExplain.class);
		click(add, R.id.papersexplain);
		next(add, PlanePapersExplain.class);
		// The insurance spinner is set to index 3, which is kept as the count "3".
		fill(add, "张三", 0, "11010119900105123X", "13800138000", "1990-01-05", 3);
		assertEquals("登机人信息添加成功", save(add, boarders));
		// The list reloads asynchronously once the saved result reaches it.
		waitFor(() -> boarders.findViewById(R.id.check1).getVisibility() == View.VISIBLE);
		assertEquals("乘机人：张三\n身份证：11010119900105123X\n手机号：13800138000", text(boarders, R.id.check1));
		// the insurance count chosen on adding is kept
		assertEquals("3", boarders.boarderInfoEntity.getBoarderList().get(0).getInsuranceNum());
		click(boarders, R.id.edit1);
		PlaneBoarderAdd edit = next(boarders, PlaneBoarderAdd.class);
		assertEquals("张三", text(edit, R.id.name));
		((TextView) edit.findViewById(R.id.phonenum)).setText("13900139000");
		assertEquals("登机人信息编辑成功！", save(edit, boarders));
		// Editing keeps the row and changes only its phone, so the check text now ends with the
		// new number.
		waitFor(() -> text(boarders, R.id.check1).endsWith("13900139000"));
		assertEquals("3", boarders.boarderInfoEntity.getBoarderList().get(0).getInsuranceNum());
		click(boarders, R.id.delete1);
		waitFor(() -> boarders.findViewById(R.id.check1).getVisibility() == View.GONE);
	}

	@Test
	public void passengerChecksNameIdNumberPhoneAndDate() throws Exception {
		// Signing in first lets the form, opened directly as a new passenger (isNew true), save to
		// this user.
		signIn(account(0));
		PlaneBoarderAdd add = Robolectric.buildActivity(PlaneBoarderAdd.class,
				new Intent(RuntimeEnvironment.getApplication(), PlaneBoarderAdd.class).putExtra("isNew", true)).setup().get();
		// Each attempt breaks one field, and tipOf confirms the error so the same form takes the
		// next attempt.
		fill(add, "Zhang", 0, "11010119900105123X", "13800138000", "1990-01-05", 0);
		assertEquals("请输入正确的中文姓名！", tipOf(add, R.id.save));
		// The ID number carries month 13 in its birth date.
		fill(add, "张三", 0, "110101199013051234", "13800138000", "1990-01-05", 0);
		assertEquals("请输入正确的身份证号码！", tipOf(add, R.id.save));
		// The ID number starts with region digits 99.
		fill(add, "张三", 0, "99010119900105123X", "13800138000", "1990-01-05", 0);
		assertEquals("请输入正确的身份证号码！", tipOf(add, R.id.save));
		// A phone number that starts with 12.
		fill(add, "张三", 0, "11010119900105123X", "12800138000", "1990-01-05", 0);
		assertEquals("请输入正确的手机号码！", tipOf(add, R.id.save));
		// A phone number with only ten digits.
		fill(add, "张三", 0, "11010119900105123X", "1380013800", "1990-01-05", 0);
		assertEquals("请输入正确的手机号码！", tipOf(add, R.id.save));
		// A birthday written with slashes.
		fill(add, "张三", 0, "11010119900105123X", "013800138000", "1990/01/05", 0);
		assertEquals("请输入正确日期！", tipOf(add, R.id.save));
		// a passport number is not held to the ID-card pattern
		fill(add, "张三", 1, "G12345678", "15800138000", "1990-01-05", 0);
		assertEquals("登机人信息添加成功", tipOf(add, R.id.save));
		// The saved passenger is read back through the network, so this checks what the server
		// kept and not what the form shows.
		BoarderItem saved = passengers().get(0);
		assertEquals("护照", saved.getCertificateType());
		assertEquals("G12345678", saved.getCertificateNum());
	}

	@Test
	public void aUserKeepsFivePassengersAtMost() throws Exception {
		Account a = account(1000);
		signIn(a);
		// Five passengers are added through the network before the list opens, and the fifth row
		// shows.
		for (int i = 1; i <= 5; i++) {
			passenger("乘客" + i);
		}
		PlaneBoarderList boarders = boarders(fillIn(a));
		assertEquals(View.VISIBLE, boarders.findViewById(R.id.check5).getVisibility());
		click(boarders, R.id.newcreate);
		PlaneBoarderAdd add = next(boarders, PlaneBoarderAdd.class);
		fill(add, "赵六", 0, "11010119900105123X", "13800138000", "1990-01-05", 0);
		// A sixth passenger is refused, and the server still holds five.
		assertEquals("登机人信息添加失败！", tipOf(add, R.id.save));
		assertEquals(5, passengers().size());
	}

	@Test
	public void orderPaysFromTheBalanceWithEachPassengersInsurance() throws Exception {
		// The balance of 2000 covers the 1260 total, so it drops to 740.
		Account a = account(2000);
		PlaneOrderFillIn fill = fillIn(a);
		passenger("张三");
		passenger("李四");
		// Tapping 下一步 before any passenger is picked only shows this tip.
		assertEquals("请选择登机人...", tipOf(fill, R.id.next));
		// Two passengers are picked, with insurance spinner indexes 2 and 0.
		PlaneOrderPay pay = pay(fill, 2, 2, 0);
		assertTrue(text(pay, R.id.boarder1).startsWith("乘机人：张三"));
		// Each seat is 450 + 50 + 110 = 610, and each insurance copy adds 20, so two copies give
		// 650, and 650 + 610 = 1260.
		assertEquals("乘机人：张三\n机票折扣后单价：610.00元\n保险份数：2\n合计：650.00元", text(pay, R.id.price1));
		assertEquals("乘机人：李四\n机票折扣后单价：610.00元\n保险份数：0\n合计：610.00元", text(pay, R.id.price2));
		assertEquals("1260.00元", text(pay, R.id.total));
		assertTrue(pay.findViewById(R.id.balancepay).isEnabled());
		assertEquals("支付成功！", tipOf(pay, R.id.balancepay));
		assertEquals(Arrays.asList("正在进行账户余额支付..."), progressTexts());
		assertEquals(740, a.balance, 0.001);
		assertEquals("16", a.records.get(a.records.size() - 1)[1]);
		// the order keeps each passenger's own insurance
		AirplaneMyPlaneOrderDetail order = AndroidXmlParser.parseAirplaneMyPlaneOrderDetail(net().reqGetMyPlaneOrderInfo(
				RuntimeEnvironment.getApplication(), AndroidXmlParser.parseAirplaneMyPlaneOrderList(net().reqGetMyPlaneOrder(
						RuntimeEnvironment.getApplication(), "1", 5, 1)).getList().get(0).getAirId()));
		assertEquals("张三", order.getList().get(0).getUserName());
		assertEquals("2", order.getList().get(0).getInsuranceNum());
		assertEquals("0", order.getList().get(1).getInsuranceNum());
	}

	@Test
	public void pickingFewerPassengersAgainHidesTheRowsLeftOver() throws Exception {
		PlaneOrderFillIn fill = fillIn(account(2000));
		passenger("张三");
		passenger("李四");
		passenger("王五");
		// Each pick opens a new passenger list, so the second pick replaces the first rather than
		// adding to it.
		pick(fill, 3);
		assertEquals(View.VISIBLE, fill.findViewById(R.id.boarder3).getVisibility());
		pick(fill, 2);
		assertEquals(View.GONE, fill.findViewById(R.id.boarder3).getVisibility());
		assertEquals(View.GONE, fill.findViewById(R.id.insuranceLL3).getVisibility());
	}

	@Test
	public void shortBalanceLeavesOtherWaysToPay() throws Exception {
		// A balance of 600 is below the 610 total, so balance payment is disabled and the notice
		// shows.
		Account a = account(600);
		PlaneOrderFillIn fill = fillIn(a);
		passenger("张三");
		PlaneOrderPay pay = pay(fill, 1, 0);
		assertEquals("610.00元", text(pay, R.id.total));
		assertFalse(pay.findViewById(R.id.balancepay).isEnabled());
		assertEquals(View.VISIBLE, pay.findViewById(R.id.notice).getVisibility());
		// Other payments place the order first, and the balance stays at 600.
		assertEquals("预下订单成功，请选择支付方式支付！", tipOf(pay, R.id.ebankpay));
		assertEquals(Arrays.asList("正在使用其他方式支付..."), progressTexts());
		PayOther other = next(pay, PayOther.class);
		assertEquals(4, ((ListView) other.findViewById(R.id.paytypelist)).getAdapter().getCount());
		assertEquals(600, a.balance, 0.001);
	}

	@Test
	public void myOrdersOpenAfterLoginFromThePlaneMenu() throws Exception {
		Account a = account(10000);
		Home home = start();
		signIn(a);
		passenger("张三");
		String id = passengers().get(0).getInfoId();
		// Six paid orders are placed, with insurance "0" and "1" in turn (i % 2).
		for (int i = 0; i < 6; i++) {
			assertEquals(0, AndroidXmlParser.parseHeadOnlyResponse(order(true, id, String.valueOf(i % 2))).getRtnCode());
		}
		// One order is placed without payment, and only the failed tab shows it.
		assertEquals(0, AndroidXmlParser.parseOrderPayTypeListEntity(order(false, id, "0")).getRtnCode());
		// Logging out makes the plane menu go through login.
		Utils.logOutUserEntity();
		click(home, R.id.tenLL);
		PlaneIndex index = next(home, PlaneIndex.class);
		click(index, R.id.menu_plane);
		login(index, a);
		PlaneMyPlaneList mine = next(index, PlaneMyPlaneList.class);
		final ListView lv = (ListView) mine.findViewById(R.id.myplanelist);
		// The list's first page holds five of the six paid orders.
		assertEquals(5, lv.getAdapter().getCount());
		Map<?, ?> first = (Map<?, ?>) lv.getAdapter().getItem(0);
		assertEquals("北京-上海", first.get("trip"));
		// 630.00元 is 610 + 20 × 1, the total of an order with one insurance copy, as i = 1, 3 and
		// 5 place.
		assertEquals("630.00元", first.get("total"));
		assertEquals("已付款", first.get("states"));
		// resting on the last row loads the next page
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 20000);
		// The list's scroll listener is private, so it is read by reflection and called as if a
		// scroll had just come to rest.
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		((AbsListView.OnScrollListener) f.get(lv)).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> lv.getAdapter().getCount() == 6);
		lv.performItemClick(null, 0, 0);
		PlaneMyOrderInfo info = next(mine, PlaneMyOrderInfo.class);
		assertEquals("北京-上海", text(info, R.id.trip));
		// The detail shows the 450 fare and the 610 ticket total apart from the 630 order total,
		// which adds the insurance.
		assertEquals("450.0元", text(info, R.id.price));
		assertEquals("610.0元", text(info, R.id.totalPrice));
		assertEquals("张三（13800138000  保险1份  20.00元）", text(info, R.id.boarder1));
		assertEquals("订单总金额：630.00元", text(info, R.id.orderprice));
		assertEquals("已付款", text(info, R.id.states));
		// The failed tab reloads and shows only the single unpaid order.
		click(mine, R.id.failed);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("未付款", ((Map<?, ?>) lv.getAdapter().getItem(0)).get("states"));
	}

	@Test
	public void myOrdersOpenAfterLoginFromTheFlightsPlaneMenu() throws Exception {
		// A balance of 0 is enough here, as only login and the order list are reached.
		Account a = account(0);
		PlaneFlightInfo info = open(search(start()), 1);
		click(info, R.id.menu_plane);
		login(info, a);
		next(info, PlaneMyPlaneList.class);
	}

	// ---- helpers ----

	/** A user registered at the stand-in with one mailing address. */
	private Account account(double balance) {
		// Every account shares the password and phone, and only the user name differs.
		Account a = server.register("plane" + (++users), "abc123", "13800138000");
		Address d = new Address();
		d.id = "1";
		d.people = "张三";
		d.address = "北京市海淀区中关村大街1号";
		d.zipcode = "100080";
		d.phone = "13800138000";
		a.addresses.add(d);
		a.balance = balance;
		return a;
	}

	/** Home's plane tile, 北京 to 上海 picked from the hot cities, today's flights. */
	private static PlaneFlightList search(Home home) throws Exception {
		click(home, R.id.tenLL);
		PlaneIndex index = next(home, PlaneIndex.class);
		// Hot city 0 is chosen for leaving and hot city 2 for arriving, and the arrival shows as
		// 上海:SHA.
		city(index, R.id.hotcityleave, 0);
		city(index, R.id.hotcityarrive, 2);
		assertEquals("上海:SHA", text(index, R.id.arrivecity));
		click(index, R.id.query);
		return next(index, PlaneFlightList.class);
	}

	private static void city(PlaneIndex index, int button, int hot) throws Exception {
		click(index, button);
		PlaneCityList list = next(index, PlaneCityList.class);
		ExpandableListView elv = (ExpandableListView) list.findViewById(R.id.elv);
		elv.expandGroup(0);
		// With group 0 expanded, flat position 0 is the group header, so hot city n sits at
		// position 1 + n.
		elv.performItemClick(null, 1 + hot, hot);
		// The city list's result is passed back so the index screen fills in the city.
		shadowOf(index).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	private static Map<?, ?> row(PlaneFlightList list, int i) {
		return (Map<?, ?>) ((ListView) list.findViewById(R.id.flightList)).getAdapter().getItem(i);
	}

	private static List<Object> rows(PlaneFlightList list) {
		List<Object> flights = new ArrayList<Object>();
		for (int i = 0; i < ((ListView) list.findViewById(R.id.flightList)).getAdapter().getCount(); i++) {
			// "FilghtType" is the key under which the rows hold the flight number.
			flights.add(row(list, i).get("FilghtType"));
		}
		return flights;
	}

	private static PlaneFlightInfo open(PlaneFlightList list, int i) throws Exception {
		((ListView) list.findViewById(R.id.flightList)).performItemClick(null, i, i);
		return next(list, PlaneFlightInfo.class);
	}

	/** From Home to the order form of MU5102 (450 + 50 + 110), logging in at 预订. */
	private static PlaneOrderFillIn fillIn(Account a) throws Exception {
		PlaneFlightInfo info = open(search(start()), 1);
		boolean in = Utils.isLogin();
		click(info, R.id.reserve);
		if (!in) {
			login(info, a);
		}
		PlaneOrderFillIn fill = next(info, PlaneOrderFillIn.class);
		// The delivery section is filled asynchronously, so the form is returned only once it
		// shows.
		waitFor(() -> fill.findViewById(R.id.deliveryinfo1).getVisibility() == View.VISIBLE);
		return fill;
	}

	private static PlaneBoarderList boarders(PlaneOrderFillIn fill) throws Exception {
		click(fill, R.id.boarderadd);
		return next(fill, PlaneBoarderList.class);
	}

	/** Picks the first n passengers with the given insurance counts, then 下一步. */
	private static PlaneOrderPay pay(final PlaneOrderFillIn fill, int n, int... insurance) throws Exception {
		pick(fill, n);
		int[] spinners = { R.id.insurance1, R.id.insurance2, R.id.insurance3 };
		for (int i = 0; i < n; i++) {
			((Spinner) fill.findViewById(spinners[i])).setSelection(insurance[i]);
		}
		click(fill, R.id.next);
		return next(fill, PlaneOrderPay.class);
	}

	/** Picks the first n passengers in the passenger list and confirms. */
	private static void pick(PlaneOrderFillIn fill, int n) throws Exception {
		PlaneBoarderList boarders = boarders(fill);
		int[] checks = { R.id.check1, R.id.check2, R.id.check3 };
		for (int i = 0; i < n; i++) {
			click(boarders, checks[i]);
		}
		click(boarders, R.id.confirm);
		shadowOf(fill).receiveResult(boarders.getIntent(), shadowOf(boarders).getResultCode(), shadowOf(boarders).getResultIntent());
	}

	private static void fill(PlaneBoarderAdd add, String name, int papers, String number, String phone, String birthday,
			int insurance) {
		((TextView) add.findViewById(R.id.name)).setText(name);
		((Spinner) add.findViewById(R.id.paperstype)).setSelection(papers);
		((TextView) add.findViewById(R.id.papersnum)).setText(number);
		((TextView) add.findViewById(R.id.phonenum)).setText(phone);
		((TextView) add.findViewById(R.id.Date)).setText(birthday);
		((Spinner) add.findViewById(R.id.baoxian)).setSelection(insurance);
		// Running the main looper lets work posted by the spinner changes finish before the caller
		// taps save.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Saves the passenger form, confirms its tip and hands the result back to the list. */
	private static String save(PlaneBoarderAdd add, PlaneBoarderList boarders) throws Exception {
		String tip = tipOf(add, R.id.save);
		shadowOf(boarders).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		return tip;
	}

	private static void login(Activity from, Account a) throws Exception {
		ActivityLogin login = next(from, ActivityLogin.class);
		signIn(login, a);
		shadowOf(from).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		// Idling lets the screen act on the login result before the next screen is looked up.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void signIn(Account a) throws Exception {
		signIn(Robolectric.buildActivity(ActivityLogin.class).setup().get(), a);
	}

	private static void signIn(ActivityLogin login, Account a) throws Exception {
		type(login, R.id.username_edit, a.userName);
		type(login, R.id.password_edit, a.password);
		click(login, R.id.login_btn);
		// A null argument accepts any showing tip, here the one confirming login.
		click(tip(null), DialogInterface.BUTTON_POSITIVE);
	}

	private static INetEdsh net() {
		return (INetEdsh) NetFactory.create("INetEdsh");
	}

	/** Adds a passenger of the logged-in user at the server, as the passenger form does. */
	private static void passenger(String name) {
		assertEquals(0, AndroidXmlParser.parseHeadOnlyResponse(net().reqAddBoardingpeople(RuntimeEnvironment.getApplication(),
				name, "身份证", "11010119900105123X", "0", "13800138000", "1990-01-05")).getRtnCode());
	}

	private static List<BoarderItem> passengers() {
		return AndroidXmlParser.parseGetBoardingPeopleListResponse(net().reqGetBoardingpeople(RuntimeEnvironment.getApplication()))
				.getBoarderList();
	}

	/** MU5102 tomorrow for one passenger, paid from the balance or placed for another way to pay. */
	private static String order(boolean balance, String infoId, String insurance) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		String date = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		// For example, insurance "1" gives 610.0 + 20 × 1 = 630.0, and String.valueOf makes it
		// "630.0".
		String paid = String.valueOf(610.0 + 20 * Integer.parseInt(insurance));
		String[] f = { infoId, "张三", "13800138000", insurance, "MU", "MU5102", "R", date, "PEK", "SHA", "1", "10:00", "12:15",
				"450", paid, "33A", "50", "110", "0", "1", "P1002", "mobile", "40" };
		Context app = RuntimeEnvironment.getApplication();
		// Both requests take the same 23 fields in the same order.
		return balance
				? net().reqPlanePayBalance(app, f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10], f[11], f[12], f[13],
						f[14], f[15], f[16], f[17], f[18], f[19], f[20], f[21], f[22])
				: net().reqPlaneTicketOrder(app, f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10], f[11], f[12], f[13],
						f[14], f[15], f[16], f[17], f[18], f[19], f[20], f[21], f[22]);
	}

	/** The texts of the progress dialogs shown since the last call, which forgets them. */
	private static List<String> progressTexts() {
		List<String> texts = new ArrayList<String>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog) {
				texts.add(String.valueOf(shadowOf((ProgressDialog) d).getMessage()));
			}
		}
		// The reset clears the dialogs counted so far, so the next call sees only dialogs shown
		// after this one.
		ShadowDialog.reset();
		return texts;
	}

	/** Taps the button and returns the tip it brings up (confirmed). */
	private static String tipOf(Activity a, int button) throws Exception {
		// The reset lets a later progressTexts() see only the dialogs this tap opens, and before
		// keeps the old tip from being taken for the new one.
		Dialog before = ShadowDialog.getLatestDialog();
		ShadowDialog.reset();
		click(a, button);
		AlertDialog d = tip(before);
		click(d, DialogInterface.BUTTON_POSITIVE);
		return message(d);
	}

	/** Waits for a tip (not a progress dialog) other than the given one. */
	private static AlertDialog tip(final Dialog before) throws Exception {
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// Progress dialogs can show while a request runs, so only a showing, non-progress
			// dialog new since the tap counts.
			return d != null && d != before && d.isShowing() && !(d instanceof ProgressDialog);
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}
}
