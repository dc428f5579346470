/*
 * Exercises the mall against StubServer: the mall home, search paging, category lists, goods
 * detail, the cart, checkout through the delivery and order screens, and the instalment screens.
 * Helpers chain the steps: mall starts Home, can register and sign in a user, and taps the mall
 * tile; goods opens a recommended item; order fills the delivery screen. addToCart and bills call
 * the network layer directly to add or count the user's orders on the server. tip waits for a new
 * alert dialog, so each check reads the right message.
 */
package com.zenrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.common.GalleryEx;
import com.zenrodor.app.mall.ActivityMallIndex;
import com.zenrodor.app.mall.ActivityProductLargePic;
import com.zenrodor.app.mall.ActivityShoppingCart;
import com.zenrodor.app.mall.DeliverySelected;
import com.zenrodor.app.mall.GoodsCatalog;
import com.zenrodor.app.mall.GoodsDetail;
import com.zenrodor.app.mall.GoodsList;
import com.zenrodor.app.mall.GoodsSearchResultList;
import com.zenrodor.app.mall.OrderDetail;
import com.zenrodor.app.pay.ActivityCreditAbstract;
import com.zenrodor.app.pay.ActivityCreditBank;
import com.zenrodor.app.pay.ActivityCreditDelivery;
import com.zenrodor.app.pay.ActivityCreditOther;
import com.zenrodor.app.pay.ActivityCreditSummary;
import com.zenrodor.app.pay.PayOther;
import com.zenrodor.model.app.common.CreditPayParamEntity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.stub.StubServer;
import com.zenrodor.util.Utils;
import com.zenrodor.util.async.ImageAndText;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The mall: home, search, categories, goods, cart, delivery, order and instalments. */
public class MallTest extends AppTestBase {

	@Test
	public void recommendedItemOpensItsGoodsOnce() throws Exception {
		ActivityMallIndex mall = mall(null);
		GalleryEx gallery = (GalleryEx) mall.findViewById(R.id.gallery);
		// The mall home shows three recommended goods in the gallery and two pictures in the
		// flipper.
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals(2, ((ViewFlipper) mall.findViewById(R.id.flipper)).getChildCount());
		gallery.performItemClick(null, 1, 1);
		GoodsDetail detail = next(mall, GoodsDetail.class);
		assertEquals("便携音箱S3", text(detail, R.id.product_info_name));
		// The sleep and an idle of the main looper let any delayed second start appear; the null
		// check shows that one tap opened the goods only once.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(mall).getNextStartedActivity());
		// a group-buy picture opens its deal
		((ViewFlipper) mall.findViewById(R.id.flipper)).getChildAt(1).performClick();
		assertEquals("烤鸭双人套餐", text(next(mall, com.zenrodor.app.groupbuy.ActivityGroupbuyDetail.class), R.id.title));
	}

	@Test
	public void searchShowsCountAndLoadsTheNextPageOnScroll() throws Exception {
		ActivityMallIndex mall = mall(null);
		type(mall, R.id.searchkey_et, "茶");
		click(mall, R.id.search);
		GoodsSearchResultList result = next(mall, GoodsSearchResultList.class);
		// The count line reports 12 matching goods, but the first page holds only 10 rows.
		assertEquals("共搜索到12多件相关商品", text(result, R.id.searchcount));
		final ListView lv = (ListView) result.findViewById(R.id.lv);
		assertEquals(10, lv.getAdapter().getCount());
		assertEquals("￥128.50", ((ImageAndText) lv.getAdapter().getItem(0)).getPrice());
		// a tall screen shows all ten rows; the list comes to rest on the last one
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		// A list 20000 pixels tall lays out all ten rows, so the last row is showing when the list
		// comes to rest.
		lv.layout(0, 0, 480, 20000);
		// The scroll listener is read from AbsListView's private mOnScrollListener field and told
		// the scroll went idle, as it would be at the end of a fling.
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		((AbsListView.OnScrollListener) f.get(lv)).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page appends the remaining two goods, giving 12 rows.
		waitFor(() -> lv.getAdapter().getCount() == 12);
		assertEquals("安吉白茶", ((ImageAndText) lv.getAdapter().getItem(11)).getTitle());
	}

