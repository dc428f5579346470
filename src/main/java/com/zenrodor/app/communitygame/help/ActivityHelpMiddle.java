/*
 * Shows a menu of six game-help buttons, and each click starts ActivityHelpinfo, whose switch
 * picks the page title and body from the code it receives. The code is a
 * CommunityGameBasicActivity constant, sent both in the extra "btncode" and as the request code.
 * onCreate applies the full-window style, sets the layout, then init wires the six content buttons
 * and the return button. The return button just finishes this screen, going back to whichever
 * activity opened it, such as Activity_Help through its how-to-play button.
 */
package com.zenrodor.app.communitygame.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.zenrodor.R;
import com.zenrodor.app.communitygame.common.CommunityGameBasicActivity;
import com.zenrodor.app.communitygame.common.UIStyle;

public class ActivityHelpMiddle extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIStyle.setFullWindowStyle(this);
		setContentView(R.layout.helpmiddle_layout_game);
		// init must follow setContentView: findViewById returns null until the layout is set, and
		// every setOnClickListener call below would then throw NullPointerException.
		init();
	}

	public void init() {
		initContent();
		initMenu();
	}

	private void initContent() {
		// Each listener below follows one pattern: the same constant goes into the extra and the
		// request code, so ActivityHelpinfo selects the matching help text. If a button id were
		// absent from this layout, findViewById would return null and the listener assignment
		// would throw.
		Button shuangse = (Button)findViewById(R.id.help_howtoplay_game_shuangse);
		shuangse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode", CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_GAME_SHUANGSE);
				// This class does not override onActivityResult, so whatever comes back under this
				// request code is ignored here.
				startActivityForResult(in, CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_GAME_SHUANGSE);
			}
		});
		
		// The C115 constant leads ActivityHelpinfo to the howtoplay_game_11s5 keys, not to keys
		// named after c115.
		Button c11 = (Button)findViewById(R.id.help_howtoplay_game_c115);
		c11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode", CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_GAME_C115);
				startActivityForResult(in, CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_GAME_C115);
			}
		});
		
		Button shishi = (Button)findViewById(R.id.help_howtoplay_game_shishi);
		shishi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode", CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_GAME_SHISHI);
				startActivityForResult(in, CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_GAME_SHISHI);
			}
		});
		
		// The last three buttons have jikai ids, and their constants select howtoplay_jikai_ keys
		// in ActivityHelpinfo; the mengguo button sends the DAMENGUO constant.
		Button mengguo = (Button)findViewById(R.id.help_howtoplay_jikai_menguo);
		mengguo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode", CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_GAME_DAMENGUO);
				startActivityForResult(in, CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_GAME_DAMENGUO);
			}
		});
		
		Button guagua = (Button)findViewById(R.id.help_howtoplay_jikai_guagua);
		guagua.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode", CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_GAME_GUAGUA);
				startActivityForResult(in, CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_GAME_GUAGUA);
			}
		});
		
		Button fruit = (Button)findViewById(R.id.help_howtoplay_jikai_fruit);
		fruit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(ActivityHelpMiddle.this, ActivityHelpinfo.class);
				in.putExtra("btncode", CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_GAME_FRUIT);
				startActivityForResult(in, CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_GAME_FRUIT);
			}
		});
	}

	public void initMenu() {
		ImageButton rtn = (ImageButton) findViewById(R.id.helpmiddle_rtn_btn);
		rtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Finishing removes this screen from the back stack and returns to the activity
				// that started it; no result is set.
				ActivityHelpMiddle.this.finish();
			}
		});
	}
}
