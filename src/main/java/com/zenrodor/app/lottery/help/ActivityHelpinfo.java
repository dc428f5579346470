/*
 * Shows one help page, a heading plus an HTML body, chosen by the page code its caller sent.
 * onCreate styles the window and inflates helpinfo_layout, then initContent reads the "btncode"
 * extra and switches on it to pick a property key. It fills the title view and the body view from
 * the properties returned by UtilsLottery.getHelpInfoProperties. Both strings pass through the
 * same byte-level re-decoding before display. initMenu then wires the return button, which closes
 * the page.
 */
package com.zenrodor.app.lottery.help;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.lottery.common.MainBasicActivity;
import com.zenrodor.app.lottery.common.UIStyle;
import com.zenrodor.util.UtilsLottery;

import java.io.UnsupportedEncodingException;

/**
 * Shows one help page chosen by the int extra "btncode", one of the BTN_HELP_* codes of
 * MainBasicActivity. The BTN_HELP_HOWTOPLAY_* game codes come from ActivityHelpMiddle; the
 * BTN_HELP_HOWTOPLAY_GAME_* codes and BTN_HELP_REGISTER, BTN_HELP_STORE, BTN_HELP_WIN,
 * BTN_HELP_DRAW, BTN_HELP_LAW and BTN_HELP_SERVICE are also handled. Each code reads a
 * "<key>_title" property for the heading and "<key>" for the HTML body.
 */
