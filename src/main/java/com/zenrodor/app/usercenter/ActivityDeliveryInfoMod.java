/*
 * Edits an existing delivery address: it reads a DeliveryItem passed in the launching bundle,
 * fills four text fields from it, checks them when the user confirms, and sends the update on a
 * background thread. init() is called from onCreate and drives initVariable, which finds the
 * views, and initContent, which uses them. The worker thread stores the server reply in the shared
 * response field and posts a Runnable back through a Handler. That Runnable dismisses the progress
 * dialog and maps the return code to success, session timeout or failure.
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
import com.zenrodor.model.xmlparse.HeadOnlyObject;
import com.zenrodor.model.xmlparse.itom.DeliveryItem;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

public class ActivityDeliveryInfoMod extends BasicActivity {
	private ImageButton ok;
	private ImageButton rtn;
	private EditText phone;
	private EditText code;
	private EditText address;
	private EditText people;
	
	/**
	 * Item being edited. It is null when the bundle has no "deliveryinfo" entry; then an error tip
	 * is shown and the fields stay empty.
	 */
	DeliveryItem _item = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zenrodor_v3_usercenter_deliveryinfo_add);
		init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		ok = (ImageButton) findViewById(R.id.zenrodor_mailing_add_addImageButton);
		rtn = (ImageButton) findViewById(R.id.zenrodor_mailing_add_rtnImageButton);
		people = (EditText) findViewById(R.id.zenrodor_mailing_add_peopleEditText02);
		phone = (EditText) findViewById(R.id.zenrodor_mailing_add_phoneNumEditText02);
		address = (EditText) findViewById(R.id.zenrodor_mailing_add_adressEditText02);
		code = (EditText) findViewById(R.id.zenrodor_mailing_add_postalCodeEditText02);
	}

	@Override
	protected void initContent() {
		_item = (DeliveryItem)bundle.getSerializable("deliveryinfo");
		if(_item==null){
			UtilsEdsh.showTipDialogRtn(getActivity(), this
					.getString(R.string.errtips), "初始化信息错误");  
		}else{
			people.setText(_item.getDeliveryPeople());
			phone.setText(_item.getDeliveryPhone());
			address.setText(_item.getDeliveryAdress());
			code.setText(_item.getDeliveryZipcode());
		}
		
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Appends a click trace code to the shared tracert buffer before acting.
				tracert.append(",").append("IN05P01-01");
				if (ActivityDeliveryInfoMod.this.checkValidate(true)) {
					// Sends the id of the loaded item, while the new values are read from the text
					// fields when the request is built.
					updateDeliveryInfo(_item.getDeliveryId());
				}
			}
		});

		rtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("IN05P01-02");
				ActivityDeliveryInfoMod.this.finish();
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

	@Override
	public boolean checkValidate(boolean isShowTips) {
		final String name = people.getText().toString();
		// Checks run in order and stop at the first failure, so each attempt shows at most one
		// tip. Passing false runs the same checks silently.
		if (!UtilsEdsh.isChinese(name)) {
			if (isShowTips) {
				UtilsEdsh.showTipDialog(getContext(), "提示", "请输入正确的中文姓名！");
			}
			return false;
		}else if(name.length()>12){
			if (isShowTips) {
				UtilsEdsh.showTipDialog(getContext(), "提示", "中文姓名 不能超过12个字！");
			}
			return false;
		}
		
		final String _phone = phone.getText().toString();
		// matches() needs the whole string to fit. "13812345678" passes, and "013812345678" also
		// passes through the optional leading 0, while "14812345678" or a 10-digit number fails.
		if (!_phone.matches("^0{0,1}(13[0-9]|15[0-9]|18[0-9])[0-9]{8}")) {
			if (isShowTips) {
				UtilsEdsh.showTipDialog(getContext(), "提示", "请输入正确的手机号码！");
			}
			return false;
		}
		final String _address = address.getText().toString();
		if (!UtilsEdsh.isChineseAddress(_address)) {
			if (isShowTips) {
				UtilsEdsh.showTipDialog(getContext(), "提示", "请输入正确的地址！");
			}
			return false;
		}
		final String _code = code.getText().toString();
		// Exactly six digits: "100080" passes and "10008" fails.
		if (!_code.matches("^[0-9]{6}$")) {
			if (isShowTips) {
				UtilsEdsh.showTipDialog(getContext(), "提示", "请输入正确的邮编！");
			}
			return false;
		}
		return true;
	}

	public void updateDeliveryInfo(final String mailId) {
		final Dialog progressDialog = ProgressDialog.show(getContext(),
				getString(R.string.progress_view_title), "正在修改...");
		// Created on the thread that calls this method, which is the UI thread when called from
		// the click listener, so the posted Runnable can dismiss the dialog and show tips.
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {
			public void run() {
				progressDialog.dismiss();
				Utils
						.println("response="
								+ (ActivityDeliveryInfoMod.this.response == null ? "null"
										: ActivityDeliveryInfoMod.this.response));
				if (ActivityDeliveryInfoMod.this.response != null
						&& !ActivityDeliveryInfoMod.this.response.equals("")) {
					HeadOnlyObject headonlyobject = AndroidXmlParser
							.parseHeadOnlyResponse(response);
					if (headonlyobject != null) {
						// Return code 0 means success, and -105 or -106 is handled as an expired
						// session. Any other code, a reply that does not parse, or an empty or
						// null reply each lead to a tip.
						if (headonlyobject.getRtnCode() == 0) {
							UtilsEdsh
									.showSetResultDialog(
											getActivity(),
											getContext(),
											getString(R.string.tip),
											"修改成功", -1,
											getIntent());

						} else if (headonlyobject.getRtnCode() == -105
								|| headonlyobject.getRtnCode() == -106) {
							ActivityDeliveryInfoMod.this.doSessionTimeout();
						} else {
							UtilsEdsh.showTipDialog(getContext(),
									getString(R.string.errtips), "修改失败");
						}
					} else {
						UtilsEdsh.showTipDialog(getContext(),
								getString(R.string.errtips), "修改失败");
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

				
				// Field text is read on the worker thread. The reply is written to response before
				// the post, so the Runnable reads this reply.
				response = net.reqDeliveryInfoUpdate(getContext(), mailId,people.getText().toString(), address
						.getText().toString(), code.getText().toString(), phone
						.getText().toString());
				handler.post(runnable);
			}
		}.start();
	}
}
