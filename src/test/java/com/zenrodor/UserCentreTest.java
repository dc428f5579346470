/*
 * Walks the user-centre screens under Robolectric against the `server` object held by the base
 * class. Each test registers a fresh account through `user()` and fills fields of the returned
 * Account for the server to serve, such as balance, records, orders and vouchers. It then logs in
 * with `centre()` and checks both the screen text and the Account fields the server changed.
 * `say()` reads and dismisses each message dialog, and `scrollToEnd` calls the list's idle-scroll
 * callback that its paging listens for. `settle` and `waitFor` block until the loading started by
 * a tap is done. Two tests build an activity straight from an intent extra to check a display rule
 * without the network.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.common.ActivitySafePassVerify;
import com.zenrodor.app.lottery.record.DAO.LotRecordResponseDao;
import com.zenrodor.app.usercenter.*;
import com.zenrodor.app.usercenter.letterinsite.ActivityDeleteList;
import com.zenrodor.app.usercenter.letterinsite.ActivityDetail;
import com.zenrodor.app.usercenter.letterinsite.Index;
import com.zenrodor.model.xmlparse.StationLetter;
import com.zenrodor.model.xmlparse.itom.Letter;
import com.zenrodor.stub.StubServer.Account;
import com.zenrodor.stub.StubServer.Order;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The user centre: account, bills, vouchers, lottery records, personal info, drawing, letters. */
public class UserCentreTest extends AppTestBase {

	// ---- jobs ----

	@Test
	public void accountSummaryPagesRecordsAfterLoginFirst() throws Exception {
		Account u = user();
		u.balance = 1200;
		u.points = 50;
		// Twelve records, one a day, record i on day 10+i, with transaction id "T"+i.
		for (int i = 1; i <= 12; i++) {
			u.records.add(new String[] { "2024-05-" + (10 + i) + " 10:00:00", "00", "100.00", "0.00", "0.00", i * 100 + ".00", "T" + i });
		}
		Home home = start();
		click(home, R.id.menu_account);
		ActivityUserCenterIndex centre = next(home, ActivityUserCenterIndex.class);
		click(centre, R.id.usercenter_zenrodor_detail);
		// The account detail needs a login, so the login screen comes first and the summary opens
		// after it.
		logIn(centre, next(centre, ActivityLogin.class), u);
		ActivityAccountSummary summary = next(centre, ActivityAccountSummary.class);
		assertEquals("1200.00", text(summary, R.id.account_accountdetail_available));
		assertEquals("50", text(summary, R.id.account_accountdetail_points));
		ListView lv = (ListView) summary.findViewById(R.id.account_accountdetail_recentrecord);
		// The first page holds ten records.
		assertEquals(10, lv.getCount());
		// Scrolling to the end loads the remaining two, and later scrolls at the end bring the
		// all-loaded notice while the count stays at 12.
		scrollToEnd(lv);
		waitFor(() -> lv.getCount() == 12);
		scrollToEnd(lv);
		settle();
		scrollToEnd(lv);
		assertEquals("已经成功查询所有相关记录...", say());
		assertEquals(12, lv.getCount());
		// Row 0 is record 12, on day 22, so the newest record is listed first.
		assertTrue(row(lv, 0).contains("充值") && row(lv, 0).contains("2024-05-22"));
		// Position 11 is then the oldest record, whose detail shows T1.
		lv.performItemClick(null, 11, 11);
		ActivityAccountDetail detail = next(summary, ActivityAccountDetail.class);
		assertEquals("T1", text(detail, R.id.account_accountdetail_recentrecord_transaction_transId));
		assertEquals("充值", text(detail, R.id.account_accountdetail_recentrecord_transaction_type));
	}

