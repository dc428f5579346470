/*
 * Drives the group-buy screens under Robolectric against StubServer accounts. The path runs from
 * Home's tile through a deal's detail, the delivery form, the order screen and payment, to the
 * user's order list. deals() opens the deals screen and keeps it in the index field, which later
 * steps reuse. write() builds on deals() and detail() and logs the given account in, and order()
 * carries on from the form write() returns. Server work runs in the background, so tests wait on
 * list counts, titles or the progress dialog before reading views, and payments are checked on the
 * Account's balance.
 */
package com.zenrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrodor.app.blog.ActivitySinaBlogShare;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.groupbuy.ActivityGroupbuyCatalog;
import com.zenrodor.app.groupbuy.ActivityGroupbuyCitylist;
import com.zenrodor.app.groupbuy.ActivityGroupbuyDeliveryWrite;
import com.zenrodor.app.groupbuy.ActivityGroupbuyDetail;
import com.zenrodor.app.groupbuy.ActivityGroupbuyIndex;
import com.zenrodor.app.groupbuy.ActivityGroupbuyMyGroup;
import com.zenrodor.app.groupbuy.ActivityGroupbuyOrderDetail;
import com.zenrodor.app.pay.PayFail;
import com.zenrodor.app.pay.PayOther;
import com.zenrodor.app.pay.PaySuccess;
import com.zenrodor.model.app.blog.auth.OAuthAccessToken;
import com.zenrodor.model.app.common.GroupbuyParamEntity;
import com.zenrodor.model.xmlparse.itom.DeliveryItem;
import com.zenrodor.stub.StubServer;
import com.zenrodor.stub.StubServer.Account;
import com.zenrodor.stub.StubServer.Address;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.util.async.groupbuy.GroupBuyImageAndText;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Group buying: deals by city and category, a deal's detail, buying it, and the user's orders. */
public class GroupbuyTest extends AppTestBase {

	/** The deals screen reached from Home. */
	private ActivityGroupbuyIndex index;

