/*
 * Stand-in for the device: starts the app the way its user does, under Robolectric (the app's
 * host here) against the stand-in server. Logo shows its first-run prompt, checks the version,
 * loads the init and opens Home; each screen reached is saved as target/start-N-NAME.png and
 * the activity showing is printed. Run it with the README's start command.
 */
package com.zenrodor.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zenrodor.Logo;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	private int shots;

	@Test
	public void start() throws Exception {
		StubServer.start();
		Activity showing = Robolectric.buildActivity(Logo.class).setup().get();
		show(showing);
		for (int step = 0; step < 600; step++) {
			idle();
			Dialog d = ShadowDialog.getLatestDialog();
			if (d != null && d.isShowing()) {
				// the first-run prompt: the user declines the desktop shortcut and goes on
				show(d.getWindow().getDecorView(), "dialog");
				((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
				continue;
			}
			Intent next = shadowOf(showing).getNextStartedActivity();
			if (next != null) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				showing = Robolectric.buildActivity(type, next).setup().get();
				if (showing instanceof com.zenrodor.Home) {
					break;
				}
				show(showing);
			}
			Thread.sleep(50);
		}
		Thread.sleep(500);
		show(showing);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void show(Activity a) throws Exception {
		idle();
		show(a.getWindow().getDecorView().getRootView(), a.getClass().getSimpleName());
		System.out.println("showing: " + a.getClass().getName());
	}

	private void show(View v, String name) throws Exception {
		if (v.getWidth() == 0 || v.getHeight() == 0) {
			return;
		}
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		FileOutputStream out = new FileOutputStream("target/start-" + (++shots) + "-" + name + ".png");
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