	@Test
	public void billTabsStartAgainAndPageToTheEnd() throws Exception {
		Account u = user();
		for (int i = 1; i <= 13; i++) {
			Order o = new Order();
			o.id = "O" + i;
			// Twelve orders with status 1 for goods "1" and one order with status 2 for goods "2".
			o.goodsId = i < 13 ? "1" : "2";
			o.num = 1;
			o.status = i < 13 ? 1 : 2;
			o.price = 10;
			u.orders.add(o);
		}
		ActivityUserCenterIndex centre = centre(u);
		click(centre, R.id.usercenter_orderdetail);
		ActivityBill bill = next(centre, ActivityBill.class);
		ListView lv = (ListView) bill.findViewById(R.id.mybilllist);
		// The opening tab lists the twelve status-1 orders, ten on the first page.
		assertEquals(10, lv.getCount());
		scrollToEnd(lv);
		waitFor(() -> lv.getCount() == 12);
		assertEquals("智能手机X1", cell(lv, 11, "name"));
		click(bill, R.id.paying);
		// The paying tab holds only the status-2 order.
		waitFor(() -> lv.getCount() == 1);
		assertEquals("蓝牙耳机B2", cell(lv, 0, "name"));
		assertEquals("支付中", cell(lv, 0, "status"));
		click(bill, R.id.payed);
		// Going back to the paid tab starts again at page one, with ten rows until the list is
		// scrolled.
		waitFor(() -> "已支付".equals(cell(lv, 0, "status")));
		assertEquals(10, lv.getCount());
		scrollToEnd(lv);
		waitFor(() -> lv.getCount() == 12);
		scrollToEnd(lv);
		Dialog d = ShadowDialog.getLatestDialog();
		// Past the last page no further request is started, so no progress dialog shows.
		assertFalse("no request past the last page", d instanceof ProgressDialog && d.isShowing());
	}

	@Test
	public void vouchersShowBalanceAndHistory() throws Exception {
		Account u = user();
		u.vouchers.add(new String[] { "抵扣券充值", "1", "50.00", "50.00", "0.00", "2024-05-01 09:00:00" });
		// The balance of 30.00 is the 50.00 charged less the 20.00 spent.
		u.vouchers.add(new String[] { "商城购物", "2", "30.00", "0.00", "20.00", "2024-05-02 09:00:00" });
		ActivityUserCenterIndex centre = centre(u);
		click(centre, R.id.usercenter_dikouquan_detail);
		ActivityDikouquanDetail detail = next(centre, ActivityDikouquanDetail.class);
		assertEquals("30.00元", text(detail, R.id.balance));
		ListView lv = (ListView) detail.findViewById(R.id.dikouquanListView);
		assertEquals(2, lv.getCount());
		// The second entry is listed first, and its amount is shown with one decimal.
		assertTrue(cell(lv, 0, "message").startsWith("消费20.0元"));
		assertTrue(cell(lv, 1, "message").startsWith("充值 50.0元"));
	}

	@Test
	public void lotteryRecordsShowTitleAndPlanRows() throws Exception {
		ActivityUserCenterIndex centre = centre(user());
		click(centre, R.id.usercenter_lottery_detail);
		next(centre, ActivityLotteryRecordMid.class);
		// the list as ActivityLotteryRecordMid opens it with a created-plan reply (the lottery
		// server's TRANS_QUERY_URL answer belongs to the lottery part of the stand-in)
		String type = UtilsLottery.getConfigProperties().getProperty("createplan");
		String sep = UtilsLottery.getResponseSeprator();
		String reply = String.join(sep, "00", type, "100.00", "8.00", "1", "2024-05-01 10:00:00", "王五", "00", "2024001",
				"100", "60%", "20", "40.00", "8.00", "已出票", "L1", "01 02 03 04 05 06+07", "1", "1");
		Intent in = new Intent(centre, ActivityLotteryRecord.class).putExtra("type", type).putExtra("page", "1")
				.putExtra("lotRecordResponseEntity", LotRecordResponseDao.parseResponse(reply));
		ActivityLotteryRecord record = Robolectric.buildActivity(ActivityLotteryRecord.class, in).setup().get();
		assertEquals("发起合买记录", text(record, R.id.account_lotrecord_title));
		assertEquals("8.00", text(record, R.id.account_lotrecord_bonusamount));
		ListView lv = (ListView) record.findViewById(R.id.account_lotrecord_recentrecord);
		lv.performItemClick(null, 0, 0);
		ActivityLotteryRecordDetail detail = next(record, ActivityLotteryRecordDetail.class);
		// For a created plan the detail shows the plan-progress row.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.planprogress).getVisibility());
		assertEquals("60%", text(detail, R.id.account_lotrecord_recentrecord_planprogress));
		assertEquals("双色球", text(detail, R.id.account_lotrecord_recentrecord_lottype));
	}

