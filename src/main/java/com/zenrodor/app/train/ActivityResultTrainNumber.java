/*
 * Shows the stops of one train. initContent reads a serialized TrainLineByTrain and two header
 * strings, "TrainNum" and "Search", from the bundle. getData turns each stop into a row map, and a
 * SimpleAdapter binds the maps to five text columns. getData returns null when there is no train
 * or no stops, so initContent passes an empty list to the adapter instead. Any exception during
 * binding is printed and swallowed, and the header text may then stay unset.
 */
package com.zenrodor.app.train;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.TrainLineByTrain;
import com.zenrodor.model.xmlparse.itom.TrainStation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车票管理-火车查询-火车查询车次页面
 */
public class ActivityResultTrainNumber extends BasicActivity {

	TrainLineByTrain trainLineByTrain;

	ListView trainNumLv;
	TextView trainNum;
	TextView searchNum;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracert.append(",").append("BU07P04");
		
		this.setContentView(R.layout.zenrodor_v3_train_number);
		this.init();
	}
	
	@Override
	protected void initVariable() {
		// Binds the bottom menu buttons to the inherited menu fields.
		homeMenu = (ImageButton)findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton)findViewById(R.id.menu_service);
		accountMenu = (ImageButton)findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton)findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton)findViewById(R.id.menu_more);
		
		this.trainNum = (TextView)findViewById(R.id.trainNum);
		this.searchNum = (TextView)findViewById(R.id.searchNum);
	}

	@Override
	protected void initContent() {	
		// Null if the extra is absent. getData checks for null before reading the stops.
		this.trainLineByTrain = (TrainLineByTrain)bundle.getSerializable("trainLineByTrain");
		String TrainNumStr = bundle.getString("TrainNum");
		String SearchStr = bundle.getString("Search");
		try {
			/**根据列车查询*/
			trainNumLv = (ListView)findViewById(R.id.trainNumListView);
			// getData may return null, which the conditional below replaces with an empty list so
			// the adapter always gets a list.
			List<Map<String, Object>> data = this.getData();
			trainNumLv.setAdapter(new SimpleAdapter(
					this.getContext(),
					data != null ? data : new ArrayList<Map<String, Object>>(),
					R.xml.zenrodor_v3_train_number_listview,
					new String[] {"Number","Station","EndTime","StartTime","Times"},//key
					new int[] {R.id.TextView01,R.id.TextView02,R.id.TextView03,R.id.TextView04,R.id.TextView05}//xml
							));
			// The headers are set only after the adapter succeeds. If adapter setup throws, these
			// lines are skipped.
			this.trainNum.setText(TrainNumStr);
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
	
	/**
	 * 获取火车票查询结果(车次查询结果)
	 */
	public List<Map<String, Object>> getData(){
		// Stays null, rather than an empty list, when there is no train or it has no stops.
		// Callers must handle that.
		List<Map<String, Object>> list = null;
		if(this.trainLineByTrain != null){
			List<TrainStation> trainStationList = this.trainLineByTrain.getTrainStationList();
			if(trainStationList != null && trainStationList.size()>0){
				list = new ArrayList<Map<String, Object>>();
				for (int i = 0;i < trainStationList.size();i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					// The keys line up with the adapter's "from" array: Number to TextView01,
					// Station to TextView02, EndTime to TextView03, StartTime to TextView04, Times
					// to TextView05. Number is 1-based, so the first stop shows 1.
					map.put("Number", i + 1);
					map.put("Station", trainStationList.get(i).getStation());
					map.put("EndTime", trainStationList.get(i).getEndTime());
					map.put("StartTime", trainStationList.get(i).getStartTime());
					map.put("Times", trainStationList.get(i).getTimes());
					list.add(map);
				}
			}
		}
		return list;
	}
}
