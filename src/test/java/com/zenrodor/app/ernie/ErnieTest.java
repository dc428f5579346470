package com.zenrodor.app.ernie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.zenrodor.AppTestBase;
import com.zenrodor.Home;
import com.zenrodor.R;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.stub.StubServer.Account;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** The lucky draw: three shakes within 3 s draw a lot; a prize is claimed after logging in. */
public class ErnieTest extends AppTestBase {

	private Sensor accelerometer;
	private SensorManager sensors;

	@Before
	public void phoneHasAnAccelerometer() {
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
	}

	@Test
	public void shakesUntilAPrizeAndClaimsItAfterLoggingIn() throws Exception {
		Account u = server.register("ernie_" + System.currentTimeMillis() % 100000, "pass123", "13800000000");
		ActivityErnie ernie = ernie();
		assertEquals("摇一摇，好礼送不停", text(ernie, R.id.notice));
		Dialog draw = prize();
		String prize = said(draw);
		assertTrue(prize, prize.matches("恭喜您摇中(2|5|10)元抵扣券"));
		draw.findViewById(R.id.ernie_exchangebt01).performClick();
		login(ernie, u);
		ActivityExchangeAward award = next(ernie, ActivityExchangeAward.class);
		String voucher = prize.substring(5);
		assertEquals(voucher + "已存入您的账户", text(award, R.id.exhcange_tv));
		assertEquals(Double.parseDouble(voucher.substring(0, voucher.indexOf('元'))), u.dikouquan, 0.001);
		assertEquals(voucher, u.vouchers.get(0)[0]);
	}

	@Test
	public void shakingWorksAgainAfterTheClaimLoginIsCancelled() throws Exception {
		ActivityErnie ernie = ernie();
		Dialog draw = prize();
		draw.findViewById(R.id.ernie_exchangebt01).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(ernie).getNextStartedActivityForResult();
		assertEquals(ActivityLogin.class.getName(), asked.intent.getComponent().getClassName());
		shadowOf(ernie).receiveResult(asked.intent, android.app.Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(sensors).getListeners().size());
	}

	@Test
	public void onlyThreeShakesWithinThreeSecondsDraw() throws Exception {
		ernie();
		shake(2);
		// the third comes too late: no draw, and shaking starts over with one listener
		Thread.sleep(3100);
		shake(1);
		assertTrue(!(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		assertEquals(1, shadowOf(sensors).getListeners().size());
		shake(3);
		drawn(null);
		// while the draw is shown, shaking is off
		assertEquals(0, shadowOf(sensors).getListeners().size());
	}

	private ActivityErnie ernie() throws Exception {
		Home home = start();
		click(home, R.id.menu_more);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		return next(home, ActivityErnie.class);
	}

	/** Shakes the phone: z drops from rest, swings low, then up past the low by more than 15, and settles. */
	private void shake(int times) {
		send(9.8f);
		for (int i = 0; i < times; i++) {
			for (float z : new float[] { 3f, -2f, 14f, 9.8f }) {
				send(z);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void send(float z) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 0f, 0f, z }).setTimestamp(System.nanoTime()).build());
	}

	/** Shakes until a prize is drawn and returns its dialog. */
	private Dialog prize() throws Exception {
		Dialog draw = null;
		// the box holds blanks and prizes: at most six blanks come in a row
		for (int round = 0; round < 7; round++) {
			shake(3);
			draw = drawn(draw);
			if (!said(draw).equals("很遗憾，未中奖")) {
				break;
			}
			// again: shaking starts over
			draw.findViewById(R.id.ernie_exchangebt01).performClick();
		}
		return draw;
	}

	/** Waits for the draw's answer, other than the given one, and returns it. */
	private static Dialog drawn(final Dialog before) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d != before && d.isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	private static String said(Dialog draw) {
		return ((TextView) draw.findViewById(R.id.ernie_exchangeaward_tv)).getText().toString();
	}

	/** Logs the user in on the login screen the activity asked for, and hands it the result. */
	private static void login(final ActivityErnie from, Account u) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ShadowActivity.IntentForResult last = shadowOf(from).peekNextStartedActivityForResult();
				return last != null && last.requestCode >= 0;
			}
		});
		ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
		shadowOf(from).getNextStartedActivity();
		assertEquals(ActivityLogin.class.getName(), asked.intent.getComponent().getClassName());
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, asked.intent).setup().get();
		type(login, R.id.username_edit, u.userName);
		type(login, R.id.password_edit, "pass123");
		Dialog before = ShadowDialog.getLatestDialog();
		click(login, R.id.login_btn);
		click(drawn(before), DialogInterface.BUTTON_POSITIVE);
		shadowOf(from).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