	@Test
	public void categoriesListGoodsSortedByPriceThenSales() throws Exception {
		ActivityMallIndex mall = mall(null);
		click(mall, R.id.menu_sort);
		GoodsCatalog types = next(mall, GoodsCatalog.class);
		ListView lv = (ListView) types.findViewById(R.id.lv);
		// The top catalog has two types; position 1 opens its subtypes in another GoodsCatalog.
		assertEquals(2, lv.getAdapter().getCount());
		lv.performItemClick(null, 1, 1);
		GoodsCatalog subtypes = next(types, GoodsCatalog.class);
		assertEquals("茶叶零食", text(subtypes, R.id.title));
		((ListView) subtypes.findViewById(R.id.lv)).performItemClick(null, 0, 0);
		GoodsList list = next(subtypes, GoodsList.class);
		ListView rows = (ListView) list.findViewById(R.id.lv);
		// By default the cheapest goods comes first, at 51.50.
		assertEquals(12, rows.getAdapter().getCount());
		assertEquals("安吉白茶", ((ImageAndText) rows.getAdapter().getItem(0)).getTitle());
		assertEquals("￥51.50", ((ImageAndText) rows.getAdapter().getItem(0)).getPrice());
		// Ordering by sales starts a new GoodsList rather than reordering this one.
		click(list, R.id.orderbysaletotal);
		GoodsList bySales = next(list, GoodsList.class);
		rows = (ListView) bySales.findViewById(R.id.lv);
		assertEquals("黄山毛峰", ((ImageAndText) rows.getAdapter().getItem(0)).getTitle());
		rows.performItemClick(null, 0, 0);
		assertEquals("黄山毛峰", text(next(bySales, GoodsDetail.class), R.id.product_info_name));
	}

	@Test
	public void goodsDetailPricesPropertiesStockReviewsAndPictures() throws Exception {
		GoodsDetail detail = goods(mall(null), 0);
		assertEquals("黑色", text(detail, R.id.property1_0));
		assertEquals("64G", text(detail, R.id.property2_1));
		assertEquals("￥1999.00", text(detail, R.id.product_info_price));
		// Property buttons are named propertyN_M, for option M of group N. Choosing option 1 of
		// group 2 raises the price from 1999.00 to 2199.00 and shows a VIP price of 2099.00.
		click(detail, R.id.property2_1);
		assertEquals("￥2199.00", text(detail, R.id.product_info_price));
		assertEquals("￥2099.00", text(detail, R.id.product_info_vip));
		// back on the intro tab the chosen property's price still shows
		click(detail, R.id.desc);
		click(detail, R.id.intro);
		assertEquals("￥2199.00", text(detail, R.id.product_info_price));
		// Four plus taps stop at 3 and four minus taps stop at 1, so the count stays within 1 and
		// this property pair's limit.
		for (int i = 0; i < 4; i++) {
			click(detail, R.id.plus);
		}
		assertEquals("3", text(detail, R.id.product_info_buycount));
		for (int i = 0; i < 4; i++) {
			click(detail, R.id.minus);
		}
		assertEquals("1", text(detail, R.id.product_info_buycount));
		// Option 1 of group 1 together with option 1 of group 2 has no stock, so the count drops
		// to 0 and adding to the cart is refused.
		click(detail, R.id.property1_1);
		assertEquals("￥1999.00", text(detail, R.id.product_info_price));
		click(detail, R.id.property2_1);
		assertEquals("0", text(detail, R.id.product_info_buycount));
		click(detail, R.id.product_cart_btn);
		assertEquals("用户选择的商品已缺货，请选择其它商品。", message(tip(null)));

		click(detail, R.id.desc);
		assertTrue(text(detail, R.id.product_info_detail).contains("全国联保"));
		click(detail, R.id.review);
		// Reviews load when their tab opens, so the test waits for the second review row. This
		// goods has two reviews, so row 3 stays hidden.
		waitFor(() -> detail.findViewById(R.id.layout_review2).getVisibility() == View.VISIBLE);
		assertEquals("屏幕清楚，电池耐用。", text(detail, R.id.product_info_review_msg1));
		assertEquals("评论用户ID：1001", text(detail, R.id.product_info_review_user1));
		assertEquals(View.GONE, detail.findViewById(R.id.layout_review3).getVisibility());

		((GalleryEx) detail.findViewById(R.id.gallery)).performItemClick(null, 0, 0);
		ActivityProductLargePic pics = next(detail, ActivityProductLargePic.class);
		// A gallery tap opens the large-picture screen, where the third picture slot is shown.
		assertEquals(View.VISIBLE, pics.findViewById(R.id.largepic3).getVisibility());
	}

