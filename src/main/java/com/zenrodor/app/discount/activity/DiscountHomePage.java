/*
 * Builds the discount home screen: a five-button menubar, then, when adList is set, a flipping
 * carousel of image ads and a column of text ads below it. Tapping either kind of ad runs
 * enterSotreInfo, which shows a cancelable wait dialog, registers a listener on the
 * ShopDetailNetworkService instance and starts the request. That listener opens DiscountStoreInfo
 * with the shop detail or shows a failure alert. The classification and my-discount buttons open
 * their pages at once when their list is already held, and otherwise fetch it first in the same
 * dialog-and-listener way. Taps append codes to the shared BasicActivity.tracert trail.
 */
package com.zenrodor.app.discount.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenrodor.R;
import com.zenrodor.app.cinema.async.AsyncImageHttpLoader;
import com.zenrodor.app.cinema.async.ImageCallback;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.discount.models.DiscountNetworkListener;
import com.zenrodor.app.discount.models.ImageAd;
import com.zenrodor.app.discount.models.Recommand;
import com.zenrodor.app.discount.models.ShopDetail;
import com.zenrodor.app.discount.services.DiscountListNetworkService;
import com.zenrodor.app.discount.services.MyDiscountListNetworkService;
import com.zenrodor.app.discount.services.ShopDetailNetworkService;
import com.zenrodor.app.io.net.NetworkConnection;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.util.Utils;

import java.util.List;

public class DiscountHomePage extends DiscountActivity {

