/*
 * Shows keyword search results and loads more pages as the user scrolls to the bottom. The first
 * page comes from the incoming bundle. Each later page is fetched on a background thread, parsed
 * on the main thread and appended to commonList, and initList then rebuilds the whole adapter from
 * commonList. pageCount, limtIndex and the total count decide whether another page is requested.
 * listindex keeps the scroll position across each rebuild.
 */
package com.zenrodor.app.mall;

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
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicMallActivity;
import com.zenrodor.model.xmlparse.GoodsSearchList;
import com.zenrodor.model.xmlparse.itom.GoodsSearchListItem;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.util.async.ImageAndText;
import com.zenrodor.util.async.ImageAndTextListAdapter;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.ArrayList;
import java.util.List;

public class GoodsSearchResultList extends BasicMallActivity {
	GoodsSearchList goodsList = null;
	ListView lv = null;
	 private String keywords;
	// 加载下一页的三个变量
	 private int limtIndex = 10;
	 private int pageCount=1;
	 /**
	  * Set by onScroll to the first visible position plus one. initList uses it to reselect a row
	  * after the adapter is replaced.
	  */
	 private int listindex;
	TextView searchcount=null;
	ImageAndTextListAdapter adapter = null;
	// 已加载的全部搜索结果
	List<GoodsSearchListItem> commonList = new ArrayList<GoodsSearchListItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracert.append(",").append("BU05P14");
		setContentView(R.layout.zenrodor_v3_mall_searchlist);
		init();
	}

	@Override
	protected void initVariable() {
		// ImageButton
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		cartMenu = (ImageButton) findViewById(R.id.menu_cart);
		sortMenu = (ImageButton) findViewById(R.id.menu_sort);
		searchcount = (TextView) findViewById(R.id.searchcount);
		// ListView
		lv = (ListView) findViewById(R.id.lv);
	}

	@Override
	protected void initContent() {
		goodsList = (GoodsSearchList) bundle.getSerializable("goodssearch");
		keywords = bundle.getString("keyword");
		// getCounts() holds the total match count as a string; the paging checks parse it as an
		// int.
		searchcount.setText("共搜索到"+goodsList.getCounts()+"多件相关商品");
		
		initList(lv, goodsList);
		// 下一页
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
					// A fetch starts only when scrolling stops with the last row visible and fewer
					// rows than the total have been requested. With a total of 25: pageCount 1
					// asks for page 2 (10 < 25), pageCount 2 asks for page 3 (20 < 25), and
					// pageCount 3 stops (30 is not below 25).
					if(scrollState==SCROLL_STATE_IDLE&&view.getLastVisiblePosition()==view.getCount()-1&&pageCount*limtIndex<Integer.parseInt(goodsList.getCounts())){
						goodsSearchList(keywords, pageCount + 1, limtIndex);
					}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				listindex=firstVisibleItem+1;
			}
		});
	}
	@Override
	protected Activity getActivity() {
		return this;
	}
	@Override
	protected Context getContext() {
		return this;
	}

	protected void initList(final ListView lv,final GoodsSearchList goodsSearchList) {
		if (goodsSearchList == null)
			return;
		// A later page that comes back with no products also shows this dialog and leaves the list
		// as it was.
		if (goodsSearchList.getProductList() == null || goodsSearchList.getProductList().size() <= 0) {
			UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "未搜索到该商品！");
		return;
		}
		// The loop bound comes from the parameter, but the items are read from the goodsList
		// field. Both callers pass goodsList, so these are the same list.
		for (int i = 0; i < goodsSearchList.getProductList().size(); i++) {
			commonList.add(goodsList.getProductList().get(i));
		}
		if (commonList == null || commonList.size() <= 0)
			return;
		List<ImageAndText> dataArray = new ArrayList<ImageAndText>();
		// Rows are rebuilt from every loaded item, not just the new page, so row positions match
		// commonList indexes for the click handler below.
		for (int i = 0; i < commonList.size(); i++) {
			final ImageAndText imageAndText=new ImageAndText(commonList.get(i).getGoodspic(),
					commonList.get(i).getGoodsName(),
					"￥" + UtilsEdsh.formatFloat2dot(commonList.get(i).getGoodsPrice()),
					"VIP价:￥" + UtilsEdsh.formatFloat2dot(commonList.get(i).getVipPrice()));
			dataArray.add(imageAndText);
		}
		ImageAndTextListAdapter adapter = new ImageAndTextListAdapter(this, dataArray, lv);
		adapter.notifyDataSetChanged();
		lv.setAdapter(adapter);
		lv.setSelection(listindex);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				tracert.append(",").append("BU05P14-01");
				Intent in = new Intent(getContext(), GoodsDetail.class);
				searchGoodsDetail(commonList.get(arg2).getGoodsId(), in);
			    
			}
		});
	}
	
		protected void goodsSearchList(final String keyword,final int page,final int limit) {
			// When the total fits within one page there is nothing more to fetch, so no dialog or
			// request is started.
			if(Integer.parseInt(goodsList.getCounts())<=limit)
				return;
			final Dialog progressDialog = ProgressDialog.show(getContext(),
					getString(R.string.tip), "正在查询商品...");
			// A no-argument Handler binds to the calling thread, which here is the UI thread. The
			// posted runnable therefore runs there and can touch views and dialogs.
			final Handler handler = new Handler();
			// 取得查询的结果
			final Runnable run = new Runnable() {
				public void run() {
					progressDialog.dismiss();
					try {
						Utils.println("responseExt=", responseExt == null ? "null"
								: responseExt);
						GoodsSearchList result = AndroidXmlParser
								.parseGoodsSearchListResponse(responseExt);
						Utils.println(result == null ? "null" : result
								.toString());
						if ((result == null)
								|| (result.getRtnCode() != 0)
						) {
							UtilsEdsh
									.showTipDialog(getContext(),
											getString(R.string.tip),
											"网络连接失败！");
						} else {
							// pageCount advances only here, so a failed or unreadable page is
							// requested again on the next scroll to the bottom.
							goodsList = result;
							pageCount++;
							initList(lv, goodsList);
						}
					} catch (Exception e) {
						UtilsEdsh.showTipDialog(getContext(), getString(
								R.string.tip), "系统异常，请与管理员联系。");
						return;
					}
				}
			};

			new Thread() {
				public void run() {
					INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
					// The response is written to the shared responseExt field before handler.post
					// queues run, which then reads it.
					responseExt = i.reqGoodsSearchList(getContext(),keyword,page,limit);
					handler.post(run);
				}
			}.start();
		}
}
