/*
 * Recharges with a voucher ID and password through the generic recharge request. OK validates both
 * as digit strings, joins them with "|" and calls doSomething with the type taken from the
 * inherited prop under "deduction" and the fixed value "999". When logged in, doSomething runs the
 * request on a worker thread, stores the reply in the inherited response field and posts it back
 * through a Handler, which shows success, runs session-timeout handling or shows a failure tip.
 * When not logged in, it sends type, content and value to the login screen with request code
 * 65280, and onActivityResult resubmits them after a successful login.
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
 * 该类由于创建一个充值界面，点击确定按钮进行充值操作
 */
public class ActivityStoreByVouchers extends BasicActivity {
	EditText id = null;
	EditText pass = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_recharge_vouchers);
		init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		id = (EditText) findViewById(R.id.account_store_vouchers_id);
		pass = (EditText) findViewById(R.id.account_store_vouchers_password);
	}

	@Override
	public void initContent() {
		((ImageButton) findViewById(R.id.account_store_vouchers_ok_btn))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The action code is appended to the inherited trace buffer before
						// validation, so a tap is recorded even when validation fails.
						tracert.append(",").append("CH06-01");
						if (checkValidate()) {
							// 提交充值请求
							StringBuffer sb = new StringBuffer();
							// The parts are not trimmed, so the text sent is exactly what
							// checkValidate accepted, e.g. "1234567890|12345678".
							sb.append(id.getText().toString()).append("|")
									.append(pass.getText().toString());
							doSomething(getContext(),
									prop.getProperty("deduction"),
									sb.toString(), "999");
						}
					}
				});
		((ImageButton) findViewById(R.id.account_store_vouchers_rtn_btn))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * An ID outside 10 to 19 characters or with a non-digit shows Rechargeerr01. A password
	 * outside 8 to 19 characters shows Rechargeerr02, and one with a non-digit shows
	 * Rechargeerr03. Only the first failure is shown, and no input is trimmed.
	 */
	private boolean checkValidate() {
		String passvalue = pass.getText().toString();
		String idvalue = id.getText().toString();
		int i;
		if (idvalue.length() < 10 || idvalue.length() > 19) {
			Utils.showTipDialog(this,
					getString(R.string.checkavailabletitle),
					getString(R.string.Rechargeerr01));
			return false;
		}
		boolean flag = false;
		for (i = 0; i < idvalue.length(); i++) {
			int ch = idvalue.charAt(i);
			// Characters are compared by code, so only ASCII '0' to '9' pass.
			if (ch > (int) ('9') || ch < (int) ('0')) {
				flag = true;
				break;
			}
		}
		if (flag) {
			Utils.showTipDialog(this,
					getString(R.string.checkavailabletitle),
					getString(R.string.Rechargeerr01));
			return false;
		}
		if (passvalue.length() < 8 || passvalue.length() > 19) {
			Utils.showTipDialog(this,
					getString(R.string.checkavailabletitle),
					getString(R.string.Rechargeerr02));
			return false;
		}
		flag = false;
		for (i = 0; i < passvalue.length(); i++) {
			int ch = passvalue.charAt(i);
			if (ch > (int) ('9') || ch < (int) ('0')) {
				flag = true;
				break;
			}
		}
		if (flag) {
			Utils.showTipDialog(this,
					getString(R.string.checkavailabletitle),
					getString(R.string.Rechargeerr03));
			return false;
		}
		return true;
	}

	public void doSomething(Context context, final String type,
			final String content, final String value) {

		// 进入充值页面后，若用户处于未登录状态，则调用登录界面。
		// 该方法统一管理登录。
		if (Utils.isLogin()) {
			// 显示请求数据的进度条
			final Dialog progressDialog = ProgressDialog
					.show(context, getString(R.string.progress_view_title),
							getString(R.string.progress_view_recharge_message));
			// The Handler is bound to the calling thread's looper, so the dismissal and the tip
			// dialogs in run happen on that thread.
			final Handler handler = new Handler();
			final Runnable run = new Runnable() {
				public void run() {
					// 取消显示请求数据的进度条
					progressDialog.dismiss();
					/* 处理请求结果 response */
					if (null != response) {

						StringTokenizer tokenizer = new StringTokenizer(
								response, UtilsEdsh.getResponseSeprator());
						// An empty reply yields no tokens, so rtnCode falls back to "" and the
						// "00" check fails instead of nextToken throwing.
						String rtnCode = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : "";

						// 充值成功
						if (rtnCode.equals("00")) {
							Utils
									.showTipDialogRtn(
											getActivity(),
											getString(R.string.Rechargesuccess),
											getString(R.string.Rechargesuccess_info_vouchers));
						}
						// 对于个别需要重新登录的情况另做处理
						else if (response.startsWith("20")) {// session超时的异常代码
							// This test uses the whole reply, not the token, so "20" must be its
							// first two characters.
							doSessionTimeout();
						}

						// 充值失败
						else {
							Utils.showTipDialog(getContext(),
									getString(R.string.Rechargefailed),
									getString(R.string.Rechargefailed_info));
						}
					} 
					// 请求访问失败
					else {
						// A null reply shows the same failure title and message as a rejected
						// recharge.
						Utils.showTipDialog(getContext(),
								getString(R.string.Rechargefailed),
								getString(R.string.Rechargefailed_info));
					}
				}
			};
			new Thread() {
				public void run() {
					/* 执行线程发送请求 */
					response = ((INetEdsh) NetFactory.create("INetEdsh"))
							.reqRecharge(getContext(), type, content, value);
					Utils.println("response=", null == response ? "null"
							: response);
					handler.post(run);
				}
			}.start();
		} else {
			Intent in_login = new Intent(context, ActivityLogin.class);
			Bundle bundle = new Bundle();
			// These keys must match the ones onActivityResult reads back when it replays the
			// request.
			bundle.putString("type", type);
			bundle.putString("content", content);
			bundle.putString("value", value);
			in_login.putExtras(bundle);
			startActivityForResult(in_login, 65280);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Replays the request only when login returns RESULT_OK for request code 65280.
		if (requestCode == 65280
				&& resultCode == Activity.RESULT_OK) {
			Utils.println("doSomething=", "running");
			Bundle bundle = data.getExtras();
			doSomething(this, bundle.getString("type"), bundle
					.getString("content"), bundle.getString("value"));
		}
	}

	/**
	 * The success tip at showTipDialogRtn receives this screen through getActivity.
	 */
	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}
}
