/*
 * Shows the details of one lottery record entry, passed as the serialized "detail" extra, with the
 * "type" extra deciding whether plan-related fields appear. onCreate applies the full-window
 * style, sets the layout and runs init, which fills the fields and then wires the return button to
 * close the screen. If no entry is passed, every field stays as the layout defines it.
 */
package com.zenrodor.app.lottery.record;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
	
	EditText date=null;
	EditText username=null;
	EditText lottype=null;
	EditText lotterm=null;
	TextView planallamount_tv=null;
	EditText planallamount=null;
	TextView planprogress_tv=null;
	EditText planprogress=null;
	EditText mybuy=null;
	TextView allbonus_tv=null;
	EditText allbonus=null;
	EditText mybonus=null;
	EditText buystatus=null;
	EditText lotid=null;
	EditText lotnumber=null;
	
	/**
	 * Holds the "createplan" and "attendplan" values that the passed type is compared with.
	 */
	final Properties props = UtilsLottery.getConfigProperties();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		UIStyle.setFullWindowStyle(this);
		setContentView(R.layout.account_lotrecord_transaction);
		init();
		
	}
	
	public void init(){
		initContent();
		initMenu();
	}
	
	/*
	 * 初始化内容区域
	 */
	public void initContent(){
		date=(EditText)findViewById(R.id.account_lotrecord_recentrecord_buydate);
		username=(EditText)findViewById(R.id.account_lotrecord_recentrecord_username);
		lottype=(EditText)findViewById(R.id.account_lotrecord_recentrecord_lottype);
		lotterm=(EditText)findViewById(R.id.account_lotrecord_recentrecord_lotterm);
		planallamount_tv=(TextView)findViewById(R.id.planallamount);
		planallamount=(EditText)findViewById(R.id.account_lotrecord_recentrecord_planallamount);
		planprogress_tv=(TextView)findViewById(R.id.planprogress);
		planprogress=(EditText)findViewById(R.id.account_lotrecord_recentrecord_planprogress);
		allbonus_tv=(TextView)findViewById(R.id.allbonus);
		allbonus=(EditText)findViewById(R.id.account_lotrecord_recentrecord_allbonus);
		mybuy=(EditText)findViewById(R.id.account_lotrecord_recentrecord_mybuy);
		mybonus=(EditText)findViewById(R.id.account_lotrecord_recentrecord_mybonus);
		buystatus=(EditText)findViewById(R.id.account_lotrecord_recentrecord_buystatus);
		lotid=(EditText)findViewById(R.id.account_lotrecord_recentrecord_lotid);
		lotnumber=(EditText)findViewById(R.id.account_lotrecord_recentrecord_lotnumber);
		
		// Both extras are put by ActivityRecordLotRecord's item click, which sends the entry under
		// "detail" and the record type under "type".
		LotRecordResponseEntity.LotRecordEntity lotRecordEntity=(LotRecordResponseEntity.LotRecordEntity)getIntent().getSerializableExtra("detail");
		final String type = getIntent().getStringExtra("type");
		if(lotRecordEntity!=null){
			Utils.println("lotRecordEntity=", lotRecordEntity==null?"null":lotRecordEntity.toString());
			date.setText(lotRecordEntity.getLotDate());
			username.setText(lotRecordEntity.getUsername());
			lottype.setText(UtilsLottery.getNameFromLotCode(lotRecordEntity.getLotType()));
			lotterm.setText(lotRecordEntity.getLotTerm());
			// Plan total amount, progress and total bonus, with their labels, are shown only for
			// the two plan types; for any other type they keep the layout's visibility. All six
			// views share one params object: full width, wrapped height and 30-pixel side margins.
			if(type != null && (type.equals(props.getProperty("createplan")) || type.equals(props.getProperty("attendplan")))){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.leftMargin = 30;
				params.rightMargin = 30;
				planallamount.setVisibility(View.VISIBLE);
				planprogress.setVisibility(View.VISIBLE);
				allbonus.setVisibility(View.VISIBLE);
				planallamount_tv.setVisibility(View.VISIBLE);
				planprogress_tv.setVisibility(View.VISIBLE);
				allbonus_tv.setVisibility(View.VISIBLE);
				planallamount.setLayoutParams(params);
				planprogress.setLayoutParams(params);
				allbonus.setLayoutParams(params);
				planallamount_tv.setLayoutParams(params);
				planprogress_tv.setLayoutParams(params);
				allbonus_tv.setLayoutParams(params);
				// Null values are shown as empty text.
				planallamount.setText(lotRecordEntity.getPlanAllAmount()==null?"":lotRecordEntity.getPlanAllAmount());
				planprogress.setText(lotRecordEntity.getPlanProgress()==null?"":lotRecordEntity.getPlanProgress());
				allbonus.setText(lotRecordEntity.getAllBonus()==null?"":lotRecordEntity.getAllBonus());
			}
			// These fields are filled for every type.
			mybuy.setText(lotRecordEntity.getMyBuy());
			mybonus.setText(lotRecordEntity.getMyBonus());
			buystatus.setText(lotRecordEntity.getBuyStatus());
			lotid.setText(lotRecordEntity.getLotId());
			lotnumber.setText(lotRecordEntity.getLotNumber());
		}
	}
	
	/*
	 * 菜单区域
	 */
	public void initMenu(){
		// The return button only finishes this screen, which goes back to the record list.
		ImageButton rtn=(ImageButton)findViewById(R.id.account_lotrecord_recentrecord_rtn_btn);
		rtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
