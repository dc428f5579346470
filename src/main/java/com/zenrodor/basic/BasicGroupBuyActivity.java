/*
 * Base for group-buy screens that fetches the full city list in the background and opens the city
 * picker with it. getCityList shows a progress dialog and starts a worker thread. That thread
 * stores the raw reply in the inherited response field, then posts a runnable through a Handler.
 * The runnable parses the reply into cityListEntity and either starts ActivityGroupbuyCitylist for
 * a result or shows a failure tip.
 */
package com.zenrodor.basic;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zenrodor.R;
import com.zenrodor.app.groupbuy.ActivityGroupbuyCitylist;
import com.zenrodor.model.xmlparse.GroupbuyCityListEntity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

/**
 * 团购类的公用基类
 */
public abstract class BasicGroupBuyActivity extends BasicActivity {
	
	/**
	 * Holds the most recently parsed city list and is passed to the picker; it stays null until a
	 * reply has been parsed.
	 */
	protected GroupbuyCityListEntity cityListEntity = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		super.init();
	}
	
	/**
	 * 获取团购全部城市列表
	 */
	protected void getCityList(final String cityId){
		final Dialog progressDialog = ProgressDialog.show(getContext(), null,"请稍候...");
		// Created with no looper argument, so it binds to the calling thread's looper; getCityList
		// must therefore be called from the UI thread.
		final Handler handler = new Handler();
		final Runnable run = new Runnable()
        {
            public void run()
            {
            	progressDialog.dismiss();
            	try {
            		BasicGroupBuyActivity.this.cityListEntity = AndroidXmlParser.parseGetGroupbuyCityList(response);
            		if (cityListEntity != null) {
            			Utils.println("returnedCode--->>>"+cityListEntity.getRtnCode());
            		}
            		Utils.println("cityListEntity--->>>"+cityListEntity);
            		// Only a return code of 0 counts as success; a null parse or any other code
            		// shows the failure tip.
            		if(BasicGroupBuyActivity.this.cityListEntity != null && BasicGroupBuyActivity.this.cityListEntity.getRtnCode() == 0){
            			in = new Intent(getContext(), ActivityGroupbuyCitylist.class);
            			bundle = new Bundle();
            			bundle.putSerializable("cityList", BasicGroupBuyActivity.this.cityListEntity);
						bundle.putString("CityId", cityId);
            			in.putExtras(bundle);
            			// The picker's answer comes back to onActivityResult with request code 1.
            			startActivityForResult(in, 1);
            		}else{
            			UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "获取城市列表失败！请稍后重试！");
            		}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception from parsing or starting the picker shows a network-failure
					// tip.
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "网络连接失败！");
				}
            }
        };
        Thread t = new Thread() {public void run() {
        	INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
        	response = i.reqGetCityList(getContext());
        	handler.post(run);
        }};
        t.start();
	}


}
