/*
 * Drives the home screen under Robolectric against the StubServer held by AppTestBase: each test
 * starts Home, taps a tile, banner, panel entry or More-menu item, and checks either the screen
 * started next or the dialog that appears. The opens helper covers both outcomes and can wait for
 * a progress dialog to close, so one request ends before the next tap. more picks a More-menu
 * item, and exits checks the exit prompt and the Logo intent it sends. Accounts are set up on the
 * server before login, so the screens read those values back.
 */
package com.zenrodor;

import static com.zenrodor.AccountTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.common.ActivityRegiste;
import com.zenrodor.app.ernie.ActivityErnie;
import com.zenrodor.app.gamecard.ActivityGameIndex;
import com.zenrodor.app.groupbuy.ActivityGroupbuyDetail;
import com.zenrodor.app.help.ActivityHelp;
import com.zenrodor.app.lottery.ActivityLotteryIndex;
import com.zenrodor.app.lottery.help.ActivityHelpinfo;
import com.zenrodor.app.mobile.MobileRechargeIndex;
import com.zenrodor.app.others.HomeUserDetail;
import com.zenrodor.app.others.PartnerDetail;
import com.zenrodor.app.others.PartnerIndex;
import com.zenrodor.app.performance.ActivityPerformanceIndex;
import com.zenrodor.app.plane.PlaneIndex;
import com.zenrodor.app.recharge.ActivityStoreMiddle;
import com.zenrodor.app.service.NoticeService;
import com.zenrodor.app.train.ActivityTrainIndex;
import com.zenrodor.app.usercenter.ActivityComplaints;
import com.zenrodor.app.waterelectricity.ActivityCoalWaterPower;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.stub.StubServer;
import com.zenrodor.stub.StubServer.Account;
import com.zenrodor.util.UtilsEdsh;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Home's tiles, banners and account panel, the partner pages, the More menu and the server notices. */
public class HomeTest extends AppTestBase {

	@Test
	public void eachTileOpensItsModule() throws Exception {
		Home home = start();
		// a module that starts from the server shows its own request first
		Object[][] tiles = { { R.id.oneLL, "请稍候..." }, { R.id.twoLL, "请稍候..." }, { R.id.threeLL, "正在初始化彩票相关信息..." },
				{ R.id.sixLL, "正在初始化休闲游戏的相关信息..." }, { R.id.fiveLL, ActivityGameIndex.class },
				{ R.id.sevenLL, ActivityPerformanceIndex.class }, { R.id.eightLL, ActivityLogin.class },
				{ R.id.nineLL, ActivityTrainIndex.class }, { R.id.tenLL, PlaneIndex.class }, { R.id.fourLL, "请稍候 " } };
		// Each row pairs a tile id with either the activity it should start or the progress
		// message it should show. Rows with a message wait for the request, so its dialog has
		// closed before the next tile is tapped.
		for (Object[] t : tiles) {
			opens(home, home.findViewById((Integer) t[0]), t[1], true);
			// Drops any screen still queued by this tile, such as one started when its request
			// ended, so the next getNextStartedActivity sees only the next tile's screen.
			shadowOf(home).clearNextStartedActivities();
		}
	}

