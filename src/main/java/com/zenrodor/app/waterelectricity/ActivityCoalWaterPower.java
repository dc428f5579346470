/*
 * Shows a screen with water, electricity and gas buttons, each of which calls the inherited
 * getCoalWaterPowerList with its own fixed code: "01", "02" or "03". onCreate sets the layout and
 * calls the inherited init. initVariable looks up the menu buttons, the list view and the three
 * buttons, and initContent attaches the click handlers, so the buttons must be bound before
 * initContent runs.
 */
package com.zenrodor.app.waterelectricity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;

import java.util.List;

public class ActivityCoalWaterPower extends BasicActivity {
	List<String> title_list = null;
	ListView lv = null;
	Button waterButton = null;
	Button electricityButton = null;
	Button gasButton = null;
	Intent in = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_life_coalwaterpower_list);
		init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		lv = (ListView) findViewById(R.id.listview);
		waterButton = (Button) findViewById(R.id.water);
		electricityButton = (Button) findViewById(R.id.electricity);
		gasButton = (Button) findViewById(R.id.gas);

	}

	@Override
	protected void initContent() {
		in = getIntent();
	
		waterButton.setOnClickListener(new Button.OnClickListener() {	
			public void onClick(View v) {
				 // The handlers differ only in this code, which is the only value telling the
				 // shared list request which button was pressed.
				 getCoalWaterPowerList("01");					
			}
		});
		electricityButton.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					getCoalWaterPowerList("02");
				}
			});
		gasButton.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					getCoalWaterPowerList("03");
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
