/*
 * Shows one water bill that the launching screen passed in the intent bundle under the key
 * "BeijingWater". onCreate sets the layout and calls the inherited init(). initVariable binds the
 * menu buttons and five text views, and initContent reads from those views, so the views must be
 * bound before the bill is shown. initContent copies the bill's unit, number, first money entry,
 * date and status into the views. If the bundle holds no bill, the views keep their layout text.
 */
package com.zenrodor.app.waterelectricity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.BeijingWater;

public class Activity_payList extends BasicActivity {
	/**
	 * The defaults in company and num are only ever written to a view after being replaced from a
	 * bill, so they are not displayed when no bill arrives.
	 */
	TextView collection_company = null;
	String company = "北京自来水公司";
	TextView userNum = null;
	String num = "1000741";
	TextView usermoney = null;
	String userMoney = null;
	TextView date = null;
	String _date = null;
	TextView stat = null;
	String _stat = null;
	BeijingWater beijingWater = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zenrodor_v3_life_coalwaterpower_paylist);
		init();

	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		collection_company = (TextView) findViewById(R.id.collection_company);
		userNum = (TextView) findViewById(R.id.userNum);
		usermoney = (TextView) findViewById(R.id.usermoney);
		date = (TextView) findViewById(R.id.date);
		stat = (TextView) findViewById(R.id.stat);
	}

	@Override
	protected void initContent() {
		// The key must match the one Water uses when it starts this screen; `bundle` is inherited
		// from the base class.
		beijingWater = (BeijingWater) bundle
				.getSerializable("BeijingWater");
		if (beijingWater != null) {
			company = beijingWater.getUnit();
			num = beijingWater.getNumber();
			// Only the first amount in the money list is shown, so the bill must carry at least
			// one entry.
			userMoney = beijingWater.getMoney().get(0);
			_date = beijingWater.getBill_date();
			_stat = beijingWater.getBill_stat();

			collection_company.setText(company);
			userNum.setText(num);
			// The yuan sign is appended to the raw amount string, so "35.2" shows as "35.2元".
			usermoney.setText(userMoney + "元");
			date.setText(_date);
			stat.setText(_stat);

		}

	}

	/**
	 * Both overrides hand the base class this activity as its Activity and Context.
	 */
	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

}
