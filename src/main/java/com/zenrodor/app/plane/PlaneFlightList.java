/*
 * Lists the flights from a search result handed in through the inherited bundle, lets the user
 * reorder them, step the search date a day forward or back, and open one flight's details. getData
 * turns the current airLineSearchResponse into row maps for a SimpleAdapter, and every reorder or
 * new search builds a new adapter and attaches it through initListView. Day stepping keeps year,
 * month and day as zero-padded strings, re-runs searchAirLineInfo on a background thread, and
 * replaces airLineSearchResponse with the parsed reply on the UI thread. Tapping a row copies the
 * header and airport names into its AirLineInfo and starts PlaneFlightInfo.
 */
package com.zenrodor.app.plane;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.AirLineSearchResponse;
import com.zenrodor.model.xmlparse.itom.AirLineInfo;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 航班列表
 */
public class PlaneFlightList extends BasicActivity {

	private ListView flightList;
	private ImageButton timeSort;
	private ImageButton priceSort;
	private ImageButton nextDay;
	private ImageButton beforDay;

	TextView title;
	TextView search;
	/**
	 * searchAirLineInfo replaces this after each day step, and getData and the item click read
	 * whichever response is current.
	 */
	AirLineSearchResponse airLineSearchResponse = null;
	SimpleAdapter adapter = null;

	String leave;// 出发城市
	String arrive;// 到达城市

	String leaveAirportName; // 出发机场名称
	String arriveAirportName; // 到达机场名称

	String leaveCityName;// 出发城市名称
	String arriveCityName;// 到达城市名称
	String leaveCityCode;// 出发城市代码
	String arriveCityCode;// 到达城市代码
	String datetime;// 日期
	String leaveTime;// 出发时间
	String arriveTime;// 到达时间

	/**
	 * These hold the current search date as strings, with month and day zero-padded to two digits;
	 * the day buttons parse them, shift the date and write them back.
	 */
	String year;
	String month;
	String day;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        tracert.append(",").append("BU08P03");
		setContentView(R.layout.zenrodor_v3_plane_flightlist);
		init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		myplaneMenu = (ImageButton) findViewById(R.id.menu_plane);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		timeSort = (ImageButton) findViewById(R.id.timesort);
		priceSort = (ImageButton) findViewById(R.id.pricesort);
		title = (TextView) findViewById(R.id.titleName);
		search = (TextView) findViewById(R.id.search);
		flightList = (ListView) findViewById(R.id.flightList);

