/*
 * Tests the account screens under Robolectric, driven from Home against the test server:
 * registering by form and by the phone's own number, checks on each input, resending the password,
 * logging in and out, per-user safe-password state and the session timeout. Each test reaches Home
 * through start() and waits for every reply with answer(), which confirms the dialog. The login
 * helper hands the login screen's result back to Home by hand, then calls onResume so Home redraws
 * its account area.
 */
package com.zenrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;

import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.common.ActivityRegiste;
import com.zenrodor.app.common.ActivityRegisteAgainSendPw;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.util.Utils;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Register, resend password, login, logout and the session timeout, from Home. */
public class AccountTest extends AppTestBase {

	@Test
	public void registerByFormLogsInAndHomeShowsTheAccount() throws Exception {
		Home home = start();
		click(home, R.id.home_register);
		ActivityRegiste reg = next(home, ActivityRegiste.class);
		// No phone number has been set on the shadow TelephonyManager, so the quick-register
		// section is hidden.
		assertEquals(View.GONE, reg.findViewById(R.id.quicklyLinearlayout).getVisibility());
		fill(reg, "13800000101", "abc123", "abc123", true);
		click(reg, R.id.reg_ok_btn);
		assertEquals(reg.getString(R.string.registersuccessful), answer());
		assertTrue(reg.isFinishing());
		// Home is not resumed by itself when the register screen finishes, so onResume is called
		// to redraw the account area.
		home.onResume();
		assertEquals(View.VISIBLE, home.findViewById(R.id.accountInfo).getVisibility());
		assertTrue(text(home, R.id.sayhello).endsWith("13800000101"));
		// A new account's balance of 0 shows with two decimals.
		assertEquals("账户余额：￥0.00", text(home, R.id.accountbalance));
	}

	@Test
	public void quickRegisterWithThePhonesNumberSetsItsLastSixDigitsAsPassword() throws Exception {
		// Set before the app starts so the register screen finds the number and offers quick
		// registration.
		phoneNumber("13900000102");
		Home home = start();
		click(home, R.id.home_register);
		ActivityRegiste reg = next(home, ActivityRegiste.class);
		assertEquals("13900000102", text(reg, R.id.reg_username_tv));
		click(reg, R.id.reg_ok_btn_quick);
		assertTrue(answer().contains("缺省密码是注册手机号码的后6位"));
		assertTrue(Utils.isLogin());
		Utils.logOutUserEntity();
		// The default password is the number's last six digits: 13900000102 gives 000102.
		assertEquals(reg.getString(R.string.loginsucccess), login(home, "13900000102", "000102", true));
	}

	@Test
	public void registerRefusesEachWrongInput() throws Exception {
		// Registered beforehand so the server refuses the same number at the end of the test.
		server.register("13800000103", "abc123", "13800000103");
		Home home = start();
		click(home, R.id.home_register);
		ActivityRegiste reg = next(home, ActivityRegiste.class);
		// Each row holds phone, password, repeated password and the expected message: a number
		// starting 12, a 10-digit number, passwords that differ, 5 and 16 characters, and a space
		// or Chinese characters in the password.
		Object[][] refused = { { "12800000103", "abc123", "abc123", R.string.telerr }, { "1380000010", "abc123", "abc123", R.string.telerr },
				{ "13800000104", "abc123", "abc124", R.string.passerr01 }, { "13800000104", "abc12", "abc12", R.string.passerr02 },
				{ "13800000104", "abcdefghij123456", "abcdefghij123456", R.string.passerr02 },
				{ "13800000104", "abc 123", "abc 123", R.string.passerr03 }, { "13800000104", "密码abc123", "密码abc123", R.string.passerr03 } };
		for (Object[] r : refused) {
			fill(reg, (String) r[0], (String) r[1], (String) r[2], true);
			click(reg, R.id.reg_ok_btn);
			assertEquals(reg.getString((Integer) r[3]), answer());
		}
		// Valid input with the agreement unchecked is still refused.
		fill(reg, "13800000104", "abc123", "abc123", false);
		click(reg, R.id.reg_ok_btn);
		assertEquals(reg.getString(R.string.agreeerr), answer());
		// the server refuses a number already registered
		fill(reg, "13800000103", "xyz789", "xyz789", true);
		click(reg, R.id.reg_ok_btn);
		assertEquals(reg.getString(R.string.registerfailed1), answer());
		assertFalse(Utils.isLogin());
		// After the server refuses, the register screen stays open and nobody is logged in.
		assertFalse(reg.isFinishing());
	}

	@Test
	public void resendPasswordOnlyToARegisteredNumberAndNotTooOften() throws Exception {
		server.register("13800000105", "abc123", "13800000105");
		phoneNumber("13900000105");
		Home home = start();
		click(home, R.id.home_register);
		ActivityRegiste reg = next(home, ActivityRegiste.class);
		click(reg, R.id.againsend);
		ActivityRegisteAgainSendPw again = next(reg, ActivityRegisteAgainSendPw.class);
		// Order matters: 013800000105 (a leading 0 before 11 digits) is accepted and sent, and
		// only because that send succeeded is the same number refused right after as too frequent.
		String[][] sends = { { "1380000010", "请输入正确的手机号码！" }, { "13800000106", "该手机号码尚未注册！" },
				{ "013800000105", "发送成功！" }, { "13800000105", "重置密码过于频繁，请2分钟后再次尝试！" } };
		for (String[] s : sends) {
			type(again, R.id.phone, s[0]);
			click(again, R.id.send);
			assertEquals(s[1], answer());
		}
	}

