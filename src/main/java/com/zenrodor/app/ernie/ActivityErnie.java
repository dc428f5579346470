/*
 * Runs the shake-to-win screen. An accelerometer listener feeds z-axis readings into isOk, which
 * counts completed swings, and three swings within 3000 ms stop the listener and start a
 * background draw request. The reply is parsed into ErnieEntity, and its award status picks a
 * dialog with or without a claim button. A claim needs a login first, then a second background
 * request whose result opens ActivityExchangeAward. Both requests write the inherited response
 * field on a worker thread and read it through a Handler, and any failure goes through reNew,
 * which clears all swing state and listens again.
 */
package com.zenrodor.app.ernie;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.Home;
import com.zenrodor.R;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.ErnieEntity;
import com.zenrodor.model.xmlparse.ExchangeAward;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

public class ActivityErnie extends BasicActivity {
	private SensorEventListener sensorEvent = null;
	private SensorManager sensorMager = null;

	/**
	 * This field is static, so every instance shares it, and reNew sets it back to -5.
	 */
	private static float swingStartThreshold = -5;
	private float startOrient;
	private float moveOrient;
	private float bigOrient;
	private boolean isOneStartOrient = true;// 一次抛物线只获取起始值一次
	private boolean isLastTime = true;// 判断是否第一次
	private boolean isGoBest = false;
	private boolean isGo = true;
	/**
	 * The sense is inverted: false means the listener is registered and true means it has been
	 * removed. onPause and onResume rely on this.
	 */
	private boolean allOn = true;
	private boolean isOnGo = true;
	private boolean isBackOk = false;
	private boolean isPausedOff = false;
	private long lastTime;// 上一次
	private long curTime;
	private int num = 0;// 摇动次数

