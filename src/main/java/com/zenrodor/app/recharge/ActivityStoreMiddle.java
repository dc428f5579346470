/*
 * Shows the recharge-method menu and routes each button to a recharge screen, a login screen, or a
 * background server request. The card, Alipay voice, Alipay account and YiLian buttons first check
 * a static status flag in Utils and, when it is nonzero, show that channel's message or a default
 * error text instead. doSomething, doRechargeInfo and doWapRecharge share one pattern: show a
 * progress dialog, call INetEdsh on a new thread, store the reply in the shared response or
 * responseExt field, then post a Runnable through a Handler that dismisses the dialog, splits the
 * reply on UtilsEdsh's separator and opens the next screen. When login is needed, ActivityLogin is
 * started for a result, and onActivityResult resumes the matching action only on RESULT_OK.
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
import android.widget.Button;
import android.widget.ImageButton;

import com.zenrodor.R;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.RechargeResultResponseEntity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.RechargeResultDAO;

import java.util.StringTokenizer;

/**
 * 充值方式选择主页面
 */
public class ActivityStoreMiddle extends BasicActivity {

	/**
	 * Bound in initVariable; initContent dereferences every one of them, so it relies on
	 * initVariable having run first.
	 */
	Button card = null;
	Button alipay_voice = null;
	Button yilian_voice = null;
	Button vouchers = null;
	Button dikouquan = null;
	Button result = null;
	Button alipay_account = null;
	/**
	 * These three fields are filled by parsing replies in doRechargeInfo and passed on as extras;
	 * they start empty and keep their last parsed value, because a failed parse leaves them
	 * untouched.
	 */
	String mobileinfo = ""; // 手机充值类型
	String cardinfo = ""; // IC卡充值类型
	String supportbank = ""; // 充值银行列表

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before init() so that findViewById calls made afterwards resolve
		// against it instead of returning null.
		setContentView(R.layout.zenrodor_v3_recharge_index);
		init();
	}

	@Override
	protected void initVariable() {
		// The five menu fields are not declared in this class and are filled from the shared
		// bottom menu views.
		this.homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		this.serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		this.accountMenu = (ImageButton) findViewById(R.id.menu_account);
		this.rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		this.moreMenu = (ImageButton) findViewById(R.id.menu_more);
		this.card = (Button) findViewById(R.id.account_store_middle_card_btn);
		this.alipay_voice = (Button) findViewById(R.id.account_store_middle_alipay_voice_btn);
		this.vouchers = (Button) findViewById(R.id.account_store_middle_voucher_btn);
		this.yilian_voice = (Button) findViewById(R.id.account_store_middle_yilian_btn);
		this.dikouquan = (Button) findViewById(R.id.account_store_middle_dikouquan_btn);
		this.result = (Button) findViewById(R.id.account_store_middle_result_btn);
		this.alipay_account = (Button) findViewById(R.id.account_store_middle_alipay_account_btn);
	}

	@Override
	public void initContent() {
		// 实体卡充值
		this.card.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("CH03");
				// A status of 0 enables the card screen; any other value shows Utils.card_msg, or
				// the default error text when that message is null.
				if (Utils.card_status == 0) {
					Intent in = new Intent(ActivityStoreMiddle.this,
							ActivityStoreByCard.class);
					ActivityStoreMiddle.this.startActivity(in);
				} else {
					Utils.showTipDialog(
							ActivityStoreMiddle.this.getContext(),
							ActivityStoreMiddle.this.getString(R.string.tip),
							Utils.card_msg != null ? Utils.card_msg
									: "系统异常，此功能暂时不可用！");
				}
			}
		});

		// 支付宝语音充值
		this.alipay_voice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("CH04");
				// Unlike the card button, this path goes through doRechargeInfo, passing the
				// "alipay_voice" property as the recharge type, so the target screen receives bank
				// and recharge-type extras.
				if (Utils.alipayvoice_status == 0) {
					Intent in = new Intent(ActivityStoreMiddle.this,
							ActivityStoreByAlipayVoice.class);
					ActivityStoreMiddle.this.doRechargeInfo(
							prop.getProperty("alipay_voice"), in);
				} else {
					Utils.showTipDialog(
							ActivityStoreMiddle.this.getContext(),
							ActivityStoreMiddle.this.getString(R.string.tip),
							Utils.alipayvoice_msg != null ? Utils.alipayvoice_msg
									: "系统异常，此功能暂时不可用！");
				}
			}
		});

		// 支付宝账户充值
		this.alipay_account.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("CH04");
				if (Utils.alipayaccount_status == 0) {
					in = new Intent(ActivityStoreMiddle.this,
							ActivityStoreByAlipayAccount.class);
					ActivityStoreMiddle.this.startActivity(in);
				} else {
					Utils.showTipDialog(
							ActivityStoreMiddle.this.getContext(),
							ActivityStoreMiddle.this.getString(R.string.tip),
							Utils.alipayaccount_msg != null ? Utils.alipayaccount_msg
									: "系统异常，此功能暂时不可用！");
				}
			}
		});

		// 翼联卡充值
		this.yilian_voice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("CH02");
				// YiLian needs both an enabled status and a login; without a login, request code
				// 65282 brings the user back through onActivityResult, which opens
				// ActivityStoreByYiLian on RESULT_OK.
				if (Utils.yilian_status == 0) {
					if (Utils.isLogin()) {
						Intent in = new Intent(ActivityStoreMiddle.this,
								ActivityStoreByYiLian.class);
						ActivityStoreMiddle.this.startActivity(in);
					} else {
						Intent in = new Intent(ActivityStoreMiddle.this,
								ActivityLogin.class);
						ActivityStoreMiddle.this.startActivityForResult(in,
								65282);
					}
				} else {
					Utils.showTipDialog(
							ActivityStoreMiddle.this.getContext(),
							ActivityStoreMiddle.this.getString(R.string.tip),
							Utils.yilian_msg != null ? Utils.yilian_msg
									: "系统异常，此功能暂时不可用！");
				}
			}
		});
		// 代金券充值
		this.vouchers.setOnClickListener(new View.OnClickListener() {
			// Opens directly, with no status flag or login check.
			public void onClick(View v) {
				tracert.append(",").append("CH06");
				Intent in = new Intent(ActivityStoreMiddle.this,
						ActivityStoreByVouchers.class);
				ActivityStoreMiddle.this.startActivity(in);
			}
		});
		// 抵扣券充值
		this.dikouquan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("CH07");
				Intent in = new Intent(ActivityStoreMiddle.this,
						ActivityStoreByDikouquan.class);
				ActivityStoreMiddle.this.startActivity(in);
			}
		});
		// 充值结果
		this.result.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("CH08");
				// doSomething does its own login check, so no check is made here.
				ActivityStoreMiddle.this.doSomething(ActivityStoreMiddle.this);
			}
		});
		// 网页充值
		((Button) findViewById(R.id.recharge_wap_btn))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						tracert.append(",").append("CH05");
						// When logged out, login is started with the activity's bundle as extras
						// under request code 65280, and onActivityResult calls doWapRecharge after
						// a successful login.
						if (Utils.isLogin()) {
							doWapRecharge();
						} else {
							Intent in_login = new Intent(getContext(),
									ActivityLogin.class);
							in_login.putExtras(bundle);
							startActivityForResult(in_login, 65280);
						}
					}
				});
	}

	/**
	 * 查询充值结果，未登录时先跳转登录
	 * 
	 * @param context
	 */
	public void doSomething(final Context context) {
		// Created before the request so that the posted Runnable can fill in its extras and start
		// it.
		final Intent in = new Intent(context, ActivityStoreResultSearch.class);
		if (Utils.isLogin()) {
			final Dialog progressDialog = ProgressDialog.show(context,
					getString(R.string.progress_view_title), // 提示框标题
					getString(R.string.progress_view_search_message)); // 提示框消息
			// The Handler binds to the calling thread's looper (the UI thread for clicks and
			// onActivityResult), so the dialog dismissal and startActivity in run happen there,
			// not on the worker thread.
			final Handler handler = new Handler();
			final Runnable run = new Runnable() {
				public void run() {
					progressDialog.dismiss();
					// Dispatch on the reply prefix: null means no connection; "00" is parsed into
					// an entity and opens the search screen at page "1"; "01" is a failed query;
					// "20" triggers doSessionTimeout; anything else is reported as a bad reply.
					if (response == null) {
						Utils.showTipDialog(
								ActivityStoreMiddle.this.getContext(),
								ActivityStoreMiddle.this
										.getString(R.string.errtips),
								ActivityStoreMiddle.this
										.getString(R.string.connfailed));
					} else if (response.startsWith("00")) {
						RechargeResultResponseEntity r = RechargeResultDAO
								.parseResponse(response);
						if (r != null) {
							Bundle b = new Bundle();
							b.putString("page", "1");
							b
									.putSerializable("rechargeResultResponseEntity",
											r);
							in.putExtras(b);
							startActivity(in);
						} else {
							Utils.showTipDialog(context, "错误", "信息获取错误");
						}
					} else if (response.startsWith("01")) {
						Utils.showTipDialog(
								ActivityStoreMiddle.this.getContext(),
								ActivityStoreMiddle.this
										.getString(R.string.tipstitle),
								"查询失败...");
					} else if (response.startsWith("20")) {
						doSessionTimeout();
					} else {
						Utils.showTipDialog(
								ActivityStoreMiddle.this.getContext(),
								ActivityStoreMiddle.this
										.getString(R.string.errtips),
								"接口返回结果不正确...");
					}
				}
			};
			new Thread() {
				public void run() {
					INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
					// Asks for page "1", matching the page extra that is passed to
					// ActivityStoreResultSearch.
					response = i.reqRechargeResult("1");
					Utils.println("response=", response == null ? "null"
							: response);
					// The Runnable is posted only after response is assigned, so it reads this
					// request's reply.
					handler.post(run);
				}
			}.start();
		} else {
			Intent in_login = new Intent(context, ActivityLogin.class);
			ActivityStoreMiddle.this.startActivityForResult(in_login, 65281);
		}
	}

	@Override
	/**
	 * 返回页面
	 * 
	 * @param requestCode 呼叫标示
	 * @param resultCode 返回标示
	 * @param data
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each code matches one login launch in this class; a result other than RESULT_OK does
		// nothing and leaves the user on this menu.
		if (requestCode == 65281) { // 充值结果中查询
			if (resultCode == RESULT_OK) {
				Utils.println("doSomething=", "running");
				doSomething(ActivityStoreMiddle.this);
			}
		} else if (requestCode == 65280) { // wap充值
			if (resultCode == RESULT_OK) {
				doWapRecharge();
			}
		} else if (requestCode == 65282) { // 翼联卡充值，检查后跳转
			if (resultCode == RESULT_OK) {
				Intent in = new Intent(this, ActivityStoreByYiLian.class);
				startActivity(in);
			}
		}
	}

	/**
	 * Fetches bank info, plus recharge-type info when logged in, then always starts in with
	 * whatever extras could be parsed. Logged in, one worker makes two sequential calls: bank info
	 * goes into response and type info into responseExt. Logged out, only bank info is fetched,
	 * into responseExt, and the mobileinfo and cardinfo extras are not added.
	 */
	public void doRechargeInfo(final String type, final Intent in) {
		if (Utils.isLogin()) {
			final Dialog progressDialog = ProgressDialog.show(getContext(),
					getString(R.string.progress_view_title), // 提示框标题
					getString(R.string.progress_view_search_message)); // 提示框消息
			final Handler handler = new Handler();
			final Runnable run = new Runnable() {
				public void run() {
					progressDialog.dismiss();
					// With tokens [status, banks, ...], supportbank becomes banks; a reply with a
					// single token makes nextToken throw, and the exception is caught so
					// supportbank keeps its previous value.
					if (response != null && response.startsWith("00")) {
						try {
							Utils.println(new StringBuilder("response=")
									.append(response == null ? "null"
											: response).toString());
							StringTokenizer st = new StringTokenizer(response,
									UtilsEdsh.getResponseSeprator());
							st.nextToken();
							String T1 = st.nextToken();
							supportbank = T1;
						} catch (Exception e) {
						}
					}
					// Put even when parsing failed, so the extra may be empty or carry a value
					// from an earlier call.
					in.putExtra("supportbank", supportbank);

					// The first two tokens are skipped; for a "00" reply whose tokens are [00, x,
					// A, B], cardinfo becomes "A" and mobileinfo becomes "B".
					if (responseExt != null && responseExt.startsWith("00")) {
						try {
							Utils.println(new StringBuilder("responseTmpExt=")
									.append(responseExt == null ? "null"
											: responseExt).toString());
							StringTokenizer st = new StringTokenizer(
									responseExt, UtilsEdsh
											.getResponseSeprator());
							st.nextToken();
							st.nextToken();
							String T1 = st.nextToken();
							cardinfo = T1;
							T1 = st.nextToken();
							mobileinfo = T1;
						} catch (Exception e) {
						}
					}
					in.putExtra("mobileinfo", mobileinfo);
					in.putExtra("cardinfo", cardinfo);

					// Starts even if both requests failed; the target screen gets whatever values
					// the fields hold.
					startActivity(in);
				}
			};
			new Thread() {
				public void run() {
					INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
					// Both calls run in order on the same worker thread, and the Runnable is
					// posted only after both have returned.
					response = i.reqZenrodorBankInfo();
					Utils.println("response=", response == null ? "null"
							: response);
					responseExt = i.reqRechargeInfo(type);
					Utils.println("responseExt=", responseExt == null ? "null"
							: responseExt);
					handler.post(run);
				}
			}.start();
		} else {
			// The logged-out branch stores bank info in responseExt, not in response, and reads it
			// from there in its own Runnable.
			final Dialog progressDialog = ProgressDialog.show(getContext(),
					getString(R.string.progress_view_title), // 提示框标题
					getString(R.string.progress_view_search_message)); // 提示框消息
			final Handler handler = new Handler();
			final Runnable run = new Runnable() {
				public void run() {
					progressDialog.dismiss();
					if (responseExt != null && responseExt.startsWith("00")) {
						try {
							Utils.println(new StringBuilder("responseTmpExt=")
									.append(responseExt == null ? "null"
											: responseExt).toString());
							StringTokenizer st = new StringTokenizer(
									responseExt, UtilsEdsh
											.getResponseSeprator());
							st.nextToken();
							// Second token of the bank reply; as in the logged-in branch, a short
							// reply keeps the previous supportbank.
							supportbank = st.nextToken();
						} catch (Exception e) {
						}
					}
					in.putExtra("supportbank", supportbank);

					startActivity(in);
				}
			};
			new Thread() {
				public void run() {
					INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
					responseExt = i.reqZenrodorBankInfo();
					Utils.println("responseTmpExt=", responseExt == null ? "null"
							: responseExt);
					handler.post(run);
				}
			}.start();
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

	/**
	 * Fetches a recharge URL from the server and hands it to whichever app handles ACTION_VIEW for
	 * that URI, usually a browser.
	 */
	public void doWapRecharge() {
		final Dialog progressDialog = ProgressDialog.show(getContext(),
				getString(R.string.progress_view_title), // 提示框标题
				"获取wap充值地址"); // 提示框消息
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			public void run() {
				progressDialog.dismiss();
				// A null or non-"00" reply shows the network error tip.
				if (responseExt != null) {
					if (responseExt.startsWith("00")) {
						try {
							StringTokenizer st = new StringTokenizer(
									responseExt, UtilsEdsh
											.getResponseSeprator());
							st.nextToken();
							// The second token of a "00" reply is the URL; a missing token, or no
							// app able to handle the Uri, ends in the catch below with an error
							// tip.
							Uri uri = Uri.parse(st.nextToken());
							Intent in = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(in);
						} catch (Exception e) {
							Utils.showTipDialog(
									ActivityStoreMiddle.this.getContext(),
									ActivityStoreMiddle.this
											.getString(R.string.errtips),
									"信息获取错误");
						}
					} else {
						Utils.showTipDialog(
								ActivityStoreMiddle.this.getContext(),
								ActivityStoreMiddle.this
										.getString(R.string.errtips),
								"网络连接错误！");
					}
				} else {
					Utils.showTipDialog(
							ActivityStoreMiddle.this.getContext(),
							ActivityStoreMiddle.this
									.getString(R.string.errtips),
							"网络连接错误！");
				}
			}
		};
		new Thread() {
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				// The result is stored in responseExt, the same field doRechargeInfo uses, and it
				// is read back in run after the post.
				responseExt = i.reqWapRecharge(getContext());
				Utils.println("responseExt=", responseExt == null ? "null"
						: responseExt);
				handler.post(run);
			}
		}.start();
	}
}
