/*
 * Help menu screen that binds the bottom menu and five topic buttons. Each topic click starts
 * ActivityHelpinfo with a fixed numeric btncode in the intent. The number is the only link between
 * a button and its help text, so changing one changes which entry is shown.
 */
package com.zenrodor.app.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.zenrodor.R;
import com.zenrodor.app.lottery.help.ActivityHelpinfo;
import com.zenrodor.basic.BasicActivity;

/**
 * 帮助（更多菜单 → 帮助）。每个主题按钮打开 ActivityHelpinfo，
 * 由 btncode 从 help.properties 取标题和正文，编号与彩票帮助页相同。
 */
public class ActivityHelp extends BasicActivity {

	Button register = null; // 注册登录
	Button store = null; // 充值
	Button draw = null; // 提款
	Button law = null; // 法律条款
	Button service = null; // 客服

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_help);
		init();
	}

	@Override
	protected void initVariable() {
		// The bottom menu buttons are inherited fields; this layout supplies their views.
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		register = (Button) findViewById(R.id.help_register);
		store = (Button) findViewById(R.id.help_store);
		draw = (Button) findViewById(R.id.help_draw);
		law = (Button) findViewById(R.id.help_law);
		service = (Button) findViewById(R.id.help_service);
	}

	@Override
	protected void initContent() {
		// Codes in use: register 50, store 51, draw 53, law 58, service 59.
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHelpInfo(50);
			}
		});
		store.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHelpInfo(51);
			}
		});
		draw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHelpInfo(53);
			}
		});
		law.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHelpInfo(58);
			}
		});
		service.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHelpInfo(59);
			}
		});
	}

	/**
	 * 打开帮助内容页，btncode 选定 help.properties 中的条目。
	 */
	private void showHelpInfo(int btncode) {
		in = new Intent(getContext(), ActivityHelpinfo.class);
		// The code travels as the int extra "btncode", the key the help page looks up.
		in.putExtra("btncode", btncode);
		startActivity(in);
	}

	@Override
	protected Context getContext() {
		// showHelpInfo builds its Intent from this activity as the context.
		return this;
	}

	@Override
	protected Activity getActivity() {
		return this;
	}
}
