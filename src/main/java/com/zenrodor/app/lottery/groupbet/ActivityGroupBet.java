/*
 * Shows the group-buy hall, a grid of ten lottery tiles. Tapping a tile records a trace code and
 * opens the plan list for that lottery type, passing through the login screen first when the user
 * is not logged in. onCreate sets the layout, calls the inherited init(), then fills the grid.
 * initVariable binds the inherited navigation buttons, and initContent wires four of them to other
 * screens, each forwarding the inherited bundle. A lottery type code from the config properties
 * travels as the "lottype" extra; when login is needed, the three extras make a round trip through
 * the login result before the plan list opens.
 */
package com.zenrodor.app.lottery.groupbet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.lottery.ActivityLotteryIndex;
import com.zenrodor.app.lottery.common.ActivityLogin;
import com.zenrodor.app.lottery.common.MainBasicActivity;
import com.zenrodor.app.lottery.help.Activity_Help;
import com.zenrodor.app.lottery.record.ActivityRecord;
import com.zenrodor.app.lottery.service.Activity_Service;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public class ActivityGroupBet extends MainBasicActivity {

	/**
	 * Request code that ties the login screen's result back to onActivityResult; only results
	 * carrying it are handled.
	 */
	public static final int CMD    = 1;

	/**
	 * Loaded once per instance; supplies the lottery type code for each grid tile, looked up by
	 * property key.
	 */
	final Properties prop= UtilsLottery.getConfigProperties(); 

	GridView gridview = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Appends this screen's code, comma separated, to the shared static trace on every
		// creation.
		BasicActivity.tracert.append(",").append("BU02PT");

		// Set before any view lookup by id, since those lookups search this layout.
		setContentView(R.layout.buy_together_hall);

		
		init();
		// Uses gridview, which only initVariable assigns, so the views must already be bound when
		// this runs.
		BoxStyleDisplay();
	}

	public void onResume() {
		super.onResume();
		// Refreshes the button images and the cash display each time the screen comes back to the
		// front, for example after returning from login.
		syncButtonImage();
		initCash();
	}

	/**
	 * Binds the inherited navigation fields, the grid and the cash label from the current layout;
	 * syncButtonImage runs last, once the buttons are assigned.
	 */
	protected void initVariable() {
		bet = (ImageButton) findViewById(R.id.bet_bet_btn);
		groupbet = (ImageButton) findViewById(R.id.bet_account_btn);
		service = (ImageButton) findViewById(R.id.bet_service_btn);
		record = (ImageButton) findViewById(R.id.bet_recharge_btn);
		help = (ImageButton) findViewById(R.id.bet_help_btn);
		
		gridview = (GridView) findViewById(R.id.BuyTogetherGridView);
		

		cash = (TextView) findViewById(R.id.cash);

		main_home_btn = (ImageButton) findViewById(R.id.main_home_btn);
		main_login_btn = (ImageButton) findViewById(R.id.main_login_btn);
		
		syncButtonImage();
	}

	/**
	 * Each listener opens its screen and forwards the inherited bundle as extras; the home, login
	 * and group-buy buttons get no listener here.
	 */
	public void initContent() {

		bet.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent in = new Intent(getContext(), ActivityLotteryIndex.class);
				in.putExtras(bundle);
				startActivity(in);
			}
		});

		service.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent in = new Intent(getContext(), Activity_Service.class);
				in.putExtras(bundle);
				startActivity(in);
			}
		});

		record.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent in = new Intent(getContext(), ActivityRecord.class);
				in.putExtras(bundle);
				startActivity(in);
			}
		});


		help.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent(getContext(), Activity_Help.class);
				in.putExtras(bundle);
				startActivity(in);
			}
		});
	}

	/**
	 * Opens the plan list for one lottery type when logged in. Otherwise it opens login for a
	 * result under CMD, passing the same three extras so that onActivityResult can repeat this
	 * call.
	 */
	public void doSomething(String lottype, String recordtype, String pagenum) {
		Bundle b = new Bundle();
		b.putString("lottype", lottype);
		b.putString("recordtype", recordtype);
		b.putString("pagenum", pagenum);

		if(Utils.isLogin()) {
			Intent in = new Intent(this,ActivityAttendPlanList.class);
			in.putExtras(b);
			startActivity(in);
		} else {
			Intent in = new Intent(this,ActivityLogin.class);
			in.putExtras(b);
			startActivityForResult(in, CMD);
		}
	}
	
	/**
	 * Handles only CMD with RESULT_OK: it reads the three extras back from the login result and
	 * calls doSomething again, which opens the plan list if Utils.isLogin() now holds or asks for
	 * login again. The login screen's result must carry the lottype, recordtype and pagenum keys.
	 * Cancelled or other results are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == CMD){
			if(resultCode == RESULT_OK) {
				Utils.println("doSomething=" , "running");
				Bundle b = data.getExtras();				
				doSomething(b.getString("lottype"), b.getString("recordtype"), b.getString("pagenum"));
			}
		}
	}
	
	
	/**
	 * Builds ten tile maps that hold only an image id, in the order the click switch expects:
	 * index 0 is the first map added and index 9 the last.
	 */
	public void BoxStyleDisplay() {
		ArrayList<HashMap<String, Object>> meumList = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.ssq_buy_together);
		meumList.add(map);

		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.threed_buy_together);
		meumList.add(map1);

		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", R.drawable.qile_buy_together);
		meumList.add(map2);

		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("ItemImage", R.drawable.daletou_buy_together);
		meumList.add(map3);

		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("ItemImage", R.drawable.sort3_buy_together);
		meumList.add(map4);

		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put("ItemImage", R.drawable.sort5_buy_together);
		meumList.add(map5);

		HashMap<String, Object> map6 = new HashMap<String, Object>();
		map6.put("ItemImage", R.drawable.c225_buy_together);
		meumList.add(map6);

		HashMap<String, Object> map7 = new HashMap<String, Object>();
		map7.put("ItemImage", R.drawable.qixing_buy_together);
		meumList.add(map7);

		HashMap<String, Object> map8 = new HashMap<String, Object>();
		map8.put("ItemImage", R.drawable.winorlose_buy_together);
		meumList.add(map8);

		HashMap<String, Object> map9 = new HashMap<String, Object>();
		map9.put("ItemImage", R.drawable.optional9_buy_together);
		meumList.add(map9);

		// SimpleAdapter binds each map's ItemImage value to the R.id.ItemImage view of one
		// stylebox_item cell.
		SimpleAdapter adapter = new SimpleAdapter(this, meumList,
				R.layout.stylebox_item, new String[] { "ItemImage" },
				new int[] { R.id.ItemImage });

		this.gridview.setAdapter(adapter);

		// Selection and focus changes both set the grid's selector drawable to stylebox.
		this.gridview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				gridview.setSelector(R.drawable.stylebox);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		this.gridview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				gridview.setSelector(R.drawable.stylebox);
			}
		});

		this.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Position follows the insertion order in meumList, so tiles and cases must be
				// reordered together. For example, tapping the fourth tile gives position 3,
				// appends TB04 and passes the daletoucode property. recordtype "00" and pagenum
				// "0" are the same for every tile.
				switch (position) {
				case 0:
					BasicActivity.tracert.append(",").append("TB01");
					// getProperty returns null for a missing key, and that null is then put as the
					// lottype extra.
					doSomething(prop.getProperty("shuangsecode"), "00", "0");
					break;

				case 1:
					BasicActivity.tracert.append(",").append("TB02");
					doSomething(prop.getProperty("fucai3dcode"), "00", "0");
					break;

				case 2:
					BasicActivity.tracert.append(",").append("TB03");
					doSomething(prop.getProperty("qilecode"), "00", "0");
					break;

				case 3:
					BasicActivity.tracert.append(",").append("TB04");
					doSomething(prop.getProperty("daletoucode"), "00", "0");
					break;

				case 4:
					BasicActivity.tracert.append(",").append("TB05");
					doSomething(prop.getProperty("sort3code"), "00", "0");
					break;
					
				case 5:
					BasicActivity.tracert.append(",").append("TB06");
					doSomething(prop.getProperty("sort5code"), "00", "0");
					break;		
					
				case 6:
					BasicActivity.tracert.append(",").append("TB07");
					doSomething(prop.getProperty("_22s5code"), "00", "0");
					break;			
					
				case 7:
					BasicActivity.tracert.append(",").append("TB08");
					doSomething(prop.getProperty("qixingcode"), "00", "0");
					break;			
					
				case 8:
					BasicActivity.tracert.append(",").append("TB09");
					doSomething(prop.getProperty("winorlosecode"), "00", "0");
					break;		
					
				case 9:
					BasicActivity.tracert.append(",").append("TB10");
					doSomething(prop.getProperty("optional9code"), "00", "0");
					break;	
					
				// The ten-item adapter yields positions 0 to 9 only, so nothing reaches here in
				// practice.
				default:
					break;
				}
			 }
		 });
	}
	
	/**
	 * Both accessors return this activity; the anonymous listeners above use getContext() as their
	 * Intent context.
	 */
	protected Activity getActivity() {
		return this;
	}

	protected Context getContext() {
		return this;
	}
	
}
