/*
 * Collects a free-text suggestion and submits it to the server. The confirm button shows a
 * progress dialog, and a worker thread sends the text through INetEdsh.reqAdvice and stores the
 * reply in the inherited response field. A Handler created on the UI thread then runs a Runnable
 * that turns the reply into a tip dialog. The back button finishes the activity.
 */
package com.zenrodor.app.usercenter;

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
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.basic.UIStyle;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;

// **************************************************
// 投诉
// **************************************************
public class ActivityComplaints extends BasicActivity {
	CheckBox login_question;
	CheckBox register_question;
	CheckBox recharge_question;
	CheckBox buy_question;
	CheckBox others_question;
	CheckBox help_question;
	CheckBox no_question;
	EditText suggestions;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIStyle.setFullWindowStyle(this);
		setContentView(R.layout.zenrodor_v3_complaints);
		init();
	}

	public void initVariable() {
		// 全局菜单变量初始化
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		this.suggestions = (EditText) findViewById(R.id.service_suggestions);
	}

	protected void initContent()
	{
		// The text preset in the box is cleared on the first touch. Returning false lets the
		// EditText still handle that touch, so it gets focus and the cursor as usual.
		this.suggestions.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				suggestions.setText("");
				suggestions.setOnTouchListener(null);// 只在第一次触摸时清空
				return false;
			}

		});
		// **************************************************
		// 返回按钮
		// **************************************************
		ImageButton btn = (ImageButton)this.findViewById(R.id.service_rtn_question);
		btn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
		        finish();
			}
		});


		// **************************************************
		// 确认按钮
		// **************************************************
		btn = (ImageButton)this.findViewById(R.id.service_ok_question);
		btn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{


				// There is no validation step: whatever is in suggestions is submitted, including
				// an empty string or the untouched preset text.
				Dialog dlg = ProgressDialog.show(getActivity(), getString(R.string.progress_view_title), "正在提交");
				Handler handler = new Handler();
				final Runnable showDialog = new Runnable() {
					public void run() {
						// "00" reports success through showTipDialogRtn, and "01" says the
						// suggestion was not submitted. A null reply or any other prefix is shown
						// as a connection failure.
						if( response == null )
						{
							Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed) );
						}
						else if( response.startsWith("00") )
						{

								Utils.showTipDialogRtn(getActivity(), getString(R.string.TIP), "建议提交成功");
						}
						else if( response.startsWith("01") )
						{
							Utils.showTipDialog(getContext(), getString(R.string.errtips), "建议提交失败");
						}
						else
						{
							Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed) );
						}
					}
				};
				(new Thread(){
					public void run()
					{
						INetEdsh net = (INetEdsh)NetFactory.create("INetEdsh");
						// The fixed "06" is passed as the first argument, together with the raw,
						// untrimmed text of the box.
						response = net.reqAdvice("06",suggestions.getText().toString());
						Utils.println("response=",response==null?"null":response);
						// The progress dialog is dismissed on the worker thread before posting, so
						// the tip replaces it.
						dlg.dismiss();
						handler.post(showDialog);
					}
				}).start();
			}
		});
	}


	/**
	 * The qualified this returns the activity from inside the anonymous classes that call
	 * getContext.
	 */
	public Context getContext(){
		return ActivityComplaints.this;
	}

	public Activity getActivity() {
		return ActivityComplaints.this;
	}
}
