/*
 * Shows one group-buy plan's term, remaining shares, per-share amount and the user's available
 * balance, and lets the user enter how many shares to buy. The plan arrives as a serialized
 * "PlanEntity" extra and is kept in planEntity. On confirm, checkValidate parses the displayed
 * fields back, and only if it passes is reqAttendPlan sent with the plan's lot type, plan id and
 * the typed share count. The reply's two-character prefix picks the outcome: "00" writes the
 * returned balance into the shared user entity, "20" hands off to doSessionTimeout, and the others
 * show tip dialogs.
 */
package com.zenrodor.app.lottery.groupbet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zenrodor.R;
import com.zenrodor.app.lottery.common.BasicActivity;
import com.zenrodor.app.lottery.common.UIStyle;
import com.zenrodor.app.lottery.common.model.PlanEntity;
import com.zenrodor.model.app.common.UserEntity;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.StringTokenizer;

/**
 * 合买购买界面
 */
public class ActivityAttendPlanBuy extends BasicActivity
{
	EditText termNumber=null;
	EditText remainNumber=null;
	EditText eachAmount=null;
	EditText accountBalance=null;
	
	EditText buyAmount=null;
	ImageButton rtn=null;
	ImageButton ok=null;
	/**
	 * Filled from the intent extras in initContent. It stays null if the activity starts without
	 * extras, and the confirm handler then sends nothing.
	 */
	PlanEntity planEntity=null;
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		UIStyle.setFullWindowStyle(this);
		setContentView(R.layout.community_attendplan_buy);
		// initContent runs before initMenu, so the fields and planEntity are set before either
		// button can be clicked.
		this.init();
	}
	
	public void init()
	{
		this.initContent();
		this.initMenu();
	}
	
	public void initContent()
	{
		//初始化各内容
		termNumber=(EditText)findViewById(R.id.attendplan_buy_termNumber);//"期数"
		// These views are display sources and validation inputs at once: checkValidate parses
		// whatever text is set into them here.
		remainNumber=(EditText)findViewById(R.id.attendplan_buy_remainNumber);//"剩余份数"
		eachAmount=(EditText)findViewById(R.id.attendplan_buy_eachAmount);//"每份金额"
		accountBalance=(EditText)findViewById(R.id.attendplan_buy_accountBalance);//"账户余额"
		
		buyAmount=(EditText)findViewById(R.id.attendplan_buy_buyAmount);//"购买份数"
		
		//针对各插件，在这里赋值
		Bundle bd=this.getIntent().getExtras();
		if(bd != null)
		{
			planEntity=(PlanEntity)bd.get("PlanEntity");
			termNumber.setText(planEntity.getPlanId());
			remainNumber.setText(planEntity.getRemainNumber());
			eachAmount.setText(planEntity.getEachAmount());
			
			UserEntity entity=Utils.getUserEntity();
			Utils.println("userEntity=",entity.toString());
			// The balance comes from the shared user entity, the same object the "00" branch below
			// updates after a successful purchase.
			accountBalance.setText(String.valueOf(entity.getAvailableBalance()));
			
		}
	}
	
	public void initMenu()
	{
		//初始化各按钮
		rtn=(ImageButton)findViewById(R.id.attendplan_buy_rtn_btn);
		ok=(ImageButton)findViewById(R.id.attendplan_buy_ok_btn);
		
		//针对各按钮，在这里赋予事件
		rtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				//点击"返回"自己关闭
				ActivityAttendPlanBuy.this.finish();
			}
		});
		
		ok.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				//参加方案投注
				//校验：
				if(ActivityAttendPlanBuy.this.checkValidate())
				{
					//调用接口：
					INetLottery nlot = (INetLottery) NetFactory.create("INetLottery");
					if(planEntity != null)
					{
						// The share count is sent as the raw typed text. checkValidate has already
						// confirmed it parses as a positive int within the remaining shares.
						String response=nlot.reqAttendPlan(planEntity.getLotType(), planEntity.getPlanId(), ActivityAttendPlanBuy.this.buyAmount.getText().toString());
						Utils.println("response="+(response == null ? "response=null" : response));
						// A null reply means the request got no answer, so a connection-failed
						// dialog is shown.
						if (response == null)
						{
							Utils.showTipDialog(ActivityAttendPlanBuy.this.getContext(), getString(R.string.errtips), getString(R.string.connfailed));
						}
						else if (response.startsWith("00"))
						{	
							// The first token, the "00" status, is skipped and the second is
							// parsed as the new balance. For example, "00", the separator and
							// "88.5" set the balance to 88.5. A reply with no second token throws
							// NoSuchElementException here, outside any try.
							StringTokenizer st=new StringTokenizer(response,UtilsLottery.getResponseSeprator());
							st.nextToken();
							String availableBalance=st.nextToken();
							Utils.getUserEntity().setAvailableBalance(Double.parseDouble(availableBalance));
							Utils.showTipDialogRtn(ActivityAttendPlanBuy.this.getActivity(),ActivityAttendPlanBuy.this.getString(R.string.TIP),ActivityAttendPlanBuy.this.getString(R.string.ATTENDPLAN00));
						}
						else if (response.startsWith("01"))
						{
							Utils.showTipDialogRtn(ActivityAttendPlanBuy.this.getActivity(),ActivityAttendPlanBuy.this.getString(R.string.TIP),ActivityAttendPlanBuy.this.getString(R.string.ATTENDPLAN01));
						}
						else if (response.startsWith("02"))
						{
							Utils.showTipDialogRtn(ActivityAttendPlanBuy.this.getActivity(),ActivityAttendPlanBuy.this.getString(R.string.TIP),ActivityAttendPlanBuy.this.getString(R.string.ATTENDPLAN02));
						}
						else if (response.startsWith("20"))
						{
							// Status "20" is the session-timeout code, and handling is left to the
							// base class.
							ActivityAttendPlanBuy.this.doSessionTimeout();
						}
						else
						{
							Utils.showTipDialog(ActivityAttendPlanBuy.this.getContext(), getString(R.string.errtips), "接口返回结果不正确...");
						}
					}
				}
			}
		});
	}
	
	/**
	 * 校验
	 */
	private boolean checkValidate()
	{
		// flag becomes true only when every check passes. Any parse failure, such as "abc" typed
		// as the share count or a non-numeric remaining count, lands in the catch block and
		// returns false after an exception dialog.
		boolean flag=false;
		try{
			int _un_remain_amount=Integer.parseInt(remainNumber.getText().toString());
			double _d_each_amount=Double.parseDouble(eachAmount.getText().toString());
			double _d_account_balance=Double.parseDouble(accountBalance.getText().toString());
			
			String buyamount=buyAmount.getText().toString();
			// The checks run in order: empty, not above zero, more than remaining, then cost above
			// balance. The first that fails shows its dialog and ends validation.
			if(buyamount == null || buyamount.equals(""))
			{//购买份数不能为空
				Utils.showTipDialog(this, getString(R.string.TIP), getString(R.string.BUYAMOUNTNOTALLOWEMPTY));
			}
			else if(buyamount != null && Integer.parseInt(buyamount) <= 0)
			{//必须大于0
				Utils.showTipDialog(this, getString(R.string.TIP), getString(R.string.MUSTBEGREATER0));
			}
			else if(Integer.parseInt(buyamount) > _un_remain_amount)
			{//购买份数不能大于剩余份数
				Utils.showTipDialog(this, getString(R.string.TIP), getString(R.string.BUYAMOUNTNOTALLOWGREATERREMAIN));
			}
			else if(_d_account_balance < Integer.parseInt(buyamount)*_d_each_amount)
			{//账户不足，提示：剩余金额不足
				Utils.showTipDialog(this, getString(R.string.TIP), getString(R.string.ACCOUNTBALANCETOOLESS));
			}
			else{
				flag=true;
			}
		}catch(Exception e){
			Utils.showTipDialog(this, getString(R.string.TIP), getString(R.string.EXCEPTION));
		}
		
		return flag;
	}
	
	/**
	 * Returns this activity itself. The click handler passes it to the dialog helpers.
	 */
	@Override
	protected Activity getActivity()
	{
		return this;
	}

	@Override
	protected Context getContext()
	{
		return this;
	}
	@Override
	protected void initVariable()
	{
		
	}
}
