/*
 * Submits a withdrawal request. The user enters an amount and a withdrawal password, checkValidate
 * screens both, and apply sends them on a worker thread, then handles the reply on the UI thread
 * through a Handler. On return code 0 the cached user entity's available balance is reduced by the
 * entered amount. A code of -105 or -106 triggers session-timeout handling, and any other result
 * shows a failure tip.
 */
package com.zenrodor.app.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.BaseUserEntity;
import com.zenrodor.model.xmlparse.HeadOnlyObject;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

public class ActivityDrawing extends BasicActivity {
	private ImageButton ok;
	/**
	 * Holds the most recently parsed reply header and is reassigned each time a reply arrives.
	 */
	HeadOnlyObject headOnlyObject;
	private EditText moneyNumET;
	private EditText passwordET;
	BaseUserEntity baseUserEntity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zenrodor_v3_usercenter_drawing);
		this.init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		this.moneyNumET = (EditText) findViewById(R.id.inPutMoneyEditText);
		this.passwordET = (EditText) findViewById(R.id.inPutPassEditText);
		this.ok = (ImageButton) findViewById(R.id.submit);
	}

	@Override
	protected void initContent() {
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Records the trace code "TX01" in the shared tracert buffer on every tap, whether
				// or not the input is valid.
				tracert.append(",").append("TX01");
				if (ActivityDrawing.this.checkValidate(true)) {
					// 提交提款申请
					ActivityDrawing.this.apply();
				}
			}
		});
	}

	@Override
	public boolean checkValidate(boolean isShowTips) {
		// The whole string must be three or more digits with no leading zero. "100" and "2500"
		// pass, while "99", "0100" and "150.5" fail.
		if (!moneyNumET.getText().toString().matches("^[1-9]{1}[0-9]{2,}$")) {
			if (isShowTips) {
				UtilsEdsh.showTipDialog(getContext(), "提示", "请输入至少100元的整数！");
			}
			return false;
		} else if (!passwordET.getText().toString().matches(
				"^[a-zA-Z0-9]{6,15}")) {
			if (isShowTips) {
				UtilsEdsh.showTipDialog(getContext(), "提示", "请输入6-15位字母和数字组成的提款密码！");
			}
			return false;
		}
		return true;
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

	public void apply() {
		final Dialog progressDialog = ProgressDialog.show(getContext(),
				getString(R.string.progress_view_title), "正在进行提款操作...");
		// Bound to the thread that calls apply, which is the UI thread when called from the click
		// listener, so the Runnable can dismiss the dialog and show tips.
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {

			public void run() {
				progressDialog.dismiss();
				Utils.println("response="+ (response == null ? "null" : response));
				if (response != null && !response.equals("")) {
					headOnlyObject = AndroidXmlParser.parseHeadOnlyResponse(response);
					if (headOnlyObject != null) {
						if (headOnlyObject.getRtnCode() == 0) {
							// Deducts the amount locally without fetching the account again. For
							// example, a balance of 500 with 100 entered leaves 400. The amount is
							// read from the field again when the reply arrives.
							Utils.getUserEntity().setAvailableBalance(
									Utils.getUserEntity().getAvailableBalance()
											- Double.parseDouble(moneyNumET.getText().toString()));
							UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "提款成功");
						} else if(headOnlyObject.getRtnCode() == -105|| headOnlyObject.getRtnCode() == -106) {
							doSessionTimeout();
						}else {
							UtilsEdsh.showTipDialog(getContext(),
									getString(R.string.errtips), "提款失败");
						}
					} else {
						UtilsEdsh.showTipDialog(getContext(),
								getString(R.string.errtips), "提款失败");
					}
				} else {
					UtilsEdsh.showTipDialog(getContext(),
							getString(R.string.errtips),
							getString(R.string.net_connect_error));
				}
			}
		};
		new Thread() {
			public void run() {
				INetEdsh net = (INetEdsh) NetFactory.create("INetEdsh");
				// Runs off the UI thread. Storing response before posting means the Runnable reads
				// this reply.
				response = net.reqApplyDrawing(getContext(),moneyNumET.getText().toString(),passwordET.getText().toString());
				handler.post(runnable);
			}
		}.start();

	}
}