	@Test
	public void addToCartAsksForLoginThenShowsTheCart() throws Exception {
		// Balance and vouchers are 0; only the login matters here.
		account("cartuser", 0, 0);
		GoodsDetail detail = goods(mall(null), 0);
		click(detail, R.id.product_cart_btn);
		ActivityLogin login = next(detail, ActivityLogin.class);
		Dialog loggedIn = signIn(login, "cartuser");
		// The login's result is delivered back to the goods screen, which carries on with the add.
		// The login's own tip is passed to tip, so tip skips it.
		shadowOf(detail).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		AlertDialog added = tip(loggedIn);
		assertEquals("商品添加到购物车成功！", message(added));
		click(added, DialogInterface.BUTTON_POSITIVE);
		ActivityShoppingCart cart = next(detail, ActivityShoppingCart.class);
		assertEquals("智能手机X1", text(cart, R.id.onename));
		assertEquals("颜色：", text(cart, R.id.onepropertytitle1));
		assertEquals("32G", text(cart, R.id.onepropertyname2));
		assertEquals("1899.00元", text(cart, R.id.oneprice));
	}

	@Test
	public void cartQuantitiesTotalsAndDelete() throws Exception {
		// The cart starts with two lines added through the network layer: three of goods 3, and
		// three of goods 2 with property 202.
		ActivityMallIndex mall = mall("editor");
		addToCart("3", "3", "");
		addToCart("2", "3", "202");
		click(mall, R.id.menu_cart);
		ActivityShoppingCart cart = next(mall, ActivityShoppingCart.class);
		// The two rows are priced 279 and 209, so 3×279 + 3×209 = 1464.00 for 6 items.
		assertEquals("6件", text(cart, R.id.numtotal));
		assertEquals("1464.00元", text(cart, R.id.totalmoney));
		assertEquals(View.GONE, cart.findViewById(R.id.onepropertytitle1).getVisibility());
		click(cart, R.id.edit);
		// In edit mode, three minus taps on row one stop at 1 and three plus taps on row two stop
		// at 4.
		for (int i = 0; i < 3; i++) {
			click(cart, R.id.oneminus);
			click(cart, R.id.twoplus);
		}
		assertEquals("1", text(cart, R.id.EditNum1));
		assertEquals("4", text(cart, R.id.EditNum2));
		click(cart, R.id.finish);
		// Finishing the edit recomputes the totals: 1×279 + 4×209 = 1115.00 for 5 items.
		assertEquals("5件", text(cart, R.id.numtotal));
		assertEquals("1115.00元", text(cart, R.id.totalmoney));

		click(cart, R.id.edit);
		// Deleting row one moves the other goods up into row one. It has a property, so its title
		// row becomes visible, and the total is 4×209 = 836.00. One cart order is left on the
		// server.
		click(cart, R.id.onedelete);
		AlertDialog deleted = tip(null);
		assertEquals("删除成功！", message(deleted));
		click(deleted, DialogInterface.BUTTON_POSITIVE);
		assertEquals("蓝牙耳机B2", text(cart, R.id.onename));
		assertEquals(View.VISIBLE, cart.findViewById(R.id.onepropertytitle1).getVisibility());
		assertEquals("蓝色", text(cart, R.id.onepropertyname1));
		assertEquals("836.00元", text(cart, R.id.totalmoney));
		assertEquals(1, bills(0));
	}

