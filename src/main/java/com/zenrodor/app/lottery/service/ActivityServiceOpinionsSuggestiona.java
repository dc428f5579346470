/*
 * Collects user feedback: the user ticks at least one category checkbox and may type text, and the
 * OK button sends both through INetLottery.reqAdvice. The request runs on a worker thread while a
 * progress dialog is shown. The thread stores the reply in responseTmp, dismisses the dialog and
 * posts a Runnable through a Handler made on the UI thread, and that Runnable maps the reply
 * prefix to a result dialog. validate() must pass before any of this starts, because the encoding
 * step strips a trailing separator.
 */
package com.zenrodor.app.lottery.service;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zenrodor.R;
import com.zenrodor.app.lottery.common.UIStyle;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;

/**
 * 反馈与建议Activity
 */
public class ActivityServiceOpinionsSuggestiona extends Activity {
	CheckBox register_question,login_question,recharge_question,buy_question,help_question,others_question,no_question;
	EditText suggestions;
	/**
	 * Written by the worker thread and read by the posted Runnable; null means reqAdvice returned
	 * nothing, otherwise the reply's first two characters pick the dialog shown.
	 */
	String responseTmp = "";
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIStyle.setFullWindowStyle(this);
		setContentView(R.layout.service_opinions_suggestions);
		
		init();
	}
	
	public void init(){
		initVariable();
		initMenu();
	}
	
	public void initVariable(){ 
		register_question = (CheckBox)findViewById(R.id.service_register_question);
		login_question = (CheckBox)findViewById(R.id.service_login_question);
		recharge_question = (CheckBox)findViewById(R.id.service_recharge_question);
		buy_question = (CheckBox)findViewById(R.id.service_buy_question);
		help_question = (CheckBox)findViewById(R.id.service_help_question);
		others_question = (CheckBox)findViewById(R.id.service_others_question);
		no_question = (CheckBox)findViewById(R.id.service_no_question);
		
		suggestions = (EditText)findViewById(R.id.service_suggestions);
		// The first touch on the field wipes its text; later touches leave typed text alone.
		suggestions.setOnTouchListener(new View.OnTouchListener() {  
	        public boolean onTouch(View v, MotionEvent e){  
        		suggestions.setText("");
        		v.setOnTouchListener(null);
	            // Returning false lets the EditText still process the touch, so it gains focus and
	            // the keyboard as usual.
	            return false;  
	          }  
	        }); 
	}
	
	public void initMenu(){
		ImageButton btn_rtn = (ImageButton)findViewById(R.id.service_rtn_question);
		btn_rtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ImageButton btn_ok = (ImageButton)findViewById(R.id.service_ok_question);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(validate())
				{
					// Shown before the worker starts and dismissed by it once reqAdvice returns,
					// so the dialog covers the form while the request runs.
					final Dialog tipdialog = ProgressDialog.show(getActivity(), getString(R.string.progress_view_title), "正在提交");
					
					// Created here on the UI thread, so the Runnable posted from the worker runs
					// on the UI thread, where dialogs may be shown.
					final Handler handler = new Handler();
					final Runnable settipdialog = new Runnable(){
						@Override
						public void run() {
							if(responseTmp==null){
								Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed));
							}else{
								// A "00" prefix counts as success and goes through
								// showTipDialogRtn; "01" is a reported failure; any other reply is
								// handled like a connection failure.
								if(responseTmp.startsWith("00")){
									Utils.showTipDialogRtn(getActivity(), getString(R.string.TIP), "建议提交成功");
								}else if(responseTmp.startsWith("01")){
									Utils.showTipDialog(getContext(), getString(R.string.errtips), "建议提交失败");
								}else{
									Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed));
								}
							}
						}
					};
					
					new Thread(){
						public void run(){
							StringBuffer chooses = getSelectionCheckBox();
							 
							INetLottery  betlotteryService = (INetLottery) NetFactory.create("INetLottery");
							// Drops the trailing ';' from the code string, e.g. "02;" becomes
							// "02"; this relies on validate() having found a checked box, since an
							// empty buffer would make the index -1.
							responseTmp = betlotteryService.reqAdvice(chooses.deleteCharAt(chooses.length()-1).toString(),suggestions.getText().toString());
							Utils.println("response=", responseTmp==null?"null":responseTmp);
							tipdialog.dismiss();
							handler.post(settipdialog);
						}
					}.start();
				}
			}
		});
	}
	
	/**
	 * Tests the boxes in the order below and appends only the first checked one's two-digit code
	 * plus ';', so ticking both login and buy yields "02;".
	 */
	public StringBuffer getSelectionCheckBox(){
		StringBuffer sb = new StringBuffer();
		if (register_question.isChecked()) {
			sb.append("01;");
		}else if(login_question.isChecked()){ 
			sb.append("02;");
		}else if(recharge_question.isChecked()){
			sb.append("03;");
		}else if(buy_question.isChecked()){
			sb.append("04;");
		}else if(help_question.isChecked()){
			sb.append("05;");
		}else if(others_question.isChecked()){
			sb.append("06;");
		}else if(no_question.isChecked()){
			sb.append("07;");
		}
		return sb;
	}
	
	/**
	 * Returns false and shows a tip when no category box is checked; the submit handler then does
	 * nothing further.
	 */
	public boolean validate(){
		boolean result = true;
		if(!register_question.isChecked() && !login_question.isChecked() && !recharge_question.isChecked()
				&& !buy_question.isChecked() && !help_question.isChecked() && !others_question.isChecked()
				&& !no_question.isChecked()){
			result = false;
			Utils.showTipDialog(getContext(), "提示", "用户体验反馈至少选择一项！");
		}
		
		return result;
	}
	
	public Context getContext(){
		return this;
	}
	
	public Activity getActivity(){
		return this;
	}
}
