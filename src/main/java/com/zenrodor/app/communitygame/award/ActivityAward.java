/*
 * Shows a menu of game buttons, each of which looks up a lottery code in prop and opens
 * ActivityAwardInfo with that game's results. When Utils.isLogin() is true, a worker thread
 * fetches the data into responseTmp, then posts back to the UI thread, which closes the progress
 * dialog, fills bundle and starts the shared intent in. When not logged in, ActivityLogin is
 * started for a result, and onActivityResult re-runs the same method with the lottype it gets
 * back. bundle, in, prop and responseTmp come from the superclass and are shared by both fetch
 * methods.
 */
package com.zenrodor.app.communitygame.award;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;

import com.zenrodor.R;
import com.zenrodor.app.communitygame.common.CommunityGameBasicActivity;
import com.zenrodor.app.lottery.common.ActivityLogin;
import com.zenrodor.app.lottery.service.DAO.ServiceResponseDAO;
import com.zenrodor.app.lottery.service.model.PrizeResponseEntity;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;

public class ActivityAward extends CommunityGameBasicActivity{
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to choose which fetch
	 * method to resume after login.
	 */
	public static final int CMD_LOGIN=0xff01;
	public static final int CMD_LOGIN_MENGUO=0xff02;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_prize_predict_game_middle);
		init();
	}
	@Override
	protected void initVariable() {
		bet=(ImageButton) findViewById(R.id.bet_btn);
		record=(ImageButton) findViewById(R.id.record_btn);
		invite=(ImageButton) findViewById(R.id.invite_btn);
		help=(ImageButton) findViewById(R.id.help_btn);
		home_btn=(ImageButton) findViewById(R.id.home);
		login_btn=(ImageButton) findViewById(R.id.login);

		syncButtonImage();
	}
	@Override
	public void initContent() {
		// One intent is reused for every button; each launch merges the current bundle into its
		// extras with putExtras.
		in=new Intent(ActivityAward.this, ActivityAwardInfo.class);
		Button btn_shuangse=(Button) findViewById(R.id.service_middle_game_btn_shuangse);
		btn_shuangse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				doSomething(prop.getProperty("shuangsecode"));
				
			}

		});
		
		Button btn_shishi=(Button) findViewById(R.id.service_middle_game_btn_shishi);
		btn_shishi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				doSomething(prop.getProperty("shishicode"));
								
			}

		});
		
		Button btn_11s5=(Button) findViewById(R.id.service_middle_game_btn_11s5);
		btn_11s5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				doSomething(prop.getProperty("_11s5code"));
								
			}

		});
		// Unlike the other buttons, this one is forced visible and goes through doGameSomething,
		// which sends a raw string rather than a parsed entity.
		Button btn_menguo = (Button) findViewById(R.id.service_middle_game_btn_menguo);
		btn_menguo.setVisibility(View.VISIBLE);//显示视图
		btn_menguo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
               doGameSomething(prop.getProperty("damenguocode"));
           }

		});
		
	}



	
	public void doSomething(final String lottype){
		// lottype goes into bundle before the login check, so the login screen also receives it in
		// its extras.
		bundle.putString("lottype", lottype);
		if(Utils.isLogin()){//已经登陆了
			final Dialog progressDialog=ProgressDialog.show(this,getString(R.string.progress_view_title),getString(R.string.progress_view_search_message));
			// new Handler() binds to the calling thread's Looper, here the UI thread, so the
			// posted runnable can dismiss the dialog and start the activity there.
			final Handler handler = new Handler();
			final Runnable run = new Runnable(){
				public void run(){	

					progressDialog.dismiss();
					// responseTmp is assigned on the worker thread before handler.post, so the
					// runnable sees the finished response; parsing happens on the UI thread.
					PrizeResponseEntity prizeResponseEntity=ServiceResponseDAO.parsePrizeResponse(responseTmp);
					bundle.putSerializable("prizeResponseEntity", prizeResponseEntity);
					in.putExtras(bundle);
					startActivity(in);

				}
			};	

			new Thread() {
				public void run() {

					// The network request runs off the main thread; the second argument is 0 here,
					// while doGameSomething passes 10 to reqVLotteryInfo.
					INetLottery i=(INetLottery) NetFactory.create(INetLottery.class.getSimpleName());
					
	
					
					responseTmp=i.reqPrizeInfo(lottype, 0);
					Utils.println("responseTmp=", responseTmp==null?"null":responseTmp);				
					handler.post(run);
				}

			}.start();	
		}else{
			
			Intent in=new Intent(ActivityAward.this, ActivityLogin.class);
			in.putExtras(bundle);
			startActivityForResult(in, CMD_LOGIN);
			
		}

	}
	
	/**
	 * Same flow as doSomething, but the unparsed response string is stored under "damenguo", and
	 * login uses CMD_LOGIN_MENGUO.
	 */
	public void doGameSomething(final String lottype)
	{
		bundle.putString("lottype", lottype);
		if(Utils.isLogin()){//已经登陆了
			final Dialog progressDialog=ProgressDialog.show(this,getString(R.string.progress_view_title),getString(R.string.progress_view_search_message));
			final Handler handler = new Handler();
			final Runnable run = new Runnable(){
				public void run(){	

					progressDialog.dismiss();
				

					bundle.putString("damenguo", responseTmp);
					in.putExtras(bundle);
					startActivity(in);

				}
			};	

			new Thread() {
				public void run() {

					INetLottery i=(INetLottery) NetFactory.create(INetLottery.class.getSimpleName());
					responseTmp=i.reqVLotteryInfo(lottype, 10);
					Utils.println("responseTmp=", responseTmp==null?"null":responseTmp);				
					handler.post(run);
				}

			}.start();	
		}
		else
		{
			
			Intent in=new Intent(ActivityAward.this, ActivityLogin.class);
			in.putExtras(bundle);
			startActivityForResult(in, CMD_LOGIN_MENGUO);
		
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK resumes a fetch, so a cancelled login does nothing; lottype is read back
		// from the returned data's extras.
		if(requestCode==CMD_LOGIN&&resultCode==RESULT_OK){
			Utils.println("doSomething=", "running");
			doSomething(data.getExtras().getString("lottype"));
		}//if
		else if (requestCode==CMD_LOGIN_MENGUO&&resultCode==RESULT_OK)
		{
			Utils.println("doSomething=", "running");
			doGameSomething(data.getExtras().getString("lottype"));
			
		}
	}
	
	@Override
	protected Context getContext() {
		return this;
	}
	@Override
	protected Activity getActivity() {
		return this;
	}


}