	@Test
	public void baseInfoAndBankInfoAreSaved() throws Exception {
		Account u = user();
		UserInfoIndex index = infoIndex(centre(u));
		assertEquals(u.userName, text(index, R.id.account));
		// Changing the safe password stays disabled until a safe password has been set.
		assertFalse(index.findViewById(R.id.modifysafepassword).isEnabled());
		click(index, R.id.baseinfo);
		ActivityUserInfo info = next(index, ActivityUserInfo.class);
		type(info, R.id.realname, "张三");
		// A 17-digit ID number is refused; the 18-digit one below is accepted.
		type(info, R.id.idCard, "11010119900101123");
		click(info, R.id.submit);
		assertEquals("请输入正确的身份证号码！", say());
		type(info, R.id.idCard, "110101199001011234");
		click(info, R.id.submit);
		assertEquals("用户操作成功", say());
		assertEquals("110101199001011234", u.realId);
		assertEquals("张三", u.realName);
		click(index, R.id.drawinginfo);
		ActivityBankInfo bank = next(index, ActivityBankInfo.class);
		assertEquals("张三", text(bank, R.id.realname));
		((Spinner) bank.findViewById(R.id.bankname)).setSelection(1);
		type(bank, R.id.bankaddress, "北京");
		type(bank, R.id.bankcardnum, "622202020011223");
		// A three-letter drawing password is refused as shorter than six.
		type(bank, R.id.drawingpassword, "abc");
		click(bank, R.id.submit);
		assertEquals("请输入6-15位字母和数字组成的提款密码！", say());
		type(bank, R.id.drawingpassword, "draw123");
		click(bank, R.id.submit);
		assertEquals("用户操作成功", say());
		assertEquals("gongshang", u.bankName);
		assertEquals("draw123", u.drawPassword);
		// The local user entity is updated too, not only the server's account.
		assertTrue(Utils.getUserEntity().hasDrawPassword());
	}

	@Test
	public void deliveryAddressesAddModifyDeleteUpToFive() throws Exception {
		UserInfoIndex index = infoIndex(centre(user()));
		click(index, R.id.deliveryinfo);
		ActivityDeliveryInfoList list = next(index, ActivityDeliveryInfoList.class);
		settle();
		for (int i = 1; i <= 5; i++) {
			click(list, R.id.add);
			ActivityDeliveryInfoAdd add = next(list, ActivityDeliveryInfoAdd.class);
			type(add, R.id.zenrodor_mailing_add_peopleEditText02, "李四");
			type(add, R.id.zenrodor_mailing_add_phoneNumEditText02, "13900139000");
			type(add, R.id.zenrodor_mailing_add_adressEditText02, "北京市海淀区" + i + "号");
			// The first address is tried with a four-digit postcode to show the refusal, then
			// corrected.
			type(add, R.id.zenrodor_mailing_add_postalCodeEditText02, i == 1 ? "1000" : "100080");
			click(add, R.id.zenrodor_mailing_add_addImageButton);
			if (i == 1) {
				assertEquals("请输入正确的邮编！", say());
				type(add, R.id.zenrodor_mailing_add_postalCodeEditText02, "100080");
				click(add, R.id.zenrodor_mailing_add_addImageButton);
			}
			assertEquals("添加成功", say());
			returnResult(list, add);
			final int n = i;
			// Each added address appears in the next of the five slots once the list has reloaded.
			waitFor(() -> shown(list) == n);
		}
		click(list, R.id.add);
		// With five addresses stored, Add is refused and no screen opens.
		assertEquals("您的邮寄地址已满，请先删除！", say());
		((RadioButton) list.findViewById(R.id.deliveryinfo2)).setChecked(true);
		click(list, R.id.modi);
		ActivityDeliveryInfoMod mod = next(list, ActivityDeliveryInfoMod.class);
		assertEquals("北京市海淀区2号", text(mod, R.id.zenrodor_mailing_add_adressEditText02));
		type(mod, R.id.zenrodor_mailing_add_adressEditText02, "上海市徐汇区8号");
		click(mod, R.id.zenrodor_mailing_add_addImageButton);
		assertEquals("修改成功", say());
		returnResult(list, mod);
		// The list reloads after the change, and slot 2 shows the new address.
		waitFor(() -> text(list, R.id.deliveryinfo2).contains("上海市徐汇区8号"));
		((RadioButton) list.findViewById(R.id.deliveryinfo1)).setChecked(true);
		click(list, R.id.del);
		// Deleting slot 1 leaves four addresses, and the changed address moves up into slot 1.
		waitFor(() -> shown(list) == 4);
		assertTrue(text(list, R.id.deliveryinfo1).contains("上海市徐汇区8号"));
	}

