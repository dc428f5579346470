/*
 * Runs a three-reel fruit game screen. The player picks a bet count on a range box, taps the start
 * button to place the bet, then taps it again to stop the reels on the fruits the server chose and
 * see the award. Each server call runs on a new thread that stores the raw reply in the shared
 * responseTmp field. That thread then posts a Runnable through a Handler, and the Runnable parses
 * the two-character status prefix and updates the views. The isStart flag and fruitResponseEntity
 * carry state from the click that starts a spin to the click that stops it.
 */
package com.zenrodor.app.communitygame.bet.jishi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.communitygame.bet.jishi.DAO.GameResponseDAO;
import com.zenrodor.app.communitygame.bet.jishi.model.FruitResponseEntity;
import com.zenrodor.app.communitygame.bet.jishi.model.LotteryResponseEntity;
import com.zenrodor.app.communitygame.common.BasicActivity;
import com.zenrodor.app.communitygame.common.Fruit;
import com.zenrodor.app.communitygame.common.UIStyle;
import com.zenrodor.app.communitygame.help.ActivityHelpinfo;
import com.zenrodor.app.lottery.common.RangeBox;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;

public class ActivityFruit extends BasicActivity{
	

	

	Fruit fruitMachine = null;
	ImageButton lottery = null;
	ImageButton rtn = null;

	RangeBox fruit_multi = null;
	TextView status = null;

	
	/**
	 * Holds the last parsed bet reply; the stopping click reads its three fruits and its award
	 * from here.
	 */
	FruitResponseEntity fruitResponseEntity = null;

	
    /**
     * True from the click that places a bet until the click that stops the reels; every failure
     * branch except the session-timeout one resets it, so the next click starts a new bet.
     */
    boolean isStart = false;

    /**
     * Bet count taken when the bet is sent, so moving the range box during a spin does not change
     * the award shown.
     */
    int betMulti = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		UIStyle.setFullWindowStyle(this);
		setContentView(R.layout.bet_jikai_fruit_game);
    
