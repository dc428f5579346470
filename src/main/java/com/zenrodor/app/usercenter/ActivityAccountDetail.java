/*
 * Shows the details of one account transaction. The entry arrives in the inherited bundle under
 * "accountResponseEntity", where the summary screen's list-row click puts it. initVariable looks
 * up the bottom menu buttons and six text fields, and initContent copies the entry's fields into
 * them.
 */
package com.zenrodor.app.usercenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.AccountDetailEntity;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

/**
 * 账户交易明细
 * */
public class ActivityAccountDetail extends BasicActivity{

	EditText date=null;
	EditText type=null;
	EditText income=null;
	EditText expend=null;
	EditText freeze=null;
	EditText transId=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The layout must be set before init() so that the findViewById lookups in initVariable
		// can find these ids.
		setContentView(R.layout.zenrodor_v3_usercenter_accountdetail);
		this.init();
	}
	protected void initVariable(){
		homeMenu=(ImageButton)this.findViewById(R.id.menu_homepage);
		serviceMenu=(ImageButton)this.findViewById(R.id.menu_service);
		accountMenu=(ImageButton)this.findViewById(R.id.menu_account);
		rechargeMenu=(ImageButton)this.findViewById(R.id.menu_recharge);
		moreMenu=(ImageButton)this.findViewById(R.id.menu_more);
		
		date = (EditText) this.findViewById(R.id.account_accountdetail_recentrecord_transaction_date);
		type = (EditText) this.findViewById(R.id.account_accountdetail_recentrecord_transaction_type);
		income = (EditText) this.findViewById(R.id.account_accountdetail_recentrecord_transaction_income);
		expend = (EditText) this.findViewById(R.id.account_accountdetail_recentrecord_transaction_expend);
		freeze = (EditText) this.findViewById(R.id.account_accountdetail_recentrecord_transaction_freeze);
		transId = (EditText) this.findViewById(R.id.account_accountdetail_recentrecord_transaction_transId);
	}
	
	protected void initContent(){
		
		// The key is the same one the summary screen uses, but here it holds a single
		// AccountEntity rather than a whole AccountDetailEntity.
		AccountDetailEntity.AccountEntity accountEntity=(AccountDetailEntity.AccountEntity)bundle.getSerializable("accountResponseEntity");
		// When nothing is stored under that key, all six fields stay empty and no error is shown.
		if(null!=accountEntity){
			Utils.println("accountEntity=", accountEntity==null?"null":accountEntity.toString());
			date.setText(accountEntity.getDate());
			// The entry stores the type as a code, which is turned into readable text before
			// display.
			type.setText(UtilsEdsh.getTransTypeFromCode(accountEntity.getType()));
			income.setText(accountEntity.getIncome());
			expend.setText(accountEntity.getExpend());
			freeze.setText(accountEntity.getFreeze());
			transId.setText(accountEntity.getTransId());
		}
	}

    /**
     * Returns this activity for the inherited code that asks for one.
     */
    protected Activity getActivity(){
    	return this;
    }
    protected Context getContext(){
    	return this;
    }

	


}
