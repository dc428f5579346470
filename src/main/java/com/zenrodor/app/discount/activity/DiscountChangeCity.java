/*
 * Lets the user pick a city for the discount screens from a list of buttons whose contents follow
 * a state field. The user first chooses between provinces and hot cities, then sees the matching
 * list, and for a province its city list. Hot-city and province lists passed in the starting
 * Intent are reused; missing or empty ones are fetched through network services, and city lists
 * are always fetched, with the listener callbacks rebuilding the list. Picking a city sets the
 * shared static city, clears the shared region list, starts that city's region request, and
 * returns the name and both lists as the result before finishing.
 */
package com.zenrodor.app.discount.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenrodor.R;
import com.zenrodor.app.discount.models.CityList;
import com.zenrodor.app.discount.models.DiscountNetworkListener;
import com.zenrodor.app.discount.models.ProvinceList;
import com.zenrodor.app.discount.services.CityListNetworkService;
import com.zenrodor.app.discount.services.HotCityListNetworkService;
import com.zenrodor.app.discount.services.ProvinceListNetworkService;
import com.zenrodor.app.discount.services.RegionListNetworkService;

/**
 * 更换城市
 *
 */
public class DiscountChangeCity extends DiscountActivity {
	
	/**
	 * clickChoose compares the tapped text with these entries, so index 0 opens provinces and
	 * index 1 opens hot cities.
	 */
	private static final String[] CHOOSE={"按省市查询","按热点城市查询"};

	/**
	 * state records which list is on screen; clickItems and the back key both branch on it.
	 */
	private static final int STATE_CHOOSE =1;
	private static final int STATE_HOTCITY = 2;
	private static final int STATE_PROVINCE = 3;
	private static final int STATE_PROVINCE_CITY = 4;

	/**
	 * Cached lists, filled from the Intent or by a fetch, reused on later visits and handed back
	 * in the result.
	 */
	private CityList hotcitys;
	private ProvinceList provinces;
	
