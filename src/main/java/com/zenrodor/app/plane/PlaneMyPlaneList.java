/*
 * Shows a paged list of the user's flight-ticket orders, filtered by payment status, and opens an
 * order's detail when a row is tapped. The first page arrives in the launching Intent's extras.
 * The two status buttons reload page 1 for status "1" or "0", and scrolling to the last row
 * fetches the next page while the last response reports more pages than its current one. Each
 * fetch runs the request on a worker thread, then posts parsing and UI updates back through a
 * Handler. Parsed rows accumulate in myPlaneList, which initListView wraps in a fresh adapter each
 * time.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.AirplaneMyPlaneOrderDetail;
import com.zenrodor.model.xmlparse.AirplaneMyPlaneOrderList;
import com.zenrodor.model.xmlparse.itom.AirplaneMyPlaneListItem;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 *机票夹订单列表页面
 *
 */
public class PlaneMyPlaneList extends BasicActivity {
	
	private ImageButton successed = null;
	private ImageButton failed = null;
	private ListView lv = null;

	AirplaneMyPlaneOrderList myPlaneOrderList = null;
	/**
	 * Holds the rows of every page loaded so far and is cleared only when page 1 loads
	 * successfully, so a row's list position indexes it directly.
	 */
	List<AirplaneMyPlaneListItem> myPlaneList = new ArrayList<AirplaneMyPlaneListItem>();
	
