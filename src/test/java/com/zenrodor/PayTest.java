/*
 * Drives the app's payment, mobile top-up and account recharge screens under Robolectric against
 * the inherited stub server. Each outcome is read from the tips shown and from the stub's Account
 * fields: balance, records, vouchers and dikouquan. Most tests walk one screen chain. A helper
 * logs in and opens the entry screen, fields are typed, a button is pressed, and next() picks up
 * the screen that follows. The stub's paid flag decides whether a payment call succeeds: tests
 * check the unpaid path first, set the flag true afterwards, and the @After hook clears it.
 * Table-driven cases refill valid values, spoil one field and expect that field's own tip.
 */
package com.zenrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.common.ActivitySafePassVerify;
import com.zenrodor.app.mobile.MobileRechargeConfirm;
import com.zenrodor.app.mobile.MobileRechargeIndex;
import com.zenrodor.app.pay.AlipayPayIndex;
import com.zenrodor.app.pay.CardPayIndex;
import com.zenrodor.app.pay.EBankPayDetail;
import com.zenrodor.app.pay.EBankPayIndex;
import com.zenrodor.app.pay.PayFail;
import com.zenrodor.app.pay.PayOther;
import com.zenrodor.app.pay.PaySuccess;
import com.zenrodor.app.pay.YiLianPayIndex;
import com.zenrodor.app.recharge.*;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.stub.StubServer;
import com.zenrodor.stub.StubServer.Account;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Payments, mobile top-up and account recharge. */
public class PayTest extends AppTestBase {

	/**
	 * Clears the stub's paid flag after every test, so a test that switched payment on does not
	 * leave it on for the next one, whose payment calls fail until it sets the flag itself.
	 */
	@After
	public void unpaid() {
		server.paid = false;
	}

	// ---- jobs ----

	@Test
	public void mobileTopUpFromHomePaidFromTheBalance() throws Exception {
		// A balance of 100 covers the 50 picked below, which is why the balance button can be used
		// and the notice stays hidden. The ten-digit number is refused with a tip before any
		// lookup. The eleven-digit one is looked up, and waitFor holds until the reply fills the
		// owner field. Paying debits 100 down to 50 and writes a record of type "17" with the
		// amount in column 3.
		Account u = user();
		u.balance = 100;
		MobileRechargeIndex index = mobileIndex(u);
		type(index, R.id.phoneNumber, "1381234567");
		click(index, R.id.next);
		assertEquals("您输入的号码有误！请输入正确的电话号码！", say());
		type(index, R.id.phoneNumber, "13812345678");
		click(index, R.id.next);
		waitFor(() -> text(index, R.id.owner).length() > 0);
		assertEquals("中国移动", text(index, R.id.owner));
		Spinner value = (Spinner) index.findViewById(R.id.value);
		assertEquals(4, value.getCount());
		value.setSelection(1);
		click(index, R.id.zenrodor_paynow_btn);
		MobileRechargeConfirm confirm = next(index, MobileRechargeConfirm.class);
		assertEquals("50.00元", text(confirm, R.id.payment));
		assertEquals(View.GONE, confirm.findViewById(R.id.notice).getVisibility());
		click(confirm, R.id.YuEImageButton02);
		PaySuccess success = next(confirm, PaySuccess.class);
		assertTrue(text(success, R.id.message).startsWith("手机号码：13812345678\n充值金额：50\n"));
		assertTrue(text(success, R.id.message).endsWith("手机充值成功"));
		assertEquals(50, u.balance, 0.001);
		assertEquals("17", u.records.get(0)[1]);
		assertEquals("50.00", u.records.get(0)[3]);
	}

