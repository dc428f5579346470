/*
 * Shows the user's bill records in two tabs, type 1 (paid) and type 2 (in payment), with paged
 * loading as the list scrolls. The first page comes from the launching bundle. Later pages come
 * from searchBill, which fetches on a background thread and posts the parsed result back to the UI
 * thread. initList appends each page to commonList, rebuilds the adapter from all rows and
 * restores the scroll position. index, page, listindex, ishave and commonList are shared state:
 * tab switches reset them, and successful loads advance them.
 */
package com.zenrodor.app.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenrodor.R;
import com.zenrodor.basic.BasicGroupBuyActivity;
import com.zenrodor.model.xmlparse.BillCartListEntity;
import com.zenrodor.model.xmlparse.itom.QueryBill;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityBill extends BasicGroupBuyActivity {

	BillCartListEntity billCartListEntity = null;

	boolean isPayed = false;

	ImageButton payed = null, paying = null;

	private ListView lv = null;

	/**
	 * Whether more pages remain; the scroll listener only asks for the next page while this is
	 * true.
	 */
	private boolean ishave = true;

	/**
	 * index is the current tab type (1 or 2), and page is the last page loaded for it.
	 */
	int index = 1, page = 1;

	/**
	 * Rows from every page loaded so far for the current tab.
	 */
	private List<QueryBill> commonList = new ArrayList<QueryBill>();

	/**
	 * One-based position of the first visible row, kept so the list can scroll back after the
	 * adapter is rebuilt.
	 */
	private int listindex;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_usercenter_mybill);
		init();
	}

	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		lv = (ListView) findViewById(R.id.mybilllist);
		payed = (ImageButton) findViewById(R.id.payed);
		paying = (ImageButton) findViewById(R.id.paying);

	}

	protected void initContent() {
		// The first page is shown without a request, and the paid tab starts as the active,
		// disabled button.
		billCartListEntity = (BillCartListEntity) bundle
				.getSerializable("billCartListEntity");
		initList(billCartListEntity);

		payed.setBackgroundResource(R.drawable.zenrodor_v3_bill_payed_btns);
		payed.setEnabled(false);
		paying.setBackgroundResource(R.drawable.zenrodor_v3_bill_paying_btn);
		paying.setEnabled(true);

		payed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("AC02-01");
				// Switching tab clears the accumulated rows and paging state, then loads page 1
				// with 10 rows per page.
				index = 1;
				listindex = 0;
				page = 1;
				commonList.clear();
				payed.setBackgroundResource(R.drawable.zenrodor_v3_bill_payed_btns);
				payed.setEnabled(false);
				paying.setBackgroundResource(R.drawable.zenrodor_v3_bill_paying_btn);
				paying.setEnabled(true);
				searchBill(index, 1, 10);
			}
		});

		paying.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("AC02-02");
				// Same reset for the in-payment tab; the button states swap, so only the inactive
				// tab can be tapped.
				index = 2;
				listindex = 0;
				page = 1;
				commonList.clear();
				payed.setBackgroundResource(R.drawable.zenrodor_v3_bill_payed_btn);
				payed.setEnabled(true);
				paying
						.setBackgroundResource(R.drawable.zenrodor_v3_bill_paying_btns);
				paying.setEnabled(false);
				searchBill(index, 1, 10);
			}
		});
		
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// The next page loads only when scrolling stops with the last row visible. For
					// example, with 20 rows, last visible position 19 triggers page + 1.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						if (ishave) {
							searchBill(index, page + 1, 10);
						}
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// If row 20 is the first visible one, listindex becomes 21, and initList later
				// calls setSelection(20) to keep that row at the top.
				listindex = firstVisibleItem + 1;

			}
		});
	}

	public void initList(BillCartListEntity billcartList) {

		if (billcartList != null) {

			// Paging ends when currentpage >= pages; for example, page 3 of 3 sets ishave to
			// false.
			if (billcartList.getQuerybillList() != null
					&& billcartList.getQuerybillList().size() > 0) {
				// 看看是否到底
				if (billcartList.getCurrentpage() >= billcartList.getPages()) {
					// 已经到底，不再请求数据
					ishave = false;
				} else {
					// 继续请求数据
					ishave = true;

				}

				// 加入列表
				for (int i = 0; i < billcartList.getQuerybillList().size(); i++) {
					commonList.add(billcartList.getQuerybillList().get(i));
				}

				// The adapter is rebuilt from all of commonList on each load, not only from the
				// new page.
				SimpleAdapter adapter = new SimpleAdapter(getContext(),
						getData(commonList), R.xml.zenrodor_v3_usercenter_bill_item,
						new String[] { "name", "price", "number", "status" },
						new int[] { R.id.name, R.id.price, R.id.num,
								R.id.status });
				lv.setAdapter(adapter);
				lv.setSelection(listindex-1);
			} else {
				// An empty or missing list shows a tip and clears the adapter, and leaves ishave
				// and commonList unchanged.
				Utils.showTipDialog(getContext(), "E点生活", "暂无该类型交易记录！");
				lv.setAdapter(null);
			}

		}

	}

	// 动态生成ListView数据
	public List<Map<String, String>> getData(List<QueryBill> orderList) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < orderList.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", orderList.get(i).getGoodsName());
			map.put("price",
					String.valueOf(orderList.get(i).getGoodsPrice()) + "元");
			map.put("number", String.valueOf(orderList.get(i).getGoodsNum()));
			// The status label comes from the current tab, so every row in a tab shows the same
			// status.
			map.put("status", index == 1 ? "已支付" : "支付中");

			list.add(map);
		}
		return list;
	}

	/**
	 * The type, page and limit parameters shadow the fields; the field page is only changed in the
	 * callback.
	 */
	private void searchBill(final int type, final int page, final int limit) {

		final Dialog progressDialog = ProgressDialog.show(getContext(),
				getString(R.string.progress_view_title),
				type == 1 ? "正在查询账单内容..." :

				"正在查询购物车中内容...");

		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			public void run() {
				progressDialog.dismiss();
				try {
					Utils.println("responseExt=",
							responseExt == null ? "null" : responseExt);

					BillCartListEntity billCartListEntity = AndroidXmlParser
							.parseSearchBillCart(responseExt);

					if (billCartListEntity != null) {

						if (billCartListEntity.getRtnCode() == 0) {

							initList(billCartListEntity);
							// page advances only after a successful load, so a failed page is
							// requested again on the next scroll to the bottom.
							ActivityBill.this.page = page;
						} else if (billCartListEntity.getRtnCode() == -105
								|| billCartListEntity.getRtnCode() == -106) {
							doSessionTimeout();
						} else {
							UtilsEdsh.showTipDialog(getContext(),
									getString(R.string.errtips), "请求错误");
						}
					} else {
						UtilsEdsh.showTipDialog(getContext(),
								getString(R.string.errtips), "网络异常");

					}
				} catch (Exception e) {
					// Any exception during parsing or list building ends up here and shows a
					// generic tip.
					UtilsEdsh.showTipDialog(getContext(),
							getString(R.string.tip), "系统异常，请与管理员联系。");
				}
			}
		};

		Thread thread = new Thread() {
			public void run() {
				INetEdsh checkPhone = (INetEdsh) NetFactory.create("INetEdsh");

				// responseExt is an inherited field, written here on the worker thread and read by
				// run once it is posted.
				responseExt = checkPhone.reqZenrodorSearchFromCart(getContext(),
						type, page, limit);

				handler.post(run);
			}
		};
		thread.start();
	}

	protected Activity getActivity() {
		return this;
	}

	protected Context getContext() {
		return this;
	}

}