	private LinearLayout root = null;
	private int state = STATE_CHOOSE;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discount_view_change_city);
		root = (LinearLayout)findViewById(R.id.itemlist);
		// The choice list is drawn before the Intent is read, since it needs neither list.
		updateView(CHOOSE,STATE_CHOOSE);
		
		Intent intent = getIntent();
		this.hotcitys = (CityList)intent.getSerializableExtra(DiscountActivity.KEY_HOT_CITY);
		this.provinces = (ProvinceList)intent.getSerializableExtra(DiscountActivity.KEY_PROVINCE);
	}

	/**
     * 列表子项的点击处理
     *
     * @param itemName
     * @param mState
     */
    private void clickItems(String itemName, int mState) {
        // Hot-city and province-city taps both end in clickCity; a province tap requests that
        // province's cities.
        switch (mState) {
            case STATE_CHOOSE:
                clickChoose(itemName);
                break;
            case STATE_HOTCITY:
                clickCity(itemName);
                break;
            case STATE_PROVINCE:
                clickProvince(itemName);
                break;
            case STATE_PROVINCE_CITY:
                clickCity(itemName);
                break;
        }
    }

    /**
     * 选择模式：热点城市/省份
     *
     * @param chooseName
     */
    private void clickChoose(String chooseName) {
        // Empty or unmatched text does nothing.
        if (chooseName == null || chooseName.equals(""))
            return;
        if (chooseName.equals(CHOOSE[0])) {
            setLoadingList("获取省份列表中...");
            requestProvinces();
        } else if (chooseName.equals(CHOOSE[1])) {
            setLoadingList("获取热点城市列表中...");
            requestHotcity();
        }
    }
	
    /**
     * 选择省市后的相关操作
     *
     * @param provinceName
     */
	private void clickProvince(String provinceName) {
		setLoadingList("获取城市列表中...");
		requestCityList(provinceName);
	}
	/**
	 * 请求省份下的城市列表
	 */
	private void requestCityList(String provinceName){
		DiscountNetworkListener listener = new DiscountNetworkListener(){
			public void onRespone(Object obj){
				CityList citylist = (CityList) obj;
				// A null or empty reply shows the failure row instead of an empty list.
				if(citylist!= null && citylist.citys.size()!= 0){
					String[] citys = new String[citylist.citys.size()];
					citylist.citys.toArray(citys);
					updateView(citys,STATE_PROVINCE_CITY);
				}else{
					setLoadingFailure();
				}
				
			}
		};
		// The listener is set before the request starts so that the reply reaches this callback.
		CityListNetworkService.getInstance(this).setViewListener(listener);
		CityListNetworkService.getInstance(this).getCityListService(provinceName);
	}
	
	/**
	 * 请求热点城市列表
	 */
	private void requestHotcity() {
		// Cached hot cities are shown at once; otherwise they are fetched and the reply replaces
		// the cache, so a later visit and the result reuse it.
		if (hotcitys != null && hotcitys.citys != null && hotcitys.citys.size() != 0) {
			String[] citys = new String[hotcitys.citys.size()];
			hotcitys.citys.toArray(citys);
			updateView(citys, STATE_HOTCITY);
		}else{
		DiscountNetworkListener listener = new DiscountNetworkListener(){
			public void onRespone(Object obj){
				hotcitys = (CityList) obj;
				if(hotcitys != null && hotcitys.citys!= null && hotcitys.citys.size()!= 0){
					String[] citys = new String[hotcitys.citys.size()];
					hotcitys.citys.toArray(citys);
					updateView(citys,STATE_HOTCITY);
				}else{
					setLoadingFailure();
				}
				
			}
		};
		HotCityListNetworkService.getInstance(this).setViewListener(listener);
		HotCityListNetworkService.getInstance(this).hotCitiesService(null);
		}
	}
	/**
	 * 请求省份列表
	 */
	private void requestProvinces() {
		// Same caching as requestHotcity; the back key from a city list returns here, so a cached
		// province list is redrawn without a new request.
		if (provinces != null && provinces.provinces != null && provinces.provinces.size() != 0) {
			String[] provincesArray = new String[provinces.provinces.size()];
			provinces.provinces.toArray(provincesArray);
			updateView(provincesArray, STATE_PROVINCE);
		}else{
		DiscountNetworkListener listener = new DiscountNetworkListener(){
			public void onRespone(Object obj){
				provinces = (ProvinceList) obj;
				if(provinces != null && provinces.provinces!= null && provinces.provinces.size()!= 0){
					String[] provincesArray = new String[provinces.provinces.size()];
					provinces.provinces.toArray(provincesArray);
					updateView(provincesArray,STATE_PROVINCE);
				}else{
					setLoadingFailure();
				}
				
			}
		};
		ProvinceListNetworkService.getInstance(this).setViewListener(listener);
		ProvinceListNetworkService.getInstance(this).provinceListService();
		}
	}
	
	/**
	 * 设置选取的城市的对象，返回给上个页面
	 * @param cityname
	 */
	private void clickCity(String cityname){
		Intent intent = new Intent(this,DiscountClassification.class);
		
		// cityname and regionlist are static in DiscountActivity, so this sets the city for every
		// discount screen and drops the old city's regions before the new region request starts.
		this.cityname =cityname;
		this.regionlist = null;
		// 立即请求所选城市的分类商家数据
			RegionListNetworkService.getInstance(this).regionListService(cityname, null);
		intent.putExtra(DiscountActivity.KEY_CITY_NAME, cityname);
		intent.putExtra(DiscountActivity.KEY_HOT_CITY,hotcitys);
		intent.putExtra(DiscountActivity.KEY_PROVINCE,provinces);
		// The result carries the chosen name plus both cached lists, either of which is null if it
		// was never loaded.
		setResult(RESULT_OK,intent);
		finish();
	}
	/**
     * 更新界面的列表显示
     *
     * @param strList
     * @param state
     */
    private void updateView(final String[] strList, final int state) {
        // state changes at once, while the rows are rebuilt on the UI thread, so network callbacks
        // can call this too.
        this.state = state;
        this.runOnUiThread(new Runnable() {
            public void run() {
                // runOnUiThread runs its work immediately when already on the UI thread, so the
                // old rows are gone before the new ones are added.
                clearList();
                int len = strList.length;
                Button item;
                for (int i = 0; i < len; i++) {
                	final String itemName = strList[i];
                    item = (Button) inflater.inflate(R.layout.discount_widget_change_city_item, null);
                   root.addView(item);
                    item.setText(itemName);
                    item.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Each button captures its own text and the state at the time it was
                            // built, so a tap follows the list that row belongs to.
                            clickItems(itemName, state);
                        }
                    });
                }
            }
        });
    }
	
    /**
     * 清空列表，显示加载失败提示
     */
    private void setLoadingFailure() {
        this.runOnUiThread(new Runnable() {

            public void run() {
                clearList();
                Button item;
                // The failure row gets no click listener, so it only informs.
                item = (Button) inflater.inflate(R.layout.discount_widget_change_city_item, null);
                
                root.addView(item);
                item.setText("列表加载失败，请重试！");
            }
        });
    }

    /**
     * 列表加载设置
     */
    private void setLoadingList(final String loading) {
          

            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    clearList();
                    Button item;
                    item = (Button) inflater.inflate(R.layout.discount_widget_change_city_item, null);
                    root.addView(item);
                    item.setText(loading);
                }
            });
    }

    /**
     * 清空列表
     */
    private void clearList() {
        this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The first child of root is always kept; e.g. four children leave one after three
				// are removed starting at index 1.
				if (root.getChildCount() > 1) {
					root.removeViews(1, root.getChildCount() - 1);
	            }
			}
		});
    }
    

	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps up one level: a city list returns to provinces, and a province or
            // hot-city list returns to the choice list. In these cases the key is not passed to
            // the superclass, so the screen stays open. From the choice list, back behaves as
            // usual.
            switch (state) {
			case STATE_PROVINCE_CITY://城市列表页面，返回省份列表
				requestProvinces();
				return false;
			case STATE_PROVINCE:
				updateView(CHOOSE,STATE_CHOOSE);
				return false;
			case STATE_HOTCITY:
				updateView(CHOOSE,STATE_CHOOSE);
				
				return false;
				case STATE_CHOOSE:
					return super.onKeyDown(keyCode, event);
			default:
				break;
			}
        }
        return super.onKeyDown(keyCode, event);
    }
}
