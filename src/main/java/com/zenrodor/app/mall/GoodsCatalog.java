/*
 * Lists product categories from the shop init data at two levels, using this one activity for
 * both. The first level shows every product type. Tapping one starts a new GoodsCatalog with
 * isSecondLevel set and the tapped position, and that instance uses the position to index the same
 * type list and show its sub types. Tapping a sub type hands its id to the base class
 * getMallGoodsList together with an intent aimed at GoodsList. If the shop init data cannot be
 * obtained, only an error dialog is shown.
 */
package com.zenrodor.app.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicMallActivity;
import com.zenrodor.model.xmlparse.itom.ProductSubType;
import com.zenrodor.model.xmlparse.itom.ProductType;
import com.zenrodor.util.UtilsEdsh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品分类列表
 *
 */
public class GoodsCatalog extends BasicMallActivity {
	
	boolean isSecondLevel = false;
	
	ListView lv = null;

	TextView title = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_mall_catalog);
		init();
	}

	@Override
	protected void initVariable() {
		// 底部菜单
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		cartMenu = (ImageButton) findViewById(R.id.menu_cart);
		sortMenu = (ImageButton) findViewById(R.id.menu_sort);

		// getBoolean returns false when the extra is absent, as on the first launch, so the top
		// level is the default.
		isSecondLevel = bundle.getBoolean("isSecondLevel");
		// ListView
		lv = (ListView) findViewById(R.id.lv);
		title = (TextView) findViewById(R.id.title);
	}

	@Override
	protected void initContent() {
		// When the base class holds no shop data, it is fetched from UtilsEdsh. The null check
		// after it covers the case where that fetch also yields nothing.
		if(shopInitEntity == null){
			shopInitEntity = UtilsEdsh.getShopInitEntity();
		}
		if (shopInitEntity != null) {
			if(isSecondLevel){
				// pos is the row tapped on the first level and indexes getProductType() directly,
				// so the type list must keep the same order on both screens.
				int pos = bundle.getInt("pos");
				title.setText(shopInitEntity.getProductTypes().getProductType().get(pos).getTypeName());
				refreshAdapterEx(shopInitEntity.getProductTypes().getProductType().get(pos).getSubType());
			}else{
				refreshAdapter(shopInitEntity.getProductTypes()
					.getProductType());
			}
		} else {
			UtilsEdsh.showTipDialogRtn(getActivity(),
					getString(R.string.errtips),
					getString(R.string.shop_init_failed));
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
	
	private void refreshAdapter(final List<ProductType> productTypeList) {
		tracert.append(",").append("BU05P02");
		// The tracking code is appended before this check, so an empty type list still records the
		// visit but leaves the list view without an adapter.
		if (productTypeList == null || productTypeList.size() <= 0)
			return;
		List<String> _list1 = new ArrayList<String>();
		for (int i = 0; i < productTypeList.size(); i++) {
			sb = new StringBuffer();
			ProductType productType = productTypeList.get(i);
			sb.append(productType.getTypeName());
			_list1.add(sb.toString());
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < _list1.size(); i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			// Each row is a one-entry map whose "name" value the SimpleAdapter binds to the
			// ItemTitle view of the row layout.
			item.put("name", _list1.get(i));
			list.add(item);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.xml.zenrodor_v3_listview_item_default,
				new String[] { "name" }, new int[] { R.id.ItemTitle });
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				tracert.append(",").append("BU05P02-01");
				in = new Intent(getContext(), GoodsCatalog.class);
				Bundle b = new Bundle();
				b.putBoolean("isSecondLevel", true);
				// The tapped position equals the index in productTypeList because rows are built
				// in list order.
				b.putInt("pos", arg2);
				in.putExtras(b);
				startActivity(in);
			}
		});
	}
	
	
	private void refreshAdapterEx(final List<ProductSubType> productSubTypeList) {
		tracert.append(",").append("BU05P03");
		if (productSubTypeList == null || productSubTypeList.size() <= 0)
			return;
		List<String> _list1 = new ArrayList<String>();
		for (int i = 0; i < productSubTypeList.size(); i++) {
			sb = new StringBuffer();
			ProductSubType productSubType = productSubTypeList.get(i);
			sb.append(productSubType.getSubTypeName());
			_list1.add(sb.toString());
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// list was just created, so this loop starts at zero and copies every sub type name.
		for (int i = list.size(); i < _list1.size(); i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("name", _list1.get(i));
			list.add(item);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.xml.zenrodor_v3_listview_item_default,
				new String[] { "name" }, new int[] { R.id.ItemTitle });
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				tracert.append(",").append("BU05P03-01");
				in = new Intent(getContext(), GoodsList.class);
				// The sort key and the numbers 1 and 15 match what GoodsList passes when its price
				// button is pressed.
				getMallGoodsList(
						productSubTypeList.get(arg2).getSubTypeId(), 
						"order_by_price", 
						1, 
						15, 
						in
				);
			}
		});
	}
}
