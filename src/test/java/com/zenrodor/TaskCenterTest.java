/*
 * Drives the task-centre screens under Robolectric against the `server` object held by the base
 * class. Each test registers an account, starts Home, logs in and goes through More to the sign-in
 * centre or on to the new-hand tasks, then taps buttons and compares the text `answer()` returns.
 * The shared field `request` keeps the intent a screen started, so that the started screen's
 * result can later be handed back with `receiveResult`. `otherAppCalls` posts straight to the task
 * URL to change the account state behind the app's back. `settle` and `waitFor` hold each step
 * until the screen's background work is done.
 */
package com.zenrodor;

import static com.zenrodor.AccountTest.login;
import static com.zenrodor.WeiboTest.authorize;
import static com.zenrodor.WeiboTest.more;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrodor.app.blog.ActivitySinaBlogIndex;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.taskcenter.ActivityTaskBlogBound;
import com.zenrodor.app.taskcenter.ActivityTaskCenterIndex;
import com.zenrodor.app.taskcenter.ActivityTaskNewHandTask;
import com.zenrodor.app.usercenter.ActivityUserInfo;
import com.zenrodor.model.xmlparse.TaskEverydaySignEntity;
import com.zenrodor.stub.StubServer.Account;
import com.zenrodor.stub.StubServer.Address;
import com.zenrodor.util.UtilsEdsh;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The task centre: the daily sign-in from the More menu, the new-hand tasks and their awards. */
public class TaskCenterTest extends AppTestBase {

	/** The calendar's buttons: days 1–7, weeks 1–3, the month; and each one's lit picture. */
	static final int[] CALENDAR = { R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.oneweek,
			R.id.twoweek, R.id.threeweek, R.id.month };
	/**
	 * LIT[i] is the drawable that CALENDAR[i] is created from when lit, so both arrays must keep
	 * the same order and the same length of eleven for `calendar()` to pair them.
	 */
	static final int[] LIT = { R.drawable.zenrodor_v3_task_oneday_btns, R.drawable.zenrodor_v3_task_twoday_btns,
			R.drawable.zenrodor_v3_task_threeday_btns, R.drawable.zenrodor_v3_task_fourday_btns,
			R.drawable.zenrodor_v3_task_fiveday_btns, R.drawable.zenrodor_v3_task_sixday_btns,
			R.drawable.zenrodor_v3_task_sevenday_btns, R.drawable.zenrodor_v3_task_oneweek_btns,
			R.drawable.zenrodor_v3_task_twoweek_btns, R.drawable.zenrodor_v3_task_threeweek_btns,
			R.drawable.zenrodor_v3_task_month_btns };

	/**
	 * The intent a screen last started, peeked before the started screen finishes; `returns()` and
	 * the sign-in test pass it back to `receiveResult` so the starting screen sees a result for
	 * its own request.
	 */
	private Intent request;

	@Before
	public void noWeibo() {
		// Both Sina tokens are cleared before each test so the weibo task always starts unbound
		// and its bind screen must authorize first.
		UtilsEdsh.setSinaOAuthToken(null);
		UtilsEdsh.setSinaOAuthAccessToken(null);
	}

	@Test
	public void signInOnceADayFromTheMoreMenu() throws Exception {
		server.register("13800001701", "pass1701", "13800001701");
		Home home = start();
		// No one is logged in yet, so this More entry starts ActivityLogin before the centre.
		more(home, 8);
		// Peeked before `next()` takes the login screen, so the same intent can be answered with
		// login's result and Home then opens the centre.
		request = shadowOf(home).peekNextStartedActivity();
		ActivityLogin login = next(home, ActivityLogin.class);
		type(login, R.id.username_edit, "13800001701");
		type(login, R.id.password_edit, "pass1701");
		click(login, R.id.login_btn);
		answer();
		// Hands login's result back to Home as if the login screen had closed; only then does Home
		// start ActivityTaskCenterIndex.
		shadowOf(home).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		ActivityTaskCenterIndex centre = next(home, ActivityTaskCenterIndex.class);
		assertEquals("您今日还未在此签到！快来签到吧！", text(centre, R.id.signnotice));
		click(centre, R.id.sign);
		assertEquals("您连续1天签到成功！", answer());
		assertEquals("今日签到成功！", text(centre, R.id.signnotice));
		// One day signed lights only the first day: "1", then six day zeros, three week zeros and
		// the month zero.
		assertEquals("1000000000" + "0", calendar(centre));
		ListView signers = (ListView) centre.findViewById(R.id.listview);
		// Each signer row is a map, and row 0 holds the sign-in just made.
		assertEquals("刚刚13800001701在这里签到成功", ((Map<?, ?>) signers.getAdapter().getItem(0)).get("info"));
		// A second tap on the same day is refused with the come-back-tomorrow message.
		click(centre, R.id.sign);
		assertEquals("今天您已经签到过了，请明天再来签到吧！连续签到会有丰厚奖励噢！", answer());
		// the next visit finds today's sign-in kept
		more(home, 8);
		assertEquals("今日签到成功！", text(next(home, ActivityTaskCenterIndex.class), R.id.signnotice));
	}

