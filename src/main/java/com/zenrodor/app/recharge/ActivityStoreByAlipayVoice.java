/*
 * Validates a phone number and amount, then submits a voice-recharge request on a worker thread
 * and reports the outcome in a tip dialog. checkValidate also rewrites the amount field as a plain
 * integer, and that rewritten text is what gets sent. Logged-out users go to ActivityLogin with
 * phone and amount in the extras. The request resumes from onActivityResult once login succeeds.
 */
package com.zenrodor.app.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zenrodor.R;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

import java.util.StringTokenizer;

/**
 * 支付宝语音充值：输入手机号码和充值金额，提交后支付宝语音呼叫该手机确认付款。
 * 手机号码默认取 ActivityStoreMiddle 传入的 "mobileinfo"。
 */
public class ActivityStoreByAlipayVoice extends BasicActivity {

	EditText phonenumber = null;
	EditText denomination = null;
	/**
	 * The worker thread writes this field, and the posted Runnable reads it on the main thread.
	 */
	String responseTmp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_recharge_alipay_voice);
		init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		phonenumber = (EditText) findViewById(R.id.account_store_alipay_voice_phonenumber);
		denomination = (EditText) findViewById(R.id.account_store_alipay_voice_denomination);
	}

	@Override
	public void initContent() {
		// A missing "mobileinfo" extra gives null, which leaves the field empty.
		phonenumber.setText(bundle.getString("mobileinfo"));

		((ImageButton) findViewById(R.id.account_store_alipay_voice_ok_btn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("CH04-01");
				if (checkValidate()) {
					// The amount is read after checkValidate has replaced the field text with its
					// integer form, so it needs no trim here.
					doSomething(ActivityStoreByAlipayVoice.this, phonenumber.getText().toString().trim(),
							denomination.getText().toString());
				}
			}
		});
		((ImageButton) findViewById(R.id.account_store_alipay_voice_rtn_btn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 手机号码为 13x、15x、18x 开头的 11 位数字（可加前导 0）。
	 * 充值金额为 10元-500元之间的整数。
	 */
	private boolean checkValidate() {
		String phone = phonenumber.getText().toString().trim();
		String value = denomination.getText().toString().trim();

		// With the optional leading 0 the accepted length is 12, for example "013812345678".
		// "12812345678" fails on its second and third digits.
		if (!phone.matches("^0{0,1}(13[0-9]|15[0-9]|18[0-9])[0-9]{8}")) {
			Utils.showTipDialog(this, getString(R.string.checkavailabletitle), "请输入正确的手机号码！");
			return false;
		}
		// Allows at most three characters, so "1000" is rejected here before any parsing. An empty
		// field fails too.
		if (value.equals("") || value.length() > 3) {
			Utils.showTipDialog(this, getString(R.string.checkavailabletitle),
					getString(R.string.Rechargeerr04_alipay_voice));
			return false;
		}
		// A dot after the first character rejects decimals such as "50.5" or "50.". A leading dot,
		// as in ".5", passes here and then fails the minimum check below.
		if (value.indexOf(".") > 0) {
			Utils.showTipDialog(this, getString(R.string.checkavailabletitle),
					getString(R.string.Rechargeerr05_alipay_voice));
			return false;
		}
		try {
			// Non-numeric text such as "abc" throws here and lands in the catch with the
			// Rechargeerr08 tip.
			double dValue = Double.parseDouble(value);
			if (dValue < 10) {
				Utils.showTipDialog(this, getString(R.string.checkavailabletitle),
						getString(R.string.Rechargeerr06_alipay_voice));
				return false;
			}
			if (dValue > 500) {
				Utils.showTipDialog(this, getString(R.string.checkavailabletitle),
						getString(R.string.Rechargeerr07_alipay_voice));
				return false;
			}
			// 以整数形式提交，例如 "050" 提交为 "50"
			denomination.setText(String.valueOf((int) dValue));
		} catch (Exception e) {
			Utils.showTipDialog(this, getString(R.string.checkavailabletitle),
					getString(R.string.Rechargeerr08_alipay_voice));
			return false;
		}
		return true;
	}

	public void doSomething(Context context, final String phone, final String value) {
		// 未登录时先登录，登录成功后在 onActivityResult 中继续提交
		if (Utils.isLogin()) {
			final Dialog progressDialog = ProgressDialog.show(context,
					getString(R.string.progress_view_title),
					getString(R.string.progress_view_recharge_message));
			// Created on the main thread, so the posted result handler runs there and may update
			// the dialog and views.
			final Handler handler = new Handler();
			final Runnable run = new Runnable() {
				public void run() {
					progressDialog.dismiss();
					if (null != responseTmp) {
						StringTokenizer tokenizer = new StringTokenizer(responseTmp,
								UtilsEdsh.getResponseSeprator());
						// Only the status token is checked; nothing after "00" is read.
						if (tokenizer.hasMoreTokens() && tokenizer.nextToken().equals("00")) {
							Utils.showTipDialogRtn(ActivityStoreByAlipayVoice.this,
									getString(R.string.tip),
									getString(R.string.Rechargesuccess_info_alipay_voice));
						} else if (responseTmp.startsWith("20")) {
							doSessionTimeout();
						} else {
							Utils.showTipDialog(ActivityStoreByAlipayVoice.this,
									getString(R.string.tip),
									getString(R.string.Rechargefailed));
						}
					} else {
						Utils.showTipDialog(getContext(), getString(R.string.errtips),
								getString(R.string.connfailed));
					}
				}
			};
			new Thread() {
				public void run() {
					// 语音充值不带卡号和所在地
					responseTmp = ((INetEdsh) NetFactory.create("INetEdsh")).reqRechargeAudio(
							getContext(), prop.getProperty("alipay_voice"), phone, value, null, null);
					Utils.println("responseTmp=", null == responseTmp ? "null" : responseTmp);
					handler.post(run);
				}
			}.start();
		} else {
			Intent in_login = new Intent(context, ActivityLogin.class);
			Bundle bundle = new Bundle();
			bundle.putString("phone", phone);
			bundle.putString("value", value);
			in_login.putExtras(bundle);
			// Uses request code 65280; onActivityResult pulls "phone" and "value" back from the
			// login result.
			startActivityForResult(in_login, 65280);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Relies on the login result intent returning both extras. Other codes and non-OK results
		// do nothing.
		if (requestCode == 65280 && resultCode == Activity.RESULT_OK) {
			Utils.println("doSomething=", "running");
			Bundle bundle = data.getExtras();
			doSomething(this, bundle.getString("phone"), bundle.getString("value"));
		}
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}
}
