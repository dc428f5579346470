/*
 * Shows the bank card and holder details passed in the launching bundle for confirmation, with the
 * amount that will arrive once the bank rate is applied, and submits them with the order data. The
 * submit button starts EBankPay, which shows a progress dialog and makes the request on a worker
 * thread. The worker stores the reply in the response field and posts a Runnable back through a
 * Handler, which reports success or failure. The return button just finishes the activity.
 */
package com.zenrodor.app.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.Home;
import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

import java.util.StringTokenizer;

public class EBankPayDetail extends BasicActivity {
	ImageButton submit;
	ImageButton rtn;
	int status;
	TextView cardNum;// 银行卡号
	TextView validity;// 有效期
	TextView rechargeMoney; // 充值金额
	TextView arriveMoney;// 到账金额
	TextView name;// 真实姓名
	TextView phoneNum;// 手机号
	TextView papersNum;// 证件号
	TextView lastNum;// cvv2

	String cardnumstr = null;
	String validitystr = null;
	String reachargemoneystr = null;
	String namestr = null;
	String phonenumstr = null;
	String papersnumstr = null;
	String lastnumstr = null;
	String orderId = null;
	String orderMoney = null;
	String orderType = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tracert.append(",").append("PA01P02");
		setContentView(R.layout.zenrodor_v3_pay_ebank_detail);
		init();
	}

	@Override
	protected void initVariable() {
		cardNum = (TextView) findViewById(R.id.banknum);
		validity = (TextView) findViewById(R.id.validity);
		rechargeMoney = (TextView) findViewById(R.id.rechargeMoney);
		arriveMoney = (TextView) findViewById(R.id.arriveMoney);
		name = (TextView) findViewById(R.id.name);
		phoneNum = (TextView) findViewById(R.id.phoneNum);
		papersNum = (TextView) findViewById(R.id.papersNum);
		lastNum = (TextView) findViewById(R.id.lastNum);
		submit = (ImageButton) findViewById(R.id.ok_btn);
		rtn = (ImageButton) findViewById(R.id.rtn_btn);
	}

	protected void initContent() {
		orderMoney = bundle.getString("OrderMoney");
		orderId = bundle.getString("OrderId");
		orderType = bundle.getString("OrderType");
		
		cardnumstr = bundle.getString("cardnum");
		validitystr = bundle.getString("validity");
		// The amount to charge arrives under the "leastpay" key and is both displayed and sent as
		// paymoney.
		reachargemoneystr = bundle.getString("leastpay");
		namestr = bundle.getString("name");
		phonenumstr = bundle.getString("phonenum");
		papersnumstr = bundle.getString("papersnum");
		lastnumstr = bundle.getString("lastnum");
		cardNum.setText(cardnumstr);
		validity.setText(validitystr);
		rechargeMoney.setText(reachargemoneystr);
		// The arriving amount is the charged amount passed through toAccountMoney with the bank
		// tax from Utils, then formatted to two decimals.
		arriveMoney.setText(UtilsEdsh.formatFloat2dot(UtilsEdsh
				.toAccountMoney(Double.parseDouble(reachargemoneystr),Utils.chinabank_tax)));
		name.setText(namestr);
		phoneNum.setText(phonenumstr);
		papersNum.setText(papersnumstr);
		lastNum.setText(lastnumstr);
		submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				tracert.append(",").append("PA01P02-01");
				
				EBankPay(orderId,orderType,orderMoney,reachargemoneystr, validitystr, cardnumstr,
						namestr, phonenumstr, papersnumstr, lastnumstr);
			}

		});
		rtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				tracert.append(",").append("PA01P02-02");
				finish();
			}

		});

	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

	public void EBankPay(final String orderId,final String orderType,final String orderMoney,final String paymoney, final String cardValidity, final String cardNum,
			final String name, final String phoneNum, final String idCard, final String cvv2) {
		final ProgressDialog progressDialog;

		progressDialog = ProgressDialog.show(getContext(), getString(R.string.progress_view_title),"处理中，请稍候...");
		progressDialog.setIndeterminate(true);
		// Cancelling only closes the dialog; the worker thread still finishes and posts run.
		progressDialog.setCancelable(true);
		// Built on the UI thread that handles the click, so run executes there and may update the
		// UI.
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			public void run() {
				progressDialog.dismiss();
				
				// Any exception from parsing, such as nextToken on a response with no tokens, is
				// caught below and shown as a system error tip.
				try {
					Utils.println("response=",(response == null ? "null" : response));
					
					if (response != null) {
						
						StringTokenizer token = new StringTokenizer(response,
								UtilsEdsh.getResponseSeprator());
						String resultNO = token.nextToken();
						Utils.println("token===========" + resultNO);
						// Only the result code "00" counts as success; its tip leads on to Home
						// when confirmed.
						if (resultNO.equals("00")) {
							in = new Intent(getContext(), Home.class);
							Utils.showTipDialogGo(getContext(), getString(R.string.tip), "充值数据提交成功！",in);
							return ;
						} else {
							Utils.showTipDialog(getContext(), getString(R.string.tip), "充值数据提交失败！");
							return ;
						}
					} else {
						Utils.showTipDialog(getContext(), getString(R.string.tip), "充值数据提交失败！");
					}
				} catch (Exception e) {
					Utils.showTipDialog(getContext(), getString(R.string.tip), "系统异常，请与管理员联系。");
					return ;
				}
			}
		};

		// The request runs off the UI thread; its result reaches run through the response field,
		// which is set before run is posted.
		new Thread() {
			@Override
			public void run() {
				INetEdsh port = (INetEdsh) NetFactory
						.create("INetEdsh");
				// response is not declared in this class; it is the field that the posted run
				// reads afterwards.
				response = port.reqEbankPay(getContext(), orderId,orderType,orderMoney,paymoney, cardValidity, cardNum,
						name, phoneNum, idCard, cvv2);
				
				handler.post(run);

			}
		}.start();
	}

}
