/*
 * Shows one shop's discount details with a paged comment list, and lets a logged-in user ask for a
 * callback from the shop or get a discount by SMS after entering a mobile number. onCreate reads
 * the ShopDetail and category strings from the launching Intent, builds the list with a header and
 * footer, fills the header through updateShopInfo and requests the first page of comments.
 * Scrolling to the end requests the next page; the scroll listener, requestComment and addComment
 * share the page and isRequest fields. Network replies arrive through listeners registered on
 * shared service instances and are moved to the UI thread before they touch views. Users who are
 * not logged in are sent to ActivityLogin, and onActivityResult resumes the action they chose once
 * login succeeds.
 */
package com.zenrodor.app.discount.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.discount.models.DiscountNetworkListener;
import com.zenrodor.app.discount.models.PhoneDiscount;
import com.zenrodor.app.discount.models.ShopComment;
import com.zenrodor.app.discount.models.ShopDetail;
import com.zenrodor.app.discount.models.SmsDiscount;
import com.zenrodor.app.discount.services.DiscountListNetworkService;
import com.zenrodor.app.discount.services.MyDiscountListNetworkService;
import com.zenrodor.app.discount.services.PhoneDiscountNetworkService;
import com.zenrodor.app.discount.services.ShopCommentNetworkService;
import com.zenrodor.app.discount.services.SmsDiscountNetworkService;
import com.zenrodor.app.io.net.NetworkConnection;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

import java.util.ArrayList;
import java.util.List;

public class DiscountStoreInfo extends DiscountActivity {

