/*
 * Collects a recharge card's type, denomination, ID and password, validates them, and sends a
 * recharge request on a worker thread, showing the outcome in a tip dialog. Tapping OK runs
 * checkValidate, maps the spinner position to a type code, joins ID and password with "|" and
 * passes them to doSomething. When the user is not logged in, doSomething opens the login screen
 * with request code 65280 and the three request values as extras, and onActivityResult replays
 * doSomething with them after a successful login. The worker thread stores the reply in
 * responseTmp and posts a runnable through a Handler, which reads the reply on the thread that
 * created the Handler.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.zenrodor.R;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

import java.util.StringTokenizer;

public class ActivityStoreByCard extends BasicActivity {

	Spinner card_type = null;
	EditText card_denomination = null;
	EditText card_id = null;
	EditText card_pass = null;
	/**
	 * Reply from the recharge request, or null; the worker thread in doSomething writes it before
	 * handler.post, and the posted runnable reads it only after that.
	 */
	String responseTmp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_recharge_card);
		init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		// The spinner's entries come from a resource array, so their order must stay in line with
		// the position-to-code mapping in the OK handler (positions 0, 1, 2).
		card_type = (Spinner) findViewById(R.id.account_store_card_type);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.account_store_card_type_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		card_type.setAdapter(adapter);
		card_denomination = (EditText) findViewById(R.id.account_store_card_denomination);
		card_id = (EditText) findViewById(R.id.account_store_card_id);
		card_pass = (EditText) findViewById(R.id.account_store_card_pass);
	}

	@Override
	public void initContent() {
		((ImageButton) findViewById(R.id.account_store_card_ok_btn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The action code is appended to the inherited trace buffer before validation, so
				// a tap is recorded even when validation fails.
				tracert.append(",").append("CH03-01");
				if (checkValidate()) {
					String type = "";
					// Maps the spinner position to a request type code: 0 gives "02", 1 gives "04"
					// and 2 gives "03"; any other position leaves type as the empty string.
					switch (card_type.getSelectedItemPosition()) {
					case 0:
						type = "02";
						break;
					case 1:
						type = "04";
						break;
					case 2:
						type = "03";
						break;
					}
					StringBuffer sb = new StringBuffer();
					// Card info is the trimmed ID and password joined by a pipe, e.g.
					// "1234567890|12345678", which are the same trimmed values that checkValidate
					// accepted.
					sb.append(card_id.getText().toString().trim()).append("|").append(card_pass.getText().toString().trim());
					// The denomination is read after checkValidate, which rewrites the field in
					// whole-number form, so a typed "1e2" is sent as "100".
					doSomething(ActivityStoreByCard.this, type, sb.toString(),
							card_denomination.getText().toString());
				}
			}
		});
		((ImageButton) findViewById(R.id.account_store_card_rtn_btn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 充值卡的卡面额为10元-500元之间，且必须为整数。
	 * 充值卡的卡ID是长度为10-19位之间的纯数字。
	 * 卡密码是长度为8-19位之间的纯数字。
	 */
	private boolean checkValidate() {
		// Rules are checked in a fixed order and the first failure shows its tip and returns
		// false: ID length, ID digits, password length, password digits, then denomination. Inputs
		// are trimmed first, so surrounding spaces don't count toward any length.
		String cardId = card_id.getText().toString().trim();
		String cardPass = card_pass.getText().toString().trim();
		String cardValue = card_denomination.getText().toString().trim();
		int i;

		if (cardId.length() < 10 || cardId.length() > 19) {
			Utils.showTipDialog(this, getString(R.string.checkavailabletitle),
					getString(R.string.Rechargeerr01));
			return false;
		}
		boolean flag = false;
		for (i = 0; i < cardId.length(); i++) {
			// Characters are compared by code, so only ASCII '0' to '9' pass; a letter, space or
			// sign anywhere in the ID sets flag.
			int ch = cardId.charAt(i);
			if (ch > (int) ('9') || ch < (int) ('0')) {
				flag = true;
				break;
			}
		}
		if (flag) {
			Utils.showTipDialog(this, getString(R.string.checkavailabletitle),
					getString(R.string.Rechargeerr01));
			return false;
		}
		if (cardPass.length() < 8 || cardPass.length() > 19) {
			Utils.showTipDialog(this, getString(R.string.checkavailabletitle),
					getString(R.string.Rechargeerr02));
			return false;
		}
		flag = false;
		for (i = 0; i < cardPass.length(); i++) {
			int ch = cardPass.charAt(i);
			if (ch > (int) ('9') || ch < (int) ('0')) {
				flag = true;
				break;
			}
		}
		if (flag) {
			Utils.showTipDialog(this, getString(R.string.checkavailabletitle),
					getString(R.string.Rechargeerr03));
			return false;
		}
		// The denomination must be 1 to 3 characters, so "1000" is rejected here before any
		// parsing.
		if (cardValue.equals("") || cardValue.length() > 3) {
			Utils.showTipDialog(this, getString(R.string.checkavailabletitle),
					getString(R.string.Rechargeerr04));
			return false;
		} else {
			// A dot after the first character rejects decimals, e.g. "12.5" gives indexOf 2 and
			// shows Rechargeerr05.
			if (cardValue.indexOf(".") > 0) {
				Utils.showTipDialog(this, getString(R.string.checkavailabletitle),
						getString(R.string.Rechargeerr05));
				return false;
			}
			try {
				// Text such as "abc" makes parseDouble throw, and the catch shows Rechargeerr08; 5
				// fails the lower bound and 600 the upper, while 10 and 500 both pass.
				double dCardValue = Double.parseDouble(cardValue);
				if (dCardValue < 10) {
					Utils.showTipDialog(this, getString(R.string.checkavailabletitle),
							getString(R.string.Rechargeerr06));
					return false;
				}
				if (dCardValue > 500) {
					Utils.showTipDialog(this, getString(R.string.checkavailabletitle),
							getString(R.string.Rechargeerr07));
					return false;
				}
				// Writes back the integer form so that the value sent later is normalised, e.g.
				// "050" becomes "50".
				card_denomination.setText(String.valueOf((int) dCardValue));
			} catch (Exception e) {
				Utils.showTipDialog(this, getString(R.string.checkavailabletitle),
						getString(R.string.Rechargeerr08));
				return false;
			}
		}
		return true;
	}

	/**
	 * Sends the recharge when logged in and otherwise defers it through the login screen. The
	 * progress dialog is shown on the calling thread and dismissed as the first step of the posted
	 * runnable, so it closes on every outcome.
	 */
	public void doSomething(Context context, final String type, final String card_info,
			final String card_value) {
		// 进入充值页面后，若用户处于未登录状态，则调用登录界面。
		// 该方法统一管理登录。
		if (Utils.isLogin()) {
			// 显示请求数据的进度条
			final Dialog progressDialog = ProgressDialog.show(context,
					getString(R.string.progress_view_title),
					getString(R.string.progress_view_recharge_message));
			// The Handler is created on the thread that called doSomething, so run executes on
			// that thread's looper and not on the worker thread.
			final Handler handler = new Handler();
			final Runnable run = new Runnable() {
				public void run() {
					// 取消显示请求数据的进度条
					progressDialog.dismiss();
					/* 处理请求结果 responseTmp */
					if (null != responseTmp) {
						StringTokenizer tokenizer = new StringTokenizer(responseTmp,
								UtilsEdsh.getResponseSeprator());
						// Success requires the first token, split by the shared response
						// separator, to be exactly "00". Otherwise a reply that begins with "20"
						// goes to the inherited session-timeout handling, and any other reply
						// shows the failure tip.
						if (tokenizer.hasMoreTokens() && tokenizer.nextToken().equals("00")) {
							Utils.showTipDialogRtn(ActivityStoreByCard.this,
									getString(R.string.tip),
									getString(R.string.Rechargesuccess_info));
						} else if (responseTmp.startsWith("20")) {
							// 对于个别需要重新登录的情况另做处理
							doSessionTimeout();
						}
						// 查询失败
						else {
							Utils.showTipDialog(ActivityStoreByCard.this,
									getString(R.string.tip),
									getString(R.string.Rechargefailed_info));
						}
					}
					// 请求访问失败
					else {
						// A null reply from the request shows the same failure message as a
						// rejected recharge.
						Utils.showTipDialog(getContext(), getString(R.string.tip),
								getString(R.string.Rechargefailed_info));
					}
				}
			};
			new Thread() {
				public void run() {
					/* 执行线程发送请求 */
					responseTmp = ((INetEdsh) NetFactory.create("INetEdsh")).reqRecharge(
							getContext(), type, card_info, card_value);
					Utils.println("responseTmp=", null == responseTmp ? "null" : responseTmp);
					handler.post(run);
				}
			}.start();
		} else {
			Intent in_login = new Intent(context, ActivityLogin.class);
			Bundle bundle = new Bundle();
			// These keys must match the ones onActivityResult reads back; renaming only one side
			// would drop that value when the request is replayed.
			bundle.putString("type", type);
			bundle.putString("card_info", card_info);
			bundle.putString("card_value", card_value);
			in_login.putExtras(bundle);
			startActivityForResult(in_login, 65280);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The original request is replayed only when login returns RESULT_OK for request code
		// 65280; any other result leaves the form as it was.
		if (requestCode == 65280 && resultCode == Activity.RESULT_OK) {
			Utils.println("doSomething=", "running");
			Bundle bundle = data.getExtras();
			doSomething(this, bundle.getString("type"), bundle.getString("card_info"),
					bundle.getString("card_value"));
		}
	}

	/**
	 * getActivity and getContext both return this screen for the inherited code that asks for
	 * them.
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
