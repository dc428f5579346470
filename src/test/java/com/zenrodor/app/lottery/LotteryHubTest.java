/*
 * Drives the lottery hub and the screens around it through the UI: login with a wrong and then a
 * right password, a full trip round the tab bar, logout, and the home button. Register is fed one
 * bad field at a time, and the help pages are checked to show the right game's text. The first
 * test keeps one hub and user throughout, so the balance and init text seen on later tabs show
 * that each tab passes the login and init on.
 */
package com.zenrodor.app.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import com.zenrodor.Home;
import com.zenrodor.R;
import com.zenrodor.app.lottery.bet.shuangse.ActivityShuangse;
import com.zenrodor.app.lottery.common.ActivityLogin;
import com.zenrodor.app.lottery.common.ActivityRegister;
import com.zenrodor.app.lottery.groupbet.ActivityGroupBet;
import com.zenrodor.app.lottery.help.ActivityHelpMiddle;
import com.zenrodor.app.lottery.help.ActivityHelpinfo;
import com.zenrodor.app.lottery.help.Activity_Help;
import com.zenrodor.app.lottery.record.ActivityRecord;
import com.zenrodor.app.lottery.service.Activity_Service;
import com.zenrodor.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The lottery hub: init info, balance, the tab bar, login, logout, register and help. */
public class LotteryHubTest extends LotteryTestBase {

