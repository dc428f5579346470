/*
 * Shows results for the lottype found in the launching intent's extras. initContent sets the title
 * by comparing lottype with codes from the config properties. For damenguocode it passes the raw
 * "damenguo" string to writeMenguoEditText; otherwise it passes the "prizeResponseEntity" extra to
 * writeEditText. Both writers append a label and value row per result to service_prize_layout. The
 * return button just finishes the activity.
 */
package com.zenrodor.app.communitygame.award;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.lottery.common.UIStyle;
import com.zenrodor.app.lottery.service.model.PrizeResponseEntity;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

public class ActivityAwardInfo extends Activity{
	TextView service_prize_title=null;
	EditText service_prize_ed1;
	EditText service_prize_ed2;
	EditText service_prize_ed3;
	TextView service_prize_tv1;
	TextView service_prize_tv2;
	TextView service_prize_tv3;

	
	
	Intent in=null;
	Bundle bundle=null;
	String termconst=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIStyle.setFullWindowStyle(this);
		setContentView(R.layout.service_prize);
		init();
	}
	public void init(){
		initContent();
		initMenu();
	}


	
	public void initContent(){
		service_prize_title=(TextView) findViewById(R.id.service_prize_title);
		bundle=getIntent().getExtras();
		// With no extras or no lottype, the title and layout stay as the layout file defines them.
		if(bundle!=null){
			String lottype=bundle.getString("lottype");
			if(lottype!=null){
				Properties prop=UtilsLottery.getConfigProperties();
				termconst=getString(R.string.service_prize_term);
				
				// damenguocode is tested first; any other code, matched in the chain or not, falls
				// through to writeEditText, and an unmatched code keeps the default title.
				if(!lottype.equals(prop.getProperty("damenguocode"))){
				if(lottype.equals(prop.getProperty("shuangsecode"))){
					service_prize_title.setText(R.string.service_prize_shuangse);

				}else if(lottype.equals(prop.getProperty("fucai3dcode"))){
					service_prize_title.setText(R.string.service_prize_fucai3d);

				}else if(lottype.equals(prop.getProperty("qilecode"))){
					service_prize_title.setText(R.string.service_prize_qile);

				}else if(lottype.equals(prop.getProperty("shishicode"))){
					service_prize_title.setText(R.string.service_prize_shishi);

				}else if(lottype.equals(prop.getProperty("daletoucode"))){
					service_prize_title.setText(R.string.service_prize_daletou);

				}else if(lottype.equals(prop.getProperty("sort3code"))){
					service_prize_title.setText(R.string.service_prize_sort3);

				}else if(lottype.equals(prop.getProperty("sort5code"))){
					service_prize_title.setText(R.string.service_prize_sort5);

				}else if(lottype.equals(prop.getProperty("_22s5code"))){
					service_prize_title.setText(R.string.service_prize_22s5);

				}else if(lottype.equals(prop.getProperty("qixingcode"))){
					service_prize_title.setText(R.string.service_prize_qixing);

				}else if(lottype.equals(prop.getProperty("_11s5code"))){
					service_prize_title.setText(R.string.service_prize_11s5);

				}else if(lottype.equals(prop.getProperty("optional9code"))){
					service_prize_title.setText(R.string.service_predict_optional9);

				}else if(lottype.equals(prop.getProperty("winorlosecode"))){
					service_prize_title.setText(R.string.service_predict_winorlose);

				}
				// The entity can be null, for example if it was never put in the extras;
				// writeEditText then adds nothing.
				PrizeResponseEntity prizeResponseEntity=(PrizeResponseEntity)getIntent().getExtras().get("prizeResponseEntity");
				writeEditText(prizeResponseEntity);
				}else {
					//处理打妹过
					service_prize_title.setText(R.string.service_prize_menguo);
					Utils.println(bundle.getString("damenguo"));
					writeMenguoEditText(bundle.getString("damenguo"));
				}
			}
		}
	}
		
	/**
	 * The row count comes from parsing getPrizeNumber(), and list.get(i) needs at least that many
	 * entries. Any exception, such as a non-numeric count or a short list, is caught and printed,
	 * leaving whatever rows were already added.
	 */
	public void writeEditText(PrizeResponseEntity prizeResponseEntity)  {
		
		if(prizeResponseEntity!=null){
		try{
		int prizeNumber=Integer.parseInt(prizeResponseEntity.getPrizeNumber());
		List<HashMap<String, String>> list=prizeResponseEntity.getPrizeInfoList();
		LinearLayout layout=(LinearLayout) findViewById(R.id.service_prize_layout);
		TextView[] tv=new TextView[prizeNumber];
		EditText[] et=new EditText[prizeNumber];
		// These layout params objects are shared by every row created in the loop.
		LayoutParams params_tv=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params_tv.leftMargin=30;
		params_tv.topMargin=10;
		LayoutParams params_et=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params_et.leftMargin=30;
		params_et.rightMargin=30;
		StringBuffer sb=null;
		
		for(int i=0;i<prizeNumber;i++){
			HashMap<String, String> map=list.get(i);
			Utils.println("map:", map.toString());
			tv[i]=new TextView(this);
			tv[i].setTextSize(16);
			tv[i].setTextColor(Color.WHITE);
			tv[i].setLayoutParams(params_tv);
			tv[i].setText("开奖期号："+map.get("termNumber"));
			if(bundle!=null){
				Properties prop=UtilsLottery.getConfigProperties();
				String lottype=bundle.getString("lottype");
				String prize=map.get("prizeNumber");
				sb=new StringBuffer();
				// For shuangse, the last space-separated number is blue and the rest red: "01 02
				// 03 04 05 06 07" gives six red and "07" blue.
				if(lottype.equals(prop.getProperty("shuangsecode"))){
					String[] tmp=prize.split(" ");
					int m=0;
					// The loop stops with m at tmp.length-1, so the append after it uses the last
					// token.
					for(m=0;m<tmp.length-1;m++){
						sb.append("<font color='red'>").append(tmp[m]).append("</font>").append(" ");
					}
					sb.append("<font color='blue'>").append(tmp[m]).append("</font>");
				}else if(lottype.equals(prop.getProperty("daletoucode"))){
					String[] tmp=prize.split(" ");
					int m=0;
					for(m=0;m<tmp.length-2;m++){
						sb.append("<font color='red'>").append(tmp[m]).append("</font>").append(" ");
					}
					sb.append("<font color='blue'>").append(tmp[m]).append(" ").append(tmp[m+1]).append("</font>");
				}else {
					// Any other type shows the whole prize string in red.
					sb.append("<font color='red'>").append(prize).append("</font>");
				}
				
			}
			et[i]=new EditText(this);
			et[i].setLayoutParams(params_et);
			et[i].setGravity(Gravity.CENTER_HORIZONTAL);
			// Html.fromHtml turns the font tags into coloured spans; with setFocusable(false) the
			// field only displays text.
			et[i].setText(Html.fromHtml(sb.toString()));
			et[i].setBackgroundResource(R.drawable.edittext_bg);
			et[i].setTextSize(15);
			et[i].setFocusable(false);
			layout.addView(tv[i]);
			layout.addView(et[i]);
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
		}

	}
	
	
	/**
	 * Parses a response split by UtilsLottery.getResponseSeprator(). The first token is always
	 * skipped. A response starting with "00" then has one more skipped token, a row count, and
	 * three tokens per row: term, winning user and prize amount. A count of 2 therefore needs six
	 * more tokens. Running out of tokens throws NoSuchElementException, which is caught after the
	 * earlier rows were added.
	 */
	public void writeMenguoEditText(String response)//有条件的话写个适配器
	{
		try
		{
		// A null response, which ActivityAward logs as "null", shows the connfailed string instead
		// of rows.
		if(response==null)
		{
			TextView tv_null=new TextView(this);
			LayoutParams params_tv=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params_tv.leftMargin=20;
			params_tv.topMargin=10;
			tv_null.setTextSize(16);
			tv_null.setTextColor(Color.WHITE);
			tv_null.setLayoutParams(params_tv);
			tv_null.setText(getString(R.string.connfailed));
			((LinearLayout) findViewById(R.id.service_prize_layout)).addView(tv_null);
			return;
		}
		StringTokenizer tokenizer=new StringTokenizer(response, UtilsLottery.getResponseSeprator());
		
		tokenizer.nextToken();
	    
		// The "00" prefix is checked on the raw string, not on the token already consumed.
		if(response.startsWith("00"))
		{

			tokenizer.nextToken();
			int count=Integer.parseInt(tokenizer.nextToken());
			
		
			LinearLayout layout=(LinearLayout) findViewById(R.id.service_prize_layout);
			TextView[] tv=new TextView[count];
			TextView[] et=new TextView[count];
			LayoutParams params_tv=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params_tv.leftMargin=20;
			params_tv.topMargin=10;
			
			LayoutParams params_et=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params_et.leftMargin=20;
			params_et.rightMargin=30;
		
			
			for(int i=0;i<count;i++)
			{
				
				tv[i]=new TextView(this);
				tv[i].setTextSize(16);
				tv[i].setTextColor(Color.WHITE);
				tv[i].setLayoutParams(params_tv);
				String token=tokenizer.nextToken();
				tv[i].setText("开奖期号："+token);
			
				StringBuffer sb=new StringBuffer();
				
				
				token=tokenizer.nextToken();
			sb.append("中奖用户:").append(token).append("  ");
			token=tokenizer.nextToken();
			// The amount token is formatted by UtilsLottery.formatFloatEx before "元" is appended.
			sb.append("奖金:").append(UtilsLottery.formatFloatEx(token)).append("元");
				
				et[i]=new TextView(this);
				et[i].setTextSize(16);
				et[i].setTextColor(Color.WHITE);
				et[i].setLayoutParams(params_et);
				et[i].setText(sb.toString());
				
				layout.addView(tv[i]);
				layout.addView(et[i]);
		}

		
		}
		else
		{
			TextView tv_null=new TextView(this);
			LayoutParams params_tv=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params_tv.leftMargin=20;
			params_tv.topMargin=10;
			tv_null.setTextSize(16);
			tv_null.setTextColor(Color.WHITE);
			tv_null.setLayoutParams(params_tv);
			// This consumes a second token, so a response with only one token throws here, and the
			// catch returns before the no-records message is added.
			tokenizer.nextToken();
			tv_null.setText("没有查到相关记录...");
			((LinearLayout) findViewById(R.id.service_prize_layout)).addView(tv_null);
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void initMenu(){
		ImageButton btn=(ImageButton) findViewById(R.id.service_prize_rtn_btn);
		// Finishing returns to whichever activity started this one.
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityAwardInfo.this.finish();
			}

		});




	}
}
