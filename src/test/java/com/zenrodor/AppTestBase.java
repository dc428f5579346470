package com.zenrodor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrodor.basic.BasicActivity;
import com.zenrodor.stub.StubServer;
import com.zenrodor.util.Utils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app under Robolectric against the stand-in server. The app does its network work on
 * its own threads and posts the answers to the main looper, so tests wait with waitFor.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StubServer server;

	/** The last answer dialog tip() returned. */
	protected Dialog seen;

	@Before
	public void freshStart() throws Exception {
		server = StubServer.start();
		server.initFails = false;
		server.forceUpdate = false;
		server.latestVersion = com.zenrodor.util.UtilsEdsh.getNetConfigProperties().getProperty("CURRENT_ZENRODOR_VERSION");
		// the app keeps its session in static fields, which outlive one test in this JVM
		Utils.logOutUserEntity();
		BasicActivity.tracert = new StringBuffer();
		Field init = Class.forName("com.zenrodor.xmlparse.SaxInit").getDeclaredField("homeInitEntity");
		init.setAccessible(true);
		init.set(null, null);
	}

	/** Runs the main looper until the condition holds, or fails after 15 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Waits for the activity to start another one and starts it the way the system would. */
	public static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertTrue("started " + started[0].getComponent(), started[0].getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	/** Waits for a new dialog, other than the given one, to show and returns it. */
	public static Dialog dialogAfter(final Dialog before) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d != before && d.isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/** The message of an AlertDialog. */
	public static String message(Dialog d) {
		return String.valueOf(shadowOf((AlertDialog) d).getMessage());
	}

	public static void click(Dialog d, int which) {
		((AlertDialog) d).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull("view " + id, v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view where it shows, as a finger does: it must be laid out, with a height, inside the window. */
	public static void tapOnScreen(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		View root = v.getRootView();
		assertTrue("on screen: " + v, v.isShown() && v.getHeight() > 0 && at[1] >= 0 && at[1] + v.getHeight() <= root.getHeight());
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Scrolls a grid or list to the item and taps its view where it shows. */
	public static void tapItem(AbsListView list, int position) {
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		tapOnScreen(list.getChildAt(position - list.getFirstVisiblePosition()));
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for the app's answer (a dialog that is no progress dialog), confirms it and returns its text. */
	public static String answer() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing();
			}
		});
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		String text = message(d);
		click(d, DialogInterface.BUTTON_POSITIVE);
		return text;
	}

	/** Waits for an answer dialog (no progress dialog) newer than the last one seen. */
	protected AlertDialog tip() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d != seen && d.isShowing() && !(d instanceof android.app.ProgressDialog);
			}
		});
		seen = ShadowDialog.getLatestDialog();
		return (AlertDialog) seen;
	}

	/** Logs the user in on the login screen and hands its result to the screen that opened it. */
	protected void logIn(Activity from, com.zenrodor.app.common.ActivityLogin login, StubServer.Account u) throws Exception {
		type(login, R.id.username_edit, u.userName);
		type(login, R.id.password_edit, u.password);
		click(login, R.id.login_btn);
		click(tip(), DialogInterface.BUTTON_POSITIVE);
		returnResult(from, login);
	}

	/** Hands a finished screen's result to the one that started it. */
	public static void returnResult(Activity from, Activity done) {
		assertTrue(done.isFinishing());
		shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logo through its first-run prompt and the version check to Home. */
	public static Home start() throws Exception {
		Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
		click(dialogAfter(null), DialogInterface.BUTTON_NEGATIVE);
		return next(logo, Home.class);
	}
}
