/*
 * Shows the details of one recharge record chosen in ActivityStoreResultSearch. initContent reads
 * the Serializable extra "rechargeResultEntity" and writes its id, date, type name, note and value
 * into five TextViews. The TextView fields are null until initVariable looks them up, so it has to
 * run before initContent.
 */
package com.zenrodor.app.recharge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.basic.UIStyle;
import com.zenrodor.model.xmlparse.RechargeResultResponseEntity;
import com.zenrodor.util.UtilsEdsh;

public class ActivityStoreResultSearchDetail extends BasicActivity {

	TextView id = null;
	TextView date = null;
	TextView type = null;
	TextView status2 = null;
	TextView value = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The full-window style is applied before setContentView inflates the layout.
		UIStyle.setFullWindowStyle(this);
		this.setContentView(R.layout.zenrodor_v3_recharge_resultsearch_detail);
		init();
	}
	
	protected void initVariable()
	{
		homeMenu = (ImageButton)findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton)findViewById(R.id.menu_service);
		accountMenu = (ImageButton)findViewById(R.id.menu_account);
		rechargeMenu =  (ImageButton)findViewById(R.id.menu_recharge);
		moreMenu =  (ImageButton)findViewById(R.id.menu_more);
		
		id = (TextView)findViewById(R.id.RechargeResultSearch_detail_id);
		date = (TextView)findViewById(R.id.RechargeResultSearch_detail_date);
		type = (TextView)findViewById(R.id.RechargeResultSearch_detail_type);
		status2 = (TextView)findViewById(R.id.RechargeResultSearch_detail_status);
		value = (TextView)findViewById(R.id.RechargeResultSearch_detail_value);
	}

	@Override
	public void initContent() {

		// getExtras() returns null when the activity is started with no extras, so this screen
		// expects the extra set by the list screen.
		RechargeResultResponseEntity.RechargeResultEntity rechargeResultEntity = (RechargeResultResponseEntity.RechargeResultEntity) getIntent()
				.getExtras().get("rechargeResultEntity");

		id.setText(rechargeResultEntity.getId());
		date.setText(rechargeResultEntity.getDate());
		// The type code is mapped to the same display name that the list rows use.
		type.setText(UtilsEdsh.getNameFromRechargeCode(rechargeResultEntity.getType()));
		status2.setText(rechargeResultEntity.getNote());
		// String.valueOf turns the value into text whatever its type.
		value.setText(String.valueOf(rechargeResultEntity.getValue()));
	}

	@Override
	protected Activity getActivity() {
		return ActivityStoreResultSearchDetail.this;
	}

	@Override
	protected Context getContext() {
		return ActivityStoreResultSearchDetail.this;
	}
}
