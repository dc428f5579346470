/*
 * Lists the trains for a station and, when a row is tapped, fetches that train's stops over the
 * network and opens ActivityResultTrainNumber. initContent reads a serialized TrainLineByStation
 * and the "Station", "Search" and "Date" extras. getData builds one row per TrainLine. The click
 * listener maps the row position back into the same getTrainLinesList to get the train code, and
 * sends it with the stored date. getTrainLineByTrain shows a progress dialog and runs the request
 * on a worker thread that stores the text in the inherited response field. It then posts a
 * Runnable to a Handler, which parses the reply and either navigates or shows an error dialog.
 */
package com.zenrodor.app.train;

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
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.TrainLineByStation;
import com.zenrodor.model.xmlparse.TrainLineByTrain;
import com.zenrodor.model.xmlparse.itom.TrainLine;
import com.zenrodor.model.xmlparse.itom.TrainStation;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车票管理-火车查询-火车查询车站页面
 */
public class ActivityResultTrainStation extends BasicActivity {

	/**
	 * Filled in initContent and read later by the click listener when it queries a train.
	 */
	String date;
	
	TrainLineByStation trainLineByStation;

	/**根据车站查询返回的信息*/
	TextView trainStation;
	ListView trainStationListView;
	TextView searchNum;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracert.append(",").append("BU07P03");
		
		this.setContentView(R.layout.zenrodor_v3_train_station);
		this.init();
	}
	
	@Override
	protected void initVariable() {
		homeMenu = (ImageButton)findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton)findViewById(R.id.menu_service);
		accountMenu = (ImageButton)findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton)findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton)findViewById(R.id.menu_more);
		
		trainStation = (TextView)findViewById(R.id.trainStation);
		trainStationListView = (ListView)findViewById(R.id.trainStationListView);		
		searchNum = (TextView)findViewById(R.id.searchNum);
	}

	@Override
	protected void initContent() {
		this.trainLineByStation = (TrainLineByStation)bundle.getSerializable("trainLineByStation");
		String StationStr = bundle.getString("Station");
		String SearchStr = bundle.getString("Search");
		String DateStr = bundle.getString("Date");
		try {
			// Stored before the listener is attached, so every tap sees the date passed in with
			// the "Date" extra.
			this.date = DateStr;
			trainStationListView.setAdapter(new SimpleAdapter(
					this.getContext(),
					this.getData(),
					R.xml.zenrodor_v3_train_station_listview,
					new String[] {"Number","TrainNum","StartTime","EndTime","Times"},//key
					new int[] {R.id.TextView01,R.id.TextView02,R.id.TextView03,R.id.TextView04,R.id.TextView05}//xml
			));
			trainStationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(
						AdapterView<?> arg0,	View arg1, 
						int arg2, long arg3) {
					tracert.append(",").append("BU07P03-01");
					
					if (trainLineByStation != null) {
						List<TrainLine> trainLinesList = trainLineByStation.getTrainLinesList();
						// arg2 is the tapped row's position. getData builds the rows in list
						// order, so the same index gives the matching TrainLine.
						getTrainLineByTrain(trainLinesList.get(arg2).getTrainCode(), date);
					}					
				}
			});
			this.trainStation.setText(StationStr);
			this.searchNum.setText(SearchStr);
		} catch (Exception e) {
			e.printStackTrace();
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
	
	
	public List<Map<String, Object>> getData(){
		// Always returns a list, possibly empty, so the adapter never gets null.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if(this.trainLineByStation != null){
			List<TrainLine> trainLinesList = this.trainLineByStation.getTrainLinesList();
			if(trainLinesList != null && trainLinesList.size()>0){
				list = new ArrayList<Map<String, Object>>();
				for (int i = 0;i < trainLinesList.size();i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("Number", i + 1);
					// The label is the train code followed by its begin and end stations in
					// brackets. For example, code "T1" with stations "X" and "Y" gives "T1(X-Y)".
					map.put("TrainNum",
							new StringBuffer()
							.append(trainLinesList.get(i).getTrainCode())
							.append("(")
							.append(trainLinesList.get(i).getbStation())
							.append("-")
							.append(trainLinesList.get(i).geteStation())
							.append(")")
							.toString());
					map.put("StartTime", trainLinesList.get(i).getStartTime());
					map.put("EndTime", trainLinesList.get(i).getEndTime());
					map.put("Times", trainLinesList.get(i).getTimes());
					list.add(map);
				}
			}
		}
		return list;
	}
	
	/**
	 * 根据trainNum、date，根据车次进行查询
	 * @param trainNum
	 * @param date
	 */
	public void getTrainLineByTrain(final String trainNum,final String date){
		// Shown before the worker starts. The runnable dismisses it first, on every path.
		final Dialog progressDialog = ProgressDialog.show(
				this.getContext(),
				this.getString(R.string.progress_view_title),
				"数据加载中...");
		// The Handler is bound to the looper of the calling thread, the UI thread when called from
		// the click listener. The runnable therefore runs there and can show dialogs and start
		// activities.
		final Handler handler = new Handler();
		final Runnable runnable  = new  Runnable(){
			public void run(){
				
				progressDialog.dismiss();
				
				// A null or empty reply is treated as a connection failure.
				if(response==null || response.equals("")){
					Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed));
					return;
				}
				
				TrainLineByTrain trainLineByTrain = AndroidXmlParser.parseTrainLineByTrainResponse(response);
				if(trainLineByTrain != null){
					// A return code of 0 means success. Any other code shows the generic "查询失败"
					// error, and a null parse result shows the timeout message.
					if (trainLineByTrain.getRtnCode()==0) {
						in = new Intent(getContext(),ActivityResultTrainNumber.class);
						// At least one stop is needed because the header below reads the first and
						// last entries.
						if(trainLineByTrain.getTrainStationList() != null && trainLineByTrain.getTrainStationList().size()>0){
							Bundle b = new Bundle();
							b.putSerializable("trainLineByTrain", trainLineByTrain);
							// The header reads: the first stop's train code, a space, the first
							// station, a dash, then the last station. With a single stop, the
							// first and last station are the same.
							b.putString("TrainNum",
								new StringBuilder()
								.append(trainLineByTrain.getTrainStationList().get(0).getTrainCode())
								.append(" ")
								.append(trainLineByTrain.getTrainStationList().get(0).getStation())
								.append("—")
								.append(trainLineByTrain.getTrainStationList().get(trainLineByTrain.getTrainStationList().size()-1).getStation())
								.toString());
							// The count in this text is the number of stops returned, not the
							// number of trains.
							b.putString("Search","(共搜索到"+trainLineByTrain.getTrainStationList().size()+"个结果)");
							in.putExtras(b);
							startActivity(in);
						}else{
							Utils.showTipDialog(getContext(), getString(R.string.TIP), "该车次查询失败");
						}
					}else {
						Utils.showTipDialog(getContext(), getString(R.string.errtips),"查询失败");
					}
				}else{
					Utils.showTipDialog(getContext(), getString(R.string.errtips),"网络超时，查询失败");
				}
			} 
		};
		new Thread(){ 
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");				
				// response is written on this worker thread and read only in the runnable, after
				// handler.post has queued it.
				response = i.reqTrainLineByTrain(getContext(),trainNum, date);
				Utils.println("response="+ (response==null?"null":response));
				// Posted even when response is null, so the progress dialog is always dismissed
				// and the failure tip is shown.
				handler.post(runnable);
			};
		}.start();
	}
}
