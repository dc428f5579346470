/*
 * Lets the user pick a lottery type, then opens either the prize list (ActivityPrize) or the
 * prediction page (ActivityPredict), as chosen by the "btncode" extra. initContent sets the title
 * and the target Intent, then wires each lottery button to doSomething with that type's code from
 * the config properties and a flag that marks prize or prediction. For a logged-in user,
 * doSomething stores the code in the shared extras bundle, fetches the response on a background
 * thread, parses it on the UI thread and starts the target with the parsed entity. Otherwise it
 * opens ActivityLogin, and onActivityResult repeats the request after a successful login. The
 * bundle, the target Intent and responseTmp are fields shared by these steps.
 */
package com.zenrodor.app.lottery.service;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.lottery.common.MainBasicActivity;
import com.zenrodor.app.lottery.common.UIStyle;
import com.zenrodor.app.lottery.service.DAO.ServiceResponseDAO;
import com.zenrodor.app.lottery.service.model.PredictResponseEntity;
import com.zenrodor.app.lottery.service.model.PrizeResponseEntity;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.Properties;

/**
 * 开奖和预测的活动切换中介页面
 * 引用的是同一个xml文件
 */
public class ActivityServiceMiddle extends Activity{
	TextView help_title = null;
	/**
	 * Target Intent set by initContent. It stays null when btncode is neither prize nor
	 * prediction, and in that case no listener calls doSomething.
	 */
	Intent in = null;
	/**
	 * Extras of the launching Intent. doSomething adds "lottype" and the parsed entity, then
	 * forwards the whole bundle, so "btncode" also reaches the next page.
	 */
	Bundle bundle = null;
	/**
	 * Written by the worker thread in doSomething and read by the Runnable that the thread posts
	 * after the write.
	 */
	String responseTmp=null;
	/**
	 * Request code for the login screen; onActivityResult acts only on this code together with
	 * RESULT_OK.
	 */
	public static final int CMD_LOGIN=0xff01;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIStyle.setFullWindowStyle(this);
		setContentView(R.layout.service_prize_predict_middle);
		init();
	}

	public void init() {
		initContent();
		initMenu();
	}
	
	public void initContent() {
		help_title = (TextView) findViewById(R.id.service_middle_title);
		final Properties prop = UtilsLottery.getConfigProperties();	
		bundle = getIntent().getExtras();
		// Without extras no button gets a listener, so the page can only be left through the
		// return button.
		if(bundle!=null){
			// BTN_SERVICE_PRIZE: 开奖, BTN_SERVICE_PREDICT: 预测
			final int btncode = bundle.getInt("btncode");
			// For any other btncode the title is not changed and the target Intent stays null.
			switch(btncode) {
				case MainBasicActivity.BTN_SERVICE_PRIZE:
					help_title.setText(R.string.service_prize);
					in = new Intent(this,ActivityPrize.class);
					break;
				case MainBasicActivity.BTN_SERVICE_PREDICT:
					help_title.setText(R.string.service_predict);
					in = new Intent(this,ActivityPredict.class);
					break;
			}
			// Every button below follows the same pattern: it passes one config code for both
			// modes, and only the isPrize flag differs by btncode.
			Button btn_shuangse = (Button)findViewById(R.id.service_middle_btn_shuangse);
			btn_shuangse.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {											
					if(btncode == MainBasicActivity.BTN_SERVICE_PRIZE){
						doSomething(prop.getProperty("shuangsecode"),true);						
					}else if(btncode == MainBasicActivity.BTN_SERVICE_PREDICT){
						doSomething(prop.getProperty("shuangsecode"),false);						
					}
				}
			});
			
			Button btn_fucai3d = (Button)findViewById(R.id.service_middle_btn_fucai3d);
			btn_fucai3d.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {											
					if(btncode == MainBasicActivity.BTN_SERVICE_PRIZE){
						doSomething(prop.getProperty("fucai3dcode"),true);						
					}else if(btncode == MainBasicActivity.BTN_SERVICE_PREDICT){
						doSomething(prop.getProperty("fucai3dcode"),false);						
					}
				}
			});
			
			Button btn_qile = (Button)findViewById(R.id.service_middle_btn_qile);
			btn_qile.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {											
					if(btncode == MainBasicActivity.BTN_SERVICE_PRIZE){
						doSomething(prop.getProperty("qilecode"),true);							
					}else if(btncode == MainBasicActivity.BTN_SERVICE_PREDICT){
						doSomething(prop.getProperty("qilecode"),false);						
					}
					 
				}
			});
			
			Button btn_shishi = (Button)findViewById(R.id.service_middle_btn_shishi);
			btn_shishi.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {											
					if(btncode == MainBasicActivity.BTN_SERVICE_PRIZE){
						doSomething(prop.getProperty("shishicode"),true);							
					}else if(btncode == MainBasicActivity.BTN_SERVICE_PREDICT){
						doSomething(prop.getProperty("shishicode"),false);						
					} 
				}
			});
			
			Button btn_daletou = (Button)findViewById(R.id.service_middle_btn_daletou);
			btn_daletou.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {											
					if(btncode == MainBasicActivity.BTN_SERVICE_PRIZE){
						doSomething(prop.getProperty("daletoucode"),true);					
					}else if(btncode == MainBasicActivity.BTN_SERVICE_PREDICT){
						doSomething(prop.getProperty("daletoucode"),false);						
					} 
				}
			});
			
			Button btn_sort3 = (Button)findViewById(R.id.service_middle_btn_sort3);
			btn_sort3.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {											
					if(btncode == MainBasicActivity.BTN_SERVICE_PRIZE){
						doSomething(prop.getProperty("sort3code"),true);						
					}else if(btncode == MainBasicActivity.BTN_SERVICE_PREDICT){
						doSomething(prop.getProperty("sort3code"),false);						
					} 
				}
			});
			
			Button btn_sort5 = (Button)findViewById(R.id.service_middle_btn_sort5);
			btn_sort5.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {											
					if(btncode == MainBasicActivity.BTN_SERVICE_PRIZE){
						doSomething(prop.getProperty("sort5code"),true);						
					}else if(btncode == MainBasicActivity.BTN_SERVICE_PREDICT){
						doSomething(prop.getProperty("sort5code"),false);						
					} 
				}
			});
			Button btn_22s5 = (Button)findViewById(R.id.service_middle_btn_22s5);
			btn_22s5.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {											
					if(btncode == MainBasicActivity.BTN_SERVICE_PRIZE){
						doSomething(prop.getProperty("_22s5code"),true);							
					}else if(btncode == MainBasicActivity.BTN_SERVICE_PREDICT){
						doSomething(prop.getProperty("_22s5code"),false);						
					} 
				}
			});
			
			Button btn_qixing = (Button)findViewById(R.id.service_middle_btn_qixing);
			btn_qixing.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {											
					if(btncode == MainBasicActivity.BTN_SERVICE_PRIZE){
						doSomething(prop.getProperty("qixingcode"),true);							
					}else if(btncode == MainBasicActivity.BTN_SERVICE_PREDICT){
						doSomething(prop.getProperty("qixingcode"),false);						
					}  
				}
			});
			
			Button btn_11s5 = (Button)findViewById(R.id.service_middle_btn_11s5);
			btn_11s5.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {											
					if(btncode == MainBasicActivity.BTN_SERVICE_PRIZE){
						doSomething(prop.getProperty("_11s5code"),true);							
					}else if(btncode == MainBasicActivity.BTN_SERVICE_PREDICT){
						doSomething(prop.getProperty("_11s5code"),false);						
					} 
				}
			});
			
			Button btn_optional9 = (Button)findViewById(R.id.service_middle_btn_optional9);
			btn_optional9.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {											
					if(btncode == MainBasicActivity.BTN_SERVICE_PRIZE){
						doSomething(prop.getProperty("optional9code"),true);
					}else if(btncode == MainBasicActivity.BTN_SERVICE_PREDICT){
						doSomething(prop.getProperty("optional9code"),false);						
					} 
				}
			});
			
			Button btn_winorlose = (Button)findViewById(R.id.service_middle_btn_winorlose);
			btn_winorlose.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {											
					if(btncode == MainBasicActivity.BTN_SERVICE_PRIZE){
						doSomething(prop.getProperty("winorlosecode"),true);		
					}else if(btncode == MainBasicActivity.BTN_SERVICE_PREDICT){
						doSomething(prop.getProperty("winorlosecode"),false);						
					} 
					 
					  
				}
			});
		}
	}
	
	
	public void doSomething(final String lottype, final boolean isPrize) {
		// The code is stored before the login check, so it also travels to ActivityLogin inside
		// the extras.
		bundle.putString("lottype", lottype);	
		if (Utils.isLogin()) {
			final Dialog progressDialog2 = ProgressDialog.show(this, this.getResources().getString(R.string.progress_view_title), this.getResources().getString(R.string.progress_view_search_message));
			// new Handler() binds to the calling thread's Looper. doSomething is called from click
			// listeners and onActivityResult, which both run on the main thread, so run executes
			// there and may touch the dialog and start activities.
			final Handler handler = new Handler();
			final Runnable run = new Runnable() {
				@Override
				public void run() {
					progressDialog2.dismiss();
					if(isPrize){
						// Parsing runs on the main thread after the fetch. ActivityPrize reads
						// "prizeResponseEntity" and "lottype" back from these extras.
						PrizeResponseEntity prizeResponseEntity = ServiceResponseDAO.parsePrizeResponse(responseTmp);																			
						bundle.putSerializable("prizeResponseEntity", prizeResponseEntity);
					}else{
						PredictResponseEntity predictResponseEntity = ServiceResponseDAO.parsePredictResponse(responseTmp);																			
						bundle.putSerializable("predictResponseEntity", predictResponseEntity);
					}
					// putExtras copies the bundle's entries into the target Intent, so the newest
					// "lottype" and entity replace those of an earlier click.
					in.putExtras(bundle);
					startActivity(in);
				}
			};			
			
			new Thread(){
				@Override
				public void run() {					
					INetLottery i = (INetLottery ) NetFactory.create("INetLottery");
					if(isPrize){
						// The network call blocks, so it runs on this worker thread; its result,
						// which may be null, is kept in responseTmp.
						responseTmp = i.reqPrizeInfo(lottype,0);
					}else{
						responseTmp = i.reqPredictInfo(lottype,0);
					}
					Utils.println("responseTmp=",responseTmp==null?"null":responseTmp);
					// The post hands control back to the main thread only after responseTmp is
					// written, so run parses this request's response.
					handler.post(run);
				}				
			}.start();
		}else{
			// This local Intent shadows the field, so the fetch target stays as initContent set
			// it. The login screen gets the bundle with "lottype".
			Intent in = new Intent(this,ActivityLogin.class);
			in.putExtras(bundle);
			startActivityForResult(in, CMD_LOGIN);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==CMD_LOGIN&&resultCode==RESULT_OK){
			Utils.println("doSomething=","running");
			// "lottype" comes from the extras of the login result, and "btncode" from this page's
			// own bundle. doSomething then checks the login again, so after a successful login it
			// goes straight to the fetch.
			Bundle b = data.getExtras();
			int btncode = bundle.getInt("btncode");
			if(btncode == MainBasicActivity.BTN_SERVICE_PRIZE){
				doSomething(b.getString("lottype"),true);
			}else if(btncode == MainBasicActivity.BTN_SERVICE_PREDICT){
				doSomething(b.getString("lottype"),false);
			} 	
		}
	}
	
	public void initMenu(){
		ImageButton rtn_btn = (ImageButton)findViewById(R.id.service_middle_rtn_btn);
		rtn_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// finish ends this page; no data is returned.
				finish();
			}
		});
	}
}
