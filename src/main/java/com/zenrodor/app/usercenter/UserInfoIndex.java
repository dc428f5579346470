/*
 * Account hub screen showing the user name, a month-based avatar and entry buttons for personal,
 * bank, delivery and password settings. initContent sets the avatar, runs initShow and attaches
 * click handlers that append a trace code and start the matching screen. initShow enables either
 * "set" or "modify" safe password according to whether the cached user has a draw password, and
 * onResume calls it again so the buttons reflect a password set on another screen after returning.
 */
package com.zenrodor.app.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

public class UserInfoIndex extends BasicActivity
{
	ImageButton photo = null;
	TextView account = null;
	Button baseinfo = null;
	Button bankinfo = null;
	Button deliveryinfo = null;
	Button modifyloginpassword = null;
	Button setpassword = null;
	Button modifypassword = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.zenrodor_v3_usercenter_userinfo_index);
	    init();
	}

	@Override
	protected void initVariable()
	{
	    homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
	    serviceMenu = (ImageButton) findViewById(R.id.menu_service);
	    accountMenu = (ImageButton) findViewById(R.id.menu_account);
	    rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
	    moreMenu = (ImageButton) findViewById(R.id.menu_more);

	    photo = (ImageButton) findViewById(R.id.logo);
	    account = (TextView) findViewById(R.id.account);
	    baseinfo = (Button) findViewById(R.id.baseinfo);
	    bankinfo = (Button) findViewById(R.id.drawinginfo);
	    deliveryinfo = (Button) findViewById(R.id.deliveryinfo);
	    modifyloginpassword = (Button) findViewById(R.id.modifypassword);
	    setpassword = (Button) findViewById(R.id.setsafepassword);
	    modifypassword = (Button) findViewById(R.id.modifysafepassword);
	}

	@Override
	protected void initContent()
	{
	    // 按当前月份显示头像
	    if (Utils.isLogin())
	    {
		// Picks the avatar drawable for months 1 to 12; any other value or a logged-out user
		// leaves the layout's background unchanged.
		switch (UtilsEdsh.getCurrentMonth())
		{
		    case 1:
		    {
	    		photo.setBackgroundResource(R.drawable.zenrodor_v3_photo1);
	    		break;
		    }
		    case 2:
		    {
	    		photo.setBackgroundResource(R.drawable.zenrodor_v3_photo2);
	    		break;
		    }
		    case 3:
		    {
	    		photo.setBackgroundResource(R.drawable.zenrodor_v3_photo3);
	    		break;
		    }
		    case 4:
		    {
	    		photo.setBackgroundResource(R.drawable.zenrodor_v3_photo4);
	    		break;
		    }
		    case 5:
		    {
	    		photo.setBackgroundResource(R.drawable.zenrodor_v3_photo5);
	    		break;
		    }
		    case 6:
		    {
	    		photo.setBackgroundResource(R.drawable.zenrodor_v3_photo6);
	    		break;
		    }
		    case 7:
		    {
	    		photo.setBackgroundResource(R.drawable.zenrodor_v3_photo7);
	    		break;
		    }
		    case 8:
		    {
	    		photo.setBackgroundResource(R.drawable.zenrodor_v3_photo8);
	    		break;
		    }
		    case 9:
		    {
	    		photo.setBackgroundResource(R.drawable.zenrodor_v3_photo9);
	    		break;
		    }
		    case 10:
		    {
	    		photo.setBackgroundResource(R.drawable.zenrodor_v3_photo10);
	    		break;
		    }
		    case 11:
		    {
	    		photo.setBackgroundResource(R.drawable.zenrodor_v3_photo11);
	    		break;
		    }
		    case 12:
		    {
	    		photo.setBackgroundResource(R.drawable.zenrodor_v3_photo12);
	    		break;
		    }
		}
	    }

	    // 设定按钮状态
	    initShow();
	    // 设置按钮处理
	    baseinfo.setOnClickListener(new View.OnClickListener()
		{
		    public void onClick(View v)
		    {
				// Each button appends its own code, IN01 to IN06, to the inherited trace before
				// navigating.
				tracert.append(",").append("IN01");
				in = new Intent(getContext(), ActivityUserInfo.class);
				// With isDrawing false, a successful save in ActivityUserInfo shows only a success
				// tip unless the inherited index selects the task-center path.
				in.putExtra("isDrawing", false); // 普通的个人信息维护，不能够提现
				startActivity(in);
		    }
		});

	    // 银行账号设置
	    bankinfo.setOnClickListener(new View.OnClickListener()
		{
		    public void onClick(View v)
		    {
				tracert.append(",").append("IN02");
				// This local intent shadows the inherited in field, unlike the base-info and
				// password handlers, which reassign the field.
				Intent in = new Intent(getContext(), ActivityBankInfo.class);
				in.putExtra("isDrawing", false); // 普通的个人信息维护，不能够提现

				startActivity(in);
		    }
		});

	    // 设定安全密码
	    setpassword.setOnClickListener(new View.OnClickListener()
		{
		    public void onClick(View v)
		    {
				tracert.append(",").append("IN03");
				in = new Intent(getContext(), UserInfoSetSafPassword.class);
				startActivity(in);
		    }
		});

	    // 修改安全密码
	    modifypassword.setOnClickListener(new View.OnClickListener()
		{
		    public void onClick(View v)
		    {
				tracert.append(",").append("IN04");
				in = new Intent(getContext(), UserInfoModifySafPassword.class);
				startActivity(in);
		    }
		});

	    // 修改收货地址
	    deliveryinfo.setOnClickListener(new View.OnClickListener()
		{
		    public void onClick(View v)
		    {
				tracert.append(",").append("IN05");
				Intent in = new Intent(getContext(), ActivityDeliveryInfoList.class);
				in.putExtra("isDrawing", false);
				startActivity(in);
		    }
		});

	    // 修改登陆密码
	    modifyloginpassword.setOnClickListener(new View.OnClickListener()
		{
		    public void onClick(View v)
		    {
				tracert.append(",").append("IN06");
				Intent in = new Intent(getContext(), ActivityChangePassword.class);
				in.putExtra("isDrawing", false);
				startActivity(in);
		    }
		});
	}

	/**
	 * Refreshes the account name and the two safe-password buttons from the cached user entity;
	 * exactly one of the two buttons is enabled after each call.
	 */
	public void initShow()
	{
	    account.setText(Utils.getUserEntity().getUserName());
	    if (Utils.getUserEntity().hasDrawPassword())
	    {
			// 设置设置安全密码按钮为不能使用，并变灰
			setpassword.setEnabled(false);
			// Span 7 to 10 (end exclusive) colors only the three status characters red, leaving
			// the opening and closing brackets at indexes 6 and 10 in the button color.
			SpannableString seted = new SpannableString("设置安全密码（已设置）");
			// 替换部分颜色
			seted.setSpan(new ForegroundColorSpan(Color.RED), 7, 10,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			setpassword.setTextColor(Color.GRAY);
			setpassword.setText(seted);

			// 改变修改安全密码按钮为可以使用
			modifypassword.setEnabled(true);
			// An opaque dark ARGB color restores the normal text look that the other branch greys
			// out.
			modifypassword.setTextColor(0xff393031);
	    }
	    else
	    {
			// 设置设置安全密码为可以使用
			setpassword.setEnabled(true);
			SpannableString seted = new SpannableString("设置安全密码（未设置）");
			// 替换部分颜色
			seted.setSpan(new ForegroundColorSpan(Color.RED), 7, 10,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			setpassword.setText(seted);

			// 改变修改安全密码按钮为不可以使用
			modifypassword.setEnabled(false);
			modifypassword.setTextColor(Color.GRAY);
	    }
	}

	@Override
	public void onResume()
	{
	    super.onResume();
	    // Called on every resume because a password set or changed on a child screen alters
	    // hasDrawPassword while this activity stays alive.
	    initShow();
	}

	@Override
	protected Activity getActivity()
	{
	    return this;
	}

	@Override
	public Context getContext()
	{
	    return this;
	}

}
