/*
 * Shows discount categories for the chosen city, each with its sub-types laid out in rows of four,
 * plus a shared menu bar and a city switcher. Tapping a sub-type starts a chain that shares one
 * progress dialog: requestForRegion, then requestForGetSmallType, then requestForShopList, and
 * finally enterShopList. Each stage skips its fetch when the data is already held and otherwise
 * continues from the listener it registers on a singleton network service. Results from the city
 * picker and from the login screen come back through onActivityResult, which updates the title or
 * retries opening My Discount.
 */
package com.zenrodor.app.discount.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.discount.models.CityList;
import com.zenrodor.app.discount.models.ProvinceList;
import com.zenrodor.app.discount.models.RegionList;
import com.zenrodor.app.discount.models.ShopList;
import com.zenrodor.app.discount.models.SmallTypeList;
import com.zenrodor.app.discount.models.TypeList;
import com.zenrodor.app.discount.services.MyDiscountListNetworkService;
import com.zenrodor.app.discount.services.RegionListNetworkService;
import com.zenrodor.app.discount.services.ShopListNetworkService;
import com.zenrodor.app.discount.services.SmallTypesNetworkService;
import com.zenrodor.app.io.net.NetworkConnection;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.util.Utils;

public class DiscountClassification extends DiscountActivity {
	private CityList hotcitys;
	private ProvinceList provinces;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discount_view_classification);
		addMenubarAndClickListener();
		appendType();
		Button changeCity = (Button)findViewById(R.id.dis_change_city_btn);
		changeCity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				enterChangeCity();
			}
		});
		// Falls back to the city already chosen, else 北京, when no city has been stored.
		cityname = getValueString("cityname", cityname == null ? "北京" : cityname);
		setTitleName(cityname);
		BasicActivity.tracert.append(",").append("BU06P02");
	}

	private void setTitleName(String cityname) {
		TextView tv = (TextView)findViewById(R.id.dis_classifition_title);
		tv.setText(cityname+"折扣分类");
	}
	
	/**
	 * Passes the city lists held from an earlier pick, which are null on the first visit, so the
	 * picker can reuse them; the picked values come back in onActivityResult.
	 */
	private void enterChangeCity() {
		BasicActivity.tracert.append(",").append("BU06P02-01");
		Intent in = new Intent(this, DiscountChangeCity.class);
		in.putExtra("hotcity", hotcitys);
		in.putExtra("province", provinces);
		startActivityForResult(in, REQUEST_CODE_CITY);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 0xff00 is the request code that enterMyDiscountList uses for the login screen, so a
		// successful login retries opening My Discount. A missing or empty city name from the
		// picker falls back to 北京 before it is stored and shown.
		if (requestCode == 0xff00 && resultCode == Activity.RESULT_OK) {
			clickMyDiscountButton();
		} else if (requestCode == REQUEST_CODE_CITY && resultCode == Activity.RESULT_OK) {
			cityname = intent.getStringExtra("cityname");
			hotcitys = (CityList)intent.getSerializableExtra("hotcity");
			provinces = (ProvinceList)intent.getSerializableExtra("province");
			if (cityname == null || cityname.equals("")) {
				cityname = "北京";
			}
			saveValueString(cityname);
			setTitleName(cityname);
		}
	}
	private void addMenubarAndClickListener() {
		LinearLayout menubar = (LinearLayout)inflater.inflate(R.layout.discount_widget_menubar, null);
		LinearLayout page = (LinearLayout)findViewById(R.id.dis_classification_page_layout);
		page.addView(menubar);
		Button btnClassification = (Button)menubar.findViewById(R.id.dis_menu_classification);
		btnClassification.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickClassificationButton();
			}
		});
		Button btnMydis = (Button)menubar.findViewById(R.id.dis_menu_mydiscount);
		btnMydis.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickMyDiscountButton();
			}
		});
		Button btnHome = (Button)menubar.findViewById(R.id.dis_menu_home);
		btnHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickHomeButton();
			}
		});
		Button btnAccount = (Button)menubar.findViewById(R.id.dis_menu_account);
		btnAccount.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickBtnAccountButton();
			}
		});
		Button btnMore = (Button)menubar.findViewById(R.id.dis_menu_more);
		btnMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickMoreButton();
			}
		});
	}
	private void clickClassificationButton() {
		// do nothing
	}
	/**
	 * The listener is registered on the singleton service before the request starts, so the
	 * response reaches this screen. Cancelling the dialog aborts the connection with -1.
	 */
	private void clickMyDiscountButton() {
		// A cached list opens at once, and so does the login when nobody is logged in; otherwise
		// the list is fetched first and opened from the response listener.
		if (myDiscountList != null || !Utils.isLogin()) {
			enterMyDiscountList();
		} else {
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("请稍候 ");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			com.zenrodor.app.discount.models.DiscountNetworkListener listener = new com.zenrodor.app.discount.models.DiscountNetworkListener() {
				public void onRespone(Object obj) {
					dialog.dismiss();
					enterMyDiscountList();
				}
			};
			MyDiscountListNetworkService.getInstance(this).setViewListener(listener);
			dialog.show();
			final NetworkConnection nc = MyDiscountListNetworkService.getInstance(this)
					.myDiscountListService(Utils.getUserEntity().getUid(), dialog);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						nc.abort(-1);
					}
				});
		}
	}
	/**
	 * Opening the login screen for a result lets onActivityResult come back to
	 * clickMyDiscountButton once the user has logged in.
	 */
	private void enterMyDiscountList() {
		if (Utils.isLogin()) {
			Intent in = new Intent(this, DiscountMyDiscount.class);
			startActivity(in);
		} else {
			Intent in = new Intent(this, ActivityLogin.class);
			startActivityForResult(in, 0xff00);
		}
	}
	private void clickHomeButton() {
		enterHome(this);
	}
	private void clickBtnAccountButton() {
		enterUserCenter(this);
	}
	private void clickMoreButton() {
		showMenuList(this);
	}
	/**
	 * Builds nothing when discountlist is null. Only the types 餐饮, 娱乐 and 其他 get an icon; any
	 * other type is shown without one.
	 */
	private void appendType() {
		if (discountlist != null) {
			LinearLayout root = (LinearLayout)findViewById(R.id.itemlist);
			int len = discountlist.typeLists.size();
			for(int i = 0; i<len; i++) {
				LinearLayout panel = (LinearLayout)inflater.inflate(R.layout.discount_typepanel, null);
				TextView type = (TextView)panel.findViewById(R.id.class_type_txt);
				TypeList typeList = discountlist.typeLists.get(i);
				type.setText(typeList.type);
				if (typeList.type.equals("餐饮")) {
					type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dis_icon_1, 0, 0, 0);
				} else if (typeList.type.equals("娱乐")) {
					type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dis_icon_2, 0, 0, 0);
				} else if (typeList.type.equals("其他")) {
					type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dis_icon_3, 0, 0, 0);
				}
				LinearLayout list = (LinearLayout)panel.findViewById(R.id.itemslist);
				// sub types are laid out four per row
				int num = typeList.smallTypes.size();
				// Rounds the row count up, so 10 sub-types give 10/4 = 2 rows plus one for the
				// remainder of 2, which is 3 rows.
				int row = num/4;
				int p = num%4;
				if (p>0)
					row++;
				for(int k = 0; k<row; k++) {
					LinearLayout bar = (LinearLayout)inflater.inflate(R.layout.discount_typebar, null);
					// Every row gets four cells so the columns line up. In the 10-item example,
					// cells 10 and 11 receive a null sub-type.
					for(int j= 0; j<4; j++) {
						String subType = null;
						if (k*4+j<num) {
							subType = typeList.smallTypes.get(k*4+j);
						}
						appendSubTypeItem(bar, typeList.type, subType);
					}
					list.addView(bar);
				}
				root.addView(panel);
			}
		}
	}
	
	/**
	 * Each cell has weight 1, so the four cells share the row width equally. A null sub-type gives
	 * a blank cell whose click does nothing.
	 */
	private void appendSubTypeItem(ViewGroup group, final String type, final String subType) {
		TextView item = (TextView) inflater.inflate(R.layout.discount_typeitem, null);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		item.setLayoutParams(ll);
		item.setText(subType);
		item.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (subType != null)
					requestForRegion(type, subType);
			}
		});
		group.addView(item, ll);
	}
	
	/**
	 * The dialog is the one shown by requestForRegion, and this listener is the only place in the
	 * chain that dismisses it. The request uses the first region of regionList. An empty or null
	 * shop list shows the busy alert instead of opening the store list.
	 */
	private void requestForShopList(final String type, final String subType, 
			final SmallTypeList smallTypeList, final RegionList regionList, 
			final ProgressDialog dialog) {
		Utils.println("discount", "dialog will be showing...");
		com.zenrodor.app.discount.models.DiscountNetworkListener listener = new com.zenrodor.app.discount.models.DiscountNetworkListener() {
			public void onRespone(Object obj) {
				ShopList shopList = (ShopList)obj;
				dialog.dismiss();
				if (shopList != null && shopList.shopInfos != null && shopList.shopInfos.size() != 0)
					enterShopList(shopList, type, subType, smallTypeList, regionList);
				else
				    showNoData();
			}
		};
		Utils.println("discount", "request shop list add a listener to ...");
		ShopListNetworkService.getInstance(this).setViewListener(listener);
		Utils.println("discount", "request shop list starting ....");
		final NetworkConnection nc = ShopListNetworkService.getInstance(this)
		.shopListService(type, cityname, regionList.regions.get(0), "call desc", subType, 1, 5, dialog);
		// Rebinds cancel to this connection, so cancelling aborts whichever request is currently
		// running.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					nc.abort(-1);
				}
			});
	}
	
	/**
	 * The alert is posted to the UI thread, so this can be called from the network listener.
	 */
	private void showNoData() {
		runOnUiThread(new Runnable()
		{
			public void run(){
				Utils.println("network", "show no data " );
				AlertDialog.Builder builder =new AlertDialog.Builder(DiscountClassification.this);
				final AlertDialog alert = builder.create();
				alert.setMessage("系统繁忙，请稍后再试！");
				alert.setButton(AlertDialog.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alert.hide();
					}
				});
				alert.show();
			}
		});
	}
	
	/**
	 * Carries the sub-type list and region list along with the shops, so the store list screen can
	 * use them without fetching them again.
	 */
	private void enterShopList(ShopList shopList,String type, String subType, 
			SmallTypeList smallTypeList, RegionList regionList) {
		BasicActivity.tracert.append(",").append("BU06P02-02");
		Intent in = new Intent(this, DiscountStoreList.class);
		in.putExtra("storelist", shopList);
		in.putExtra("type", type);
		in.putExtra("subType", subType);
		in.putExtra("smallTypeList", smallTypeList);
		in.putExtra("regionlist", regionList);
		startActivity(in);
	}
	/**
	 * Returns null for a null or empty type, for 其他, and for a type not found in discountlist,
	 * which makes the caller fetch the sub-types over the network. The result wraps the same list
	 * object held in discountlist.
	 */
	private SmallTypeList getSmallTypeList(String type) {
		if (type != null && !type.equals(""))
			if (!type.equals("其他")) {
				int len = discountlist.typeLists.size();
				for(int i=0; i<len; i++) {
					if (type.equals(discountlist.typeLists.get(i).type)) {
						SmallTypeList stl = new SmallTypeList();
						stl.smallTypes = discountlist.typeLists.get(i).smallTypes;
						return stl;
					}
				}
			}
		return null;
	}
	/**
	 * For 其他, the sub-type is sent as the type to look up. For example, type 其他 with sub-type X
	 * fetches the small types of X, and the shop request then uses X as its type and the first
	 * fetched entry as its sub-type.
	 */
	private void requestForGetSmallType(final String type, final String subType, final RegionList regionList,
			final ProgressDialog dialog) {
		SmallTypeList stl = getSmallTypeList(type);
		if (stl != null) {
			requestForShopList(type, subType, stl, regionList, dialog);
		} else {
			Utils.println("dis", "requset for get small type list!"+type+", " + subType+"," +regionList);
			com.zenrodor.app.discount.models.DiscountNetworkListener listener = new com.zenrodor.app.discount.models.DiscountNetworkListener() {
				public void onRespone(Object obj) {
					SmallTypeList stl =(SmallTypeList) obj;
					if (type.equals("其他"))
						requestForShopList(subType, stl.smallTypes.get(0), stl, regionList, dialog);
					else
						requestForShopList(type, subType, stl, regionList, dialog);
				}
			};
			SmallTypesNetworkService.getInstance(this).setViewListener(listener);
			String requestType = type;
			if (requestType.equals("其他"))
				requestType = subType;
			final NetworkConnection nc = SmallTypesNetworkService.getInstance(this).smallTypesService(requestType, listener, dialog);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						nc.abort(-1);
					}
				});
		}
	}	
	/**
	 * The dialog is shown once here and handed down through every later stage. Once the region
	 * fetch responds, the listener reads the static regionlist rather than the response object.
	 */
	private void requestForRegion(final String type, final String subType) {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("请稍候 ");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
		Utils.println("network", "regionlist is exsit?" + regionlist);
		if (regionlist != null) {
			requestForGetSmallType(type, subType, regionlist, dialog);
		} else {
			com.zenrodor.app.discount.models.DiscountNetworkListener listener = new com.zenrodor.app.discount.models.DiscountNetworkListener() {
				public void onRespone(Object obj) {
					requestForGetSmallType(type, subType, DiscountClassification.regionlist, dialog);
				}
			};
			RegionListNetworkService.getInstance(this).setViewListener(listener);
			final NetworkConnection nc = RegionListNetworkService.getInstance(this).regionListService(cityname, dialog);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						nc.abort(-1);
					}
				});
		}
	}
}
