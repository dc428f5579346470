/*
 * Abstract base for the app's pages. onCreate applies the full-window style, and subclasses call
 * init at the end of their own onCreate to run initPost, initVariable, initTitle, initContent and
 * initMenu in that order. initPost ensures bundle is non-null, so later steps can read it without
 * checks, and records in isGetBundle whether the intent had extras. doSessionTimeout logs the
 * shared user out and offers a jump to the login page.
 */
package com.zenrodor.app.lottery.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.zenrodor.R;
import com.zenrodor.constant.AppConstant;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.Properties;

/**
 * 页面基类
 * 子类必须实现以下内容：
 * 1.初始化变量(initVariable)
 * 2.初始化内容(initContent)
 * 3.初始化菜单(initMenu)
 * 4.得到Context(getContext)及Activity(getActivity)
 *
 */
public abstract class BasicActivity extends Activity implements AppConstant{
	//请求码
	public static final int CMD_LOGIN 		= 0xFFF0;		//65520
	public static final int LOGIN_CMD       = 0xFF1000;		//16715776

	public static final int LOTTERYQUALITYMAX = 10000;	//00000-09999
	public static final int PRICE = 2;					//一注钱数		
	//XML文件
	protected Properties prop = UtilsLottery.getConfigProperties();
	//属性数据
	protected Bundle bundle;	//Get按键传递的参数
	//网络操作返回值
	protected String responseTmp;
	protected String responseTmpExt;
	
	protected boolean isGetBundle = true;//页面间传递参数

	@Override
	public void onCreate(Bundle savedInstanceState){//生命周期第一个方法，用于初始化条件		
		super.onCreate(savedInstanceState);		
		UIStyle.setFullWindowStyle(this);//设置无标题及全屏样式

	}
	protected void init(){//置于OnCreate函数最后，用于调用各类方法，加载各种素材
		//初始化Posts
		initPost();
		//初始化变量
		initVariable();
		
		//初始化标题
		initTitle();
		
		//初始化内容
		initContent();

		//初始化菜单
		initMenu();	
	}
	
	//初始化传递数据
	protected void initPost(){
		//得到Intent中的Bundle
		bundle = this.getIntent().getExtras();
		//如果没有得到
		if(bundle==null){
			//设置得到Bundle标志位为假
			isGetBundle = false;
			//生成一个新的Bundle
			bundle = new Bundle();			
		}	
	}
	
	
	//初始化页面标题
	protected void initTitle(){
		
	}
	
	//处理session超时状况：提示后跳转到登录页面
	protected void doSessionTimeout(){
		// The user entity is cleared as soon as the dialog is built, before the user taps OK. OK
		// then starts the login page with the session-timeout extra set to true.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
		builder.setTitle("提示");
		builder.setMessage("服务器连接超时，请重新登录...");
		Utils.logOutUserEntity();
		
		builder.setPositiveButton(R.string.OK,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						//跳转到登录页面
						Intent in_login = new Intent(BasicActivity.this.getContext(),ActivityLogin.class);
						in_login.putExtra("session-timeout", true);
						BasicActivity.this.startActivity(in_login);
					}
				});
		builder.show();
	}
	
	//初始化变量--子类必须实现此方法
	protected abstract void initVariable();
	//初始化内容 --子类必须实现此方法
	protected abstract void initContent();
	//初始化菜单按钮--子类必须实现此方法
	protected abstract void initMenu();
	//得到所处的Context--子类必须实现此方法
	protected abstract Context getContext();
	//得到Activity--子类必须实现此方法
	protected abstract Activity getActivity();
}
