/*
 * Lets a signed-in user bind or complete bank details and sends them to the server. Fields that
 * the shared user entity already holds (name, bank address, card number, bank) are pre-filled and
 * locked, and the other fields stay editable. A spinner maps display labels to bank codes through
 * two parallel lists. On submit the form is validated in a fixed order, a background thread sends
 * the request, and a Handler brings the reply back to the UI thread. On success the user entity is
 * updated and the user is shown a tip or sent on to the drawing screen.
 */
package com.zenrodor.app.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.HeadOnlyObject;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.MD5;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.ArrayList;
import java.util.List;

public class ActivityBankInfo extends BasicActivity {

	/**
	 * Parallel lists: bankList holds the labels shown in the spinner and bankNameList the codes at
	 * the same index, so a spinner position picks the code that is submitted and stored.
	 */
	List<String> bankList, bankNameList;

	/**
	 * Spinner position of the selected bank, starting at 0; it is used directly as an index into
	 * bankNameList when submitting.
	 */
	int bankIndx = 0;

	ImageButton ok;

	EditText realName, bankCardNum, bankAddress, phoneNum, drawingpassword;

	/**
	 * Read once when the activity object is built; a non-empty value locks the name field and
	 * makes the request send null instead of a name.
	 */
	String fullname = Utils.getUserEntity().getFullName(), bankName = null;

	Spinner bankSpinner;

