/*
 * Shows the game's winners history: it reads the entity put into the extras by the round screen,
 * turns each entry into a formatted text row under a header row, and binds the rows to a ListView
 * through a SimpleAdapter keyed by one string-resource key.
 */
package com.zenrodor.app.communitygame.bet.jishi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenrodor.R;
import com.zenrodor.app.communitygame.bet.jishi.model.LotteryResponseEntity;
import com.zenrodor.app.communitygame.common.BasicActivity;
import com.zenrodor.app.communitygame.common.UIStyle;
import com.zenrodor.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 中奖结果
 * 
 */
public class ActivityMenguoHistoryAward extends BasicActivity {
	
	LotteryResponseEntity lotteryResponseEntity = null;
	ListView award_list = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 全屏
		UIStyle.setFullWindowStyle(this);
		
		//设置页面布局
		setContentView(R.layout.bet_jikai_damenguo_historyaward_game);
		init();
	}
	
	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void initContent() {
		
	}

	@Override
	protected void initMenu() {
		ImageButton rtn = (ImageButton)findViewById(R.id.bet_jishi_menguo_award_rtn_btn);
		rtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initVariable() {
		// Null when the extras hold no such entry; the list then stays empty.
		lotteryResponseEntity = (LotteryResponseEntity)bundle.get("lotteryResponseEntity");
		Utils.println("lotteryResponseEntity:", lotteryResponseEntity == null ? "null" : lotteryResponseEntity.toString());
		award_list = (ListView)findViewById(R.id.menguo_history_award);
		
		if(lotteryResponseEntity !=null){
			initList(lotteryResponseEntity, award_list);
		}
		
	}
	
	public void initList(LotteryResponseEntity lotteryResponseEntity, ListView lv) {
    	
    	try {
    		// The loop below also stops at the array length, so a count of 12 with 10 entries
    		// gives 10 rows.
    		int size = lotteryResponseEntity.getCount();//获取total实际条数
    		// A count of zero or less leaves the list with no adapter, not even the header row.
    		if (size > 0) {
    			
    			List<String> itemList = new ArrayList<String>();
            	LotteryResponseEntity.LotteryEntity[] lotteryEntitys = lotteryResponseEntity.getLotteryEntityArray(); 
            	
            	//头行
            	StringBuffer sb=new StringBuffer();
            	sb.append("序号          ");
            	sb.append("彩期       ");
            	sb.append("中奖用户      ");
            	sb.append("中奖金额      ");
            	itemList.add(sb.toString());
            	
            	for (int i=0; i<Math.min(lotteryEntitys.length, size); i++){
            		sb=new StringBuffer();
            		// One-based index padded to two digits: entry 3 shows "03" and entry 12 shows
            		// "12".
            		sb.append("  ").append(((i+1)<10)?"0"+(i+1):(i+1)).append(".   ");
            		sb.append(lotteryEntitys[i].getTerm()).append("  ");
            		sb.append(lotteryEntitys[i].getUName()).append("  ");
            		sb.append(lotteryEntitys[i].getQuantity());
            		
            	
            		itemList.add(sb.toString());
            	}
            	
    			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (int i=0; i<itemList.size(); i++) {
                      Map<String, Object> map = new HashMap<String, Object>();
                      		            
                      // Each map has one key, the same resource string passed as the adapter's
                      // from-array, so SimpleAdapter puts each row's text into mview1.
                      map.put(getString(R.string.account_lotrecord_recentrecord), itemList.get(i));
                      list.add(map);
                }
                
                SimpleAdapter adapter = new SimpleAdapter(this, list,
                            R.layout.account_lotrecord_detail_listitem,
                            new String[]{getString(R.string.account_lotrecord_recentrecord)},
                            new int[]{R.id.mview1});
                lv.setAdapter(adapter);
    		}
    	} catch (Exception e) {
    	}
      
    }
}
