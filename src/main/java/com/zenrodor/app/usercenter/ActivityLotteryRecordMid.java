/*
 * Offers three buttons, one for each record type (common, created plan, joined plan). Each button
 * leads to a query for the first page of records of that type. When the user is logged in,
 * doSomething fetches that page on a worker thread and, on a "00" response, starts
 * ActivityLotteryRecord with the type, page "1" and the parsed entity in the bundle. When the user
 * is not logged in, it opens ActivityLogin with the same bundle instead. onActivityResult repeats
 * the query with the type returned by a successful login.
 */
package com.zenrodor.app.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.zenrodor.R;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.lottery.record.DAO.LotRecordResponseDao;
import com.zenrodor.app.lottery.record.model.LotRecordResponseEntity;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.Properties;

public class ActivityLotteryRecordMid extends BasicActivity{
	
	/**
	 * Maps the keys common, createplan and attendplan to the type values sent in requests and
	 * compared on the record screens.
	 */
	protected Properties prop = UtilsLottery.getConfigProperties();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_usercenter_lottery_record_middle);
		init();
	}

	@Override
	protected void initVariable() {
		homeMenu=(ImageButton)findViewById(R.id.menu_homepage);
		serviceMenu=(ImageButton)findViewById(R.id.menu_service);
		accountMenu=(ImageButton)findViewById(R.id.menu_account);
		rechargeMenu=(ImageButton)findViewById(R.id.menu_recharge);
		moreMenu=(ImageButton)findViewById(R.id.menu_more);
	}
	
	@Override
	protected void initContent(){
		((Button) findViewById(R.id.account_lotrecord_middle_common_btn))
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each button appends its own code to tracert before querying.
				tracert.append(",").append("GC01");
				doSomething(ActivityLotteryRecordMid.this,prop.getProperty("common"));
			}
		});
		((Button) findViewById(R.id.account_lotrecord_middle_createplan_btn))
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("GC02");
				doSomething(ActivityLotteryRecordMid.this,prop.getProperty("createplan"));
			}
		});
		((Button) findViewById(R.id.account_lotrecord_middle_attendplan_btn))
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("GC03");
				doSomething(ActivityLotteryRecordMid.this,prop.getProperty("attendplan"));
			}
		});
	}
	
	
	public void doSomething(final Context context,final String type){
	         Intent in = new Intent(context, ActivityLotteryRecord.class);
	         // The type and page are written into the shared bundle before the login check, so the
	         // login screen receives them too and can return the type.
	         bundle.putString("type", type);
	         bundle.putString("page", "1");
	         //登陆情况下查询
	         if(Utils.isLogin()){
		    	final Dialog progressDialog = ProgressDialog.show(context,getString(R.string.progress_view_title), getString(R.string.progress_view_search_message));
		 		final Handler handler = new Handler();
		 		final Runnable run = new Runnable() {
		 			@Override
		 			public void run() {
		 				progressDialog.dismiss();
		 				if (response == null) {
		 					Utils.showTipDialog(getContext(),getString(R.string.errtips),getString(R.string.connfailed));
		 				} else {
		 					// The same prefix handling as the list screen's load-more: only "00"
		 					// with a parsable body opens the record list.
		 					if (response.startsWith("00")) {
		 						LotRecordResponseEntity lotRecordResponseEntity = LotRecordResponseDao.parseResponse(response);
		 						// 正常
		 						if (lotRecordResponseEntity != null) {
		 						    // The whole first page travels in the bundle, and
		 						    // ActivityLotteryRecord renders it without asking the server
		 						    // again.
		 						    bundle.putSerializable("lotRecordResponseEntity",lotRecordResponseEntity);
		 						    in.putExtras(bundle);
		 						    startActivity(in);
		 						} else {
		 							// 错误消息
		 							Utils.showTipDialog(getContext() ,"错误", "信息获取错误");
		 						} 
		 					} else if (response.startsWith("01")) {
		 						Utils.showTipDialog(getContext() ,getString(R.string.tipstitle), "查询失败...");
		 					}
		 					else if (response.startsWith("20")) {
		 						doSessionTimeout();
		 					} else {
								Utils.showTipDialog(getContext(),getString(R.string.errtips),"接口返回结果不正确...");
		 					}
		 				}
		 			}
		 		};
		 		//建立线程
		 		new Thread() {
		 			public void run() {
		 				INetLottery i = (INetLottery) NetFactory.create("INetLottery");
		 				// Always the first page; ActivityLotteryRecord starts its own page counter
		 				// at 1 to match.
		 				response = i.reqQueryTrans(type, "1");
		 				Utils.println("response=",response==null?"null":response);
		 				handler.post(run);
		 			}
		 		}.start();
	         }else{//未登录跳转登录界面
					Intent in_login = new Intent(context, ActivityLogin.class);
					in_login.putExtras(bundle);
					// The request code 65280 is the one checked in onActivityResult to recognise a
					// return from login.
					startActivityForResult(in_login, 65280);
	         }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//从登陆页面成功返回后重新查询
		if (requestCode == 65280 && resultCode == Activity.RESULT_OK) {
			Utils.println("doSomething=","running");
			// The query is repeated only on RESULT_OK, using the type read back from the login
			// result's extras.
			doSomething(ActivityLotteryRecordMid.this,data.getExtras().getString("type"));
		}
	}
	
	@Override
 	protected Activity getActivity() {
		return this;
 	}
     
     @Override
     protected Context getContext() {
 		return this;
 	}
}
