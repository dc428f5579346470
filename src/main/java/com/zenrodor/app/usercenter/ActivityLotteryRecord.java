/*
 * Shows the lottery purchase records of one type as a list that grows page by page, starting from
 * the first page that ActivityLotteryRecordMid fetched and passed in the bundle. initContent reads
 * the type and that first page, sets the title and bonus amount, installs a scroll listener and
 * hands the page to refreshListView. refreshListView uses refreshAdapter to append rows to the
 * shared list and listEntity, and attaches a click handler that opens ActivityLotteryRecordDetail.
 * When the list is scrolled to its last row, doSomething fetches the next page on a worker thread
 * and posts the result back to the main thread through a Handler. The result is appended the same
 * way, or isend is set once a page comes back empty.
 */
package com.zenrodor.app.usercenter;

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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.lottery.record.DAO.LotRecordResponseDao;
import com.zenrodor.app.lottery.record.model.LotRecordResponseEntity;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 近期记录
 */
public class ActivityLotteryRecord extends BasicActivity {
	/** The record types and titles, from the same settings as ActivityLotteryRecordMid. */
	protected Properties prop = UtilsLottery.getConfigProperties();
	static int commonPageNum = 1;
	static int createPlanPageNum = 1;
	static int attendPlanPageNum = 1;
	/**
	 * First page taken from the bundle in initContent; later pages are parsed into locals in
	 * doSomething and never stored here.
	 */
	LotRecordResponseEntity lotRecordResponseEntity = null;
	/**
	 * Rows that back the SimpleAdapter, one map per record keyed by the record string resource; it
	 * grows with every page and is never cleared.
	 */
	List<Map<String, Object>> list = null;
	/**
	 * Entities kept in the same order as the rows in list, so a clicked row position indexes the
	 * matching entity directly.
	 */
	List<LotRecordResponseEntity.LotRecordEntity> listEntity = null;
	SimpleAdapter adapter = null;
	/**
	 * Starts at 1 because ActivityLotteryRecordMid has already fetched page 1. Each load-more
	 * asks for the page after it and increments it once that page arrives, so the first extra
	 * request asks for page 2.
	 */
	int page = 1;
	/**
	 * Set once a requested page reports zero records; from then on, reaching the bottom shows a
	 * tip instead of sending another request.
	 */
	boolean isend = false;
	TextView title;
	EditText bonusamount;
	ListView recentrecord;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_usercenter_lottery_record);
		init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		title = (TextView) findViewById(R.id.account_lotrecord_title);
		bonusamount = (EditText) findViewById(R.id.account_lotrecord_bonusamount);
		recentrecord = (ListView) findViewById(R.id.account_lotrecord_recentrecord);
	}

	@Override
	public void initContent() {
		if (bundle != null) {
			// The type from the bundle selects the title key; a type matching none of the three
			// keys leaves the title from the layout.
			if (bundle.getString("type").equals(prop.getProperty("common"))) {
				title.setText(UtilsLottery.getTranscodingString(prop
						.getProperty("commontitle")));
			} else if (bundle.getString("type").equals(
					prop.getProperty("createplan"))) {
				title.setText(UtilsLottery.getTranscodingString(prop
						.getProperty("createplantitle")));
			} else if (bundle.getString("type").equals(
					prop.getProperty("attendplan"))) {
				title.setText(UtilsLottery.getTranscodingString(prop
						.getProperty("attendplantitle")));
			}

			lotRecordResponseEntity = (LotRecordResponseEntity) bundle
					.get("lotRecordResponseEntity");
			Utils.println("lotRecordResponseEntity:",
					lotRecordResponseEntity == null ? "null" : lotRecordResponseEntity.toString());
			// Only a first page with return code "00" fills the screen; otherwise the bonus field
			// and list stay empty and no scroll listener is installed, so paging never starts.
			if (lotRecordResponseEntity != null
					&& lotRecordResponseEntity.getRtnCode() != null
					&& lotRecordResponseEntity.getRtnCode().equals("00")) {
				bonusamount.setText(lotRecordResponseEntity.getBonusAmount());
				recentrecord.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						Utils.println(new StringBuilder(String.valueOf(
								view.getLastVisiblePosition())).append("===")
								.append(view.getCount()).toString());
						// 当不滚动时
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
							// 判断滚动到底部
							Utils.println(new StringBuilder(String.valueOf(
									view.getLastVisiblePosition())).append("===")
									.append(view.getCount()).toString());
							// The last row is on screen when the last visible position equals
							// count minus one; with 20 rows, position 19 triggers the load.
							if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
								Utils.println("scroll to end");
								doSomething(getContext());
							}

						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
					}

				});
							
				refreshListView(lotRecordResponseEntity, recentrecord);
			}
		}
	}

	private void refreshAdapter(
			List<LotRecordResponseEntity.LotRecordEntity> lotRecordEntityList) {
		if (lotRecordEntityList != null && lotRecordEntityList.size() > 0) {
			List<String> _list1 = new ArrayList<String>();
			if (listEntity == null) {
				listEntity = new ArrayList<LotRecordResponseEntity.LotRecordEntity>();
			}

			// list grows only in the second loop below, so while this loop runs list.size() is
			// still the count before this batch; with 10 rows already shown, a batch of 10 is
			// numbered 11 to 20.
			for (int i = 0; i < lotRecordEntityList.size(); i++) {
				StringBuffer sb = new StringBuffer();
				LotRecordResponseEntity.LotRecordEntity lotRecordEntity = lotRecordEntityList
						.get(i);
				listEntity.add(lotRecordEntity);
				// 序号接在已有记录之后
				sb.append("    ")
						.append(list == null ? i + 1 : list.size() + i + 1)
						.append(". ")
						.append(UtilsLottery
								.getNameFromLotCode(lotRecordEntity
										.getLotType())).append(" ");
				sb.append(
						getString(R.string.account_lotrecord_recentrecord_buydate))
						.append(lotRecordEntity.getLotDate()).append(" ");
				_list1.add(sb.toString());
			}
			// Each call adds its new rows to any earlier rows, so a new page extends the list
			// instead of replacing it.
			if (list == null) {
				list = new ArrayList<Map<String, Object>>();
			}
			for (int i = 0; i < _list1.size(); i++) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put(getString(R.string.account_lotrecord_recentrecord),
						_list1.get(i));
				list.add(item);
			}
			// A new adapter is built over the whole accumulated list on every call, not just the
			// new batch.
			adapter = new SimpleAdapter(
					this,
					list,
					R.layout.public_listitem,
					new String[] { getString(R.string.account_lotrecord_recentrecord) },
					new int[] { R.id.mview1 });
		}
	}

	public void refreshListView(
			LotRecordResponseEntity lotRecordResponseEntity, ListView lv) {
		try {
			// The count comes back as a string; if it does not parse, the exception is caught
			// below and the list is left as it was.
			int size = Integer.parseInt(lotRecordResponseEntity
					.getRecordCount());
			if (size > 0) {
				refreshAdapter(lotRecordResponseEntity.getLotRecordEntityList());
				adapter.notifyDataSetChanged();
				// Setting a new adapter resets the scroll position, which is why a selection is
				// set straight after.
				lv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// Keeps the view near the newly appended rows: with 20 entities the list jumps to
				// position 15, and with 3 entities the result is clamped to 0.
				lv.setSelection((listEntity.size() - 5) > 0 ? listEntity.size() - 5 : 0);

				// The listener is installed again on every refresh; arg2 is valid as an index into
				// listEntity because rows and entities are appended in step.
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent in = new Intent(getContext(),
								ActivityLotteryRecordDetail.class);
						in.putExtra("detail", listEntity.get(arg2));
						// Passes the record type on so the detail screen can decide whether to
						// show the plan rows.
						in.putExtra("type", bundle.getString("type"));
						startActivity(in);
					}
				});
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Loads the next page on a worker thread. page is incremented only after that page has been
	 * received with records, so a failed request asks for the same page again.
	 */
	public void doSomething(final Context context) {
		if (!isend) {
			// The dialog is shown on the calling thread before the worker starts, and the posted
			// Runnable dismisses it on every path.
			final Dialog progressDialog = ProgressDialog.show(context,
					getString(R.string.progress_view_title),
					getString(R.string.progress_view_search_message));
			// Created on the calling thread, so the Runnable posted from the worker runs there and
			// can touch the views.
			final Handler handler = new Handler();
			final Runnable run = new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
					if (response == null) {
						Utils.showTipDialog(getContext(),
								getString(R.string.errtips),
								getString(R.string.connfailed));
					} else {
						// The response prefix decides the outcome: "00" parses records, "01"
						// reports a failed query, "20" goes to session timeout handling, and any
						// other prefix gets a generic error tip.
						if (response.startsWith("00")) {
							LotRecordResponseEntity lotRecordResponseEntity = LotRecordResponseDao
									.parseResponse(response);
							Utils.println("lotRecordResponseEntity===" + (lotRecordResponseEntity == null ? "null" : lotRecordResponseEntity.toString()));
							if (lotRecordResponseEntity != null) {
								// A count of zero marks the end and leaves page unchanged; a
								// positive count advances page before the rows are appended.
								int recordCount = Integer.parseInt(lotRecordResponseEntity.getRecordCount());
								if (recordCount>0) {
									page++;
									refreshListView(lotRecordResponseEntity, recentrecord);								
								} else{
									// 到底了
									isend = true;
								}
							} else {
								// 错误消息
								Utils.showTipDialog(getContext(), "错误",
										"信息获取错误");
							}
						} else if (response.startsWith("01")) {
							Utils.showTipDialog(getContext(),
									getString(R.string.tipstitle), "查询失败...");
						}
						else if (response.startsWith("20")) {
							doSessionTimeout();
						} else {
							Utils.showTipDialog(getContext(),
									getString(R.string.errtips), "接口返回结果不正确...");
						}
					}
				}
			};
			// 建立线程
			new Thread() {
				public void run() {
					INetLottery i = (INetLottery) NetFactory
							.create("INetLottery");
					// Asks for the page after the last one received; with page at 1, the first
					// load-more requests "2".
					response = i.reqQueryTrans(bundle.getString("type"),
							String.valueOf(page + 1));
					Utils.println("response=", response == null ? "null"
							: response);
					// Control returns to the main thread here, which is where response is read and
					// the list is updated.
					handler.post(run);
				}
			}.start();
		} else {
			Utils.showTipDialog(getContext(), getString(R.string.TIP),
					"已经成功查询所有记录...");
		}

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
