/*
 * Collects a recharge card's face value, number and password, checks them against the minimum
 * amount for the chosen card kind, and submits them against the order passed in the launching
 * bundle. Choosing a kind in the spinner sets the type code and minimum payment that validation
 * and submission later read. A confirm click validates the input and packs number and password
 * into a "number|password" string. It then submits at once, or first opens the login screen and
 * lets onActivityResult resume the submission after a successful login. Submission runs the
 * network call on a worker thread and posts the outcome back through a Handler to show a result
 * dialog.
 */
package com.zenrodor.app.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrodor.Home;
import com.zenrodor.R;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class CardPayIndex extends BasicActivity {

	Spinner card_type = null;
	EditText card_denomination = null;// 充值卡面值
	EditText card_id = null;// 卡号
	EditText card_pass = null;// 密码
	/**
	 * Written by the worker thread in rechargeCardPay and read by the posted Runnable; null means
	 * the request gave no response.
	 */
	String responseTmp;
	TextView leastPay = null;// 最少充值
	/**
	 * Minimum amount, computed from the order money and the selected card kind's tax;
	 * checkValidate rejects face values below its two-decimal form.
	 */
	double payment;
	String type = "";
	String orderId = null;
	String orderMoney = null;
	String orderType = null;
	/**
	 * Built on confirm and kept so that onActivityResult can resend the same card data after
	 * login.
	 */
	StringBuffer sb = null;
	/**
	 * Request code passed to the login screen and matched again in onActivityResult.
	 */
	public static final int CMD_LOGIN = 0xff03;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_pay_card_index);
		init();
	}

	@Override
	protected void initVariable() {
		card_type = (Spinner) findViewById(R.id.card_type);
		card_denomination = (EditText) findViewById(R.id.card_denomination);
		card_id = (EditText) findViewById(R.id.card_id);
		card_pass = (EditText) findViewById(R.id.card_pass);
		leastPay = (TextView) findViewById(R.id.leastrecharge);
	}

	public void initContent() {
		/** 初始化卡类型 **/
		List<String> list = new ArrayList<String>();
		list.add("神州行充值卡");
		list.add("电信充值卡");
		list.add("联通充值卡");
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getContext(), android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		card_type.setAdapter(adapter);

		// Read here, before the listener below is attached, because each selection parses
		// orderMoney.
		orderMoney = bundle.getString("OrderMoney");
		orderId = bundle.getString("OrderId");
		orderType = bundle.getString("OrderType");
		
		/***根据选择的充值类型,设置充值最小金额***/
		card_type
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Positions follow the order of the list above; each one maps to a type
						// code sent with the request and to its own tax rate for the minimum.
						switch(position) {
							case 0:
								type = "02";
								payment = UtilsEdsh.paymoney(Double.parseDouble(orderMoney),Utils.tmcard_tax);
								break;
							case 1:
								type = "04";
								payment = UtilsEdsh.paymoney(Double.parseDouble(orderMoney),Utils.umcard_tax);
								break;
							case 2:
								type = "03";
								payment = UtilsEdsh.paymoney(Double.parseDouble(orderMoney),Utils.cmcard_tax);
								break;
							default:break;
						}
						leastPay.setText("您的充值必须大于"+UtilsEdsh.formatFloat2dot(payment)+"元");
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		/******** 确定按钮 ***********/
		ImageButton ok_btn = (ImageButton) findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("PA04-01");
				if (checkValidate()) {
					sb = new StringBuffer();
					sb.append(card_id.getText().toString().trim()).append("|").append(card_pass.getText().toString().trim());
					
					// When logged out the submission is deferred: sb and type stay set, and
					// onActivityResult calls rechargeCardPay once login returns RESULT_OK.
					if (Utils.isLogin())
						rechargeCardPay(orderId,orderType,orderMoney,type,sb.toString(),card_denomination.getText().toString());
					else
					{
						Intent in_login = new Intent(getContext(), ActivityLogin.class);
						startActivityForResult(in_login, CMD_LOGIN);
					}
				}
			}
		});
	}

	private boolean checkValidate() {
		String cardId = card_id.getText().toString().trim();
		String cardPass = card_pass.getText().toString().trim();
		String nums = card_denomination.getText().toString().trim();

		boolean flag = false;
		// The loop body runs once; each failed check shows a tip and breaks out with flag still
		// false, so only input that passes every check reaches flag=true.
		do{
			if (nums != null && !nums.equals("")) {
				// parseFaceValue gives -1 for non-integers, so "12.5" or "abc" fall outside 10 to
				// 500 and get the format tip.
				if((parseFaceValue(nums)>=10)
						&&(parseFaceValue(nums)<=500)){
					// Compares against payment rounded by formatFloat2dot; with a minimum of 48.5,
					// "50" passes and "40" is rejected with the minimum shown.
					if(Double.parseDouble(nums)<Double.parseDouble(String.valueOf(UtilsEdsh.formatFloat2dot(payment)))){
						Utils.showTipDialog(getContext(), getString(R.string.tip),
								"您的充值卡面值不能少于"+UtilsEdsh.formatFloat2dot(payment)+"元");
						break;
					}
				}
				else {
						Utils.showTipDialog(this, "输入错误","充值卡面值不能为空也不能超过500，格式为：10-500的整数。");
						break;
				 }
			}else{
				Utils.showTipDialog(this, "输入错误","充值卡面值不能为空也不能超过500，格式为：10-500的整数。");
				break;
			}
			
			// String.matches must match the whole string, so the card number has to be exactly 10
			// to 19 digits with nothing else.
			if (!cardId.matches("^[0-9]{10,19}")) {
				Utils.showTipDialog(this, "输入错误","充值卡卡号格式为：10-19位的数字。");
				break;
			}

			if (!cardPass.matches("^[0-9]{8,19}")) {
				Utils.showTipDialog(this, "输入错误","充值卡密码格式为：8-19位的数字。");
				break;
			}
			
			flag=true;
		}while(false);
		
		return flag;
	}

	/**
	 * Returns -1 instead of throwing, which the caller's 10 to 500 range check treats as invalid.
	 */
	private static int parseFaceValue(String nums) {
		try {
			return Integer.parseInt(nums);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public void rechargeCardPay(final String orderId,final String orderType,final String orderMoney,
			final String type,final String card_info,final String card_value) {
		
		final ProgressDialog progressDialog;
		progressDialog = ProgressDialog.show(getContext(),
				getString(R.string.progress_view_title), "正在提交充值数据...");

		// Created on the calling UI thread, so the posted Runnable runs there and may touch the
		// dialog and views.
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {

			public void run() {
				progressDialog.dismiss();
				if (responseTmp != null) {
					StringTokenizer token = new StringTokenizer(responseTmp,
							UtilsEdsh.getResponseSeprator());
					// The first token of the response is the result code; a response with no
					// tokens yields "" and ends in the failure branch.
					String result = token.hasMoreTokens() ? token.nextToken() : "";
					if (result.equals("00")) {
						// 数据提交成功
						in = new Intent(getContext(), Home.class);
						Utils
								.showTipDialogGo(
										getContext(),
										getString(R.string.tip),
										"充值数据提交成功，请于5分钟后在\"账户->账户充值->充值结果查询\"中查询充值明细，"
												+ "以确定充值是否成功！",in);
					} else if (responseTmp.startsWith("20")) {
						doSessionTimeout();
					} else {
						Utils.showTipDialog(getContext(),
								getString(R.string.tip), "充值数据提交失败！");
					}
				} else {
					Utils.showTipDialog(getContext(), getString(R.string.tip),
							"网络连接失败，稍后重试！");
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				INetEdsh port = (INetEdsh) NetFactory.create("INetEdsh");
				responseTmp = port.reqCardPay(getContext(),orderId,orderType,orderMoney,type,card_info,card_value);

				Utils.println("responseTmp=", (responseTmp == null ? "null"
						: responseTmp));
				handler.post(run);
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    { 
    	if (requestCode == CMD_LOGIN && resultCode == RESULT_OK)
    	{
    		Utils.println("doSomething=","running");
    		rechargeCardPay(orderId,orderType,orderMoney,type,sb.toString(),card_denomination.getText().toString());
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
