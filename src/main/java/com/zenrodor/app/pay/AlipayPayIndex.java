/*
 * Collects a phone number and a recharge amount for paying an order through an Alipay voice call,
 * then submits them. initContent reads the order ID, money and type from the inherited bundle,
 * derives a minimum amount with UtilsEdsh.paymoney and displays it. The submit click runs
 * checkValidate, then calls alipayvoicePay directly when logged in. Otherwise it opens
 * ActivityLogin for a result, and onActivityResult submits once login returns RESULT_OK.
 * alipayvoicePay sends the request on a worker thread and posts a Runnable back through a Handler
 * to interpret the reply code.
 */
package com.zenrodor.app.pay;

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
import android.widget.TextView;

import com.zenrodor.Home;
import com.zenrodor.R;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

import java.util.StringTokenizer;

public class AlipayPayIndex extends BasicActivity {

	EditText y_phonenum = null;// 充值的手机号码
	TextView leastrecharge = null;// 提示信息
	EditText rechargemoney = null;// 充值金额

	String orderId = null;
	String orderMoney = null;
	String orderType = null;

	/**
	 * Minimum amount derived in initContent from the order money and Utils.alipayvoice_tax;
	 * checkValidate compares the entered amount against its two-decimal form.
	 */
	double paymoney;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_pay_alipay_index);
		init();
	}

	@Override
	protected void initVariable() {
		y_phonenum = (EditText) findViewById(R.id.phonenum);
		leastrecharge = (TextView) findViewById(R.id.leastrecharge);

		try {
			// Prefills the phone field from the launching Intent's "mobileinfo" extra; any
			// exception here is ignored and the field is left as laid out.
			String phonenum = getIntent().getStringExtra("mobileinfo");
			y_phonenum.setText(phonenum);
		} catch (Exception e) {
		}
		rechargemoney = (EditText) findViewById(R.id.rechargemoney);
	}

	@Override
	public void initContent() {
		orderMoney = bundle.getString("OrderMoney");
		orderId = bundle.getString("OrderId");
		orderType = bundle.getString("OrderType");

		rechargemoney.setText(orderMoney);

		// parseDouble throws if OrderMoney is missing or not numeric, so the bundle must carry it.
		paymoney = UtilsEdsh.paymoney(Double.parseDouble(orderMoney),
				Utils.alipayvoice_tax);

		rechargemoney.setText(UtilsEdsh.formatFloat2dot(paymoney));
		leastrecharge.setText("您至少需要充值"
				+ UtilsEdsh.formatFloat2dot(paymoney) + "元");

		ImageButton mSubmit = (ImageButton) findViewById(R.id.submit);
		mSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tracert.append(",").append("PA02-01");
				if (checkValidate()) {
					if (Utils.isLogin()) {
						// 已登录，直接提交请求
						alipayvoicePay(orderId, orderType, orderMoney,
								rechargemoney.getText().toString(), 
								y_phonenum.getText().toString());
					} else {
						// 未登录，先进入登录页
						Intent in_login = new Intent(getContext(),
								ActivityLogin.class);
						// onActivityResult checks for this same request code to resume the payment
						// after login.
						startActivityForResult(in_login, 65280);
					}
				}
			}
		});
	}

	private boolean checkValidate() {
		boolean isValidate = true;
		String s1 = y_phonenum.getText().toString();
		String money = rechargemoney.getText().toString();

		// Accepts an optional leading 0, then 13, 15 or 18 followed by eight more digits:
		// "13812345678" passes and "12812345678" fails.
		if (!s1.matches("^0{0,1}(13[0-9]|15[0-9]|18[0-9])[0-9]{8}")) {
			isValidate = false;
			Utils.showTipDialog(getContext(), "提示", "请输入正确的手机号码！");
		} else if (money.equals("") | !money.matches("^[0-9]{1,}\\.{0,1}[0-9]{0,2}")) {
			isValidate = false;
			Utils.showTipDialog(getContext(), getString(R.string.tip), "请输入充值金额！");
		} else if (Double.parseDouble(money) < Double.parseDouble(String
				.valueOf(UtilsEdsh.formatFloat2dot(paymoney)))) {
			isValidate = false;
			Utils.showTipDialog(getContext(), getString(R.string.tip), "您至少需要充值"
					+ UtilsEdsh.formatFloat2dot(paymoney) + "元");
		}
		return isValidate;

	}
	
	/**
	 * The paymoney parameter is the amount typed by the user and shadows the field of the same
	 * name.
	 */
	public void alipayvoicePay(final String orderId, final String orderType,
			final String orderMoney, final String paymoney,
			final String phoneNum) {
		final Dialog progressDialog2 = ProgressDialog.show(getContext(), getString(R.string.progress_view_title),
				"正在提交充值数据...");
		final Handler handler=new Handler();
		final Runnable run=new Runnable() {
			@Override
			public void run() {
				progressDialog2.dismiss();
				try{
				// Success requires the first token, split on UtilsEdsh.getResponseSeprator(), to
				// equal "00". Otherwise a whole reply starting with "20" triggers
				// doSessionTimeout, and any other reply shows a failure tip.
				StringTokenizer sT = new StringTokenizer(response,
						UtilsEdsh.getResponseSeprator());
				String rspCode = sT.nextToken();
				if (rspCode.equals("00")) {
					in = new Intent(getContext(), Home.class);
					Utils.showTipDialogGo(getContext(), getString(R.string.tip),
							"请等待支付宝语音呼叫,按照语音提示确认付款。", in);
				}else if (response.startsWith("20")) {
					doSessionTimeout();
				} else {
					Utils.showTipDialog(getContext(), getString(R.string.tip), "充值数据提交失败！");
				}
				}catch (Exception e) {
					Utils.showTipDialog(getContext(), "提示", "系统错误，请稍后再试！");
				}
			}
		};
		new Thread(){
			public void run(){
				// Runs the request off the UI thread; response is set before run is posted, so the
				// Runnable reads the new reply.
				INetEdsh edsh=(INetEdsh) NetFactory.create("INetEdsh");
				response=edsh.reqAlipayPay(getContext(),
						orderId, orderType, orderMoney,
						paymoney, phoneNum);
				Utils.println("response=",(response==null?"null":response));
				handler.post(run);
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Resubmits with the current field values only for the login request code and a RESULT_OK
		// result; a cancelled login does nothing.
		if (requestCode == 65280
				&& resultCode == RESULT_OK) {
			Utils.println("doSomething=", "running");
			alipayvoicePay(orderId, orderType, orderMoney,
					rechargemoney.getText().toString(), y_phonenum
							.getText().toString());
		}
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
