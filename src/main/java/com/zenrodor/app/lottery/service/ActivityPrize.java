/*
 * Shows a list of past lottery draws for the lottery type named by the "lottype" extra of the
 * launching Intent. onCreate builds the layout, then initContent sets the page title for that type
 * and fills the service_prize_layout container with one heading row and one value row per draw.
 * One type, the one matching the config property damenguocode, takes a raw tokenized response
 * string from the "damenguo" extra and is drawn by writeMenguoEditText. Every other type takes a
 * parsed PrizeResponseEntity from the "prizeResponseEntity" extra and is drawn by writeEditText.
 * Both renderers catch every exception and only print it, so bad input leaves the list partly or
 * wholly empty.
 */
package com.zenrodor.app.lottery.service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

public class ActivityPrize extends Activity {
	EditText service_prize_ed1;
	EditText service_prize_ed2;
	EditText service_prize_ed3;
	TextView service_prize_tv1;
	TextView service_prize_tv2;
	TextView service_prize_tv3;
	TextView service_prize_title = null;
	Intent in = null;
	/**
	 * Extras of the launching Intent, kept by initContent so that writeEditText can read "lottype"
	 * again for each row.
	 */
	Bundle bundle = null;
	String termconst=null;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIStyle.setFullWindowStyle(this);
		setContentView(R.layout.service_prize);
		// init must run after setContentView, because findViewById in initContent and initMenu
		// only finds views of the layout already set.
		init();
	}
	
	public void init(){
		initContent();
		initMenu();
	}
	
	public void initContent(){
		service_prize_title = (TextView)findViewById(R.id.service_prize_title);
		bundle = getIntent().getExtras();
		if(bundle!=null){
			// With no extras or no "lottype", nothing is drawn and the title keeps its text from
			// the layout.
			String lottype = bundle.getString("lottype");
			if(lottype!=null){
				Properties prop =UtilsLottery.getConfigProperties();
				termconst = getString(R.string.service_prize_term);
					// getProperty returns null for a missing key, and equals(null) is false, so a
					// missing code key never matches and the test falls through to the next
					// branch.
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
						// A lottype that matches none of the codes above keeps the layout's
						// default title but is still drawn here.
						PrizeResponseEntity prizeResponseEntity = (PrizeResponseEntity) getIntent().getExtras().get("prizeResponseEntity");
						writeEditText(prizeResponseEntity);
					}else{
						service_prize_title.setText(R.string.service_prize_menguo);
						Utils.println(bundle.getString("damenguo"));
						writeMenguoEditText(bundle.getString("damenguo"));
					}				 
				
				
			}
			
		}
	}
	public void writeEditText(PrizeResponseEntity prizeResponseEntity){
		try{
			if(prizeResponseEntity!=null){
				// The row count comes from text; a non-numeric value throws NumberFormatException,
				// which the catch prints, and nothing is drawn. The list must hold at least this
				// many entries, or get(i) throws and only the rows already added stay.
				int prizeNumber = Integer.parseInt(prizeResponseEntity.getPrizeNumber());
				List<HashMap<String,String>> list = prizeResponseEntity.getPrizeInfoList();
				LinearLayout layout = (LinearLayout) findViewById(R.id.service_prize_layout);         
				TextView[] tv = new TextView[prizeNumber];
				EditText[] et = new EditText[prizeNumber];
				LinearLayout.LayoutParams params_tv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params_tv.leftMargin = 30;
				params_tv.topMargin = 10;
				LinearLayout.LayoutParams params_et = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params_et.leftMargin = 30;
				params_et.rightMargin = 30;
				StringBuffer sb = null;
				for (int i = 0; i<prizeNumber;i++){
					HashMap<String,String> map =  list.get(i);	
					Utils.println("map:",map.toString());
					tv[i] = new TextView(this);
					tv[i].setTextSize(16);
					tv[i].setTextColor(Color.WHITE);
					tv[i].setLayoutParams(params_tv);
					tv[i].setText("开奖期号："+map.get("termNumber"));
					if(bundle!=null){
						Properties prop = UtilsLottery.getConfigProperties();
						String lottype =   bundle.getString("lottype");
						// sb is rebuilt for every row, so each value row holds only its own draw.
						String prize = map.get("prizeNumber"); sb = new StringBuffer();
						if(lottype.equals(prop.getProperty("shuangsecode"))){
							// Every token but the last is red and the last is blue. For example,
							// "01 02 03 04 05 06 07" gives seven tokens: the loop colours indexes
							// 0 to 5 red and stops with m = 6, and token 6 is written in blue.
							String[] tmp = prize.split(" "); int m ;
							for(m=0;m<tmp.length-1;m++){
									sb.append("<font color='red'>").append(tmp[m]).append("</font>").append(" ");	
							}
							sb.append("<font color='blue'>").append(tmp[m]).append("</font>");
						}else if(lottype.equals(prop.getProperty("daletoucode"))){
							String[] tmp = prize.split(" "); int m;
							// Every token but the last two is red, and the last two share one blue
							// span. For example, seven tokens give five red ones and leave m = 5,
							// so "06 07" is blue. At least two tokens are needed, or tmp[m+1] is
							// out of range.
							for(m=0;m<tmp.length-2;m++){
								sb.append("<font color='red'>").append(tmp[m]).append("</font>").append(" ");
							}
							sb.append("<font color='blue'>").append(tmp[m]).append(" ").append(tmp[m+1]).append("</font>");
								
						}else{														
								// Any other type shows its whole number string as one red span.
								sb.append("<font color='red'>").append(prize).append("</font>");
							
						}
						
					}
					et[i] = new EditText(this);
					et[i].setLayoutParams(params_et);
					et[i].setGravity(Gravity.CENTER_HORIZONTAL);
					// Html.fromHtml turns the font tags into coloured spans on the field's text.
					et[i].setText(Html.fromHtml(sb.toString()));	    				 
					et[i].setBackgroundResource(R.drawable.edittext_bg);	
					et[i].setTextSize(15);
					// A non-focusable EditText cannot take focus, so the numbers can be shown but
					// not edited.
					et[i].setFocusable(false);				
					// The heading is added before the value, so each draw shows its term line and
					// then its numbers.
					layout.addView(tv[i]);
					layout.addView(et[i]);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}	
	    		
	}	    	
	
	/**
	 * 解析大门国开奖应答并逐条显示
	 */
	public void writeMenguoEditText(String response){
		try {
			// The response is split on the separator from UtilsLottery. A null response makes the
			// StringTokenizer constructor throw NullPointerException, which the catch prints.
			StringTokenizer tokenizer = new StringTokenizer(response,UtilsLottery.getResponseSeprator());
			// The first token is consumed in both branches; the status test below looks at the
			// start of the whole string, not at this token.
			tokenizer.nextToken();
			if (response.startsWith("00")) {
				// The second token is skipped and the third is the record count.
				tokenizer.nextToken();
				
				int count = Integer.parseInt(tokenizer.nextToken());
				LinearLayout layout = (LinearLayout) findViewById(R.id.service_prize_layout);         
				TextView[] tv = new TextView[count];
				TextView[] et = new TextView[count];
				LinearLayout.LayoutParams params_tv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params_tv.leftMargin = 20;
				params_tv.topMargin = 10;
				LinearLayout.LayoutParams params_et = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params_et.leftMargin = 20;
				params_et.rightMargin = 30;
				// Each record takes three tokens in order: term, winning user, prize amount. With
				// a count of 2, the loop reads six more tokens. If there are too few,
				// NoSuchElementException stops the loop and the rows already added stay.
				for (int i = 0; i < count; i++) {
					tv[i] = new TextView(this);
					tv[i].setTextSize(16);
					tv[i].setTextColor(Color.WHITE);
					tv[i].setLayoutParams(params_tv);
					String token = tokenizer.nextToken();
					tv[i].setText("开奖期号："+token);
					
					StringBuffer sb = new StringBuffer();
					token = tokenizer.nextToken();
					sb.append("中奖用户:").append(token).append("  ");
					token = tokenizer.nextToken();
					// The amount token is formatted by UtilsLottery.formatFloatEx and suffixed
					// with 元.
					sb.append("奖金:").append(UtilsLottery.formatFloatEx(token)).append("元");
					
					et[i] = new TextView(this);
					et[i].setTextSize(16);
					et[i].setTextColor(Color.WHITE);
					et[i].setLayoutParams(params_et);
					et[i].setText(sb.toString());	    				 

					layout.addView(tv[i]);
					layout.addView(et[i]);
					
				}
			}else{
				TextView  tv_null= new TextView(this);				
				LinearLayout.LayoutParams params_tv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params_tv.leftMargin = 20;
				params_tv.topMargin = 10;
				
					tv_null.setTextSize(16);
					tv_null.setTextColor(Color.WHITE);
					tv_null.setLayoutParams(params_tv);
					// This call needs a second token in the response. With only one, the exception
					// skips the message below and nothing is added.
					tokenizer.nextToken();
					tv_null.setText("没有查到相关记录...");
					((LinearLayout) findViewById(R.id.service_prize_layout)).addView(tv_null);
					
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void initMenu(){
		ImageButton service_prize_rtn_btn = (ImageButton)findViewById(R.id.service_prize_rtn_btn);
		service_prize_rtn_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