	@Test
	public void hubShowsInitAndBalanceAndTheTabsGoRound() throws Exception {
		String name = user(88.5);
		ActivityLotteryIndex hub = hub();
		assertTrue(text(hub, R.id.marquee).contains("合买大厅新增按战绩排序，跟单更方便"));
		// The hub opens logged out even though the user exists.
		assertEquals("余额：未登录", text(hub, R.id.cash));
		tapOnScreen(hub.findViewById(R.id.main_login_btn));
		ActivityLogin login = next(hub, ActivityLogin.class);
		type(login, R.id.username_edit, name);
		type(login, R.id.password_edit, "abc124");
		click(login, R.id.login_btn);
		AlertDialog wrong = tip(null);
		// The wrong password is refused with a tip. The correct login then follows on the same
		// screen.
		assertEquals("用户名与密码不匹配", message(wrong));
		click(wrong, DialogInterface.BUTTON_POSITIVE);
		fill(login, name, "abc123");
		// each tab opens the next and passes the init on
		click(hub, R.id.bet_account_btn);
		ActivityGroupBet group = next(hub, ActivityGroupBet.class);
		assertEquals("余额：88.50元", text(group, R.id.cash));
		click(group, R.id.bet_service_btn);
		Activity_Service service = next(group, Activity_Service.class);
		click(service, R.id.service_recharge_btn);
		ActivityRecord record = next(service, ActivityRecord.class);
		click(record, R.id.recharge_help_btn);
		Activity_Help help = next(record, Activity_Help.class);
		click(help, R.id.help_bet_btn);
		// Help's bet tab returns to a new hub, which must show the same marquee and balance.
		ActivityLotteryIndex again = next(help, ActivityLotteryIndex.class);
		assertTrue(text(again, R.id.marquee).contains("合买大厅新增按战绩排序"));
		assertEquals("余额：88.50元", text(again, R.id.cash));
		// While logged in, the login button asks to log out instead.
		tapOnScreen(again.findViewById(R.id.main_login_btn));
		AlertDialog out = tip(null);
		assertEquals("是否注销该用户？", message(out));
		click(out, DialogInterface.BUTTON_POSITIVE);
		assertEquals("用户已经成功注销...", message(tip(out)));
		assertEquals("余额：未登录", text(again, R.id.cash));
		click(again, R.id.main_home_btn);
		Intent home = shadowOf(again).getNextStartedActivity();
		assertEquals(Home.class.getName(), home.getComponent().getClassName());
		// Home is started with CLEAR_TOP set, so the lottery screens above it are cleared.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void registerChecksEveryField() throws Exception {
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		click(login, R.id.register_btn);
		ActivityRegister reg = next(login, ActivityRegister.class);
		// A name made from the nanosecond clock is unlikely to already exist on the server.
		String fresh = "彩民" + System.nanoTime() % 1000000;
		// Each row holds a username, password, repeated password, phone and expected tip. Every
		// row but the last breaks one rule: a 3-character name, an underscore, a 5-digit password,
		// a "!", mismatched passwords, a 14 prefix, a 10-digit phone, an unticked agreement, or a
		// name just registered by user(0).
		String[][] cases = { { "abc", "abc123", "abc123", "13800000000", "用户名长度应为4至12个字符" },
				{ "abc_d", "abc123", "abc123", "13800000000", "用户名只能包含数字、字母和汉字" },
				{ fresh, "12345", "12345", "13800000000", "密码只能由6至15位数字或字母组成" },
				{ fresh, "abc12!", "abc12!", "13800000000", "密码不能为空，且只能包含数字和字母" },
				{ fresh, "abc123", "abc124", "13800000000", "密码长度应为6至15位，且两次输入须一致" },
				{ fresh, "abc123", "abc123", "14800000000", "手机号码格式不正确，应为以13、15或18开头的11位号码" },
				{ fresh, "abc123", "abc123", "1580000000", "手机号码格式不正确，应为以13、15或18开头的11位号码" },
				{ fresh, "abc123", "abc123", "15800000000", "请先阅读并同意用户注册协议" },
				{ user(0), "abc123", "abc123", "18800000000", "注册失败，该用户名已被注册，请重新输入" },
				{ fresh, "abc123", "abc123", "18800000000", "注册成功" } };
		AlertDialog shown = null;
		for (String[] c : cases) {
			type(reg, R.id.register_username, c[0]);
			type(reg, R.id.register_password, c[1]);
			type(reg, R.id.register_passwordagain, c[2]);
			type(reg, R.id.register_tel, c[3]);
			((CheckBox) reg.findViewById(R.id.register_agree)).setChecked(!c[4].startsWith("请先阅读"));
			click(reg, R.id.register_ok_btn);
			shown = tip(shown);
			assertEquals(c[0], c[4], message(shown));
			click(shown, DialogInterface.BUTTON_POSITIVE);
		}
		// Only the final, valid row succeeds: it closes the screen, logs in, and stores the typed
		// password and phone.
		assertTrue(reg.isFinishing());
		assertTrue(Utils.isLogin());
		assertEquals("abc123", server.accounts.get(fresh).password);
		assertEquals("18800000000", server.accounts.get(fresh).phone);
	}

	@Test
	public void helpPagesShowTheirTexts() throws Exception {
		ActivityLotteryIndex hub = hub();
		click(hub, R.id.bet_help_btn);
		Activity_Help help = next(hub, Activity_Help.class);
		click(help, R.id.help_register);
		ActivityHelpinfo info = next(help, ActivityHelpinfo.class);
		assertEquals("注册与登录", text(info, R.id.help_title));
		assertTrue(text(info, R.id.textview_help).startsWith("1. 点击“注册”"));
		click(help, R.id.help_howtoplay);
		ActivityHelpMiddle games = next(help, ActivityHelpMiddle.class);
		click(games, R.id.help_howtoplay_daletou);
		assertEquals("大乐透玩法", text(next(games, ActivityHelpinfo.class), R.id.help_title));
		// a bet screen's menu opens its own game's page
		ActivityShuangse ssq = tile(hub, R.id.GridView, 0, ActivityShuangse.class);
		click(ssq, R.id.shuangse_menu_btn);
		// Item 1 of the bet screen's menu opens the help page for 双色球.
		shadowOf(tip(null)).clickOnItem(1);
		assertEquals("双色球玩法", text(next(ssq, ActivityHelpinfo.class), R.id.help_title));
	}
}