	/**
	 * One loader is shared by every ad image on this page. A non-null return from loadDrawable is
	 * shown at once; otherwise the default placeholder stays until the callback sets the image.
	 */
	private AsyncImageHttpLoader imageLoader = new AsyncImageHttpLoader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discount_view_home);
		// Runs after setContentView, because it looks up dis_home_page_layout. The menubar goes
		// into that layout, while the ads go into dis_page_layout.
		addMenubarAndClickListener();
		// Falls back to the city already chosen, else "北京", when no city name has been stored.
		cityname = getValueString("cityname", cityname == null ? "北京" : cityname);
		setTitleNameAndSave(cityname);
		updateAd();
		BasicActivity.tracert.append(",").append("BU06P01");
	}

	/**
	 * Does nothing when adList is null. The text-ad container is inflated and added even when
	 * recommandList is null, so the page may end with an empty bar. The image carousel comes first
	 * because it is added to pageLayout before txtAdBars.
	 */
	private void updateAd() {
		if (adList != null) {
			LinearLayout pageLayout = (LinearLayout) findViewById(R.id.dis_page_layout);
			LinearLayout txtAdBars = (LinearLayout) inflater.inflate(R.layout.discount_widget_ad_txt_list, null);
			
			if (adList.imageAdList != null) {
				addImageAd(pageLayout, adList.imageAdList.imageAds);
			}

			if (adList.recommandList != null) {
				int len = adList.recommandList.recommands.size();
				for (int i = 0; i < len; i++) {
					addTextAd(txtAdBars, adList.recommandList.recommands.get(i));
				}
			}
			
			pageLayout.addView(txtAdBars);
		}
	}

	/**
	 * Builds one ViewFlipper holding a frame per ad, in list order. Each frame stacks the ad image
	 * under a shadow image, since a FrameLayout draws later children on top. An empty list yields
	 * a flipper with no frames. The flipper starts cycling before it is attached to parent.
	 */
	private void addImageAd(ViewGroup parent, List<ImageAd> list) {
		ViewFlipper flipper = (ViewFlipper) inflater.inflate(R.layout.dis_image_ad, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		int len = list.size();
		for (int i = 0; i < len; i++) {
			// ad and img are final so the click listener and image callback made in this iteration
			// capture this ad's own values.
			final ImageAd ad = list.get(i);

			FrameLayout frame = new FrameLayout(this);
			frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			final ImageView img = new ImageView(this);
			img.setScaleType(ImageView.ScaleType.FIT_START);
			img.setAdjustViewBounds(true);
			Drawable defaultDrawable = getResources().getDrawable(R.drawable.zenrodor_v3_home_moban_image);
			ImageCallback imgback = new ImageCallback() {				
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					img.setImageDrawable(imageDrawable);
				}
			};
			Drawable cachedDrawable = imageLoader.loadDrawable(getApplicationContext(), ad.advLink, imgback, defaultDrawable);
			if (cachedDrawable == null) {
				img.setImageDrawable(defaultDrawable);
			} else {
				img.setImageDrawable(cachedDrawable);
			}
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickAdBar(ad);
				}
			});

			frame.addView(img);
			ImageView shadow = new ImageView(this);
			shadow.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			shadow.setImageResource(R.drawable.zenrodor_v3_home_title_bottom_bg);
			frame.addView(shadow);
			// Inserting at index i keeps the frames in list order, and params make each frame fill
			// the flipper.
			flipper.addView(frame, i, params);
		}
		flipper.startFlipping();
		parent.addView(flipper);
	}

	private void addTextAd(ViewGroup parent, final Recommand ad) {
		TextView adbar = (TextView) inflater.inflate(R.layout.discount_widget_ad_txt_bar, null);
		adbar.setText(ad.name);
		// The bar is added before its margins are set. Inflated with a null root, it has no layout
		// params until addView on the LinearLayout that updateAd passes gives it LinearLayout
		// params, which the cast below needs.
		parent.addView(adbar);
		((LinearLayout.LayoutParams) adbar.getLayoutParams()).setMargins(0, 2, 0, 2);
		adbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickAdBar(ad);
			}
		});		
	}

	/**
	 * Fetches a shop's detail and then opens the store page. The listener is registered on the
	 * service instance before the request is started, and the dialog is passed to the service. The
	 * cityname parameter is the ad's city and shadows the activity's field.
	 */
	private void enterSotreInfo(final Long shopId, final String type, final String subType, final String cityname) {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("请稍候 ");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);	
		
		DiscountNetworkListener listener = new DiscountNetworkListener() {

			@Override
			public void onRespone(Object obj) {
				ShopDetail shopDetail = (ShopDetail) obj;
				dialog.dismiss();
				// A null detail, or one whose name is null or empty, counts as a failure and shows
				// the alert instead of the store page.
				if (shopDetail != null && shopDetail.name != null && !shopDetail.name.equals("")) {
					Intent in = new Intent(DiscountHomePage.this, DiscountStoreInfo.class);
					in.putExtra("info", shopDetail);
					in.putExtra("type", type);
					in.putExtra("subType", subType);
					startActivity(in);
				} else {
					showNoData();
				}
			}
		};
		ShopDetailNetworkService.getInstance(this).setViewListener(listener);
		dialog.show();

		// The cancel listener is attached after the request starts because it needs the returned
		// connection. Cancelling the dialog aborts that connection with -1.
		final NetworkConnection nc = ShopDetailNetworkService.getInstance(this).shopDetailService(cityname, shopId, dialog);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				nc.abort(-1);
			}
		});

	}
	
	/**
	 * The alert is built inside runOnUiThread, so the network listener can call this from any
	 * thread.
	 */
	private void showNoData() {
		Utils.println("", "show no data");
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(DiscountHomePage.this);
				final AlertDialog alert = builder.create();
				alert.setMessage("获取信息失败！");
				alert.setButton(AlertDialog.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						alert.hide();
					}
				});
				Utils.println("", "show no data 2");
				alert.show();
			}
		});
	}

	/**
	 * The two overloads, one per ad kind, differ only in the tracert code. Both pass the ad's shop
	 * id, type, subtype and city to enterSotreInfo.
	 */
	private void clickAdBar(ImageAd ad) {
		BasicActivity.tracert.append(",").append("BU06P01-01");
		enterSotreInfo(ad.shopId, ad.typeId, ad.subtypeId, ad.city);
	}

	private void clickAdBar(Recommand ad) {
		BasicActivity.tracert.append(",").append("BU06P01-02");
		enterSotreInfo(ad.shopId, ad.typeId, ad.subtypeId, ad.city);
	}

	private void setTitleNameAndSave(String cityname) {
		TextView title = (TextView) findViewById(R.id.dis_home_page_title_txt);
		title.setText("E折扣");
	}

	/**
	 * Inflates the menubar and wires its five buttons to this page's click handlers.
	 */
	private void addMenubarAndClickListener() {
		LinearLayout menubar = (LinearLayout) inflater.inflate(R.layout.discount_widget_menubar, null);
		LinearLayout page = (LinearLayout) findViewById(R.id.dis_home_page_layout);
		page.addView(menubar);

		Button btnClassification = (Button) menubar.findViewById(R.id.dis_menu_classification);
		btnClassification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickClassificationButton();
			}
		});
		Button btnMydis = (Button) menubar.findViewById(R.id.dis_menu_mydiscount);
		btnMydis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickMyDiscountButton();
			}
		});
		Button btnHome = (Button) menubar.findViewById(R.id.dis_menu_home);
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickHomeButton();
			}
		});
		Button btnAccount = (Button) menubar.findViewById(R.id.dis_menu_account);
		btnAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickBtnAccountButton();
			}
		});
		Button btnMore = (Button) menubar.findViewById(R.id.dis_menu_more);
		btnMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickMoreButton();
			}
		});

	}

	/**
	 * When discountlist is already set, the classification page opens at once. Otherwise the list
	 * is fetched first, and the listener dismisses the dialog and opens the page whatever response
	 * object it receives.
	 */
	private void clickClassificationButton() {
		if (discountlist != null) {
			enterDiscountList();
		} else {
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("请稍候 ");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);	
			
			DiscountNetworkListener listener = new DiscountNetworkListener() {
				@Override
				public void onRespone(Object obj) {
					dialog.dismiss();
					enterDiscountList();
				}
			};
			DiscountListNetworkService.getInstance(this).setViewListener(listener);
			dialog.show();

			final NetworkConnection nc = DiscountListNetworkService.getInstance(this).discountListService( dialog);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					nc.abort(-1);
				}

			});
		}
	}

	private void enterDiscountList() {
		BasicActivity.tracert.append(",").append("BU06P01-04");
		Intent in = new Intent(this, DiscountClassification.class);
		this.startActivity(in);
	}

	/**
	 * Same fetch-once pattern as the classification button. Nobody logged in goes to the login
	 * first (enterMyDiscount), and the list is fetched after it.
	 */
	private void clickMyDiscountButton() {
		if (myDiscountList != null || !Utils.isLogin()) {
			enterMyDiscount();
		} else {
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("请稍候 ");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);	

			DiscountNetworkListener listener = new DiscountNetworkListener() {
				@Override
				public void onRespone(Object obj) {
					dialog.dismiss();
					enterMyDiscount();
				}
			};
			MyDiscountListNetworkService.getInstance(this).setViewListener(listener);
			dialog.show();

			// This branch runs only when Utils.isLogin() is true, so the logged-in user's uid is
			// used.
			final NetworkConnection nc = MyDiscountListNetworkService.getInstance(this).myDiscountListService(Utils.getUserEntity().getUid(), dialog);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					nc.abort(-1);
				}

			});
		}
	}
	
	/**
	 * Request code that onActivityResult uses to recognise a return from ActivityLogin.
	 */
	static final int DIS_LOGIN_ACTIVITY = 0xff00;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only a successful login re-enters, and clickMyDiscountButton checks the login state again.
		if (requestCode == DIS_LOGIN_ACTIVITY && resultCode == RESULT_OK) {
			clickMyDiscountButton();
		}
	}
	
	/**
	 * A logged-out user is sent to ActivityLogin for a result. Example: logged out with no list,
	 * the user taps the button, logs in and the login returns RESULT_OK. clickMyDiscountButton
	 * then sees isLogin true and myDiscountList null, so it fetches the list and enters.
	 */
	private void enterMyDiscount() {
		if (Utils.isLogin()) {
            BasicActivity.tracert.append(",").append("BU06P01-05");
			Intent in = new Intent(this, DiscountMyDiscount.class);
			this.startActivity(in);
		} else {
			Intent in = new Intent(this, ActivityLogin.class);
			this.startActivityForResult(in, DIS_LOGIN_ACTIVITY);
		}
	}

	/**
	 * Sends the user back to the app's home page.
	 */
	private void clickHomeButton() {
		BasicActivity.tracert.append(",").append("BU06P01-03");
		enterHome(this);
	}

	/**
	 * Opens the user centre.
	 */
	private void clickBtnAccountButton() {
        BasicActivity.tracert.append(",").append("BU06P01-06");
		enterUserCenter(this);
	}

	/**
	 * Shows the menu list.
	 */
	private void clickMoreButton() {
        BasicActivity.tracert.append(",").append("BU06P01-07");
		showMenuList(this);
	}
}
