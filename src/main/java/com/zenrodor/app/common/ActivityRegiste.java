/*
 * Registration screen with two flows: a quick one that registers with a mobile number alone, and a
 * traditional one that takes a number, a password, its confirmation and an agreement checkbox.
 * initVariable binds the views. initContent reads the device's phone number and the
 * UtilsEdsh.isMmsok flag to decide which layout section shows, then sets the button listeners.
 * Each submit validates input and shows a progress dialog. A new thread runs the network request
 * and stores the reply in the inherited response field, then posts a Runnable through a Handler
 * made on the UI thread, which parses the reply and shows the result dialog.
 */
package com.zenrodor.app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.RegisteLoginCompleteuserResponseObject;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

public class ActivityRegiste extends BasicActivity {
	int index;
	private EditText			username_et						= null;
	private EditText			password_et						= null;
	private EditText			passwordagain_et				= null;
	private CheckBox			agree_cb						= null;
	private ImageButton			ok								= null;

	private EditText			username_et_quick				= null;
	private ImageButton			ok_quick						= null;
	LinearLayout tradition_LL;
	LinearLayout quickly_LL;
	TextView phone_tv;

	String phonenumber;
	/**
	 * True only when the device returned a non-empty number; it picks the last argument of the
	 * quick request (1 or 0) and which success text is shown.
	 */
	boolean canGetPhoneNumber=false;
	private ImageButton			againSendPw						= null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Appends this page's code to the inherited tracert trail; each listener below appends its
		// own sub-code the same way.
		tracert.append(",").append("HM02P01");
		setContentView(R.layout.zenrodor_v3_register);
		init();
		
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		username_et_quick = (EditText) findViewById(R.id.reg_username_quick);
		phone_tv=(TextView) findViewById(R.id.reg_username_tv);
		ok_quick = (ImageButton) findViewById(R.id.reg_ok_btn_quick);
		againSendPw=(ImageButton) findViewById(R.id.againsend);
		username_et = (EditText) findViewById(R.id.reg_username);
		// Numeric input only, matching checkAvailable, which accepts only an 11-character mobile
		// number.
		username_et.setInputType(InputType.TYPE_CLASS_NUMBER);
		password_et = (EditText) findViewById(R.id.reg_password);
		passwordagain_et = (EditText) findViewById(R.id.reg_passwordagain);
		agree_cb = (CheckBox) findViewById(R.id.reg_agree);
		ok = (ImageButton) findViewById(R.id.reg_ok_btn);
		tradition_LL=(LinearLayout) findViewById(R.id.traditionLinearlayout);
		quickly_LL=(LinearLayout) findViewById(R.id.quicklyLinearlayout);
	}

	@Override
	protected void initContent() {
			// With a known number, it is shown read-only in phone_tv and also copied into the
			// hidden username_et_quick, because the quick flow reads the number from that field.
			// Without one, the editable quick field shows when isMmsok is true; otherwise the
			// quick section is hidden instead. The traditional section is visible only when
			// isMmsok is false and no number is known.
			phonenumber= UtilsEdsh.getMobilePhoneNumber(getContext());
			if(UtilsEdsh.isMmsok){
				if((phonenumber!=null)&&(!phonenumber.equals(""))){
					canGetPhoneNumber=true;
					phone_tv.setText(phonenumber);
					username_et_quick.setText(phonenumber);
					phone_tv.setVisibility(View.VISIBLE);
					username_et_quick.setVisibility(View.GONE);
				}else{
					canGetPhoneNumber=false;
					username_et_quick.setVisibility(View.VISIBLE);
					phone_tv.setVisibility(View.GONE);
				}
				tradition_LL.setVisibility(View.GONE);
			}else if(!UtilsEdsh.isMmsok){
				if((phonenumber!=null)&&(!phonenumber.equals(""))){
					canGetPhoneNumber=true;
					phone_tv.setText(phonenumber);
					username_et_quick.setText(phonenumber);
					phone_tv.setVisibility(View.VISIBLE);
					username_et_quick.setVisibility(View.GONE);
					tradition_LL.setVisibility(View.GONE);
				}else{
					canGetPhoneNumber=false;
					quickly_LL.setVisibility(View.GONE);
					tradition_LL.setVisibility(View.VISIBLE);
				}
			}
		againSendPw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM02P01-02");
				in = new Intent(getContext(), ActivityRegisteAgainSendPw.class);
				startActivity(in);
				
			}
		});
		
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM02P01-03");
				// The typed values go into the shared user entity before validation, because
				// reqZenrodorRegister sends that entity rather than reading the fields.
				Utils.getUserEntity().setUserName(username_et.getText().toString());
				Utils.getUserEntity().setPassword(password_et.getText().toString());
				if (checkAvailable()) {
					// 初始化和显示进度条
					final Dialog progressDialog = ProgressDialog.show(
							getContext(),
							ActivityRegiste.this.getString(R.string.progress_view_title),
							ActivityRegiste.this.getString(R.string.progress_view_registe_message));
					// Created here on the UI thread so that the worker's post runs showDialog on
					// this thread, where dialogs and views may be touched.
					final Handler handler = new Handler();
					final Runnable showDialog = new Runnable() {
						@Override
						public void run() {
							// 取消进度条
							progressDialog.dismiss();
							Utils.println("response="
									+ (response == null ? "null" : response));
							// A null or empty reply counts as a network failure; a reply the
							// parser cannot turn into an object gives the XML format error
							// instead.
							if (response != null && !response.equals("")) {
								RegisteLoginCompleteuserResponseObject regObject = 
									AndroidXmlParser.
									parseRegisteLoginCompleteuserResponse(response);
								if (regObject != null) {
									// On code 0 the old user entity is cleared with
									// logOutUserEntity, the login flag is set, and the entity is
									// refilled from the fields and the reply. Codes 2 and 3 also
									// pass true, so their dialogs close the screen like success
									// does. Code 1 and any other code keep the screen open.
									if (regObject.getRtnCode() == 0) {
										Utils.logOutUserEntity();
										Utils.setIsLogin(true);
										Utils.getUserEntity().setUserName(username_et.getText().toString());
										Utils.getUserEntity().setPassword(password_et.getText().toString());
										Utils.getUserEntity().setUserType(regObject.getUserType());
										Utils.getUserEntity().setUid(regObject.getUid());
										Utils.getUserEntity().setAvailableBalance(regObject.getAccount());
										Utils.getUserEntity().setDikouquan(regObject.getDikouquan());
										Utils.getUserEntity().setPoints(regObject.getScore());
										Utils.getUserEntity().setMsgTotal(regObject.getMsgTotal());
										showRegisterTipDialog(getString(R.string.tip), getString(R.string.registersuccessful), true);
									}else if(regObject.getRtnCode() == 1){
										showRegisterTipDialog(getString(R.string.tip), getString(R.string.registerfailed1), false);
									}else if(regObject.getRtnCode() == 2){
										showRegisterTipDialog(getString(R.string.tip), getString(R.string.registerfailed2), true);
									}else if(regObject.getRtnCode() == 3){
										showRegisterTipDialog(getString(R.string.tip), getString(R.string.registerfailed3), true);
									} else {
										showRegisterTipDialog(getString(R.string.errtips), getString(R.string.net_connect_error), false);
									}
								} else {
									showRegisterTipDialog(getString(R.string.errtips), getString(R.string.xml_format_error), false);
								}
							} else {
								showRegisterTipDialog(getString(R.string.errtips), getString(R.string.net_connect_error), false);
							}
						}
					};
					// 发送注册请求线程
					new Thread() {
						public void run() {
								INetEdsh netEdsh = (INetEdsh) NetFactory.create("INetEdsh");
								// This runs off the UI thread; handler.post must follow this
								// assignment because showDialog reads response.
								response = netEdsh.reqZenrodorRegister(
										getContext(), 
										Utils.getUserEntity());
							// 执行UI更新操作
							handler.post(showDialog);
						};
					}.start();
				}
			}
		});

		ok_quick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM02P01-01");
				Utils.getUserEntity().setUserName(username_et_quick.getText().toString());
				// The quick flow checks only the number format; it has no password or agreement
				// step.
				if (checkAvailable4EmailReg()) {
					// 初始化和显示进度条
					final Dialog progressDialog = ProgressDialog.show(
							getContext(),
							ActivityRegiste.this.getString(R.string.progress_view_title),
							ActivityRegiste.this.getString(R.string.progress_view_registe_message));
					final Handler handler = new Handler();
					final Runnable showDialog = new Runnable() {
						@Override
						public void run() {
							// 取消进度条
							progressDialog.dismiss();
							System.out.println("response="
									+ (response == null ? "null" : response));
							if (response != null && !response.equals("")) {
								RegisteLoginCompleteuserResponseObject regObject = 
									AndroidXmlParser.
									parseRegisteLoginCompleteuserResponse(response);
								if (regObject != null) {
									if (regObject.getRtnCode() == 0) {
										// On success the text depends on canGetPhoneNumber: with a
										// device number it says the default password is the
										// number's last six digits; otherwise it says the password
										// will arrive by SMS.
										Utils.logOutUserEntity();
										Utils.setIsLogin(true);
										Utils.getUserEntity().setUserName(username_et_quick.getText().toString());
										Utils.getUserEntity().setUserType(regObject.getUserType());
										Utils.getUserEntity().setUid(regObject.getUid());
										Utils.getUserEntity().setAvailableBalance(regObject.getAccount());
										Utils.getUserEntity().setDikouquan(regObject.getDikouquan());
										Utils.getUserEntity().setPoints(regObject.getScore());
										if(canGetPhoneNumber){
											showRegisterTipDialog(getString(R.string.tip), "注册成功。您的缺省密码是注册手机号码的后6位，为了您账户的安全，请及时到个人中心->个人资料中更改密码。", true);
										}else{
											showRegisterTipDialog(getString(R.string.tip), "注册成功。您的缺省密码将会通过短信发送到您的注册手机号码上。如没有收到短信，请在注册页面选择“重新发送密码”。为了您账户的安全，获取密码后请及时到个人中心->个人资料中更改密码。", true);
										}
									} else {
										// Any nonzero code is reported as a plain failure and
										// leaves the screen open.
										showRegisterTipDialog(getString(R.string.errtips), "注册失败", false);
									}
								} else {
									showRegisterTipDialog(getString(R.string.errtips), getString(R.string.xml_format_error), false);
								}
							} else {
								showRegisterTipDialog(getString(R.string.errtips), getString(R.string.net_connect_error), false);
							}
						}
					};
					// 发送注册请求线程
					new Thread() {
						public void run() {
								INetEdsh netEdsh = (INetEdsh) NetFactory.create("INetEdsh");
								// The typed or device number is passed as both the second and
								// third argument; only the last argument differs, 1 when the
								// number came from the device and 0 otherwise.
								if(canGetPhoneNumber){
									response= netEdsh.reqZenrodorRegisterEmail(
											getContext(), 
											username_et_quick.getText().toString(),
											username_et_quick.getText().toString(),
											1);
								}else{
									response= netEdsh.reqZenrodorRegisterEmail(
											getContext(), 
											username_et_quick.getText().toString(),
											username_et_quick.getText().toString(),
											0);
								}
							// 执行UI更新操作
							handler.post(showDialog);
						};
					}.start();
				}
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

	/**
	 * Empties only the three traditional-flow fields; the quick field is left as it is.
	 */
	public void clear() {
		username_et.setText("");
		password_et.setText("");
		passwordagain_et.setText("");
	}

	/**
	 * The successful flag decides what the OK button does. True returns RESULT_OK with the
	 * starting intent and finishes the activity; false only dismisses the dialog so the user can
	 * edit the input and retry.
	 */
	private void showRegisterTipDialog(String title, String message, final boolean successful) {
		AlertDialog.Builder myBuilder = new AlertDialog.Builder(getContext());
		myBuilder.setTitle(title);
		myBuilder.setMessage(message);

		myBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(successful) {
							ActivityRegiste.this.setResult(RESULT_OK, getIntent());
							ActivityRegiste.this.finish();
						}else{
							dialog.dismiss();
						}
					}
		
				});
		myBuilder.show();
	}

	/**
	 * Checks run in order and stop at the first failure, each with its own tip. The number must be
	 * exactly 11 characters and start with 13, 15 or 18 ("13912345678" passes, "12912345678"
	 * fails). The password must equal its confirmation, be 6 to 15 characters, and hold only
	 * letters and digits. The agreement box must be ticked.
	 */
	private boolean checkAvailable() {// 验证注册信息格式是否正确
		if (username_et != null && username_et.getText() != null
				&& (username_et.getText().length() != 11
						|| !(username_et.getText().toString().startsWith("13")
								|| username_et.getText().toString().startsWith("15")
								|| username_et.getText().toString().startsWith("18")))) {
			UtilsEdsh.showTipDialog(this, getString(R.string.tip), getString(R.string.telerr));
			return false;
		} else if (password_et.getText().toString().compareTo(passwordagain_et.getText().toString()) != 0) {
			UtilsEdsh.showTipDialog(this, getString(R.string.tip), getString(R.string.passerr01));
			return false;
		} else {
			if (password_et != null && password_et.getText() != null) {
				String reg_password = password_et.getText().toString();

				if (reg_password.length() < 6 || reg_password.length() > 15) {
					UtilsEdsh.showTipDialog(this, getString(R.string.tip), getString(R.string.passerr02));
					return false;
				}
				// 输入的密码必须符合由数字和字符组成
				boolean flag = false;
				// flag is set by any character outside the ASCII ranges 48–57 (digits), 97–122
				// (lowercase) and 65–90 (uppercase); for "abc_123" the scan stops at '_'.
				for (int i = 0; i < reg_password.length(); i++) {
					int ch = reg_password.charAt(i);
					if ((ch > 57 || ch < 48)
							&& (ch > 122 || ch < 97)
							&& (ch > 90 || ch < 65)) {
						flag = true;
						break;
					}
				}
				if (flag) {
					UtilsEdsh.showTipDialog(this, getString(R.string.tip), getString(R.string.passerr03));
					return false;
				}
			}
			if (!agree_cb.isChecked()) {
				UtilsEdsh.showTipDialog(this, getString(R.string.tip), getString(R.string.agreeerr));
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The same 11-character, 13/15/18 prefix rule as checkAvailable, applied to the quick field.
	 */
	private boolean checkAvailable4EmailReg() {// 验证注册信息格式是否正确
		if (username_et_quick != null && username_et_quick.getText() != null
				&& (username_et_quick.getText().length() != 11
						|| !(username_et_quick.getText().toString().startsWith("13")
								|| username_et_quick.getText().toString().startsWith("15")
								|| username_et_quick.getText().toString().startsWith("18")))) {
			UtilsEdsh.showTipDialog(this, getString(R.string.tip), getString(R.string.telerr));
			return false;
		}
		return true;
	}
}
