/*
 * Lets the user set a first safe password from two fields; doSomething sends the trimmed value on
 * a worker thread. The worker stores the reply in the inherited response field and posts a
 * Runnable to a Handler created on the UI thread. That Runnable dismisses the progress dialog,
 * parses the reply and reports the outcome. On return code 0, the user entity is marked as having
 * a draw password and caches the MD5 of the value sent.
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
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.MD5;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

public class UserInfoSetSafPassword extends BasicActivity {

	/** 输入密码 */
	EditText inputpassword = null;
	/** 确认密码 */
	EditText confirmpassword = null;
	/** 提交 */
	ImageButton sumit = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_userinfo_setsafepassword);
		init();
	}
	
	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		inputpassword = (EditText) findViewById(R.id.inputpassword);
		confirmpassword = (EditText) findViewById(R.id.confirmpassword);
		sumit = (ImageButton) findViewById(R.id.submit);
	}

	@Override
	protected void initContent() {
		// Appends IN03-01 to the trace on every tap, then sends the trimmed password only if
		// validation passes.
		sumit.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				tracert.append(",").append("IN03-01");
				if(checkValidate(true)){
					doSomething(inputpassword.getText().toString().trim());
				}
			}
			
		});
	}
	
	/**
	 * Returns true only when the password is non-empty, the confirmation is non-empty and the two
	 * match after trimming. Only the first failing check shows its tip, and showTips false
	 * suppresses every tip. For example, "12 " and "12" pass, while "12" and "13" show the
	 * mismatch tip.
	 */
	protected boolean checkValidate(boolean showTips) {
		boolean isRightOfValidate = false;
		String newpw = inputpassword.getText().toString().trim();
		if (newpw == null || newpw.equals("")) {
			if(showTips){
				Utils.showTipDialog(getContext(), getString(R.string.tip), "安全密码不能为空！");
			}
		} else {
			String confirmpw = confirmpassword.getText().toString().trim();
			if (confirmpw == null || confirmpw.equals("")) {
				if(showTips){
					Utils.showTipDialog(getContext(), getString(R.string.tip), "确认安全密码不能为空！");
				}
			} else {
				if (!confirmpw.equals(newpw)) {
					if(showTips){
						Utils.showTipDialog(getContext(), getString(R.string.tip), "安全密码和确认安全密码必须相同！");
					}
				} else {
					isRightOfValidate = true;
				}
			}

		}
		return isRightOfValidate;
	}
	
	/**
	 * The progress dialog is shown before the thread starts and is dismissed only in the posted
	 * Runnable, so it covers the whole request.
	 */
	public void doSomething(final String password){
		final Dialog progressDialog2 = ProgressDialog.show(this.getContext(),
				this.getString(R.string.progress_view_title), "处理中...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			public void run() {
				progressDialog2.dismiss();
				// On a null reply no parsing happens, and the network-error tip is shown instead.
				if(response == null){//连接超时或者断网了
					UtilsEdsh.showTipDialog(UserInfoSetSafPassword.this.getContext(), getString(R.string.errtips), getString(R.string.net_connect_error));
				}else{
					HeadOnlyObject headOnlyObject = AndroidXmlParser.parseHeadOnlyResponse(response);//通用返回报文
					Utils.println("headOnlyObject=>>"+headOnlyObject);
					// Both cached values change only on return code 0; on failure the user entity
					// is left as it was.
					if(headOnlyObject!=null&&headOnlyObject.getRtnCode()==0){
						UtilsEdsh.showTipDialogRtn(UserInfoSetSafPassword.this.getActivity(), getString(R.string.tip), "安全密码设置成功！");
						Utils.getUserEntity().setHasDrawPassword(true);
						Utils.getUserEntity().setSafePass(MD5.toMD5(password));
					}else{
						UtilsEdsh.showTipDialog(UserInfoSetSafPassword.this.getContext(), getString(R.string.tip), "安全密码设置失败，请稍后重试！");
					}
				}
			}	
		};
		Thread t = new Thread(){
			public void run(){
				// The network object is created per request inside the worker, and the result goes
				// back only through handler.post, because the Runnable touches views.
				INetEdsh iNetEdsh = (INetEdsh)NetFactory.create("INetEdsh");
				response = iNetEdsh.reqSetSafePassword(getContext(),password);
				Utils.println("response=",response==null?"null":response);
	   			handler.post(run);
			}
		};
		t.start();
		
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	public Context getContext() {
		return this;
	}
    
   
}
