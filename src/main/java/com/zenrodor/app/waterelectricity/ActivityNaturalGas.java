/*
 * Lets the user choose a city (Beijing or Shanghai) and a collecting unit from the CoalWaterPower
 * lists passed in by the previous screen, plus a billing month for Shanghai, then queries the bill
 * over the network. Choosing a city rebuilds the unit spinner from that city's list, and for
 * Shanghai it appends a month label and spinner to the date layout, which a later Beijing choice
 * removes. The fields index, indexCollection and indexYear record the current choices, and the
 * submit handler reads them. The response field carries the reply from the worker thread to a
 * Runnable on the UI thread, which parses it and opens ActivityNaturalGas_List for Beijing or
 * Activity_payList for Shanghai.
 */
package com.zenrodor.app.waterelectricity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.BeijingWater;
import com.zenrodor.model.xmlparse.CoalWaterPower;
import com.zenrodor.model.xmlparse.itom.CoalWaterPowerBeijing;
import com.zenrodor.model.xmlparse.itom.CoalWaterPowerShanghai;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.xmlparse.AndroidXmlParser;

/**
 * 天然气查询========北京和上海
 * 
 * 
 */
public class ActivityNaturalGas extends BasicActivity  {

	EditText editText;
	Spinner citySpinner;
	Spinner collectionSpinner;
	Spinner yearsSpinner;
	ImageButton confirmSubmit;
	TextView uesrId;
	TextView dateName;
	
	/**
	 * Position 0 must stay Beijing and position 1 Shanghai, because every branch tests index
	 * against 0 and 1.
	 */
	String[] city = { "北京", "上海"};
	ArrayAdapter<CharSequence> cityAdapter;
	
	String[] collection = null;
	ArrayAdapter<CharSequence> collectionAdapter;
	
	//定义一个String[]  去存12个月份
  	String[] years = new String[12];
  	ArrayAdapter<CharSequence> yearsAdapter;
  	//定义全局的数组，用来存放12个月份的数字日期
  	String[] yearsMonth = new String[12];   //以方便传递参数至接口
  	
 //----------------------动态创建（搭配返回XML的对象）
  	//定义一个全局的返回的对象
  	CoalWaterPower coalWaterPower=null;
  	//定义一个LinearLayout
  	LinearLayout spinnerLinearLayout=null;
  	//创建一个Intent
  	Intent in=null;
  	  	
	/**
	 * index is 0 for Beijing and 1 for Shanghai; any other value makes the submit and result
	 * branches do nothing.
	 */
	int index = 0;   //北京  //上海
	int indexYear = 0;  //年月下拉框角标
	int indexCollection = 0;  //第二个下拉框角标
	
	
	/**
	 * Written by the worker thread in getCoalWaterPowerList and read by the Runnable that thread
	 * posts, so the write always comes before the read.
	 */
	String response="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉窗口标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zenrodor_v3_life_naturalgas);

