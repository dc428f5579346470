/*
 * Shows the user's site letters in a list, colors each row by read status, and opens either a
 * letter's detail screen or a delete screen. initContent takes the StationLetter from the
 * inherited bundle under "letter". adapter() then flattens its letters into parallel title, time
 * and status lists, which myAdapter and getData read by row position. A row tap fetches that
 * letter's detail on a background thread and hands the parsed result back to the UI thread through
 * a Handler. Returning from the delete screen with RESULT_OK swaps in the returned bundle and runs
 * initContent again to rebuild the list.
 */
package com.zenrodor.app.usercenter.letterinsite;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicUserCenterActivity;
import com.zenrodor.model.xmlparse.StationLetter;
import com.zenrodor.model.xmlparse.StationLetterDetail;
import com.zenrodor.model.xmlparse.itom.Letter;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Index extends BasicUserCenterActivity{
	/**
	 * Parallel lists filled by adapter(): entry i of each describes letter i of stationLetter, so
	 * a list position doubles as a letter index.
	 */
	List<String>  title_list=null;
	List<String> time_list=null;
	List<Integer> statusList=null;
	/**
	 * Read by both click handlers as well as initContent, so after a delete round trip they act on
	 * the newly loaded letters.
	 */
	protected StationLetter stationLetter=null;
	TextView notice = null;
	ListView lv = null;
	TextView myTextView = null;
	TextView titleSize = null;
	ImageButton delBtn = null;
	myAdapter adapter = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_usercenter_letterinsite_index);
		init();
	}
	@Override
	protected void initVariable() {
		homeMenu=(ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu=(ImageButton) findViewById(R.id.menu_service);
		accountMenu=(ImageButton) findViewById(R.id.menu_account);
		rechargeMenu=(ImageButton) findViewById(R.id.menu_recharge);
		moreMenu=(ImageButton) findViewById(R.id.menu_more);
		lv =(ListView) findViewById(R.id.listview);
		notice = (TextView) findViewById(R.id.notice);
		myTextView = (TextView) findViewById(R.id.title);
		delBtn = (ImageButton) findViewById(R.id.delete);
	}
	@Override
	protected void initContent() {
		// bundle is an inherited field that onActivityResult replaces with the delete screen's
		// extras, so both sources must carry the StationLetter under the same "letter" key.
		stationLetter = (StationLetter) bundle.getSerializable("letter");
		if(stationLetter != null){
			try{
					// With no letters, the notice is shown, delete is disabled and the rows of an
					// earlier list are cleared.
					if (stationLetter.getLetter() == null || stationLetter.getLetter().size() == 0) {
						notice.setVisibility(View.VISIBLE);
						delBtn.setEnabled(false);
						lv.setAdapter(null);
					}else{
						// adapter() also attaches the row and delete listeners, so they are set
						// only when there is at least one letter.
						adapter();
						notice.setVisibility(View.GONE);
					}
			}catch(Exception ee){}
		}else {
			Utils.showTipDialogRtn(getActivity(), getString(R.string.errtips),
					"站内信获取异常。");
		}
	}
	
	protected void adapter(){
		title_list = new ArrayList<String>();
		time_list = new ArrayList<String>();
		statusList = new ArrayList<Integer>();
		for(int i=0; i< stationLetter.getLetter().size();i++){
			// A status that does not parse as an integer is stored as -1, which getView then
			// colors like a read letter, because only 0 counts as unread.
			try{int ii = Integer.parseInt(stationLetter.getLetter().get(i).getStatus());
			statusList.add(ii);
			}catch(Exception e){statusList.add(-1);}
			title_list.add(stationLetter.getLetter().get(i).getTitle());
			// Time arrives as seconds in a string and is scaled to milliseconds before formatting,
			// e.g. "1500" becomes 1500000; a non-numeric value throws NumberFormatException, which
			// initContent's catch absorbs.
			time_list.add(Utils.getFormatDate(Long.parseLong(stationLetter.getLetter().get(i).getTime())*1000));	
		}
		// getData reads title_list and time_list, so it must run after the loop; getView inflates
		// this same resource itself for each row.
		adapter = new myAdapter(this,getData(title_list),R.xml.zenrodor_v3_usercenter_letterinsite_listitem,
				new String[]{"title","time"},
				new int[]{R.id.title,R.id.time}
				,statusList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,final int position, long id) {
				tracert.append(",").append("ST01");
				// The row position indexes straight into the letter list because the adapter rows
				// were built in the same order; msg_id is appended to "" to pass it as a String.
				getStationLetter(stationLetter.getLetter().get(position).getMsg_id()+"");
			}
		});
		
		delBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("ST02");
				in = new Intent(getContext(), ActivityDeleteList.class);
				Bundle b = new Bundle();
				b.putSerializable("letter", stationLetter);
				in.putExtras(b);
				startActivityForResult(in, 0xf003);
			}
		});
	}

	/**
	 * A SimpleAdapter that keeps its own references to the data list and the from keys, so getView
	 * can build each row itself and tint it by status.
	 */
	class myAdapter extends SimpleAdapter{
		Context context=null;
		List<? extends Map<String, ?>> _list=null;
		String [] from=null;
		int[] to=null;
		List<Integer> statusList = null;
		public myAdapter(Context context, List<? extends Map<String, ?>> data,
				int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
			this.from=from;
			this.to=to;
			this._list=data;
			this.context=context;
		}
		public myAdapter(Context context, List<? extends Map<String, ?>> data,
				int resource, String[] from, int[] to,List<Integer> statusList) {
			this(context, data, resource, from, to);
			// statusList must have one entry per row in data, matched by position, because getView
			// indexes it with the row position.
			this.statusList = statusList;
		}
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row view is inflated on every call rather than reusing convertView.
			View v=View.inflate(context, R.xml.zenrodor_v3_usercenter_letterinsite_listitem, null);
			TextView title = (TextView) v.findViewById(R.id.title);
			TextView time = (TextView) v.findViewById(R.id.time);
			// from[0] and from[1] are the "title" and "time" keys passed in by adapter().
			title.setText(_list.get(position).get(from[0]).toString());
			time.setText(_list.get(position).get(from[1]).toString());
			// Status 0 gets the noread color; every other value, including the -1 parse fallback,
			// gets readed.
			if(statusList.get(position) == 0){
				title.setTextColor(getResources().getColor(R.color.noread));
				time.setTextColor(getResources().getColor(R.color.noread));
			}else{
				title.setTextColor(getResources().getColor(R.color.readed));
				time.setTextColor(getResources().getColor(R.color.readed));
			}
			return v;
		}
		
	}
	
    /**
     * The row count comes from the list passed in, but the values are read from the title_list and
     * time_list fields at the same index, so all three must be equally long.
     */
    private List<Map<String,String>> getData(List<String> letterlist) {
	    List<Map<String,String>> listletter = new ArrayList<Map<String,String>>();
		for (int i=0;i<letterlist.size();i++){
			Map<String,String> map=new HashMap<String, String>();
			map.put("title", title_list.get(i));
			map.put("time", time_list.get(i));
		    listletter.add(map);
		}
		return listletter;
	}
	protected void getStationLetter(String id){
		// Copied into a final local so the worker thread's inner class can read it.
		final String msgId = id;
		final Dialog progressDialog=ProgressDialog.show(getContext(), null,"请稍候...");
		// Created on the calling UI thread, so posting run to it brings the result back to that
		// thread for dialog and activity work.
		final Handler handler=new Handler();
		final Runnable run=new Runnable() {
			public void run() {
				progressDialog.dismiss();
				try {
					// response is an inherited field that the worker thread writes before it posts
					// this Runnable, so the value read here is that request's reply.
					StationLetterDetail stationLetterDetail = AndroidXmlParser.parseGetStationLetterDetails(response);
					if(stationLetterDetail!=null){
						in = new Intent(getContext(), ActivityDetail.class);
						Bundle b = new Bundle();
						b.putSerializable("letter_details", stationLetterDetail);
						in.putExtras(b);
						startActivity(in);
					}else
						Utils.showTipDialog(getContext(), getString(R.string.tip), "获取详情失败！请稍后重试！");
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showTipDialog(getContext(), getString(R.string.tip), "网络连接失败！");
				}
			}
		};
		Thread t=new Thread(){
			public void run() {
				INetEdsh i=(INetEdsh) NetFactory.create("INetEdsh");
				// The network request runs off the UI thread; its reply goes into the shared
				// response field rather than being passed to run.
				response =i.reqGetStationLetterDetails(getContext(),msgId);
				handler.post(run);
			}
		};
		t.start();
	}

	@Override
	protected Activity getActivity() {
		return Index.this;
	}
	@Override
	protected Context getContext() {
		return this;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the delete screen reloads the list; the returned extras
		// replace bundle so that initContent reads the updated "letter".
		if(requestCode==0xf003&&resultCode==Activity.RESULT_OK){
			bundle=data.getExtras();
			initContent();
		}
	}
}