	@Test
	public void cartCheckoutPaysFromBalanceWithShippingAndVouchers() throws Exception {
		ActivityMallIndex mall = mall("payer");
		// The server account is kept so the money moved by payment can be checked afterwards.
		StubServer.Account a = server.accounts.get("payer");
		addToCart("4", "2", "");
		addToCart("3", "1", "");
		click(mall, R.id.menu_cart);
		ActivityShoppingCart cart = next(mall, ActivityShoppingCart.class);
		// clearing starts checkout for the whole cart.
		click(cart, R.id.clearing);
		DeliverySelected delivery = next(cart, DeliverySelected.class);
		assertEquals(View.VISIBLE, delivery.findViewById(R.id.dikouquan_layout).getVisibility());
		// With 50 vouchers available, the delivery screen offers 4.00 of them for this order.
		assertEquals("使用抵扣券：4.00元", text(delivery, R.id.dikouquan_cb));
		// Mail type 1 is express at 10, and the vouchers are used: 515 of goods + 10 − 4 = 521.00
		// to pay.
		OrderDetail order = order(delivery, 1, true);
		assertEquals("快递(10)", text(order, R.id.deliverytype));
		assertEquals("4.00", text(order, R.id.dikouquan));
		assertEquals("521.00", text(order, R.id.payment));
		click(order, R.id.balancepay);
		assertEquals("账户余额支付成功", message(tip(null)));
		// Paying from the balance takes 521 from 1000 and 4 from the 50 vouchers on the server,
		// and the user entity in the app shows the same 479.
		assertEquals(479, a.balance, 0.001);
		assertEquals(46, a.dikouquan, 0.001);
		assertEquals(479, Utils.getUserEntity().getAvailableBalance(), 0.001);
		// The two cart lines become two paid orders, and the cart is empty.
		assertEquals(2, bills(1));
		assertEquals(0, bills(0));
	}

	@Test
	public void buyNowWithShortBalancePaysAnotherWay() throws Exception {
		// A balance of 100 with no vouchers: the voucher row is hidden, and the order total is
		// well above the balance.
		GoodsDetail detail = goods(mall("buyer", 100, 0), 0);
		click(detail, R.id.property2_1);
		click(detail, R.id.product_buy_btn);
		DeliverySelected delivery = next(detail, DeliverySelected.class);
		assertEquals(View.GONE, delivery.findViewById(R.id.dikouquan_layout).getVisibility());
		OrderDetail order = order(delivery, 0, false);
		assertEquals("2104.00", text(order, R.id.payment));
		// The balance button is disabled and a notice is shown, so only otherpay is left.
		assertFalse(order.findViewById(R.id.balancepay).isEnabled());
		assertEquals(View.VISIBLE, order.findViewById(R.id.notice).getVisibility());
		click(order, R.id.otherpay);
		AlertDialog ordered = tip(null);
		// Paying another way first places the order as waiting for payment.
		assertEquals("预下订单成功，请选择支付方式支付！", message(ordered));
		click(ordered, DialogInterface.BUTTON_POSITIVE);
		PayOther pay = next(order, PayOther.class);
		assertEquals("订单金额：2104.00元", text(pay, R.id.ordermoney));
		assertEquals(4, ((ListView) pay.findViewById(R.id.paytypelist)).getAdapter().getCount());
		// One order is waiting for payment, and the balance on the server is unchanged.
		assertEquals(1, bills(2));
		assertEquals(100, server.accounts.get("buyer").balance, 0.001);
	}