	@Test
	public void loginPasswordChecksThenChange() throws Exception {
		Account u = user();
		UserInfoIndex index = infoIndex(centre(u));
		click(index, R.id.modifypassword);
		ActivityChangePassword change = next(index, ActivityChangePassword.class);
		// Each row holds the old password, the new one, the repeat and the expected message. The
		// failing rows go first because the last row succeeds and closes the screen. "abc123" is
		// the password `user()` registers.
		String[][] cases = { { "abc123", "new123", "new124", "两次输入的密码不一致，请重新输入" },
				{ "abc123", "new12", "new12", "密码长度应为6至15位，且两次输入须一致" },
				{ "abc123", "new12!", "new12!", "密码只能由6至15位数字或字母组成" },
				{ "abc999", "new123", "new123", "密码修改失败，原密码不正确" }, { "abc123", "new123", "new123", "密码修改成功" } };
		for (String[] c : cases) {
			type(change, R.id.account_changepass_oldpass, c[0]);
			type(change, R.id.account_changepass_newpass, c[1]);
			type(change, R.id.account_changepass_newpassagain, c[2]);
			click(change, R.id.account_changepass_ok_btn);
			assertEquals(c[3], say());
		}
		assertEquals("new123", u.password);
		assertTrue(change.isFinishing());
	}

	@Test
	public void safePasswordSetModifyAndVerify() throws Exception {
		Account u = user();
		ActivityUserCenterIndex centre = centre(u);
		UserInfoIndex index = infoIndex(centre);
		click(index, R.id.setsafepassword);
		UserInfoSetSafPassword set = next(index, UserInfoSetSafPassword.class);
		type(set, R.id.inputpassword, "pay123");
		type(set, R.id.confirmpassword, "pay124");
		click(set, R.id.submit);
		assertEquals("安全密码和确认安全密码必须相同！", say());
		type(set, R.id.confirmpassword, "pay123");
		click(set, R.id.submit);
		assertEquals("安全密码设置成功！", say());
		assertEquals("pay123", u.drawPassword);
		// The info index is opened again, so it reads the user state after the safe password was
		// set.
		index = infoIndex(centre);
		assertTrue(index.findViewById(R.id.modifysafepassword).isEnabled());
		click(index, R.id.modifysafepassword);
		UserInfoModifySafPassword modify = next(index, UserInfoModifySafPassword.class);
		type(modify, R.id.oldpassword, "pay999");
		type(modify, R.id.newpassword, "safe456");
		type(modify, R.id.confirmpassword, "safe456");
		click(modify, R.id.submit);
		// A wrong old password gives the generic failure and leaves the safe password unchanged.
		assertEquals("修改密码失败，请稍后重试！", say());
		type(modify, R.id.oldpassword, "pay123");
		click(modify, R.id.submit);
		assertEquals("密码修改成功！", say());
		assertEquals("safe456", u.drawPassword);
		// the pay screens' check
		ActivitySafePassVerify verify = Robolectric.buildActivity(ActivitySafePassVerify.class,
				new Intent(centre, ActivitySafePassVerify.class)).setup().get();
		// The old safe password no longer passes: the notice shows and the screen stays open.
		type(verify, R.id.inPutPass, "pay123");
		click(verify, R.id.submit);
		assertEquals(View.VISIBLE, verify.findViewById(R.id.notice).getVisibility());
		assertFalse(verify.isFinishing());
		type(verify, R.id.inPutPass, "safe456");
		click(verify, R.id.submit);
		// The correct password ends the screen with RESULT_OK for the pay screen that opened it.
		assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
		assertTrue(verify.isFinishing());
	}