	String adCity;
	private View main;
	PopupWindow pop;
	/**
	 * These two discount kinds are passed through showTelDialog, getDiscount and showMessage,
	 * where they pick the prompt text, the network service, the tracking marker and the result
	 * message.
	 */
	private static final int TYPE_SMS = 0;
	private static final int TYPE_PHONE = 1;
	ShopDetail shopDetail ;
	/**
	 * Both category strings come from the Intent and are forwarded unchanged to the phone and SMS
	 * discount services.
	 */
	private String type;
	private String subType;
	private ListView listview = null;
	CommentListAdapter adapter = null;
	/**
	 * Backing list of the comment adapter: it holds the loading placeholder, the no-comments text
	 * or the comment strings, and every change must be followed by notifyDataSetChanged.
	 */
	private List<String> commentlist = new ArrayList<String>();
	/**
	 * Page number sent to the comment service, starting at 1; the scroll listener increments it
	 * before each extra request, so the first scroll-triggered request asks for page 2.
	 */
	private int page = 1;
	/**
	 * True while a comment request is in flight, and it stays true after an empty page so that
	 * scrolling stops asking for more.
	 */
	private boolean isRequest = false; 

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept because showTelDialog uses it as the anchor for the popup.
		main = inflater.inflate(R.layout.discount_view_store_info, null);
		setContentView(main);
		// The menubar is inserted into a layout found by id, so this call must come after
		// setContentView.
		addMenubarAndClickListener();
		
		
		Intent intent = getIntent();
		shopDetail = (ShopDetail) intent.getSerializableExtra("info");
		type = intent.getStringExtra("type");//这个是分类的
		subType = intent.getStringExtra("subType");//这个是分类的
		listview = (ListView) findViewById(R.id.dis_store_info_listview);
		listview.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the header and footer views, so the check fires when the
				// footer is in view; with a header, 5 comments and a footer the count is 7 and
				// loading starts once position 6 is visible.
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					if (isRequest==false) { // 请求一次就不再请求了
						page++;
						requestComment();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		// The header is added before setAdapter because older ListView versions reject header
		// views added after an adapter is set.
		LinearLayout header = (LinearLayout) inflater.inflate(
				R.layout.discount_store_info_head, null);
		this.listview.addHeaderView(header);
		ImageView footer = new ImageView(this);
		footer.setBackgroundResource(R.drawable.dis_store_info_comment_footer);
		listview.addFooterView(footer);
		adapter = new CommentListAdapter(this, commentlist);
		listview.setAdapter(adapter);
		/*********************
		 * 事件处理
		 */
		Button call = (Button) findViewById(R.id.dis_store_info_call_btn);
		call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 65281 lets onActivityResult open the phone-number popup after a
				// successful login.
				if (Utils.isLogin() == false) {
					Intent in = new Intent(DiscountStoreInfo.this,
							ActivityLogin.class);
					startActivityForResult(in, 65281);
				} else {
					BasicActivity.tracert.append(",").append("BU06P04-01");
					showTelDialog(TYPE_PHONE);
				}
			}
		});

		Button getDis = (Button) findViewById(R.id.dis_store_info_getdis_btn);
		getDis.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 65282 lets onActivityResult open the SMS popup after a successful
				// login.
				if (Utils.isLogin() == false) {
					Intent in = new Intent(DiscountStoreInfo.this, ActivityLogin.class);
					startActivityForResult(in, 65282);
				} else {
					BasicActivity.tracert.append(",").append("BU06P04-02");
					showTelDialog(TYPE_SMS);
				}
			}
		});

		updateShopInfo(shopDetail);
		// The placeholder is appended after the first request is sent; addComment removes it when
		// a reply arrives, as long as it is still the only entry.
		requestComment();
		BasicActivity.tracert.append(",").append("BU06P04");
		commentlist.add("评论加载中...");
	}

	private void addComment(ShopComment shopList) { // 加载评论
		// The check only matches the lone placeholder, so later pages never remove a real comment.
		if (commentlist != null && commentlist.size() == 1
				&& commentlist.get(0).equals("评论加载中...") ) {
			commentlist.remove(0);
		}
		// A null or empty reply adds the no-comments text only if nothing is shown yet, and it
		// leaves isRequest true so that paging stops for good.
		if (shopList== null || shopList.appraises ==null || shopList.appraises.size() == 0) {
			if (commentlist.size() == 0) {
				Log.i("dis", "no cmment !");
				commentlist.add("暂无评论。");
				adapter.notifyDataSetChanged();
			}
			isRequest = true;
			return;
		}
		int len = shopList.appraises.size();
		for (int i = 0; i < len; i++) {
			commentlist.add(shopList.appraises.get(i).getComment());
		}
		adapter.notifyDataSetChanged();	
		// Clearing the flag allows the next scroll to the footer to request the following page.
		isRequest = false;
	}

	private void requestComment() {
		DiscountNetworkListener listener = new DiscountNetworkListener(){
			@Override
			public void onRespone(Object obj) {
				final ShopComment shopList = (ShopComment) obj;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						addComment(shopList);
					}
				});
			}
		};
		// The flag is set before sending so that repeated idle scroll events at the footer do not
		// send duplicate requests for the same page.
		isRequest = true;
		// The listener is registered on the shared service instance before the call, so the reply
		// is delivered to this activity.
		ShopCommentNetworkService.getInstance(this).setViewListener(listener);
		// cityname comes from the parent activity; each page asks for 5 comments for this shop.
		ShopCommentNetworkService.getInstance(this).shopCommentService(cityname,
				shopDetail.shopId, page, 5);
	}
	
	private void updateShopInfo(ShopDetail shopDetail) {
		if (shopDetail != null) {
			TextView name = (TextView) findViewById(R.id.dis_store_info_dis_name);
			name.setText(shopDetail.name);
			TextView discountInfo = (TextView)findViewById(R.id.dis_store_info_dis_info);
			// The shop strings contain HTML markup, which Html.fromHtml renders into styled text.
			discountInfo.setText(Html.fromHtml(shopDetail.getShopDiscount()));
			TextView storeInfo = (TextView)findViewById(R.id.dis_store_info_store_info);
			storeInfo.setText(Html.fromHtml(shopDetail.getShopDetail()));
		}
	}

	private void showTelDialog(final int getDiscountType) {
		LinearLayout root = (LinearLayout) inflater.inflate(
				R.layout.discount_input_telphone, null);
		TextView text = (TextView)root.findViewById(R.id.dis_input_txt);
		switch(getDiscountType){
		case TYPE_PHONE:
			text.setText(R.string.dis_input_txt_call);
			break;
		case TYPE_SMS:
			text.setText(R.string.dis_input_txt_sms);
			break;
		}
		
		final EditText tel = (EditText) root
				.findViewById(R.id.dis_input_telphone_num);
		// Restricting input to numbers shows a numeric keypad for the phone number.
		tel.setInputType(InputType.TYPE_CLASS_NUMBER);

		// The popup is focusable so the EditText can take input, and a background drawable is set
		// so the PopupWindow reacts to touches outside it and to the back key.
		pop = new PopupWindow(root, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());// 设置背景
		pop.showAtLocation(main, Gravity.CENTER, 0, 0);
		root.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false lets the back key event continue to other handlers after the
				// popup is dismissed.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					if (pop != null && pop.isShowing()) {
						pop.dismiss();
					}
				}
				return false;
			}
		});

		Button btnOK = (Button) root.findViewById(R.id.dis_input_tel_btn_ok);
		btnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch(getDiscountType){
				case TYPE_PHONE:
					BasicActivity.tracert.append(",").append("BU06P04-03");
					break;
				case TYPE_SMS:
					BasicActivity.tracert.append(",").append("BU06P04-04");
					break;
				}
				String phone = tel.getEditableText().toString();
				// The popup closes only for a number that passes check; an invalid number shows a
				// tip and leaves the popup open for correction.
				if (check(phone) == true) {
					pop.dismiss();
					getDiscount(getDiscountType, phone);
				}
			}
		});
		Button btnCanel = (Button) root
				.findViewById(R.id.dis_input_tel_btn_canel);
		btnCanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(getDiscountType){
				case TYPE_PHONE:
					BasicActivity.tracert.append(",").append("BU06P04-05");
					break;
				case TYPE_SMS:
					BasicActivity.tracert.append(",").append("BU06P04-06");
					break;
				}
				pop.dismiss();
			}
		});
	}

	/**
	 * index selects the phone or SMS service; a cancelable progress dialog is shown while the
	 * request runs, and cancelling it aborts the connection with -1.
	 */
	private void getDiscount(final int index, String phone) {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("请稍候 ");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		if (index == TYPE_PHONE) {
			DiscountNetworkListener listener = new DiscountNetworkListener(){
				@Override
				public void onRespone(Object obj) {
					final PhoneDiscount phoneDiscount = (PhoneDiscount) obj;
					// The dialog is dismissed first, then the result message is posted to the UI
					// thread.
					dialog.dismiss();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showMessage(phoneDiscount.responseCode, index);
						}
					});
				}
			};
			PhoneDiscountNetworkService.getInstance(this).setViewListener(listener);
			dialog.show();
			// The returned connection is kept final so that the cancel listener can abort it.
			final NetworkConnection nc = PhoneDiscountNetworkService.getInstance(this)
					.phoneDiscountService(Utils.getUserEntity().getUid(), cityname,
							shopDetail.shopId, phone, type, subType);
			dialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					nc.abort(-1);
				}
			});
		} else if (index == TYPE_SMS) {
			DiscountNetworkListener listener = new DiscountNetworkListener(){
				@Override
				public void onRespone(Object obj) {
					final SmsDiscount smsDiscount = (SmsDiscount) obj;
					dialog.dismiss();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showMessage(smsDiscount.responseCode, index);
						}
					});
				}
			};
			SmsDiscountNetworkService.getInstance(this).setViewListener(listener);
			dialog.show();
			// Same flow as the phone branch, with the SMS service and the SmsDiscount response
			// type.
			final NetworkConnection nc = SmsDiscountNetworkService.getInstance(this)
					.smsDiscountService(Utils.getUserEntity().getUid(), cityname,
							shopDetail.shopId, phone, type, subType);
			dialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					nc.abort(-1);
				}
			});
		}
	}

	private void showMessage(int type, int getType) {
		Log.i("network", "show no data " + type);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog alert = builder.create();
		// A responseCode of 0 means success; any other value shows the failure text for the chosen
		// kind.
		if (type == 0) {
			if (getType == TYPE_PHONE) {
				alert.setMessage("通话请求成功，请等待商家给您拨打电话！");
			} else if (getType == TYPE_SMS) {
				alert.setMessage("获取折扣成功！");
			}
			// 刷新数据
			MyDiscountListNetworkService.getInstance(this).myDiscountListService(
					Utils.getUserEntity().getUid(), null);
		} else {
			if (getType == TYPE_PHONE) {
				alert.setMessage("通话请求失败！");
			} else if (getType == TYPE_SMS) {
				alert.setMessage("获取折扣失败！");
			}
		}
		// The single button only hides the alert; no other action follows.
		alert.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alert.hide();
			}
		});
		alert.show();

	}

	private boolean check(String phoneString) {
		// An optional leading 0, then 13x, 15x or 18x, then 8 digits; "13812345678" and
		// "013812345678" match, while "12812345678" fails on its prefix and a 10-digit number
		// fails on length.
		String patternStr = "^0{0,1}(13[0-9]|15[0-9]|18[0-9])[0-9]{8}";
		
		if (!phoneString.matches(patternStr)) {
			UtilsEdsh.showTipDialog(this, "提示", "请输入正确的手机号码！");
			return false;
		} else {
			return true;
		}

	}

	private void addMenubarAndClickListener() {
		LinearLayout menubar = (LinearLayout) inflater.inflate(
				R.layout.discount_widget_menubar, null);
		LinearLayout page = (LinearLayout) findViewById(R.id.dis_storeinfo_page_layout);
		page.addView(menubar);
		// Each of the five menubar buttons hands off to a click method below.
		Button btnHead = null, btnSession = null, btnDis = null, btnSet = null, btnMore = null;
		btnHead = (Button) menubar.findViewById(R.id.dis_menu_classification);

		btnHead.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickClassificationButton();
			}
		});
		btnSession = (Button) menubar.findViewById(R.id.dis_menu_mydiscount);
		btnSession.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickMyDiscountButton();
			}
		});
		btnDis = (Button) menubar.findViewById(R.id.dis_menu_home);
		btnDis.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickHomeButton();
			}
		});


		btnSet = (Button) menubar.findViewById(R.id.dis_menu_account);
		btnSet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickBtnAccountButton();
			}
		});
		
		btnMore = (Button) menubar.findViewById(R.id.dis_menu_more);
		btnMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickMoreButton();
			}
		});

	}

	// 分类
	private void clickClassificationButton() {
		// discountlist is a cache in the parent activity; when it is empty the list is fetched
		// first and the classification screen opens from the reply.
		if (discountlist != null) {
			Intent in = new Intent(this, DiscountClassification.class);
			startActivity(in);
		} else {
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("请稍候 ");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);

			DiscountNetworkListener listener = new DiscountNetworkListener(){
				@Override
				public void onRespone(Object obj) {
					dialog.dismiss();
					Intent in = new Intent(DiscountStoreInfo.this, DiscountClassification.class);
					startActivity(in);
				}
			};
			DiscountListNetworkService.getInstance(this).setViewListener(listener);
			dialog.show();
			
			// The progress dialog is also passed to the service, and the connection is kept so
			// that cancelling can abort it.
			final NetworkConnection nc = DiscountListNetworkService.getInstance(this)
					.discountListService(dialog);
			dialog.setOnCancelListener(new OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					nc.abort(-1);
				}
			});
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK has any effect; the request code resumes the action the user chose before
		// logging in: 65282 opens the SMS popup, 65281 the phone popup and 65280 the my-discounts
		// screen.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 65282:
				showTelDialog(TYPE_SMS);
				break;
			case 65281:
				showTelDialog(TYPE_PHONE);
				break;
			case 65280:
				clickMyDiscountButton();
				break;
			default:
				break;
			}
		default:
			break;
		}
	}
	// 我的折扣
	private void clickMyDiscountButton() {
		if (Utils.isLogin() == false) {
			// 登陆
			Intent in = new Intent(this, ActivityLogin.class);
			// Request code 65280 brings the user back into this method after a successful login.
			startActivityForResult(in, 65280);
		} else {

			// myDiscountList is cached in the parent activity; if it is missing it is loaded under
			// a cancelable progress dialog and the screen opens when the reply arrives.
			if (myDiscountList != null) {
				Intent in = new Intent(this, DiscountMyDiscount.class);
				startActivity(in);
			} else {
				final ProgressDialog dialog = new ProgressDialog(this);
				dialog.setMessage("请稍候 ");
				dialog.setIndeterminate(true);
				dialog.setCancelable(true);

				DiscountNetworkListener listener = new DiscountNetworkListener(){
					@Override
					public void onRespone(Object obj) {
						dialog.dismiss();
						Intent in = new Intent(DiscountStoreInfo.this, DiscountMyDiscount.class);
						startActivity(in);
					}
				};
				MyDiscountListNetworkService.getInstance(this).setViewListener(listener);
				dialog.show();
				
				final NetworkConnection nc = MyDiscountListNetworkService.getInstance(this)
						.myDiscountListService(Utils.getUserEntity().getUid(),
								dialog);
				dialog.setOnCancelListener(new OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						nc.abort(-1);
					}
				});
			}
		}
	}

	// 进首页
	private void clickHomeButton() {
		// The home, account and more buttons hand off to helpers inherited from the parent
		// activity.
		enterHome(DiscountStoreInfo.this);
	}

	private void clickBtnAccountButton() {
		enterUserCenter(this);
	}

	private void clickMoreButton() {
		showMenuList(this);
	}

}
