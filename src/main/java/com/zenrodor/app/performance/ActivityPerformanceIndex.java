/*
 * Shows a paged list of performance listings for one city, filtered by one of five category
 * buttons. initVariable picks the city code from the launching intent extras or from the location
 * mapping, wires the buttons, and clicks the first one. Each button click clears the list if the
 * category changed, then requests page current_page + 1 with five items on a background thread.
 * The reply is parsed on the UI thread through a Handler and appended to list_pinfo and the
 * parallel image lists, and BitmapLoader fills each row's ImageInfo later. Scrolling to the bottom
 * requests the next page until the parsed page count is reached, and tapping a row fetches ticket
 * details before opening the detail screen.
 */
package com.zenrodor.app.performance;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.GetPerformanceInfoListEntity;
import com.zenrodor.model.xmlparse.PerformanceDetails;
import com.zenrodor.model.xmlparse.itom.PerformanceInfoItem;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityPerformanceIndex extends BasicActivity {
	
	@Override
	protected void initVariable() {
		// With no extras the city comes from the location mapping, falling back to index 0. With
		// extras, both KEY_CITY_CODE and KEY_CITY_INDEX are read, and the index must lie inside
		// cities_list.
		bundle = this.getIntent().getExtras();
		
		homeMenu = (ImageButton)findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton)findViewById(R.id.menu_service);
		accountMenu = (ImageButton)findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton)findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton)findViewById(R.id.menu_more);
		
		title = (TextView)findViewById(R.id.title);
		city_buttons = (ImageButton)findViewById(R.id.select_city);
		if(bundle == null){
			Utils.println("this bundle is null!!!!!!!!!!!!!!!!");
			if(Utils.getLbsCityMapping() == null){
			city_code = cities_code[0];
			title.setText(cities_list[0]+"演出票");
			}else {
				Utils.println("lbsperformance_city==="+Utils.getLbsCityMapping().getPerformanceCity());
				// Matches the mapped city name against cities_list and takes the code at the same
				// index. If no name matches, city_code stays null and the title is not set, and
				// the null check below falls back to the first code.
				for(int i = 0;i < cities_list.length;i++){
					if(Utils.getLbsCityMapping().getPerformanceCity().equals(cities_list[i])){
						city_code = cities_code[i];
						title.setText(cities_list[i]+"演出票");
					}
				}
			}
		}else {
			city_code = bundle.getString("KEY_CITY_CODE");
			// getInt yields 0 when KEY_CITY_INDEX is absent, so the title then shows
			// cities_list[0] whatever code was passed.
			city_index = bundle.getInt("KEY_CITY_INDEX");
			title.setText(cities_list[city_index]+"演出票");
		}	
			
		// Covers both a missing KEY_CITY_CODE extra and a location city that matched no entry.
		if(city_code == null)
			city_code = cities_code[0];
		
		btn_remen = (ImageButton)findViewById(R.id.btn_remen);
		btn_huaju = (ImageButton)findViewById(R.id.btn_huaju);
		btn_yanchanghui = (ImageButton)findViewById(R.id.btn_yanchanghui);
		btn_xiangsheng = (ImageButton)findViewById(R.id.btn_xiangsheng);
		btn_tiyu = (ImageButton)findViewById(R.id.btn_tiyu);
		arr_btn_buttons = new ImageButton[] {
			btn_remen, btn_huaju, btn_yanchanghui, btn_xiangsheng, btn_tiyu	
		};
		arr_types = new String[] {
			"tuijian", "huaju", "yanchanghui", "xiangsheng", "tiyu"	
		};
		// Each button's tag is its index into arr_types, which btn_click_listener uses to pick the
		// category string, so the two arrays must stay in the same order.
		for(int i = 0; i < arr_btn_buttons.length; i++) {
			ImageButton btn = arr_btn_buttons[i];
			btn.setTag(new Integer(i));
		}
		
		info_list_view = (ListView)findViewById(R.id.info_list_view);
		initListView();
		
		setListeners();
		city_buttons = (ImageButton)findViewById(R.id.select_city);
		city_buttons.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tracert.append(",").append("BU01P01-01");
				in = new Intent(getContext(), ActivityPerformanceCitylist.class);
				startActivity(in);
			}
		});
		
		// Clicking the first category triggers the first load. It must come after setListeners so
		// the click reaches btn_click_listener, and after the city code is settled because
		// loadPerformanceInfo needs it.
		btn_remen.performClick();
	}

	@Override
	protected void initContent() {
		info_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position indexes list_pinfo directly, which lines up with the adapter rows
				// because showPerformanceInfo appends to list_pinfo and img_info_list together.
				getTicketDetail(String.valueOf((list_pinfo.get(position).getGoodsId())),position);
			}
			
		});
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tracert.append(",").append("BU01P01");
		
		setContentView(R.layout.zenrodor_v3_performance_list);
		init();
	}
	
	@Override
	protected Context getContext(){
		return this;
	}

	@Override
	protected Activity getActivity(){
		return this;
	}
	
	private ImageButton btn_remen, btn_huaju, btn_tiyu, btn_xiangsheng, btn_yanchanghui;
	private ImageButton[] arr_btn_buttons;
	private TextView title;
	
	/**
	 * cities_list and cities_code are parallel arrays: the name at index i pairs with the code at
	 * index i, as both the location lookup and the extras path assume.
	 */
	public static final String[] cities_list = new String[] {
		"北京", "上海", "重庆", "成都", "广州", "南京"	
	};
	public static final String[] cities_code = new String[]{
		"010", "021", "023", "028", "020", "025"	
	};
	
	/**
	 * Set in initVariable; loadPerformanceInfo sends nothing while it is null or empty.
	 */
	private String city_code;
	
	private int city_index;

	private ListView info_list_view;
	/**
	 * list_map, img_info_list, img_url_list and list_pinfo grow together, one element per listing,
	 * and clearPerformanceInfo clears them together.
	 */
	private List<Map<String, Object>> list_map;
	private List<ImageInfo> img_info_list;
	private List<String> img_url_list;
	private DeleAdapter info_list_adapter;
	private String[] arr_types;
	
	private ImageButton city_buttons;
	private ArrayList<PerformanceInfoItem> list_pinfo = new ArrayList<PerformanceInfoItem>();
	
	/**
	 * Last parsed list reply. Its page count bounds scroll paging, and while it is null, paging is
	 * blocked until the current category's first page arrives.
	 */
	private GetPerformanceInfoListEntity getPerformanceInfoListEntity = null;
	/**
	 * Zero-based index of the last requested page; the request sends current_page + 1.
	 */
	private int current_page = 0;
	/**
	 * True from the start of a list request until its reply is handled on the UI thread, so
	 * scrolling does not fire overlapping requests.
	 */
	private boolean page_loading = false;
	private String current_type = null;

	private View.OnClickListener btn_click_listener = new View.OnClickListener() {
		public void onClick(View v) {
			ImageButton btn = (ImageButton)v;
			
			// Runs before the load so that a category change clears the list and resets the page
			// to 0 before the request is built.
			resetBtnAndCurType(btn);
			int type_index = ((Integer)btn.getTag()).intValue();
			// An out-of-range tag falls back to the first category.
			if(type_index < 0 || type_index >= arr_types.length) {
				type_index = 0;
			}
			switch(type_index){
			case 0:
				tracert.append(",").append("BU01P01-02");
				break;
			case 1:
				tracert.append(",").append("BU01P01-03");
				break;
			case 2:
				tracert.append(",").append("BU01P01-04");
				break;
			case 3:
				tracert.append(",").append("BU01P01-05");
				break;
			case 4:
				tracert.append(",").append("BU01P01-06");
				break;
			}
			loadPerformanceInfo(arr_types[type_index]);
		}
	};
	
	private AdapterView.OnItemClickListener lv_item_click_listener = new AdapterView.OnItemClickListener() {
		
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Opens the detail screen with only the tapped PerformanceInfoItem. The logged name
			// comes from ticketDetails as left by the most recent getTicketDetail call.
			tracert.append(",").append("BU01P01-07");
			Utils.println("PerformaneList", "item click");
			int item_id = arg2;
			PerformanceInfoItem item = list_pinfo.get(item_id);
			
			Intent intent = new Intent();
			intent.setClass(getContext(), ActivityPerformanceDetail.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("PerformanceItem", item);
			intent.putExtras(bundle);
			Utils.println("list id", new Integer(item_id).toString());
			Utils.println("list name", ticketDetails.getGoodsName());
			startActivity(intent);
		}
	};

	/**
	 * Filled by getTicketDetail's UI-thread callback and passed on to the detail screen as the
	 * Detail extra.
	 */
	public PerformanceDetails ticketDetails;

	private AbsListView.OnScrollListener lv_scroll_listener = new AbsListView.OnScrollListener() {
		
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		}
		
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if(getPerformanceInfoListEntity == null || page_loading) {
				return;
			}
			
			// Fires when the last row is visible. Example: getPages() is 3 and current_page is 2;
			// incrementing gives 3, which is not below 3, so it is rolled back to 2 and nothing
			// loads.
			if(firstVisibleItem + visibleItemCount >= totalItemCount) {
				++current_page;
				if(current_page >= getPerformanceInfoListEntity.getPages()) {
					--current_page;
					if(current_page <= 0) {
						current_page = 0;
					}
				}
				else {
					if(current_type == null) {
						return;
					}
					
					loadPerformanceInfo(current_type);
				}
			}
		}
	};
	
	/**
	 * Builds rows from img_info_list for images and from list_pinfo at the same position for text,
	 * so both lists must hold the same number of items.
	 */
	public class DeleAdapter extends BaseAdapter {  
	       
	    public Context myContext;  
	    boolean[] cbs=null;  
	    private List<ImageInfo> img_info_list = null;
	    public DeleAdapter(Context context, List<ImageInfo> img_info_list){  
	       
	        myContext = context;  
	        this.img_info_list = img_info_list;
	    }  
	          
	    public int getCount() {  
	        return img_info_list.size();  
	    }  
	    public Object getItem(int position) {  
	        return null;  
	    }  
	    public long getItemId(int position) {  
	        return position;  
	    }  
	    public View getView(final int position, View convertView,ViewGroup parent){  
	       
	        // Inflates a fresh row on every call instead of reusing convertView.
	        View view = View.inflate(myContext, R.xml.zenrodor_v3_performance_list_item, null);  
	        ImageView iv = (ImageView) view.findViewById(R.id.zenrodor_v3_ticket_item_iv);  
	        ImageInfo img_info = img_info_list.get(position);
	        iv.setImageBitmap(img_info.getBitmap());
	        TextView name = (TextView) view.findViewById(R.id.tick_pay_list_name_tv);
	        name.setText(list_pinfo.get(position).getName());
	        TextView time = (TextView) view.findViewById(R.id.tick_pay_list_time_tv);
	        // Only the first time choice is shown, so getTimeChoices() must return at least one
	        // entry.
	        time.setText(list_pinfo.get(position).getTimeChoices()[0]);
	        TextView venues = (TextView) view.findViewById(R.id.tick_pay_list_venues_tv);
	        venues.setText(list_pinfo.get(position).getLocation());
	        TextView price = (TextView) view.findViewById(R.id.tick_pay_list_price_tv);
	        // Takes the text before the first comma of the price list and cuts it at the first
	        // '('. Example: "180(A),280" gives "180(A)", then "180", shown as "￥180".
	        String market_price = split(list_pinfo.get(position).getPriceSeats(), ",")[0];
      	    for(int i = 0;i < market_price.length();i++){
      	    	if(market_price.charAt(i) == '(')
      	    		market_price = market_price.substring(0, i);
      	    }
      	    market_price = "￥" + market_price;
	        price.setText(market_price);
		return view;
	    } 
	  
	}

	/**
	 * Creates the empty backing lists and binds the adapter to img_info_list, so later appends and
	 * clears need only notifyDataSetChanged. It must run before the first load, because
	 * showPerformanceInfo appends to these lists.
	 */
	private void initListView() {
		list_map = new ArrayList<Map<String, Object>>();
		img_info_list = new ArrayList<ImageInfo>();
		img_url_list = new ArrayList<String>();
		
	    
	    info_list_adapter = new DeleAdapter(this,img_info_list);
	    info_list_view.setAdapter(info_list_adapter);
		
		info_list_view.setItemsCanFocus(false);
	}

	protected void setListeners() {
		for(int i = 0; i < arr_btn_buttons.length; i++) {
			ImageButton b = arr_btn_buttons[i];
			b.setOnClickListener(btn_click_listener);
		}
		
		info_list_view.setOnScrollListener(lv_scroll_listener);
		info_list_view.setOnItemClickListener(lv_item_click_listener);
	}

	/**
	 * Gives every button its normal background and makes it clickable, except the tapped one,
	 * which gets its selected background and is made unclickable so a repeat tap does not reload
	 * it. Only a change of category resets the page, the stored reply and the list.
	 */
	private void resetBtnAndCurType(ImageButton btn) {
		for(int i = 0; i < arr_btn_buttons.length; i++) {
			ImageButton b = arr_btn_buttons[i];
			if(b != btn) {
				if(i==0){
				arr_btn_buttons[i].setBackgroundResource(R.drawable.zenrodor_v3_performance_hot);
				}else if(i==1){
				arr_btn_buttons[i].setBackgroundResource(R.drawable.zenrodor_v3_performance_drama);
				}else if(i==2){
				arr_btn_buttons[i].setBackgroundResource(R.drawable.zenrodor_v3_performance_concert);
				}else if(i==3){
				arr_btn_buttons[i].setBackgroundResource(R.drawable.zenrodor_v3_performance_folk);
				}else if(i==4){
				arr_btn_buttons[i].setBackgroundResource(R.drawable.zenrodor_v3_performance_other);
				}b.setClickable(true);
			}
			else {
				if(i==0){
				arr_btn_buttons[i].setBackgroundResource(R.drawable.zenrodor_v3_performance_hots);
				}else if(i==1){
				arr_btn_buttons[i].setBackgroundResource(R.drawable.zenrodor_v3_performance_dramas);
				}else if(i==2){
				arr_btn_buttons[i].setBackgroundResource(R.drawable.zenrodor_v3_performance_concerts);
				}else if(i==3){
				arr_btn_buttons[i].setBackgroundResource(R.drawable.zenrodor_v3_performance_folks);
				}else if(i==4){
				arr_btn_buttons[i].setBackgroundResource(R.drawable.zenrodor_v3_performance_others);
				}b.setClickable(false);
				//演出种类
				if(current_type == null || !current_type.equals(arr_types[i])) {
					current_type = arr_types[i];
					current_page = 0;
					// The new type's page count is known only when its first page arrives; until
					// then the scroll listener must not page on the old type's count.
					getPerformanceInfoListEntity = null;
					//重置页面
					clearPerformanceInfo();
				}
			}
		}
	}
	
	/**
	 * Requests five items for page current_page + 1; with current_page 0, the server is asked for
	 * page "1".
	 */
	private void loadPerformanceInfo(String type) {
		if(city_code == null || city_code.length() == 0) {
			return ;
		}
		getPerformanceInfo(city_code, type, new Integer(5).toString(), new Integer(current_page + 1).toString());
	}

	public void getPerformanceInfo(final String cityCode, final String type, final String limit, final String page){
		// The dialog blocks interaction while the request runs and is dismissed in the UI-thread
		// callback.
		Dialog progressDialog =  ProgressDialog.show(getContext(), getString(R.string.progress_view_title), "请稍等...");
		page_loading = true;
		
		// Created on the calling UI thread, so the posted runnable runs there and may touch views
		// and the shared lists.
		final Handler handler = new Handler();
		final ProgressDialog dialog = (ProgressDialog)progressDialog;
		final Runnable runnable = new Runnable(){
           	 public void run(){
           		 dialog.dismiss();
           		 page_loading = false;
           		 
           		 if(response != null && !response.equals("")){
		              // Replaced on every page, so the scroll listener uses the page count from
		              // the latest reply.
		              getPerformanceInfoListEntity = AndroidXmlParser.parseGetPerformanceInfoListEntityResponse(response);
		              if(getPerformanceInfoListEntity != null){
		            	  List<PerformanceInfoItem> performanceList=getPerformanceInfoListEntity.getPerformanceList();
			              if(performanceList != null && performanceList.size() > 0){
			            	  showPerformanceInfo(performanceList);
			              }else{
			            	  Utils.showTipDialog(getContext(), getString(R.string.TIP), "暂无演出");
			              }
		              }else{
		            	  Utils.showTipDialog(getContext(), getString(R.string.errtips), "网络异常");
		              }
           		 }else{
           			// Undoes the page increment made by the scroll listener, so the same page is
           			// requested on the next scroll.
           			if(current_page > 0) --current_page;
           			Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed));
           		 }
           	 }
	     };
             
	     Thread t = new Thread(){ 
		   public void run(){
			   INetEdsh netApi = (INetEdsh)NetFactory.create("INetEdsh");
			   // Any exception becomes an empty response, which the callback reports as a
			   // connection failure.
			   try {
				   response = netApi.reqPerformanceInfo(getContext(), cityCode, type, limit, page);
		       } catch (Exception e) {
		    	   response="";
		       }
			   
			   Utils.println("Performance",response);
			   handler.post(runnable); 
		   }
	     };

	     t.start();
	}
	
	/**
	 * Appends rather than replaces: each call adds items after those already shown, which is how
	 * later pages extend the list. Every item adds one entry to each parallel list and starts an
	 * image download into its new ImageInfo.
	 */
	protected void showPerformanceInfo(List<PerformanceInfoItem> list) {	
		String img_url;
		String title;
		String time;
		String location;
		if(list != null) {
			for(int i = 0; i < list.size(); i++){
				PerformanceInfoItem item = list.get(i);
				
				list_pinfo.add(item);
				
				img_url = item.getSmallPicUri();
				title = item.getName();
				time = item.getTime();
				location = item.getLocation();
				
				// Null fields get placeholder text before the labels are prefixed.
				title = (title == null) ? "" : title;
				time = (time == null) ? "暂无信息" : time;
				location = (location == null) ? "暂无信息" : location;
		
				time = "时间：" + time;
				location = "地点：" + location;
	
				Utils.println("PerformanceList", img_url);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("text", title);
				map.put("image", R.drawable.icon);
				map.put("time", time);
				map.put("location", location);
				
				list_map.add(map);
				ImageInfo img_info = new ImageInfo();
				img_info_list.add(img_info);
				img_url_list.add(img_url);
				// The row shows no image until the download finishes and calls
				// notifyBitmapChanged.
				BitmapLoader.download(img_url, img_info);
			}
			
			info_list_adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Empties all four lists together so the adapter count and list_pinfo stay aligned. Exceptions
	 * from the notify are logged, not thrown.
	 */
	protected void clearPerformanceInfo() {
		if(list_pinfo != null) {
			list_pinfo.clear();
		}
		if(list_map != null) {
			list_map.clear();
		}
		if(img_info_list != null) {
			img_info_list.clear();
		}
		if(img_url_list != null) {
			img_url_list.clear();
		}
		
		try {
			info_list_adapter.notifyDataSetChanged();
		} catch (Exception e) {
			Utils.println("Performance", e == null ? "clear fail" : e.toString());
		}
	}
	
	/**
	 * Holds one row's bitmap. The adapter reads it on each getView, and BitmapLoader sets it and
	 * calls notifyBitmapChanged to redraw the list.
	 */
	public class ImageInfo {
		private Bitmap bitmap;

		public Bitmap getBitmap() {
			return bitmap;
		}

		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
		
		public void notifyBitmapChanged() {
			try {
				info_list_adapter.notifyDataSetChanged();
			} catch (Exception e) {
				Utils.println("Performance", e == null ? "clear fail" : e.toString());
			}
		}
		
	}
	
	/**
	 * Fetches full details for one listing on a background thread, then on the UI thread parses
	 * them and opens the detail screen with both the list item at index and the parsed details. A
	 * null parse result or an exception in the callback shows a tip instead.
	 */
	protected void getTicketDetail(final String id,final int index){
		Dialog progressDialog=  ProgressDialog.show(getContext(), null, "请稍候...");
		
		final Handler handler = new Handler();
		final ProgressDialog dialog = (ProgressDialog)progressDialog;
		final Runnable run = new Runnable(){
	       	 public void run(){
	       		 dialog.dismiss();
					try {
						ticketDetails = AndroidXmlParser.parseGetTicketDetailsResponse(response);
						if(ticketDetails != null){
							
							in = new Intent(getContext(),
									ActivityPerformanceDetail.class);
							Bundle bundle = new Bundle();
							PerformanceInfoItem item = list_pinfo.get(index);
							bundle.putSerializable("PerformanceItem", item);
							bundle.putSerializable("Detail", ticketDetails);
							in.putExtras(bundle);
							Utils.println("list id", new Integer(index).toString());
							Utils.println("list name", item.getName());
							startActivity(in);
						}else{
							Utils.showTipDialog(getContext(), getString(R.string.tip), "获取详情失败！请稍后重试！");
						} 
					} catch (Exception e) {
						e.printStackTrace();
						Utils.showTipDialog(getContext(), getString(R.string.tip), "网络连接失败！");
					}
	       	 }
		};  
	       	 
		Thread t = new Thread(){ 
		  public void run(){
			  INetEdsh netApi = (INetEdsh)NetFactory.create("INetEdsh");
			  // The reply goes into the shared response field, which the posted runnable then
			  // parses.
			  response = netApi.reqTicketDetail(getContext(),id);
			  handler.post(run);  
		   }
		};
		t.start();
	}
	
	/**
	 * Splits src on the first character of pattern only, keeping empty pieces. Example: "a,,b"
	 * counts 2 separators, makes 3 slots and gives "a", "", "b"; a string with no separator
	 * returns itself as the single element.
	 */
	public static String[] split(String src, String pattern){
	    char []s = src.toCharArray();
	    int count = 1;
	    int startIndex = 0, endIndex = 0;
	    int i = 0;
	    for(i =0; i < s.length; i++){
	        if(s[i] == pattern.charAt(0)){
	            count ++;
	        }
	    }
	    String []str = new String[count];
	    i = 0;
	    for(int j = 0; j < s.length; j++){
	        if(s[j] == pattern.charAt(0)){
	            str[i] = src.substring(startIndex, j);
	            i++;
	            startIndex = j+ 1;
	        }
	        // endIndex finishes at the length of src, so the last slot takes the text after the
	        // final separator.
	        endIndex = j+1;
	    }
	    str[i] = src.substring(startIndex, endIndex);
	    return str;
	}
}
