/*
 * Shows a paged list of recharge records and appends more pages as the user scrolls to the bottom.
 * The first page comes from the inherited bundle and is drawn by refreshListView. refreshListView
 * calls refreshAdapter, which appends entities to listEntity and numbered text rows to list, then
 * binds a new SimpleAdapter over both. When the list stops scrolling at its last row, doSomething
 * fetches page + 1 on a worker thread, stores the reply in the inherited response field and posts
 * a Runnable to the UI thread that parses and shows it. isend stops further requests once a page
 * comes back empty.
 */
package com.zenrodor.app.recharge;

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
import com.zenrodor.model.xmlparse.RechargeResultResponseEntity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.RechargeResultDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityStoreResultSearch extends BasicActivity {

	RechargeResultResponseEntity rechargeResultResponseEntity = null;
	List<Map<String, Object>> list = null;
	List<RechargeResultResponseEntity.RechargeResultEntity> listEntity = null;
	SimpleAdapter adapter = null;
	ListView lv = null;

	/**
	 * Counts pages already shown, starting at 1 for the page passed in. doSomething asks for page
	 * + 1 and increments only after a non-empty page is shown, so after two loaded pages page is 3
	 * and the next request is for page 4.
	 */
	int page = 1;
	/**
	 * One-based index of the first visible row, updated on every scroll. refreshListView selects
	 * listindex - 1 so the view keeps its place after the adapter is replaced; before any scroll
	 * it is 0, giving setSelection(-1).
	 */
	private int listindex;
	/**
	 * Set once a fetched page has zero results; after that doSomething only shows a tip.
	 */
	boolean isend = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_recharge_resultsearch);
		init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		lv = (ListView) findViewById(R.id.account_store_reslutsearch_recentrecord);
	}

	@Override
	protected void initContent() {
		rechargeResultResponseEntity = (RechargeResultResponseEntity) bundle
				.get("rechargeResultResponseEntity");
		Utils.println("rechargeResultResponseEntity========"
				+ rechargeResultResponseEntity);

		refreshListView(rechargeResultResponseEntity);

		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Utils.println(view.getLastVisiblePosition() + "===" + view.getCount());
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					Utils.println(view.getLastVisiblePosition() + "===" + view.getCount());
					// Loads more only when scrolling has stopped with the last row visible, e.g.
					// with 10 rows the last visible position is 9, which equals count - 1.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						Utils.println("scroll to end");
						doSomething(getContext());
					}
				}

			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				listindex = firstVisibleItem + 1;
			}
		});

	}

	/**
	 * 主要作用: 刷新Adapter.
	 */

	private void refreshAdapter(
			List<RechargeResultResponseEntity.RechargeResultEntity> rechargeResultEntityList) {
		Utils.println("rechargeResultEntityList=========="
				+ rechargeResultEntityList);
		// A null or empty page returns before anything changes, so list, listEntity and adapter
		// keep their previous state.
		if (rechargeResultEntityList == null
				|| rechargeResultEntityList.size() <= 0) {
			return;
		}

		List<String> itemTexts = new ArrayList<String>();
		if (listEntity == null)
			listEntity = new ArrayList<RechargeResultResponseEntity.RechargeResultEntity>();
		for (int i = 0; i < rechargeResultEntityList.size(); i++) {
			Utils.println("rechargeResultEntityList.size()=========="
					+ rechargeResultEntityList.size());
			StringBuffer sb = new StringBuffer();
			RechargeResultResponseEntity.RechargeResultEntity rechargeResultEntity = rechargeResultEntityList
					.get(i);
			Utils.println("rechargeResultEntity()=========="
					+ rechargeResultEntity);
			// Each entity added here gets exactly one row below, so list and listEntity stay
			// aligned and a row's position selects its entity in the click handler.
			listEntity.add(rechargeResultEntity);

			// Numbering continues across pages because list still holds only earlier rows here:
			// with 10 existing rows, the third new entity (i = 2) is numbered 10 + 2 + 1 = 13.
			sb.append((null == list ? i + 1 : list.size() + i + 1)).append(". ");
			sb.append(UtilsEdsh.getNameFromRechargeCode(rechargeResultEntity.getType())).append(" ");
			Utils.println("11111111111=========="
					+ sb.toString());
			sb.append(rechargeResultEntity.getNote()).append(" ");
			Utils.println("22222222222=========="
					+ sb.toString());
			// Row text ends up as "n. typeName note date".
			sb.append(Utils.getFormatDateEx(rechargeResultEntity.getDate()));
			Utils.println("3333333333=========="
					+ sb.toString());
			itemTexts.add(sb.toString());
		}

		if (list == null)
			list = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < itemTexts.size(); i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("list", itemTexts.get(i));
			list.add(item);
		}

		// A new adapter is built each time over the whole accumulated list; key "list" binds each
		// row's text to R.id.mview1.
		adapter = new SimpleAdapter(ActivityStoreResultSearch.this, list,
				R.xml.zenrodor_v3_public_listitem, new String[] { "list" },
				new int[] { R.id.mview1 });
	}

	/**
	 * 主要作用: 刷新ListView.
	 */
	public void refreshListView(
			RechargeResultResponseEntity rechargeResultResponseEntity) {
		// Any exception during the refresh is caught and ignored, leaving the list as it was.
		try {
			int size = rechargeResultResponseEntity.getResultCount();
			Utils.println("size========" + size);
			// Only a positive result count rebinds the list; a zero count leaves the screen
			// unchanged.
			if (size > 0) {
				refreshAdapter(rechargeResultResponseEntity.getRechargeResultEntityList());
				adapter.notifyDataSetChanged();
				lv.setAdapter(adapter);
				lv.setSelection(listindex - 1);
				adapter.notifyDataSetChanged();
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Appends a tracking code to the inherited tracert buffer before the
						// detail screen opens.
						tracert.append(",").append("CH08-01");
						Intent in = new Intent(ActivityStoreResultSearch.this,
								ActivityStoreResultSearchDetail.class);
						Bundle bundle = new Bundle();
						// Passed as a Serializable extra under "rechargeResultEntity", the key
						// ActivityStoreResultSearchDetail reads back.
						bundle.putSerializable("rechargeResultEntity",
								listEntity.get(position));
						in.putExtras(bundle);
						startActivity(in);
					}
				});
			}
		} catch (Exception ex) {

		}
	}
	
	/**
	 * 加载更多数据
	 * 
	 * @param context
	 */
	public void doSomething(Context context) {
		if(!isend){
			final Dialog progressDialog = ProgressDialog.show(context,
					getString(R.string.progress_view_title),
					getString(R.string.progress_view_search_message));

			// The Handler is made on the calling UI thread, so the posted Runnable parses the
			// reply and touches views there.
			final Handler handler = new Handler();
			final Runnable run = new Runnable() {
				public void run() {
					progressDialog.dismiss();
					// A null reply is reported as a connection failure.
					if (response == null) {
						Utils.showTipDialog(getContext(),
								getString(R.string.errtips),
								getString(R.string.connfailed));
					} else {
						//成功
						if (response.startsWith("00")) {
							// Only a reply starting with "00" is parsed; "01", "20" and any other
							// prefix each show their own tip or session handling.
							RechargeResultResponseEntity rechargeResultResponseEntity = RechargeResultDAO.parseResponse(response);
							if (rechargeResultResponseEntity != null) {
								if(rechargeResultResponseEntity.getResultCount()>0)		//有数据显示
								{
									// page advances before the refresh, so a later load asks for
									// the following page.
									page++;
									refreshListView(rechargeResultResponseEntity);
								}else							//无数据显示
								{
									isend=true;
								}
							} else {
								Utils.showTipDialog(getContext(), "错误",
										"信息获取错误");
							}

						} else if (response.startsWith("01")) {
							Utils.showTipDialog(getContext(),
									getString(R.string.tipstitle), "查询失败...");
						} else if (response.startsWith("20")) {
							// 重新登陆
							doSessionTimeout();
						} else {
							Utils.showTipDialog(getContext(),
									getString(R.string.errtips), "接口返回结果不正确...");
						}
					}
				}
			};

			new Thread() {
				@Override
				public void run() {
					INetEdsh netEdsh = (INetEdsh) NetFactory.create("INetEdsh");
					// The next page is requested; page advances only once it has been shown.
					String responseTmp = netEdsh.reqRechargeResult(String.valueOf(page + 1));
					// Written on the worker thread and read by run only after handler.post hands
					// control back to the UI thread.
					response = responseTmp;
					Utils.println("responseTmp=", responseTmp == null ? "null" : responseTmp);
					handler.post(run);
				}
			}.start();
			
		}else
			Utils.showTipDialog(getContext(), getString(R.string.TIP), "已经成功查询所有充值记录...");
		
	}

	/**
	 * Both overrides return this instance so the base class can use it as activity and context.
	 */
	@Override
	protected Activity getActivity() {
		return ActivityStoreResultSearch.this;
	}

	@Override
	protected Context getContext() {
		return ActivityStoreResultSearch.this;
	}
}