		init();		
	}


	@Override
	protected Activity getActivity() {
		return this;
	}


	@Override
	protected Context getContext() {
		return this;
	}


	@Override
	protected void initContent() {
		ImageButton result= (ImageButton) findViewById(R.id.fruit_award_result);
		result.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				
				Intent in = new Intent(getContext(),ActivityMenguoHistoryAward.class);
				// The history screen opens only after the award info has loaded and parsed; the
				// intent is handed over unstarted.
				initLotteryInfo(in);
				
			}
		});
		
		ImageButton pic_help = (ImageButton) findViewById(R.id.fruit_pic_help);
		pic_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(getContext(),ActivityHelpinfo.class);
				in.putExtra("btncode", 565);
				startActivity(in);
			}
		});
		
	}

	@Override
	protected void initMenu() {
		
		// Needs initVariable to have assigned lottery, rtn and fruitMachine first, otherwise these
		// calls dereference null.
		lottery.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v) {
				// Toggling before the branch lets one button alternate between starting and
				// stopping.
				isStart = !isStart;
				if(isStart){//刚开始转动或已经停止时，都开始转动水果机
					// Kept unclickable until the reply is handled, so a repeat tap cannot send a
					// second bet or reach the stop branch before fruitResponseEntity is set.
					lottery.setClickable(false);
					//从服务器获取中奖信息，开奖
					lottery();
				}else{//水果机正在转动时，第二次点击图片即停止
			        fruitMachine.stop(fruitResponseEntity.getFruit1(),fruitResponseEntity.getFruit2(),fruitResponseEntity.getFruit3());
			        lottery.setBackgroundResource(R.drawable.fruit_start);
					
			        // The points won are the server award times the multiplier sent with the bet, e.g.
			        // an award of 5 with a multiplier of 3 shows 15.
			        if(Integer.parseInt(fruitResponseEntity.getAward()) > 0){
						try {
							Utils.showTipDialog(getContext(),getString(R.string.TIP) , 
									"恭喜您中奖，中奖积分："+Integer.parseInt(fruitResponseEntity.getAward())*betMulti);
						} catch (Exception e) {
							;
						}
			        }else{
						Utils.showTipDialog(getContext(),getString(R.string.TIP) , 
								"很遗憾，您没有中奖...");
			        }
			        
				}
					
			}});
		
		rtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				ActivityFruit.this.finish();
			}});
		
	}


	@Override
	protected void initVariable() {
		fruitMachine = (Fruit) findViewById(R.id.fruit_machine);
		
		lottery = (ImageButton) findViewById(R.id.bet_jishi_fruit_lottery_btn);
		lottery.setBackgroundResource(R.drawable.fruit_start);
		rtn = (ImageButton) findViewById(R.id.bet_jishi_fruit_rtn_btn);
	
		
		fruit_multi = (RangeBox) findViewById(R.id.fruit_multi);
		// Shows the bet count and a cost of two points per bet; for example, a value of 3 gives
		// "注数:3  积分:6". The status field is read when the value changes, not when the listener is
		// created.
		fruit_multi.setOnValueChangedListener(new RangeBox.OnValueChangedListener(){
			@Override
			public void onValueChanged(RangeBox view, int value) {
				StringBuffer sb = new StringBuffer();
				sb.append("注数:").append(value).append("  积分:").append(value * 2);
				status.setText(sb.toString());
			}
		});
		
		
		status = (TextView) findViewById(R.id.bet_jishi_fruit_status);
		

	}
	


	/**
	 * 开始
	 */
	private void lottery(){
	
		final ProgressDialog progressDialog = ProgressDialog.show(this, null, "准备...");
		// Read on the UI thread and captured as final, so the worker thread sends exactly this
		// value.
		final int multi = fruit_multi.getCurrentValue();
		betMulti = multi;
		// Created on the thread that handles the click, so the posted Runnable touches views on
		// that same thread.
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			public void run() {
				progressDialog.dismiss();
		
				if (responseTmp == null) {
					isStart = false;
					lottery.setClickable(true);
					Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed));
					return;
				}

	
				// A reply starting with "00" is a success, "01" shows the insufficient-balance
				// tip, and "20" calls doSessionTimeout. Any other prefix is reported as a
				// connection failure.
				if(responseTmp.startsWith("00")){
					Utils.println("responseTmp=", responseTmp==null?"null":responseTmp);
						
					fruitResponseEntity = GameResponseDAO.parseFruitResponse(responseTmp);
					
					if(fruitResponseEntity == null){
						// When a "00" reply does not parse, the reels are set to fixed positions
						// and the button goes back to its start state.
						fruitMachine.stop(1, 1, 1);
						isStart = false;
						lottery.setClickable(true);
						Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed));
						
					}else{
						Utils.println("fruitResponseEntity ===", fruitResponseEntity.toString());
						// The reply carries the user's new point balance, which is stored on the
						// shared user entity before the reels spin.
						Utils.getUserEntity().setPoints(Integer.parseInt(fruitResponseEntity.getPoint()));
						fruitMachine.start();
						// Enabled again only now, showing the stop image, so the next tap takes
						// the stop branch with a parsed reply in place.
						lottery.setClickable(true);
				        lottery.setBackgroundResource(R.drawable.fruit_stop);
					}
					
				}else if(responseTmp.startsWith("01")){//余额不足
					isStart = false;
					lottery.setClickable(true);
					Utils.showTipDialog(getContext(), getString(R.string.errtips), "余额不足...");
				}else if(responseTmp.startsWith("20")){
					// In this branch isStart stays true and the button stays unclickable.
					doSessionTimeout();
				}else{//连接失败
					isStart = false;
					lottery.setClickable(true);
					Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed));
				}
		
			}
		};

		new Thread() {
			public void run() {
				
				
				INetLottery i = (INetLottery) NetFactory.create("INetLottery");
				// The multiplier is the value read when lottery() was called.
				responseTmp = i.reqVBetFruit_Guagua("1000", multi);
				Utils.println("response=", responseTmp==null?"null":responseTmp);
				
				// Hands responseTmp to the UI thread. Because initLotteryInfo writes the same
				// field, the Runnable reads whichever reply was stored last.
				handler.post(run);
				
			}
		}.start();
	}



	/**
	 * Requests award info in the background with "1000" and a count of 10. If the reply starts
	 * with "00" and parses, it stores the entity in the shared bundle under
	 * "lotteryResponseEntity", attaches the bundle to the given intent and starts it. Any other
	 * outcome shows a connection-failure tip and opens nothing.
	 */
	private void initLotteryInfo(final Intent in) {
		final ProgressDialog progressDialog = ProgressDialog.show(this, getString(R.string.progress_view_title), "初始化中奖信息...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			public void run() {
				progressDialog.dismiss();
		
				if (responseTmp == null) {
					Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed));
					return;
				}

	
				if(responseTmp.startsWith("00")){
					Utils.println("responseTmp=", responseTmp==null?"null":responseTmp);
						
					LotteryResponseEntity lotteryResponseEntity = GameResponseDAO.parseLotteryInfoResponse(responseTmp);
					
					if(lotteryResponseEntity == null){
						Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed));
					}else{
						Utils.println("lotteryResponseEntity ===", lotteryResponseEntity.toString());
						bundle.putSerializable("lotteryResponseEntity", lotteryResponseEntity);
						in.putExtras(bundle);
						startActivity(in);	
					}

				}else{
					Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed));
				}
		
			}
		};

		new Thread() {
			public void run() {
				
				
				INetLottery i = (INetLottery) NetFactory.create("INetLottery");
				responseTmp = i.reqVLotteryInfo("1000", 10);
				Utils.println("response=", responseTmp==null?"null":responseTmp);
				
				handler.post(run);
				
			}
		}.start();
	}



	
	
	
	
}
