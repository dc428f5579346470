/*
 * Shows one natural gas bill passed in as a serialized BeijingWater record. It displays the
 * collecting unit, the account number, the amount owed (taken from getAmount_pay) and the address.
 * initVariable binds the views and initContent fills them from the record.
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
import com.zenrodor.util.Utils;

/**
 * 天然气费查询
 * 
 * 
 */
public class ActivityNaturalGas_List extends BasicActivity {

	TextView collection_company = null;   //收费单位
	/**
	 * This default and the other string defaults are overwritten in initContent before anything is
	 * displayed, so they never reach the screen when the record loads.
	 */
	String company = "北京电公司";
	
	TextView liabilityMoney = null;   //欠费
	String liability_Money = "150";
	
	TextView userAddresses = null;         //地址
	String Addresses = "示例市示例区示例路1号";
	
	//北京和上海统一
	TextView userNumber = null;  //户号
	
	BeijingWater beijingWater=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_life_naturalgas_list);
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
		liabilityMoney = (TextView) findViewById(R.id.liabilityMoney);
		userAddresses = (TextView) findViewById(R.id.userAddresses);
		
	}

	@Override
	protected void initContent() {
		try {
			//接收从上一个Activity传来的数据对象
			beijingWater=(BeijingWater)bundle.getSerializable("BeijingWater");
			company=beijingWater.getUnit();
			Addresses=beijingWater.getAddress();
			// The amount owed comes from getAmount_pay, not getAmount_res as on the electricity
			// screen.
			liability_Money=beijingWater.getAmount_pay();
			collection_company.setText(company);
			userNumber.setText(beijingWater.getNumber());
			liabilityMoney.setText(liability_Money+"元");
			userAddresses.setText(Addresses);
			
		} catch (Exception e) {
			// Any failure, including a missing or wrongly typed extra, shows a system-error tip
			// instead of printing a stack trace.
			Utils.showTipDialogRtn(getActivity(), "提示", "系统异常，请稍后重试！");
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
