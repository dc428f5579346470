/*
 * Shows one page of the user's lottery purchase records and lets the user page through them. The
 * entity for the current page arrives in the launching intent's extras. initContent checks its
 * return code, labels the page, fills the list through initList and sets the arrow states through
 * refreshButtons. Pressing an arrow writes the target page into the shared bundle. doSomething
 * then queries that page on a worker thread, handles the reply on the UI thread and relaunches
 * this activity with the new entity in the same bundle. Tapping a row opens
 * ActivityRecordLotRecordTransaction with that row's record.
 */
package com.zenrodor.app.communitygame.record;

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
import com.zenrodor.app.communitygame.common.CommunityGameBasicActivity;
import com.zenrodor.app.communitygame.common.UIStyle;
import com.zenrodor.app.lottery.record.DAO.LotRecordResponseDao;
import com.zenrodor.app.lottery.record.model.LotRecordResponseEntity;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityRecord extends CommunityGameBasicActivity {

	ListView recentrecord;

	TextView recentrecord_desc;

	TextView title;

	/**
	 * Page number read from the "page" extra. It stays 0 when the extra is absent or not numeric,
	 * and the arrow handlers treat 0 as the first page.
	 */
	int page = 0;

	ImageButton prevpage = null;

	ImageButton nextpage = null;

	/**
	 * Entity for the page on screen. refreshButtons reads it, so it must be set before that call;
	 * initContent ensures this by returning early when it is null.
	 */
	LotRecordResponseEntity lotRecordResponseEntity = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIStyle.setFullWindowStyle(this);
		setContentView(R.layout.account_lotrecord_layout_game);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		syncButtonImage();
		initCash();
	}

	@Override
	protected void initVariable() {
		// The six menu buttons are fields of the base class; only the list, its heading and the
		// two arrows are fields of this class.
		bet = (ImageButton) findViewById(R.id.bet_btn);
		award = (ImageButton) findViewById(R.id.award_btn);
		invite = (ImageButton) findViewById(R.id.invite_btn);
		help = (ImageButton) findViewById(R.id.help_btn);
		home_btn = (ImageButton) findViewById(R.id.home_btn);
		login_btn = (ImageButton) findViewById(R.id.login_btn);
		recentrecord = (ListView) findViewById(R.id.account_lotrecord_recentrecord_game);
		recentrecord_desc = (TextView) findViewById(R.id.account_lotrecord_recentrecord_desc_game);
		prevpage = (ImageButton) findViewById(R.id.prevpage);
		nextpage = (ImageButton) findViewById(R.id.nextpage);

	}

	@Override
	public void initContent() {
		bundle = this.getIntent().getExtras();

		if (bundle != null) {
			try {
				// A missing or non-numeric "page" extra makes parseInt throw, and the empty catch
				// keeps page at 0.
				page = Integer.parseInt(bundle.getString(("page")));
			} catch (Exception e) {
			}

			lotRecordResponseEntity = (LotRecordResponseEntity) bundle
					.get("lotRecordResponseEntity");
			Utils.println("lotRecordResponseEntity:",
					lotRecordResponseEntity == null ? "null"
							: lotRecordResponseEntity.toString());
			// Only return codes "00" and "02" go on. Any other code, or no entity, leaves the
			// list, heading and arrows untouched, and the arrows get no click listeners.
			if (lotRecordResponseEntity == null
					|| lotRecordResponseEntity.getRtnCode() == null
					|| !(lotRecordResponseEntity.getRtnCode().equals("00") || lotRecordResponseEntity
							.getRtnCode().equals("02"))) {
				return;
			}
			StringBuffer sb = new StringBuffer();
			System.out.println(lotRecordResponseEntity.toString());
			// A missing page id is set to "0" here so that the label below and refreshButtons can
			// read it.
			if (lotRecordResponseEntity.getPageId() == null) {
				lotRecordResponseEntity.setPageId("0");
			}
			// Page id "0" is labelled as page 1, so "3" gives "(第3页)" and "0" gives "(第1页)".
			sb
					.append(getString(R.string.account_lotrecord_recentrecord))
					.append("(").append("第").append(
							lotRecordResponseEntity.getPageId().equals("0") ? "1"
									: lotRecordResponseEntity.getPageId()).append("页").append(
							")");
			recentrecord_desc.setText(sb.toString());

			initList(lotRecordResponseEntity, recentrecord);
			// Both arrows reuse the received bundle. They overwrite its "page" entry, and
			// doSomething reads that entry and adds the new entity to the same bundle before
			// relaunching.
			prevpage.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent in = new Intent(getContext(), ActivityRecord.class);
					// FLAG_ACTIVITY_NO_HISTORY keeps each relaunched page out of the back stack
					// once the user leaves it.
					in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

					int curr_page = page;
					// Page 3 requests 2, while page 1 or 0 requests 1, so the request never goes
					// below 1.
					bundle.putString("page",
							curr_page > 1 ? String.valueOf(curr_page - 1)
									: "1");
					doSomething(getContext(), in);
				}
			});
			nextpage.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent in = new Intent(getContext(), ActivityRecord.class);
					in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					int curr_page = page;
					// From page 2 this requests page 3. From page 0 (the first page) it requests page 2.
					bundle.putString("page",
							curr_page > 0 ? String.valueOf(curr_page + 1) : "2");
					doSomething(getContext(), in);
				}
			});

			refreshButtons();
		}

	}

	/**
	 * Builds one row per record in the entity's list. Each row is stored under the same
	 * string-resource key that the SimpleAdapter's from array names, so the row text lands in
	 * mview1.
	 */
	public void initList(LotRecordResponseEntity lotRecordResponseEntity,
			ListView lv) {
		try {
			// The count comes from getRecordCount, not the list size. A zero, negative or
			// non-numeric count leaves the list without an adapter; a non-numeric one does so
			// through the catch at the end.
			int size = Integer.parseInt(lotRecordResponseEntity
					.getRecordCount());
			if (size <= 0) {
				return;
			}
			List<String> _list1 = new ArrayList<String>();

			final List<LotRecordResponseEntity.LotRecordEntity> lotRecordEntityList = lotRecordResponseEntity
					.getLotRecordEntityList();

			for (int i = 0; i < lotRecordEntityList.size(); i++) {
				StringBuffer sb = new StringBuffer();
				LotRecordResponseEntity.LotRecordEntity lotRecordEntity = lotRecordEntityList.get(i);

				// For the first record the row reads "1." plus the lottery name, a space, the
				// buy-date label, the date and a trailing space.
				sb.append(i + 1).append(".").append(
						UtilsLottery
								.getNameFromLotCode(lotRecordEntity
										.getLotType()));
				sb.append(" ").append(
						getString(R.string.account_lotrecord_recentrecord_buydate));
				sb.append(lotRecordEntity.getLotDate()).append(" ");
				_list1.add(sb.toString());
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < _list1.size(); i++) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put(
						getString(R.string.account_lotrecord_recentrecord),
						_list1.get(i));
				list.add(item);
			}

			SimpleAdapter adapter = new SimpleAdapter(this, list,
					R.layout.account_lotrecord_detail_listitem,
					new String[] { ""
							+ getString(R.string.account_lotrecord_recentrecord) },
					new int[] { R.id.mview1 });
			lv.setAdapter(adapter);
			// Position arg2 indexes the same list the rows were built from in order, so row i
			// opens record i. The "type" extra from this page's bundle is passed on so the detail
			// screen can decide whether to show plan fields.
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Intent in = new Intent(getContext(),
							ActivityRecordLotRecordTransaction.class);
					in.putExtra("detail",
							(Serializable) lotRecordEntityList.get(arg2));
					in.putExtra("type", bundle.getString("type"));
					startActivity(in);
				}
			});

		} catch (Exception e) {

		}

	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	/**
	 * An isEndPage of 0 means more pages follow, so next is enabled, and a page id of 0 or 1
	 * disables previous. For isEndPage "1" and pageId "2", previous is enabled and next disabled.
	 * If either value is null, both arrows are disabled.
	 */
	public void refreshButtons() {

		String isEndPage = lotRecordResponseEntity.getIsEndPage();
		String pageId = lotRecordResponseEntity.getPageId();
		Utils.println("isEndPage=", isEndPage);
		Utils.println("pageId:", pageId);
		if (isEndPage != null && pageId != null) {
			if (Integer.parseInt(isEndPage) == 0) {
				if (Integer.parseInt(pageId) == 0
						|| Integer.parseInt(pageId) == 1) {
					prevpage.setImageResource(R.drawable.prevpage_disable);
					prevpage.setClickable(false);

					nextpage.setImageResource(R.drawable.nextpage);
					nextpage.setClickable(true);
				} else {
					prevpage.setImageResource(R.drawable.prevpage);
					prevpage.setClickable(true);
					nextpage.setImageResource(R.drawable.nextpage);
					nextpage.setClickable(true);
				}
			} else {
				if (Integer.parseInt(pageId) == 0
						|| Integer.parseInt(pageId) == 1) {
					prevpage.setImageResource(R.drawable.prevpage_disable);
					prevpage.setClickable(false);
					nextpage.setImageResource(R.drawable.nextpage_disable);
					nextpage.setClickable(false);
				} else {
					prevpage.setImageResource(R.drawable.prevpage);
					prevpage.setClickable(true);
					nextpage.setImageResource(R.drawable.nextpage_disable);
					nextpage.setClickable(false);
				}
			}
		} else {
			prevpage.setImageResource(R.drawable.prevpage_disable);
			prevpage.setClickable(false);
			nextpage.setImageResource(R.drawable.nextpage_disable);
			nextpage.setClickable(false);
		}
	}
	/**
	 * Shows a progress dialog, then queries the page held in the bundle's "page" entry on a new
	 * thread and stores the reply in responseTmp.
	 */
	public void doSomething(Context context, final Intent in) {

		final Dialog progressDialog2 = ProgressDialog
				.show(context,
						getString(R.string.progress_view_title),
						getString(R.string.progress_view_search_message));
		// The Handler binds to the calling thread's looper. Since doSomething is called from a
		// click listener, run executes on the UI thread, where dismissing the dialog and starting
		// activities is allowed.
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			public void run() {
				progressDialog2.dismiss();
				// The null check must come first, because the prefix tests below would throw on a
				// null reply. The prefixes "00", "01" and "20" each pick their own branch, and
				// anything else gets the generic error tip.
				if (responseTmp == null) {
					Utils.showTipDialog(getContext(), getString(R.string.errtips),
							getString(R.string.connfailed));
				} else if (responseTmp.startsWith("00")) {
					final LotRecordResponseEntity lotRecordResponseEntity = LotRecordResponseDao
							.parseResponse(responseTmp);

					if (lotRecordResponseEntity != null) {
						// The entity goes into the same bundle that already holds the requested
						// page, so the new instance reads both page and entity in initContent.
						bundle.putSerializable("lotRecordResponseEntity",
								lotRecordResponseEntity);
						in.putExtras(bundle);
						startActivity(in);
					} else {
						Utils.showTipDialog(getContext(), "错误", "信息获取错误");
					}
				} else if (responseTmp.startsWith("01")) {
					Utils.showTipDialog(getContext(), getString(R.string.tipstitle),
							"查询失败...");
				}
				else if (responseTmp.startsWith("20")) {
					doSessionTimeout();
				}
				else {
					Utils.showTipDialog(getContext(), getString(R.string.errtips),
							"接口返回结果不正确...");

				}
			}
		};

		new Thread() {
			public void run() {
				INetLottery i = (INetLottery) NetFactory
						.create("INetLottery");

				responseTmp = i.reqVQueryTrans(bundle.getString("page"));

				Utils.println("responseTmp=", responseTmp == null ? "null"
						: responseTmp);
				// run is posted only after responseTmp is assigned, which is what lets run read
				// the reply.
				handler.post(run);
			}
		}.start();
	}
}
