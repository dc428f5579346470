/*
 * Builds a bill query form for two cities and sends the query on a background thread. The
 * CoalWaterPower passed in the bundle holds a Beijing list and a Shanghai list of charging units.
 * The city spinner's position, kept in index, picks which list fills the unit spinner, and the
 * unit spinner's position, kept in indexCollection, picks the unit whose MerSysId is sent.
 * Choosing Shanghai adds a year-month spinner built in code, whose position, kept in indexYear,
 * selects the billing month sent; choosing Beijing removes it and sends an empty billDate. A reply
 * with return code 0 opens a result screen chosen by index.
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
import android.widget.FrameLayout;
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

public class ActivityElectricity extends BasicActivity {

	EditText editText;
	TextView uesrId;
	ImageButton confirmSubmit;
	Spinner citySpinner, collectionSpinner, yearsSpinner;
	ArrayAdapter<CharSequence> cityAdapter;
	ArrayAdapter<CharSequence> collectionAdapter;
	ArrayAdapter<CharSequence> yearsAdapter;
	TextView dateName;
	
	/**
	 * Order matters: position 0 is Beijing and position 1 is Shanghai, the two values every index
	 * check in this class tests.
	 */
	String[] city = { "北京", "上海" };
	String[] collection = null;
	/**
	 * Both arrays are filled in initContent with twelve entries; years supplies the year-month
	 * spinner's labels and yearsMonth the billDate sent for the same position.
	 */
	String[] years = new String[12];
	String[] yearsMonth = new String[12];
	
	CoalWaterPower coalWaterPower = null;
	LinearLayout spinnerLinearLayout = null;
	
	Intent in = null;

	/**
	 * These hold the current spinner positions and are read later by the submit handler and the
	 * reply handler.
	 */
	int index = 0;
	int indexYear = 0;
	int indexCollection = 0;
	/**
	 * Written by the worker thread in getCoalWaterPowerList and read by the Runnable it posts.
	 */
	String response = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zenrodor_v3_life_electricity);
		init();

	}

	// 界面控件初始化
	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		editText = (EditText) findViewById(R.id.editText);
		citySpinner = (Spinner) findViewById(R.id.citySpinner);
		collectionSpinner = (Spinner) findViewById(R.id.collectionSpinner);

		confirmSubmit = (ImageButton) findViewById(R.id.confirmSubmit);

		uesrId = (TextView) findViewById(R.id.uesrId);
	}

	@Override
	protected void initContent() {
		try {
			// 获取近12个月的日期
			for (int i = 0; i < 12; i++) {
				// Date(-i) is called before getDateString is read, so entry i comes from the date
				// state set with offset -i; entries 2 and 5 of the returned array are stored.
				Date(-i);
				years[i] = getDateString()[2];
				yearsMonth[i] = getDateString()[5];
			}
			
			// 从传入的Bundle获取收费单位列表
			coalWaterPower = (CoalWaterPower) bundle
					.getSerializable("CoalWaterPower");
			// Beijing's units fill the first list, matching the city spinner's default position 0;
			// if the bundle lacks CoalWaterPower, this line throws and the catch below shows the
			// error dialog.
			collection = new String[coalWaterPower
					.getCoalWaterPowerBeijing().size()];
			
			for (int i = 0; i < collection.length; i++)
				collection[i] = coalWaterPower.getCoalWaterPowerBeijing()
						.get(i).getMerSysName();
			//城市名选择
			cityAdapter = new ArrayAdapter<CharSequence>(this,//当前类
							R.layout.number_spinner_item, city);
			cityAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			citySpinner.setAdapter(cityAdapter);
			
			citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							index = position;
							if (index == 0)// 0按北京
							{
								
								editText.setText("");
								editText.setHint("请您填写用户编号");
								
								collection = new String[coalWaterPower.getCoalWaterPowerBeijing().size()];
								
								for (int i = 0; i < collection.length; i++) {
									collection[i] = coalWaterPower.getCoalWaterPowerBeijing().get(i).getMerSysName();
										// This runs on each pass, so after the loop the label
										// shows the last unit's query name until the unit
										// spinner's listener sets it from the chosen unit.
										uesrId.setText(coalWaterPower.getCoalWaterPowerBeijing().get(i).getQueryNoName());
									}
									
								collectionList(collection);
								// The year-month views exist only after Shanghai has been chosen,
								// so both are checked before they are removed from
								// spinnerLinearLayout.
								if (dateName != null&& yearsSpinner != null) {//移除年月布局
									spinnerLinearLayout.removeView(dateName);
									spinnerLinearLayout.removeView(yearsSpinner);
									}
								}
							if (index == 1)// 1按上海
							{
									
								collection = new String[coalWaterPower.getCoalWaterPowerShanghai().size()];
								for (int i = 0; i < collection.length; i++) {
									collection[i] = coalWaterPower.getCoalWaterPowerShanghai().get(i).getMerSysName();
									uesrId.setText(coalWaterPower.getCoalWaterPowerShanghai().get(i).getQueryNoName());
									}
								editText.setText("");
								editText.setHint("");	
								collectionList(collection);
								// Creates and appends a new label and spinner each time Shanghai
								// is selected; the Beijing branch removes them again.
								LinearLayoutYearsSpinner();//添加查询年月选择
								
								}
							}

						public void onNothingSelected(AdapterView<?> parent) {
							
							}
					});
					
					editText.setOnKeyListener(new EditText.OnKeyListener() {
						
						public boolean onKey(View v, int keyCode, KeyEvent event) {
					
							return false;
							
						}
					});
					
					confirmSubmit.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							// Beijing sends an empty billDate and Shanghai sends the month at
							// indexYear; indexCollection must be in range for the current city's
							// list, which holds while it comes from the unit spinner built from
							// that list.
							if (index == 0)
								getCoalWaterPowerList(getContext(),coalWaterPower.getCoalWaterPowerBeijing().get(indexCollection).getMerSysId(),
										editText.getEditableText().toString(),"");
							if (index == 1)
								getCoalWaterPowerList(getContext(),coalWaterPower.getCoalWaterPowerShanghai().get(indexCollection).getMerSysId(),
										editText.getEditableText().toString(),yearsMonth[indexYear]);
							
						}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Utils.showTipDialogRtn(getActivity(), "提示","系统异常，请稍后重试！");
		}
	}

	protected void collectionList(String[] collection) {

		// A new adapter and listener replace the old ones on each city change, so the unit spinner
		// lists the units of the city chosen last.
		collectionAdapter = new ArrayAdapter<CharSequence>(this,
				R.layout.number_spinner_item, collection);
		collectionAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		collectionSpinner.setAdapter(collectionAdapter);
		collectionSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						indexCollection = position;
						// index decides which city list indexCollection is read from, so the label
						// shows the query field name of the selected unit.
						if (index == 0)
							// 0北京
							uesrId
							.setText(coalWaterPower
									.getCoalWaterPowerBeijing()
									.get(indexCollection)
									.getQueryNoName());
						if (index == 1)
							// 1上海
							uesrId
									.setText(coalWaterPower
											.getCoalWaterPowerShanghai()
											.get(indexCollection)
											.getQueryNoName());
					}

					
					public void onNothingSelected(AdapterView<?> parent) {}});
	}

	@SuppressWarnings("deprecation")
	protected void LinearLayoutYearsSpinner() {
		// The container comes from the layout; the views below are appended at its end in this
		// order, label first.
		spinnerLinearLayout = (LinearLayout) findViewById(R.id.date);

		dateName = new TextView(this);
		dateName.setLayoutParams(new LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		dateName.setText("查询年月：");
		dateName.setTextColor(getResources().getColor(R.color.gray));
		dateName.setTextSize(13);

		addViewWithMargin(dateName, 15, 13, 0, 0);
		spinnerLinearLayout.addView(dateName);

		yearsSpinner = new Spinner(this);
		yearsSpinner.setLayoutParams(new LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, 31));
		addViewWithMargin(yearsSpinner, 15, 10, 15, 15);
		yearsSpinner
				.setBackgroundResource(R.drawable.zenrodor_v3_btn_navon_bottom_tint);

		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
				this, R.layout.number_spinner_item, years);
		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		yearsSpinner.setAdapter(adapter);
		spinnerLinearLayout.addView(yearsSpinner);
		
		yearsSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Read by the submit handler to pick yearsMonth[indexYear] as the
						// billDate.
						indexYear = position;// 给全局年月下标赋值
					}

					
					public void onNothingSelected(AdapterView<?> parent) {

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

	protected void getCoalWaterPowerList(Context context,final String MerSysId,final String queryNo,final String billDate) {
		final Dialog progressDialog = ProgressDialog.show(getContext(), null,"请稍候...");
		// Created on the calling UI thread, so the posted Runnable dismisses the dialog and starts
		// activities on that thread.
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			public void run() {
				progressDialog.dismiss();
				try {
					BeijingWater beijingWater = AndroidXmlParser.parseBeijingWater(response);
						// Only a parsed result with return code 0 goes on; a null parse or any
						// other code shows the tip asking the user to check the unit and query
						// number.
						if (beijingWater != null && beijingWater.getRtnCode()==0) {
							
							System.out.println(beijingWater.toString());
							Bundle bundle = new Bundle();
							bundle.putSerializable("BeijingWater", beijingWater);
							
							// index is read when the reply arrives, not when the request was sent,
							// so the city selected at that moment picks ActivityElectricity_List
							// for Beijing or Activity_payList for Shanghai.
							if (index == 0) {
								in = new Intent(getContext(),ActivityElectricity_List.class);
							}
							if (index == 1) {
								in = new Intent(getContext(),Activity_payList.class);
							}
							
							in.putExtras(bundle);
								startActivity(in);
						} else {
							Utils.showTipDialog(getContext(),getString(R.string.tip),"没有欠费记录，或输入信息有误，请核对收费单位和查询号码");
						}
				
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showTipDialog(getContext(), getString(R.string.tip),"网络连接失败！");
				}
			}
		};
		Thread t = new Thread() {
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				// The worker captures the context parameter and the three query values; the reply
				// is left in the response field for run to parse.
				response = i.reqbeijingWater(context, MerSysId,queryNo, billDate);
				handler.post(run);
			}
		};
		t.start();
	}

}
