/*
 * Shows a water account summary passed in as a serialized BeijingWater record, with one detail row
 * for each date entry in that record. For each index i it builds a horizontal row with a month
 * label, date i, an amount label and amount i, and appends the row to all_layout. It then fills
 * the fixed summary TextViews with the unit, number, address, prestored amount, fee, amount owed,
 * late fee and detail count.
 */
package com.zenrodor.app.waterelectricity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.BeijingWater;

/**
 * 自来水费查询
 * 
 * 
 */
public class ActivityWater_List extends BasicActivity {

	TextView[] _money;
	TextView[] _month;
	TextView[] money;
	TextView[] month;

	TextView collection_company = null;		//收费单位
	/**
	 * This default and the other string defaults are replaced in initContent and never reach the
	 * screen.
	 */
	String company = "北京自来水公司";
	
	TextView userNum = null;			  //用户号
	String num = "1000741";	
	
	TextView userAddresses = null;         //地址
	String Addresses = "示例市示例区示例路1号";
	
	TextView prestoreMoney = null;		  //预存		
	String prestore_Money = "200";	
	
	TextView oweMoney = null;  			  //账目
	String owe_Money = "300";	
	
	TextView liabilityMoney = null;   		//欠费
	String liability_Money = "150";

	TextView overdueFine = null;  			//滞纳金
	
	TextView count=null;				//查询总数
	
	BeijingWater beijingWater=null;
	
	//当前布局的Layout
	LinearLayout all_Layout=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_life_water_list);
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
		userAddresses = (TextView) findViewById(R.id.userAddresses);
		prestoreMoney = (TextView) findViewById(R.id.prestoreMoney);
		oweMoney = (TextView) findViewById(R.id.oweMoney);
		liabilityMoney = (TextView) findViewById(R.id.liabilityMoney);
		overdueFine = (TextView) findViewById(R.id.overdueFine);
		count=(TextView) findViewById(R.id.count);
		//绑定布局
		all_Layout=(LinearLayout)findViewById(R.id.all_layout);
	}

	@Override
	protected void initContent() {
		//接收从上一个Activity传来的数据 序列化对象
		beijingWater=(BeijingWater)bundle.getSerializable("BeijingWater");
		// When the date list is null no rows are added. Otherwise getMoney() is read with the same
		// index, so the money list must have at least as many entries as the date list.
		if(beijingWater.getDate()!=null){
				for(int i=0;i<beijingWater.getDate().size();i++){
		
					//定义一个新的LinearLayout   添加到all_Layout中   进行水平排列
					LinearLayout linearLayout=new LinearLayout(this);
					linearLayout.setOrientation(LinearLayout.HORIZONTAL);
					linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
					
						// These locals hide the array fields of the same names, so each row's
						// TextViews are reachable only through linearLayout.
						TextView 	month=null;   //月份
						TextView 	_month=null;//月份内容
						TextView 	money=null;	//金额
						TextView 	_money=null;//金额内容
				    	
					        //申请控件
							month=new TextView(this);
							month.setText("月份：");
							// 0xff666666 is an ARGB value: fully opaque, with equal red, green and
							// blue of 0x66, which gives a mid gray.
							month.setTextColor(0xff666666);
							month.setTextSize(13);							
							month.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));	
							addViewWithMargin(month, 20, 3, 0, 0);
							// With a weight sum of 1.0 and weight 1.0 on the date view only, the
							// date takes all leftover width, which pushes the amount label and
							// value to the row's right edge.
							linearLayout.setWeightSum(1.0f);
							linearLayout.addView(month);
							
							_month=new TextView(this);
							_month.setText(beijingWater.getDate().get(i));
							_month.setTextColor(0xff666666);
							_month.setTextSize(13);							
							_month.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));	//占满剩余宽度
							addViewWithMargin(_month, 3, 3, 0, 0);
							linearLayout.addView(_month);
							
							money=new TextView(this);
							money.setText("金额：");
							money.setTextColor(0xff666666);
							money.setTextSize(13);							
							money.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));	
							addViewWithMargin(money, 0, 3, 0, 0);
							linearLayout.addView(money);
							
							_money=new TextView(this);
							// The amount at index i is paired with the date at index i.
							_money.setText(beijingWater.getMoney().get(i)+"元");
							_money.setTextColor(0xff666666);
							_money.setTextSize(13);							
							_money.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));	
							// The extra 20 on this last view mirrors the 20 given to the month
							// label at the row's start.
							addViewWithMargin(_money, 0, 3, 20, 0);
							linearLayout.addView(_money);
													
					//添加linearLayout进一级布局
					all_Layout.addView(linearLayout);
				}
		}
			
			// The summary fields are filled after the rows, and no exception is caught here, so a
			// missing extra fails at the first getDate call.
			company=beijingWater.getUnit();
			num=beijingWater.getNumber();
			Addresses=beijingWater.getAddress();
			prestore_Money=beijingWater.getAmount_res();
			owe_Money=beijingWater.getWater_fee();
			liability_Money=beijingWater.getAmount_pay();	
			
			collection_company.setText(company);   		//收费单位
			userNum.setText(num);		  				//用户号
			userAddresses.setText(Addresses);         	//地址
			prestoreMoney.setText(prestore_Money+"元");	//预存		
			oweMoney.setText(owe_Money+"元");  			//账目
			liabilityMoney.setText(liability_Money+"元");   //欠费
			overdueFine.setText(beijingWater.getLate_fee()+"元"); //滞纳金
			count.setText(beijingWater.getDetail_count());
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

}
