/*
 * Lists the user's group-buy orders, starting from an order list passed in the activity's bundle
 * under "mygroupbuy" and asking the server for a longer list when the user scrolls to the end.
 * initVariable binds the views, initContent reads the passed list and installs the listeners, and
 * initList turns orderList into rows through getData and a new SimpleAdapter. getGroupbuyList
 * makes the network request on a background thread, stores the reply in the inherited response
 * field and posts the parsing back through a Handler. The fields orderList, limtIndex and ishave
 * are shared between initList, the scroll listener and that posted Runnable.
 */
package com.zenrodor.app.groupbuy;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenrodor.R;
import com.zenrodor.basic.BasicGroupBuyActivity;
import com.zenrodor.model.xmlparse.GroupbuyOrderListEntity;
import com.zenrodor.model.xmlparse.itom.ActOrder;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityGroupbuyMyGroup extends BasicGroupBuyActivity {
	private ListView lv=null;
	/**
	 * Number of pages of five orders asked for so far; limtIndex*5 is the limit sent to the
	 * server.
	 */
	private int limtIndex = 1;
	private int pageCount = 1;
	/**
	 * Becomes false once limtIndex*5 reaches the server's total count, which stops further
	 * requests from the scroll listener.
	 */
	private boolean ishave = true;
	GroupbuyOrderListEntity orderList = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		tracert.append(",").append("BU04P07");
		setContentView(R.layout.zenrodor_v3_tuangou_mygroupbuy);
		
		init();
	}
	
	protected void initVariable(){
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		groupbuysort=(ImageButton)findViewById(R.id.menu_groupbuysort);
		accountMenu= (ImageButton) findViewById(R.id.menu_account);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		
		lv=(ListView)findViewById(R.id.mygrouplist);

	}
	
	protected void initContent(){
		// Requires the bundle to hold a non-null entity with a non-null list under "mygroupbuy".
		orderList = (GroupbuyOrderListEntity) bundle.getSerializable("mygroupbuy");
		if (orderList.getList().size()>0) {
			initList();
		}
		groupbuysort.setOnClickListener(new View.OnClickListener() {//分类
			@Override
			public void onClick(View v) {
				getGroupbuyClassList(cityid);
			}
		});
		// load the next page when scrolled to the bottom
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling has stopped and the last row is visible.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& (view.getLastVisiblePosition() == view.getCount()-1)) {
					limtIndex++;
					if (ishave) {
						// pageCount stays 1 here, so each request reloads the whole list with a
						// larger limit, e.g. limtIndex 2 asks for 10 orders from page 1.
						getGroupbuyList(limtIndex*5,pageCount);
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
		
	}
	
	public void initList(){
		// Example: count "12" gives 10 < 12 at limtIndex 2, so more can load, and 15 >= 12 at
		// limtIndex 3, so loading stops.
		if ((limtIndex*5)>=Integer.parseInt(orderList.getCount())) {
			ishave = false;
		}else{
			ishave = true;
		}
		// A new adapter replaces the old one, so the rows shown are exactly the current orderList.
		SimpleAdapter adapter = new SimpleAdapter(getContext(),getData(orderList.getList()),
				R.xml.zenrodor_v3_tuangou_mygroup_item,
				new String[] { "name", "price","number","status"},
				new int[] {R.id.name,R.id.price,R.id.num,R.id.status });
		lv.setAdapter(adapter);
		
	}
	public List<Map<String, String>> getData(List<ActOrder> slist) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> perinfo;
		for (int i = 0; i < slist.size(); i++) {
			perinfo = new HashMap<String, String>();
			perinfo.put("name", Html.fromHtml("<font color=\"#ffa0a0a0\">商品名称：</font>")+slist.get(i).getActtitle());
			perinfo.put("price", slist.get(i).getPrice()+"元");
			perinfo.put("number", slist.get(i).getNumber());
			// Status codes 0 to 3 map to unpaid, paid, failed and paying. Any other code puts no
			// "status" entry, and a non-numeric status throws NumberFormatException.
			switch (Integer.parseInt(slist.get(i).getStatus())) {
				case 0:
					perinfo.put("status", "未支付");
					break; 
				case 1:
					perinfo.put("status", "支付成功");
					break; 
				case 2:
					perinfo.put("status", "支付失败");
					break; 
				case 3:
					perinfo.put("status", "支付中");
					break; 
				default:
					break; 
			}
			
			list.add(perinfo);
		}
		return list;
	}
	private void getGroupbuyList(final int limit,final int page) {
		final Dialog progressDialog = ProgressDialog.show(getContext(), null,
				"请稍候...");
		// Created on the calling thread, so run executes there once the request finishes, not on
		// the worker thread.
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				try {

					// orderList is replaced even when the reply fails to parse, so a later
					// initList sees the new value.
					orderList=AndroidXmlParser.parseGetGroupbuyOrderList(response);
					Utils.println("groupbuyClassList--->>>"+orderList);
					if (orderList != null) {
						Utils.println("groupbuyClassList.getRtnCode()--->>>"+orderList.getRtnCode());
					}
					// Only a return code of 0 counts as success.
					if (orderList != null && orderList.getRtnCode()==0) {
						if (orderList.getList().size()>0) {
							initList();
						}else{
							UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip),
									"未查询到我的团购信息！");
						}
					} else {
						UtilsEdsh.showTipDialog(getContext(),
								getString(R.string.tip), "获取我的团购信息失败！");
					}

				} catch (Exception e) {
					// Parsing or list-building errors are all reported as a network connection
					// error.
					e.printStackTrace();
					UtilsEdsh.showTipDialog(getContext(),
							getString(R.string.tip), "网络连接错误！");
				}
			}
		};
		Thread t = new Thread() {
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				response = i.reqGetActionsOrderList(getContext(),limit,page);
				handler.post(run);
			}
		};
		t.start();
	}

	@Override
	protected Activity getActivity() {

		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

}
