/*
 * Shows one station letter's title, send time and body, taken from the StationLetterDetail passed
 * in the bundle under "letter_details"; when it is absent, an error tip is shown instead.
 */
package com.zenrodor.app.usercenter.letterinsite;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicUserCenterActivity;
import com.zenrodor.model.xmlparse.StationLetterDetail;
import com.zenrodor.util.Utils;

import java.util.ArrayList;

/**
 * 信件详情
 */
public class ActivityDetail extends BasicUserCenterActivity {

	TextView titleText;
	TextView timeText;
	TextView detailText;
	StationLetterDetail StationLetterDetails;
	ArrayList<String> letter;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_usercenter_letterinsite_detail);
		init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		titleText = (TextView) findViewById(R.id.title);
		timeText = (TextView) findViewById(R.id.letter_time);
		detailText = (TextView) findViewById(R.id.letter_details_text);
	}

	@Override
	protected void initContent() {
		StationLetterDetails = (StationLetterDetail) bundle.getSerializable("letter_details");
		if (StationLetterDetails != null){
			try {
				titleText.setText(StationLetterDetails.getTitle());
				// The time is a seconds string converted to milliseconds before formatting.
				// Because one catch covers all three setters, a parse failure here also leaves the
				// body text unset.
				timeText.setText(Utils.getFormatDate(Long.parseLong(StationLetterDetails.getTime())*1000));
				detailText.setText(StationLetterDetails.getMsg());
			} catch (Exception e) {
			}
		}else{
			Utils.showTipDialogRtn(getActivity(), getString(R.string.errtips),"信件详情获取异常。");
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