		nextDay = (ImageButton) findViewById(R.id.nextday);
		beforDay = (ImageButton) findViewById(R.id.beforeday);

	}

	@Override
	protected void initContent() {
		airLineSearchResponse = (AirLineSearchResponse) bundle.getSerializable("AirLineSearchResponse");
		leave = bundle.getString("LeaveCity");
		arrive = bundle.getString("ArriveCity");

		// Drops the last four characters of the city string to get its display name, so the extra
		// must be at least four characters long or substring throws.
		leaveCityName = leave.substring(0, leave.length() - 4);
		arriveCityName = arrive.substring(0, arrive.length() - 4);
		leaveCityCode = bundle.getString("LeaveCityCode");
		arriveCityCode = bundle.getString("ArriveCityCode");
		leaveAirportName = bundle.getString("leaveAirportName");
		arriveAirportName = bundle.getString("arriveAirportName");

		List<AirLineInfo> airLineList = airLineSearchResponse.getList();
		// Return code 0 means the search is usable; only then is the dated header shown, and an
		// empty list still gets the header without a date plus a tip dialog.
		if (airLineSearchResponse.getRtnCode() == 0) {
			if (airLineList != null && airLineList.size() > 0) {
				title.setText(leaveCityName + "—" + arriveCityName + "（" + airLineSearchResponse.getDate() + "）");
				search.setText("共搜索到" + airLineSearchResponse.getCount() + "个结果");
			} else {
				title.setText(leaveCityName + "—" + arriveCityName);
				search.setText("共搜索到 0 个结果");
				Utils.showTipDialogRtn(getActivity(), getString(R.string.TIP), "暂时没有该航班信息！");
			}
		} else {
			Utils.showTipDialogRtn(getActivity(), getString(R.string.TIP), "航班查询结果不正确，从新查询...");
		}

		datetime = bundle.getString("DateTime");
		// Expects a yyyy-MM-dd string: the year comes from characters 0-3, the month from 5-6 and
		// the day from the last two.
		year = datetime.substring(0, 4);
		month = datetime.substring(5, 7);
		day = datetime.substring(datetime.length() - 2);

		// The first list uses getData(true), the same ordering that the time-sort button restores.
		adapter = new SimpleAdapter(getContext(), getData(true), R.xml.zenrodor_v3_plane_flight_listitem, new String[] { "Number", "FilghtType", "Time", "Price" }, new int[] { R.id.number, R.id.fligthType, R.id.flyTime, R.id.price });

		initListView();

		timeSort.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                tracert.append(",").append("BU08P03-01");
				// A new adapter is built on every press, and the new rows appear once initListView
				// sets it on the ListView.
				adapter = new SimpleAdapter(getContext(), getData(true), R.xml.zenrodor_v3_plane_flight_listitem, new String[] { "Number", "FilghtType", "Time", "Price" }, new int[] { R.id.number, R.id.fligthType, R.id.flyTime, R.id.price });
				adapter.notifyDataSetChanged();

				initListView();

				// Swaps the two buttons' drawables to mark time sorting as active; the price
				// handler below does the reverse.
				timeSort.setBackgroundResource(R.drawable.zenrodor_v3_plane_sort_time_btns);
				priceSort.setBackgroundResource(R.drawable.zenrodor_v3_plane_sort_price_btn);
			}
		});

		priceSort.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                tracert.append(",").append("BU08P03-02");
				adapter = new SimpleAdapter(getContext(), getData(false), R.xml.zenrodor_v3_plane_flight_listitem, new String[] { "Number", "FilghtType", "Time", "Price" }, new int[] { R.id.number, R.id.fligthType, R.id.flyTime, R.id.price });
				adapter.notifyDataSetChanged();

				initListView();

				timeSort.setBackgroundResource(R.drawable.zenrodor_v3_plane_sort_time_btn);
				priceSort.setBackgroundResource(R.drawable.zenrodor_v3_plane_sort_price_btns);
			}
		});

		flightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tracert.append(",").append("BU08P03-05");
				in = new Intent(getContext(), PlaneFlightInfo.class);
				// getData stores each row's AirLineInfo under "Info", and that is how the tapped
				// flight is recovered here.
				AirLineInfo airLineInfo = (AirLineInfo) ((Map<?, ?>) parent.getItemAtPosition(position)).get("Info");
				// PlaneFlightInfo reads these three fields back; the title still carries the date
				// in parentheses when results were found.
				airLineInfo.setAirLineTitle(title.getText().toString());
				airLineInfo.setLeaveAirportName(leaveAirportName);
				airLineInfo.setArriveAirportName(arriveAirportName);

				// Replaces the inherited bundle with a new one holding only these entries, so the
				// search response and city strings are not passed to the details screen.
				bundle = new Bundle();
				bundle.putSerializable("airLineInfo", airLineInfo);
				bundle.putString("LeaveCityCode", leaveCityCode);
				bundle.putString("ArriveCityCode", arriveCityCode);
				bundle.putString("DateTime", airLineSearchResponse.getDate());
				in.putExtras(bundle);
				startActivity(in);
			}
		});

		nextDay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                tracert.append(",").append("BU08P03-04");
				int year = Integer.parseInt(PlaneFlightList.this.year);
				int month = Integer.parseInt(PlaneFlightList.this.month);
				int day = Integer.parseInt(PlaneFlightList.this.day);

				Calendar inputDay = Calendar.getInstance();
				// Calendar.getInstance keeps the current time of day and set changes only the
				// date, so inputDay is the stored date at this clock time, then moved one day
				// later.
				inputDay.set(year, month - 1, day);
				inputDay.add(Calendar.DATE, +1);

				Calendar today = Calendar.getInstance();
				// The limit is one year from now: if the next day falls after today plus one year,
				// a tip is shown and no search runs.
				today.add(Calendar.YEAR, +1);

				if (today.compareTo(inputDay) < 0) {
					Utils.showTipDialog(getContext(), getString(R.string.tip), "只能查询一年之内的航班！");
				} else {

					PlaneFlightList.this.year = String.valueOf(inputDay.get(Calendar.YEAR));
					month = inputDay.get(Calendar.MONTH);
					// Calendar.MONTH is zero-based, so month > 8 means month + 1 has two digits;
					// e.g. index 2 becomes "03" and index 11 becomes "12". Days below 10 get a
					// leading zero the same way.
					PlaneFlightList.this.month = month > 8 ? String.valueOf(month + 1) : "0" + (month + 1);
					day = inputDay.get(Calendar.DATE);
					PlaneFlightList.this.day = day > 9 ? String.valueOf(day) : "0" + day;

					// The fields are updated before the request, so a failed search still leaves
					// them on the new date.
					searchAirLineInfo(PlaneFlightList.this.leaveCityCode, PlaneFlightList.this.arriveCityCode, PlaneFlightList.this.year + "-" + PlaneFlightList.this.month + "-" + PlaneFlightList.this.day, 100, 1);
				}
			}
		});

		beforDay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                tracert.append(",").append("BU08P03-03");
				int year = Integer.parseInt(PlaneFlightList.this.year);
				int month = Integer.parseInt(PlaneFlightList.this.month);
				int day = Integer.parseInt(PlaneFlightList.this.day);

				Calendar inputDay = Calendar.getInstance();
				inputDay.set(year, month - 1, day);
				inputDay.add(Calendar.DATE, -1);

				Calendar today = Calendar.getInstance();

				Utils.println("today=" + today.toString());
				Utils.println("inputDay=" + inputDay.toString());
				Utils.println("today.compareTo(inputDay)=" + today.compareTo(inputDay));

				// Because inputDay keeps the current clock time, stepping back onto today differs
				// from now only by the milliseconds between the two getInstance calls and passes.
				// Stepping onto yesterday is about 86,400,000 ms earlier and is refused as past.
				if (today.getTime().getTime() - inputDay.getTime().getTime() > (1 * 1000)) { // 航班过期
					Utils.showTipDialog(getContext(), getString(R.string.tip), "查询航班已经过期！");
				} else {
					PlaneFlightList.this.year = String.valueOf(inputDay.get(Calendar.YEAR));
					month = inputDay.get(Calendar.MONTH);
					PlaneFlightList.this.month = month > 8 ? String.valueOf(month + 1) : "0" + (month + 1);
					day = inputDay.get(Calendar.DATE);
					PlaneFlightList.this.day = day > 9 ? String.valueOf(day) : "0" + day;

					searchAirLineInfo(PlaneFlightList.this.leaveCityCode, PlaneFlightList.this.arriveCityCode, PlaneFlightList.this.year + "-" + PlaneFlightList.this.month + "-" + PlaneFlightList.this.day, 100, 1);
				}
			}
		});
	}

	public void initListView() {
		flightList.setAdapter(adapter);
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

	public List<Map<String, Object>> getData(boolean isDefault) {
		System.out.println("airLineSearchResponse========" + airLineSearchResponse);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<AirLineInfo> airLineList;
		// The time-sort path passes true and uses getList(); the price-sort path and
		// searchAirLineInfo pass false and use getList(false).
		if (isDefault)
			airLineList = airLineSearchResponse.getList();
		else
			airLineList = airLineSearchResponse.getList(false);
		// A null or empty list gives an empty row list, so the adapter shows no rows.
		if (airLineList == null || airLineList.size() <= 0) {
			return list;
		}
		for (int i = 0; i < airLineList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			try {
				StringBuffer sb = new StringBuffer();
				map.put("Number", (i + 1) + ".");
				map.put("Info", airLineList.get(i));
				map.put("FilghtType", airLineList.get(i).getFlightNO() + "/" + airLineList.get(i).getPlaneStyle());
				// Keeps the part after the first space of each date-time. A value without a space
				// throws, and the catch below drops that row while its number is still used up, so
				// later rows keep their original numbers.
				sb.append("起飞： ").append(airLineList.get(i).getLeaveDateTime().trim().split(" ")[1]).append(leaveCityName).append("\n到达： ").append(airLineList.get(i).getArriveDateTime().trim().split(" ")[1]).append(arriveCityName);
				map.put("Time", sb.toString());
				StringBuffer sb1 = new StringBuffer();
				sb1.append("折扣价：").append(Integer.parseInt(airLineList.get(i).getMinPrice())).append("元  折扣：");
				// Same tenths rule as the details screen: "100" shows as full price and "85" as
				// 8.5.
				if (Integer.parseInt(airLineList.get(i).getMinDisCount()) / 10.0 == 10) {
					sb1.append("全价票");
				} else {
					sb1.append(Integer.parseInt(airLineList.get(i).getMinDisCount()) / 10.0);
				}
				map.put("Price", sb1.toString());
				list.add(map);
			} catch (Exception e) {
			}

		}
		return list;
	}

	/**
	 * 航班查询
	 */
	public void searchAirLineInfo(final String leaveCityCode, final String arriveCityCode, final String date, final int limit, final int page) {
		// The dialog is shown on the calling thread, and the Runnable dismisses it on that same
		// thread once the reply is in.
		final Dialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.progress_view_title), "正在查询航班信息...");
		// The handler is created on the calling thread (the UI thread for the button handlers), so
		// run executes there and may touch the views.
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			public void run() {
				progressDialog.dismiss();
				try {
					// response is an inherited field that the worker thread writes just before
					// handler.post, so this parse sees the new reply. A non-zero return code shows
					// a failure tip and leaves the list on screen unchanged.
					airLineSearchResponse = AndroidXmlParser.parseAirLineSearchResponse(response);
					Utils.println("*******************" + airLineSearchResponse);
					if (airLineSearchResponse != null && airLineSearchResponse.getRtnCode() == 0) {
						List<AirLineInfo> airLineList = airLineSearchResponse.getList();
						if (airLineList != null && airLineList.size() > 0) {
							title.setText(leaveCityName + "—" + arriveCityName + "（" + airLineSearchResponse.getDate() + "）");
							search.setText("共搜索到" + airLineSearchResponse.getCount() + "个结果");

							// The results of a day step are listed through getData(false),
							// whichever sort button was pressed last.
							adapter = new SimpleAdapter(getContext(), getData(false), R.xml.zenrodor_v3_plane_flight_listitem, new String[] { "Number", "FilghtType", "Time", "Price" }, new int[] { R.id.number, R.id.fligthType, R.id.flyTime, R.id.price });
							adapter.notifyDataSetChanged();

							initListView();
						} else {
							// With no flights, the header shows the requested date string and the
							// list is rebuilt empty.
							title.setText(leaveCityName + "—" + arriveCityName + "（" + date + "）");
							search.setText("共搜索到 0 个结果");
							adapter = new SimpleAdapter(getContext(), getData(false), R.xml.zenrodor_v3_plane_flight_listitem, new String[] { "Number", "FilghtType", "Time", "Price" }, new int[] { R.id.number, R.id.fligthType, R.id.flyTime, R.id.price });
							adapter.notifyDataSetChanged();
							initListView();
							Utils.showTipDialog(getContext(), getString(R.string.tip), "未查询到该航班信息");
						}
					} else {
						Utils.showTipDialog(getContext(), getString(R.string.tip), "航班信息查询失败...");
					}
				} catch (Exception e) {
					Utils.showTipDialog(getContext(), getString(R.string.tip), "航班查询结果不正确，从新查询...");
				}
			}
		};
		// 发送请求，解析结果
		new Thread() {
			public void run() {
				// The network call runs off the UI thread, and its result reaches run through the
				// shared response field.
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				response = i.reqZenrodorAirLineInfo(getContext(), leaveCityCode, arriveCityCode, date, limit, page);
				handler.post(run);
			}
		}.start();
	}
}
