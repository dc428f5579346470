/*
 * Acts as the help screen of the community game: it binds this layout's views to fields inherited
 * from CommunityGameBasicActivity, shows the user's points, and opens a help page for each topic.
 * Six topic buttons start ActivityHelpinfo, passing the matching constant as the btncode extra and
 * as the request code. The how-to-play button instead opens ActivityHelpMiddle, which offers its
 * own list of game pages. onResume refreshes the button images and the points text each time the
 * screen comes back to the front.
 */
package com.zenrodor.app.communitygame.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.communitygame.common.CommunityGameBasicActivity;
import com.zenrodor.util.Utils;

public class Activity_Help extends CommunityGameBasicActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before init so that the lookups made during init find this layout's
		// views.
		this.setContentView(R.layout.helpgame);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both refreshes repeat on every resume, so a change in login state or points made on
		// another screen shows up when the user returns.
		syncButtonImage();
		initCash();
	}

	@Override
	protected void initCash() {
		// Both branches write the same points label. A logged-in user gets getPoints appended, so
		// 120 points shows the label followed by 120; anyone else gets the not-logged-in text
		// after the label.
		StringBuffer sb = new StringBuffer();
		if (Utils.isLogin()) {
			sb.append("积分：");
			sb.append(Utils.getUserEntity().getPoints());
		} else {
			sb.append("积分：");
			sb.append("未登录");
		}
		// cash is bound in initVariable; if this ran before that lookup, the call would throw
		// NullPointerException.
		cash.setText(sb.toString());
	}

	@Override
	protected void initVariable() {
		// These assignments fill inherited fields with this layout's views; note that invite is
		// bound to the help_recharge_btn view.
		bet = (ImageButton) findViewById(R.id.help_bet_btn);
		award = (ImageButton) findViewById(R.id.help_award_btn);
		record = (ImageButton) findViewById(R.id.help_record_btn);
		invite = (ImageButton) findViewById(R.id.help_recharge_btn);
		cash = (TextView) findViewById(R.id.help_cash);
		home_btn = (ImageButton) findViewById(R.id.help_home_btn);
		login_btn = (ImageButton) findViewById(R.id.help_login_btn);
		syncButtonImage();
	}

	/**
	 * getContext and getActivity both return this activity, so the base class and the listeners
	 * below use the same object as both Context and Activity.
	 */
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected void initContent() {
		Button register = (Button) findViewById(R.id.help_register);
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(Activity_Help.this.getContext(), ActivityHelpinfo.class);
				in.putExtra("btncode", BTN_HELP_REGISTER);
				// The same constant serves as the extra and the request code. ActivityHelpinfo
				// finishes without setting a result, so any result for this code arrives as
				// RESULT_CANCELED.
				startActivityForResult(in, BTN_HELP_REGISTER);
			}
		});
		
		Button store = (Button) findViewById(R.id.help_store);
		store.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(Activity_Help.this.getContext(), ActivityHelpinfo.class);
				in.putExtra("btncode", BTN_HELP_STORE);
				startActivityForResult(in, BTN_HELP_STORE);
			}
		});
		
		Button win = (Button) findViewById(R.id.help_win);
		win.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(Activity_Help.this.getContext(), ActivityHelpinfo.class);
				in.putExtra("btncode", BTN_HELP_WIN);
				startActivityForResult(in, BTN_HELP_WIN);
			}
		});
		
		Button draw = (Button) findViewById(R.id.help_draw);
		draw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(Activity_Help.this.getContext(), ActivityHelpinfo.class);
				in.putExtra("btncode", BTN_HELP_DRAW);
				startActivityForResult(in, BTN_HELP_DRAW);
			}
		});
		
		Button howtoplay = (Button) findViewById(R.id.help_howtoplay);
		howtoplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ActivityHelpMiddle reads no extras and this activity expects no result from it,
				// so it is started with a plain intent through startActivity.
				Intent in = new Intent(Activity_Help.this.getContext(), ActivityHelpMiddle.class);
				startActivity(in);
			}
		});
		
		Button law = (Button) findViewById(R.id.help_law);
		law.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(Activity_Help.this.getContext(), ActivityHelpinfo.class);
				in.putExtra("btncode", BTN_HELP_LAW);
				startActivityForResult(in, BTN_HELP_LAW);
			}
		});
		
		Button service = (Button) findViewById(R.id.help_service);
		service.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(Activity_Help.this.getContext(), ActivityHelpinfo.class);
				in.putExtra("btncode", BTN_HELP_SERVICE);
				startActivityForResult(in, BTN_HELP_SERVICE);
			}
		});
	}
}
