/*
 * Lets a signed-in user change the password. The submit button validates the three fields with
 * checkValidate, shows a progress dialog and sends the request on a worker thread. That thread
 * stores the server reply in the inherited response field, dismisses the dialog and posts a
 * Runnable through a Handler made on the UI thread. The Runnable maps the reply's two-character
 * prefix to a tip or to a session timeout. The back button just finishes the activity.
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
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.MD5;
import com.zenrodor.util.Utils;

// **************************************************
// 修改密码的界面
// **************************************************
public class ActivityChangePassword extends BasicActivity {

	/**
	 * Filled from the layout by initVariable, and read by checkValidate and the submit thread, so
	 * initVariable must have run before either of them.
	 */
	EditText oldpass = null;
	EditText newpass = null;
	EditText newpassagain = null;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_usercenter_changepassword);
		init();
	}

	protected void initVariable() {
		// 全局菜单变量初始化
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		this.oldpass = (EditText) this.findViewById(R.id.account_changepass_oldpass);
		this.newpass = (EditText) this.findViewById(R.id.account_changepass_newpass);
		this.newpassagain = (EditText) this.findViewById(R.id.account_changepass_newpassagain);
	}

	public void initContent()
	{
		// **************************************************
		// 确认提交按钮
		// **************************************************
		ImageButton btn = (ImageButton)this.findViewById(R.id.account_changepass_ok_btn);
		btn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				// The action code is appended to the shared tracert trail before validation, so a
				// click is recorded even when the input is rejected.
				tracert.append(",").append("IN06-01");
				if( !checkValidate(true) )
				{
					return;
				}
				Dialog dlg = ProgressDialog.show(getContext(), getString(R.string.progress_view_title), getString(R.string.progress_view_changepass_message));
				// The Handler is created inside onClick, so it is bound to the UI thread's looper,
				// and posting showDialog through it moves the handling of the reply back onto the
				// UI thread.
				Handler handler = new Handler();
				final Runnable showDialog = new Runnable(){
					public void run()
					{
						// The worker thread writes response just before it posts this Runnable. A
						// null reply, or any prefix not matched below, shows the connection-failed
						// message.
						if( response == null )
						{
							Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed) );
						}
						else if( response.startsWith("00"))
						{
							// Prefix "00" is success, "01" and "02" pick two different failure
							// messages, and "20" ends the session through doSessionTimeout.
							Utils.showTipDialogRtn(getActivity(), getString(R.string.tipstitle), getString(R.string.changepasssuccess));
						}
						else if( response.startsWith("01") )
						{
							Utils.showTipDialog(getContext(), getString(R.string.tipstitle), getString(R.string.changepassfailed1));
						}
						else if( response.startsWith("02") )
						{
							Utils.showTipDialog(getContext(), getString(R.string.tipstitle), getString(R.string.changepassfailed2));
						}
						else if( response.startsWith("20"))
						{
							doSessionTimeout();
						}
						else
						{
							Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed) );
						}
					}
				};
				(new Thread(){
					public void run()
					{
						INetEdsh net = (INetEdsh)NetFactory.create("INetEdsh");
						// The old password is sent as MD5.toMD5 of the trimmed text, while the new
						// password is sent as trimmed plain text.
						response = net.reqChangePass(MD5.toMD5(oldpass.getText().toString().trim()), newpass.getText().toString().trim() );
						Utils.println("response=",response==null?"null":response);
						// The progress dialog is dismissed before posting, so it is gone by the
						// time the result tip appears.
						dlg.dismiss();
						handler.post(showDialog);
					}
				}).start();
			}
		});

		// **************************************************
		// 返回按钮
		// **************************************************
		btn = (ImageButton)this.findViewById(R.id.account_changepass_rtn_btn);
		btn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				tracert.append(",").append("IN06-02");
				finish();
			}
		});

	}



	/**
	 * 填写验证
	 */
	protected boolean checkValidate(boolean isShow)
	{
		// Checks run in a fixed order and the first failure returns false, showing a tip only when
		// isShow is true: empty fields, mismatch with the confirmation, same as the old password,
		// length, then characters. An empty confirmation is caught by the mismatch step, because
		// newpass is already non-empty at that point.
		if( oldpass.getText().length()==0 ||
			newpass.getText().length()==0 )
		{
			if(isShow)
				Utils.showTipDialog(this, getString(R.string.checkavailabletitle), getString(R.string.passerr04));
			return false;
		}
		if( newpass.getText().toString().compareTo(newpassagain.getText().toString())!=0 )
		{
			if(isShow)
				Utils.showTipDialog(this, getString(R.string.checkavailabletitle), getString(R.string.passerr01));
			return false;
		}
		
		// This comparison uses the untrimmed text, while the length and character checks below use
		// the trimmed text.
		if( newpass.getText().toString().compareTo(oldpass.getText().toString())==0 )
		{
			if(isShow)
				Utils.showTipDialog(this, getString(R.string.checkavailabletitle), "原密码和修改后的密码不能相同.");
			return false;
		}
		
		
		if( newpass!= null && newpass.getText() != null )
		{
			String pass = newpass.getText().toString().trim();
			// The trimmed length must be 6 to 15: "abc12" (5 characters) fails and "abc123" (6
			// characters) passes.
			if( pass.length()<6 || pass.length()>15 )
			{
				if(isShow)
					Utils.showTipDialog(this, getString(R.string.checkavailabletitle), getString(R.string.passerr02));
				return false;
			}
			boolean isspecial = false;
			for( int i=0; i<pass.length(); i++ )
			{
				char c = pass.charAt(i);
				// Only ASCII digits and letters are allowed. The first other character, such as
				// '_' in "abc_123", stops the loop and fails validation.
				if( (c<='9' && c>='0') || (c<='z' && c>='a') || (c<='Z' && c>='A') )
				{
					continue;
				}
				else
				{
					isspecial = true;
					break;
				}
			}
			if( isspecial )
			{
				if(isShow)
					Utils.showTipDialog(this, getString(R.string.checkavailabletitle), getString(R.string.passerr03));
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns the activity itself, so the anonymous listener and Runnables can reach it.
	 */
	protected Activity getActivity()
	{
		return this;
	}
	protected Context getContext()
	{
		return this;
	}
}
