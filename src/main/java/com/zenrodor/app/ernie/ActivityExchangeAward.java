/*
 * Shows the result of a successful claim: the award name from the "exchangeAward" entry. bt01 goes
 * back to the shake screen, and bt02 or the back key opens Home.
 */
package com.zenrodor.app.ernie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.Home;
import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.ExchangeAward;
import com.zenrodor.util.Utils;

public class ActivityExchangeAward extends BasicActivity {
	private ExchangeAward exchangeAward;
	private TextView tv;
	private ImageButton bt01;
	private ImageButton bt02;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zenrodor_v3_exchangeaward);

		init();
	}

	@Override
	protected void initVariable() {

		tv = (TextView) findViewById(R.id.exhcange_tv);
		bt01 = (ImageButton) findViewById(R.id.exchangebt01);
		bt02 = (ImageButton) findViewById(R.id.exchangebt02);

	}

	@Override
	protected void initContent() {
		Utils.println("dui jiang zhi hou");
		// 获得对象并显示
		exchangeAward = (ExchangeAward) bundle
				.getSerializable("exchangeAward");
		// ActivityErnie puts this entry before starting this screen. A null award name gets the
		// fallback text below.
		if (exchangeAward.getAward_name() != null) {
			tv.setText(exchangeAward.getAward_name());
		} else {
			tv.setText("中奖啦！~");
		}
		// Each button starts a new activity without finishing this one.
		bt01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				in = new Intent(getContext(), ActivityErnie.class);
				startActivity(in);

			}
		});
		bt02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				in = new Intent(getContext(), Home.class);
				startActivity(in);

			}
		});

	}

	/**
	 * Back opens Home. Every key returns false, and none is passed to the superclass handler.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			in = new Intent(getContext(), Home.class);
			startActivity(in);
		}

		return false;
	}

	@Override
	protected Activity getActivity() {
		return ActivityExchangeAward.this;
	}

	@Override
	protected Context getContext() {
		return ActivityExchangeAward.this;
	}
}
