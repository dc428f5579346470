/*
 * Shows a payment-success message and, on close, routes the user back according to the caller's
 * "who" code. The text comes from the "message" extra, with a built-in fallback. The close button
 * either reopens the mobile-recharge or game-card home screen with FLAG_ACTIVITY_CLEAR_TOP, or
 * just finishes.
 */
package com.zenrodor.app.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.gamecard.ActivityGameIndex;
import com.zenrodor.app.mobile.MobileRechargeIndex;
import com.zenrodor.basic.BasicActivity;

/**
 * 支付成功页面。可选 "message"（提示文字）和 "who"（来源：100 手机充值，10003 游戏充值）。
 * 关闭时，手机充值和游戏充值回到各自的首页，其它情况回到上一页。
 */
public class PaySuccess extends BasicActivity {
	TextView message;
	ImageButton close;
	int who;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_paysuccess);
		init();
	}

	@Override
	protected void initVariable() {
		message = (TextView) findViewById(R.id.message);
		close = (ImageButton) findViewById(R.id.close);
	}

	@Override
	protected void initContent() {
		// Bundle.getInt gives 0 when "who" is absent. That matches neither code, so close then
		// only finishes back to the previous screen.
		who = bundle.getInt("who");
		String msg = bundle.getString("message");
		if (msg != null) {
			message.setText(msg);
		} else {
			message.setText("支付成功！");
		}

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (who == MOBILERECHARGE) {
					in = new Intent(getContext(), MobileRechargeIndex.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
				} else if (who == RECHARGE_GAME) {
					in = new Intent(getContext(), ActivityGameIndex.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
				}
				// Runs in every branch, so this screen never stays on the back stack after close.
				finish();
			}
		});
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected Activity getActivity() {
		return this;
	}
}
