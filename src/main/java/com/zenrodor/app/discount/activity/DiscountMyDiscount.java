/*
 * Shows the user's discount orders as tappable panels built from myDiscountList, or a grey message
 * when the list is empty or absent. Tapping an order whose returnTime is not today opens a dialog
 * with two actions sent through MyDiscountResetNetworkService. One sends "0" and on response
 * removes that order's panel. The other sends "1" and on response clears all panels, then
 * refetches the list through MyDiscountListNetworkService and rebuilds it. Listener work that
 * touches views is posted with runOnUiThread.
 */
package com.zenrodor.app.discount.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.discount.models.DiscountNetworkListener;
import com.zenrodor.app.discount.models.OrderInfo;
import com.zenrodor.app.discount.services.DiscountListNetworkService;
import com.zenrodor.app.discount.services.MyDiscountListNetworkService;
import com.zenrodor.app.discount.services.MyDiscountResetNetworkService;
import com.zenrodor.app.io.net.NetworkConnection;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.util.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DiscountMyDiscount extends DiscountActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discount_view_mydiscount);
		addMenubarAndClickListener();
		addMainView();
		BasicActivity.tracert.append(",").append("BU06P05");
	}

	/**
	 * Also runs again after resetItems has cleared the panel. Each item is added before its
	 * margins are set, because the null-root inflate leaves it without layout params until addView
	 * on root supplies LinearLayout ones. Each panel is tagged with its orderId so that delectItem
	 * can find it. Name and info are rendered as HTML.
	 */
	private void addMainView() {
		LinearLayout root = (LinearLayout) findViewById(R.id.dis_mydis_main_panel);
		if (myDiscountList == null || myDiscountList.orderInfos == null || myDiscountList.orderInfos.size() == 0) {
			Log.i("dis", "my discount list is null");
			TextView tv = new TextView(this);
			tv.setText("折扣列表为空，您还没有任何折扣。");
			tv.setTextColor(Color.GRAY);
			root.addView(tv);
			return;
		}
		int len = myDiscountList.orderInfos.size();
		for (int i = 0; i < len; i++) {
			final OrderInfo orderInfo = myDiscountList.orderInfos.get(i);
			LinearLayout item = (LinearLayout) inflater.inflate(R.layout.discount_widget_mydis_panel, null);
			root.addView(item);
			item.setTag(orderInfo.orderId);
			((LinearLayout.LayoutParams) item.getLayoutParams()).setMargins(0, 5, 0, 5);
			TextView info = (TextView) item.findViewById(R.id.dis_mydis_item_info);
			info.setText(Html.fromHtml(orderInfo.getName()));
			TextView sms = (TextView) item.findViewById(R.id.dis_mydis_item_sms);
			sms.setText(Html.fromHtml(orderInfo.getInfo()));
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only timed-out orders react to a tap: one dated today ignores it, while a
					// null returnTime counts as timed out.
					if (checkTimeOut(orderInfo.returnTime)) {
					    BasicActivity.tracert.append(",").append("BU06P05-01");
						showReset(orderInfo.orderId);
					}
				}
			});
		}
	}

	/**
	 * Removes the tagged panel, then the first orderInfos entry whose orderId == the argument. The
	 * break stops after one removal, which also keeps the loop from reading past the shortened
	 * list with its stale len.
	 */
	private void delectItem(Long orderId) {
		LinearLayout root = (LinearLayout) findViewById(R.id.dis_mydis_main_panel);
		View view = root.findViewWithTag(orderId);
		root.removeView(view);

		int len = myDiscountList.orderInfos.size();
		for (int i = 0; i < len; i++) {
			OrderInfo oi = myDiscountList.orderInfos.get(i);
			if (oi.orderId == orderId) {
				myDiscountList.orderInfos.remove(i);
				break;
			}
		}
	}

	/**
	 * Clears every panel first, so addMainView, run when the refetch answers, rebuilds the list
	 * from scratch rather than appending a second copy.
	 */
	private void resetItems() {
		LinearLayout root = (LinearLayout) findViewById(R.id.dis_mydis_main_panel);
		root.removeAllViews();
		requestItems();
	}

	/**
	 * Follows the home page's dialog-and-listener pattern. The response is posted to the UI thread
	 * because it dismisses the dialog and adds views. The cancel listener needs the returned
	 * connection, so it is set after the request starts.
	 */
	private void requestItems() {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("请稍候 ");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);	

		DiscountNetworkListener listener = new DiscountNetworkListener() {
			@Override
			public void onRespone(Object obj) {
				DiscountMyDiscount.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						addMainView();
					}
				});
			}
		};
		MyDiscountListNetworkService.getInstance(this).setViewListener(listener);
		dialog.show();

		final NetworkConnection nc = MyDiscountListNetworkService.getInstance(this).myDiscountListService(Utils.getUserEntity().getUid(), dialog);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				nc.abort(-1);
			}

		});
	}

	/**
	 * The dialog is shown before its window content is replaced with the inflated
	 * discount_reset_dia view, and both buttons are looked up in that view. Each button registers
	 * its own listener on the service instance just before sending.
	 */
	private void showReset(final Long orderid) {
		final AlertDialog dia = new AlertDialog.Builder(DiscountMyDiscount.this).create();
		dia.show();
		LinearLayout root = (LinearLayout) inflater.inflate(R.layout.discount_reset_dia, null);
		TextView tv = (TextView) root.findViewById(R.id.dis_input_txt);
		tv.setText("该折扣已过期！");
		dia.getWindow().setContentView(root);

		// Delete sends type "0" with the order id and uid. Its response removes only this order's
		// panel, with no refetch.
		Button btnDelect = (Button) root.findViewById(R.id.dis_reset_delect_btn);
		btnDelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BasicActivity.tracert.append(",").append("BU06P05-02");
				DiscountNetworkListener listener = new DiscountNetworkListener() {
					@Override
					public void onRespone(Object obj) {
						DiscountMyDiscount.this.runOnUiThread(new Runnable() {
							public void run() {
								delectItem(orderid);
							}
						});
					}
				};
				MyDiscountResetNetworkService.getInstance(DiscountMyDiscount.this).setViewListener(listener);
				MyDiscountResetNetworkService.getInstance(DiscountMyDiscount.this).resetMyDiscountService("0", orderid, Utils.getUserEntity().getUid());
				// Dismissed right after the request is sent, without waiting for the response.
				dia.dismiss();
			}
		});

		// Reset sends type "1". Its response clears the panel and refetches the whole list.
		Button btnReset = (Button) root.findViewById(R.id.dis_reset_btn);
		btnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BasicActivity.tracert.append(",").append("BU06P05-03");
				DiscountNetworkListener listener = new DiscountNetworkListener() {
					@Override
					public void onRespone(Object obj) {
						DiscountMyDiscount.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								resetItems();
							}
						});
					}
				};
				MyDiscountResetNetworkService.getInstance(DiscountMyDiscount.this).setViewListener(listener);
				MyDiscountResetNetworkService.getInstance(DiscountMyDiscount.this).resetMyDiscountService("1", orderid, Utils.getUserEntity().getUid());
				dia.dismiss();
			}
		});
	}

	// True unless the date is today in GMT+8.
	private boolean checkTimeOut(Date date) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
		if (date == null)
			return true;
		boolean isTimeout = false;
		// Compares the date's year, month and day against today's in GMT+8. getYear counts from
		// 1900, hence the +1900, and the months are zero-based on both sides. Example: a date one
		// day earlier in the same month differs only in day of month, so the method returns true.
		isTimeout = isTimeout || date.getYear() + 1900 != c.get(Calendar.YEAR);
		isTimeout = isTimeout || date.getMonth() != c.get(Calendar.MONTH);
		isTimeout = isTimeout || date.getDate() != c.get(Calendar.DAY_OF_MONTH);
		return isTimeout;
	}

	/**
	 * Uses the same menubar layout as the home page but attaches it to dis_mydis_layout.
	 */
	private void addMenubarAndClickListener() {
		LinearLayout menubar = (LinearLayout) inflater.inflate(R.layout.discount_widget_menubar, null);
		LinearLayout page = (LinearLayout) this.findViewById(R.id.dis_mydis_layout);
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
	 * Same fetch-once pattern as the home page, but it opens DiscountClassification directly and
	 * appends no tracert code.
	 */
	private void clickClassificationButton() {
		if (discountlist != null) {
			Intent in = new Intent(this, DiscountClassification.class);
			this.startActivity(in);
		} else {
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("请稍候 ");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);	

			DiscountNetworkListener listener = new DiscountNetworkListener() {
				@Override
				public void onRespone(Object obj) {
					dialog.dismiss();
					Intent in = new Intent(DiscountMyDiscount.this, DiscountClassification.class);
					DiscountMyDiscount.this.startActivity(in);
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

	private void clickMyDiscountButton() {
	}

	/**
	 * Unlike their home-page counterparts, these handlers append no tracert code.
	 */
	private void clickHomeButton() {
		enterHome(this);
	}

	private void clickBtnAccountButton() {
		enterUserCenter(this);
	}

	private void clickMoreButton() {
		showMenuList(this);
	}
}
