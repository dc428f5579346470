package com.zenrodor.app.lottery.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.zenrodor.R;
import com.zenrodor.app.lottery.common.UIStyle;

/**
 * Help menu with one button per game. Each button's code (541 to 552) needs a matching case in
 * ActivityHelpinfo.initContent, otherwise the page opens with the layout's default title and text.
 */
public class ActivityHelpMiddle extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Applied before setContentView so the window style is in place before the layout is
		// inflated.
		UIStyle.setFullWindowStyle(this);
		setContentView(R.layout.helpmiddle_layout);
		// Must follow setContentView: before the layout is set, findViewById returns null and the
		// setOnClickListener calls in init would throw NullPointerException.
		init();
	}
	
	public void init() {
		initContent();
		initMenu();
	}
	
	// Each button opens ActivityHelpinfo with the help page code, also used as request code
	private void initContent() {
		((Button)findViewById(R.id.help_howtoplay_shuangse)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				// The extra key "btncode" must match the key ActivityHelpinfo reads; with a
				// mismatched key that side gets 0, which no case handles.
				in.putExtra("btncode",541);
				startActivityForResult(in, 541);
			}
		});
		
		((Button)findViewById(R.id.help_howtoplay_fucai3d)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode",542);
				startActivityForResult(in, 542);
			}
		});
		
		((Button)findViewById(R.id.help_howtoplay_qile)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode",543);
				startActivityForResult(in, 543);
			}
		});
		
		((Button)findViewById(R.id.help_howtoplay_shishi)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode",544);
				startActivityForResult(in, 544);
			}
		});
		
		((Button)findViewById(R.id.help_howtoplay_daletou)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode",545);
				startActivityForResult(in, 545);
			}
		});
		
		((Button)findViewById(R.id.help_howtoplay_sort3)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode",546);
				startActivityForResult(in, 546);
			}
		});

		((Button)findViewById(R.id.help_howtoplay_sort5)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode",547);
				startActivityForResult(in, 547);
			}
		});
		
		((Button)findViewById(R.id.help_howtoplay_qixing)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode",548);
				startActivityForResult(in, 548);
			}
		});
		
		((Button)findViewById(R.id.help_howtoplay_22s5)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode",549);
				startActivityForResult(in, 549);
			}
		});
		
		((Button)findViewById(R.id.help_howtoplay_11s5)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode",550);
				startActivityForResult(in, 550);
			}
		});
		
		((Button)findViewById(R.id.help_howtoplay_winorlose)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode",551);
				startActivityForResult(in, 551);
			}
		});
		
		((Button)findViewById(R.id.help_howtoplay_optional9)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode",552);
				startActivityForResult(in, 552);
			}
		});
	}
	
	/**
	 * The return button closes this screen and goes back to whichever activity started it.
	 */
	public void initMenu(){
		ImageButton rtn_btn = (ImageButton)findViewById(R.id.helpmiddle_rtn_btn);
		rtn_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view){
				finish();
			}
		});
		
	}
}
