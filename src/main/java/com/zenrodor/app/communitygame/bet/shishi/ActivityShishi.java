/*
 * Shows a two-entry menu of bet types, under a scrolling header built from the first real-time
 * entry passed in the launching intent's extras. onCreate runs init, which reads the extras before
 * the views are looked up and then fills the header, the list and the back button. Tapping an
 * entry picks the target screen and calls doRealTime. doRealTime fetches fresh real-time info on a
 * background thread and posts the result back through a Handler to the UI thread. On a response
 * starting with "00", the parsed entity is put into the shared bundle and the chosen screen is
 * started with it.
 */
package com.zenrodor.app.communitygame.bet.shishi;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenrodor.R;
import com.zenrodor.app.communitygame.common.UIStyle;
import com.zenrodor.app.lottery.bet.shishi.DAO.RealTimeResponseDAO;
import com.zenrodor.app.lottery.bet.shishi.ShishiUtils;
import com.zenrodor.app.lottery.bet.shishi.model.RealTimeResponseEntity;
import com.zenrodor.app.lottery.common.MarqueeTextView;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class ActivityShishi extends Activity implements
		AdapterView.OnItemClickListener {

	private ListView shishihomepage = null;
	private MarqueeTextView shishi_title = null;
	/**
	 * Holds the launching intent's extras; doRealTime later adds the refreshed entity to this same
	 * bundle and forwards it, so the next screen also gets the original extras.
	 */
	protected Bundle bundle = null;
	RealTimeResponseEntity realTimeResponseEntity = null;
	List<RealTimeResponseEntity.RealTimeEntity> realTimeEntityList = null;
	Properties prop = UtilsLottery.getConfigProperties();
	/**
	 * Written by the worker thread in doRealTime just before the request is sent.
	 */
	long clientDateStamp = -1;
	/**
	 * Shared between the worker thread, which stores the raw response, and the posted Runnable,
	 * which reads it on the UI thread.
	 */
	String responseTmp = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIStyle.setFullWindowStyle(this);
		setContentView(R.layout.bet_shishi_layout);
		init();
	}

	protected void init() {
		initPost();
		initVariable();
		initHeader();
		initContent();
		initMenu();
	}

	protected void initPost() {
		// The launching intent must carry extras; getExtras returns null when there are none, and
		// the next line would then throw.
		bundle = this.getIntent().getExtras();
		realTimeResponseEntity = (RealTimeResponseEntity) bundle
				.get("realTimeResponseEntity");
		// realTimeEntityList stays null when no entity was passed or its term count is zero.
		if (realTimeResponseEntity != null
				&& realTimeResponseEntity.getTermCount() > 0) {
			realTimeEntityList = realTimeResponseEntity.getRealTimeEntityList();
		}
	}

	protected void initVariable() {
		shishi_title = (MarqueeTextView) findViewById(R.id.shishi_title);
		shishihomepage = (ListView) findViewById(R.id.shishihomepage);
	}

	protected void initHeader() {
		// The header text is set only when at least one entry exists, and it uses only the first
		// entry's term number and end time.
		if (realTimeResponseEntity != null
				&& realTimeResponseEntity.getRealTimeEntityList() != null
				&& !realTimeResponseEntity.getRealTimeEntityList().isEmpty()) {
			RealTimeResponseEntity.RealTimeEntity realTimeEntity = realTimeResponseEntity
					.getRealTimeEntityList().get(0);
			StringBuffer sb = new StringBuffer();
			sb.append(getString(R.string.bet_title_str1))
					.append(realTimeEntity.getTermNumber()).append("  ");

			sb.append(getString(R.string.bet_title_str2)).append(
					ShishiUtils.getFormatDate(realTimeEntity.getEndTime()*1000L));
			shishi_title.setText(sb.toString());
		}
		// Marquee setup and scrolling run even when no header text was set.
		shishi_title.init(getWindowManager());
		shishi_title.startScroll();
	}

	protected void initContent() {
		ArrayList<HashMap<String, Object>> shishiList = new ArrayList<HashMap<String, Object>>();

		String[] titles = new String[] {
				getString(R.string.shishi_daxiaodanshuang_title),
				getString(R.string.shishi_xingjizhixuan_title) };
		String[] descs = new String[] {
				getString(R.string.shishi_daxiaodanshuang_desc),
				getString(R.string.shishi_xingjizhixuan_desc) };

		Object[] icons = { R.drawable.daxiaodanshuang, R.drawable.xingjizhixuan };

		// The loop length is bounded by titles and icons, so descs must be at least as long as
		// both.
		for (int i = 0; i < Math.min(titles.length, icons.length); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("icon", icons[i]);
			map.put("ItemTitle", titles[i]);
			map.put("ItemText", descs[i]);
			shishiList.add(map);
		}

		// The key array and the view-id array are matched by index: "icon" fills ItemImage,
		// "ItemTitle" fills ItemTitle and "ItemText" fills ItemText.
		SimpleAdapter mSchedule = new SimpleAdapter(this, shishiList,
				R.xml.layout_listimage, new String[] { "icon", "ItemTitle",
						"ItemText" }, new int[] { R.id.ItemImage,
						R.id.ItemTitle, R.id.ItemText });

		shishihomepage.setAdapter(mSchedule);
		shishihomepage.setOnItemClickListener(this);
	}

	protected void initMenu() {
		((ImageButton) findViewById(R.id.shishi_return_btn))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityShishi.this.finish();
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent in = null;
		// Positions follow the order of the titles array: 0 is the first bet type and 1 is the
		// second.
		switch (position) {
		case 0:
			in = new Intent(this, ActivityDaXiaoDanShuang.class);
			break;
		case 1:
			in = new Intent(this, ActivityXingJiZhiXuan.class);
			break;
		}
		doRealTime(in);
	}

	public void doRealTime(final Intent in) {
		// The dialog is shown before the worker thread starts and is dismissed only in the posted
		// Runnable.
		final Dialog progressDialog = ProgressDialog
				.show(this, getString(R.string.progress_view_title),
						getString(R.string.progress_initShishi_title));
		// Created on the UI thread, so the Runnable posted from the worker thread runs on the UI
		// thread, where dialogs and startActivity may be used.
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();

				// The first characters of the response select the outcome: null means no response,
				// "01" means the search failed, "00" means success, and any other prefix is shown
				// as a connection failure.
				if (responseTmp == null) {
					Utils.showTipDialog(ActivityShishi.this,
							getString(R.string.errtips),
							getString(R.string.connfailed));
				} else if (responseTmp.startsWith("01")) {
					Utils.showTipDialog(ActivityShishi.this,
							getString(R.string.tipstitle),
							getString(R.string.shishisearchfailed));
				} else if (responseTmp.startsWith("00")) {
					Utils.println("responseTmp=", responseTmp == null ? "null"
							: responseTmp);
					realTimeResponseEntity = RealTimeResponseDAO
							.parseResponse(responseTmp);
					// A "00" response that cannot be parsed is also reported as a connection
					// failure.
					if (realTimeResponseEntity == null) {
						Utils.showTipDialog(ActivityShishi.this,
								getString(R.string.errtips),
								getString(R.string.connfailed));
					} else {
						Utils.println("realTimeResponseEntity ===",
								realTimeResponseEntity.toString());
						bundle.putSerializable("realTimeResponseEntity",
								realTimeResponseEntity);
						in.putExtras(bundle);
						Utils.println("ActivityShishi bundle:", bundle.toString());
						startActivity(in);
					}
				} else {
					Utils.showTipDialog(ActivityShishi.this, getString(R.string.errtips), getString(R.string.connfailed));
				}
			}
		};
		// 开线程去加载数据
		new Thread() {
			public void run() {
				INetLottery i = (INetLottery) NetFactory
						.create("INetLottery");
				// The current time in milliseconds is sent as a decimal string with the real-time
				// request.
				clientDateStamp = System.currentTimeMillis();
				responseTmp = i.reqRealTimeInfo(String.valueOf(clientDateStamp));
				Utils.println("response=", responseTmp == null ? "null"
						: responseTmp);
				handler.post(run);
			}
		}.start();

	}

}