	@Test
	public void drawingOpensMissingStepsFirstAndChecksTheAmount() throws Exception {
		Account u = user();
		u.balance = 1000;
		ActivityUserCenterIndex centre = centre(u);
		click(centre, R.id.usercenter_drawing);
		// With no base info, the drawing entry opens the user-info screen first.
		ActivityUserInfo info = next(centre, ActivityUserInfo.class);
		type(info, R.id.realname, "赵六");
		type(info, R.id.idCard, "110101199001011234");
		click(info, R.id.submit);
		// Pressing OK on the success tip goes on to the missing bank info and then to drawing.
		click(tip(), DialogInterface.BUTTON_POSITIVE);
		ActivityBankInfo bank = next(info, ActivityBankInfo.class);
		((Spinner) bank.findViewById(R.id.bankname)).setSelection(3);
		type(bank, R.id.bankaddress, "北京");
		type(bank, R.id.bankcardnum, "622202020011223");
		type(bank, R.id.drawingpassword, "draw123");
		click(bank, R.id.submit);
		click(tip(), DialogInterface.BUTTON_POSITIVE);
		ActivityDrawing drawing = next(bank, ActivityDrawing.class);
		// Rows are tried in order against a balance of 1000. 99 is below the minimum and "0100"
		// has a leading zero, "dr" is too short, draw999 is the wrong password, and 1500 exceeds
		// the balance. Only the last row succeeds.
		String[][] cases = { { "99", "draw123", "请输入至少100元的整数！" }, { "0100", "draw123", "请输入至少100元的整数！" },
				{ "150", "dr", "请输入6-15位字母和数字组成的提款密码！" }, { "150", "draw999", "提款失败" },
				{ "1500", "draw123", "提款失败" }, { "150", "draw123", "提款成功" } };
		for (String[] c : cases) {
			type(drawing, R.id.inPutMoneyEditText, c[0]);
			type(drawing, R.id.inPutPassEditText, c[1]);
			click(drawing, R.id.submit);
			assertEquals(c[2], say());
		}
		// 1000 less the one successful 150 leaves 850.
		assertEquals(850, u.balance, 0.001);
		// The server puts the new record first, with type "03" and the amount in field 4.
		assertEquals("03", u.records.get(0)[1]);
		assertEquals("150.00", u.records.get(0)[4]);
		// with base and bank info complete the drawing screen opens at once
		click(centre, R.id.usercenter_drawing);
		next(centre, ActivityDrawing.class);
	}

	@Test
	public void lettersReadDeleteSelectedThenAll() throws Exception {
		Account u = user();
		ActivityUserCenterIndex centre = centre(u);
		click(centre, R.id.usercenter_msginsite);
		Index index = next(centre, Index.class);
		ListView lv = (ListView) index.findViewById(R.id.listview);
		// The server gives each new account three letters.
		assertEquals(3, lv.getCount());
		int unread = index.getResources().getColor(R.color.noread), read = index.getResources().getColor(R.color.readed);
		assertEquals(unread, colour(lv, 0));
		lv.performItemClick(null, 0, 0);
		ActivityDetail detail = next(index, ActivityDetail.class);
		assertEquals("积分兑换上线", text(detail, R.id.title));
		assertTrue(text(detail, R.id.letter_details_text).startsWith("积分可在摇一摇中兑换奖品"));
		// opened again from Home, the letter read shows in the read colour
		click(centre, R.id.menu_homepage);
		Home home = next(centre, Home.class);
		click(home, R.id.letter);
		index = next(home, Index.class);
		ListView lv2 = (ListView) index.findViewById(R.id.listview);
		assertEquals(read, colour(lv2, 0));
		assertEquals(unread, colour(lv2, 1));
		click(index, R.id.delete);
		ActivityDeleteList delete = next(index, ActivityDeleteList.class);
		ListView dl = (ListView) delete.findViewById(R.id.listview);
		// Delete with nothing checked asks for a selection and removes nothing.
		click(delete, R.id.delete);
		assertEquals("请先选择您要删除的选项", say());
		((CheckBox) dl.getAdapter().getView(0, null, dl).findViewById(R.id.checkBox)).setChecked(true);
		click(delete, R.id.delete);
		assertEquals("删除成功", say());
		assertEquals(2, dl.getAdapter().getCount());
		click(delete, R.id.select_all);
		click(delete, R.id.delete);
		assertEquals("删除成功", say());
		assertEquals(0, dl.getAdapter().getCount());
		// Back from the delete list returns its result, and the index reloads with no letters
		// left.
		delete.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		returnResult(index, delete);
		// With no letters the index sets no adapter and shows its notice.
		assertNull(lv2.getAdapter());
		assertEquals(View.VISIBLE, index.findViewById(R.id.notice).getVisibility());
	}

