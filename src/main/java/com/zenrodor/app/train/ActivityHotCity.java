/*
 * Shows a list of hot city names passed in under the "hotcity" extra and returns the tapped name
 * to the caller as "cityname" with RESULT_OK, then finishes. onCreate sets the layout and calls
 * init. initVariable binds the list view. initContent reads the list and either shows an error
 * dialog or builds the adapter through refreshAdapterEx. The click listener looks up cityList by
 * row position, so the adapter rows must stay in the same order as cityList.
 */
package com.zenrodor.app.train;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车票管理-火车查询-热点城市页面
 */
public class ActivityHotCity extends BasicActivity {

	ListView lv = null;
	/**
	 * Kept as a field because the click listener reads it by row position after initContent has
	 * filled it.
	 */
	List<String> cityList = null;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds this page's code to the inherited tracert trail.
		tracert.append(",").append("BU07P02");
		
		this.setContentView(R.layout.zenrodor_v3_train_hotcity);
		this.init();
	}
	
	@Override
	protected void initVariable() {
		lv = (ListView)findViewById(R.id.lv);

	}

	@Override
	protected void initContent() {		
		cityList = bundle.getStringArrayList("hotcity");
		// Null means the extra was absent. An empty list passes this check, but refreshAdapterEx
		// then returns early and the list stays blank.
		if (cityList==null) {
			Utils.showTipDialogRtn(this.getActivity(), this.getString(R.string.errtips), "不存在热点城市");
		}else {
			Utils.println("cityList="+cityList);
			this.refreshAdapterEx(cityList);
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

	/**=============================内部方法===================================*/

	private void refreshAdapterEx(List<String> hotcityList){		
		if (hotcityList==null || hotcityList.size()<=0) {
			return;
		}
		
	    // 生成动态数组，加入数据 
	    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	    for (int i = 0; i < hotcityList.size(); i++) {
	        Map<String, Object> map = new HashMap<String, Object>();
	        // Each row map has the single key "title", which the adapter binds to ItemTitle. Rows
	        // are added in list order, so row i shows hotcityList.get(i).
	        map.put("title", hotcityList.get(i));
	        list.add(map);
	    }
	    //生成适配器的Item和动态数组对应的元素
	    SimpleAdapter adapter = new SimpleAdapter(
	    		this, list, R.xml.zenrodor_v3_listview_item_train_hotcity,
	        new String[] {"title"},
	        new int[] {R.id.ItemTitle});
	    
	     lv.setAdapter(adapter);
	     lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(
					AdapterView<?> arg0,	View arg1, 
					int arg2, long arg3) {
				tracert.append(",").append("BU07P02-01");
				
				in = getIntent();
				// The result reuses the Intent that started this page, so its original extras go
				// back with "cityname" added. For example, tapping the third row (arg2 = 2)
				// returns cityList.get(2).
				Bundle b = new Bundle();
				b.putString("cityname", cityList.get(arg2));
				in.putExtras(b);
				ActivityHotCity.this.setResult(Activity.RESULT_OK, in);
				ActivityHotCity.this.finish();
			}
           });
			
	}
	

}