		init();
	}

	@Override
	protected void initVariable() {
		// 初始化底部导航
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		// 初始化控件
		editText=(EditText)findViewById(R.id.editText);
		citySpinner = (Spinner) findViewById(R.id.citySpinner);
		collectionSpinner = (Spinner) findViewById(R.id.collectionSpinner);
		confirmSubmit = (ImageButton) findViewById(R.id.confirmSubmit);
		uesrId = (TextView) findViewById(R.id.uesrId);

		
	}

	
	
        //------定义一个为下拉框赋值的方法--------
		protected void collectionList(String[] collection) {
		     
				// 收费单位
		    	collectionAdapter = new ArrayAdapter<CharSequence>(this,
				R.layout.number_spinner_item, collection);
				collectionAdapter
						.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				collectionSpinner.setAdapter(collectionAdapter);

				collectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
						
						indexCollection = arg2;
						
						//如果是北京  取出北京收费单位的查询号名称
						if(index==0){
							// index is read when the event fires, so the lookup uses the list of
							// the city chosen last.
							uesrId.setText(coalWaterPower.getCoalWaterPowerBeijing().get(indexCollection).getQueryNoName());
						}
						//如果是上海  取出上海收费单位的查询号名称
						if(index==1){
							uesrId.setText(coalWaterPower.getCoalWaterPowerShanghai().get(indexCollection).getQueryNoName());
						}
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});
		}
		
		//------定义一个动态生成---账期的 LinearLayout的函数--------
		protected void LinearLayoutYearsSpinner(){
			
			//得到的LinearLayout对象
			spinnerLinearLayout=(LinearLayout)findViewById(R.id.date);
						
				// 1确定条件（填充内容，屏幕位置）//tv
					dateName=new TextView(this);
					dateName.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					dateName.setText("查询年月：");
					dateName.setTextColor(getResources().getColor(R.color.gray));
					dateName.setTextSize(13);
					addViewWithMargin(dateName, 15, 13, 0, 0);
					spinnerLinearLayout.addView(dateName);
					
				// 2确定条件//spinner
			        yearsSpinner=new Spinner(this);
			        // LayoutParams sizes are raw pixels, so the spinner height is a fixed 31 px
			        // whatever the screen density.
			        yearsSpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							31));							
					addViewWithMargin(yearsSpinner, 15, 10, 15, 15);
					yearsSpinner.setBackgroundResource(R.drawable.zenrodor_v3_btn_navon_bottom_tint);
					
				 // 3初始化Spinner
					ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, R.layout.number_spinner_item, years);
					adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);	

				//得到的值加载进去
			        yearsSpinner.setAdapter(adapter);
			        spinnerLinearLayout.addView(yearsSpinner);
			    	
				
				//添加监听
			    	yearsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						
						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
							// A new spinner reports its first selection, position 0, once it is
							// laid out, which resets indexYear for each newly built spinner.
							indexYear = arg2;							
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
							
						}
					});
			}

		@Override
		protected void initContent() {
     
			
			//对12个月份进行赋值工作
	    	for (int i=0;i<12;i++){
	    		 Date(-i);
	    		 years[i]=getDateString()[2];  //对String[] years 赋值，最后去加载Spinner
	    		 yearsMonth[i]=getDateString()[5]; //得到数字日期    给后台用
	    	}
	    	
			coalWaterPower=(CoalWaterPower)bundle.getSerializable("CoalWaterPower");  //接收上一个Activity传来的返回数据XML对象
            //得到收费单位的名字      北京 然后 查询其余信息 进行跳转
			collection = new String[coalWaterPower.getCoalWaterPowerBeijing().size()];   //先去北京的MerName赋值下
			for(int i=0;i<collection.length;i++){
				collection[i]=coalWaterPower.getCoalWaterPowerBeijing().get(i).getMerSysName();
			}
			// 1填充内容

			// 城市
			cityAdapter = new ArrayAdapter<CharSequence>(this,
					R.layout.number_spinner_item, city);            //加载进来     让其北京和上海列表滚动
		
			cityAdapter
					.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			citySpinner.setAdapter(cityAdapter);
			citySpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
						// Stored before the branches, so collectionList's listener and the submit
						// handler see the new city.
						index=arg2;
						//如果是北京
						if(index==0){
							editText.setText("");    //北京
							editText.setHint("请您填写用户编号"); //提示信息
							collection = new String[coalWaterPower.getCoalWaterPowerBeijing().size()]; 
							// uesrId is overwritten on each pass, so after the loop it shows the
							// last unit's label. With 3 units it shows entry 2 until the unit
							// spinner's own selection event replaces it.
							for(int i=0;i<collection.length;i++){
								collection[i]=coalWaterPower.getCoalWaterPowerBeijing().get(i).getMerSysName();
								uesrId.setText(coalWaterPower.getCoalWaterPowerBeijing().get(i).getQueryNoName());
							}
							collectionList(collection);  //给第二个spinner 赋值
							
						//判断前一次是上海  此次是北京  removeView
						if(dateName!=null&&yearsSpinner!=null){
							spinnerLinearLayout.removeView(dateName);
							spinnerLinearLayout.removeView(yearsSpinner);							
						}
						}
					
						//如果是上海
						if(index==1){
							collection = new String[coalWaterPower.getCoalWaterPowerShanghai().size()];   //先去上海的MerName赋值下
							for(int i=0;i<collection.length;i++){
								collection[i]=coalWaterPower.getCoalWaterPowerShanghai().get(i).getMerSysName();
								uesrId.setText(coalWaterPower.getCoalWaterPowerShanghai().get(i).getQueryNoName());
							}
							
							// Shanghai clears both the text and the hint, while Beijing sets a
							// hint asking for the user number.
							editText.setText("");    //上海
							editText.setHint("");   //提示信息
							collectionList(collection);  //给第二个spinner 赋值
							
						//动态加入账期
							LinearLayoutYearsSpinner();
						}
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});
			
			
			
			editText.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Returning false leaves every key event to the EditText's default handling,
					// so this listener changes nothing.
					return false;
				}
			});
			
			
		   //添加监听
			confirmSubmit.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					
					//将相关信息传递给网络请求  get
					//如果选择的是北京
					if(index==0){
						getCoalWaterPowerList(getContext(), coalWaterPower.getCoalWaterPowerBeijing().get(indexCollection).getMerSysId(), editText.getEditableText().toString(),"");
					}	
					
					//如果选择的是上海  带上日期
					if(index==1){
					     getCoalWaterPowerList(getContext(), coalWaterPower.getCoalWaterPowerShanghai().get(indexCollection).getMerSysId(), editText.getEditableText().toString(), yearsMonth[indexYear]);
					}
				}
			});

		}

		@Override
		protected Context getContext() {
			return this;
		}

		@Override
		protected Activity getActivity() {
			return this;
		}

		//====根据条件查找出缴费单子的列表

		protected  void getCoalWaterPowerList(final Context context,final String MerSysId,final String queryNo,final String billDate) {			
			final Dialog progressDialog = ProgressDialog.show(getContext(),null, "请稍候...");			

			// A Handler built with no arguments binds to the calling thread's Looper, so the
			// posted Runnable runs on the UI thread and can touch dialogs and start activities.
			final Handler handler = new Handler();
			
			final Runnable run = new Runnable() {

				@Override
				public void run() {
					progressDialog.dismiss();				
					try {

						BeijingWater beijingWater=AndroidXmlParser.parseBeijingWater(response);	
						// Only a parsed record with return code 0 counts as success; a null parse
						// result or any other code shows the no-arrears tip.
						if(beijingWater!=null&&beijingWater.getRtnCode()==0){
							
						    //打印返回数据
							System.out.println(beijingWater.toString());
							//创建bundle
							Bundle bundle = new Bundle();
							//把实体类序列化传递
							bundle.putSerializable("BeijingWater", beijingWater);
							// index is read when the reply arrives, not when the request was sent,
							// so a city change during the request changes which screen opens.
							if(index==0){ 
								// 创建intent对象												
								in = new Intent(getContext(),
										ActivityNaturalGas_List.class);
							}
							if(index==1){ 
								// 创建intent对象												
								in = new Intent(getContext(),
										Activity_payList.class);
							}
							// 附上bundle主要是放序列化
							in.putExtras(bundle);
							// 跳转
							startActivity(in);							
						}else Utils.showTipDialog(getContext(),getString(R.string.tip),"没有欠费记录，或输入信息有误，请核对收费单位和查询号码");
					
					} catch (Exception e) {
						// Any exception in parsing or launching, not only a network failure, ends
						// here and shows the connection-failure tip.
						e.printStackTrace();
						Utils.showTipDialog(getContext(),getString(R.string.tip),"网络连接失败！");
					}

				}
			};

			final Thread t = new Thread() {
				@Override
				public void run() {
					
					INetEdsh i = (INetEdsh) NetFactory
							.create(INetEdsh.class.getSimpleName());			
					
					// The network call runs on this worker thread so that it does not block the UI
					// thread.
					response=i.reqbeijingWater(context,MerSysId,queryNo,billDate);
							
					handler.post(run);

				}
			};
			t.start();

		}

 }