	private TextView notice = null;
	private View layout = null;
	private TextView tv = null;
	private Button exchangeButton = null;
	private Button backButton = null;
	AlertDialog dlg = null;
	private ErnieEntity ernieEntity;
	private ExchangeAward exchangeAward;
	private int status;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zenrodor_v3_ernie_main);

		init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		notice = (TextView) findViewById(R.id.notice);
	}

	@Override
	protected void initContent() {
		allOn = false;
		sensorListener(allOn);
		notice.setText(UtilsEdsh.getYaoyaomsg() != null ? UtilsEdsh
				.getYaoyaomsg() : "");
	}

	/**
	 * true unregisters the current listener. false fetches the SensorManager, creates a new
	 * listener and registers it at game rate. Callers pass allOn, so the argument follows the same
	 * inverted sense.
	 */
	protected void sensorListener(boolean isListener) {
		if (isListener) {
			if (sensorEvent == null) {
				Utils.println("tag",
						"------------------------------");
			}
			sensorMager.unregisterListener(sensorEvent);

		} else if (!isListener) {
			Utils.println("tag",
					"333333--33333333333333-33333333333333");
			sensorMager = (SensorManager) this
					.getSystemService(Context.SENSOR_SERVICE);
			Sensor sensor = sensorMager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			sensorEvent = new SensorEventListener() {
				@Override
				public void onSensorChanged(SensorEvent e) {

					float z = e.values[2];// 界面时竖排数z的变化
					// isOk runs before moveOrient is updated, so it always judges the previous
					// reading. The first reading of a swing becomes startOrient only after that
					// check.
					isOk();
					if (isOneStartOrient) {
						startOrient = z;
						isOneStartOrient = false;
					}
					moveOrient = z;
				}

				@Override
				public void onAccuracyChanged(Sensor arg0, int arg1) {

				}
			};
			sensorMager.registerListener(sensorEvent, sensor,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	protected void isOk() {
		// Example: startOrient 9.8 and moveOrient 4.5 give -5.3, which is below -5, so a swing
		// starts. isGoBest then keeps later readings in this branch until the swing completes.
		if (moveOrient - startOrient < swingStartThreshold || isGoBest) {
			isGoBest = true;
			isGo = true;
			if (isOnGo) {
				bigOrient = moveOrient;
				isOnGo = false;
				isGo = false;
			}
			// While readings keep falling, bigOrient follows them down and so holds the lowest
			// value. The first rise sets isBackOk.
			if (moveOrient > bigOrient) {
				isGo = false;
				isBackOk = true;
			}
			if (isGo) {
				bigOrient = moveOrient;
			}
			// With the low point at 2.0, a later reading of 17.5 gives 15.5, which exceeds 15
			// after a rise, so one swing is counted and the flags below reset for the next one.
			if ((moveOrient - bigOrient < -8.0 || moveOrient - bigOrient > 15.0)
					&& isBackOk) {
				curTime = System.currentTimeMillis();
				// lastTime marks the first counted swing of a group of three.
				if (isLastTime && num == 0) {
					lastTime = System.currentTimeMillis();
					isLastTime = false;
				}

				num++;
				isGo = true;
				isGoBest = false;
				isOneStartOrient = true;
				isOnGo = true;
				isBackOk = false;
				// /////////////////////////////////////////改变限制摇晃次数和有效时间
				if (num == 3) {
					num = 0;
					// Example: first swing at 1000 ms and third at 3500 ms give 2500, which is
					// under 3000, so the draw starts. A third swing at 4200 ms would give 3200,
					// and reNew would restart the count.
					if ((curTime - lastTime) < 3000) {

						isLastTime = true;
						allOn = true;
						sensorListener(allOn);// true 方法执行
						ernieIsOk();// 处理数据

					} else {
						reNew();
					}
				}
			}
		}

	}// end ifok

	// 摇一摇是否满足
	private void ernieIsOk() {
		// Shows a progress dialog, fetches the draw on a worker thread and posts the handling back
		// through a Handler. An exception becomes an empty response, so both failures take the
		// same path.
		final ProgressDialog progressDialog = ProgressDialog.show(getContext(),
				null, "请稍候...");
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				// Empty and unparseable replies reset through reNew, which registers a listener
				// again so the user can shake again.
				if (response == null || response.equals("")) {
					reNew();
					Utils.showTipDialog(getContext(), getString(R.string.errtips),
							getString(R.string.connfailed));
					return;
				}

				ernieEntity = AndroidXmlParser.parseErnieEntityResponse(response);
				if (ernieEntity == null) {
					reNew();
					Utils.showTipDialog(getContext(), getString(R.string.errtips), "网络异常");
					return;
				}
				ernieStatus();

			}

		};
		new Thread() {
			@Override
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				try {
					response = i.reqErnie(getContext());
				} catch (Exception e) {
					response = "";
				}
				Utils.println("response========", response);
				handler.post(runnable);
			}

		}.start();
	}

	// 兑奖
	private void exchangeAward() {
		// Claims the award numbered in ernieEntity. On success the listener is unregistered and
		// ActivityExchangeAward opens with the award under "exchangeAward". On failure shake
		// detection restarts through reNew and the error is shown.
		final Dialog progressDialog = ProgressDialog.show(getContext(),
				getString(R.string.progress_view_title), "请稍等...");
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {

			@Override
			public void run() {
				progressDialog.dismiss();

				if (response == null || response.equals("")) {
					reNew();
					Utils.showTipDialog(getContext(), getString(R.string.errtips),
							getString(R.string.connfailed));
					return;
				}

				exchangeAward = AndroidXmlParser
						.parseExchangeAwardResponse(response);
				if (exchangeAward == null) {
					reNew();
					Utils.showTipDialog(getContext(), getString(R.string.errtips), "网络异常");
					return;

				} else {
					allOn = true;
					sensorListener(allOn);
					Bundle bundle = new Bundle();
					bundle.putSerializable("exchangeAward", exchangeAward);
					in = new Intent(getContext(), ActivityExchangeAward.class);
					in.putExtras(bundle);
					startActivity(in);
				}

			}

		};
		// The worker thread reads ernieEntity, so it must still hold the draw result, and reNew
		// sets it to null.
		new Thread() {
			@Override
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				try {
					response = i.reqExchangeAward(getContext(),
							ernieEntity.getAward_num());
				} catch (Exception e) {
					response = "";
				}
				Utils.println("response======", response);
				handler.post(runnable);
			}

		}.start();

	}

	/**
	 * award_status must be a decimal integer: 0 shows the no-prize dialog and 1 shows the prize
	 * dialog. Any other value shows nothing, and the listener stays unregistered.
	 */
	private void ernieStatus() {

		if (ernieEntity.getAward_status() != null) {
			status = Integer.parseInt(ernieEntity.getAward_status());
			switch (status) {
			case 0:
				dialogShow(false);
				break;
			case 1:
				dialogShow(true);
				break;
			}
		} else {
			reNew();
			Utils.showTipDialog(getContext(), getString(R.string.errtips), "网络异常");
		}

	}

	public void dialogShow(boolean isprized) {
		Utils.println("111111this dialog is showing");
		LayoutInflater inflater = getLayoutInflater();

		layout = inflater.inflate(R.xml.zenrodor_v3_ernie_dialog,
				(ViewGroup) findViewById(R.id.dialog));
		tv = (TextView) layout.findViewById(R.id.ernie_exchangeaward_tv);
		exchangeButton = (Button) layout.findViewById(R.id.ernie_exchangebt01);
		backButton = (Button) layout.findViewById(R.id.ernie_exchangebt02);
		dlg = new AlertDialog.Builder(getContext()).create();

		// The dialog is shown before its window content is replaced with the inflated layout.
		// setCancelable(false) leaves the two buttons as the only way to close it.
		dlg.show();
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setContentView(layout);
		// Any exception while reading or setting the award name, such as one from a null
		// ernieEntity, falls back to the no-prize text.
		try {
			tv.setText(ernieEntity.getAward_name());
		} catch (Exception e1) {
			tv.setText("未中奖\n摇起手机，大奖就在下一刻");
		}
		if (isprized) {
			exchangeButton
					.setBackgroundResource(R.drawable.zenrodor_v3_ernie_exchange);
			exchangeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Without a login, the claim waits for the login screen, and onActivityResult
					// continues it.
					if (!(Utils.isLogin())) {
						in = new Intent(getContext(), ActivityLogin.class);
						startActivityForResult(in, 65280);
						dlg.cancel();
					} else {
						exchangeAward();
						dlg.cancel();
					}
				}
			});
		}

		else {
			exchangeButton
					.setBackgroundResource(R.drawable.zenrodor_v3_exchangeaward_ernie_bt);
			exchangeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Registers a fresh listener. The swing flags were already reset when the
					// third swing was counted.
					allOn = false;
					sensorListener(allOn);
					dlg.cancel();

				}
			});
		}

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				in = new Intent();
				in.setClass(getContext(), Home.class);
				startActivity(in);
				dlg.cancel();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful login resumes the claim. Otherwise shake detection restarts.
		if (resultCode == RESULT_OK) {
			// 65280 = login request started from the prize dialog
			if (requestCode == 65280) {
				exchangeAward();
			}
		} else if (requestCode == 65280) {
			reNew();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only an active listener is removed, and isPausedOff records that so onResume registers
		// the same listener object again.
		if (!allOn) {
			sensorMager.unregisterListener(sensorEvent);
			isPausedOff = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isPausedOff) {
			isPausedOff = false;
			if (!allOn) {
				sensorMager.registerListener(sensorEvent,
						sensorMager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	@Override
	protected Activity getActivity() {
		return ActivityErnie.this;
	}

	@Override
	protected Context getContext() {
		return ActivityErnie.this;
	}

	/**
	 * Unregisters the listener, drops the manager and the listener, and clears every swing field
	 * and both results. initContent then registers a fresh listener and resets the notice text.
	 */
	public void reNew() {
		sensorMager.unregisterListener(sensorEvent);
		sensorEvent = null;
		sensorMager = null;
		isOneStartOrient = true;// 一次抛物线只获取起始值一次
		isLastTime = true;
		isGoBest = false;
		isGo = true;
		allOn = true;
		isOnGo = true;
		isBackOk = false;
		curTime = 0;// 这次
		lastTime = 0;// 上一次
		startOrient = 0;
		moveOrient = 0;
		bigOrient = 0;
		num = 0;
		swingStartThreshold = -5;
		ernieEntity = null;
		exchangeAward = null;
		status = 0;
		initContent();

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean is = true;
		// Back opens Home instead of going to the superclass handler, and other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent in = new Intent(getContext(), Home.class);
			startActivity(in);
			is = false;
		} else {
			is = super.onKeyDown(keyCode, event);
		}
		return is;
	}

}
