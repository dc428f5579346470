/*
 * Shows announcement lines in a list. The launching intent's "initInfo" extra supplies an
 * InitInfoEntity, and each string from its getPublicInfo() becomes one row through a
 * SimpleAdapter; a back button closes the screen.
 */
package com.zenrodor.app.lottery.service;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenrodor.R;
import com.zenrodor.app.lottery.common.UIStyle;
import com.zenrodor.app.lottery.common.model.InitInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *客服公告Activity
 */
public class ActivityServicePublicInfo extends Activity {
	ListView lv=null;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIStyle.setFullWindowStyle(this);
		setContentView(R.layout.service_publicinfo);
		
		init();
	}
	
	private void init(){
		initContent();
		initMenu();
	}
	
	private void initContent(){
		Bundle bundle = getIntent().getExtras();
		lv=(ListView)findViewById(R.id.publicinfo_list);
		// If the extras, the entity or the string array is missing or empty, no adapter is set and
		// the list stays empty.
		if(bundle!=null){
			InitInfoEntity initInfoEntity = (InitInfoEntity)bundle.get("initInfo");
			if(initInfoEntity!=null){
				String[] public_info = initInfoEntity.getPublicInfo();
				if(public_info!=null && public_info.length>0){
					List<Map<String, Object>> items = new ArrayList<Map<String,Object>>();
					for(int i=0;i<public_info.length;i++){
						Map<String, Object> item = new HashMap<String, Object>();
						// The key must match the from-array given to the adapter below, which
						// binds the string to R.id.mview1 in each row layout.
						item.put("内容", public_info[i]);
						items.add(item);
					}
					final SimpleAdapter adapter = new SimpleAdapter(
							this,
							items,
							R.layout.service_publicinfo_listitem,
							new String[] { "内容"},
		 					new int[] { R.id.mview1});
					lv.setAdapter(adapter);
				}
			}
		}
	}
	
	public void initMenu(){
		ImageButton btn_rtn = (ImageButton)findViewById(R.id.service_publicinfo_rtn_btn);
		btn_rtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing returns to the screen that started this one.
				finish();
			}
		});
	}
}
