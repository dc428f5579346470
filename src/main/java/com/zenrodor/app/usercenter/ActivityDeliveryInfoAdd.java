/*
 * Adds a delivery address (name, phone, address and postal code) for the user. The add button runs
 * checkValidate and then addMailingInfo, which sends the fields from a worker thread and keeps the
 * reply in the inherited response field. It then posts a Runnable to a UI-thread Handler, which
 * parses the reply with AndroidXmlParser. On success the screen returns RESULT_OK to its caller.
 * When the inherited bundle's "index" equals TASKCENTERTODELIVERYINFO, it first calls
 * getTasksStatus and returns the task status in the result intent instead. Return codes -105 and
 * -106 end the session in both request paths.
 */
package com.zenrodor.app.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.DeliveryInfoEntity;
import com.zenrodor.model.xmlparse.HeadOnlyObject;
import com.zenrodor.model.xmlparse.TaskNewHandTasksStatusEntity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

public class ActivityDeliveryInfoAdd extends BasicActivity {
	private EditText people;
	private EditText phone;
	private EditText address;
	private EditText code;
	private ImageButton add;
	private ImageButton rtn;
	DeliveryInfoEntity mailingInfoEntity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_usercenter_deliveryinfo_add);
		init();
	}

	protected void initVariable() {
		// 全局菜单变量初始化
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		add = (ImageButton) findViewById(R.id.zenrodor_mailing_add_addImageButton);
		rtn = (ImageButton) findViewById(R.id.zenrodor_mailing_add_rtnImageButton);
		people = (EditText) findViewById(R.id.zenrodor_mailing_add_peopleEditText02);
		phone = (EditText) findViewById(R.id.zenrodor_mailing_add_phoneNumEditText02);
		address = (EditText) findViewById(R.id.zenrodor_mailing_add_adressEditText02);
		code = (EditText) findViewById(R.id.zenrodor_mailing_add_postalCodeEditText02);
	}

	/**
	 * Stores the launching intent in the inherited in field; getTasksStatus later attaches the
	 * task status to it and hands it back through setResult.
	 */
	protected void initContent() {
		in = getIntent();
		// 添加操作
		add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The action code is recorded before validation, so rejected attempts are also
				// traced.
				tracert.append(",").append("IN05P03-01");
				if (!checkValidate(true)) {
					return;
				}

				addMailingInfo();
			}
		});
		// 返回操作
		rtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("IN05P03-02");
				finish();
			}
		});

	}

	public void addMailingInfo() {
		// The dialog is final because the posted Runnable dismisses it, on the UI thread, before
		// looking at the reply.
		final Dialog dlg = ProgressDialog.show(getContext(),
				getString(R.string.progress_view_title), "正在添加...");
		Handler handler = new Handler();
		final Runnable showDialog = new Runnable() {

			@Override
			public void run() {
				dlg.dismiss();
				Utils.println("response="
						+ (response == null ? "null" : response));
				// A null or empty reply means no usable answer came back, so a network-error tip
				// is shown and handling stops here.
				if (response == null || response.equals("")) {
					UtilsEdsh.showTipDialog(getContext(),
							getString(R.string.errtips), getString(R.string.net_connect_error));
					return;
				}
				HeadOnlyObject addrEntity = AndroidXmlParser
						.parseHeadOnlyResponse(response);
				// Success needs a parsed header with return code 0. Codes -105 and -106 mean the
				// session has expired, and any other code or an unparseable reply is reported as a
				// failed add.
				if (addrEntity == null || !(addrEntity.getRtnCode() == 0)) {
					if (addrEntity != null && (addrEntity.getRtnCode() == -105
							|| addrEntity.getRtnCode() == -106)) {
						doSessionTimeout();
					} else {
						UtilsEdsh.showTipDialog(getContext(),
								getString(R.string.errtips), "添加失败");
					}
					return;
				}else {
					// In the task-center flow, the OK button of this alert calls getTasksStatus
					// instead of returning straight away.
					if(bundle.getInt("index") == TASKCENTERTODELIVERYINFO){
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
						AlertDialog dialog = builder.create();
						dialog.setTitle(getString(R.string.tip));
						dialog.setMessage("添加成功");
						dialog.setButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								getTasksStatus();
							}
						});
						dialog.show();
					}else{
					// In every other flow, the caller gets RESULT_OK with this screen's own
					// intent, through UtilsEdsh.showSetResultDialog.
					UtilsEdsh.showSetResultDialog(getActivity(), getContext(),
							getString(R.string.tip), "添加成功", Activity.RESULT_OK,
							getIntent());
					}
				}

			}

		};
		new Thread() {
			public void run() {
				INetEdsh net = (INetEdsh) NetFactory.create("INetEdsh");
				// The fields are sent untrimmed, in the order name, address, postal code, phone.
				response = net.reqDeliveryInfoAdd(getContext(), people.getText()
						.toString(), address.getText().toString(), code
						.getText().toString(), phone.getText().toString());
				handler.post(showDialog);
			}
		}.start();
	}

	protected Activity getActivity() {
		return this;
	}

	protected Context getContext() {
		return this;
	}

	public boolean checkValidate(boolean showTips) {
		// Checks stop at the first failure, showing a tip only when showTips is true. The order
		// is: a Chinese name via UtilsEdsh.isChinese, at most 12 characters, the mobile number,
		// the address via UtilsEdsh.isChineseAddress, then the postal code.
		if (!UtilsEdsh.isChinese(people.getText().toString())) {
			if (showTips)
				UtilsEdsh
						.showTipDialog(getContext(), "提示", "请输入正确的中文姓名！");
			return false;
		}
		String tempString = people.getText().toString();
		// length() counts chars, so a 13-character name is rejected even after it has passed
		// isChinese.
		if (tempString.length() > 12) {
			if (showTips)
				UtilsEdsh.showTipDialog(getContext(), "提示",
						"中文姓名 不能超过12个字！");
			return false;
		}

		// matches() must cover the whole string: an optional leading 0, then 13, 15 or 18 plus one
		// digit, then eight digits. So "13" followed by nine digits (11 digits in all) passes,
		// while "17" followed by nine digits fails.
		if (!phone.getText() // 判断手机是否合法
				.toString().matches("^0{0,1}(13[0-9]|15[0-9]|18[0-9])[0-9]{8}")) {
			if (showTips)
				UtilsEdsh.showTipDialog(getContext(), "提示",
						"请输入正确的手机号码！");
			return false;
		}

		if (!UtilsEdsh.isChineseAddress(address.getText().toString())) {
			if (showTips)
				UtilsEdsh.showTipDialog(getContext(), "提示", "请输入正确的地址！");
			return false;
		}
		// For example, "123456" passes, while "12345" and "12a456" fail.
		if (!(code.getText()
				.toString().matches("^[0-9]{6}$"))) { // 判断是否是6位纯数字
			if (showTips)
				UtilsEdsh.showTipDialog(getContext(), "提示", "请输入正确的邮编！");
			return false;
		}

		return true;
	}

	/**
	 * Reached only from the success alert's button in the task-center flow. The fetched status is
	 * returned to the caller rather than shown on this screen.
	 */
	private void getTasksStatus() {
		final Dialog dialog = ProgressDialog.show(getContext(), null,
				"请稍后...");
		Handler handle = new Handler();
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
				try {
					Utils.println("response=",
							(response==null?"null":response));
					// Any exception thrown while parsing or handling the reply lands in the catch
					// below, which shows a system-error tip.
					TaskNewHandTasksStatusEntity taskStatus = AndroidXmlParser.parseTaskNewHandTasksStatusResponse(response);
					Utils.println("newHandTasksStatus=======>>>>>>>>>>>>\n"+taskStatus);
					if(taskStatus != null){
						switch (taskStatus.getRtnCode()) {
						case 0:
							// A fresh Bundle replaces the inherited one and carries the entity
							// under "taskStatus". It is attached to the intent saved in
							// initContent, which is returned with RESULT_OK before the activity
							// finishes.
							bundle = new Bundle();
							bundle.putSerializable("taskStatus", taskStatus);
							in.putExtras(bundle);
							setResult(RESULT_OK, in);
							finish();
							break;
						case -105:
						case -106:
							doSessionTimeout();
							break;
						default:
							UtilsEdsh.showTipDialog(getContext(),
									getString(R.string.errtips), "请求错误");
							break;
						}
					}else{
						// A null entity is treated as a network problem.
						UtilsEdsh.showTipDialog(getContext(),
								getString(R.string.errtips), "网络异常");
					}
				} catch (Exception e) {
					e.printStackTrace();
					UtilsEdsh.showTipDialog(getContext(),
							getString(R.string.tip), "系统异常，请与管理员联系。");
				}
			}
		};
		new Thread() {
			public void run() {
				INetEdsh net = (INetEdsh) NetFactory.create("INetEdsh");
				// Reuses the same response field as addMailingInfo. The add reply has already been
				// handled by this point, because this method only runs from the success alert.
				response = net.getNewHandTasksStatus(getContext());
				handle.post(run);
			}
		}.start();
	}



}