	@Test
	public void balancePaymentRefusedWhenTheServerBalanceIsShortOrTheGoodsIsInTheCart() throws Exception {
		GoodsDetail detail = goods(mall("refused"), 1);
		click(detail, R.id.product_buy_btn);
		OrderDetail order = order(next(detail, DeliverySelected.class), 0, false);
		assertEquals("284.00", text(order, R.id.payment));
		assertTrue(order.findViewById(R.id.balancepay).isEnabled());
		StubServer.Account a = server.accounts.get("refused");
		// The balance is lowered on the server after the order screen has enabled balancepay, so
		// the refusal comes from the server and no money moves.
		a.balance = 50;
		click(order, R.id.balancepay);
		AlertDialog refused = tip(null);
		assertEquals("支付失败", message(refused));
		assertEquals(50, a.balance, 0.001);
		a.balance = 1000;
		// Once goods 3 is in the cart, paying this order from the balance is refused with the
		// in-cart message. The earlier tip is passed to tip, so tip waits for the new one.
		addToCart("3", "1", "");
		click(order, R.id.balancepay);
		assertEquals("该商品已经加入购物车，请先去购物车支付或删除该订单！", message(tip(refused)));
		assertEquals(1000, a.balance, 0.001);
	}

	@Test
	public void instalmentApplicationIsSentAndItsOrderShown() throws Exception {
		GoodsDetail detail = goods(mall("credit"), 0);
		click(detail, R.id.product_idcard_btn);
		ActivityCreditAbstract summary = next(detail, ActivityCreditAbstract.class);
		// The instalment summary shows the goods' base price of 1999.00.
		assertEquals("1999.00", text(summary, R.id.payPriceTextView));
		assertTrue(text(summary, R.id.message).startsWith("信用卡分期付款"));
		click(summary, R.id.next);
		ActivityCreditBank bank = next(summary, ActivityCreditBank.class);
		((Spinner) bank.findViewById(R.id.bankSpinner04)).setSelection(1);
		((Spinner) bank.findViewById(R.id.shareNumSpinner01)).setSelection(1);
		type(bank, R.id.validity, "0927");
		type(bank, R.id.creditCardNumEditText02, "6225880012345678");
		type(bank, R.id.lastNumEditText04, "123");
		click(bank, R.id.next);
		ActivityCreditDelivery delivery = next(bank, ActivityCreditDelivery.class);
		// The phone field is filled in beforehand with the account's number.
		assertEquals("13800138000", text(delivery, R.id.phoneNumEditText));
		fillDelivery(delivery);
		click(delivery, R.id.nextImageButton02);
		ActivityCreditOther other = next(delivery, ActivityCreditOther.class);
		click(other, R.id.yesImageButton);
		click(other, R.id.submitImageButton);
		ActivityCreditSummary last = next(other, ActivityCreditSummary.class);
		assertEquals("中国银行", text(last, R.id.bank));
		assertEquals("6", text(last, R.id.stages));
		assertEquals("是", text(last, R.id.isInvoice));
		click(last, R.id.submit);
		AlertDialog sent = tip(null);
		// The confirmation carries a numeric order id and a credit payment id that starts with C;
		// (?s) lets the pattern span the newlines.
		assertTrue(message(sent).matches("(?s)信用卡分期付款订单提交成功。\n订单ID：\\d+\n信用卡支付ID：C\\d+\n"));
		click(sent, DialogInterface.BUTTON_POSITIVE);
		// Confirming returns to Home, and the order is counted as waiting for payment.
		next(last, Home.class);
		assertEquals(1, bills(2));
	}

