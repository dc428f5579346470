/*
 * Shows the balance and history of the DiKouQuanListEntity passed in the bundle under "dikouquan".
 * The first item's account value becomes the balance text. getData turns every item into a
 * numbered row for a SimpleAdapter-backed list.
 */
package com.zenrodor.app.usercenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.DiKouQuanListEntity;
import com.zenrodor.model.xmlparse.itom.DiKouQuanItem;
import com.zenrodor.util.UtilsEdsh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityDikouquanDetail extends BasicActivity {
	TextView balance;
	ListView lv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zenrodor_v3_usercenter_dikouquan_detail);
		this.init();
	}

	@Override
	protected void initVariable() {
		this.homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		this.serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		this.accountMenu = (ImageButton) findViewById(R.id.menu_account);
		this.rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		this.moreMenu = (ImageButton) findViewById(R.id.menu_more);
		
		this.balance = (TextView) findViewById(R.id.balance);
		this.lv = (ListView) findViewById(R.id.dikouquanListView);
	}

	@Override
	protected void initContent() {
		DiKouQuanListEntity _obj = (DiKouQuanListEntity)this.bundle.getSerializable("dikouquan");
		if(_obj!=null){
			List<DiKouQuanItem> _list = _obj.getDkqList();
			// A null entity or an empty list leaves both the balance and the list unset.
			if(_list!=null && _list.size()>0){
				// The balance comes only from the first item's getAccountRes, formatted to two
				// decimals and followed by the currency unit.
				balance.setText(UtilsEdsh.formatFloat2dot(_list.get(0).getAccountRes())+ "元");
				SimpleAdapter adapter = new SimpleAdapter(this.getContext(), getData(_list),
						R.xml.zenrodor_usercenter_store_dikouquan_listview, new String [] {"index", "message" }, 
						new int [] {R.id.TextView01,R.id.TextView02});
				lv.setAdapter(adapter);
			}
		}
	}
	
	public List<Map<String,Object>> getData(List<DiKouQuanItem> _list){
        List<Map<String,Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < _list.size(); i++){
        	// Both amounts must parse as numbers. A null string throws NullPointerException here
        	// and a non-numeric one throws NumberFormatException.
        	double in = Double.parseDouble(_list.get(i).getChargeIn());
        	double out = Double.parseDouble(_list.get(i).getChargeOut());
        	StringBuffer sb = new StringBuffer();
        	Map <String, Object> map = new HashMap<String, Object>();
        	
            if (in > 0){
	            // For the first item with in = 50.0, the row index is "1." and the message holds
	            // 50.0 followed by the creation time.
	            sb.append("充值 ").append(in).append("元").append("   ").append(_list.get(i).getCreateTime());            
	            map.put("index", String.valueOf(i + 1) + ".");
	            map.put("message", sb.toString());
            }
            
            if (out > 0){
            	// This appends to the same buffer, so an item with both amounts positive gets both
            	// parts in one message. With neither amount positive, an empty map is still added
            	// and its row shows no text.
            	sb.append("消费").append(out).append("元").append("   ").append(_list.get(i).getCreateTime());
	            map.put("index", String.valueOf(i + 1) + ".");
	            map.put("message", sb.toString());
            }
            
            list.add(map);
        }
        return list;
    }

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected Activity getActivity() {
		return this;
	}
}
