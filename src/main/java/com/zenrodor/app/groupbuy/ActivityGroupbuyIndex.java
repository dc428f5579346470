/*
 * Lists a city's group-buy deals one category at a time. A GalleryEx of category tabs picks the
 * category, and the ListView below shows that category's deals. getGroupbuyList shows a progress
 * dialog, calls the network layer on a worker thread, then parses the result and updates the list
 * back on the UI thread. The parsed result is kept in groupbuyTuanList, so a tap on the list can
 * pass the matching ActListItem to ActivityGroupbuyDetail. The city and category names come from
 * the launching bundle and are replaced in onActivityResult. TabAdapter remembers the selected tab
 * so the gallery can draw it with a distinct background.
 */
package com.zenrodor.app.groupbuy;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.common.GalleryEx;
import com.zenrodor.basic.BasicGroupBuyActivity;
import com.zenrodor.model.xmlparse.GroupbuyClassListEntity;
import com.zenrodor.model.xmlparse.GroupbuyTuanListEntity;
import com.zenrodor.model.xmlparse.itom.ActListItem;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.util.async.groupbuy.GroupBuyImageAndText;
import com.zenrodor.util.async.groupbuy.GroupBuyImageAndTextListAdapter;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityGroupbuyIndex extends BasicGroupBuyActivity {
	private TextView title = null;
	private ImageButton choicecity = null;
	private ImageButton left = null;
	private ImageButton right = null;
	private ListView lv = null;
	private GalleryEx gallery;
	private TabAdapter adapter;
	/**
	 * Category names. A gallery position and an index into this list refer to the same category.
	 */
	GroupbuyClassListEntity classList = null;
	int gallerySelectIndex;
	/**
	 * Holds the last non-empty fetch result, which is the one the list view is showing.
	 */
	GroupbuyTuanListEntity groupbuyTuanList = null;
	int index;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracert.append(",").append("BU04P01");
		this.setContentView(R.layout.zenrodor_v3_tuangou);
		this.init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) this.findViewById(R.id.menu_homepage);
		groupbuysort = (ImageButton) this.findViewById(R.id.menu_groupbuysort);
		mygroupbuyMenu = (ImageButton) this.findViewById(R.id.menu_mygroupbuy);
		accountMenu = (ImageButton) this.findViewById(R.id.menu_account);
		moreMenu = (ImageButton) this.findViewById(R.id.menu_more);
		title = (TextView) this.findViewById(R.id.title);
		choicecity = (ImageButton) this.findViewById(R.id.choicecity);
		left = (ImageButton) this.findViewById(R.id.left);
		right = (ImageButton) this.findViewById(R.id.right);
		lv = (ListView) this.findViewById(R.id.list_product);
		gallery = (GalleryEx) findViewById(R.id.gallery);
	}
	
	@Override
	protected void initContent() {
		classList = (GroupbuyClassListEntity) bundle.getSerializable("classList");
		title.setText(cityName + "今日团购");

		adapter = new TabAdapter(getContext(), classList.getList());
		// 将适配器设置给Gallery
		gallery.setAdapter(adapter);
		// When sortindex is 2, the gallery is restored to the given index and that category is
		// fetched, keeping the cityid and cityName already held. Otherwise the city is read from
		// the bundle and the first category is fetched.
		if (bundle.getInt("sortindex") == 2) {
			gallery.setSelection(bundle.getInt("index"));
			getGroupbuyList(cityid, classList.getList().get(bundle.getInt("index")));
		} else {
			cityid = bundle.getString("cityId");
			cityName = bundle.getString("cityName");
			getGroupbuyList(cityid, classList.getList().get(0));
		}
		gallery.setScrollContainer(false);

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				System.out.println("arg2=======" + position);
				
				TabAdapter adapter = (TabAdapter) parent.getAdapter();
				// Moving the selection only changes the highlight and the arrow buttons; deals are
				// fetched only on an item click.
				adapter.setSelectedTab(position);
				// The arrows follow the position. With 5 categories, position 0 disables left,
				// positions 1 to 3 enable both arrows, and position 4 disables right.
				if (position == 0) {

					left.setBackgroundResource(R.drawable.zenrodor_v3_navigation_left_btn);
					left.setEnabled(false);
					right.setBackgroundResource(R.drawable.zenrodor_v3_navigation_right_btns);
					right.setEnabled(true);

				} else if (position > 0 && position < classList.getList().size() - 1) {
					left.setBackgroundResource(R.drawable.zenrodor_v3_navigation_left_btns);
					left.setEnabled(true);
					right.setBackgroundResource(R.drawable.zenrodor_v3_navigation_right_btns);
					right.setEnabled(true);
				} else {
					left.setBackgroundResource(R.drawable.zenrodor_v3_navigation_left_btns);
					left.setEnabled(true);
					right.setBackgroundResource(R.drawable.zenrodor_v3_navigation_right_btn);
					right.setEnabled(false);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tracert.append(",").append("BU04P01-02");
				gallerySelectIndex = position;
				// Clicking a tab fetches that category's deals for the current city.
				getGroupbuyList(cityid, classList.getList().get(position));
			}
		});

		groupbuysort.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				tracert.append(",").append("GR-02");
				getGroupbuyClassList(cityid);
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tracert.append(",").append("BU04P01-03");
				in = new Intent(getContext(), ActivityGroupbuyDetail.class);
				bundle = new Bundle();
				// position indexes groupbuyTuanList, which holds the list currently shown in the
				// list view.
				bundle.putSerializable("detail", groupbuyTuanList.getList().get(position));

				in.putExtras(bundle);
				startActivity(in);
			}

		});

		choicecity.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {// 城市定位
				tracert.append(",").append("BU04P01-01");
				getCityList(cityid);

			}
		});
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
	 * A null view or an empty list returns early and leaves the current adapter and rows in place.
	 */
	protected void initList(ListView lv, List<ActListItem> _list) {
		if (lv == null)
			return;
		if (_list == null || _list.size() <= 0)
			return;
		List<GroupBuyImageAndText> dataArray = new ArrayList<GroupBuyImageAndText>();

		for (int i = 0; i < _list.size(); i++) {
			// The last three characters of each price are cut off before "元" is added, so "25.00"
			// shows as "25元". A null discount is shown as 0.
			GroupBuyImageAndText imageAndText = new GroupBuyImageAndText(_list.get(i).getBigPic(), _list.get(i)
					.getActTitle(), _list.get(i).getSellPrice().substring(0, _list.get(i).getSellPrice().length() - 3)
					+ "元", "原价："
					+ _list.get(i).getPrice().substring(0, _list.get(i).getPrice().length() - 3) + "元",

			"折扣：" + (_list.get(i).getDiscount() == null ? "0" : _list.get(i).getDiscount()) + "折", "已有"
					+ _list.get(i).getBuyCount() + "人购买");
			dataArray.add(imageAndText);
		}
		// A new adapter is built on every call, which replaces the previous rows entirely.
		GroupBuyImageAndTextListAdapter adapter = new GroupBuyImageAndTextListAdapter(this, dataArray, lv);
		lv.setAdapter(adapter);
	}

	class TabAdapter extends BaseAdapter {
		/**
		 * 存放所有的标签页名称
		 */
		private List<String> mList;

		/**
		 * 存放Gallery的当前选中的内容
		 */
		private int mSelectedTab;

		/**
		 * 需要传入上下文以及所有的页面
		 * 
		 * @param context
		 * @param list
		 */
		public TabAdapter(Context context, List<String> list) {
			// A null list becomes an empty one, so getCount returns 0 instead of failing.
			mContext = context;
			if (null == list) {
				mList = Collections.emptyList();
			} else {
				mList = list;
			}
		}

		/**
		 * 
		 * @param tab
		 *            the selected tab position
		 */
		public void setSelectedTab(int tab) {
			// Rebinding happens only when the selection really changes, so reselecting the same
			// tab does not redraw the gallery.
			if (tab != mSelectedTab) {
				mSelectedTab = tab;
				notifyDataSetChanged();
			}
		}

		public int getSelectedTab() {
			return mSelectedTab;
		}

		public int getCount() {
			return mList.size();
		}

		public Object getItem(int position) {
			return mList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		private Context mContext;

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView text;
			System.out.println("this position is "+position);
			// 如果convertView为null，就创建一个TextView
			if (convertView == null) {
				text = new TextView(mContext);

			} else {
				// 不为null，则重用convertView
				text = (TextView) convertView;
			}
			// Color, text, gravity and background are reset every time, because a recycled view
			// still carries the values of the tab it last showed.
			text.setTextColor(0xff000000); // 设置字体颜色
			text.setText(mList.get(position));
			text.setGravity(Gravity.CENTER);
			// 设置当前选择项背景图
			if (position == mSelectedTab) {
				System.out.println("this position/mselectedTab is "+position +"/"+ mSelectedTab);
				text.setBackgroundResource(R.drawable.zenrodor_v3_navigation_selectbutton_bg);
			} else {
				System.out.println("this position/mselectedTab is "+position +"/"+ mSelectedTab);	
				text.setBackgroundResource(R.drawable.zenrodor_v3_navigation_unselectbutton_bg);
			}

			return text;
		}
		
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {

				// The returned index selects the entry in the inherited cityListEntity, which
				// supplies both the city name and the city id.
				cityName = cityListEntity.getList().get((data.getExtras().getInt("index"))).getCityName();
				title.setText(cityName + "今日团购");
				cityid = cityListEntity.getList().get((data.getExtras().getInt("index"))).getCityId();
				

				classList = (GroupbuyClassListEntity) data.getExtras().getSerializable("classList");
				Utils.println("classList========" + classList);
				adapter = new TabAdapter(getContext(), classList.getList());
				// 将适配器设置给Gallery
				gallery.setAdapter(adapter);
				// The new city starts on its first category, and that category's deals are fetched
				// straight away.
				gallery.setSelection(0);
				getGroupbuyList(cityid, classList.getList().get(0));

			}

		}
	}

	private void getGroupbuyList(final String cityId, final String className) {
		
		// The dialog stays up until the posted runnable dismisses it first thing, whether parsing
		// then succeeds or fails.
		final Dialog progressDialog = ProgressDialog.show(getContext(), null, "请稍候...");

		// Created on the calling thread, so the posted runnable parses and updates views on the UI
		// thread, not the worker thread.
		final Handler handler = new Handler();

		final Runnable run = new Runnable() {
			public void run() {

				progressDialog.dismiss();
				try {
					
					// Reads the inherited response field that the worker thread set before posting
					// this runnable.
					GroupbuyTuanListEntity result = AndroidXmlParser.parseGetGroupbuyTuanList(response);
					if (result != null && result.getRtnCode() == 0) {

						
						// An empty result leaves both the list view and groupbuyTuanList
						// unchanged, which keeps taps on the list pointing at the rows still
						// shown.
						if (result.getList().size() > 0) {
							initList(lv, result.getList());
							groupbuyTuanList = result;

						}

					} else {
						
						UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "获取团购信息失败！");
					}

				} catch (Exception e) {
					e.printStackTrace();
					
					// Any exception while parsing or filling the list ends up here and is reported
					// as a connection error.
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "网络连接错误！");
				}
			}
		};

		Thread t = new Thread() {
			public void run() {

				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				// The network call blocks on this worker thread; its result is stored in the
				// shared response field.
				response = i.getGroupbuyList(getContext(), cityId, className, 10, 1);
				// Posting only after response is set means the runnable never parses before the
				// network call returns.
				handler.post(run);

			}
		};

		t.start();
	}
}
