/*
 * Shows the details of one lottery record passed in the "detail" extra, filling read-only fields
 * from it, and offers a button that closes the screen. The plan amount, plan progress and total
 * bonus rows are made visible only when the "type" extra equals one of two values from the config
 * properties.
 */
package com.zenrodor.app.communitygame.record;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.lottery.common.UIStyle;
import com.zenrodor.app.lottery.record.model.LotRecordResponseEntity;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.Properties;

public class ActivityRecordLotRecordTransaction extends Activity {
	EditText date = null;

	EditText username = null;

	EditText lottype = null;

	EditText lotterm = null;

	TextView planallamount_tv = null;

	EditText planallamount = null;

	TextView planprogress_tv = null;

	EditText planprogress = null;

	EditText mybuy = null;

	TextView allbonus_tv = null;

	EditText allbonus = null;

	EditText mybonus = null;

	EditText buystatus = null;

	EditText lotid = null;

	EditText lotnumber = null;

	/**
	 * Loaded when the activity object is constructed, before onCreate. initContent compares the
	 * "type" extra with its "createplan" and "attendplan" entries.
	 */
	final Properties props = UtilsLottery.getConfigProperties();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIStyle.setFullWindowStyle(this);
		setContentView(R.layout.account_lotrecord_transaction);
		init();
	}

	/**
	 * Runs after setContentView in onCreate, since both steps look up views from that layout.
	 */
	public void init() {
		initContent();
		initMenu();
	}

	public void initContent() {
		date = (EditText) findViewById(R.id.account_lotrecord_recentrecord_buydate);
		username = (EditText) findViewById(R.id.account_lotrecord_recentrecord_username);
		lottype = (EditText) findViewById(R.id.account_lotrecord_recentrecord_lottype);
		lotterm = (EditText) findViewById(R.id.account_lotrecord_recentrecord_lotterm);
		planallamount_tv = (TextView) findViewById(R.id.planallamount);
		planallamount = (EditText) findViewById(R.id.account_lotrecord_recentrecord_planallamount);
		planprogress_tv = (TextView) findViewById(R.id.planprogress);
		planprogress = (EditText) findViewById(R.id.account_lotrecord_recentrecord_planprogress);
		allbonus_tv = (TextView) findViewById(R.id.allbonus);
		allbonus = (EditText) findViewById(R.id.account_lotrecord_recentrecord_allbonus);
		mybuy = (EditText) findViewById(R.id.account_lotrecord_recentrecord_mybuy);
		mybonus = (EditText) findViewById(R.id.account_lotrecord_recentrecord_mybonus);
		buystatus = (EditText) findViewById(R.id.account_lotrecord_recentrecord_buystatus);
		lotid = (EditText) findViewById(R.id.account_lotrecord_recentrecord_lotid);
		lotnumber = (EditText) findViewById(R.id.account_lotrecord_recentrecord_lotnumber);

		final LotRecordResponseEntity.LotRecordEntity lotRecordEntity = (LotRecordResponseEntity.LotRecordEntity) getIntent()
				.getSerializableExtra("detail");
		String type = getIntent().getStringExtra("type");
		// Without a "detail" extra, the fields stay as the layout defines them.
		if (lotRecordEntity != null) {
			Utils.println("lotRecordEntity=", lotRecordEntity == null ? "null"
					: lotRecordEntity.toString());
			date.setText(lotRecordEntity.getLotDate());
			username.setText(lotRecordEntity.getUsername());
			lottype
					.setText(UtilsLottery.getNameFromLotCode(lotRecordEntity
							.getLotType()));
			lotterm.setText(lotRecordEntity.getLotTerm());

			// A null type, or a type matching neither property, skips this block and leaves the
			// plan rows as the layout defines them.
			if (type != null
					&& (type.equals(props.getProperty("createplan")) || type
							.equals(props.getProperty("attendplan")))) {
				// One shared LayoutParams fills the width with side margins of 30. LayoutParams
				// margins are in pixels, not dp.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin = 30;
				params.rightMargin = 30;
				planallamount.setVisibility(LinearLayout.VISIBLE);
				planprogress.setVisibility(LinearLayout.VISIBLE);
				allbonus.setVisibility(LinearLayout.VISIBLE);
				planallamount_tv.setVisibility(LinearLayout.VISIBLE);
				planprogress_tv.setVisibility(LinearLayout.VISIBLE);
				allbonus_tv.setVisibility(LinearLayout.VISIBLE);
				planallamount.setLayoutParams(params);
				planprogress.setLayoutParams(params);
				allbonus.setLayoutParams(params);
				planallamount_tv.setLayoutParams(params);
				planprogress_tv.setLayoutParams(params);
				allbonus_tv.setLayoutParams(params);

				// Plan values may be null, so each falls back to an empty string.
				planallamount
						.setText(lotRecordEntity.getPlanAllAmount() == null ? ""
								: lotRecordEntity.getPlanAllAmount());
				planprogress
						.setText(lotRecordEntity.getPlanProgress() == null ? ""
								: lotRecordEntity.getPlanProgress());
				allbonus.setText(lotRecordEntity.getAllBonus() == null ? ""
						: lotRecordEntity.getAllBonus());
			}

			// These fields are set for every record type, straight from the entity.
			mybuy.setText(lotRecordEntity.getMyBuy());
			mybonus.setText(lotRecordEntity.getMyBonus());
			buystatus.setText(lotRecordEntity.getBuyStatus());
			lotid.setText(lotRecordEntity.getLotId());
			lotnumber.setText(lotRecordEntity.getLotNumber());
		}

	}

	public void initMenu() {
		ImageButton rtn = (ImageButton) findViewById(R.id.account_lotrecord_recentrecord_rtn_btn);

		rtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				finish();

			}
		});

	}
}