	@Test
	public void aRefusedSignInCanBeTappedAgain() throws Exception {
		Account a = server.register("13800001705", "pass1705", "13800001705");
		Home home = start();
		login(home, "13800001705", "pass1705", false);
		more(home, 8);
		ActivityTaskCenterIndex centre = next(home, ActivityTaskCenterIndex.class);
		// meanwhile the user signs in on another phone, so this sign-in is refused
		otherAppCalls("update_sign_date", a.uid, 0);
		// The server already has today's sign-in for this uid from `otherAppCalls`, so this tap is
		// refused.
		click(centre, R.id.sign);
		assertEquals("请求错误", answer());
		// The second tap is sent again and gets the same reply, so a refusal leaves the sign
		// button usable.
		click(centre, R.id.sign);
		assertEquals("请求错误", answer());
	}

	@Test
	public void calendarLightsTheDaysWeeksAndMonthOfTheCount() throws Exception {
		// days 1–7, weeks 1–3, month; from 28 days the month is lit and the weeks count on
		Object[][] counts = { { 0, "0000000" + "000" + "0" }, { 5, "0000100" + "000" + "0" }, { 16, "0100000" + "010" + "0" },
				{ 21, "0000000" + "001" + "0" }, { 30, "0100000" + "000" + "1" }, { 60, "0001000" + "101" + "1" },
				{ 70, "0000000" + "111" + "1" }, { 77, "1111111" + "111" + "1" } };
		// Each count builds the centre directly from a TaskEverydaySignEntity passed as the
		// "signstatus" extra, with no login or network. The expected string has seven day digits,
		// three week digits and one month digit. For example, 16 expects the second day and the
		// second week lit, and 30 expects the second day and the month.
		for (Object[] c : counts) {
			TaskEverydaySignEntity sign = new TaskEverydaySignEntity();
			sign.setSignStatus("1");
			sign.setCounts(String.valueOf(c[0]));
			Intent in = new Intent(RuntimeEnvironment.getApplication(), ActivityTaskCenterIndex.class).putExtra("signstatus", sign);
			// `setup()` carries the activity through create, start and resume, so the buttons have
			// their backgrounds before `calendar()` reads them.
			assertEquals("count " + c[0], c[1], calendar(Robolectric.buildActivity(ActivityTaskCenterIndex.class, in).setup().get()));
		}
	}

	@Test
	public void profileTaskStartsThenItsAwardIsClaimed() throws Exception {
		Account a = server.register("13800001702", "pass1702", "13800001702");
		// `tasks()` logs in and opens the new-hand screen, then waits for it to load.
		ActivityTaskNewHandTask task = tasks("13800001702", "pass1702");
		assertEquals(R.drawable.zenrodor_v3_task_baseinfo_start, background(task, R.id.baseinfo));
		assertEquals(R.drawable.zenrodor_v3_task_newhandgift_finish, background(task, R.id.newhandgift));
		// The gift stays disabled until the other tasks are done.
		assertFalse(task.findViewById(R.id.newhandgift).isEnabled());
		begin(task, R.id.baseinfo);
		ActivityUserInfo info = next(task, ActivityUserInfo.class);
		type(info, R.id.realname, "李四");
		type(info, R.id.idCard, "110101199001011234");
		type(info, R.id.phoneNum, "13800001702");
		click(info, R.id.submit);
		assertEquals("用户操作成功", answer());
		// Returning from the info screen reloads the task screen. Base info is now done but its
		// award is unclaimed, so it shows the noaward picture.
		returns(task, info);
		assertEquals(R.drawable.zenrodor_v3_task_baseinfo_finish_noaward, background(task, R.id.baseinfo));
		// A tap on a done but unclaimed task claims its award; it opens no introduction.
		click(task, R.id.baseinfo);
		assertEquals("恭喜您领取任务奖励成功！", answer());
		assertEquals(R.drawable.zenrodor_v3_task_baseinfo_finished, background(task, R.id.baseinfo));
		assertFalse(task.findViewById(R.id.baseinfo).isEnabled());
		// Claiming the profile award leaves the account at 100 points.
		assertEquals(100, a.points);
	}