	/**
	 * First visible row, recorded by onScroll and restored after each adapter rebuild so that
	 * appending a page does not jump the list back to the top.
	 */
	private int listindex;
	private String status = null;// 0：支付失败  1：支付成功
	/**
	 * Page size sent with every list request; both status buttons set it back to 5.
	 */
	private int limit = 5;
	/**
	 * Last page loaded successfully. For example, after page 2 of pages "3", reaching the end
	 * requests page 3; after page 3 the check "3" > "3" fails and nothing is requested.
	 */
	private int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_plane_myplane);
		init();
	}
	
	@Override
	protected void initVariable() {
		homeMenu = (ImageButton)findViewById(R.id.menu_homepage);
		myplaneMenu = (ImageButton)findViewById(R.id.menu_plane);
		accountMenu = (ImageButton)findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton)findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton)findViewById(R.id.menu_more);
		
		successed = (ImageButton)findViewById(R.id.success);
		failed = (ImageButton)findViewById(R.id.failed);
		lv = (ListView)findViewById(R.id.myplanelist);
	}

	@Override
	protected void initContent() {
		in = getIntent();
		bundle = in.getExtras();
		
		// The first page comes from the launching activity rather than from a request made here;
		// status comes from the same extras.
		myPlaneOrderList = (AirplaneMyPlaneOrderList) bundle.getSerializable("orderList");
		status = bundle.getString("status");
		
		initListView(myPlaneOrderList);
		
		successed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Restarts at page 1, so a successful load clears the rows of the other filter.
				limit = 5;
				status = "1";
				getMyPlane(status, limit, 1);
				successed.setBackgroundResource(R.drawable.zenrodor_v3_plane_paysuccess_btns);
				// The selected button gets the alternate drawable and is disabled, so the filter
				// being shown cannot be requested again.
				successed.setEnabled(false);
				
				failed.setBackgroundResource(R.drawable.zenrodor_v3_plane_payfail_btn);
				failed.setEnabled(true);
			}
		});
		
		failed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				limit = 5;
				status = "0";
				getMyPlane(status, limit, 1);
				successed.setBackgroundResource(R.drawable.zenrodor_v3_plane_paysuccess_btn);
				successed.setEnabled(true);
				
				failed.setBackgroundResource(R.drawable.zenrodor_v3_plane_payfail_btns);
				failed.setEnabled(false);
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// the adapter shows every loaded page, so look the item up in the accumulated list
				getMyPlaneOrderDetail(myPlaneList.get(arg2).getAirId());
			}
		});
		
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// load the next page once the list rests at its last item
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1
						&& myPlaneOrderList != null
						&& Integer.parseInt(myPlaneOrderList.getPages()) > Integer
								.parseInt(myPlaneOrderList.getPage())) {
					getMyPlane(status, limit, page+1);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				listindex = firstVisibleItem;
			}
		});
	}
	
	public void initListView (AirplaneMyPlaneOrderList myplaneOrederList) {
		// A null or empty result shows a tip worded by the current status and removes the adapter.
		if(myplaneOrederList != null && myplaneOrederList.getList().size() > 0) {
			for(int i=0;i<myplaneOrederList.getList().size();i++) {
				myPlaneList.add(myplaneOrederList.getList().get(i));
			}
			// The adapter is built over all accumulated rows, not just the newly received page.
			SimpleAdapter adapter = new SimpleAdapter(getContext(), getData(myPlaneList),
					R.layout.zenrodor_v3_plane_myplane_listitem, new String[] { "trip", "time", 
					"info", "total", "states", }, new int[] { R.id.trip,
					R.id.takeofftime, R.id.flightInfo, R.id.totalprice, R.id.states, });
			adapter.notifyDataSetChanged();
			lv.setAdapter(adapter);
			lv.setSelection(listindex);
		}else {
			if (status.equals("1")) {
				Utils.showTipDialog(getContext(), "E点生活",
						"机票夹中暂无支付成功记录！");
			}else if (status.equals("0")) {
				Utils.showTipDialog(getContext(), "E点生活",
						"机票夹中暂无支付失败记录！");
			}
			lv.setAdapter(null);
		}
		
	}
	
	public List<Map<String, String>> getData(List<AirplaneMyPlaneListItem> list) {
		List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		for (int i = 0; i < list.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("trip", list.get(i).getAirStation());
			map.put("time", list.get(i).getStartTime());
			map.put("info", list.get(i).getFlightNO());
			System.out.println("list.get(i).getFlightNO()======="+list.get(i).getFlightNO());
			// Price is formatted by formatFloat2dot and suffixed with the yuan sign.
			map.put("total", new StringBuilder(String.valueOf(UtilsEdsh.formatFloat2dot(list.get(i).getPrice()))).append(
					"元").toString());
			// Only status "1" is labelled paid; any other value is labelled unpaid.
			if (list.get(i).getStatus().equals("1")) {
				map.put("states", "已付款");
			}else {
				map.put("states", "未付款");
			}
			
			dataList.add(map);
		}
		return dataList;
	}
	
	private void getMyPlane(final String status, final int limit, final int page) {
		// Shown before the worker starts and dismissed first in run, whatever the outcome.
		final Dialog progressDialog = ProgressDialog.show(getContext(), null,
				"请稍候...");
		// Created on the calling thread (the UI thread, from the listeners), so run executes
		// there.
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			public void run() {
				progressDialog.dismiss();
				try {
					// Reads the response field written by the worker, which posts run only after
					// writing it.
					myPlaneOrderList = AndroidXmlParser
							.parseAirplaneMyPlaneOrderList(response);

					Utils.println(myPlaneOrderList); // 日志打印
					// On a null result or nonzero return code, page and myPlaneList stay
					// unchanged.
					if (myPlaneOrderList == null
							|| myPlaneOrderList.getRtnCode() != 0) {
						UtilsEdsh.showTipDialog(getContext(),
								getString(R.string.tip), "获取机票夹信息失败！");
						return;
					} else {
						// a first page starts a fresh list; remember the page that was loaded
						if (page == 1) {
							myPlaneList.clear();
						}
						// page advances only after a successful parse, so a failed next-page load
						// is retried on the next scroll to the end.
						PlaneMyPlaneList.this.page = page;
						initListView(myPlaneOrderList);
					}

				} catch (Exception e) {
					e.printStackTrace();
					UtilsEdsh.showTipDialog(getContext(),
							getString(R.string.tip), "网络连接错误！");
				}
			}
		};
		Thread t = new Thread() {
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");// 加载网络请求处理类
				// Blocking request made off the UI thread; its result is handed to run through the
				// response field.
				response = i.reqGetMyPlaneOrder(getContext(), status, limit,
						page);// 获得网络请求返回结果

				handler.post(run);
			}

		};
		t.start();
	}
	
	/**
	 * Fetches one order's detail with the same worker-thread and Handler pattern as getMyPlane.
	 */
	private void getMyPlaneOrderDetail(final String orderId) {
		final Dialog progressDialog = ProgressDialog.show(getContext(), null,
				"请稍候...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			public void run() {
				progressDialog.dismiss();
				try {
					AirplaneMyPlaneOrderDetail myPlaneOrderInfo = AndroidXmlParser.parseAirplaneMyPlaneOrderDetail(response);

					Utils.println(myPlaneOrderInfo); // 日志打印
					if (myPlaneOrderInfo == null
							|| myPlaneOrderInfo.getRtnCode() != 0) {
						UtilsEdsh.showTipDialog(getContext(),
								getString(R.string.tip), "获取机票夹信息失败！");
						return;
					} else {
						in = new Intent(getContext(), PlaneMyOrderInfo.class);
						bundle = new Bundle();
						bundle.putSerializable("OrderInfo", myPlaneOrderInfo);
						in.putExtras(bundle);
						startActivity(in);
					}

				} catch (Exception e) {
					e.printStackTrace();
					UtilsEdsh.showTipDialog(getContext(),
							getString(R.string.tip), "网络连接错误！");
				}
			}
		};
		Thread t = new Thread() {
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");// 加载网络请求处理类
				response = i.reqGetMyPlaneOrderInfo(getContext(), orderId);// 获得网络请求返回结果

				handler.post(run);
			}

		};
		t.start();
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	/**
	 * Both getters return this activity, which serves as the context for dialogs, requests and
	 * intents.
	 */
	@Override
	protected Context getContext() {
		return this;
	}

}