	/**
	 * The fallback city's list holds two deals, and row 1 shows the formatted prices, discount and
	 * buyer count. Choosing tab 1 reloads the list with that category's single deal.
	 */
	@Test
	public void homeTileListsTheCitysDealsByCategoryTab() throws Exception {
		deals();
		// This title appears because deals() clears the city mapping first.
		assertEquals("全国今日团购", text(index, R.id.title));
		ListView lv = (ListView) index.findViewById(R.id.list_product);
		assertEquals(2, lv.getCount());
		GroupBuyImageAndText row = (GroupBuyImageAndText) lv.getAdapter().getItem(1);
		assertEquals("肯德基全家桶兑换券一张", row.getTitle());
		assertEquals("59元", row.getSellPrice());
		assertEquals("原价：98元", row.getBasePrice());
		assertEquals("折扣：6.0折", row.getDiscount());
		assertEquals("已有340人购买", row.getBuypeople());
		AdapterView<?> tabs = (AdapterView<?>) index.findViewById(R.id.gallery);
		// Position 1 with a null view picks the second category tab.
		tabs.performItemClick(null, 1, 1);
		// The reload runs in the background, so the count is polled until it drops from 2 to 1.
		waitFor(() -> lv.getCount() == 1);
		assertEquals("洗衣液家庭装两瓶，包邮到家", ((GroupBuyImageAndText) lv.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void choosingACityShowsThatCitysDeals() throws Exception {
		deals();
		click(index, R.id.choicecity);
		ActivityGroupbuyCitylist cities = next(index, ActivityGroupbuyCitylist.class);
		ListView lv = (ListView) cities.findViewById(R.id.listview);
		assertEquals("北京", ((Map<?, ?>) lv.getAdapter().getItem(1)).get("name"));
		// Picking row 1 makes the city screen finish itself; its result is then passed back to the
		// deals screen, which retitles and reloads.
		shadowOf(lv).performItemClick(1);
		waitFor(() -> cities.isFinishing());
		returnResult(index, cities);
		assertEquals("北京今日团购", text(index, R.id.title));
		ListView deals = (ListView) index.findViewById(R.id.list_product);
		// The first row's title is polled rather than the count, since the old list could still
		// show the same length.
		waitFor(() -> "北京烤鸭双人套餐，含鸭架汤".equals(((GroupBuyImageAndText) deals.getAdapter().getItem(0)).getTitle()));
	}

	@Test
	public void categoryListOpensThatCategorysDeals() throws Exception {
		deals();
		click(index, R.id.menu_groupbuysort);
		ActivityGroupbuyCatalog catalog = next(index, ActivityGroupbuyCatalog.class);
		ListView lv = (ListView) catalog.findViewById(R.id.lv);
		assertEquals(2, lv.getCount());
		assertEquals("生活", ((Map<?, ?>) lv.getAdapter().getItem(1)).get("name"));
		shadowOf(lv).performItemClick(1);
		// The chosen category opens a fresh deals screen from the catalog rather than returning to
		// the first one.
		ActivityGroupbuyIndex chosen = next(catalog, ActivityGroupbuyIndex.class);
		ListView deals = (ListView) chosen.findViewById(R.id.list_product);
		waitFor(() -> deals.getCount() == 1);
		assertEquals("洗衣液家庭装两瓶，包邮到家", ((GroupBuyImageAndText) deals.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void detailShowsPricesSavingTheDealPageAndShares() throws Exception {
		// The detail figures relate as follows: saving 100.00 - 68.00 = 32.00 and discount 68 /
		// 100 × 10 = 6.8. The member price 65.00 is the unit price the order screens use.
		ActivityGroupbuyDetail detail = detail(deals());
		assertEquals("好利来蛋糕券", text(detail, R.id.title));
		assertEquals("￥68.00", text(detail, R.id.sellprice));
		assertEquals("￥100.00", text(detail, R.id.baseprice));
		assertEquals("6.8", text(detail, R.id.discount));
		assertEquals("32.00", text(detail, R.id.save));
		assertEquals("65.00", text(detail, R.id.vip));
		String page = shadowOf((WebView) detail.findViewById(R.id.web)).getLastLoadedUrl();
		// The page is served by StubServer on the loopback address, so the test can fetch it and
		// check its body.
		assertEquals("http://127.0.0.1:" + StubServer.PORT + "/mobile/tpdetail/act_id/101", page);
		InputStream in = new URL(page).openStream();
		// The \A delimiter makes next() return the whole stream as one token.
		assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("好利来蛋糕代金券"));
		in.close();
		// a user who has signed in to Sina weibo before goes straight to the share screen
		UtilsEdsh.setSinaOAuthAccessToken(new OAuthAccessToken("oauth_token=t&oauth_token_secret=s"));
		try {
			click(detail, R.id.share);
			assertEquals(ActivitySinaBlogShare.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
			// The share text is built from the title, the base price and the sell price.
			assertEquals("【E点生活】好利来蛋糕券  市场价￥：100.00  团购价￥：68.00  @e点生活手机软件", UtilsEdsh.getMessage());
		} finally {
			UtilsEdsh.setSinaOAuthAccessToken(null);
		}
	}

	@Test
	public void buyingPaysFromTheBalance() throws Exception {
		// Worked case: a balance of 200 and two units at 65.00 give 130.00, leaving 70.0 on the
		// account.
		Account u = user(200);
		ActivityGroupbuyOrderDetail order = order(write(u), "2");
		assertEquals("65.00元", text(order, R.id.price));
		assertEquals("130.00", text(order, R.id.payment));
		assertEquals("张三", text(order, R.id.people));
		click(order, R.id.balancepay);
		next(order, PaySuccess.class);
		assertEquals(70.0, u.balance, 0.001);
	}

	@Test
	public void buyingAnotherWayOffersThePayChannels() throws Exception {
		// With a zero balance the balance button is disabled, so the order goes through the
		// pre-order tip to the channel list; three units give 3 × 65.00 = 195.00.
		Account u = user(0);
		ActivityGroupbuyOrderDetail order = order(write(u), "3");
		assertFalse(order.findViewById(R.id.balancepay).isEnabled());
		click(order, R.id.otherpay);
		AlertDialog tip = tip();
		assertEquals("预下订单成功！", message(tip));
		click(tip, DialogInterface.BUTTON_POSITIVE);
		PayOther pay = next(order, PayOther.class);
		assertEquals(10002, pay.getIntent().getIntExtra("index", 0));
		assertEquals("订单金额：195.00元", text(pay, R.id.ordermoney));
		assertEquals(4, ((ListView) pay.findViewById(R.id.paytypelist)).getCount());
	}

	@Test
	public void myGroupbuysListEachOrdersStatusAfterLogin() throws Exception {
		// A balance of 100 pays the first 65.00, leaving 35, which is below the 65.00 the second
		// balance payment needs.
		Account u = user(100);
		// unpaid, then paid from the balance, then refused: the balance held is now too low
		ActivityGroupbuyOrderDetail order = order(write(u), "1");
		click(order, R.id.otherpay);
		click(tip(), DialogInterface.BUTTON_POSITIVE);
		next(order, PayOther.class);
		click(order, R.id.balancepay);
		next(order, PaySuccess.class);
		click(order, R.id.balancepay);
		next(order, PayFail.class);
		// logged out (Home's logout), the deals screen's 我的团购 asks for the login first
		Utils.logOutUserEntity();
		click(index, R.id.menu_mygroupbuy);
		logIn(index, next(index, ActivityLogin.class), u);
		ActivityGroupbuyMyGroup mine = next(index, ActivityGroupbuyMyGroup.class);
		ListView lv = (ListView) mine.findViewById(R.id.mygrouplist);
		// The rows come in the reverse of the order the events happened, each at 65.00 and
		// quantity 1.
		assertEquals(3, lv.getCount());
		String[] statuses = { "支付失败", "支付成功", "未支付" };
		for (int i = 0; i < 3; i++) {
			Map<?, ?> row = (Map<?, ?>) lv.getAdapter().getItem(i);
			assertEquals(statuses[i], row.get("status"));
			assertEquals("65.00元", row.get("price"));
			assertEquals("1", row.get("number"));
		}
		// opened once
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(index).getNextStartedActivity());
	}

	@Test
	public void quantityMustBeAWholeNumberFrom1To100AndAnAddressIsNeeded() throws Exception {
		// Each bad quantity gets its own tip, which must be dismissed before the next try; 100 is
		// the largest value accepted.
		Account u = user(0);
		ActivityGroupbuyDeliveryWrite write = write(u);
		String[][] cases = { { "", "请输入购买数量！" }, { "0", "购买数量只能为1~100的整数" }, { "101", "购买数量只能为1~100的整数" },
				{ "1.5", "购买数量只能为1~100的整数" } };
		for (String[] c : cases) {
			type(write, R.id.num, c[0]);
			click(write, R.id.pay);
			AlertDialog tip = tip();
			assertEquals(c[1], message(tip));
			click(tip, DialogInterface.BUTTON_POSITIVE);
		}
		type(write, R.id.num, "100");
		click(write, R.id.pay);
		assertEquals("100", text(next(write, ActivityGroupbuyOrderDetail.class), R.id.num));
		// Clearing the server's addresses and building a fresh form from the same intent makes the
		// form load an empty list; settle() waits for that load before typing.
		u.addresses.clear();
		ActivityGroupbuyDeliveryWrite none = Robolectric.buildActivity(ActivityGroupbuyDeliveryWrite.class, write.getIntent()).setup().get();
		settle();
		type(none, R.id.num, "1");
		click(none, R.id.pay);
		assertEquals("请增加配送信息", message(tip()));
	}

	@Test
	public void orderAmountIsPriceTimesQuantityAndBalancePayNeedsTheWholeAmount() throws Exception {
		logIn(user(130));
		// With a balance of 130, 2 × 65.00 = 130.00 equals the balance, so balance pay is enabled
		// and the notice hidden. 100 × 65.00 = 6500.00 exceeds it, so the button is disabled and
		// the notice shown.
		for (String[] c : new String[][] { { "2", "130.00", "true" }, { "100", "6500.00", "false" } }) {
			ActivityGroupbuyOrderDetail order = orderScreen("65.00", c[0]);
			assertEquals(c[1], text(order, R.id.payment));
			// The balance shows one decimal place while the amount shows two.
			assertEquals("130.0元", text(order, R.id.available));
			assertEquals(Boolean.parseBoolean(c[2]), order.findViewById(R.id.balancepay).isEnabled());
			assertEquals(c[2].equals("true") ? View.GONE : View.VISIBLE, order.findViewById(R.id.notice).getVisibility());
		}
	}

	@Test
	public void anAddressGoneAfterAnEditLeavesThePayOnAShownAddress() throws Exception {
		Account u = user(0);
		// A second address with id "2" is added before the form opens so both slots are filled.
		Address b = address(u, "2", "李四", "上海市浦东新区世纪大道2号", "200120", "13900139000");
		ActivityGroupbuyDeliveryWrite write = write(u);
		click(write, R.id.deliveryinfo2);
		click(write, R.id.moddeliveryinfo);
		Intent edit = shadowOf(write).getNextStartedActivity();
		// the second address is gone when the edit screen returns and the list reloads
		u.addresses.remove(b);
		// RESULT_OK from the edit screen triggers the reload that drops the second slot.
		shadowOf(write).receiveResult(edit, android.app.Activity.RESULT_OK, null);
		settle();
		assertEquals(View.GONE, write.findViewById(R.id.deliveryinfo2).getVisibility());
		type(write, R.id.num, "1");
		click(write, R.id.pay);
		// The pay step falls back to the first address, whose recipient the order screen shows.
		assertEquals("张三", text(next(write, ActivityGroupbuyOrderDetail.class), R.id.people));
	}

	/** Home's group-buy tile: the deals of the fallback city. */
	private ActivityGroupbuyIndex deals() throws Exception {
		// Clearing the city mapping makes the deals screen use its fallback city and title.
		Utils.setLbsCitymapping(null);
		Home home = start();
		assertEquals("团购", text(home, R.id.twoTV));
		click(home, R.id.twoLL);
		// The screen is kept in the field so tests can return to it after later steps.
		index = next(home, ActivityGroupbuyIndex.class);
		ListView lv = (ListView) index.findViewById(R.id.list_product);
		// Waits for the first background load to fill the list.
		waitFor(() -> lv.getCount() > 0);
		return index;
	}

	private ActivityGroupbuyDetail detail(ActivityGroupbuyIndex index) throws Exception {
		// Opens the first deal row, the one the detail and buying tests expect.
		shadowOf((ListView) index.findViewById(R.id.list_product)).performItemClick(0);
		return next(index, ActivityGroupbuyDetail.class);
	}

	/** A registered user with that balance and one address. */
	private Account user(double balance) {
		// The user name is "gb" plus the last eight digits of System.nanoTime(), so each call
		// registers a fresh account. The address with id "1" fills the form's first slot.
		Account u = server.register("gb" + System.nanoTime() % 100000000, "secret1", "13800138000");
		u.balance = balance;
		address(u, "1", "张三", "北京市海淀区中关村大街1号", "100080", "13800138000");
		return u;
	}

	/** Adds a delivery address to the user's list at the stand-in. */
	private static Address address(Account u, String id, String people, String place, String zipcode, String phone) {
		Address a = new Address();
		a.id = id;
		a.people = people;
		a.address = place;
		a.zipcode = zipcode;
		a.phone = phone;
		// The address is added to the account's list so the server returns it with the delivery
		// addresses; it is returned so a test can remove it later.
		u.addresses.add(a);
		return a;
	}

	/** From a deal's detail, buy: log in, then the delivery form with the addresses. */
	private ActivityGroupbuyDeliveryWrite write(Account u) throws Exception {
		ActivityGroupbuyDetail detail = detail(deals());
		click(detail, R.id.buy);
		// Buying asks for a login first; after it the delivery form opens from the detail screen.
		logIn(detail, next(detail, ActivityLogin.class), u);
		ActivityGroupbuyDeliveryWrite write = next(detail, ActivityGroupbuyDeliveryWrite.class);
		// Waits for the address list to load before the form is read.
		settle();
		assertEquals("好利来蛋糕券", text(write, R.id.name));
		return write;
	}

	private ActivityGroupbuyOrderDetail order(ActivityGroupbuyDeliveryWrite write, String number) throws Exception {
		// The first address must be shown in the first slot before a quantity is entered.
		assertTrue(text(write, R.id.deliveryinfo1).contains("北京市海淀区中关村大街1号"));
		type(write, R.id.num, number);
		click(write, R.id.pay);
		return next(write, ActivityGroupbuyOrderDetail.class);
	}

	/** The order screen as the delivery form opens it. */
	private ActivityGroupbuyOrderDetail orderScreen(String price, String number) throws Exception {
		// Builds the order screen straight from the extras the delivery form would send, with
		// delivery id "1", skipping the form and its login.
		GroupbuyParamEntity p = new GroupbuyParamEntity();
		p.setGoodsid("101");
		p.setGoodsname("好利来蛋糕券");
		p.setGoodsprice(price);
		p.setGoodsnum(number);
		DeliveryItem d = new DeliveryItem();
		d.setDeliveryId("1");
		Intent in = new Intent().putExtra("isgroupbuy", true).putExtra("groupbuydetail", p).putExtra("deliveryinfo", d);
		return Robolectric.buildActivity(ActivityGroupbuyOrderDetail.class, in).setup().get();
	}

	/** Logs in from Home. */
	private void logIn(Account u) throws Exception {
		Home home = start();
		click(home, R.id.home_login);
		logIn(home, next(home, ActivityLogin.class), u);
	}

	/** Waits until no progress dialog shows. */
	private static void settle() throws Exception {
		// The condition holds when no dialog exists (instanceof is false for null), when the
		// latest dialog is not a progress dialog, or when it is hidden.
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
	}
}
