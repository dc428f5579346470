/*
 * Sets the filling-in explanation layout, then fills the inherited menu fields in initVariable.
 * initContent is empty, so the screen reads no extras and wires no handlers here. getActivity and
 * getContext return the activity itself.
 */
package com.zenrodor.app.plane;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;

/**
 * 
 *类说明：填写说明（登机人页面的说明按钮打开）
 */
public class PlaneWriteExplain extends BasicActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_plane_writeexplain);
		init();
	}

	@Override
	protected void initVariable() {
		// 只有底部菜单，说明文字在布局中
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		myplaneMenu = (ImageButton) findViewById(R.id.menu_plane);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
	}

	@Override
	protected void initContent() {
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}
}