	@Test
	public void instalmentFormChecks() throws Exception {
		// start() only sets the app up. The credit screens are then built straight from an intent
		// that carries a CreditPayParamEntity, one bank and one stage count.
		start();
		CreditPayParamEntity param = new CreditPayParamEntity();
		param.setGoodsid("1");
		param.setGoodsname("智能手机X1");
		param.setGoodsprice("1999.00");
		param.setGoodsnum("1");
		Intent in = new Intent().putExtra("param", param)
				.putStringArrayListExtra("Bank", new ArrayList<String>(Arrays.asList("招商银行")))
				.putIntegerArrayListExtra("Stages", new ArrayList<Integer>(Arrays.asList(3)));
		ActivityCreditBank bank = Robolectric.buildActivity(ActivityCreditBank.class, in).setup().get();
		// Each bad value is tried alone. A three-digit validity fails; four digits with spaces
		// around them are accepted, since the next tip is about the card number.
		type(bank, R.id.validity, "092");
		assertEquals("请输入正确的信用卡有效期！", tipOf(bank, R.id.next));
		type(bank, R.id.validity, " 0927 ");
		// A 15-digit card number is refused; the next line's 16 digits pass.
		type(bank, R.id.creditCardNumEditText02, "622588001234567");
		assertEquals("请输入正确的信用卡号！", tipOf(bank, R.id.next));
		type(bank, R.id.creditCardNumEditText02, "6225880012345678");
		// Two digits for the signature check are refused.
		type(bank, R.id.lastNumEditText04, "12");
		assertEquals("请核对持卡人最后签名三位数！", tipOf(bank, R.id.next));

		ActivityCreditDelivery delivery = Robolectric.buildActivity(ActivityCreditDelivery.class, in).setup().get();
		// fillDelivery resets every field to a valid value before each bad one, so each tip names
		// only that field.
		fillDelivery(delivery);
		type(delivery, R.id.peopleNameEditText, "Tom");
		assertEquals("请输入正确的中文姓名！", tipOf(delivery, R.id.nextImageButton02));
		fillDelivery(delivery);
		type(delivery, R.id.phoneNumEditText, "12345678901");
		assertEquals("请输入正确的手机号码！", tipOf(delivery, R.id.nextImageButton02));
		fillDelivery(delivery);
		type(delivery, R.id.addressEditText, "No.1 Street");
		assertEquals("请输入正确的地址！", tipOf(delivery, R.id.nextImageButton02));
		fillDelivery(delivery);
		type(delivery, R.id.codeEditText, "10008");
		assertEquals("请输入正确的邮编！", tipOf(delivery, R.id.nextImageButton02));
		fillDelivery(delivery);
		// This number differs from fillDelivery's only in its first two digits, and it is refused.
		type(delivery, R.id.idNumEditText, "990108199001011234");
		assertEquals("请输入正确的身份证号！", tipOf(delivery, R.id.nextImageButton02));

		ActivityCreditOther other = Robolectric.buildActivity(ActivityCreditOther.class, in).setup().get();
		Spinner invoiceType = (Spinner) other.findViewById(R.id.invoiceSpinner);
		invoiceType.setSelection(1);
		// The listener is called by hand so the invoice type takes effect before the submit.
		invoiceType.getOnItemSelectedListener().onItemSelected(invoiceType, null, 1, 1);
		// A title made only of spaces counts as empty.
		type(other, R.id.invoiceEditText, "  ");
		assertEquals("请填写发票抬头！", tipOf(other, R.id.submitImageButton));
	}

	/** Home, optionally logged in as the given user, then the mall tile. */
	private ActivityMallIndex mall(String user) throws Exception {
		// The default account has a balance of 1000 and 50 vouchers.
		return mall(user, 1000, 50);
	}

	private ActivityMallIndex mall(String user, double balance, double vouchers) throws Exception {
		Home home = start();
		if (user != null) {
			// The sign-in runs on a separately built ActivityLogin before the mall tile is tapped.
			account(user, balance, vouchers);
			signIn(Robolectric.buildActivity(ActivityLogin.class).setup().get(), user);
		}
		click(home, R.id.oneLL);
		return next(home, ActivityMallIndex.class);
	}

	/** A recommended goods of the mall home. */
	private static GoodsDetail goods(ActivityMallIndex mall, int recommended) throws Exception {
		((GalleryEx) mall.findViewById(R.id.gallery)).performItemClick(null, recommended, recommended);
		return next(mall, GoodsDetail.class);
	}

