/*
 * Help screen for the scratch-card game: it shows the user's points, and its lottery button runs
 * two network requests in a row before opening the scratch screen. lottery() places the bet on a
 * worker thread and posts the result back to the UI thread through a Handler. On success it stores
 * the parsed result in the inherited bundle and calls initLotteryInfo, which fetches lottery info
 * the same way, adds it to the same intent and shows a dialog that leads on. Both steps share the
 * inherited responseTmp field, and the second request only starts once the first result has been
 * handled.
 */
package com.zenrodor.app.communitygame.bet.jishi;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.communitygame.bet.BetJishiActivity;
import com.zenrodor.app.communitygame.bet.jishi.DAO.GameResponseDAO;
import com.zenrodor.app.communitygame.bet.jishi.model.GuaguaResponseEntity;
import com.zenrodor.app.communitygame.bet.jishi.model.LotteryResponseEntity;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;

public class ActivityGuagualeHelp extends BetJishiActivity{
	
	/**
	 * Set in initVariable and refreshed in onResume, which dereferences it, so initVariable must
	 * have run before the first resume.
	 */
	TextView status = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bet_jikai_guaguale_help_game); 
		init();
	}	
	 
	@Override
	protected void initContent() { 
		
	}
	
	@Override
	protected void initMenu() {
		ImageButton rtnBtn = (ImageButton) findViewById(R.id.bet_jishi_guagua_help_rtn_btn);
		rtnBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		ImageButton lotteryBtn = (ImageButton) findViewById(R.id.bet_jishi_guagua_help_lottery_btn);
		lotteryBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				lottery();
			}
		});
	}

	/**
	 * 抽奖
	 */
	private void lottery() {
		// Shown before the thread starts; on the success path it is handed to initLotteryInfo
		// instead of being dismissed here, so it stays up across both requests.
		final Dialog progressDialog2 = ProgressDialog.show(this, getString(R.string.progress_view_title), "正在抽奖...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
            public void run() {
            	// Runs on the UI thread, because the Handler was created on it; null means the
            	// request produced no response at all.
            	if(responseTmp == null){
            		progressDialog2.dismiss();
            		Utils.showTipDialog(
                    		getContext(),
                    		getString(R.string.errtips),
                    		getString(R.string.connfailed));
            		return;
            	}else if(responseTmp.startsWith("00")){
            		// The branches go by a two-character prefix: "00" goes on to parsing, "01"
            		// shows a balance message, "20" hands over to doSessionTimeout, and anything
            		// else shows the connection error.
            		Utils.println("responseTmp=",responseTmp == null ? "null" : responseTmp);
            		GuaguaResponseEntity guaguaResponseEntity = GameResponseDAO.parseGuaguaResponse(responseTmp);
        			if(guaguaResponseEntity == null){
        				progressDialog2.dismiss();
        				Utils.showTipDialog(
        		        		getContext(),
        		        		getString(R.string.errtips),
        		        		getString(R.string.connfailed));
        			}else{
        				// Updates the cached user points from the response, so onResume shows the
        				// new balance when the user comes back.
        				Utils.getUserEntity().setPoints(Integer.parseInt(guaguaResponseEntity.getPoint()));
        				Utils.println("guaguaResponseEntity ===",guaguaResponseEntity.toString());
        				Intent intent = new Intent(getContext(), ActivityGuaguale.class);
                		// With NO_HISTORY, the scratch screen does not stay in the back stack
                		// after the user leaves it.
                		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        				// This is the shared inherited bundle; initLotteryInfo later adds the
        				// second entity to it and puts it on the same intent again.
        				bundle.putSerializable("guaguaResponseEntity", guaguaResponseEntity);
        				intent.putExtras(bundle);
        				initLotteryInfo(intent, progressDialog2);
        			}
				}else if(responseTmp.startsWith("01")){
            		progressDialog2.dismiss();
            		Utils.showTipDialog(
                    		getContext(),
                    		getString(R.string.errtips),
                    		"余额不足...");
            	}else if(responseTmp.startsWith("20")){
            		progressDialog2.dismiss();
            		doSessionTimeout();
            	}else{
            		progressDialog2.dismiss();
            		Utils.showTipDialog(
                    		getContext(),
                    		getString(R.string.errtips),
                    		getString(R.string.connfailed));
    			}
            }
        };
        
        Thread mThread = new Thread(){
        	@Override
        	public void run() {
        		INetLottery impl = (INetLottery)NetFactory.create("INetLottery");
        		// Network call off the UI thread; the result is written to the shared field and
        		// read by the posted Runnable after post.
        		responseTmp = impl.reqVBetFruit_Guagua("1001",1);
        		Utils.println("response=",responseTmp == null ? "null" : responseTmp);
        		handler.post(run);
        	}
        };
        mThread.start(); 
	}
	
	private void initLotteryInfo(Intent intent, Dialog progressDialog2) {
		final Handler handler = new Handler();
		final Intent intentTmp = intent;
		final Dialog progressDialog = progressDialog2;
		final Runnable run = new Runnable() {
            public void run() {
            	// Dismissed first, because every branch below ends the two-step sequence.
            	progressDialog.dismiss();
            	if(responseTmp == null){
            		Utils.showTipDialog(
                    		getContext(),
                    		getString(R.string.errtips),
                    		getString(R.string.connfailed));
            		return;
            	}else if(responseTmp.startsWith("00")){
        			LotteryResponseEntity lotteryResponseEntity = GameResponseDAO.parseLotteryInfoResponse(responseTmp);
        			if(lotteryResponseEntity == null){
        				Utils.showTipDialog(
        		        		getContext(),
        		        		getString(R.string.errtips),
        		        		getString(R.string.connfailed));
        			}else{
        				Utils.println("lotteryResponseEntity ===",lotteryResponseEntity.toString());
        				bundle.putSerializable("lotteryResponseEntity", lotteryResponseEntity);
        				intentTmp.putExtras(bundle);
        				// The dialog carries the intent, so the scratch screen opens with both the
        				// bet and lottery-info entities.
        				Utils.showTipDialogGo(getContext(), "投注成功", "恭喜您投注刮刮乐成功！", intentTmp);
        			}	
        		}else{
        			Utils.showTipDialog(
                    		getContext(),
                    		getString(R.string.errtips),
                    		getString(R.string.connfailed));
        		}
            }
        };
        
        Thread mThread = new Thread(){
        	@Override
        	public void run() {
        		INetLottery impl = (INetLottery)NetFactory.create("INetLottery");
        		// Overwrites the bet response, which has already been parsed into the intent by
        		// this point.
        		responseTmp = impl.reqVLotteryInfo("1001",5);
        		Utils.println("response=",responseTmp == null ? "null" : responseTmp);
        		handler.post(run);
        	}
        };
        mThread.start();
	}

	
	
	@Override
	protected void initVariable() {
		//游戏币状态 status	
		status = (TextView)findViewById(R.id.bet_jishi_guagua_status);  
		// Logged-out users see a fixed label instead of points.
		if(Utils.isLogin()){
			status.setText("积分："+Utils.getUserEntity().getPoints());
		}else{
			status.setText("未登录状态");
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only refreshes when logged in; otherwise the text set in initVariable remains.
		if(Utils.isLogin()){
			status.setText("积分："+Utils.getUserEntity().getPoints());
		}
	}


	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		// The anonymous Runnables call getContext() because `this` inside them is the Runnable,
		// not the activity.
		return this;
	}
}
