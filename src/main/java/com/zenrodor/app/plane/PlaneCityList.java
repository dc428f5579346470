/*
 * Shows cities from a serialized CityAirPortSearchResponse in an expandable list of six fixed
 * letter-range groups and returns the picked city to the caller. initContent builds the group
 * headings and, when the response holds any airport info, one name list per group in the same
 * order. The inner ExpandInfoAdapter reads these outer group and child lists directly. Tapping a
 * child puts the city name and the matching airport name into the launching intent, sets RESULT_OK
 * and finishes.
 */
package com.zenrodor.app.plane;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.CityAirPortSearchResponse;
import com.zenrodor.model.xmlparse.itom.CityAirPortInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 输入城市列表界面
 *
 */
public class PlaneCityList extends BasicActivity{

	private ExpandableListView elv;
	/**
	 * Group headings; index i here pairs with child.get(i) and with case i in the click handler.
	 */
	public List<String> group;
	/**
	 * One name list per group; stays empty when the response is absent or has no airport info, so
	 * the groups show with no children.
	 */
	public List<List<String>> child;
	public ExpandInfoAdapter adapter;
	CityAirPortSearchResponse cityAirPortSearchResponse = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracert.append(",").append("BU08P02");
		setContentView(R.layout.zenrodor_v3_plane_citylist);
		init();
	}

	@Override
	protected void initVariable() {

		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		myplaneMenu = (ImageButton) findViewById(R.id.menu_plane);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		this.elv = (ExpandableListView) findViewById(R.id.elv);
	}

	@Override
	protected void initContent() 
	{
		// Reads the response the launcher passed under this key; it may be null.
		cityAirPortSearchResponse = (CityAirPortSearchResponse)bundle.getSerializable("cityAirPortSearchResponse");
		group = new ArrayList<String>();
		child = new ArrayList<List<String>>();
		group.add("热点城市");
		group.add("A -- F");
		group.add("G -- J");
		group.add("K -- N");
		group.add("P -- W");
		group.add("X -- Z");
		// Child lists are added only when the response has airport info, and always in the same
		// order as the headings above, so group position i lists the names for heading i.
		if (cityAirPortSearchResponse != null && cityAirPortSearchResponse.getCityAirPortInfo() != null && cityAirPortSearchResponse.getCityAirPortInfo().size() > 0) {
			child.add(cityAirPortSearchResponse.getHotCityNameList());
			child.add(cityAirPortSearchResponse.getA2FNameList());
			child.add(cityAirPortSearchResponse.getG2JNameList());
			child.add(cityAirPortSearchResponse.getK2NNameList());
			child.add(cityAirPortSearchResponse.getP2WNameList());
			child.add(cityAirPortSearchResponse.getX2ZNameList());
		}
		initListView();
		this.elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) 
			{
				tracert.append(",").append("BU08P02-01");
				in = getIntent();
				// The shown name comes from the name list while the airport name comes from the
				// parallel info list at the same index, so both lists for a group must share order
				// and length.
				in.putExtra("citystr", child.get(groupPosition).get(childPosition));
				switch (groupPosition) {				
				case 0:
					in.putExtra("airportName", cityAirPortSearchResponse.getHotCityList().get(childPosition).getAirportName());
					break;
				case 1:
					in.putExtra("airportName", cityAirPortSearchResponse.getA2FList().get(childPosition).getAirportName());
					break;
				case 2:
					in.putExtra("airportName", cityAirPortSearchResponse.getG2JList().get(childPosition).getAirportName());
					break;
				case 3:
					in.putExtra("airportName", cityAirPortSearchResponse.getK2NList().get(childPosition).getAirportName());
					break;
				case 4:
					in.putExtra("airportName", cityAirPortSearchResponse.getP2WList().get(childPosition).getAirportName());
					break;
				case 5:
					in.putExtra("airportName", cityAirPortSearchResponse.getX2ZList().get(childPosition).getAirportName());
					break;
				default:
					in.putExtra("airportName", cityAirPortSearchResponse.getHotCityList().get(childPosition).getAirportName());
					break;
				}
				// Results go back on the launching intent itself; finish then returns to the
				// caller, and returning true marks the click as handled.
				setResult(Activity.RESULT_OK, in);
				finish();
				return true;
			}
		});	 

	}

	public void initListView() {
		// Created after the child lists are filled; the adapter reads the lists live rather than
		// copying them.
		adapter = new ExpandInfoAdapter(this);
		this.elv.setAdapter(adapter);
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

	/**
	 * Builds every row from the outer group and child lists, creating a fresh TextView for each
	 * call and ignoring convertView.
	 */
	public class ExpandInfoAdapter extends BaseExpandableListAdapter {

		Activity activity;

		public ExpandInfoAdapter(Activity activity1) {  
			activity = activity1;  
		}  

		@Override  
		public Object getChild(int groupPosition, int childPosition) {

			return child.get(groupPosition).get(childPosition);
		}  

		@Override  
		public long getChildId(int groupPosition, int childPosition) {  
			// Ids are plain positions within the group.
			return childPosition;  
		}  

		@Override  
		public int getChildrenCount(int groupPosition) {  
			// The bounds check keeps the list usable when child is empty: with no response data
			// every group reports 0 children instead of throwing.
			return groupPosition < child.size() ? child.get(groupPosition).size() : 0;  
		}  

		@Override  
		public View getChildView(int groupPosition, int childPosition,  
				boolean isLastChild, View convertView, ViewGroup parent) {

			return getChildViewStub(child.get(groupPosition).get(childPosition).toString());  
		}  

		public TextView getChildViewStub(String string) 
		{						
			// Child rows span the width and are 40 pixels tall; group rows use 50.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 40);
			TextView textView = new TextView(activity);  
			textView.setLayoutParams(lp);  

			textView.setTextSize(14);  
			textView.setGravity(Gravity.CENTER);  
			textView.setTextColor(0xFF656565);
			textView.setBackgroundColor(Color.TRANSPARENT);
			textView.setPadding(0, 0, 0, 0);
			textView.setText(string);  
			return textView;  
		}  

		@Override  
		public Object getGroup(int groupPosition) {  
			return group.get(groupPosition);  
		}  

		@Override  
		public int getGroupCount() {  
			return group.size();  
		}  

		@Override  
		public long getGroupId(int groupPosition) {  
			return groupPosition;  
		}  

		@Override  
		public View getGroupView(int groupPosition, boolean isExpanded,  
				View convertView, ViewGroup parent) {  
			return getGroupViewStub(getGroup(groupPosition).toString());  
		}  

		public TextView getGroupViewStub(String string) 
		{
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 50);

			TextView textView = new TextView(activity);  
			textView.setLayoutParams(lp);  
			textView.setTextSize(16);  
			textView.setGravity(Gravity.CENTER);  
			textView.setTextColor(0xFFC05500);
			textView.setPadding(0, 0, 0, 0);
			textView.setText(string);  
			return textView;  
		}  

		@Override  
		public boolean isChildSelectable(int groupPosition, int childPosition) {  
			return true;  
		}  

		@Override  
		public boolean hasStableIds() {  
			return false;  
		}

		@Override  
		public void onGroupExpanded(int groupPosition) { 
		}

		@Override  
		public void onGroupCollapsed(int groupPosition) {

		}

	}  
}