	/**
	 * With 20 on the balance against a 30 order, the notice is shown and the balance button
	 * disabled, so the order has to go the other-ways route. The number typed with a leading zero
	 * still gets a carrier owner.
	 */
	@Test
	public void mobileTopUpOtherWayOrdersThenAlipayVoiceIsUnpaidUntilPaid() throws Exception {
		Account u = user();
		u.balance = 20;
		MobileRechargeIndex index = mobileIndex(u);
		type(index, R.id.phoneNumber, "013012345678");
		click(index, R.id.next);
		waitFor(() -> "中国联通".equals(text(index, R.id.owner)));
		((Spinner) index.findViewById(R.id.value)).setSelection(1);
		click(index, R.id.zenrodor_paynow_btn);
		MobileRechargeConfirm confirm = next(index, MobileRechargeConfirm.class);
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.notice).getVisibility());
		assertFalse(confirm.findViewById(R.id.YuEImageButton02).isEnabled());
		click(confirm, R.id.ZhiJieZhiFu);
		// Keeps the last ProgressDialog among those shown. Its message has no public getter, so
		// the private mMessageView field is read by reflection.
		Dialog progress = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			progress = d instanceof ProgressDialog ? d : progress;
		}
		Field shown = ProgressDialog.class.getDeclaredField("mMessageView");
		shown.setAccessible(true);
		assertEquals("正在使用其他方式支付...", ((TextView) shown.get(progress)).getText().toString());
		// Confirming the pre-order tip leads to the list of pay types for the order.
		AlertDialog tip = tip();
		assertEquals("预下订单成功，请选择支付方式支付！", message(tip));
		click(tip, DialogInterface.BUTTON_POSITIVE);
		PayOther other = next(confirm, PayOther.class);
		assertEquals("订单金额：30元", text(other, R.id.ordermoney));
		ListView types = (ListView) other.findViewById(R.id.paytypelist);
		assertEquals(4, types.getCount());
		assertEquals("支付宝语音支付", ((Map<?, ?>) types.getAdapter().getItem(1)).get("name"));
		// Row 1 is the voice pay type checked above. The least amount, 30.31, is 30 / 0.99 =
		// 30.303… taken up to the next cent, so that 30.31 less the 1% fee still covers 30.
		types.performItemClick(null, 1, 1);
		AlipayPayIndex alipay = next(other, AlipayPayIndex.class);
		assertEquals("您至少需要充值30.31元", text(alipay, R.id.leastrecharge));
		assertEquals("30.31", text(alipay, R.id.rechargemoney));
		type(alipay, R.id.phonenum, "13012345678");
		// Each case types an amount and reads the tip. One cent below the least repeats the
		// least-amount tip, a non-number is asked for again, and the valid 30.31 fails only
		// because the stub is unpaid.
		String[][] cases = { { "30.30", "您至少需要充值30.31元" }, { "30.3a", "请输入充值金额！" }, { "30.31", "充值数据提交失败！" } };
		for (String[] c : cases) {
			type(alipay, R.id.rechargemoney, c[0]);
			click(alipay, R.id.submit);
			assertEquals(c[1], say());
		}
		// None of the failed submits moved the balance.
		assertEquals(20, u.balance, 0.001);
		server.paid = true;
		click(alipay, R.id.submit);
		assertEquals("请等待支付宝语音呼叫,按照语音提示确认付款。", say());
		// Once paid, the voice tip is shown and Home is started; waitForStarted polls until that
		// intent appears.
		assertEquals(Home.class.getName(), waitForStarted(alipay).getComponent().getClassName());
		// 30.31 paid arrives less the 1% fee as 30.00, which settles the 30 order
		assertEquals(20, u.balance, 0.001);
		// Two records result: a type "11" recharge of 30.00 in column 2 and a type "17" payment of
		// 30.00 in column 3.
		assertEquals("11", u.records.get(0)[1]);
		assertEquals("30.00", u.records.get(0)[2]);
		assertEquals("17", u.records.get(1)[1]);
		assertEquals("30.00", u.records.get(1)[3]);
		// the order is settled once only
		click(alipay, R.id.submit);
		assertEquals("充值数据提交失败！", say());
	}

	/**
	 * The account gets a safe password for the import step at the end. payOther places a 100 order
	 * directly, and row 0 opens the bank-card form. Its least amount, 101.02, is 100 / 0.99 =
	 * 101.0101… taken up to the next cent.
	 */
	@Test
	public void eBankPayChecksTheCardRemembersItAndImportsItBehindTheSafePassword() throws Exception {
		Account u = user();
		u.drawPassword = "safe123";
		PayOther other = payOther(u, "13512345678", "100");
		ListView types = (ListView) other.findViewById(R.id.paytypelist);
		types.performItemClick(null, 0, 0);
		EBankPayIndex bank = next(other, EBankPayIndex.class);
		assertEquals("您至少需要充值101.02元", text(bank, R.id.leastrecharge));
		// good holds one valid value per field in the same order as ids, so a case's first entry
		// indexes both arrays.
		String[] good = { "6222020200112233", "1215", "张三", "13512345678", "110101199001011234", "123", "101.02" };
		int[] ids = { R.id.banknum, R.id.validity, R.id.name, R.id.phonenum, R.id.papersnum, R.id.lastnum, R.id.rechargemoney };
		// Each spoiled value differs from the valid one in a single way: a 15-digit card, a
		// five-character validity, a Latin name, a phone beginning 125, an ID with 13 where the
		// valid one has 01, two signature digits, and an amount one cent under 101.02.
		String[][] cases = { { "0", "622202020011223", "请输入正确的银行卡号！" }, { "1", "12150", "请输入正确的有效日期！" },
				{ "2", "Tom", "请输入正确的姓名！" }, { "3", "12512345678", "请输入正确的手机号码！" },
				{ "4", "110101199013011234", "请输入正确的证件号码！" }, { "5", "12", "请核对持卡人最后签名三位数！" },
				{ "6", "101.01", "充值金额不能小于下方提示的最小充值金额！" } };
		// Refilling every field before each case keeps the spoiled value of the previous case from
		// leaking into this one.
		for (String[] c : cases) {
			for (int i = 0; i < ids.length; i++) {
				type(bank, ids[i], good[i]);
			}
			type(bank, ids[Integer.parseInt(c[0])], c[1]);
			click(bank, R.id.submit);
			assertEquals(c[2], say());
		}
		for (int i = 0; i < ids.length; i++) {
			type(bank, ids[i], good[i]);
		}
		// Mary passes where Tom was refused. With remInfo checked, submit opens the detail screen:
		// 101.02 paid and 100.00 arriving, since 101.02 × 0.99 = 100.0098.
		type(bank, R.id.name, "Mary");
		((CheckBox) bank.findViewById(R.id.remInfo)).setChecked(true);
		click(bank, R.id.submit);
		EBankPayDetail detail = next(bank, EBankPayDetail.class);
		assertEquals("101.02", text(detail, R.id.rechargeMoney));
		assertEquals("100.00", text(detail, R.id.arriveMoney));
		// Confirming fails on the unpaid stub, yet the details are still available for import
		// below.
		click(detail, R.id.ok_btn);
		assertEquals("充值数据提交失败！", say());
		// a new form imports what was remembered once the safe password is given
		EBankPayIndex again = Robolectric.buildActivity(EBankPayIndex.class, bank.getIntent()).setup().get();
		click(again, R.id.importinfo);
		ActivitySafePassVerify verify = next(again, ActivitySafePassVerify.class);
		type(verify, R.id.inPutPass, "safe123");
		click(verify, R.id.submit);
		returnResult(again, verify);
		assertEquals("6222020200112233", text(again, R.id.banknum));
		assertEquals("Mary", text(again, R.id.name));
		assertEquals("110101199001011234", text(again, R.id.papersnum));
	}

	/**
	 * Row 2 opens the card form for a 50 order.
	 */
	@Test
	public void cardPayHoldsTheFaceValueToTheCardFee() throws Exception {
		PayOther other = payOther(user(), "13312345678", "50");
		((ListView) other.findViewById(R.id.paytypelist)).performItemClick(null, 2, 2);
		CardPayIndex card = next(other, CardPayIndex.class);
		// 4% fee: 50 / 0.96
		assertEquals("您的充值必须大于52.09元", text(card, R.id.leastrecharge));
		// The cases run through a face value below 10, a non-integer face value, a face value
		// under 52.09, a 9-digit card number and a 7-digit password. The last, all-valid case
		// fails only because the stub is unpaid. Each case types all three fields itself.
		String[][] cases = { { "5", "1234567890", "12345678", "充值卡面值不能为空也不能超过500，格式为：10-500的整数。" },
				{ "60.5", "1234567890", "12345678", "充值卡面值不能为空也不能超过500，格式为：10-500的整数。" },
				{ "50", "1234567890", "12345678", "您的充值卡面值不能少于52.09元" },
				{ "100", "123456789", "12345678", "充值卡卡号格式为：10-19位的数字。" },
				{ "100", "1234567890", "1234567", "充值卡密码格式为：8-19位的数字。" },
				{ "100", "1234567890", "12345678", "充值数据提交失败！" } };
		for (String[] c : cases) {
			type(card, R.id.card_denomination, c[0]);
			type(card, R.id.card_id, c[1]);
			type(card, R.id.card_pass, c[2]);
			click(card, R.id.ok_btn);
			assertEquals(c[3], say());
		}
	}

	/**
	 * Row 3 opens this form with the same 101.02 least as the bank form, since the order is again
	 * 100. The balance of 5 is checked unchanged at the end.
	 */
	@Test
	public void yiLianPayChecksItsFieldsAndShowsTheCodeAnswered() throws Exception {
		Account u = user();
		u.balance = 5;
		PayOther other = payOther(u, "18912345678", "100");
		((ListView) other.findViewById(R.id.paytypelist)).performItemClick(null, 3, 3);
		YiLianPayIndex yilian = next(other, YiLianPayIndex.class);
		assertEquals("您至少需要充值101.02元", text(yilian, R.id.leastrecharge));
		String[] good = { "18912345678", "622202020011", "101.02", "李四", "11010519900101123X", "北京" };
		int[] ids = { R.id.phonenum, R.id.banknum, R.id.rechargemoney, R.id.name, R.id.papersnum, R.id.province };
		// The amount field is tried twice, first a non-number and then 101, which is below the
		// least. The last case is all valid and fails only on the unpaid stub.
		String[][] cases = { { "0", "1891234567", "请输入正确的手机号码！" }, { "1", "62220202001", "请输入正确的银行卡号！" },
				{ "2", "102a", "请输入充值金额！" }, { "2", "101", "您至少需要充值101.02元" }, { "3", "Li", "请输入正确的名字！" },
				{ "4", "1101051990010112", "请输入正确的身份证号！" }, { "5", "京", "请输入正确的城市名！" },
				{ "5", "北京", "充值数据提交失败！" } };
		for (String[] c : cases) {
			for (int i = 0; i < ids.length; i++) {
				type(yilian, ids[i], good[i]);
			}
			type(yilian, ids[Integer.parseInt(c[0])], c[1]);
			click(yilian, R.id.submit);
			assertEquals(c[2], say());
		}
		((Spinner) yilian.findViewById(R.id.type)).setSelection(1);
		type(yilian, R.id.papersnum, "G1234567");
		server.paid = true;
		click(yilian, R.id.submit);
		assertEquals("充值数据提交成功！", say());
		// 101.02 less 1% arrives as 100.00 and pays the order
		assertEquals(5, u.balance, 0.001);
		assertEquals("100.00", u.records.get(0)[2]);
	}

	@Test
	public void cardRechargeFromTheMenuChecksTheCardAndCreditsOnlyWhenPaid() throws Exception {
		// The menu's card page has its own rules: card numbers of 10–19 digits, numeric passwords
		// of 8–19 digits, and whole amounts from 10 to 500. "050" passes every check and fails
		// only on the unpaid stub.
		Account u = user();
		ActivityStoreMiddle middle = middle(u);
		click(middle, R.id.account_store_middle_card_btn);
		ActivityStoreByCard card = next(middle, ActivityStoreByCard.class);
		String[][] cases = { { "123456789", "12345678", "50", "卡号应为10至19位数字" },
				{ "12345678a0", "12345678", "50", "卡号应为10至19位数字" }, { "1234567890", "1234567", "50", "密码长度应为8至19位" },
				{ "1234567890", "1234567a", "50", "密码只能由数字组成" }, { "1234567890", "12345678", "1000", "请输入正确的充值金额" },
				{ "1234567890", "12345678", "5.5", "充值金额必须为整数" }, { "1234567890", "12345678", "9", "充值金额不能少于10元" },
				{ "1234567890", "12345678", "501", "充值金额不能超过500元" }, { "1234567890", "12345678", "1a", "充值金额必须为数字" },
				{ "1234567890", "12345678", "050", "充值失败，请核对卡号和密码后重试" } };
		for (String[] c : cases) {
			type(card, R.id.account_store_card_id, c[0]);
			type(card, R.id.account_store_card_pass, c[1]);
			type(card, R.id.account_store_card_denomination, c[2]);
			click(card, R.id.account_store_card_ok_btn);
			assertEquals(c[3], say());
		}
		// No failed attempt credited anything.
		assertEquals(0, u.balance, 0.001);
		server.paid = true;
		((Spinner) card.findViewById(R.id.account_store_card_type)).setSelection(2);
		click(card, R.id.account_store_card_ok_btn);
		assertEquals("充值请求已提交成功，请稍后查询账户余额", say());
		assertEquals(48, u.balance, 0.001);
		assertEquals("00", u.records.get(0)[1]);
	}

	@Test
	public void alipayVoiceRechargeTakesThePhoneFromTheRechargeInfo() throws Exception {
		// The phone field comes filled with the account's own phone, so none is typed. 8 is under
		// the 10 minimum, and 100 fails on the unpaid stub.
		Account u = user();
		ActivityStoreMiddle middle = middle(u);
		click(middle, R.id.account_store_middle_alipay_voice_btn);
		ActivityStoreByAlipayVoice voice = next(middle, ActivityStoreByAlipayVoice.class);
		assertEquals(u.phone, text(voice, R.id.account_store_alipay_voice_phonenumber));
		type(voice, R.id.account_store_alipay_voice_denomination, "8");
		click(voice, R.id.account_store_alipay_voice_ok_btn);
		assertEquals("充值金额不能少于10元", say());
		type(voice, R.id.account_store_alipay_voice_denomination, "100");
		click(voice, R.id.account_store_alipay_voice_ok_btn);
		assertEquals("充值失败", say());
		assertEquals(0, u.balance, 0.001);
	}

	@Test
	public void alipayAccountRechargeOpensThePayPageOnlyWhenPaid() throws Exception {
		// The tip states the 1.0% fee. 0 is refused and 99 fails unpaid. Once paid, the pay page
		// opens with value=100.00 (99 / 0.99) while 99 is credited.
		Account u = user();
		ActivityStoreMiddle middle = middle(u);
		click(middle, R.id.account_store_middle_alipay_account_btn);
		ActivityStoreByAlipayAccount alipay = next(middle, ActivityStoreByAlipayAccount.class);
		assertEquals("支付宝账户充值手续费为充值金额的1.0%", text(alipay, R.id.account_store_alipay_account_tips));
		type(alipay, R.id.account_store_alipay_account_denomination, "0");
		click(alipay, R.id.account_store_alipay_account_ok_btn);
		assertEquals("充值金额必须大于0元", say());
		type(alipay, R.id.account_store_alipay_account_denomination, "99");
		click(alipay, R.id.account_store_alipay_account_ok_btn);
		assertEquals("充值失败", say());
		server.paid = true;
		click(alipay, R.id.account_store_alipay_account_ok_btn);
		Intent page = waitForStarted(alipay);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertTrue(page.getDataString().endsWith("value=100.00"));
		assertEquals(99, u.balance, 0.001);
	}

	@Test
	public void yiLianRechargeOpensAfterLoginAndIsUnpaid() throws Exception {
		// Unlike middle(), no login happens beforehand, so the login screen comes up when the
		// button is pressed. Then 50.5 is refused as an amount, 0 is refused, and 50 reaches the
		// unpaid stub.
		Account u = user();
		Home home = start();
		click(home, R.id.menu_recharge);
		ActivityStoreMiddle middle = next(home, ActivityStoreMiddle.class);
		click(middle, R.id.account_store_middle_yilian_btn);
		logIn(middle, next(middle, ActivityLogin.class), u);
		ActivityStoreByYiLian yilian = next(middle, ActivityStoreByYiLian.class);
		type(yilian, R.id.phonenumber, "13912345678");
		type(yilian, R.id.bankcardnumber, "6222020200112233");
		type(yilian, R.id.rechargemoney, "50.5");
		type(yilian, R.id.realname, "王五");
		type(yilian, R.id.idcard, "110105199001011234");
		type(yilian, R.id.bankaddress, "上海");
		click(yilian, R.id.ok);
		assertEquals("请输入充值金额！", say());
		type(yilian, R.id.rechargemoney, "0");
		click(yilian, R.id.ok);
		assertEquals("充值金额必须大于0元", say());
		type(yilian, R.id.rechargemoney, "50");
		click(yilian, R.id.ok);
		assertEquals("充值数据提交失败！", say());
		assertEquals(0, u.balance, 0.001);
	}

	@Test
	public void voucherCreditsTheAccountOnceOnly() throws Exception {
		// The trailing space in the first card number fails the 10–19 digits check, and a wrong
		// password is refused by the stub. The right pair succeeds once and is refused on second
		// use, leaving 50 credited and a single record of type "12".
		Account u = user();
		ActivityStoreMiddle middle = middle(u);
		click(middle, R.id.account_store_middle_voucher_btn);
		ActivityStoreByVouchers vouchers = next(middle, ActivityStoreByVouchers.class);
		String[][] cases = { { "8800000001 ", "12345678", "卡号应为10至19位数字" }, { "8800000001", "1234567", "密码长度应为8至19位" },
				{ "8800000001", "12345679", "充值失败，请核对卡号和密码后重试" }, { "8800000001", "12345678", "代金券充值成功，金额已存入您的账户" },
				{ "8800000001", "12345678", "充值失败，请核对卡号和密码后重试" } };
		for (String[] c : cases) {
			type(vouchers, R.id.account_store_vouchers_id, c[0]);
			type(vouchers, R.id.account_store_vouchers_password, c[1]);
			click(vouchers, R.id.account_store_vouchers_ok_btn);
			assertEquals(c[2], say());
		}
		assertEquals(50, u.balance, 0.001);
		assertEquals(1, u.records.size());
		assertEquals("12", u.records.get(0)[1]);
	}

	@Test
	public void dikouquanCreditsTheUsersVouchersOnceOnly() throws Exception {
		// Works like the voucher page but credits the account's dikouquan total with 30. It adds a
		// voucher row with 30.00 in column 3 and leaves the balance at 0.
		Account u = user();
		ActivityStoreMiddle middle = middle(u);
		click(middle, R.id.account_store_middle_dikouquan_btn);
		ActivityStoreByDikouquan dikouquan = next(middle, ActivityStoreByDikouquan.class);
		String[][] cases = { { "6600000001", "8765432a", "密码只能由数字组成" }, { "6600000001", "87654321", "抵扣券充值成功" },
				{ "6600000001", "87654321", "充值失败。" } };
		for (String[] c : cases) {
			type(dikouquan, R.id.account_store_vouchers_id, c[0]);
			type(dikouquan, R.id.account_store_vouchers_password, c[1]);
			click(dikouquan, R.id.account_store_vouchers_ok_btn);
			assertEquals(c[2], say());
		}
		assertEquals(30, u.dikouquan, 0.001);
		assertEquals("30.00", u.vouchers.get(0)[3]);
		assertEquals(0, u.balance, 0.001);
	}

	@Test
	public void wapRechargeOpensTheAddressAfterLogin() throws Exception {
		// Login is asked for when the WAP button is pressed. After it, the menu opens the stub's
		// /wap/recharge address with a VIEW intent.
		Home home = start();
		click(home, R.id.menu_recharge);
		ActivityStoreMiddle middle = next(home, ActivityStoreMiddle.class);
		click(middle, R.id.recharge_wap_btn);
		logIn(middle, next(middle, ActivityLogin.class), user());
		Intent page = waitForStarted(middle);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://127.0.0.1:" + StubServer.PORT + "/wap/recharge", page.getDataString());
	}

	@Test
	public void rechargeResultsPageToTheEndAndOpenTheDetail() throws Exception {
		Account u = user();
		ActivityStoreMiddle middle = middle(u);
		// Twelve recharges of type "02" are made straight through the network interface, with
		// amounts 10, 20, …, 120 and card numbers ending in i % 10.
		INetEdsh net = (INetEdsh) NetFactory.create("INetEdsh");
		for (int i = 1; i <= 12; i++) {
			net.reqRecharge(middle, "02", "123456789" + (i % 10) + "|12345678", String.valueOf(10 * i));
		}
		click(middle, R.id.account_store_middle_result_btn);
		ActivityStoreResultSearch results = next(middle, ActivityStoreResultSearch.class);
		ListView lv = (ListView) results.findViewById(R.id.account_store_reslutsearch_recentrecord);
		// The first page holds 10 rows; scrolling to the end loads the remaining 2.
		assertEquals(10, lv.getCount());
		assertTrue(row(lv, 0).startsWith("1. 神州行充值卡 未支付 20"));
		scrollToEnd(lv);
		waitFor(() -> lv.getCount() == 12);
		assertTrue(row(lv, 11).startsWith("12. 神州行充值卡 未支付"));
		// settle() waits for any progress dialog to close before the third scroll, whose tip
		// reports that every record has been fetched.
		scrollToEnd(lv);
		settle();
		scrollToEnd(lv);
		assertEquals("已经成功查询所有充值记录...", say());
		// The last row's detail shows 10.0, the amount only the first request (i = 1) carried.
		lv.performItemClick(null, 11, 11);
		ActivityStoreResultSearchDetail detail = next(results, ActivityStoreResultSearchDetail.class);
		assertEquals("神州行充值卡", text(detail, R.id.RechargeResultSearch_detail_type));
		assertEquals("未支付", text(detail, R.id.RechargeResultSearch_detail_status));
		assertEquals("10.0", text(detail, R.id.RechargeResultSearch_detail_value));
	}

	// ---- rules ----

	@Test
	public void balancePayRefusedByTheServerShowsPayFail() throws Exception {
		// The confirm screen is built while the stub holds 100. Lowering the balance afterwards
		// makes the server refuse the balance pay, so PayFail opens and the 60 stays as it was.
		Account u = user();
		u.balance = 100;
		MobileRechargeIndex index = mobileIndex(u);
		type(index, R.id.phoneNumber, "18012345678");
		click(index, R.id.next);
		waitFor(() -> "中国电信".equals(text(index, R.id.owner)));
		((Spinner) index.findViewById(R.id.value)).setSelection(1);
		click(index, R.id.zenrodor_paynow_btn);
		MobileRechargeConfirm confirm = next(index, MobileRechargeConfirm.class);
		// spent elsewhere meanwhile: the server holds less than the screen shows
		u.balance = 60;
		click(confirm, R.id.YuEImageButton02);
		next(confirm, PayFail.class);
		assertEquals(60, u.balance, 0.001);
	}

	@Test
	public void closedChannelShowsTheInitsMessage() throws Exception {
		ActivityStoreMiddle middle = middle(user());
		// card_status and card_msg are static, so the finally block restores 0 and null whatever
		// the assertions do. Later tests then do not see a closed channel.
		com.zenrodor.util.Utils.card_status = 1;
		com.zenrodor.util.Utils.card_msg = "充值卡充值维护中";
		try {
			click(middle, R.id.account_store_middle_card_btn);
			assertEquals("充值卡充值维护中", say());
			// The menu shows the message in place of opening the card page.
			assertEquals(null, shadowOf(middle).getNextStartedActivity());
		} finally {
			com.zenrodor.util.Utils.card_status = 0;
			com.zenrodor.util.Utils.card_msg = null;
		}
	}

	// ---- helpers ----

	private Account user() {
		// Registers a fresh account with password abc123 and a fixed phone. The nanoTime suffix,
		// under 10^9, gives each call its own user name in practice.
		return server.register("pay" + System.nanoTime() % 1000000000, "abc123", "13800138000");
	}

	/** Home's mobile tile (slot 8), logging in on the way. */
	private MobileRechargeIndex mobileIndex(Account u) throws Exception {
		// The eightLL tile asks for login first, and the mobile top-up index opens after it.
		Home home = start();
		click(home, R.id.eightLL);
		logIn(home, next(home, ActivityLogin.class), u);
		return next(home, MobileRechargeIndex.class);
	}

	/** The pay types of a mobile order placed by the app's own call, as MobileRechargeConfirm opens them. */
	private PayOther payOther(Account u, String phone, String money) throws Exception {
		MobileRechargeIndex index = mobileIndex(u);
		// Places the order through the app's own network call and parses the reply into the
		// pay-type list. It then builds PayOther with that list and an "index" extra of 10003,
		// skipping the confirm screen.
		String reply = ((INetEdsh) NetFactory.create("INetEdsh")).reqPhoneOrder(index, phone, money);
		Intent in = new Intent(index, PayOther.class).putExtra("index", 10003).putExtra("orderPayTypeList",
				com.zenrodor.xmlparse.AndroidXmlParser.parseOrderPayTypeListEntity(reply));
		return Robolectric.buildActivity(PayOther.class, in).setup().get();
	}

	/** Logs in from Home and opens the recharge menu. */
	private ActivityStoreMiddle middle(Account u) throws Exception {
		Home home = start();
		click(home, R.id.home_login);
		logIn(home, next(home, ActivityLogin.class), u);
		click(home, R.id.menu_recharge);
		return next(home, ActivityStoreMiddle.class);
	}

	private static Intent waitForStarted(Activity from) throws Exception {
		// A one-element array holds the result because the lambda cannot assign a local. The poll
		// stops at the first intent the shadow hands out.
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	/** The next tip's message, after pressing its OK. */
	private String say() throws Exception {
		// The message is read before OK is pressed, because pressing it dismisses the dialog.
		AlertDialog d = tip();
		String m = message(d);
		click(d, DialogInterface.BUTTON_POSITIVE);
		return m;
	}

	private static void settle() throws Exception {
		// Done once the newest dialog is not a progress dialog or is no longer showing.
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Scrolls to the last row and lets the list settle there, as a user's fling does. */
	private static void scrollToEnd(ListView lv) throws Exception {
		// setSelection moves the list without a scroll-state change. So, after the main looper
		// runs, the list's private scroll listener is told by hand that scrolling went idle, and
		// the looper runs again for the work that starts.
		lv.setSelection(lv.getCount() - 1);
		idle();
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		((AbsListView.OnScrollListener) f.get(lv)).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idle();
	}

	private static String row(ListView lv, int i) {
		// Rows are maps with their text under "list"; a missing key yields the string "null".
		return String.valueOf(((Map<?, ?>) lv.getAdapter().getItem(i)).get("list"));
	}

	private static void idle() {
		// Runs the tasks already queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