	@Test
	public void loginRemembersTheUserAndLogoutAsksFirst() throws Exception {
		// register returns the server's account, so its balance can be set before login; 8.5 shows
		// as 8.50.
		server.register("13800000107", "pass107", "13800000107").balance = 8.5;
		Home home = start();
		assertEquals("登录成功", login(home, "13800000107", "pass107", true));
		assertEquals("账户余额：￥8.50", text(home, R.id.accountbalance));
		// the user's unread letters are counted and the letter button lights
		assertEquals("您当前有3条站内信未读！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// The letter button's background resource shows it lit for unread letters.
		assertEquals(R.drawable.zenrodor_v3_home_stationletter_btns, shadowOf(home.findViewById(R.id.letter).getBackground()).getCreatedFromResId());
		click(home, R.id.logout);
		// Logout asks for confirmation before anything is cleared.
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否注销该用户？", message(confirm));
		click(confirm, DialogInterface.BUTTON_POSITIVE);
		assertEquals("用户已经成功注销...", answer());
		assertFalse(Utils.isLogin());
		assertEquals(View.VISIBLE, home.findViewById(R.id.registerLogin).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.accountInfo).getVisibility());
		// remember-me fills the form next time
		click(home, R.id.home_login);
		ActivityLogin again = next(home, ActivityLogin.class);
		// Remember-me was ticked at login, so both fields come back filled after logout.
		assertEquals("13800000107", text(again, R.id.username_edit));
		assertEquals("pass107", text(again, R.id.password_edit));
	}

	@Test
	public void aSecondUserDoesNotGetTheFirstUsersSafePassword() throws Exception {
		// Only the first user has a draw password; the second login must not keep the first user's
		// entity.
		server.register("13800000118", "pass118", "13800000118").drawPassword = "654321";
		server.register("13800000119", "pass119", "13800000119");
		Home home = start();
		login(home, "13800000118", "pass118", false);
		assertTrue(Utils.getUserEntity().hasDrawPassword());
		click(home, R.id.logout);
		click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		// Confirms the logout message so the next login starts without that dialog open.
		answer();
		login(home, "13800000119", "pass119", false);
		assertFalse(Utils.getUserEntity().hasDrawPassword());
	}

	@Test
	public void loginRefusedShowsTheServersReason() throws Exception {
		server.register("13800000108", "pass108", "13800000108");
		Home home = start();
		click(home, R.id.home_login);
		ActivityLogin login = next(home, ActivityLogin.class);
		// Rows are name, password and expected message: empty name, empty password, an unknown
		// user and a wrong password.
		String[][] tries = { { "", "pass108", "用户名不能为空" }, { "13800000108", "", "密码不能为空" },
				{ "13800000109", "pass108", "用户不存在" }, { "13800000108", "pass109", "用户名与密码不匹配" } };
		for (String[] t : tries) {
			type(login, R.id.username_edit, t[0]);
			type(login, R.id.password_edit, t[1]);
			click(login, R.id.login_btn);
			assertEquals(t[2], answer());
		}
		assertFalse(Utils.isLogin());
		assertFalse(login.isFinishing());
	}

	@Test
	public void sessionTimeoutLogsOutAndLoginRestartsTheApp() throws Exception {
		server.register("13800000110", "pass110", "13800000110");
		Home home = start();
		login(home, "13800000110", "pass110", false);
		// what a screen does on a reply of -105/-106
		Method timeout = BasicActivity.class.getDeclaredMethod("doSessionTimeout");
		timeout.setAccessible(true);
		timeout.invoke(home);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("服务器连接超时，请重新登录...", message(d));
		// The user is already logged out while the dialog is still showing.
		assertFalse(Utils.isLogin());
		click(d, DialogInterface.BUTTON_POSITIVE);
		ActivityLogin login = next(home, ActivityLogin.class);
		// The login screen is told through this extra that it was opened by a timeout.
		assertTrue(login.getIntent().getBooleanExtra("session-timeout", false));
		type(login, R.id.username_edit, "13800000110");
		type(login, R.id.password_edit, "pass110");
		click(login, R.id.login_btn);
		answer();
		// After a timeout login the app restarts at Logo instead of going back to Home.
		assertEquals(Logo.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Utils.isLogin());
	}

	/** Logs in through Home's login button; returns the answer shown, and Home is refreshed. */
	static String login(Home home, String name, String password, boolean remember) throws Exception {
		click(home, R.id.home_login);
		// Peeked, not taken, so next() still finds the intent; it is kept to hand the login result
		// back to Home.
		Intent request = shadowOf(home).peekNextStartedActivity();
		ActivityLogin login = next(home, ActivityLogin.class);
		type(login, R.id.username_edit, name);
		type(login, R.id.password_edit, password);
		((CheckBox) login.findViewById(R.id.rememberuser)).setChecked(remember);
		click(login, R.id.login_btn);
		String answer = answer();
		// Hands the login screen's result code and data to Home.
		shadowOf(home).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		home.onResume();
		return answer;
	}

	static void phoneNumber(String number) {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);
	}

	/**
	 * Types all three fields and sets the agreement box; nothing is sent until the OK button is
	 * clicked.
	 */
	private static void fill(Activity reg, String phone, String password, String again, boolean agree) {
		type(reg, R.id.reg_username, phone);
		type(reg, R.id.reg_password, password);
		type(reg, R.id.reg_passwordagain, again);
		((CheckBox) reg.findViewById(R.id.reg_agree)).setChecked(agree);
	}
}
