/*
 * Shows the details of one electricity account that the previous screen passed in as a serialized
 * BeijingWater record. initVariable binds the bottom menu buttons and the seven detail TextViews,
 * and initContent copies the record's fields into them, so the views must be bound before
 * initContent runs.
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

/**
 * 电费查询
 * 
 * 
 */
public class ActivityElectricity_List extends BasicActivity {

	TextView collection_company = null;
	TextView userName = null;
	TextView userNumber = null;
	TextView userAdd = null;
	TextView amount_res = null;
	TextView recharge_limit = null;
	TextView recharge_count = null;

	/**
	 * Record taken from the launching Intent's extras; it is read only inside initContent.
	 */
	BeijingWater beijingWater = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_life_electricity_list);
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
		userNumber = (TextView) findViewById(R.id.userNumber);
		userAdd = (TextView) findViewById(R.id.userAdd);
		userName = (TextView) findViewById(R.id.userName);
		amount_res = (TextView) findViewById(R.id.amount_res);
		recharge_limit = (TextView) findViewById(R.id.recharge_limit);
		recharge_count = (TextView) findViewById(R.id.recharge_count);

	}

	@Override
	protected void initContent() {

		try {
			// 接收从上一个Activity传来的数据对象
			beijingWater = (BeijingWater) bundle.getSerializable("BeijingWater");
			collection_company.setText(beijingWater.getUnit());
			userNumber.setText(beijingWater.getNumber());
			userAdd.setText(beijingWater.getAddress());
			userName.setText(beijingWater.getUser_name());
			// Money values get the yuan suffix by string concatenation, so a null getter result
			// would display as "null元".
			amount_res.setText(beijingWater.getAmount_res() + "元");
			recharge_limit.setText(beijingWater.getRecharge_limit() + "元");
			recharge_count.setText(beijingWater.getRecharge_count());

		} catch (Exception e) {
			e.printStackTrace();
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
