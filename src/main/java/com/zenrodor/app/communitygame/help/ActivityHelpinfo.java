/*
 * Displays one help page, choosing its title and body from the int extra "btncode".
 * ActivityHelpMiddle and Activity_Help put that extra into the starting intent. Both texts come
 * from the properties returned by UtilsLottery.getHelpInfoProperties. onCreate styles the window
 * and sets the layout; then initContent binds the two text views and fills them for the matching
 * case, and initMenu wires the return button. Each case reads a key pair: a key ending in _title,
 * set as plain text on the title, and a body key parsed with Html.fromHtml. The return button
 * finishes the activity without setting a result.
 */
package com.zenrodor.app.communitygame.help;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.communitygame.common.CommunityGameBasicActivity;
import com.zenrodor.app.lottery.common.UIStyle;
import com.zenrodor.util.UtilsLottery;

import java.io.UnsupportedEncodingException;

public class ActivityHelpinfo extends Activity {
	/**
	 * These three views start null and are bound in initContent and initMenu, after setContentView
	 * has run.
	 */
	TextView help_title = null;
	TextView tv = null;
	ImageButton rtn = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style helper used here is the UIStyle from the lottery package, not the
		// communitygame one that ActivityHelpMiddle imports.
		UIStyle.setFullWindowStyle(this);
		setContentView(R.layout.helpinfo_layout);
		// init must come after setContentView, since the findViewById lookups it makes return null
		// before the layout is set.
		init();
	}

	private void init() {
		initContent();
		initMenu();
	}

	private void initContent() {
		// Both views are looked up before the switch so that any case can write to them.
		tv = (TextView) findViewById(R.id.textview_help);
		help_title = (TextView) findViewById(R.id.help_title);

		// getExtras returns null when the starting intent carries no extras; then no case runs and
		// both views keep the text given in the layout.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt returns 0 when the bundle lacks the key. A code that matches no case, 0
			// included, leaves both views with their layout text.
			int btncode = bundle.getInt("btncode");

			// Property values are loaded as ISO-8859-1 and re-decoded as UTF-8
			switch (btncode) {
			// Cases 50 to 53, 58 and 59 match the buttons of Activity_Help, which sends the same
			// constants.
			case CommunityGameBasicActivity.BTN_HELP_REGISTER:
				try {
					// ISO-8859-1 maps each char from 0 to 255 to the single byte of the same
					// value, so getBytes restores the original bytes. For example, a character
					// whose UTF-8 form is three bytes, held as three chars, becomes three bytes
					// again and then one char once decoded as utf8.
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("register_login_title").getBytes(
							"ISO-8859-1"), "utf8"));
					// Only the body goes through Html.fromHtml, so markup in a body property
					// renders as styled text, while markup in a title property would appear as
					// literal characters.
					tv.setText(Html.fromHtml(new String(
							UtilsLottery.getHelpInfoProperties().getProperty("register_login").getBytes("ISO-8859-1"),
							"utf8")));
				} catch (UnsupportedEncodingException e) {
					// ISO-8859-1 and UTF-8 are both required charsets on every Java platform, so
					// this catch is not expected to run. If it did, the title could already be set
					// while the body keeps its layout text.
					e.printStackTrace();
				}
				;
				// Each case ends with break. Without it, the next case would run too and overwrite
				// both views with another page's text.
				break;
			case CommunityGameBasicActivity.BTN_HELP_STORE:
				try {
					// Each key must be present in the properties: getProperty returns null for a
					// missing key, and calling getBytes on null throws a NullPointerException,
					// which this catch does not handle.
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("store_title").getBytes(
							"ISO-8859-1"), "utf8"));
					tv.setText(Html.fromHtml(new String(
							UtilsLottery.getHelpInfoProperties().getProperty("store").getBytes("ISO-8859-1"), "utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				;
				break;
			case CommunityGameBasicActivity.BTN_HELP_WIN:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("win_title").getBytes("ISO-8859-1"),
							"utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("win").getBytes("ISO-8859-1"),
							"utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				;
				break;
			case CommunityGameBasicActivity.BTN_HELP_DRAW:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("draw_title").getBytes("ISO-8859-1"),
							"utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("draw").getBytes("ISO-8859-1"),
							"utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				;
				break;
			case CommunityGameBasicActivity.BTN_HELP_LAW:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("law_title").getBytes("ISO-8859-1"),
							"utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("law").getBytes("ISO-8859-1"),
							"utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				;
				break;
			// The service page follows the same pattern, reading the service_title and service
			// keys.
			case CommunityGameBasicActivity.BTN_HELP_SERVICE:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("service_title").getBytes(
							"ISO-8859-1"), "utf8"));
					tv.setText(Html.fromHtml(new String(
							UtilsLottery.getHelpInfoProperties().getProperty("service").getBytes("ISO-8859-1"), "utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				;
				break;
			case CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_SHUANGSE:
				// From here on, each how-to-play case reads the howtoplay_ prefix plus a game tag,
				// with _title added for the title key.
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_shuangse_title")
							.getBytes("ISO-8859-1"), "utf8"));
					tv.setText(Html.fromHtml(new String(
							UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_shuangse").getBytes("ISO-8859-1"), "utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				;
				break;
			case CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_FUCAI3D:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_fucai3d_title")
							.getBytes("ISO-8859-1"), "utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_fucai3d")
							.getBytes("ISO-8859-1"), "utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				;
				break;
			case CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_QILE:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_qile_title").getBytes(
							"ISO-8859-1"), "utf8"));
					tv.setText(Html.fromHtml(new String(
							UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_qile").getBytes("ISO-8859-1"), "utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				;
				break;
			case CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_SHISHI:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_shishi_title").getBytes(
							"ISO-8859-1"), "utf8"));
					tv.setText(Html.fromHtml(new String(
							UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_shishi").getBytes("ISO-8859-1"), "utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				;
				break;
			case CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_DALETOU:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_daletou_title")
							.getBytes("ISO-8859-1"), "utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_daletou")
							.getBytes("ISO-8859-1"), "utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				;
				break;
			case CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_SORT3:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_sort3_title").getBytes(
							"ISO-8859-1"), "utf8"));
					tv.setText(Html.fromHtml(new String(
							UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_sort3").getBytes("ISO-8859-1"), "utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				;
				break;
			case CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_SORT5:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_sort5_title").getBytes(
							"ISO-8859-1"), "utf8"));
					tv.setText(Html.fromHtml(new String(
							UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_sort5").getBytes("ISO-8859-1"), "utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				;
				break;
			case CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_QIXING:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_qixing_title").getBytes(
							"ISO-8859-1"), "utf8"));
					tv.setText(Html.fromHtml(new String(
							UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_qixing").getBytes("ISO-8859-1"), "utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				;
				break;
			case CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_22S5:
				// Key names may hold digits, as in 22s5 and 11s5; they only need to match the
				// names stored in the help properties exactly.
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_22s5_title").getBytes(
							"ISO-8859-1"), "utf8"));
					tv.setText(Html.fromHtml(new String(
							UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_22s5").getBytes("ISO-8859-1"), "utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				;
				break;
			case CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_11S5:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_11s5_title").getBytes(
							"ISO-8859-1"), "utf8"));
					tv.setText(Html.fromHtml(new String(
							UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_11s5").getBytes("ISO-8859-1"), "utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				;
				break;
			case CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_WINORLOSE:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_winorlose_title")
							.getBytes("ISO-8859-1"), "utf8"));
					tv.setText(Html.fromHtml(new String(
							UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_winorlose").getBytes("ISO-8859-1"), "utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				;
				break;
			case CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_OPTIONAL9:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_optional9_title")
							.getBytes("ISO-8859-1"), "utf8"));
					tv.setText(Html.fromHtml(new String(
							UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_optional9").getBytes("ISO-8859-1"), "utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				;
				break;
			// Cases 560 to 565 match the six buttons of ActivityHelpMiddle, which sends the same
			// constants.
			case CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_GAME_SHUANGSE:
				// These game cases read keys with a howtoplay_game_ prefix, kept apart from the
				// plain howtoplay_shuangse keys above, so the two cases show separate texts for
				// the same game tag.
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_game_shuangse_title")
							.getBytes("ISO-8859-1"), "utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_game_shuangse")
							.getBytes("ISO-8859-1"), "utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				;
				break;
				
			case CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_GAME_C115:
				// The C115 constant reads the howtoplay_game_11s5 keys, and only this case links
				// the two names; renaming either side would break the page.
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_game_11s5_title")
							.getBytes("ISO-8859-1"), "utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_game_11s5")
							.getBytes("ISO-8859-1"), "utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				;
				break;
			
			case CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_GAME_SHISHI:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_game_shishi_title")
							.getBytes("ISO-8859-1"), "utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_game_shishi")
							.getBytes("ISO-8859-1"), "utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				;
				break;
			
			case CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_GAME_DAMENGUO:
				// The last three cases switch to a howtoplay_jikai_ prefix, matching the jikai
				// button ids in ActivityHelpMiddle rather than the GAME naming of their constants.
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_jikai_damenguo_title")
							.getBytes("ISO-8859-1"), "utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_jikai_damenguo")
							.getBytes("ISO-8859-1"), "utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				;
				break;
			
			case CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_GAME_GUAGUA:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_jikai_guagua_title")
							.getBytes("ISO-8859-1"), "utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_jikai_guagua")
							.getBytes("ISO-8859-1"), "utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				;
				break;
			
			case CommunityGameBasicActivity.BTN_HELP_HOWTOPLAY_GAME_FRUIT:
				try {
					help_title.setText(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_jikai_fruit_title")
							.getBytes("ISO-8859-1"), "utf8"));
					tv.setText(Html.fromHtml(new String(UtilsLottery.getHelpInfoProperties().getProperty("howtoplay_jikai_fruit")
							.getBytes("ISO-8859-1"), "utf8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				;
				break;
			}
		}
	}

	/**
	 * Finishing without setResult gives the caller RESULT_CANCELED in onActivityResult, under
	 * whatever request code it used.
	 */
	public void initMenu() {
		rtn = (ImageButton) findViewById(R.id.help_rtn_btn);
		rtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ActivityHelpinfo.this.finish();
			}
		});
	}
}
