/*
 * Takes an amount to credit, validates it, derives the amount to pay, and submits both on a worker
 * thread. A reply whose first token is "00" carries a payment URL, which is opened with
 * ACTION_VIEW. A reply starting with "20" goes to session timeout. When the user is not logged in,
 * the amounts travel through ActivityLogin and the submission resumes in onActivityResult.
 */
package com.zenrodor.app.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

import java.util.StringTokenizer;

/**
 * 支付宝账户充值：输入到账金额，按手续费率(Utils.alipayaccount_tax，百分比)算出应付金额，
 * 提交后打开返回的支付宝付款地址。
 */
public class ActivityStoreByAlipayAccount extends BasicActivity {

	EditText denomination = null; // 充值(到账)金额
	TextView tips = null; // 手续费提示
	/**
	 * The worker thread writes this field, and the posted Runnable reads it on the main thread.
	 */
	String responseTmp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_recharge_alipay_account);
		init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		denomination = (EditText) findViewById(R.id.account_store_alipay_account_denomination);
		tips = (TextView) findViewById(R.id.account_store_alipay_account_tips);
	}

	@Override
	public void initContent() {
		// Shows the value of alipayaccount_tax as-is, followed by a percent sign.
		tips.setText("支付宝账户充值手续费为充值金额的" + Utils.alipayaccount_tax + "%");

		((ImageButton) findViewById(R.id.account_store_alipay_account_ok_btn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("CH04-01");
				if (checkValidate()) {
					// Read again after validation passed, so the parseDouble below gets text that
					// checkValidate has already parsed.
					String value = denomination.getText().toString().trim();
					// 应付金额 = 到账金额加手续费
					String total = UtilsEdsh.formatFloat2dot(UtilsEdsh.paymoney(Double.parseDouble(value),
							Utils.alipayaccount_tax));
					doSomething(ActivityStoreByAlipayAccount.this, value, total);
				}
			}
		});
		((ImageButton) findViewById(R.id.account_store_alipay_account_rtn_btn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 充值金额为大于 0 的数字，最多两位小数。
	 */
	private boolean checkValidate() {
		String value = denomination.getText().toString().trim();
		// matches must cover the whole string: digits, an optional dot, then at most two digits.
		// "12.5" and "12." pass; "12.345", ".5" and an empty field fail.
		if (!value.matches("^[0-9]{1,}\\.{0,1}[0-9]{0,2}")) {
			Utils.showTipDialog(this, getString(R.string.checkavailabletitle), "请输入充值金额！");
			return false;
		}
		// Catches what the pattern lets through, such as "0" or "0.00".
		if (Double.parseDouble(value) <= 0) {
			Utils.showTipDialog(this, getString(R.string.checkavailabletitle), "充值金额必须大于0元");
			return false;
		}
		return true;
	}

	public void doSomething(Context context, final String value, final String total) {
		// 未登录时先登录，登录成功后在 onActivityResult 中继续提交
		if (Utils.isLogin()) {
			final Dialog progressDialog = ProgressDialog.show(context,
					getString(R.string.progress_view_title),
					getString(R.string.progress_view_recharge_message));
			// Created here on the main thread, so run is posted back to it and can dismiss the
			// dialog and show tips.
			final Handler handler = new Handler();
			final Runnable run = new Runnable() {
				public void run() {
					progressDialog.dismiss();
					if (null != responseTmp) {
						// "00|支付宝付款地址"
						StringTokenizer tokenizer = new StringTokenizer(responseTmp,
								UtilsEdsh.getResponseSeprator());
						// The first nextToken consumes the status, so the next call returns the
						// URL.
						if (tokenizer.hasMoreTokens() && tokenizer.nextToken().equals("00")) {
							try {
								Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(tokenizer.nextToken()));
								startActivity(view);
							} catch (Exception e) {
								// Also reached when nothing follows "00", since nextToken then
								// throws NoSuchElementException, or when no app can open the URL.
								Utils.showTipDialog(getContext(), getString(R.string.errtips),
										"信息获取错误");
							}
						} else if (responseTmp.startsWith("20")) {
							// Tested on the raw reply string. An empty reply fails every test here
							// and ends in the recharge-failed tip.
							doSessionTimeout();
						} else {
							Utils.showTipDialog(ActivityStoreByAlipayAccount.this,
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
					// 账户充值没有订单号，订单类型为支付宝充值的类型码
					responseTmp = ((INetEdsh) NetFactory.create("INetEdsh")).reqAlipay(getContext(),
							"", prop.getProperty("alipay"), value, total);
					Utils.println("responseTmp=", null == responseTmp ? "null" : responseTmp);
					handler.post(run);
				}
			}.start();
		} else {
			Intent in_login = new Intent(context, ActivityLogin.class);
			Bundle bundle = new Bundle();
			bundle.putString("value", value);
			bundle.putString("total", total);
			in_login.putExtras(bundle);
			// 65280 is the request code onActivityResult waits for; value and total go to the
			// login screen as extras.
			startActivityForResult(in_login, 65280);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Expects the login result intent to carry "value" and "total" back. Other request codes
		// and non-OK results are ignored.
		if (requestCode == 65280 && resultCode == Activity.RESULT_OK) {
			Utils.println("doSomething=", "running");
			Bundle bundle = data.getExtras();
			doSomething(this, bundle.getString("value"), bundle.getString("total"));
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