	HeadOnlyObject headOnlyObject;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_usercenter_bankinfo);
		init();
	}

	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		realName = (EditText) findViewById(R.id.realname);

		// An already-stored name cannot be edited, though it is still validated on submit.
		if (fullname != null && !fullname.equals("")) {
			realName.setText(fullname);
			realName.setEnabled(false);
			realName.setFocusable(false);
		}

		phoneNum = (EditText) findViewById(R.id.phonenum);
		phoneNum.setText(Utils.getUserEntity().getPhoneNum());

		bankSpinner = (Spinner) findViewById(R.id.bankname);

		bankAddress = (EditText) findViewById(R.id.bankaddress);
		String address = Utils.getUserEntity().getBankProvince();

		// A bound address is locked, but it is still validated and sent again with the request.
		if (address != null && !address.equals("")) {
			bankAddress.setText(address);
			bankAddress.setText(address);
			bankAddress.setEnabled(false);
			bankAddress.setFocusable(false);
		}

		bankCardNum = (EditText) findViewById(R.id.bankcardnum);
		String card = Utils.getUserEntity().getBankCardNum();

		// A bound card number is locked in the same way and is still checked against the 13–19
		// digit rule.
		if (card != null && !card.equals("")) {
			bankCardNum.setText(card);
			bankCardNum.setText(card);
			bankCardNum.setEnabled(false);
			bankCardNum.setFocusable(false);
		}

		drawingpassword = (EditText) findViewById(R.id.drawingpassword);
		ok = (ImageButton) findViewById(R.id.submit);

	}

	protected void initContent() {
		bankList = new ArrayList<String>();
		bankNameList = new ArrayList<String>();

		bankName = Utils.getUserEntity().getBankName();

		// With a bound bank the spinner is disabled, and a recognised code yields one-entry lists,
		// so position 0 (the only one) maps to that code.
		if (bankName != null && !bankName.equals("")) {
			bankSpinner.setEnabled(false);
			if (bankName.equals("gongshang")) {
				bankList.add("工商银行");
				bankNameList.add("gongshang");
			} else if (bankName.equals("nongye")) {
				bankList.add("农业银行");
				bankNameList.add("nongye");
			} else if (bankName.equals("jianshe")) {
				bankList.add("建设银行");
				bankNameList.add("jianshe");
			} else if (bankName.equals("jiaotong")) {
				bankList.add("交通银行");
				bankNameList.add("jiaotong");
			} else if (bankName.equals("beijing")) {
				bankList.add("北京银行");
				bankNameList.add("beijing");
			} else if (bankName.equals("zhaohang")) {
				bankList.add("招商银行");
				bankNameList.add("zhaohang");
			} else {
				// An unrecognised bound code leaves both lists empty; checkValidate then blocks
				// submission.
				Utils.showTipDialogRtn(getActivity(), getString(R.string.tip),
						"您绑定的银行卡已经过期，请联系客服进行修改");
			}
		} else {
			// With no bound bank, index 0 is a placeholder whose code is never accepted, because
			// checkValidate rejects bankIndx 0 in this case.
			bankList = new ArrayList<String>();
			
			bankList.add("请选择银行");
			bankList.add("工商银行");
			bankList.add("农业银行");
			bankList.add("建设银行");
			bankList.add("交通银行");
			bankList.add("北京银行");
			bankList.add("招商银行");
			
			bankNameList = new ArrayList<String>();
			bankNameList.add("noselected");
			bankNameList.add("gongshang");
			bankNameList.add("nongye");
			bankNameList.add("jianshe");
			bankNameList.add("jiaotong");
			bankNameList.add("beijing");
			bankNameList.add("zhaohang");

		}

		// Items are added in bankList order, so spinner positions stay aligned with bankNameList
		// indices.
		MyAdapter adapter = new MyAdapter(getContext(),
				android.R.layout.simple_dropdown_item_1line);
		for (int i = 0; i < bankList.size(); i++) {
			adapter.add(bankList.get(i));
		}
		bankSpinner.setAdapter(adapter);
		bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// arg2 is the selected position.
				bankIndx = arg2;
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The trace code is appended on every tap, even when validation then fails.
				tracert.append(",").append("IN02-01");
				if (checkValidate(true)) {
					doSubmit();
				}
			}
		});
	}

	protected Activity getActivity() {
		return this;
	}

	protected Context getContext() {
		return this;
	}

	/**
	 * Checks run in order: name present and Chinese, bank list non-empty, bank chosen, address,
	 * card, password. The first failure returns false, with a tip if showTips is set.
	 */
	public boolean checkValidate(boolean showTips) {
		String realName2 = realName.getText().toString();
		if (realName2.length() <= 0) {
			if (showTips) {
				UtilsEdsh.showTipDialog(getContext(), "提示", "请输入中文姓名！");
			}
			return false;
		}
		if (!UtilsEdsh.isChinese(realName2)) {
			if (showTips) {
				UtilsEdsh.showTipDialog(getContext(), "提示", "请输入正确的中文姓名！");
			}
			return false;
		}
		
		// A bound bank code that is not recognised leaves no bank to submit.
		if (bankNameList.isEmpty()) {
			if (showTips) {
				UtilsEdsh.showTipDialog(getContext(), "提示", "您绑定的银行卡已经过期，请联系客服进行修改");
			}
			return false;
		}

		// Index 0 is only a problem when no bank is bound; with a bound bank, index 0 is the bound
		// entry and passes.
		if((bankName==null||bankName.equals("")) && bankIndx==0){
			if (showTips) {
				UtilsEdsh.showTipDialog(getContext(), "提示", "请选择银行！");
			}
			return false;
		}

		String addressString = bankAddress.getText().toString();
		// For example, a one-character Chinese address fails the length check, and any non-Chinese
		// address fails whatever its length.
		if (!UtilsEdsh.isChinese(addressString) || addressString.length() < 2) {
			if (showTips) {
				UtilsEdsh.showTipDialog(getContext(), "提示", "请输入两个以上汉字的银行地址！");
			}
			return false;
		}
		String str = bankCardNum.getText().toString();
		// The whole string must be digits: a 16-digit number passes, while 12 digits, spaces or
		// dashes fail.
		if (!str.matches("^[0-9]{13,19}$")) {
			if (showTips) {
				UtilsEdsh.showTipDialog(getContext(), "提示", "请输入13-19位数字的银行卡号！");
			}
			return false;
		}

		String pas = drawingpassword.getText().toString();

		// matches() must cover the whole string, so "abc123" passes, while "abc12" (too short) and
		// "abc-123" (dash) fail.
		if (!pas.matches("^[a-zA-Z0-9]{6,15}")) {
			if (showTips) {
				UtilsEdsh.showTipDialog(getContext(), "提示", "请输入6-15位字母和数字组成的提款密码！");
			}
			return false;
		}
		return true;
	}

	/**
	 * 提交银行信息，显示处理过程并返回结果
	 */
	public void doSubmit() {
		// The dialog stays up until the posted Runnable dismisses it.
		final Dialog progressDialog = ProgressDialog.show(getContext(),
				getString(R.string.progress_view_title), "用户操作进行中...");

		// Created on the calling UI thread (the button click), so the posted Runnable runs there
		// and can touch views.
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			public void run() {
				progressDialog.dismiss();
				Utils.println("response="
						+ (response == null ? "null" : response));
				// A null or empty response is treated as a connection error.
				if (response == null || response.equals("")) {
					UtilsEdsh.showTipDialog(getContext(),
							getString(R.string.errtips),
							getString(R.string.net_connect_error));
				} else {
					headOnlyObject = AndroidXmlParser
							.parseHeadOnlyResponse(response);
					Utils.println(String.valueOf(headOnlyObject));
					if (headOnlyObject != null) {
						// Return code 0 copies the submitted form into the user entity. Both city
						// and province get the address text, and the password is stored only as
						// its MD5 hash.
						if (headOnlyObject.getRtnCode() == 0) {
							// 修改成功，更新开户表单
							Utils.getUserEntity().setFullName(
									realName.getText().toString());
							Utils.getUserEntity()
									.setBankName(bankNameList.get(bankIndx));
							Utils.getUserEntity().setBankCity(
									bankAddress.getText().toString());
							Utils.getUserEntity().setBankProvince(
									bankAddress.getText().toString());
							Utils.getUserEntity().setBankCardNum(
									bankCardNum.getText().toString());
							Utils.getUserEntity().setSafePass(
									MD5.toMD5(drawingpassword.getText()
											.toString()));
							
							realName.setEnabled(false);
							realName.setFocusable(false);

							// When the screen was opened with isDrawing set, the success tip
							// carries an Intent to ActivityDrawing.
							if (bundle.getBoolean("isDrawing")) {
								in = new Intent(getContext(),
										ActivityDrawing.class);
								UtilsEdsh.showTipDialogGo(getContext(),
										getString(R.string.tip), "用户操作成功", in);
							} else {
								UtilsEdsh.showTipDialog(getContext(),
										getString(R.string.tip), "用户操作成功");
							}

						} else if (headOnlyObject.getRtnCode() == -105
								|| headOnlyObject.getRtnCode() == -106) {
							// Return codes -105 and -106 are handled as an expired session.
							doSessionTimeout();
						} else {
							UtilsEdsh.showTipDialog(getContext(),
									getString(R.string.errtips), "修改失败");
						}
					} else {
						UtilsEdsh.showTipDialog(getContext(),
								getString(R.string.errtips), "修改失败");
					}
				}
			}
		};
		// Runs the network call off the UI thread, stores the reply in the inherited response
		// field, then posts run so the reply is handled on the UI thread.
		Thread thread = new Thread() {
			public void run() {
				INetEdsh checkPhone = (INetEdsh) NetFactory
						.create("INetEdsh");
				// A locked name is not resent: null is passed in its place.
				if (fullname != null && !fullname.equals("")) {
					// 姓名不修改
					response = checkPhone.reqZenrodorModifyBankInfo(getContext(),
							null, bankNameList.get(bankIndx), bankCardNum
									.getText().toString(), bankAddress.getText()
									.toString(), drawingpassword.getText()
									.toString());

				} else {
					// 姓名也进行修改
					response = checkPhone.reqZenrodorModifyBankInfo(getContext(),
							realName.getText().toString(), bankNameList
									.get(bankIndx), bankCardNum.getText()
									.toString(), bankAddress.getText()
									.toString(), drawingpassword.getText()
									.toString());

				}

				handler.post(run);
			}
		};
		thread.start();
	}

	/**
	 * Shows both the closed spinner and its drop-down rows as 13-size black text.
	 */
	class MyAdapter extends ArrayAdapter<String> {

		public MyAdapter(Context context, int srcRes) {
			super(context, srcRes);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) super.getView(position, convertView, parent);
			tv.setTextSize(13);
			tv.setTextColor(Color.BLACK);
			return tv;
		}

		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			TextView tv = (TextView) super.getView(position, convertView, parent);
			tv.setTextSize(13);
			tv.setTextColor(Color.BLACK);
			return tv;
		}

	}
}
