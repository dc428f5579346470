/*
 * Shows every field of a single purchase record received as the "detail" extra from
 * ActivityLotteryRecord. The record type, received as the "type" extra, decides whether the three
 * plan-related rows are made visible. For other types those rows keep whatever visibility the
 * layout gives them. Nothing is fetched here; the screen only copies the record's values into its
 * views.
 */
package com.zenrodor.app.usercenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zenrodor.R;
import com.zenrodor.app.lottery.record.model.LotRecordResponseEntity;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.Properties;

/**
 * 近期记录详细信息
 */
public class ActivityLotteryRecordDetail extends BasicActivity {
	/** The record types, from the same settings as ActivityLotteryRecordMid. */
	protected Properties prop = UtilsLottery.getConfigProperties();
	EditText date = null;
	EditText username = null;
	EditText lottype = null;
	EditText lotterm = null;
	/**
	 * Container for the plan total row; its visibility is switched as a whole rather than that of
	 * the EditText inside it.
	 */
	LinearLayout planallamount_layout = null;
	EditText planallamount = null;
	LinearLayout planprogress_layout = null;
	EditText planprogress = null;
	EditText mybuy = null;
	LinearLayout allbonus_layout = null;
	EditText allbonus = null;
	EditText mybonus = null;
	EditText buystatus = null;
	EditText lotid = null;
	EditText lotnumber = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_usercenter_lottery_record_detail);
		init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		date = (EditText) findViewById(R.id.account_lotrecord_recentrecord_buydate);
		username = (EditText) findViewById(R.id.account_lotrecord_recentrecord_username);
		lottype = (EditText) findViewById(R.id.account_lotrecord_recentrecord_lottype);
		lotterm = (EditText) findViewById(R.id.account_lotrecord_recentrecord_lotterm);
		// These three layouts wrap the plan-only fields so that each label and value can be shown
		// together.
		planallamount_layout = (LinearLayout) findViewById(R.id.planallamount);
		planallamount = (EditText) findViewById(R.id.account_lotrecord_recentrecord_planallamount);
		planprogress_layout = (LinearLayout) findViewById(R.id.planprogress);
		planprogress = (EditText) findViewById(R.id.account_lotrecord_recentrecord_planprogress);
		allbonus_layout =(LinearLayout)findViewById(R.id.allbonus);
		allbonus = (EditText) findViewById(R.id.account_lotrecord_recentrecord_allbonus);
		mybuy = (EditText) findViewById(R.id.account_lotrecord_recentrecord_mybuy);
		mybonus = (EditText) findViewById(R.id.account_lotrecord_recentrecord_mybonus);
		buystatus = (EditText) findViewById(R.id.account_lotrecord_recentrecord_buystatus);
		lotid = (EditText) findViewById(R.id.account_lotrecord_recentrecord_lotid);
		lotnumber = (EditText) findViewById(R.id.account_lotrecord_recentrecord_lotnumber);
	}

	@Override
	protected void initContent() {
		// If the extra is absent, the cast yields null and every field keeps its layout content.
		LotRecordResponseEntity.LotRecordEntity lotRecordEntity = (LotRecordResponseEntity.LotRecordEntity) getIntent().getSerializableExtra("detail");
		String type = getIntent().getStringExtra("type");
		if(lotRecordEntity!=null){
			Utils.println("lotRecordEntity=",lotRecordEntity==null?"null":lotRecordEntity.toString());
			date.setText(lotRecordEntity.getLotDate());
			username.setText(lotRecordEntity.getUsername());
			lottype.setText(UtilsLottery.getNameFromLotCode(lotRecordEntity.getLotType()));
			lotterm.setText(lotRecordEntity.getLotTerm());
			// 方案类记录才显示方案相关信息
			if (type!=null&&(type.equals(prop.getProperty("createplan")) || type.equals(prop.getProperty("attendplan")))){
				planallamount_layout.setVisibility(View.VISIBLE);
				planprogress_layout.setVisibility(View.VISIBLE);
				allbonus_layout.setVisibility(View.VISIBLE);
				// A missing plan value is shown as an empty string rather than passed to setText
				// as null.
				planallamount.setText(lotRecordEntity.getPlanAllAmount()==null?"":lotRecordEntity.getPlanAllAmount());
				planprogress.setText(lotRecordEntity.getPlanProgress()==null?"":lotRecordEntity.getPlanProgress());
				allbonus.setText(lotRecordEntity.getAllBonus()==null?"":lotRecordEntity.getAllBonus());
			}
			// These fields are set for every record type, without the null guard used for the plan
			// fields above.
			mybuy.setText(lotRecordEntity.getMyBuy());
			mybonus.setText(lotRecordEntity.getMyBonus());
			buystatus.setText(lotRecordEntity.getBuyStatus());
			lotid.setText(lotRecordEntity.getLotId());
			lotnumber.setText(lotRecordEntity.getLotNumber());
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
