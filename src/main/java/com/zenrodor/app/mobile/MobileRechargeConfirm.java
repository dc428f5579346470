/*
 * Shows a confirmation screen for a mobile top-up and runs one of two payment paths for it. The
 * phone number and amount come from the inherited `bundle`, and the balance-payment button is
 * enabled only when the amount does not exceed the user's cached available balance. Balance
 * payment and other-method payment follow the same pattern. A worker thread stores the server
 * reply in the inherited `response` field, then posts a Runnable through a Handler created on the
 * calling thread. That Runnable dismisses the progress dialog, parses the XML reply and opens the
 * next screen or a tip dialog.
 */
package com.zenrodor.app.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.pay.PayFail;
import com.zenrodor.app.pay.PayOther;
import com.zenrodor.app.pay.PaySuccess;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.MobileRechargeInfo;
import com.zenrodor.model.xmlparse.OrderPayTypeListEntity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

public class MobileRechargeConfirm extends BasicActivity {
	private TextView phoneNum;
	private TextView rechargeMoney;
	private TextView payment;
	private TextView Ebalance;
	private TextView availableBalance;
	private ImageButton yuEZhiFuIB;
	private ImageButton zhijiezhifuBtn;
	private LinearLayout notice_LL = null;

	String phone = "";
	String money = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracert.append(",").append("BU11P02");
		this.setContentView(R.layout.zenrodor_v3_mobile_recharge_confirm);
		this.init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		phoneNum = (TextView) findViewById(R.id.PhoneNumberView02);
		rechargeMoney = (TextView) findViewById(R.id.ChongzhiTextView02);
		payment = (TextView) findViewById(R.id.payment);
		Ebalance = (TextView) findViewById(R.id.balance);
		availableBalance = (TextView) findViewById(R.id.available);
		yuEZhiFuIB = (ImageButton) findViewById(R.id.YuEImageButton02);
		zhijiezhifuBtn = (ImageButton) findViewById(R.id.ZhiJieZhiFu);
		notice_LL = (LinearLayout)findViewById(R.id.notice);
	}

	@Override
	protected void initContent() {
		phone = bundle.getString("phonenumber");
		money = bundle.getString("money");
		phoneNum.setText(phone);
		rechargeMoney.setText(money+"元");
		payment.setText((UtilsEdsh.formatFloat2dot(money))+"元");
		Ebalance.setText((Utils.getUserEntity().getAvailableBalance()) + "元");
		availableBalance.setText((Utils.getUserEntity().getAvailableBalance()) + "元");

        // The comparison is strict. With money "50" and a balance of 30.0, the notice is shown and
        // balance payment is disabled. With a balance of exactly 50.0, the button stays enabled.
        if(Double.parseDouble(money)>Utils.getUserEntity().getAvailableBalance()){
        	notice_LL.setVisibility(View.VISIBLE);
        	yuEZhiFuIB.setEnabled(false);
        	yuEZhiFuIB.setBackgroundResource(R.drawable.zenrodor_v3_balance_btn_disable);
        }else{
        	notice_LL.setVisibility(View.GONE);
        	yuEZhiFuIB.setEnabled(true);
        	yuEZhiFuIB.setBackgroundResource(R.drawable.zenrodor_v3_balancepay_button);
        }
        
		yuEZhiFuIB.setOnClickListener(new View.OnClickListener() {// 余额支付
			@Override
			public void onClick(View v) {
				tracert.append(",").append("BU11P02-01");
				doMobileRechargePayBalance();
			}
		});

		zhijiezhifuBtn.setOnClickListener(new View.OnClickListener() {// 直接支付
					@Override
					public void onClick(View v) {
						tracert.append(",").append("BU11P02-02");
						getPhoneOrder(phone, money);
					}
				});

	}

	/**
	 * Requests an order for the number and amount so that the user can pay by another method. On
	 * success it offers the returned list of payment types through PayOther.
	 */
	public void getPhoneOrder(final String phone, final String money) {
		final Dialog progressDialog = ProgressDialog.show(
				getContext(), getString(R.string.progress_view_title),
				"正在使用其他方式支付...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			public void run() {
				// Runs on the Handler's thread after the worker has written `response`, so the
				// dialog is closed before any result dialog appears.
				progressDialog.dismiss();
				try {
					Utils.println("response=", response == null ? "null"
							: response);
					OrderPayTypeListEntity orderTypeList = AndroidXmlParser
							.parseOrderPayTypeListEntity(response);
					// A null parse result is reported as a network error. A parsed reply with a
					// nonzero code or an empty list is reported as a failure to get payment
					// methods.
					if (orderTypeList != null) {
						if (orderTypeList.getRtnCode() == 0
								&& orderTypeList.getList().size() > 0) {
							in = new Intent(getContext(), PayOther.class);
							bundle = new Bundle();
							bundle.putInt("index", 10003);
							bundle.putSerializable("orderPayTypeList",
									orderTypeList);
							in.putExtras(bundle);
							// The PayOther intent is handed to a tip dialog rather than started
							// here.
							Utils.showTipDialogGo(getContext(),
									getString(R.string.tip), "预下订单成功，请选择支付方式支付！",
									in);
						} 
						else {
							UtilsEdsh.showTipDialog(getContext(),
									getString(R.string.tip), "获取支付方式失败，稍后重试。");
						}
					} else {
						UtilsEdsh.showTipDialog(getContext(),
								getString(R.string.tip), "网络连接错误，稍后重试。");
					}
				} catch (Exception e) {
					// Any exception raised while parsing or building the intent ends in a generic
					// system-error tip.
					UtilsEdsh.showTipDialog(getContext(),
							getString(R.string.tip), "系统异常，请与管理员联系。");
				}
			}
		};
		new Thread() {
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				// `response` is a shared inherited field. The posted Runnable must only read it
				// after this assignment, which the order here guarantees.
				response = i.reqPhoneOrder(getContext(), phone, money);
				handler.post(run);
			}
		}.start();
	}

	/**
	 * Pays for the top-up from the account balance. The parsed reply decides which screen follows:
	 * success, session timeout, or failure.
	 */
	public void doMobileRechargePayBalance() {
		final Dialog progressDialog = ProgressDialog.show(
				getContext(), getString(R.string.progress_view_title),
				"正在使用账户余额进行手机充值...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			public void run() {
				progressDialog.dismiss();
				try {
					Utils.println("response=", response == null ? "null"
							: response);

					MobileRechargeInfo mobileRechargeInfo = AndroidXmlParser
							.parseMobileRechargePayResponse(response);
					if (mobileRechargeInfo != null) {
						if (mobileRechargeInfo.getRtnCode() == 0) {
							// The success message lists the phone, amount and credit time as
							// reported by the server, not as entered on this screen.
							StringBuffer sb = new StringBuffer();
							sb.append("手机号码：")
									.append(mobileRechargeInfo.getPhone())
									.append("\n");
							sb.append("充值金额：")
									.append(mobileRechargeInfo.getMoney())
									.append("\n");
							sb.append("到账时间：")
									.append(mobileRechargeInfo.getTime())
									.append("\n\n");

							// Lowers the locally cached balance by the paid amount. For example,
							// 100.0 minus "30" leaves 70.0. A parse failure is swallowed so that
							// the success screen still opens.
							try {
								Utils.getUserEntity()
										.setAvailableBalance(
												Utils.getUserEntity()
														.getAvailableBalance()
														- Double.parseDouble(money));
							} catch (Exception e) {
							}
							sb.append("手机充值成功");

							in = new Intent(getContext(), PaySuccess.class);
							bundle = new Bundle();
							bundle.putString("message", sb.toString());
							// MOBILERECHARGE tells PaySuccess which flow produced the message.
							bundle.putInt("who", MOBILERECHARGE);
							in.putExtras(bundle);

							startActivity(in);
						} else {
							// Codes -105 and -106 are handled as an expired session. Every other
							// nonzero code opens PayFail without extras.
							if (mobileRechargeInfo.getRtnCode() == -105
									|| mobileRechargeInfo.getRtnCode() == -106) {
								doSessionTimeout();
							} else {
								in = new Intent(getContext(), PayFail.class);
								startActivity(in);
							}
						}
					} else {
						// A reply that cannot be parsed into an object gets the same system-error
						// tip as a thrown exception.
						UtilsEdsh.showTipDialog(getContext(),
								getString(R.string.tip), "系统异常，请与管理员联系。");
					}
				} catch (Exception e) {
					UtilsEdsh.showTipDialog(getContext(),
							getString(R.string.tip), "系统异常，请与管理员联系。");
				}
			}
		};
		new Thread() {
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				response = i.reqZenrodorMobileRechargePayBalance(getContext(),
						phone, money);
				handler.post(run);
			}
		}.start();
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
