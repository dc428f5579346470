/*
 * Base activity that applies a full-window style on creation and runs a fixed initialization
 * sequence whose steps subclasses fill in. It also handles a session timeout by logging the user
 * out and offering a route back to the login screen. Subclasses supply the activity and context
 * used for dialogs and intents.
 */
package com.zenrodor.app.communitygame.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.zenrodor.R;
import com.zenrodor.app.lottery.common.ActivityLogin;
import com.zenrodor.constant.AppConstant;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.Properties;

/**
 * 为所有activity提供基类
 * 提供初始化流程和登录超时处理等功能。
 * 
 */
public abstract class BasicActivity extends Activity implements AppConstant
{
	public static final int LOTTERYQUALITYMAX = 10000;
	public static final int PRICE = 2;
	protected Bundle bundle;
	protected Intent in;
	protected String responseTmp;
	protected String responseTmpExt;

	protected boolean isGetBundle = true;
	/**
	 * The config is loaded when the object is constructed, before onCreate runs.
	 */
	protected Properties prop = UtilsLottery.getConfigProperties();
	public static final int LOGIN_CMD=0x00ff1000;
	public static final int CMD_LOGIN=0x0000fff0;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		UIStyle.setFullWindowStyle(this);
	}
	
	/**
	 * initPost runs first, so the bundle is set up before the subclass hooks run. initVariable
	 * comes before initContent, which usually relies on the views it finds.
	 */
	protected void init()
	{
		initPost();
		initVariable();
		initTitle();
		initContent();
		initMenu();
	}

	protected abstract Activity getActivity();

	protected abstract Context getContext();

	protected abstract void initVariable();

	/**
	 * When the intent has no extras, an empty Bundle replaces null and isGetBundle records that
	 * nothing was passed in.
	 */
	protected void initPost()
	{
		bundle = this.getIntent().getExtras();
		if (bundle == null)
		{
			isGetBundle = false;
			bundle = new Bundle();
		}
	}

	protected void initTitle()
	{
	}

	protected abstract void initContent();

	protected abstract void initMenu();
	
	
	/**
	 * 处理用户登录超时的问题
	 */
	protected void doSessionTimeout(){
		// The user is logged out as soon as the dialog is built, not when OK is pressed.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("提示");
		builder.setMessage("服务器连接超时，请重新登录..."); 			
		Utils.logOutUserEntity();		
		
		builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface arg0, int arg1)
			{
				Intent in_login = new Intent(getContext(), ActivityLogin.class);
				// This flag tells the login screen that this is a re-login after a timeout.
				in_login.putExtra("session-timeout", true);	//到登录页面时，传入一个标记，说明是重新登陆操作
				
				startActivity(in_login);
			}
		});

		
		builder.show();		
	}
		
}