	/** A user registered at the stand-in with one mailing address. */
	private void account(String name, double balance, double vouchers) {
		// Registering only once per name keeps a single address on the account; later calls only
		// reset the balance and vouchers.
		StubServer.Account a = server.accounts.get(name);
		if (a == null) {
			a = server.register(name, "abc123", "13800138000");
			StubServer.Address d = new StubServer.Address();
			d.id = "1";
			d.people = "张三";
			d.address = "北京市海淀区中关村大街1号";
			d.zipcode = "100080";
			d.phone = "13800138000";
			// This address is the one order picks as deliveryinfo1.
			a.addresses.add(d);
		}
		a.balance = balance;
		a.dikouquan = vouchers;
	}

	private static Dialog signIn(ActivityLogin login, String name) throws Exception {
		type(login, R.id.username_edit, name);
		type(login, R.id.password_edit, "abc123");
		click(login, R.id.login_btn);
		// The login tip is confirmed and returned, so a caller can pass it to tip to skip it.
		AlertDialog ok = tip(null);
		click(ok, DialogInterface.BUTTON_POSITIVE);
		return ok;
	}

	/** The address, a shipping type and the voucher choice, then the order screen. */
	private static OrderDetail order(final DeliverySelected delivery, int mailType, boolean vouchers) throws Exception {
		// The delivery spinner is filled after a request, so the test waits for its adapter before
		// choosing.
		waitFor(() -> ((Spinner) delivery.findViewById(R.id.delivery)).getAdapter() != null);
		click(delivery, R.id.deliveryinfo1);
		((Spinner) delivery.findViewById(R.id.delivery)).setSelection(mailType);
		if (vouchers) {
			click(delivery, R.id.dikouquan_cb);
		}
		click(delivery, R.id.pay);
		return next(delivery, OrderDetail.class);
	}

	private static void addToCart(String goodsId, String number, String propertyId) {
		INetEdsh net = (INetEdsh) NetFactory.create("INetEdsh");
		// A return code of 0 in the response header means the server took the line; an empty
		// property id adds the goods with no property.
		assertEquals(0, AndroidXmlParser.parseHeadOnlyResponse(
				net.reqZenrodorAddToCart(RuntimeEnvironment.getApplication(), goodsId, number, propertyId)).getRtnCode());
	}

	/** How many of the user's orders the stand-in lists: 0 in the cart, 1 paid, 2 waiting for payment. */
	private static int bills(int type) {
		INetEdsh net = (INetEdsh) NetFactory.create("INetEdsh");
		// Asks for the first page of up to 10 bills of this type and counts the list returned.
		return AndroidXmlParser.parseSearchBillCart(net.reqZenrodorSearchFromCart(RuntimeEnvironment.getApplication(), type, 1, 10))
				.getQuerybillList().size();
	}

	private static void fillDelivery(Activity delivery) {
		// These values pass every check on the delivery screen; tests overwrite one of them at a
		// time.
		type(delivery, R.id.peopleNameEditText, "张三");
		type(delivery, R.id.phoneNumEditText, "13800138000");
		type(delivery, R.id.addressEditText, "北京市海淀区中关村大街1号");
		type(delivery, R.id.codeEditText, "100080");
		type(delivery, R.id.idNumEditText, "110108199001011234");
	}

	/** Taps the button and returns the tip it brings up (dismissed). */
	private static String tipOf(Activity a, int button) throws Exception {
		// The latest dialog before the tap is remembered, so tip waits for a new one.
		Dialog before = ShadowDialog.getLatestDialog();
		click(a, button);
		AlertDialog d = tip(before);
		// The tip is dismissed so it cannot be mistaken for the next one.
		click(d, DialogInterface.BUTTON_POSITIVE);
		return message(d);
	}

	/** Waits for a tip (not a progress dialog) other than the given one. */
	private static AlertDialog tip(final Dialog before) throws Exception {
		// Progress dialogs are skipped because a request shows one before its tip appears.
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d != before && d.isShowing() && !(d instanceof ProgressDialog);
		});
		// The dialog is read again after the wait; the condition ensures it is not a progress
		// dialog, and it is cast to AlertDialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}
}
