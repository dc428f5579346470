/*
 * Lets a signed-in user change the safe password. checkValidate checks the three fields in order,
 * and doSomething sends the old and new values on a worker thread. The worker stores the server
 * reply in the inherited response field and posts a Runnable through a Handler created on the UI
 * thread. That Runnable dismisses the progress dialog, parses the reply and, on return code 0,
 * caches the MD5 of the new password in the user entity. The Runnable can read response safely
 * only because it is posted after the worker has written it.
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

public class UserInfoModifySafPassword extends BasicActivity {
	/** 旧的安全密码 */
	EditText oldpassword = null;
	/** 新的安全密码 */
	EditText newpassword = null;
	/** 确认新的安全密码 */
	EditText againnewpassword = null;
	/** 提交按钮 */
	ImageButton submitpassword = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_userinfo_modifysafepassword);
		init();		
	}
	
	@Override
	protected void initVariable() {
		// The bottom menu buttons are assigned to inherited fields, and the three password fields
		// and the submit button follow; the layout's confirmpassword view is bound to
		// againnewpassword.
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		oldpassword = (EditText)findViewById(R.id.oldpassword);
		newpassword = (EditText)findViewById(R.id.newpassword);
		againnewpassword = (EditText)findViewById(R.id.confirmpassword);
		submitpassword = (ImageButton)findViewById(R.id.submit);
	}

	@Override
	protected void initContent() {
		// The trace tag is appended on every tap, even for rejected input, and only trimmed text
		// is sent, so leading or trailing spaces never reach the server.
		submitpassword.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				tracert.append(",").append("IN04-01");
				if(checkValidate(true)){
					doSomething(oldpassword.getText().toString().trim(),newpassword.getText().toString().trim());
				}
			}
			
		});
	}
	
	/**
	 * Checks the old value, then the new, then the confirmation, then equality. The first failure
	 * shows its tip when showTips is true and returns false, and later fields are not examined.
	 * For example, an empty old field together with mismatched new values shows only the
	 * old-password tip. Equality is compared after trimming, so "abc " and "abc" match.
	 */
	protected boolean checkValidate(boolean showTips) {
		boolean isRightOfValidate = false;
		String oldpw = oldpassword.getText().toString().trim();
		if(oldpw == null || oldpw.equals("")){
			if(showTips){
				Utils.showTipDialog(getContext(),getString(R.string.tip),"旧密码不能为空！");
			}
		}else{
			String newpw = newpassword.getText().toString().trim();
			if(newpw == null || newpw.equals("")){
				if(showTips){
					Utils.showTipDialog(getContext(),getString(R.string.tip),"新密码不能为空！");
				}
			}else{
				String confirmpw = againnewpassword.getText().toString().trim();
				if(confirmpw == null || confirmpw.equals("")){
					if(showTips){
						Utils.showTipDialog(getContext(),getString(R.string.tip),"确认密码不能为空！");
					}
				}else{
					if(!confirmpw.equals(newpw)){
						if(showTips){
							Utils.showTipDialog(getContext(),getString(R.string.tip),"新密码和确认密码必须相同！");
						}
					}else{
						isRightOfValidate = true;
					}
				}
			}
		}
		return isRightOfValidate;
	}

	/**
	 * The parameters are final so the anonymous classes can capture them, and they shadow the
	 * EditText fields of the same names. The progress dialog stays up from before the thread
	 * starts until the posted Runnable dismisses it.
	 */
	public void doSomething(final String oldpassword,final String newpassword){
		final Dialog progressDialog2 = ProgressDialog.show(this.getContext(), this.getString(R.string.progress_view_title), "处理中...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			public void run() {
				progressDialog2.dismiss();
				// A null reply is treated as a network failure, and nothing is parsed.
				if(response == null){//连接超时或者断网了
					UtilsEdsh.showTipDialog(UserInfoModifySafPassword.this.getContext(), getString(R.string.errtips), getString(R.string.net_connect_error));
				}else{
					HeadOnlyObject headOnlyObject = AndroidXmlParser.parseHeadOnlyResponse(response);//通用返回报文
					Utils.println("headOnlyObject=>>"+headOnlyObject);
					// Success requires both a parsed header and return code 0; a null parse or any
					// other code shows the failure tip.
					if(headOnlyObject!=null&&headOnlyObject.getRtnCode()==0){
						UtilsEdsh.showTipDialogRtn(UserInfoModifySafPassword.this.getActivity(), getString(R.string.tip), "密码修改成功！");
						// The cached safe password is the MD5 of the new plain value, and it is
						// updated only after the server confirms the change.
						Utils.getUserEntity().setSafePass(MD5.toMD5(newpassword));			
					}else{
						UtilsEdsh.showTipDialog(UserInfoModifySafPassword.this.getContext(), getString(R.string.tip), "修改密码失败，请稍后重试！");
					}
				}
			}	
		};
		Thread t = new Thread(){
			public void run(){
				INetEdsh iNetEdsh = (INetEdsh)NetFactory.create("INetEdsh");
				// The blocking request runs here, off the UI thread, and the dialog and tips are
				// left to the Runnable that is posted back through handler.
				response = iNetEdsh.reqUpdateSafePassword(getContext(),oldpassword,newpassword);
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
