/*
 * Drives the train search screen: two tabs switch between a station-to-station query and a
 * train-number query, a date row opens a picker, and two hot-city buttons open a city picker whose
 * choice fills the departure or arrival field. Each query checks its input, then runs the network
 * call on a new thread. That thread stores the raw reply in the shared response field and posts a
 * runnable back through a Handler. The runnable dismisses the progress dialog, parses the XML
 * reply, and then either starts a result screen with the parsed object in a Bundle or shows a tip
 * dialog. The hot-city list is cached in a static field that all instances share.
 */
package com.zenrodor.app.train;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.LbsCityMapping;
import com.zenrodor.model.xmlparse.TrainLineByStation;
import com.zenrodor.model.xmlparse.TrainLineByTrain;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.UserRememberUtils;
import com.zenrodor.util.Utils;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ActivityTrainIndex extends BasicActivity {

	LinearLayout dateEvent;//日期选择事件
	ImageButton hotcity1;
	ImageButton hotcity2;
	ImageButton stationQueryTab;//按车站查询
	ImageButton trainNumQueryTab;//按车次查询
	LinearLayout stationLayout;//车站信息查询布局
	LinearLayout numberLayout;//车次信息查询布局
	TextView date;//出发日期、查询日期
	EditText leaveCity;//出发城市
	EditText arriveCity;//到达城市
	EditText trainNum;//车次号
	ImageButton stationQuery;//车站信息查询
	ImageButton trainNumQuery;//车次信息查询
	
	/**
	 * Shared by every instance; it stays null until the first hot-city reply is parsed, and
	 * searchHotCities reuses it while it is non-empty.
	 */
	static ArrayList<String> cityList = null;
	/**
	 * Created once per activity, so the picker first opens on the current day and later on the
	 * last chosen date, because onDateSet writes back into it.
	 */
	Calendar cal = Calendar.getInstance();//获取系统时间
	
	MyAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracert.append(",").append("BU07P01");
		// The layout is set before init() so that the findViewById lookups in initVariable can
		// find views in it; before this they return null.
		setContentView(R.layout.zenrodor_v3_train_query);
		init();
		
	}
	@Override
	protected void initVariable() {
		
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);//初始化主页按钮
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);//服务
		accountMenu = (ImageButton) findViewById(R.id.menu_account);//账户
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);//充值
		moreMenu = (ImageButton) findViewById(R.id.menu_more);//更多
		
		dateEvent= (LinearLayout) findViewById(R.id.dateEvent);
		
		hotcity1 = (ImageButton) findViewById(R.id.hotcity1);
		hotcity2 = (ImageButton) findViewById(R.id.hotcity2);
		
		stationQueryTab = (ImageButton) findViewById(R.id.stationQueryTab);
		trainNumQueryTab = (ImageButton) findViewById(R.id.trainNumQueryTab);
		stationLayout = (LinearLayout) findViewById(R.id.stationLayout);
		numberLayout = (LinearLayout) findViewById(R.id.numberLayout);
		date = (TextView) findViewById(R.id.date);
		leaveCity = (EditText) findViewById(R.id.moveCity);
		arriveCity = (EditText) findViewById(R.id.arriveCity);
		trainNum = (EditText) findViewById(R.id.trainNum);
		stationQuery = (ImageButton) findViewById(R.id.stationQuery);
		trainNumQuery = (ImageButton) findViewById(R.id.trainNumQuery);
		
	}
	@Override
	protected void initContent() {
		// The departure field is prefilled only when both a mapping and its train city exist;
		// otherwise it keeps its layout text.
		if (Utils.getLbsCityMapping() != null && Utils.getLbsCityMapping().getTrainCity() != null)
		{
			leaveCity.setText(Utils.getLbsCityMapping().getTrainCity());
		}
		// Initial date text; the queries later cut characters 5 to 10 from it, so it needs the
		// same yyyy-MM-dd shape that onDateSet writes.
		date.setText(Utils.getToday());
		
		dateEvent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The month goes in zero-based straight from Calendar, which is what
				// DatePickerDialog expects, and onDateSet hands back the same zero-based month.
				new DatePickerDialog(getContext() , listener,
						cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
								.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		hotcity1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tracert.append(",").append("BU07P01-02");
				// 61441 is the request code that onActivityResult maps to the departure field;
				// 61442 below maps to the arrival field.
				searchHotCities(61441);
			}
		});
		hotcity2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tracert.append(",").append("BU07P01-02");
				searchHotCities(61442);
			}
		});
		stationQuery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tracert.append(",").append("BU07P01-03");
				// Read before the check; when no mapping is stored it stays null, and the query
				// still runs without caching the departure city.
				LbsCityMapping lbsCityMapping = UserRememberUtils.getLbsCityMappingEntity(getContext());
				
				if(trainStationCheckValidate(true))
				{
					if (lbsCityMapping != null)
					{
						lbsCityMapping.setTrainCity(leaveCity.getText().toString());
						// Updates both the in-memory mapping and the stored copy, so a later
						// initContent prefills the departure field with this city.
						Utils.setLbsCitymapping(lbsCityMapping);
						//缓存火车查询城市
						UserRememberUtils.createLbsCityMappingEntity(getContext(), lbsCityMapping);
					}
					getTrainLineByStation();
				}
			}
		});
		trainNumQuery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tracert.append(",").append("BU07P01-05");
				// substring(5, 10) turns yyyy-MM-dd into MM-dd, the date form the request takes; a
				// date text shorter than ten characters would throw
				// StringIndexOutOfBoundsException.
				if(trainNumCheckValidate(true))
					getTrainLineByTrain(trainNum.getText().toString(), date.getText().toString().substring(5, 10));
			}
		});
		
		stationQueryTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tracert.append(",").append("BU07P01-01");
				// Swapping both backgrounds marks the active tab, and the other tab's handler
				// swaps them back, so only one of the two layouts shows at a time.
				stationQueryTab.setBackgroundResource(R.drawable.zenrodor_v3_train_search_stations);
				trainNumQueryTab.setBackgroundResource(R.drawable.zenrodor_v3_train_search_number);
				stationLayout.setVisibility(View.VISIBLE);
				numberLayout.setVisibility(View.GONE);
			}
		});
		trainNumQueryTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tracert.append(",").append("BU07P01-04");
				stationQueryTab.setBackgroundResource(R.drawable.zenrodor_v3_train_search_station);
				trainNumQueryTab.setBackgroundResource(R.drawable.zenrodor_v3_train_search_numbers);
				stationLayout.setVisibility(View.GONE);
				numberLayout.setVisibility(View.VISIBLE);
			}
		});
		
	}
	
	/**
	 * Runs the station-to-station query. The progress dialog is shown here, and the posted
	 * runnable dismisses it first thing, so every outcome closes it, success or error.
	 */
	public void getTrainLineByStation(){
		final ProgressDialog progressDialog = ProgressDialog.show(getContext(),
				getString(R.string.progress_view_title), "数据加载中...");
		// Created on the clicking main thread, so handler.post runs the runnable on that thread,
		// where dismissing dialogs and starting activities are allowed.
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {

			@Override
			public void run() {
				progressDialog.dismiss();
				// A null or empty reply counts as a connection failure, a reply that fails to
				// parse as a network error, a non-zero rtnCode as a request error, and an empty
				// line list as no results.
				if (response != null && !response.equals("")) {
					TrainLineByStation trainLineByStation = AndroidXmlParser
							.parseTrainLineByStationResponse(response);
					if (trainLineByStation != null) {
						if (trainLineByStation.getRtnCode() == 0) {// 为0表示正常返回
							if (trainLineByStation.getTrainLinesList() != null && trainLineByStation.getTrainLinesList().size()>0) {

								in = new Intent(getContext(),ActivityResultTrainStation.class);											
								Bundle bundle = new Bundle();
								bundle.putSerializable("trainLineByStation", trainLineByStation);
								bundle.putString("Station", leaveCity.getText().toString()+"—"+arriveCity.getText().toString());
								// With 3 lines, this text reads (共搜索到3个结果).
								bundle.putString("Search", "(共搜索到"+trainLineByStation.getTrainLinesList().size()+"个结果)");
								// The result screen gets the same MM-dd slice that was sent in the
								// request.
								bundle.putString("Date", date.getText().toString().substring(5, 10));
								in.putExtras(bundle);
								startActivity(in);
								
							} else {
			
								Utils.showTipDialog(getContext(), getString(R.string.errtips), "未查询到相关信息！");
														
							}
							
						} else {
							Utils.showTipDialog(getContext(), getString(R.string.errtips), "请求错误");
						}
					} else {
						Utils.showTipDialog(getContext(), getString(R.string.errtips), "网络异常");
					}
				} else {
					Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed));
				}
			}

		};
		Thread thread = new Thread() {
			public void run() {
				INetEdsh edshfactory = (INetEdsh) NetFactory.create("INetEdsh");
				// The city fields and the date are read here on the worker thread when the request
				// is built, not when the button was clicked.
				response = edshfactory.reqTrainLineByStation(getContext(), leaveCity.getText().toString(), arriveCity.getText().toString(), date.getText().toString().substring(5, 10));
				Utils.println("response="+(response==null?"null":response));
				// The reply reaches the runnable only through the response field, so the runnable
				// parses whatever value was last written there.
				handler.post(runnable);
			}

		};
		thread.start();
		
		
	}
	
	/**
	 * Uses the same worker-thread and Handler pattern as getTrainLineByStation, but the train
	 * number and MM-dd date are passed in, read at click time. The parameters shadow the trainNum
	 * and date fields, so inside this method those names are the strings, not the views.
	 */
	public void getTrainLineByTrain(final String trainNum, final String date){
		final ProgressDialog progressDialog = ProgressDialog.show(getContext(),
				getString(R.string.progress_view_title), "数据加载中...");
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {

			@Override
			public void run() {
				progressDialog.dismiss();
				if (response != null && !response.equals("")) {
					TrainLineByTrain trainLineByTrain = AndroidXmlParser
							.parseTrainLineByTrainResponse(response);
					if (trainLineByTrain != null) {
						if (trainLineByTrain.getRtnCode() == 0) {// 为0表示正常返回
							if (trainLineByTrain.getTrainStationList() != null && trainLineByTrain.getTrainStationList().size()>0) {

								in = new Intent(getContext(),ActivityResultTrainNumber.class);											
								Bundle bundle = new Bundle();
								bundle.putSerializable("trainLineByTrain", trainLineByTrain);
								// Header text: the first station's train code, then the first and
								// last station names; for stations A, B, C under code K12 it gives
								// "K12 A—C". Indexing 0 and size()-1 relies on the non-empty check
								// above.
								bundle.putString("TrainNum", trainLineByTrain.getTrainStationList().get(0).getTrainCode()+" "+
										trainLineByTrain.getTrainStationList().get(0).getStation()+"—"+
										trainLineByTrain.getTrainStationList().get(trainLineByTrain.getTrainStationList().size()-1).getStation());
								// This count is the number of stations on the route.
								bundle.putString("Search", "(共搜索到"+trainLineByTrain.getTrainStationList().size()+"个结果)");
								in.putExtras(bundle);
								startActivity(in);
								
							} else {
			
								Utils.showTipDialog(getContext(), getString(R.string.errtips), "未查询到相关信息！");
														
							}
							
						} else {
							Utils.showTipDialog(getContext(), getString(R.string.errtips), "查询失败");
						}
					} else {
						Utils.showTipDialog(getContext(), getString(R.string.errtips), "网络超时，查询失败");
					}
				} else {
					Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed));
				}
			}

		};
		Thread thread = new Thread() {
			public void run() {
				INetEdsh edshfactory = (INetEdsh) NetFactory.create("INetEdsh");
				response = edshfactory.reqTrainLineByTrain(getContext(), trainNum, date);
				Utils.println("response="+(response==null?"null":response));
				handler.post(runnable);
			}

		};
		thread.start();
		
		
	}
	
	/**
	 * Both return the activity itself, which matters inside the anonymous listeners, where a bare
	 * this would be the listener.
	 */
	@Override
	protected Context getContext() {
		return ActivityTrainIndex.this;
	}
	@Override
	protected Activity getActivity() {
		
		return ActivityTrainIndex.this;
	}
	
	private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int month,int dayOfMonth) {
			// Stores the picked date in cal, so the next picker opens on it, then shows it as
			// yyyy-MM-dd, the shape the queries slice with substring(5, 10).
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, month);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			date.setText(df.format(cal.getTime()));
		}	
	};
	
	/**
	 * Stops at the first city that Utils.isChinese rejects, with departure checked before arrival,
	 * so at most one tip appears; with flag false the check is silent.
	 */
	public boolean trainStationCheckValidate(boolean flag)
	{
		boolean isValidate = true;
		if (!Utils.isChinese(leaveCity.getText().toString()))
		{
			if(flag)
				Utils.showTipDialog(getContext(), getString(R.string.tip), "请输入出发城市！");
			isValidate = false;
		}
		else if (!Utils.isChinese(arriveCity.getText().toString()))
		{
			if(flag)
				Utils.showTipDialog(getContext(), getString(R.string.tip), "请输入到达城市！");
			isValidate = false;
		}
		
		return isValidate;
		
	}
	
	public boolean trainNumCheckValidate(boolean flag)
	{
		boolean isValidate = true;
		// matches() must cover the whole input, so it accepts a letter followed by one or more
		// digits (K12) or a non-zero digit followed by at least one more digit (12); 5, 012 and an
		// empty field fail.
		String pattern = "^([A-Za-z][0-9]{1,})|([1-9][0-9]{1,})$";
		if (!trainNum.getText().toString().matches(pattern))
		{
			if(flag)
				Utils.showTipDialog(getContext(), getString(R.string.tip), "请输入正确车次！");
			isValidate = false;
		}
		
		return isValidate;
		
	}
	
	/**
	 * CMDID is passed on as the request code, so the picker's result lands in the field that
	 * onActivityResult ties to it.
	 */
	public void searchHotCities(final int CMDID)
	{
		// cityList is static, so once a parse returns a non-empty list, later clicks on any instance open
		// the picker without a new request.
		if (cityList == null || cityList.isEmpty())
		{
			final ProgressDialog progressDialog = ProgressDialog.show(getContext(),
					getString(R.string.progress_view_title), "正在查询热点城市...");
			final Handler handler = new Handler();
			final Runnable runnable = new Runnable() {

				@Override
				public void run() {
					progressDialog.dismiss();
					if (response != null && !response.equals("")) {
						// Stored before the size check, so an empty parsed list is stored too,
						// and the next click requests again.
						cityList = AndroidXmlParser
								.parseTrainHotCityResponse(response);
						if (cityList != null && cityList.size()>0) {

							in = new Intent(getContext(),ActivityHotCity.class);											
							Bundle bundle = new Bundle();
							bundle.putStringArrayList("hotcity", cityList);
							in.putExtras(bundle);
							// Started from the runnable on the main thread with the list that was
							// just parsed.
							startActivityForResult(in, CMDID);
									
						} else {
				
							Utils.showTipDialog(getContext(), getString(R.string.errtips), "热点城市查询失败");
														
						}
					} else {
						Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed));
					}
				}

			};

			Thread thread = new Thread() {
				public void run() {
					INetEdsh edshfactory = (INetEdsh) NetFactory.create("INetEdsh");
					response = edshfactory.reqTrainHotCity(getContext());
					Utils.println("response="+(response==null?"null":response));
					handler.post(runnable);
				}

			};
			thread.start();
		}
		else
		{
			in = new Intent(getContext(),ActivityHotCity.class);											
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("hotcity", cityList);
			in.putExtras(bundle);
			startActivityForResult(in, CMDID);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Any result other than RESULT_OK, such as a cancelled picker, leaves both fields
		// untouched; a missing cityname extra clears the field to an empty string.
		if(requestCode == 61441 && resultCode == Activity.RESULT_OK)
		{
			leaveCity.setText(data.getExtras().getString("cityname")!=null?data.getExtras().getString("cityname"):"");
		}
		
		if(requestCode == 61442 && resultCode == Activity.RESULT_OK)
		{
			arriveCity.setText(data.getExtras().getString("cityname")!=null?data.getExtras().getString("cityname"):"");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Shows the default rows at 13 sp. getView casts each row to TextView, so the item layout
	 * passed to the constructor has to be a plain TextView.
	 */
	class MyAdapter extends ArrayAdapter<String> {
		public MyAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) super.getView(position, convertView, parent);
			tv.setTextSize(13);
			return tv;
		}
	}
}