	@Test
	public void weiboTaskBindsAndTheGiftIsPaidOnce() throws Exception {
		// The profile and address are filled in, so the base-info and delivery tasks already count
		// as done.
		Account a = profiled("13800001703");
		// someone else has had the gift already
		String other = profiled("13800001704").uid;
		// Another user's task calls on the server, so the gift list later holds a row for that
		// user too.
		otherAppCalls("check_user_mission_by_id", other, 3);
		otherAppCalls("check_user_mission_return_award", other, 4);
		// "pass1700" is the password `profiled()` registers.
		ActivityTaskNewHandTask task = tasks("13800001703", "pass1700");
		assertEquals(R.drawable.zenrodor_v3_task_delivery_finish_noaward, background(task, R.id.deliveryinfo));
		assertEquals(R.drawable.zenrodor_v3_task_blog_start, background(task, R.id.blogsynchro));
		// no weibo yet: the bind screen signs in at Sina first, and the user comes back to bind
		begin(task, R.id.blogsynchro);
		ActivityTaskBlogBound bind = next(task, ActivityTaskBlogBound.class);
		click(bind, R.id.sinablog);
		// The token is null, so the bind tap sends the user to Sina authorization first.
		assertTrue(authorize(bind) instanceof ActivitySinaBlogIndex);
		// Blocks until authorization has stored the access token, since the second bind needs it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return UtilsEdsh.getSinaOAuthAccessToken() != null;
			}
		});
		// The bind screen is closed by hand with the task still unbound, so the task is begun a
		// second time.
		bind.finish();
		returns(task, bind);
		begin(task, R.id.blogsynchro);
		bind = next(task, ActivityTaskBlogBound.class);
		// With the token held, this tap binds at once and answers with success.
		click(bind, R.id.sinablog);
		assertEquals("用户操作成功", answer());
		returns(task, bind);
		assertEquals(R.drawable.zenrodor_v3_task_blog_finish_noaward, background(task, R.id.blogsynchro));
		// the three done open the gift
		assertEquals(R.drawable.zenrodor_v3_task_newhandgift_finishing, background(task, R.id.newhandgift));
		// Claims the three awards in order; `settle()` after each keeps the next tap from landing
		// while the previous claim is still running.
		for (int id : new int[] { R.id.baseinfo, R.id.deliveryinfo, R.id.blogsynchro }) {
			click(task, id);
			assertEquals("恭喜您领取任务奖励成功！", answer());
			settle();
		}
		click(task, R.id.newhandgift);
		assertTrue(answer().startsWith("恭喜您完成了新手任务！"));
		settle();
		assertEquals(R.drawable.zenrodor_v3_task_newhandgift_finished, background(task, R.id.newhandgift));
		// The four awards add up to 1100 points, on top of the 10 vouchers checked next.
		assertEquals(100 + 200 + 300 + 500, a.points);
		assertEquals(10, a.dikouquan, 0.001);
		// the gift list, loaded again, shows each record once
		LinearLayout gifts = (LinearLayout) task.findViewById(R.id.listview);
		// A set drops repeated rows, so its size equals the child count only when no record shows
		// twice after the reload.
		Set<String> rows = new HashSet<String>();
		for (int i = 0; i < gifts.getChildCount(); i++) {
			rows.add(((TextView) gifts.getChildAt(i).findViewById(R.id.signinfo)).getText().toString());
		}
		assertEquals(gifts.getChildCount(), rows.size());
		assertTrue(rows.contains("刚刚13800001703成功领取新手大礼包！"));
		assertTrue(rows.contains("刚刚13800001704成功领取新手大礼包！"));
	}

	/** A user registered at the stand-in with the profile and an address filled in. */
	private Account profiled(String name) {
		// All profiled users share password "pass1700"; the phone number is also the user name.
		Account a = server.register(name, "pass1700", name);
		a.realName = "王五";
		a.realId = "110101199001011234";
		Address home = new Address();
		home.id = "1";
		home.people = "王五";
		home.address = "北京市海淀区中关村大街1号";
		home.zipcode = "100080";
		home.phone = name;
		// One stored address is enough for the delivery task to count as done when the task screen
		// loads.
		a.addresses.add(home);
		return a;
	}

	/** A task call another user's app makes at the stand-in. */
	private static void otherAppCalls(String action, String uid, int mission) throws Exception {
		Properties net = UtilsEdsh.getNetConfigProperties();
		// The server URL is the net config's ZENRODOR_URL followed by ZENRODOR_TASK_TASK_URL.
		HttpURLConnection c = (HttpURLConnection) new URL(net.getProperty("ZENRODOR_URL") + net.getProperty("ZENRODOR_TASK_TASK_URL"))
				.openConnection();
		// Output enabled makes HttpURLConnection send a POST with this form body.
		c.setDoOutput(true);
		// The values are joined without URL-encoding, so `action` and `uid` must not contain '&',
		// '=' or spaces.
		c.getOutputStream().write(("action=" + action + "&user_id=" + uid + "&mission_id=" + mission + "&note=success").getBytes("UTF-8"));
		// `getResponseCode()` sends the request and waits for the reply; anything but 200 fails
		// the test.
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}

	/** Home, logged in, then More → 签到 → 新手任务. */
	private static ActivityTaskNewHandTask tasks(String user, String password) throws Exception {
		Home home = start();
		login(home, user, password, false);
		more(home, 8);
		ActivityTaskCenterIndex centre = next(home, ActivityTaskCenterIndex.class);
		click(centre, R.id.newhandtask);
		ActivityTaskNewHandTask task = next(centre, ActivityTaskNewHandTask.class);
		// Waits for the task list's load, so callers read the backgrounds it sets.
		settle();
		return task;
	}

	/** Taps a task that is still to do and starts it from its introduction. */
	private void begin(ActivityTaskNewHandTask task, int id) throws Exception {
		click(task, id);
		// A task that is still to do shows a dialog titled 任务介绍 before anything starts.
		AlertDialog intro = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("任务介绍", shadowOf(intro).getTitle());
		// The negative button is the one that starts the task's screen.
		click(intro, DialogInterface.BUTTON_NEGATIVE);
		// Peeked, not taken, and kept in `request` for `returns()` to pass back.
		request = shadowOf(task).peekNextStartedActivity();
	}

	/** The started screen closes, its result goes back to the task screen, which reloads. */
	private void returns(ActivityTaskNewHandTask task, final Activity from) throws Exception {
		// Waits until the started screen calls finish, so its result code and intent are set.
		// `begin()` must have filled `request` before this runs.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return from.isFinishing();
			}
		});
		shadowOf(task).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		// The task screen reloads on the result, and `settle` waits for that reload.
		settle();
	}

	/** Waits until no request of the screen is running. */
	private static void settle() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// True when no dialog has shown or the latest one is not a showing ProgressDialog;
				// any other dialog counts as settled.
				return !(d instanceof ProgressDialog && d.isShowing());
			}
		});
	}

	private static int background(Activity a, int id) {
		// Robolectric records the resource a drawable was inflated from, and this returns that id
		// for the view's background.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** The calendar as 0/1 per button, 1 for lit. */
	private static String calendar(Activity centre) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CALENDAR.length; i++) {
			// Appends '1' when button i's background came from LIT[i], else '0', giving an
			// eleven-character string.
			sb.append(background(centre, CALENDAR[i]) == LIT[i] ? '1' : '0');
		}
		return sb.toString();
	}
}
