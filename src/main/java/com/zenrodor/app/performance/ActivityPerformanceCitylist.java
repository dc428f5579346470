/*
 * Shows a fixed list of six performance cities and, on a tap, records the chosen city and opens
 * ActivityPerformanceIndex for it. cities_list and cities_code are parallel arrays, and the list
 * rows are built in the same order, so a row's position is also the index into both arrays. Before
 * the next screen opens, the tap writes the city name into the stored city mapping and into the
 * shared one held by Utils.
 */
package com.zenrodor.app.performance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.LbsCityMapping;
import com.zenrodor.util.UserRememberUtils;
import com.zenrodor.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 演出城市列表
 */
public class ActivityPerformanceCitylist extends BasicActivity
{
	/**
	 * Row labels for the list. Each entry's index must line up with the code at the same index in
	 * cities_code.
	 */
	public static final String[] cities_list = new String[]
	{ "北京", "上海", "重庆", "成都", "广州", "南京" };
	
	/**
	 * Parallel to cities_list: tapping position 1, "上海", sends "021" to the next screen.
	 */
	public static final String[] cities_code = new String[]
	{ "010", "021", "023", "028", "020", "025" };// 演出城市代码

	ListView lv = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before the findViewById lookups, which search this layout.
		setContentView(R.layout.zenrodor_v3_performance_city_list);
		init();
		
	}

	@Override
	protected void initVariable()
	{
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		lv = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void initContent()
	{
		List<String> cityList = new ArrayList<String>();
		
		for (int i = 0; i < cities_list.length; i++)
		{
			cityList.add(cities_list[i]);
		}
		// With the six fixed names this always holds. An empty array would leave the list with no
		// adapter.
		if (cityList.size() > 0)
		{
			// Each row's map value under "name" is bound to the ItemTitle view of the row layout.
			SimpleAdapter adapter = new SimpleAdapter(getContext(), getData(cityList), R.xml.zenrodor_v3_listview_item_default, new String[]
			{ "name" }, new int[]
			{ R.id.ItemTitle });
			lv.setAdapter(adapter);
		}
		lv.setSelector(R.drawable.zenrodor_v3_listview_btns);// 背景色
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				LbsCityMapping mapping =UserRememberUtils.getLbsCityMappingEntity(getContext());
				
				if(mapping!=null){
					mapping.setPerformanceCity(cityName);
					Utils.setLbsCitymapping(mapping);
					UserRememberUtils.createLbsCityMappingEntity(getContext(), mapping);
				}
				
				Intent in = new Intent();
				in.setClass(getContext(), ActivityPerformanceIndex.class);
				Bundle bundle = new Bundle();
				// The next screen gets both the city code and the row index under these keys.
				bundle.putString("KEY_CITY_CODE", cities_code[position]);
				bundle.putInt("KEY_CITY_INDEX", position);
				
				System.out.println("======000========"+Utils.getLbsCityMapping());
				// The chosen city name is written into the shared mapping, when one is held, and
				// stored before the next screen opens.
				if (Utils.getLbsCityMapping() != null) {
					Utils.getLbsCityMapping().setPerformanceCity(cities_list[position]);
					UserRememberUtils.createLbsCityMappingEntity(ActivityPerformanceCitylist.this, Utils.getLbsCityMapping());
				}
				in.putExtras(bundle);
				// A failed launch is logged instead of thrown, so the tap leaves the user on this
				// list.
				try
				{
					startActivity(in);
				}
				catch (Exception e)
				{
					Utils.println("performance", e.toString());
				}
			}
		});

	}

	/**
	 * Wraps each name in a one-entry map keyed "name", the key initContent binds to the row title.
	 * Order is kept, and an empty input gives an empty list.
	 */
	public List<Map<String, String>> getData(List<String> citylist)
	{
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		for (int i = 0; i < citylist.size(); i++)
		{
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", citylist.get(i));
			list.add(map);
		}

		return list;
	}

	/**
	 * The activity itself serves as both the Activity and the Context that the base class asks
	 * for.
	 */
	@Override
	protected Activity getActivity()
	{
		return this;
	}

	@Override
	protected Context getContext()
	{
		return this;
	}
}
