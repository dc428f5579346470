/*
 * Displays the details of one plan, received as a "PlanEntity" extra, in fields filled once in
 * initContent, and forwards the user to the buy screen. The lot code is turned into a display name
 * and the progress is formatted with a "%" suffix. The buy button passes the same extras bundle
 * onward, so ActivityAttendPlanBuy reads the same plan under the same key.
 */
package com.zenrodor.app.lottery.groupbet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.lottery.common.UIStyle;
import com.zenrodor.app.lottery.common.model.PlanEntity;
import com.zenrodor.util.UtilsLottery;

public class ActivityAttendPlanDetail extends Activity
{
	ImageButton btn_buy , btn_return ;
	/**
	 * Kept as a field because the buy handler forwards it. It is null when the activity starts
	 * without extras; the fields then stay unfilled and the bundle passed onward is null.
	 */
	Bundle bundle;
	TextView tv = null;
	EditText holder = null;
	EditText lotType = null;
	EditText totalAmount = null;
	EditText remainNumber = null;
	EditText eachAmount = null;
	EditText progress = null;
	EditText commission = null;
	EditText planContent = null;
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		UIStyle.setFullWindowStyle(this);
		setContentView(R.layout.community_attendplan_detail);
		init();
	}


	public void init()
	{
		initContent();
		initMenu();
	}
	private void initContent()
	{
		holder = (EditText) findViewById(R.id.attendplan_detail_holder);
		lotType = (EditText) findViewById(R.id.attendplan_detail_lottype);
		totalAmount = (EditText) findViewById(R.id.attendplan_detail_totalAmount);
		remainNumber = (EditText) findViewById(R.id.attendplan_detail_remainNumber);
		eachAmount = (EditText) findViewById(R.id.attendplan_detail_eachAmount);
		progress = (EditText) findViewById(R.id.attendplan_detail_progress);
		commission = (EditText) findViewById(R.id.attendplan_detail_commission);
		planContent = (EditText) findViewById(R.id.attendplan_detail_planContent);

		bundle =this.getIntent().getExtras();
		if(bundle != null)
		{
			PlanEntity pe = (PlanEntity)bundle.get("PlanEntity");
			holder.setText(pe.getHolder());
			lotType.setText(UtilsLottery.getNameFromLotCode(pe.getLotType()));
			totalAmount.setText(pe.getTotalAmount());
			remainNumber.setText(pe.getRemainNumber());
			eachAmount.setText(pe.getEachAmount());
			StringBuffer sb=new StringBuffer();
			// The text is formatFloat's output with "%" appended, built through a StringBuffer.
			sb.append(UtilsLottery.formatFloat(pe.getProgress())).append("%");
			progress.setText(sb.toString());
			commission.setText(pe.getCommission());
			planContent.setText(pe.getPlanContent());
		}
	}


	public void initMenu()
	{
		btn_return = (ImageButton)findViewById(R.id.attendplan_rtn_btn);
		btn_buy = (ImageButton)findViewById(R.id.attendplan_buy_btn);
		
		btn_return.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				ActivityAttendPlanDetail.this.finish();
			}
		});
		
		btn_buy.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				Intent in = new Intent(ActivityAttendPlanDetail.this,ActivityAttendPlanBuy.class);
				// Reusing the received bundle means the buy screen gets exactly the plan shown
				// here, with no re-lookup.
				in.putExtras(bundle);
				startActivity(in);
			}
		});
	}
}
