/*
 * Shows the details of one flight, passed in under the "airLineInfo" key of the inherited bundle,
 * and lets the user go on to reserve it. initVariable looks up the views first, because
 * initContent fills those views from the AirLineInfo and wires the reserve button. The same bundle
 * is forwarded unchanged to PlaneOrderFillIn, either at once when Utils.isLogin() is true or after
 * the login screen returns RESULT_OK.
 */
package com.zenrodor.app.plane;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.itom.AirLineInfo;
import com.zenrodor.util.Utils;

/**
 * 航班详情
 */
public class PlaneFlightInfo extends BasicActivity {
	
	private ImageButton reserve;

	TextView LeaveTV;
	TextView arriveTV;
	TextView cangweiTV;
	TextView flightTypeTV;
	TextView basePriceTV;
	TextView airportBuildPrice;
	TextView totalPrice;
	TextView addressTime;

	String title;
	String flightType;
	String arrive;
	String leave;
	String discount;
	String airPortBuild;
	String fuel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        tracert.append(",").append("BU08P04");
		setContentView(R.layout.zenrodor_v3_plane_flightinfo);
		init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		myplaneMenu = (ImageButton) findViewById(R.id.menu_plane);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		addressTime = (TextView) findViewById(R.id.addressTime);
		flightTypeTV = (TextView) findViewById(R.id.flightType);
		cangweiTV = (TextView) findViewById(R.id.canwei);
		LeaveTV = (TextView) findViewById(R.id.leave);
		arriveTV = (TextView) findViewById(R.id.arrive);
		basePriceTV = (TextView) findViewById(R.id.basePrice);
		airportBuildPrice = (TextView) findViewById(R.id.airportBuildPrice);
		totalPrice = (TextView) findViewById(R.id.totalPrice);
		reserve = (ImageButton) findViewById(R.id.reserve);

	}

	@Override
	protected void initContent() {

		// PlaneFlightList's item click puts this entry in, having first set the title and airport
		// names that are read below; a missing entry leaves airLineInfo null and the next getter
		// call throws.
		AirLineInfo airLineInfo = (AirLineInfo) bundle.getSerializable("airLineInfo");
		Utils.println("airLineInfo========" + airLineInfo);

		title = airLineInfo.getAirLineTitle();
		flightType = airLineInfo.getFlightNO() + "/" + airLineInfo.getPlaneStyle();
		// Keeps only the last five characters of the departure date-time and puts the airport name
		// straight after them with no separator; a value shorter than five characters makes
		// substring throw.
		leave = airLineInfo.getLeaveDateTime().substring(airLineInfo.getLeaveDateTime().length() - 5) + airLineInfo.getLeaveAirportName();
		arrive = airLineInfo.getArriveDateTime().substring(airLineInfo.getArriveDateTime().length() - 5) + airLineInfo.getArriveAirportName();

		discount = airLineInfo.getMinDisCount();
		airPortBuild = airLineInfo.getAirportTax();
		fuel = airLineInfo.getFuelTax();

		addressTime.setText(title);
		flightTypeTV.setText(flightType);
		cangweiTV.setText(airLineInfo.getMinPriceCabin());
		LeaveTV.setText(leave);
		arriveTV.setText(arrive);
		StringBuffer sb = new StringBuffer();
		// Prices, discount and taxes arrive as strings and go through Integer.parseInt, so a value
		// that is not a whole number throws NumberFormatException here.
		sb.append(Integer.parseInt(airLineInfo.getMinPrice())).append("元 ");
		sb.append("（原价：").append(airLineInfo.getBasePrice()).append("元").append("  ");
		// Discount is in tenths: "100" gives 10.0 and prints as a full-price ticket, while "75"
		// gives 7.5 and prints 7.5 followed by the discount suffix.
		if (Integer.parseInt(discount) / 10.0 == 10) {
			sb.append("全价票）");
		} else {
			sb.append(Integer.parseInt(discount) / 10.0).append("折）");
		}
		basePriceTV.setText(sb.toString());
		airportBuildPrice.setText(airPortBuild + "元/" + fuel + "元");
		// Total is the discounted price plus airport tax plus fuel tax, e.g. 500 + 50 + 110 prints
		// 660元.
		totalPrice.setText((Integer.parseInt(airLineInfo.getMinPrice()) + Integer.parseInt(airPortBuild) + Integer.parseInt(fuel)) + "元");

		reserve.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                tracert.append(",").append("BU08P04-01");
				if (Utils.isLogin()) {
					in = new Intent(getContext(), PlaneOrderFillIn.class);
					in.putExtras(bundle);
					startActivity(in);
				} else {
					Intent loginIntent = new Intent(getContext(), ActivityLogin.class);
					loginIntent.putExtras(bundle);
					// This request code must match the one tested in onActivityResult; the bundle
					// goes along so the login screen receives the same extras.
					startActivityForResult(loginIntent, 65280);
				}
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful login for this request opens the order screen; any other result leaves
		// the user on this screen.
		if (requestCode == 65280 && resultCode == Activity.RESULT_OK) {
			Intent in = new Intent(getContext(), PlaneOrderFillIn.class);
			in.putExtras(bundle);
			startActivity(in);
		}
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

}