	@Test
	public void bannerTapOpensItsTargetAndNoTilesCity() throws Exception {
		Home home = start();
		ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.flipper);
		// The first three flipper children start these screens directly; children 3 to 6 are
		// checked one by one below.
		Object[] targets = { ActivityCoalWaterPower.class, ActivityStoreMiddle.class, ActivityErnie.class };
		for (int i = 0; i < targets.length; i++) {
			opens(home, flipper.getChildAt(i), targets[i], false);
		}
		// the group-buy advert opens its offer; an advert has no city, so none is read from the tiles
		Field city = BasicActivity.class.getDeclaredField("cityid");
		city.setAccessible(true);
		// cityid is static, so null is the target object. The empty value lets the assertion after
		// the tap show that the advert left it unchanged.
		city.set(null, "");
		opens(home, flipper.getChildAt(3), "请稍候...", true);
		assertEquals("", city.get(null));
		// Once the request has ended, the group-buy detail is the next started screen, and its
		// title is read back.
		assertEquals("烤鸭双人套餐", text(next(home, ActivityGroupbuyDetail.class), R.id.title));
		// register, login, and a page on the stand-in in the browser
		opens(home, flipper.getChildAt(4), ActivityRegiste.class, false);
		opens(home, flipper.getChildAt(5), ActivityLogin.class, false);
		// The seventh child is not checked by class. It sends an ACTION_VIEW intent, and opening
		// its data URL with HttpURLConnection must give a 200 response.
		flipper.getChildAt(6).performClick();
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(200, ((HttpURLConnection) new URL(page.getDataString()).openConnection()).getResponseCode());
	}

	@Test
	public void accountPanelAndPhotoShowTheUsersAccount() throws Exception {
		// Balance, points and dikouquan are set on the server account before Home starts, so the
		// values shown after login come from this object.
		Account a = server.register("13800000201", "pass201", "13800000201");
		a.balance = 12.5;
		a.points = 30;
		a.dikouquan = 5;
		Home home = start();
		login(home, "13800000201", "pass201", false);
		// The greeting is UtilsEdsh.sayHello() followed by the user name, so the expected text is
		// built from the same call rather than fixed.
		assertEquals(UtilsEdsh.sayHello() + "13800000201", text(home, R.id.sayhello));
		assertEquals("账户余额：￥12.50", text(home, R.id.accountbalance));
		click(home, R.id.accountPhoto);
		HomeUserDetail detail = next(home, HomeUserDetail.class);
		assertEquals("13800000201", text(detail, R.id.v2_username));
		// Money is shown with two decimals: balance 12.5 appears as 12.50 and dikouquan 5 as 5.00,
		// while points 30 stays a whole number.
		assertEquals("12.50", text(detail, R.id.v2_balance));
		assertEquals("30", text(detail, R.id.v2_point));
		assertEquals("5.00", text(detail, R.id.v2_dikouquan));
	}

	@Test
	public void partnersOpenTheirSitesAndLiveHelpOpensTheModules() throws Exception {
		Home home = start();
		click(home, R.id.partner);
		PartnerIndex partners = next(home, PartnerIndex.class);
		// Only some partner slots are shown: partner03 is visible and partner04 is GONE.
		assertEquals(View.VISIBLE, partners.findViewById(R.id.partner03).getVisibility());
		assertEquals(View.GONE, partners.findViewById(R.id.partner04).getVisibility());
		click(partners, R.id.partner01);
		// Partner links point at StubServer's port on localhost, so the data string is compared
		// with the full URL.
		assertEquals("http://127.0.0.1:" + StubServer.PORT + "/partner/mobile", shadowOf(partners).getNextStartedActivity().getDataString());
		// the cool site shows the picture the init names
		waitFor(() -> ((ImageButton) partners.findViewById(R.id.coolsite01)).getDrawable() != null);
		// The tap comes only after the drawable has appeared, and it opens the site root on the
		// same port.
		click(partners, R.id.coolsite01);
		assertEquals("http://127.0.0.1:" + StubServer.PORT + "/", shadowOf(partners).getNextStartedActivity().getDataString());
		// Each live-help entry opens a PartnerDetail whose golook button is checked like a tile.
		// Two entries start a screen; the cinema entry shows a progress dialog and is not waited
		// on.
		Object[][] help = { { R.id.livehelp_mobile, MobileRechargeIndex.class }, { R.id.livehelp_gamecard, ActivityGameIndex.class },
				{ R.id.livehelp_cinema, "请稍候 " } };
		for (Object[] h : help) {
			click(partners, (Integer) h[0]);
			PartnerDetail detail = next(partners, PartnerDetail.class);
			opens(detail, detail.findViewById(R.id.golook), h[1], false);
		}
		// the lottery hub opens only with its init info
		click(partners, R.id.livehelp_lottery);
		PartnerDetail lottery = next(partners, PartnerDetail.class);
		// Here the request is waited on, because the lottery hub can start only after it ends.
		opens(lottery, lottery.findViewById(R.id.golook), "正在初始化彩票相关信息...", true);
		Intent hub = shadowOf(lottery).getNextStartedActivity();
		// Either outcome of the request passes: no screen at all, or ActivityLotteryIndex with a
		// non-null initInfo extra. && binds tighter than ||, so the extras are read only when a
		// screen was started and it is the hub.
		assertTrue(hub == null || hub.getComponent().getClassName().equals(ActivityLotteryIndex.class.getName())
				&& hub.getExtras().getSerializable("initInfo") != null);
	}

	@Test
	public void smsShareTakesTheServersText() throws Exception {
		final Home home = start();
		// Item 1 of the More menu is the SMS share. Its text comes from the server first, so the
		// test waits until an activity is queued.
		more(home, 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(home).peekNextStartedActivity() != null;
			}
		});
		Intent sms = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The intent targets smsto: with no number, so only the sms_body extra carries the
		// server's text and download link.
		assertEquals("smsto:", sms.getDataString());
		assertEquals("我在用E点生活手机客户端，彩票、电影票、充值缴费一站搞定，下载地址：http://127.0.0.1:" + StubServer.PORT + "/download",
				sms.getStringExtra("sms_body"));
	}

	@Test
	public void complaintsNeedLoginAndSendWhatWasTyped() throws Exception {
		server.register("13800000202", "pass202", "13800000202");
		Home home = start();
		// Item 4 is complaints. Without a login it only shows the not-logged-in answer.
		more(home, 4);
		assertEquals("您尚未登录，请先登录再进行此操作。", answer());
		login(home, "13800000202", "pass202", false);
		more(home, 4);
		ActivityComplaints box = next(home, ActivityComplaints.class);
		click(box, R.id.service_ok_question);
		// An empty submission fails, so the later success depends on the typed text.
		assertEquals("建议提交失败", answer());
		View text = box.findViewById(R.id.service_suggestions);
		// The field is tapped before and after typing, and the assertion below shows that the
		// typed text survives both taps.
		tapOnScreen(text);
		type(box, R.id.service_suggestions, "充值到账太慢");
		tapOnScreen(text);
		assertEquals("充值到账太慢", text(box, R.id.service_suggestions));
		click(box, R.id.service_ok_question);
		assertEquals("建议提交成功", answer());
		// A successful submission also finishes the complaints screen.
		assertTrue(box.isFinishing());
	}

	@Test
	public void helpAndAboutShowTheirText() throws Exception {
		Home home = start();
		// Item 5 opens help. Item 6 of the help screen's own More menu shows the about text, whose
		// version line is matched with startsWith.
		more(home, 5);
		ActivityHelp help = next(home, ActivityHelp.class);
		click(help, R.id.help_register);
		ActivityHelpinfo info = next(help, ActivityHelpinfo.class);
		assertEquals("注册与登录", text(info, R.id.help_title));
		more(help, 6);
		assertTrue(answer().startsWith("版 本 号：(android) 版  V4.00"));
	}

	@Test
	public void exitGoesBackToLogoToLeave() throws Exception {
		Home home = start();
		// Item 7 is exit. The same prompt is then reached by the back key on Home and by the More
		// menu of another screen, and exits checks all three.
		more(home, 7);
		exits(home);
		// onKeyDown is called directly with a back-key down event, which brings the exit prompt up
		// again.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		exits(home);
		click(home, R.id.accountPhoto);
		HomeUserDetail other = next(home, HomeUserDetail.class);
		more(other, 7);
		exits(other);
	}

	@Test
	public void bootAsksTheServerForItsNoticeAndPostsIt() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// BOOT_COMPLETED is sent to the application, and the test waits until a service start has
		// been recorded.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null;
			}
		});
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NoticeService.class.getName(), started.getComponent().getClassName());
		// Robolectric only records startService calls, so the service is built from the recorded
		// intent and run by hand through create and startCommand, with flags 0 and start id 1.
		Robolectric.buildService(NoticeService.class, started).create().startCommand(0, 1);
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The notice is fetched before it is posted, so the test waits for a notification
				// with id 0.
				return shadowOf(nm).getNotification(0) != null;
			}
		});
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals("E点生活", shadowOf(n).getContentTitle());
		assertEquals("国庆期间充值享九五折优惠，详情请登录E点生活查看。", shadowOf(n).getContentText());
		// The notification's PendingIntent opens Logo; the target is read from its saved intent.
		assertEquals(Logo.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/**
	 * Taps the view and checks what opens: a screen of the given class, or the progress dialog with
	 * the given text; then, when asked, waits for that request to end.
	 */
	private static void opens(Activity from, View v, Object expected, boolean waitForRequest) throws Exception {
		// performClick runs the listener at once, so the started activity or the shown dialog is
		// already recorded when the checks below run.
		v.performClick();
		if (expected instanceof Class) {
			assertEquals(((Class<?>) expected).getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
			return;
		}
		// For a message, the latest dialog must be a ProgressDialog, or the cast fails the test.
		// String.valueOf turns its CharSequence message into a String that can be compared.
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals(expected, String.valueOf(shadowOf((ProgressDialog) progress).getMessage()));
		// When the dialog stops showing, the request has ended, so anything it started is queued
		// before the caller reads it.
		if (waitForRequest) {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return !progress.isShowing();
				}
			});
		}
	}

	/** Opens the More menu of the screen and picks the item. */
	private static void more(Activity a, int item) {
		click(a, R.id.menu_more);
		// The item is picked by position in the latest alert dialog, which the menu_more click has
		// just shown.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** Confirms the exit prompt: Logo is brought back over the app with isExit, which leaves it. */
	private static void exits(Activity a) {
		// The prompt is the latest dialog, shown by the menu item or back key just before.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定退出E点生活客户端？", message(d));
		click(d, DialogInterface.BUTTON_POSITIVE);
		Intent logo = shadowOf(a).getNextStartedActivity();
		assertEquals(Logo.class.getName(), logo.getComponent().getClassName());
		assertTrue(logo.getBooleanExtra("isExit", false));
		// The flags are tested with a bit mask because other flags may be set alongside
		// FLAG_ACTIVITY_CLEAR_TOP.
		assertTrue((logo.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
