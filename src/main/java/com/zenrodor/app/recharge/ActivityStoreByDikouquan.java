/*
 * Recharges with a voucher number and password. OK validates both as digit strings and then calls
 * getUseDiKouQuan, which sends the request on a worker thread when the user is logged in. The
 * reply is stored in the inherited response field, posted back through a Handler, parsed from XML
 * into an entity and mapped by its return code to a success tip, session-timeout handling or a
 * failure tip. When not logged in, the number and password travel as extras to the login screen
 * with request code 65280, and onActivityResult resubmits them after a successful login.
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
import com.zenrodor.model.xmlparse.DiKouQuanRechargeEntity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.xmlparse.AndroidXmlParser;

public class ActivityStoreByDikouquan extends BasicActivity {

	EditText cardNum;
	EditText cardPw;
	ImageButton ok;
	ImageButton rtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_recharge_dikouquan);
		init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		cardNum = (EditText) findViewById(R.id.account_store_vouchers_id);
		cardPw = (EditText) findViewById(R.id.account_store_vouchers_password);
		ok = (ImageButton) findViewById(R.id.account_store_vouchers_ok_btn);
		rtn = (ImageButton) findViewById(R.id.account_store_vouchers_rtn_btn);
	}

	@Override
	protected void initContent() {
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The action code is appended to the inherited trace buffer before validation, so
				// a tap is recorded even when validation fails.
				tracert.append(",").append("CH07-01");
				if (checkValidate()) {
					// Values are passed untrimmed, just as checkValidate reads them, so a trailing
					// space fails the digit check rather than being stripped.
					getUseDiKouQuan(cardNum.getText().toString(), cardPw.getText().toString());
				}
			}
		});
		rtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 账号位数的验证要求是10-19位
	 * 密码的位数要求是8-19位
	 * 账号和密码要求是纯数字
	 * 
	 * @return 该方法验证失败，说明输入有误，根据提示信息进一步更改。
	 */
	private boolean checkValidate() {
		// Applies the same rules as the card screen but without trimming. The ID must be 10 to 19
		// digits and the password 8 to 19 digits, and the first broken rule shows its tip. For
		// example, a 9-digit ID fails on length, and "12345678a" passes the length check but fails
		// the digit check with Rechargeerr03.
		String passvalue = cardPw.getText().toString();
		String idvalue = cardNum.getText().toString();
		int i;
		if (idvalue.length() < 10 || idvalue.length() > 19) {
			Utils.showTipDialog(this, getString(R.string.checkavailabletitle),
					getString(R.string.Rechargeerr01));
			return false;
		}
		boolean flag = false;
		for (i = 0; i < idvalue.length(); i++) {
			int ch = idvalue.charAt(i);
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
		if (passvalue.length() < 8 || passvalue.length() > 19) {
			Utils.showTipDialog(this, getString(R.string.checkavailabletitle),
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
			Utils.showTipDialog(this, getString(R.string.checkavailabletitle),
					getString(R.string.Rechargeerr03));
			return false;
		}
		return true;
	}

	/**
	 * 用户使用抵扣券充值
	 * 
	 * @param cardnum
	 *            卡号
	 * @param cardpass
	 *            密码
	 */
	public void getUseDiKouQuan(final String cardnum, final String cardpass) {
		if (Utils.isLogin()) {
			final Dialog progressDialog = ProgressDialog.show(getContext(),
					getString(R.string.progress_view_title), "数据加载中...");

			// The Handler is created on the calling thread, so runnable dismisses the dialog and
			// shows tips there rather than on the worker thread.
			final Handler handler = new Handler();

			final Runnable runnable = new Runnable() {
				public void run() {
					progressDialog.dismiss();
					// A null or empty reply is reported as a connection failure without being
					// parsed.
					if (null == response || response.equals("")) {
						Utils.showTipDialog(getContext(), getString(R.string.errtips),
								getString(R.string.connfailed));
					} else {
						DiKouQuanRechargeEntity entity = AndroidXmlParser
								.parseUseDiKouQuanInfoResponse(response);
						// A null entity from the parser is shown as a network error. Otherwise the
						// return code decides: 0 is success, -105, -106 or 20 go to the inherited
						// session-timeout handling, and any other code is a failure.
						if (null != entity) {
							if (entity.getRtnCode() == 0) {
								Utils.showTipDialog(getContext(), getString(R.string.TIP),
										"抵扣券充值成功");
							} else if (entity.getRtnCode() == -105
									|| entity.getRtnCode() == -106
									|| entity.getRtnCode() == 20) {
								doSessionTimeout();
							} else {
								Utils.showTipDialog(getContext(), getString(R.string.errtips),
										"充值失败。");
							}
						} else {
							Utils.showTipDialog(getContext(), getString(R.string.errtips),
									"网络异常");
						}
					}
				}
			};

			new Thread() {
				public void run() {
					/* 执行线程发送请求 */
					response = ((INetEdsh) NetFactory.create("INetEdsh")).reqDiKouQuanRecharge(
							getContext(), cardnum, cardpass);
					Utils.println("response=" + (null == response ? "null" : response));
					handler.post(runnable);
				}
			}.start();
		} else {
			Intent in_login = new Intent(getContext(), ActivityLogin.class);
			Bundle bundle = new Bundle();
			// These keys must match the ones onActivityResult reads, or the resubmitted request
			// loses its number or password.
			bundle.putString("cardnum", cardnum);
			bundle.putString("cardpass", cardpass);
			in_login.putExtras(bundle);
			startActivityForResult(in_login, 65280);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Resubmits only when login returns RESULT_OK for request code 65280.
		if (requestCode == 65280 && resultCode == Activity.RESULT_OK) {
			Utils.println("doSomething=", "running");
			Bundle bundle = data.getExtras();
			getUseDiKouQuan(bundle.getString("cardnum"), bundle.getString("cardpass"));
		}
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

}
