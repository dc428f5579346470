/*
 * Shows a paged list of discount shops for the current city, lets the user filter it by region and
 * small type or sort it by discount rate or call count, and opens a shop's detail page. onCreate
 * fills the list from the shop list passed in the intent. Later pages come from
 * ShopListNetworkService through requestStoreList, and addItems appends each response on the UI
 * thread. Every reload and page fetch goes through requestStoreList, which saves region, order,
 * subType and page into fields so the next scroll-driven page reuses them. isRequesting keeps only
 * one list request in flight. The menu bar opens other discount screens, fetching their data first
 * when discountlist or myDiscountList is null.
 */
package com.zenrodor.app.discount.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.cinema.async.AsyncImageHttpLoader;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.discount.models.DiscountNetworkListener;
import com.zenrodor.app.discount.models.RegionList;
import com.zenrodor.app.discount.models.ShopDetail;
import com.zenrodor.app.discount.models.ShopInfo;
import com.zenrodor.app.discount.models.ShopList;
import com.zenrodor.app.discount.models.SmallTypeList;
import com.zenrodor.app.discount.models.SmsDiscount;
import com.zenrodor.app.discount.services.DiscountListNetworkService;
import com.zenrodor.app.discount.services.MyDiscountListNetworkService;
import com.zenrodor.app.discount.services.ShopDetailNetworkService;
import com.zenrodor.app.discount.services.ShopListNetworkService;
import com.zenrodor.app.discount.services.SmsDiscountNetworkService;
import com.zenrodor.app.io.net.NetworkConnection;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DiscountStoreList extends DiscountActivity {
	/**
	 * Rows shown by the list. The same instance is handed to StoreListAdapter, so every change to
	 * it must be followed by an adapter notify call.
	 */
	ArrayList<ShopInfo> listItem;
	/**
	 * Root of the inflated layout; StoreListAdapter uses it as the anchor for the phone-number
	 * popup.
	 */
	public View main;
	SmallTypeList smallTypeList;
	/**
	 * Shared with StoreListAdapter, which loads each row's shop image through it.
	 */
	AsyncImageHttpLoader imageLoader = new AsyncImageHttpLoader();

	ListView listview = null;

	StoreListAdapter adapter = null;

	/**
	 * Stops overlapping page requests. It is set only when requestStoreList starts a request and
	 * is cleared only by addItems when a response arrives.
	 */
	boolean isRequesting = false;

	/**
	 * type and subType are read by StoreListAdapter when a row button is clicked, and are passed
	 * on to the detail and SMS requests.
	 */
	public String type = null;
	public String subType = null;
	private String region = null;
	/**
	 * Last page that requestStoreList asked for; the scroll listener requests page + 1.
	 */
	private int page = 1;
	/**
	 * Current sort order. It starts as call desc, matching the call button being drawn as selected
	 * in onCreate.
	 */
	private String orderby = "call desc";

	/** Called when the activity is first created. */
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		main = inflater.inflate(R.layout.discount_view_store_list, null);
		setContentView(main);
		TextView tv = (TextView)findViewById(R.id.dis_store_list_title);
		tv.setText(cityname + "折扣商家");
		addMenubarAndClickListener();
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		subType = intent.getStringExtra("subType");
		listview = (ListView) findViewById(R.id.dis_store_list_listview);
		LinearLayout header = (LinearLayout) inflater.inflate(
				R.layout.discount_widget_downlist_panel, null);
		// The header takes list position 0, so data item i sits at position i + 1.
		listview.addHeaderView(header);
		LinearLayout footer = (LinearLayout) inflater.inflate(
				R.layout.discount_widget_loading, null);
		// The footer takes the last position; the scroll listener loads the next page when it
		// comes into view.
		listview.addFooterView(footer);
		if (listItem != null) {
			listItem.clear();
			adapter.notifyDataSetInvalidated();
			listItem = null;
		}
		RegionList regionlist = (RegionList) intent
				.getSerializableExtra("regionlist");
		region = regionlist.regions.get(0);
		initRegionSpinner(regionlist);
		smallTypeList = (SmallTypeList) intent
				.getSerializableExtra("smallTypeList");
		initSmallTypeSpinner(smallTypeList);

		listItem = new ArrayList<ShopInfo>();
		adapter = new StoreListAdapter(this, listItem);

		listview.setAdapter(adapter);

		// 第一次进入activity时，使用传入的商家列表进行初始化
		ShopList shopList = (ShopList) intent.getSerializableExtra("storelist");
		Log.i("tag", " shopList = " + shopList);
		addItems(shopList.shopInfos);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 折扣详情页
			public void onItemClick(AdapterView<?> adp, View view, int index,
					long id) {
				Log.i("dis", "index = " + index + ", listview size = "
						+ listview.getCount());
				// Skips the header and footer. With three shops getCount() is 5, and only
				// positions 1 to 3 open a detail page.
				if (index < 1 || index >= listview.getCount() - 1) {
					Log.i("dis", "return");
					return;
				}
				BasicActivity.tracert.append(",").append("BU06P03-05");
				clickGetDiscountBtn(index);
			}
		});
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Checked only when scrolling stops. requestStoreList ignores the call while a
				// page is still loading.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// 当滚动的时候，监测到滚到最底部时，再去请求更多的数据
						requestStoreList(region, orderby, subType, page + 1);
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		final Button btnDiscount = (Button) findViewById(R.id.dis_store_list_btn_discount);
		final Button btnCall = (Button) findViewById(R.id.dis_store_list_btn_call);
		btnCall.setBackgroundResource(R.drawable.dis_store_list_btn2);
		btnDiscount.setOnClickListener(new View.OnClickListener() {// 使用折扣排序
					public void onClick(View v) {
						if (isRequesting) {
							return;
						}
						BasicActivity.tracert.append(",").append("BU06P03-03");
						// Clicks are ignored while a page request is in flight. Otherwise the list
						// reloads only when the order actually changes, but the button
						// backgrounds are swapped on every click.
						checkOrderBy("DiscountRate asc");
						btnDiscount.setBackgroundResource(R.drawable.dis_store_list_btn1);
						btnCall.setBackgroundResource(R.drawable.dis_store_list_btn22);
					}
				});
		btnCall.setOnClickListener(new View.OnClickListener() {// 使用消费次数排序
					public void onClick(View v) {
						if (isRequesting) {
							return;
						}
						BasicActivity.tracert.append(",").append("BU06P03-04");
						checkOrderBy("call desc");
						btnCall.setBackgroundResource(R.drawable.dis_store_list_btn2);
						btnDiscount.setBackgroundResource(R.drawable.dis_store_list_btn11);
					}
				});
		BasicActivity.tracert.append(",").append("BU06P03");
	}

	/**
	 * Reloads from page 1 only when the order differs from the current one; orderby itself is
	 * updated inside requestStoreList.
	 */
	private void checkOrderBy(String newOrderBy) {
		if (!orderby.equals(newOrderBy)) {
			listItem.clear();
			adapter.notifyDataSetChanged();
			requestStoreList(region, newOrderBy, this.subType, 1);
		}
	}

	// 加载更多商家信息，网络请求
	private void requestStoreList(final String mRegion, final String mOrderby,
			final String mSubType, final int mPage) {
		// While a request is in flight the call is dropped, not queued.
		if (!isRequesting) {
			isRequesting = true;
			// The arguments are saved before the response arrives so the scroll listener and
			// spinners build later requests from them; page becomes the page just requested.
			region = mRegion;
			orderby = mOrderby;
			subType = mSubType;
			page = mPage;
			DiscountNetworkListener listener = new DiscountNetworkListener() {
				public void onRespone(final Object obj) {
					final ShopList shopList = (ShopList) obj;

					// The list and adapter are changed through runOnUiThread because the response
					// callback may run off the UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
							addItems(shopList.shopInfos);
						}
					});
				}
			};

			// The listener is registered on the service before the call so this request's response
			// reaches it.
			ShopListNetworkService.getInstance(this).setViewListener(listener);
			ShopListNetworkService.getInstance(this).shopListService(type,
					cityname, mRegion, mOrderby, mSubType, mPage, 5, null);
		}
	}

	private void addItems(List<ShopInfo> list) {
		// A null list adds no rows but still clears isRequesting.
		if (list != null) {
			// Appends after the existing rows, so pages pile up in request order; callers that
			// start over clear listItem first.
			for (int i = 0, len = list.size(); i < len; i++) {
				listItem.add(list.get(i));
			}
			adapter.notifyDataSetChanged();
		}
		isRequesting = false;
	}

	private void initSmallTypeSpinner(SmallTypeList list) {
		if (list != null) {
			Spinner spinner = (Spinner) findViewById(R.id.dis_downlist_type);
			final String seq[] = new String[list.smallTypes.size()];
			list.smallTypes.toArray(seq);
			// An incoming subType missing from the list falls back to the first entry. The
			// preselected item then equals subType, so the spinner's first selection callback
			// finds no change and does not reload.
			int index = list.smallTypes.indexOf(subType);
			if (index == -1) {
				index = 0;
				subType = seq[0];
			}

			ArrayAdapter<String> adap = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, seq);
			adap
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			Log.i("network", "spinner = " + spinner + ", adap = " + adap);
			spinner.setAdapter(adap);
			spinner.setSelection(index);
			spinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							BasicActivity.tracert.append(",").append("BU06P03-02");
							// Reloads page 1 only when a different type is picked. subType is
							// updated by requestStoreList. A pick made while a page request is
							// in flight is reverted.
							if (isRequesting && !subType.equals(seq[position])) {
								// Selecting the old index fires this listener again with an
								// unchanged value, which then does nothing.
								parent.setSelection(Arrays.asList(seq).indexOf(subType));
							} else if (!subType.equals(seq[position])) {
								listItem.clear();
								adapter.notifyDataSetChanged(); // 刷新平台数据
								requestStoreList(region, orderby,
										seq[position], 1);
							}
						}

						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
		}
	}

	/**
	 * Fills the region spinner and leaves its selection at entry 0, which region is also set to,
	 * so the first selection callback does not reload.
	 */
	private void initRegionSpinner(RegionList regionlist) {
		Spinner spinner = (Spinner) findViewById(R.id.dis_downlist_area);
		final String seq[] = new String[regionlist.regions.size()];
		regionlist.regions.toArray(seq);

		if (regionlist.regions.size() != 0) {
			region = regionlist.regions.get(0);
		}

		ArrayAdapter<String> adap = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, seq);
		adap
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adap);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				BasicActivity.tracert.append(",").append("BU06P03-01");
				// Same guard as the type spinner: a different pick during a request is reverted;
				// otherwise a different region clears the list and reloads page 1.
				if (isRequesting && !region.equals(seq[position])) {
					parent.setSelection(Arrays.asList(seq).indexOf(region));
				} else if (!region.equals(seq[position])) {
					listItem.clear();
					adapter.notifyDataSetChanged(); // 刷新平台数据
					requestStoreList(seq[position], orderby, subType, 1);
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	// 选中折扣详情商家，进行网络连接请求进入折扣商家信息页面
	private void clickGetDiscountBtn(int index) {
		// index is a list position, so the shop is listItem.get(index - 1) because of the header
		// row. The dialog is handed to the service, and cancelling it aborts the connection.
		final ProgressDialog dialog = new ProgressDialog(DiscountStoreList.this);
		dialog.setMessage("请稍候 ");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);

		DiscountNetworkListener listener = new DiscountNetworkListener() {
			public void onRespone(final Object obj) {
				ShopDetail shopDetail = (ShopDetail) obj;
				Intent in = new Intent(DiscountStoreList.this,
						DiscountStoreInfo.class);
				in.putExtra("info", shopDetail);
				in.putExtra("type", type);
				in.putExtra("subType", subType);
				// The current type and subType go with the shop detail to DiscountStoreInfo.
				startActivity(in);
				dialog.dismiss();
			}
		};

		ShopDetailNetworkService.getInstance(this).setViewListener(listener);
		dialog.show();
		final NetworkConnection nc = ShopDetailNetworkService.getInstance(this)
				.shopDetailService(cityname, listItem.get(index - 1).shopId,
						dialog);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				nc.abort(-1);
			}
		});
	}

	/** 增加菜单栏点击事件 */
	private void addMenubarAndClickListener() {
		// The menu bar is inflated separately and added to the page layout; its buttons are then
		// looked up inside it.
		LinearLayout menubar = (LinearLayout) inflater.inflate(
				R.layout.discount_widget_menubar, null);
		LinearLayout page = (LinearLayout) findViewById(R.id.dis_store_list_page);
		page.addView(menubar);

		Button btnClassification = (Button) menubar
				.findViewById(R.id.dis_menu_classification);
		btnClassification.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickClassificationButton();
			}
		});
		Button btnMydis = (Button) menubar.findViewById(R.id.dis_menu_mydiscount);
		btnMydis.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickMyDiscountButton();
			}
		});
		Button btnHome = (Button) menubar.findViewById(R.id.dis_menu_home);
		btnHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickHomeButton();
			}
		});
		Button btnAccount = (Button) menubar.findViewById(R.id.dis_menu_account);
		btnAccount.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickBtnAccountButton();
			}
		});
		Button btnMore = (Button) menubar.findViewById(R.id.dis_menu_more);
		btnMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickMoreButton();
			}
		});
	}

	private void clickClassificationButton() {
		// A non-null inherited discountlist means the classification data is already loaded.
		// Otherwise the screen opens only after the response arrives.
		if (discountlist != null) {
			/* Has filled */
			Intent in = new Intent(this, DiscountClassification.class);
			startActivity(in);
		} else {
			final ProgressDialog dialog = new ProgressDialog(
					DiscountStoreList.this);
			dialog.setMessage("请稍候 ");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);

			DiscountNetworkListener listener = new DiscountNetworkListener() {
				public void onRespone(final Object obj) {
					dialog.dismiss();
					Intent in = new Intent(DiscountStoreList.this,
							DiscountClassification.class);
					startActivity(in);
				}
			};

			DiscountListNetworkService.getInstance(this).setViewListener(
					listener);
			dialog.show();
			final NetworkConnection nc = DiscountListNetworkService.getInstance(
					this).discountListService(dialog);

			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					nc.abort(-1);
				}
			});

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 0xff00 is the request code clickMyDiscountButton uses for the login screen, so a
		// successful login retries that button.
		if (requestCode == 0xff00 && resultCode == RESULT_OK) {
			clickMyDiscountButton();
		}
	}

	private void clickMyDiscountButton() {
		// Not logged in: open the login screen and come back through onActivityResult. Logged in:
		// open the cached list directly, or fetch it first.
		if (Utils.isLogin() == false) {
			Intent in = new Intent(this, ActivityLogin.class);
			startActivityForResult(in, 0xff00);
		} else {
			if (myDiscountList != null) {
				/* myDiscount list is not null. */
				Intent in = new Intent(this, DiscountMyDiscount.class);
				startActivity(in);
			} else {
				final ProgressDialog dialog = new ProgressDialog(this);
				dialog.setMessage("请稍候 ");
				dialog.setIndeterminate(true);
				dialog.setCancelable(true);

				DiscountNetworkListener listener = new DiscountNetworkListener() {
					public void onRespone(final Object obj) {
						dialog.dismiss();
						Intent in = new Intent(DiscountStoreList.this,
								DiscountMyDiscount.class);
						startActivity(in);
					}
				};

				MyDiscountListNetworkService.getInstance(this)
						.setViewListener(listener);
				dialog.show();
				final NetworkConnection nc = MyDiscountListNetworkService
						.getInstance(this).myDiscountListService(
								Utils.getUserEntity().getUid(), dialog);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						nc.abort(-1);
					}
				});
			}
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

	// 手机短信获取折扣
	public void getDiscountBySms(final String phone, final Long shopId) {
		// A null or empty phone returns without any request.
		if (phone == null || phone.equals(""))
			return;
		final ProgressDialog dialog = new ProgressDialog(DiscountStoreList.this);
		dialog.setMessage("请稍候 ");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);

		DiscountNetworkListener listener = new DiscountNetworkListener() {

			public void onRespone(final Object obj) {
				final SmsDiscount smsDiscount = (SmsDiscount) obj;

				dialog.dismiss();

				runOnUiThread(new Runnable() {
					public void run() {
						// showMessage treats responseCode 0 as success and any other value as
						// failure.
						showMessage(smsDiscount.responseCode);
					}
				});
			}
		};
		SmsDiscountNetworkService.getInstance(this).setViewListener(listener);
		dialog.show();
		final NetworkConnection nc = SmsDiscountNetworkService.getInstance(this)
				.smsDiscountService(Utils.getUserEntity().getUid(), cityname,
						shopId, phone, type, subType);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				nc.abort(-1);
			}
		});
	}

	/**
	 * The parameter shadows the type field and carries the SMS response code. On success it also
	 * refreshes the user's discount list, passing no progress dialog.
	 */
	private void showMessage(int type) {
		Log.i("network", "show no data ");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog alert = builder.create();
		if (type == 0) {
			alert.setMessage("获取折扣成功！");
			MyDiscountListNetworkService.getInstance(this).myDiscountListService(
					Utils.getUserEntity().getUid(), null);
		} else {
			alert.setMessage("获取折扣失败！");
		}

		alert.setButton(AlertDialog.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alert.hide();
			}
		});
		alert.show();
	}
}
