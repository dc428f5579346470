/*
 * Lists station letters with checkboxes so that several can be deleted at once. The StationLetter
 * passed in the bundle is flattened into parallel time and title lists, which DeleAdapter shares
 * by reference, while the adapter's checkedStates array holds the selections. A delete joins the
 * checked message ids into one request sent on a worker thread. The reply, posted back through a
 * Handler, removes the same positions from the letter list and both display lists and then clears
 * the selection. Pressing back hands the possibly shortened StationLetter back to the caller as
 * the result.
 */
package com.zenrodor.app.usercenter.letterinsite;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicUserCenterActivity;
import com.zenrodor.model.xmlparse.HeadOnlyObject;
import com.zenrodor.model.xmlparse.StationLetter;
import com.zenrodor.model.xmlparse.itom.Letter;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 站内信删除
 */
public class ActivityDeleteList extends BasicUserCenterActivity {

	StationLetter stationLetter = null;
	DeleAdapter adapter = null;
	List<String> title_list = null;
	List<String> time_list = null;
	/**
	 * Positions, as strings in ascending order, of the letters in the pending delete request; they
	 * are read again when the reply arrives.
	 */
	List<String> index = null;
	ListView listView = null;
	TextView titleText = null;
	ImageButton select_all = null;
	ImageButton delete = null;
	CheckBox myCheckBox = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_usercenter_letterinsite_deletelist);
		init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		listView = (ListView) findViewById(R.id.listview);
		titleText = (TextView) findViewById(R.id.title);
		select_all = (ImageButton) findViewById(R.id.select_all);
		delete = (ImageButton) findViewById(R.id.delete);
		index = new ArrayList<String>();
	}

	@Override
	protected void initContent() {
		in = getIntent();
		stationLetter = (StationLetter) bundle.getSerializable("letter");
		// Without a letter list no buttons are wired up, and an error tip is shown instead.
		if (stationLetter != null){
			try {
				adapter();
				select_all.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						tracert.append(",").append("ST02-02");
						// Marks every row checked directly in the adapter's array, then redraws so
						// that the checkboxes reflect it.
						for (int i = 0; i < stationLetter.getLetter().size(); i++) {
							adapter.checkedStates[i] = true;
						}
						adapter.notifyDataSetChanged();
					}
				});
				delete.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						tracert.append(",").append("ST02-01");
						// Builds a comma-separated id list. For example, ids 7 and 9 at positions
						// 0 and 2 give "7,9,", which is trimmed to "7,9", and positions 0 and 2
						// are recorded.
						StringBuffer id = new StringBuffer();
						// only the positions selected for this request
						index.clear();
						for (int i = 0; i < stationLetter.getLetter().size(); i++) {
							if (adapter.checkedStates[i] == true) {
								id.append(stationLetter.getLetter().get(i).getMsg_id()+ ",");
								index.add(String.valueOf(i));
							}
						}
						// An empty buffer means nothing was checked, so no request is sent.
						if (id.length() != 0) {
							getStationLetterDelete(id.substring(0, id.length() - 1));
						} else {
							Utils.showTipDialog(getContext(),getString(R.string.tip),"请先选择您要删除的选项");
						}
					}
				});
			} catch (Exception e) {
			}
		} else {
			Utils.showTipDialogRtn(getActivity(), getString(R.string.errtips),"站内信获取异常。");
		}

	}
	
	/**
	 * Fills both display lists in letter order. Each time is a seconds string multiplied by 1000
	 * to give milliseconds; a non-numeric time throws, and initContent then skips wiring the
	 * buttons.
	 */
	protected void adapter() {
		title_list = new ArrayList<String>();
		time_list = new ArrayList<String>();
		for (int i = 0; i < stationLetter.getLetter().size(); i++) {
			time_list.add(Utils.getFormatDate(Long.parseLong(stationLetter
					.getLetter().get(i).getTime()) * 1000));
			title_list.add(stationLetter.getLetter().get(i).getTitle());
		}
		adapter = new DeleAdapter(this, time_list, title_list, stationLetter);
		listView.setAdapter(adapter);
	}

	protected void getStationLetterDelete(final String id) {
		final Dialog progressDialog = ProgressDialog.show(getContext(), null,"请稍候...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			public void run() {
				progressDialog.dismiss();
				try {
					// Any exception from parsing or from the removals below shows the
					// network-failure tip.
					HeadOnlyObject headOnly = AndroidXmlParser.parseHeadOnlyResponse(response);
					if (headOnly != null && headOnly.getRtnCode() == 0) {
						Utils.showTipDialog(getContext(), getString(R.string.tip), "删除成功");
						// Positions in index ascend, so each earlier removal shifts later items
						// left by one, and subtracting i corrects for this. For example, checked
						// positions 1 and 3 remove 1, then 3-1=2, which is the original item 3.
						// All three lists are trimmed the same way so they stay parallel.
						for (int i = 0; i < index.size(); i++) {
							stationLetter.getLetter().remove(Integer.parseInt(index.get(i)) - i);
							time_list.remove(Integer.parseInt(index.get(i)) - i);
							title_list.remove(Integer.parseInt(index.get(i)) - i);
						}
						// A fresh all-false array sized to the shortened list keeps the flags
						// aligned with the remaining rows.
						adapter.checkedStates = new boolean[time_list.size()];
						adapter.notifyDataSetChanged();
					}else{
						Utils.showTipDialog(getContext(), getString(R.string.tip), "获取删除失败！请稍后重试！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showTipDialog(getContext(), getString(R.string.tip), "网络连接失败！");
				}
			}
		};
		Thread t = new Thread() {
			public void run() {
				INetEdsh iNetEdsh = (INetEdsh) NetFactory.create("INetEdsh");
				response = iNetEdsh.reqGetStationLetterDelete(getContext(),id);
				handler.post(run);
			}
		};
		t.start();
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtn = true;
		// Back puts the current StationLetter into the original intent with result code -1
		// (RESULT_OK), so the caller sees the deletions; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			Bundle b = new Bundle();
			b.putSerializable("letter", stationLetter);
			in.putExtras(b);
			setResult(-1, in);
			rtn = false;
			finish();
		}else{
			rtn = super.onKeyDown(keyCode, event);
		}
		return rtn;
	}
}