	// ---- rules ----

	@Test
	public void letterWithoutNumericStatusKeepsTheOthersColours() throws Exception {
		List<Letter> letters = new ArrayList<Letter>();
		// Three letters with status null, "0" and "1", so one without a numeric status sits before
		// the others.
		for (String status : new String[] { null, "0", "1" }) {
			Letter l = new Letter();
			l.setMsg_id(String.valueOf(letters.size() + 1));
			l.setTitle("信" + letters.size());
			l.setStatus(status);
			l.setTime("1715000000");
			letters.add(l);
		}
		StationLetter box = new StationLetter();
		box.setLetter(letters);
		Index index = Robolectric.buildActivity(Index.class,
				new Intent().putExtra("letter", box)).setup().get();
		ListView lv = (ListView) index.findViewById(R.id.listview);
		// The null status is drawn in the read colour, and the rows after it keep their own
		// colours: "0" unread, "1" read.
		assertEquals(index.getResources().getColor(R.color.readed), colour(lv, 0));
		assertEquals(index.getResources().getColor(R.color.noread), colour(lv, 1));
		assertEquals(index.getResources().getColor(R.color.readed), colour(lv, 2));
	}

	// ---- helpers ----

	private Account user() {
		// The name is "uc" plus up to nine digits of nanoTime, to keep each test's account
		// separate on the shared server.
		return server.register("uc" + System.nanoTime() % 1000000000, "abc123", "13800138000");
	}

	/** Logs in from Home and opens the user centre. */
	private ActivityUserCenterIndex centre(Account u) throws Exception {
		Home home = start();
		// Logs in from Home first, so the user centre opens with no login screen in between.
		click(home, R.id.home_login);
		logIn(home, next(home, ActivityLogin.class), u);
		click(home, R.id.menu_account);
		return next(home, ActivityUserCenterIndex.class);
	}

	private UserInfoIndex infoIndex(ActivityUserCenterIndex centre) throws Exception {
		click(centre, R.id.usercenter_userinfo);
		return next(centre, UserInfoIndex.class);
	}

	/** Waits until no progress dialog shows. */
	private static void settle() throws Exception {
		// Also true when no dialog has ever shown, because null is not a ProgressDialog.
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The next tip's message, after pressing its OK. */
	private String say() throws Exception {
		// `tip()` gives the latest alert dialog; its message is read before OK dismisses it.
		AlertDialog d = tip();
		String m = message(d);
		click(d, DialogInterface.BUTTON_POSITIVE);
		return m;
	}

	/** Scrolls to the last row and lets the list settle there, as a user's fling does. */
	private static void scrollToEnd(ListView lv) throws Exception {
		// Selects the last row and runs the main looper so the list lays out and shows it, which
		// the assertion confirms.
		lv.setSelection(lv.getCount() - 1);
		idle();
		assertEquals(lv.getCount() - 1, lv.getLastVisiblePosition());
		// AbsListView keeps its scroll listener in a private field. Reading it by reflection lets
		// the test call the listener's idle callback, which Robolectric does not send for
		// `setSelection`.
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		((AbsListView.OnScrollListener) f.get(lv)).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Runs whatever the idle callback posted, such as the next page's request.
		idle();
	}

	private static String row(ListView lv, int i) {
		// The first value the row map's iterator yields, used only for `contains` checks.
		return String.valueOf(((Map<?, ?>) lv.getAdapter().getItem(i)).values().iterator().next());
	}

	private static String cell(ListView lv, int i, String key) {
		return String.valueOf(((Map<?, ?>) lv.getAdapter().getItem(i)).get(key));
	}

	private static int colour(ListView lv, int i) {
		// A fresh row view from the adapter, so the colour reflects the adapter's current data,
		// not a recycled view.
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.title)).getCurrentTextColor();
	}

	private static int shown(Activity list) {
		int n = 0;
		// Counts the visible slots among the five address rows; hidden slots are empty.
		for (int id : new int[] { R.id.deliveryinfo1, R.id.deliveryinfo2, R.id.deliveryinfo3, R.id.deliveryinfo4, R.id.deliveryinfo5 }) {
			n += list.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return n;
	}

	private static void idle() {
		// Runs every task already queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
