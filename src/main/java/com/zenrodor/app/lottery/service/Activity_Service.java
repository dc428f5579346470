/*
 * Service hub screen that wires view fields inherited from MainBasicActivity, plus extra buttons,
 * to other screens. initVariable binds the views, initContent attaches click handlers, and
 * onResume redoes the button images and cash display whenever the screen comes back to the front.
 * Five of the buttons forward the inherited bundle so their target screens get the same extras.
 * The prize and trend buttons share one target and differ only by the "btncode" extra.
 */
package com.zenrodor.app.lottery.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.lottery.ActivityLotteryIndex;
import com.zenrodor.app.lottery.common.MainBasicActivity;
import com.zenrodor.app.lottery.common.UIStyle;
import com.zenrodor.app.lottery.groupbet.ActivityGroupBet;
import com.zenrodor.app.lottery.help.Activity_Help;
import com.zenrodor.app.lottery.record.ActivityRecord;

/**
 * 服务主页面
 * 
 * @描述：查询投注,开投注,查询充值,帮助客服
 */
public class Activity_Service extends MainBasicActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIStyle.setFullWindowStyle(this);
		setContentView(R.layout.service);
		
		init();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		syncButtonImage();
		initCash();
	}
	
	protected void initVariable(){
		// Fills fields inherited from MainBasicActivity; groupbet is bound to the
		// service_account_btn view and record to service_recharge_btn, so field names and layout
		// ids differ.
		bet = (ImageButton)findViewById(R.id.service_bet_btn);
		groupbet = (ImageButton)findViewById(R.id.service_account_btn);
		record = (ImageButton)findViewById(R.id.service_recharge_btn);
		help = (ImageButton)findViewById(R.id.service_help_btn);
		cash = (TextView)findViewById(R.id.service_cash);
		main_home_btn = (ImageButton)findViewById(R.id.service_home_btn);
		main_login_btn = (ImageButton)findViewById(R.id.service_login_btn);
		
		// Also called from onResume; calling it here sets the images as soon as the views are
		// bound.
		syncButtonImage();
	}

	protected Context getContext(){
		return this;
	}
	
	protected Activity getActivity(){
		return this;
	}
	
	protected void initContent() {
		//开投注
		bet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent(getContext(), ActivityLotteryIndex.class);
				// Forwards the inherited bundle so the target screen receives the same extras this
				// screen was given.
				in.putExtras(bundle);
				startActivity(in);
			}
		});
		//合买
		groupbet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent(getContext(), ActivityGroupBet.class);
				in.putExtras(bundle);
				startActivity(in);
			}
		});
		//查询投注、充值
		record.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent(getContext(), ActivityRecord.class);
				in.putExtras(bundle);
				startActivity(in);
			}
		});
		//帮助
		help.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent(getContext(), Activity_Help.class);
				in.putExtras(bundle);
				startActivity(in);
			}
		});
		//邀请好友
		Button btn_invitefriends = (Button)findViewById(R.id.service_invitefriends);
		btn_invitefriends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing is delegated to the inherited doShareInfo; no new screen is started
				// here.
				Activity_Service.this.doShareInfo();
			}
		});
		//奖金计算
		Button btn_prize = (Button)findViewById(R.id.service_prize);
		btn_prize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(getContext(), ActivityServiceMiddle.class);
				// Both this and the trend button open ActivityServiceMiddle; the btncode extra
				// tells it which function to show.
				in.putExtra("btncode", BTN_SERVICE_PRIZE);
				startActivity(in);
			}
		});
		//走势分析
		Button btn_predict = (Button)findViewById(R.id.service_predict);
		btn_predict.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(getContext(), ActivityServiceMiddle.class);
				in.putExtra("btncode", BTN_SERVICE_PREDICT);
				startActivity(in);
			}
		});
		//客服公告
		Button btn_public = (Button)findViewById(R.id.service_public);
		btn_public.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(getContext(), ActivityServicePublicInfo.class);
				// ActivityServicePublicInfo reads its InitInfoEntity from the "initInfo" key, so
				// the forwarded bundle must carry it or that list stays empty.
				in.putExtras(bundle);
				startActivity(in);
			}
		});
		//反馈与建议
		Button btn_suggestions = (Button)findViewById(R.id.service_opinions_suggestions);
		btn_suggestions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(getContext(), ActivityServiceOpinionsSuggestiona.class);
				// No extras are passed; the feedback form reads none from its intent.
				startActivity(in);
			}
		});
	}
}
