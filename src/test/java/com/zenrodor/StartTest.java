/*
 * Starts the app from the splash Logo against the stub server and follows the way to Home. It
 * checks the first dialog, the update and init-failure prompts, the back-key exit prompt and the
 * filled Home tiles. Stub flags (initFails, latestVersion, forceUpdate) are set before Logo is
 * built, and each later dialog is picked up with dialogAfter, given the one before it.
 */
package com.zenrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.zenrodor.model.xmlparse.itom.Actions;
import com.zenrodor.util.UtilsEdsh;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: Logo, the version check and the init, then Home with its tiles. */
public class StartTest extends AppTestBase {

	@Test
	public void startReachesHomeWithTilesFromInit() throws Exception {
		// start() yields Home after init; the first and tenth tiles carry service names and the
		// login button is shown.
		Home home = start();
		assertEquals("商城", text(home, R.id.oneTV));
		assertEquals("机票", text(home, R.id.tenTV));
		assertEquals(View.VISIBLE, home.findViewById(R.id.tenLL).getVisibility());
		assertTrue(home.findViewById(R.id.home_login).isShown());
	}

	@Test
	public void moreThanTenServicesStillFillTheTenTiles() throws Exception {
		// Home reads the init reply held by UtilsEdsh, so appending a copy of the first action
		// before building a second Home gives it eleven services.
		start();
		// the server names an eleventh service: the first ten fill the tiles
		List<Actions.Action> actions = UtilsEdsh.getInitEntity().getActions().getActions();
		actions.add(actions.get(0));
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		assertEquals("商城", text(home, R.id.oneTV));
		assertEquals(View.VISIBLE, home.findViewById(R.id.tenLL).getVisibility());
	}

	@Test
	public void backWhileStartingThenStayingOpensHomeOnce() throws Exception {
		// The first dialog is declined. Back then asks whether to exit, and its negative button
		// keeps the app going on to Home.
		Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
		Dialog shortcut = dialogAfter(null);
		((android.app.AlertDialog) shortcut).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		logo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = dialogAfter(shortcut);
		assertEquals("确定退出E点生活客户端？", message(exit));
		click(exit, DialogInterface.BUTTON_NEGATIVE);
		next(logo, Home.class);
		// A second later, with queued tasks run, no further activity has started, so Home opened
		// only once.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(logo).getNextStartedActivity());
	}

	@Test
	public void failedInitOffersReloadThatReachesHome() throws Exception {
		// Init fails at first. The flag is cleared before the reload button is pressed, so the
		// retry succeeds and Home opens.
		server.initFails = true;
		Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
		// the splash shows the app's name while it works
		java.util.ArrayList<View> name = new java.util.ArrayList<View>();
		// The app name is found by its text in the content view and must be shown with a nonzero
		// height.
		logo.findViewById(android.R.id.content).findViewsWithText(name, "E点生活", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(name.get(0).isShown() && name.get(0).getHeight() > 0);
		Dialog shortcut = dialogAfter(null);
		click(shortcut, DialogInterface.BUTTON_NEGATIVE);
		Dialog failed = dialogAfter(shortcut);
		assertEquals("初始化时网络连接失败.", message(failed));
		server.initFails = false;
		click(failed, DialogInterface.BUTTON_NEGATIVE);
		next(logo, Home.class);
	}

	@Test
	public void optionalUpdateCanBeSkipped() throws Exception {
		// A latest version of 9.9 brings up the update prompt; its negative button skips the
		// update and Home still opens.
		server.latestVersion = "9.9";
		Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
		Dialog shortcut = dialogAfter(null);
		click(shortcut, DialogInterface.BUTTON_NEGATIVE);
		Dialog update = dialogAfter(shortcut);
		assertEquals("有新的版本存在，是否现在升级？", message(update));
		click(update, DialogInterface.BUTTON_NEGATIVE);
		next(logo, Home.class);
	}

	@Test
	public void forcedUpdateOnlyOpensTheDownload() throws Exception {
		// With forceUpdate the negative button is gone. The positive one opens a VIEW intent
		// ending in /download, and Logo finishes instead of going on.
		server.latestVersion = "9.9";
		server.forceUpdate = true;
		Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
		Dialog shortcut = dialogAfter(null);
		click(shortcut, DialogInterface.BUTTON_NEGATIVE);
		Dialog update = dialogAfter(shortcut);
		assertEquals("版本已过期，需要您升级后才能正常使用。", message(update));
		assertEquals(View.GONE, ((android.app.AlertDialog) update).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		click(update, DialogInterface.BUTTON_POSITIVE);
		Intent open = shadowOf(logo).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertTrue(open.getData().toString().endsWith("/download"));
		assertTrue(logo.isFinishing());
	}
}
