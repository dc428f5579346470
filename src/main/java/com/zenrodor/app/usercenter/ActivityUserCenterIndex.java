/*
 * Serves as a user-center menu screen whose buttons each record a trace code and then open a
 * screen, sometimes only after a data fetch. Each fetch shows a progress dialog and runs the
 * network call on a new Thread that stores the reply in the inherited response field. That thread
 * then posts a Runnable to a Handler made on the calling thread, which dismisses the dialog,
 * parses the reply and opens the next screen or shows an error tip. When the user is logged out,
 * login is started for result with a request code for that action. onActivityResult replays the
 * action once login returns RESULT_OK.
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
import com.zenrodor.app.usercenter.letterinsite.Index;
import com.zenrodor.basic.BasicUserCenterActivity;
import com.zenrodor.model.xmlparse.AccountDetailEntity;
import com.zenrodor.model.xmlparse.BaseUserEntity;
import com.zenrodor.model.xmlparse.DiKouQuanListEntity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

public class ActivityUserCenterIndex extends BasicUserCenterActivity {
	
	/**
	 * These stay null until initVariable assigns them, and initContent dereferences every one, so
	 * that order is required.
	 */
	Button usercenter_zenrodor_detail = null;
	Button usercenter_orderdetail = null;
	Button usercenter_dikouquan_detail = null;
	
	Button usercenter_lottery_detail = null;
	Button usercenter_msginsite = null;
	Button usercenter_drawing = null;
	Button usercenter_userinfo = null;
	
	/**
	 * The layout is set before init() so that findViewById lookups, such as those in initVariable,
	 * can find the buttons.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_usercenter);
		init();
	}
	
	/**
	 * Binds the four bottom menu buttons held in inherited fields and the seven buttons declared
	 * here; each cast assumes the layout gives that id the matching widget type.
	 */
	@Override
	protected void initVariable(){
		homeMenu = (ImageButton)findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton)findViewById(R.id.menu_service);
		rechargeMenu = (ImageButton)findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton)findViewById(R.id.menu_more);
		
		usercenter_zenrodor_detail = (Button)findViewById(R.id.usercenter_zenrodor_detail);
		usercenter_orderdetail = (Button)findViewById(R.id.usercenter_orderdetail);
		usercenter_dikouquan_detail = (Button)findViewById(R.id.usercenter_dikouquan_detail);
		usercenter_lottery_detail = (Button)findViewById(R.id.usercenter_lottery_detail);
		
		usercenter_drawing = (Button)findViewById(R.id.usercenter_drawing);
		usercenter_userinfo = (Button)findViewById(R.id.usercenter_userinfo);
		usercenter_msginsite = (Button)findViewById(R.id.usercenter_msginsite);
	}
	
	/**
	 * Each listener first appends a comma and a code from AC01 to AC07 to the inherited tracert
	 * buffer, so it records the order of taps; tapping order detail and then user info adds
	 * ",AC02,AC05".
	 */
	@Override
	protected void initContent(){
		usercenter_zenrodor_detail.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				tracert.append(",").append("AC01");
				doSomething(getContext());
			}
		});
		usercenter_orderdetail.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				tracert.append(",").append("AC02");
				// Logged-in users go straight to searchCart with 1, 1 and 10; otherwise login is
				// started with 65284, which onActivityResult maps back to the same call.
				if(Utils.isLogin()){
					in = new Intent(getContext(), ActivityBill.class);
					searchCart(1, 1, 10, in);
				}else{
					in = new Intent(getContext(), ActivityLogin.class);
					startActivityForResult(in, 65284);
				}
			}
		});
		usercenter_dikouquan_detail.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				tracert.append(",").append("AC03");
				// The login check for this button sits inside doSearchDikouquanDetail, which uses
				// request code 65283.
				doSearchDikouquanDetail();
			}
		});
		usercenter_lottery_detail.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				tracert.append(",").append("AC04");
				
				// This local Intent shadows the inherited in field, and the lottery record screen
				// opens without any login check.
				Intent in = new Intent(getContext(), ActivityLotteryRecordMid.class);
				startActivity(in);				
				
			}
		});
		usercenter_userinfo.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				tracert.append(",").append("AC05");
				// Logged-out users go to login with 65282, which later re-runs the one-argument
				// getUserInfo.
				if(Utils.isLogin()){
					in = new Intent(getContext(), UserInfoIndex.class);
					getUserInfo(in);
				}else{
					in = new Intent(getContext(), ActivityLogin.class);
					startActivityForResult(in, 65282);
				}
			}
		});
		usercenter_drawing.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				tracert.append(",").append("AC06");
				// All three intents are built here, but the three-argument getUserInfo starts only
				// one, chosen by which profile data the reply leaves empty.
				if(Utils.isLogin()){
					Intent intent_userinfo=new Intent(getContext(),ActivityUserInfo.class);
					Intent intent_banInfo=new Intent(getContext(),ActivityBankInfo.class);
					Intent intent_drawing=new Intent(getContext(), ActivityDrawing.class);
					getUserInfo(intent_userinfo, intent_banInfo,intent_drawing);
				}else{
					in = new Intent(getContext(), ActivityLogin.class);
					startActivityForResult(in, 65281);
				}
			}
		});
		usercenter_msginsite.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				tracert.append(",").append("AC07");
				// Logged-out users go to login with 65285, which later re-runs getStationLetter.
				if(Utils.isLogin()){
					in = new Intent(getContext(), Index.class);
					getStationLetter(in);
				}else{
					in = new Intent(getContext(), ActivityLogin.class);
					startActivityForResult(in, 65285);
				}
			}
		});
	}

	/**
	 * Both getters return this activity, which the dialogs, tips and intents in this class use as
	 * their context.
	 */
	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}
	
	// 查询分户账户汇总信息
	public void doSomething(final Context context){
		// The page value "1" rides in a bundle that goes to the login intent when logged out, or
		// to the account summary intent together with the parsed entity on success.
		final Intent in = new Intent(context, ActivityAccountSummary.class);
		final Bundle bundle = new Bundle();
		bundle.putString("page", "1");
		if(Utils.isLogin()){
			final Dialog progressDialog =  ProgressDialog.show(context, getString(R.string.progress_view_title), "正在查询...");	
			// A Handler built with no arguments binds to the calling thread's Looper, so the
			// posted Runnable runs back on that thread, where the dialog is dismissed and screens
			// are started.
			final Handler handler = new Handler();
			final Runnable run = new Runnable(){
				public void run() {
					progressDialog.dismiss();
					
					// Replies are sorted by their first two characters: "00" is parsed as account
					// detail, "01" is a failed query, "20" ends the session, and anything else,
					// including an empty string, reaches the last branch.
					if(response == null)
					{
						UtilsEdsh.showTipDialog(getContext(),getString(R.string.errtips),getString(R.string.net_connect_error));
					}
					else if(response.startsWith("00"))
					{
						AccountDetailEntity accountResponseEntity = AndroidXmlParser.parseAccountDetailResponse(response);
						Utils.println("accountResponseEntity=>>" + accountResponseEntity);
						// A "00" reply that the parser cannot turn into an entity shows an error
						// tip instead of opening the summary screen.
						if(accountResponseEntity != null)
						{
							bundle.putSerializable("accountResponseEntity", accountResponseEntity);
							in.putExtras(bundle);
							startActivity( in );
						}
						else
						{
							UtilsEdsh.showTipDialog(context,"错误","信息获取错误");
						}
						
					}
					else if(response.startsWith("01"))
					{
						UtilsEdsh.showTipDialog(getContext(),getString(R.string.errtips),"查询失败...");
					}
					else if(response.startsWith("20"))
					{
						doSessionTimeout();
					}
					else
					{
						UtilsEdsh.showTipDialog(getContext(),getString(R.string.errtips),"接口返回结果不正确...");
					}
				}};
			// The network call runs off the calling thread and writes response before posting run,
			// so run reads the value this request stored.
			Thread t = new Thread() {
		          @Override
		        public void run() {
		        	INetLottery netInterface = (INetLottery)NetFactory.create("INetLottery");
		        	response = netInterface.reqAccount("1");
		        	Utils.println("response=", response == null ? "null" : response);
		        	handler.post(run);
		          }
		    };
		    t.start();	
		}else{
			Intent in_login = new Intent(context, ActivityLogin.class);
			in_login.putExtras(bundle);
			// Request code 65280 makes onActivityResult call this method again after a successful
			// login.
			startActivityForResult(in_login, 65280);
		}
	}	
	
	/**
	 * Fetches the list behind the dikouquan button and opens ActivityDikouquanDetail with the
	 * parsed entity; logged-out users are sent to login with request code 65283.
	 */
	public void doSearchDikouquanDetail() {
		if(Utils.isLogin()){
			final Dialog progressDialog =  ProgressDialog.show(
				ActivityUserCenterIndex.this, getString(R.string.progress_view_title), "正在查询");	
			final Handler handler = new Handler();
			final Runnable run = new Runnable(){
				public void run() {
					progressDialog.dismiss();
					
					// Unlike doSomething, an empty reply is treated as a network error here and
					// parsing is skipped.
					if(response == null || response.equals("") ){
						UtilsEdsh.showTipDialog(getContext(),getString(R.string.errtips),getString(R.string.net_connect_error));
						return;
					}
					DiKouQuanListEntity diKouQuanListInfo = AndroidXmlParser
							.parseDiKouQuanListInfoResponse(response);
					if (diKouQuanListInfo != null) {
						// Return code 0 opens the detail screen, -105 or -106 ends the session,
						// and any other value shows a request error; a reply that parses to null
						// shows a network tip instead.
						if (diKouQuanListInfo.getRtnCode() == 0) {
							// 请求成功，跳转到抵扣券列表
							Intent in = new Intent(getContext(), ActivityDikouquanDetail.class);
							Bundle b = new Bundle();
							
							b.putSerializable("dikouquan", diKouQuanListInfo);
							in.putExtras(b);
							startActivity(in);
						} else if (diKouQuanListInfo.getRtnCode() == -105
								|| diKouQuanListInfo.getRtnCode() == -106) {
							doSessionTimeout();
						} else {
							UtilsEdsh.showTipDialog(getContext(),getString(R.string.errtips),"请求错误");
						}
					} else {
						UtilsEdsh.showTipDialog(getContext(),getString(R.string.errtips),"网络异常");
					}
				}
			};
			
			Thread t = new Thread() {
		          @Override
		        public void run() {
		        	INetEdsh netInterface = (INetEdsh)NetFactory.create("INetEdsh");
	        		// Passes the context, "2", 1 and 100 to reqDiKouQuanListInfo, and keeps only
	        		// the reply string.
	        		response = netInterface.reqDiKouQuanListInfo(getContext(),"2",1,100);
		        	handler.post(run);
		          }
		    };
		    t.start();
		}else{
			Intent in_login = new Intent(getContext(), ActivityLogin.class);
			// This uses the inherited bundle field, not the local bundle built inside doSomething.
			in_login.putExtras(bundle);
			startActivityForResult(in_login, 65283);
		}
	}

	/**
	 * Each request code from 65280 to 65285 maps to exactly one action, and nothing here runs
	 * unless the result is RESULT_OK, so a cancelled login starts no request.
	 */
	@Override
	protected 	void onActivityResult(int requestCode, int resultCode, Intent data)  {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 65280 && resultCode == RESULT_OK) {
			doSomething(ActivityUserCenterIndex.this);
		}
		if(requestCode == 65283 && resultCode == RESULT_OK) {
			doSearchDikouquanDetail();
		}
		if(requestCode == 65281 && resultCode == RESULT_OK) {
			Intent intent_userinfo=new Intent(getContext(),ActivityUserInfo.class);
			Intent intent_banInfo=new Intent(getContext(),ActivityBankInfo.class);
			Intent intent_drawing=new Intent(getContext(), ActivityDrawing.class);
			getUserInfo(intent_userinfo, intent_banInfo,intent_drawing);
		}
		if(requestCode == 65282 && resultCode == RESULT_OK) {
			in = new Intent(getContext(), UserInfoIndex.class);
			getUserInfo(in);
		}
		if(requestCode == 65284 && resultCode == RESULT_OK) {
			in = new Intent(getContext(), ActivityBill.class);
			searchCart(1, 1, 10,in);
		}
		if(requestCode == 65285 && resultCode == RESULT_OK) {
			in = new Intent(getContext(), Index.class);
			getStationLetter(in);
		}
	}
	
	/**
	 * Fetches the base user profile, copies it into the shared object from Utils.getUserEntity()
	 * and then starts ins, which both callers here set to the user info screen.
	 */
	public void getUserInfo(final Intent ins){
		final Dialog progressDialog =  ProgressDialog.show(
				getContext(), getString(R.string.progress_view_title), "正在查询...");	
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable(){
			public void run() {
				progressDialog.dismiss();
				Utils.println("response=" + (response == null ? "null" : response));
				// A null or empty reply stops here with a network tip, before any parsing or
				// copying.
				if((response == null) || (response.equals("")) )
				{
					UtilsEdsh.showTipDialog(getContext(),getString(R.string.errtips),getString(R.string.net_connect_error));
					return;
				}
				BaseUserEntity baseUserEntity = AndroidXmlParser.parseUserInfoResponse(response);
				if(baseUserEntity != null )
				{
					if(baseUserEntity.getRtnCode() == 0)
					{
						// These calls overwrite the shared user entity field by field, so later
						// screens read the refreshed profile; the real name is stored as full name
						// and the real id as id.
						Utils.getUserEntity().setUid(baseUserEntity.getUid());
						Utils.getUserEntity().setUserName(baseUserEntity.getUserName());
						Utils.getUserEntity().setPhoneNum(baseUserEntity.getPhoneNum());
						Utils.getUserEntity().setEmail(baseUserEntity.getEmail());
						Utils.getUserEntity().setFullName(baseUserEntity.getRealName());
						Utils.getUserEntity().setId(baseUserEntity.getRealId());
						Utils.getUserEntity().setBankName(baseUserEntity.getBankName());
						Utils.getUserEntity().setBankCardNum(baseUserEntity.getBankNum());
						Utils.getUserEntity().setBankProvince(baseUserEntity.getBankProvince());
						Utils.getUserEntity().setBankCity(baseUserEntity.getBankCity());
						// An isDrawPw of "1" sets the draw-password flag, "0" clears it, any other
						// integer leaves the earlier value, and a non-numeric string is caught and
						// only logged.
						if(baseUserEntity.getIsDrawPw()!=null){
							try {
								if(Integer.parseInt(baseUserEntity.getIsDrawPw())==1){
									Utils.getUserEntity().setHasDrawPassword(true);
								}
								else if(Integer.parseInt(baseUserEntity.getIsDrawPw())==0){
									Utils.getUserEntity().setHasDrawPassword(false);
								}
							} catch (Exception e) {
								System.out.println("Integer.parseInt(baseUserEntity.getIsDrawPw()) exception");
							}
						}
						Utils.println("Utils.getUserEntity()=" + Utils.getUserEntity());
						// The screen opens only on return code 0; -105 and -106 end the session,
						// and any other code, or a reply the parser rejects, shows a query-failed
						// tip.
						getContext().startActivity(ins);
				   }
					else if(baseUserEntity.getRtnCode() == -105||baseUserEntity.getRtnCode() == -106)
					{
						doSessionTimeout();
					}else
					{
						UtilsEdsh.showTipDialog(getContext(),getString(R.string.errtips),"查询失败...");
					}
			   }
        	else
        	{
        		UtilsEdsh.showTipDialog(getContext(),getString(R.string.errtips),"查询失败...");
        	}
		}};
    
	Thread t = new Thread() {
		@Override
		public void run() {
			INetEdsh netInterface = (INetEdsh)NetFactory.create("INetEdsh");
        	response = netInterface.reqBaseUserInfo(getContext());
        	handler.post(runnable);
		}
    };
    t.start();	
	}
	/**
	 * 查询用户信息选择进入用户信息界面、银行信息界面或者提款界面
	 * @param userinfoIntent 用户信息intent
	 * @param bankinfoIntent 银行信息intent
	 * @param drawingIntent 提款intent
	 */
	public void getUserInfo(final Intent userinfoIntent,final Intent bankinfoIntent,final Intent drawingIntent){
		// Uses the same request, parsing and copying steps as the one-argument getUserInfo and
		// differs only in which of its three intents it starts.
		final Dialog progressDialog =  ProgressDialog.show(
				getContext(), getString(R.string.progress_view_title), "正在查询...");	
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable(){
			public void run() {
				progressDialog.dismiss();
				Utils.println("response=" + (response == null ? "null" : response));
				if((response == null) || (response.equals("")) )
				{
					UtilsEdsh.showTipDialog(getContext(),getString(R.string.errtips),getString(R.string.net_connect_error));
					return;
				}
				BaseUserEntity baseUserEntity = AndroidXmlParser.parseUserInfoResponse(response);
				if(baseUserEntity != null )
				{
					if(baseUserEntity.getRtnCode() == 0)
					{
						Utils.getUserEntity().setUid(baseUserEntity.getUid());
						Utils.getUserEntity().setUserName(baseUserEntity.getUserName());
						Utils.getUserEntity().setPhoneNum(baseUserEntity.getPhoneNum());
						Utils.getUserEntity().setEmail(baseUserEntity.getEmail());
						Utils.getUserEntity().setFullName(baseUserEntity.getRealName());
						Utils.getUserEntity().setId(baseUserEntity.getRealId());
						Utils.getUserEntity().setBankName(baseUserEntity.getBankName());
						Utils.getUserEntity().setBankCardNum(baseUserEntity.getBankNum());
						Utils.getUserEntity().setBankProvince(baseUserEntity.getBankProvince());
						Utils.getUserEntity().setBankCity(baseUserEntity.getBankCity());
						if(baseUserEntity.getIsDrawPw()!=null){
							try {
								if(Integer.parseInt(baseUserEntity.getIsDrawPw())==1){
									Utils.getUserEntity().setHasDrawPassword(true);
								}
								else if(Integer.parseInt(baseUserEntity.getIsDrawPw())==0){
									Utils.getUserEntity().setHasDrawPassword(false);
								}
							} catch (Exception e) {
								System.out.println("Integer.parseInt(baseUserEntity.getIsDrawPw()) exception");
							}
						}
						Utils.println("Utils.getUserEntity().hasDrawPassword()==>>"+Utils.getUserEntity().hasDrawPassword());
						// The checks run in order: a missing phone number, real id or real name
						// opens user info with isDrawing set to true. Otherwise, a missing bank
						// name, card number or province, or no draw password, opens bank info with
						// the same flag, and only a complete profile opens drawing. Bank city is
						// copied but never checked. With phone, id and name filled, province empty
						// and a draw password set, the user lands on bank info.
						if(baseUserEntity.getPhoneNum() == null || baseUserEntity.getPhoneNum().equals("")
								|| baseUserEntity.getRealId() == null || baseUserEntity.getRealId().equals("")
								|| baseUserEntity.getRealName() == null || baseUserEntity.getRealName().equals("")){
							userinfoIntent.putExtra("isDrawing", true);
							getContext().startActivity(userinfoIntent);
						}
						else if(baseUserEntity.getBankName() == null || baseUserEntity.getBankName().equals("")
								|| baseUserEntity.getBankNum() == null || baseUserEntity.getBankNum().equals("")
								|| baseUserEntity.getBankProvince() == null || baseUserEntity.getBankProvince().equals("")
								|| Utils.getUserEntity().hasDrawPassword()==false){
							bankinfoIntent.putExtra("isDrawing", true);
							getContext().startActivity(bankinfoIntent);
						}
						else{
							getContext().startActivity(drawingIntent);
						}
				   }
					else if(baseUserEntity.getRtnCode() == -105||baseUserEntity.getRtnCode() == -106)
					{
						doSessionTimeout();
					}else
					{
						UtilsEdsh.showTipDialog(getContext(),getString(R.string.errtips),"查询失败...");
					}
			   }
        	else
        	{
        		UtilsEdsh.showTipDialog(getContext(),getString(R.string.errtips),"查询失败...");
        	}
		}};
    
	Thread t = new Thread() {
		@Override
		public void run() {
			INetEdsh netInterface = (INetEdsh)NetFactory.create("INetEdsh");
        	// Same request as the one-argument overload; response is written before runnable is
        	// posted, so the Runnable sees this reply.
        	response = netInterface.reqBaseUserInfo(getContext());
        	handler.post(runnable);
		}
    };
    t.start();	
	}

}
