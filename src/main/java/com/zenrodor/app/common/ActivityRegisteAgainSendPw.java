/*
 * Screen that asks the server to resend a password for a mobile number. The send button appends a
 * trace code and validates the number with checkValidate. If it passes, getMessageSendAgain shows
 * a progress dialog and calls reqMessageSendAgain on a worker thread, which stores the reply in
 * the inherited response field. The worker then posts a Runnable through a Handler made on the UI
 * thread, which parses the reply and shows the outcome.
 */
package com.zenrodor.app.common;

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
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

/**
 * 重新发送密码界面
 */
public class ActivityRegisteAgainSendPw extends BasicActivity {
	/** 电话号码输入框 */
	private EditText phone = null;
	private ImageButton send = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracert.append(",").append("HM02P02");
		setContentView(R.layout.zenrodor_v3_register_againsendpass);
		init();
	}

	@Override
	protected void initVariable() {
		phone = (EditText) findViewById(R.id.phone);
		send = (ImageButton) findViewById(R.id.send);
	}

	@Override
	protected void initContent() {
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM02P02-01");
				if(checkValidate(true)){
					getMessageSendAgain();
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
	 * 验证
	 */
	@Override
	public boolean checkValidate(boolean showTips) {
		// String.matches needs the whole text to match. It accepts 11 digits starting with 13, 15
		// or 18, optionally after a single leading 0 ("013912345678" passes). showTips only
		// controls whether the tip appears.
		if (!phone.getText().toString().matches(
				"^0{0,1}(13[0-9]|15[0-9]|18[0-9])[0-9]{8}")) {
			if (showTips) {
				UtilsEdsh.showTipDialog(getContext(), "提示", "请输入正确的手机号码！");
			}
			return false;
		} else {
			return true;
		}
	}

	public void getMessageSendAgain() {
		// 初始化和显示进度条
		final Dialog progressDialog = ProgressDialog.show(
				getContext(), getString(R.string.progress_view_title), "正在发送请求...");
		// Built on the UI thread so that showDialog, posted from the worker, runs where dialogs
		// may be shown.
		final Handler handler = new Handler();
		final Runnable showDialog = new Runnable() {
			@Override
			public void run() {
				// 取消进度条
				progressDialog.dismiss();
				// A null or empty reply means network failure, and an unparseable one means send
				// failure. Codes -180 and -181 get their own tips: the number is not registered,
				// and resets are too frequent, so retry after two minutes. Any other nonzero code
				// gives a generic failure.
				if (response != null && !response.equals("")) {
					HeadOnlyObject regObject = 
						AndroidXmlParser.parseHeadOnlyResponse(response);
					if (regObject != null) {
						if (regObject.getRtnCode() == 0) {
							UtilsEdsh.showTipDialog(getContext(), "提示", "发送成功！");
						} else if(regObject.getRtnCode() == -180){
							UtilsEdsh.showTipDialog(getContext(), "提示", "该手机号码尚未注册！");
						} else if(regObject.getRtnCode() == -181){
							UtilsEdsh.showTipDialog(getContext(), "提示", "重置密码过于频繁，请2分钟后再次尝试！");
						}else{
							UtilsEdsh.showTipDialog(getContext(), "提示", "重新发送密码请求失败！");
						}
					} else {
						UtilsEdsh.showTipDialog(getContext(), "提示", "发送失败！");
					}
				} else {
					UtilsEdsh.showTipDialog(getContext(), "提示", "网络连接失败！");
				}
			}
		};
		// 请求重新发送密码线程
		new Thread() {
			public void run() {
				INetEdsh netEdsh = (INetEdsh) NetFactory.create("INetEdsh");
				// response is assigned before handler.post, so showDialog reads this reply.
				response = netEdsh.reqMessageSendAgain(
						getContext(), phone.getText().toString());
				Utils.println("response="
						+ (response == null ? "null" : response));
				// 执行UI更新操作
				handler.post(showDialog);
			};
		}.start();
	}
}
