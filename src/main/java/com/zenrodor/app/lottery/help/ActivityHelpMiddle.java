/*
 * Presents a menu of game buttons and opens the help page for whichever one is tapped. onCreate
 * styles the window and inflates helpmiddle_layout, then init wires each game button and the
 * return button. Each game listener builds an explicit Intent to ActivityHelpinfo, puts one
 * MainBasicActivity code in the "btncode" extra and passes that same code as the request code. The
 * only state is the inflated view tree, so every listener has to be attached after setContentView,
 * because each looks its button up by id.
 */
package com.zenrodor.app.lottery.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.zenrodor.R;
import com.zenrodor.app.lottery.common.MainBasicActivity;
import com.zenrodor.app.lottery.common.UIStyle;

/**
 * Help menu with one button per game. Each button's code (BTN_HELP_HOWTOPLAY_SHUANGSE to
 * BTN_HELP_HOWTOPLAY_OPTIONAL9 of MainBasicActivity) needs a matching case in
 * ActivityHelpinfo.initContent, otherwise the page opens with the layout's default title and text.
 */
public class ActivityHelpMiddle extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState){
		// Android requires the superclass onCreate to be called, or it throws
		// SuperNotCalledException once onCreate returns.
		super.onCreate(savedInstanceState);
		// Runs before setContentView, because Android rejects window features requested after the
		// content has been set.
		UIStyle.setFullWindowStyle(this);
		setContentView(R.layout.helpmiddle_layout);
		// Must come after setContentView: before the layout is inflated, findViewById returns null
		// and the first setOnClickListener call would throw.
		init();
	}
	
	/**
	 * Both steps only need the inflated layout and share no state, so their relative order does
	 * not matter; either one fails with a ClassCastException if an id maps to a view that is not a
	 * Button or ImageButton.
	 */
	public void init() {
		initContent();
		initMenu();
	}
	
	// Each button opens ActivityHelpinfo with the help page code, also used as request code
	private void initContent() {
		((Button)findViewById(R.id.help_howtoplay_shuangse)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// An explicit Intent only resolves if ActivityHelpinfo is declared in the
				// manifest; otherwise startActivityForResult throws ActivityNotFoundException.
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				// The key string must match exactly the one ActivityHelpinfo passes to getInt, or
				// the page receives no code and keeps its layout defaults.
				in.putExtra("btncode",MainBasicActivity.BTN_HELP_HOWTOPLAY_SHUANGSE);
				// ActivityHelpinfo finishes without calling setResult, so any result that comes
				// back for this request code is RESULT_CANCELED with no data.
				startActivityForResult(in, MainBasicActivity.BTN_HELP_HOWTOPLAY_SHUANGSE);
			}
		});
		
		((Button)findViewById(R.id.help_howtoplay_fucai3d)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode",MainBasicActivity.BTN_HELP_HOWTOPLAY_FUCAI3D);
				startActivityForResult(in, MainBasicActivity.BTN_HELP_HOWTOPLAY_FUCAI3D);
			}
		});
		
		((Button)findViewById(R.id.help_howtoplay_qile)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode",MainBasicActivity.BTN_HELP_HOWTOPLAY_QILE);
				startActivityForResult(in, MainBasicActivity.BTN_HELP_HOWTOPLAY_QILE);
			}
		});
		
		((Button)findViewById(R.id.help_howtoplay_shishi)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode",MainBasicActivity.BTN_HELP_HOWTOPLAY_SHISHI);
				startActivityForResult(in, MainBasicActivity.BTN_HELP_HOWTOPLAY_SHISHI);
			}
		});
		
		((Button)findViewById(R.id.help_howtoplay_daletou)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode",MainBasicActivity.BTN_HELP_HOWTOPLAY_DALETOU);
				startActivityForResult(in, MainBasicActivity.BTN_HELP_HOWTOPLAY_DALETOU);
			}
		});
		
		((Button)findViewById(R.id.help_howtoplay_sort3)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode",MainBasicActivity.BTN_HELP_HOWTOPLAY_SORT3);
				startActivityForResult(in, MainBasicActivity.BTN_HELP_HOWTOPLAY_SORT3);
			}
		});

		((Button)findViewById(R.id.help_howtoplay_sort5)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode",MainBasicActivity.BTN_HELP_HOWTOPLAY_SORT5);
				startActivityForResult(in, MainBasicActivity.BTN_HELP_HOWTOPLAY_SORT5);
			}
		});
		
		((Button)findViewById(R.id.help_howtoplay_qixing)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode",MainBasicActivity.BTN_HELP_HOWTOPLAY_QIXING);
				startActivityForResult(in, MainBasicActivity.BTN_HELP_HOWTOPLAY_QIXING);
			}
		});
		
		((Button)findViewById(R.id.help_howtoplay_22s5)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode",MainBasicActivity.BTN_HELP_HOWTOPLAY_22S5);
				// In every listener, the view id, the extra and the request code must name the
				// same game; a copied block with only one of them changed opens another game's
				// page from this button.
				startActivityForResult(in, MainBasicActivity.BTN_HELP_HOWTOPLAY_22S5);
			}
		});
		
		((Button)findViewById(R.id.help_howtoplay_11s5)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode",MainBasicActivity.BTN_HELP_HOWTOPLAY_11S5);
				startActivityForResult(in, MainBasicActivity.BTN_HELP_HOWTOPLAY_11S5);
			}
		});
		
		((Button)findViewById(R.id.help_howtoplay_winorlose)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode",MainBasicActivity.BTN_HELP_HOWTOPLAY_WINORLOSE);
				startActivityForResult(in, MainBasicActivity.BTN_HELP_HOWTOPLAY_WINORLOSE);
			}
		});
		
		((Button)findViewById(R.id.help_howtoplay_optional9)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode",MainBasicActivity.BTN_HELP_HOWTOPLAY_OPTIONAL9);
				// The last game button; a new game needs its own block like this one plus a
				// matching case in ActivityHelpinfo.
				startActivityForResult(in, MainBasicActivity.BTN_HELP_HOWTOPLAY_OPTIONAL9);
			}
		});
	}
	
	/**
	 * The return button must be an ImageButton in helpmiddle_layout, or the cast throws.
	 */
	public void initMenu(){
		ImageButton rtn_btn = (ImageButton)findViewById(R.id.helpmiddle_rtn_btn);
		rtn_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view){
				// Closes this menu without setting a result and returns to the screen below it on
				// the back stack.
				finish();
			}
		});
		
	}
}