public class ActivityHelpinfo extends Activity {
	/**
	 * Heading view, looked up in initContent; it receives plain text, so any HTML tags in a title
	 * property would show literally.
	 */
	TextView help_title = null;
	/**
	 * Body view; it receives the Spanned result of Html.fromHtml, so tags in the body property
	 * render as styling.
	 */
	TextView tv = null;
	/**
	 * Assigned only in initMenu, and null until then.
	 */
	ImageButton rtn = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, which Android requires for any window features it
		// requests.
		UIStyle.setFullWindowStyle(this);
		setContentView(R.layout.helpinfo_layout);
		// Both init steps call findViewById, so they only work after the layout above has been
		// inflated.
		init();
	}

	/**
	 * The two steps share no state; initContent fills the text views and initMenu only attaches
	 * the close listener.
	 */
	private void init() {
		initContent();
		initMenu();
	}

	// Shows the help title and HTML text for the page code passed as "btncode";
	// the properties are read as ISO-8859-1 and re-decoded as UTF-8
	private void initContent() {
		tv = (TextView) findViewById(R.id.textview_help);
		help_title = (TextView) findViewById(R.id.help_title);
		
		// getExtras returns null when the intent carries no extras; in that case no branch runs
		// and the layout's default title and text stay on screen.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// getInt returns 0 when the key is absent or holds a non-int value, so such an intent
			// shows a page only if some BTN_HELP code equals 0.
			int btncode = bundle.getInt("btncode");
			
			// There is no default branch, so a code without a case leaves both views with the
			// layout's text.
			switch (btncode) {
			case MainBasicActivity.BTN_HELP_HOWTOPLAY_SORT3:
				try {
					// ISO-8859-1 maps each char from U+0000 to U+00FF to exactly one byte, so if
					// the file's UTF-8 bytes were loaded one byte per char, getBytes restores them
					// and the UTF-8 decode rebuilds the text; for example, the three chars
					// produced by one three-byte UTF-8 character become that single character.
					// getProperty returns null for an absent key, and the getBytes call then
					// throws a NullPointerException that this catch does not handle, so both keys
					// must exist.
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_sort3_title").getBytes("ISO-8859-1"),"utf8"));
					// Html.fromHtml turns tags such as bold or line breaks into spans; plain text
					// without tags passes through as is.
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_sort3").getBytes("ISO-8859-1"),"utf8")));

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case MainBasicActivity.BTN_HELP_HOWTOPLAY_SORT5:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_sort5_title").getBytes("ISO-8859-1"),"utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_sort5").getBytes("ISO-8859-1"),"utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case MainBasicActivity.BTN_HELP_HOWTOPLAY_QIXING:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_qixing_title").getBytes("ISO-8859-1"),"utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_qixing").getBytes("ISO-8859-1"),"utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case MainBasicActivity.BTN_HELP_HOWTOPLAY_22S5:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_22s5_title").getBytes("ISO-8859-1"),"utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_22s5").getBytes("ISO-8859-1"),"utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case MainBasicActivity.BTN_HELP_HOWTOPLAY_11S5:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_11s5_title").getBytes("ISO-8859-1"),"utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_11s5").getBytes("ISO-8859-1"),"utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case MainBasicActivity.BTN_HELP_HOWTOPLAY_SHUANGSE:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_shuangse_title").getBytes("ISO-8859-1"),"utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_shuangse").getBytes("ISO-8859-1"),"utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case MainBasicActivity.BTN_HELP_HOWTOPLAY_FUCAI3D:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_fucai3d_title").getBytes("ISO-8859-1"),"utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_fucai3d").getBytes("ISO-8859-1"),"utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case MainBasicActivity.BTN_HELP_HOWTOPLAY_QILE:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_qile_title").getBytes("ISO-8859-1"),"utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_qile").getBytes("ISO-8859-1"),"utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case MainBasicActivity.BTN_HELP_HOWTOPLAY_SHISHI:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_shishi_title").getBytes("ISO-8859-1"),"utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_shishi").getBytes("ISO-8859-1"),"utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case MainBasicActivity.BTN_HELP_HOWTOPLAY_DALETOU:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_daletou_title").getBytes("ISO-8859-1"),"utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_daletou").getBytes("ISO-8859-1"),"utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case MainBasicActivity.BTN_HELP_HOWTOPLAY_WINORLOSE:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_winorlose_title").getBytes("ISO-8859-1"),"utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_winorlose").getBytes("ISO-8859-1"),"utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case MainBasicActivity.BTN_HELP_HOWTOPLAY_OPTIONAL9:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_optional9_title").getBytes("ISO-8859-1"),"utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_optional9").getBytes("ISO-8859-1"),"utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			// ActivityHelpMiddle never sends the BTN_HELP_HOWTOPLAY_GAME_* codes; they use their own
			// property keys, separate from the BTN_HELP_HOWTOPLAY_* game pages.
			case MainBasicActivity.BTN_HELP_HOWTOPLAY_GAME_SHUANGSE:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_game_shuangse_title").getBytes("ISO-8859-1"),"utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_game_shuangse").getBytes("ISO-8859-1"),"utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			// This code's keys use "11s5", not the "C115" of the constant's name, so renaming one
			// side requires changing the other.
			case MainBasicActivity.BTN_HELP_HOWTOPLAY_GAME_C115:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_game_11s5_title").getBytes("ISO-8859-1"),"utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_game_11s5").getBytes("ISO-8859-1"),"utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case MainBasicActivity.BTN_HELP_HOWTOPLAY_GAME_SHISHI:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_game_shishi_title").getBytes("ISO-8859-1"),"utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_game_shishi").getBytes("ISO-8859-1"),"utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			// The DAMENGUO, GUAGUA and FRUIT codes read keys under the "howtoplay_jikai_" prefix
			// rather than "howtoplay_game_".
			case MainBasicActivity.BTN_HELP_HOWTOPLAY_GAME_DAMENGUO:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_jikai_damenguo_title").getBytes("ISO-8859-1"),"utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_jikai_damenguo").getBytes("ISO-8859-1"),"utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case MainBasicActivity.BTN_HELP_HOWTOPLAY_GAME_GUAGUA:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_jikai_guagua_title").getBytes("ISO-8859-1"),"utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_jikai_guagua").getBytes("ISO-8859-1"),"utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case MainBasicActivity.BTN_HELP_HOWTOPLAY_GAME_FRUIT:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_jikai_fruit_title").getBytes("ISO-8859-1"),"utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_jikai_fruit").getBytes("ISO-8859-1"),"utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			// The register page reads the "register_login" key pair, whose name differs from the
			// constant's name.
			case MainBasicActivity.BTN_HELP_REGISTER:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("register_login_title").getBytes("ISO-8859-1"),"utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("register_login").getBytes("ISO-8859-1"),"utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			// The remaining pages read keys without any "howtoplay" prefix: the base key plus
			// "_title".
			case MainBasicActivity.BTN_HELP_STORE:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("store_title").getBytes("ISO-8859-1"),"utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("store").getBytes("ISO-8859-1"),"utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case MainBasicActivity.BTN_HELP_WIN:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("win_title").getBytes("ISO-8859-1"),"utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("win").getBytes("ISO-8859-1"),"utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case MainBasicActivity.BTN_HELP_DRAW:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("draw_title").getBytes("ISO-8859-1"),"utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("draw").getBytes("ISO-8859-1"),"utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case MainBasicActivity.BTN_HELP_LAW:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("law_title").getBytes("ISO-8859-1"),"utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("law").getBytes("ISO-8859-1"),"utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case MainBasicActivity.BTN_HELP_SERVICE:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("service_title").getBytes("ISO-8859-1"),"utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("service").getBytes("ISO-8859-1"),"utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// A new page needs a case here whose code matches the one the caller puts in
				// "btncode", plus both of its property keys.
				break;

			}
		}
	}
	
	/**
	 * help_rtn_btn must be an ImageButton in helpinfo_layout, or the cast throws.
	 */
	public void initMenu(){
		rtn = (ImageButton)findViewById(R.id.help_rtn_btn);
		
		rtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view){
				// Closes the page without setResult, so a caller that used startActivityForResult
				// receives RESULT_CANCELED; the back key gives the same result.
				finish();
			}
		});
		
	}
}
