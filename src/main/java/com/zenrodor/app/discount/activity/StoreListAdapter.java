/*
 * Builds one row per ShopInfo for DiscountStoreList's list and handles each row's button. The
 * button opens a phone-number popup and, once the number passes the check and the user is logged
 * in, calls the activity's getDiscountBySms. The list is the activity's own listItem object, so
 * the adapter sees every change the activity makes and relies on it calling notifyDataSetChanged.
 * Rows are tagged with their position and rebuilt whenever a recycled view was made for another
 * position. Images come from the activity's shared loader.
 */
package com.zenrodor.app.discount.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.cinema.async.ImageCallback;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.discount.models.ShopInfo;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

import java.util.List;

// adapter of discount store list
class StoreListAdapter extends BaseAdapter {

	/**
	 * act must be a DiscountStoreList, or the cast throws ClassCastException. data is kept by
	 * reference.
	 */
	public StoreListAdapter(DiscountActivity act, List<ShopInfo> data) {
		list = data;
		activity = (DiscountStoreList) act;
	}

	public int getCount() {
		return (list != null) ? list.size() : 0;
	}

	public Object getItem(int position) {
		// A position at or past the end returns null instead of throwing.
		return (list != null && position < list.size()) ? list.get(position)
				: null;
	}

	public long getItemId(int position) {
		if (list != null) {
			list.size();
		}
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.i("ListView", "position = " + position);
		// A recycled row is returned unchanged only if its tag matches this position; any other
		// row is rebuilt from scratch.
		if (convertView == null || ((Integer) convertView.getTag()) != position) {

			Log.i("getView", "return new View position = " + position);

			final ShopInfo shopInfo = list.get(position);

			LinearLayout rowView = (LinearLayout) activity.inflater.inflate(
					R.layout.discount_store_list_item, null);

			TextView name = (TextView) rowView
					.findViewById(R.id.dis_store_list_store_name);
			name.setText(shopInfo.name);

			// A null discount or call leaves that text view as the layout defines it.
			if (shopInfo.discount != null) {
				TextView rate = (TextView) rowView
						.findViewById(R.id.dis_store_list_discount_rate);
				rate.setText(shopInfo.discount + "");
			}

			if (shopInfo.call != null) {
				TextView count = (TextView) rowView
						.findViewById(R.id.dis_store_list_count);
				count.setText(shopInfo.call + "");
			}

			TextView addr = (TextView) rowView
					.findViewById(R.id.dis_store_list_addr);
			addr.setText(shopInfo.address);

			final String uri = shopInfo.image;

			// The loader's return value is shown at once, and the callback sets the image again
			// when the loader reports it loaded.
			if ((uri != null) && (!uri.equals(""))) {
				final ImageView img = (ImageView) rowView
						.findViewById(R.id.dis_store_list_img);
				ImageCallback imgback = new ImageCallback() {
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						img.setImageDrawable(imageDrawable);
					}
				};

				Drawable drawable = getUriDrawable(activity
						.getApplicationContext(), uri, imgback, null);

				img.setImageDrawable(drawable);
			}

			Button btn = (Button) rowView.findViewById(R.id.dis_store_list_item_btn);
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					BasicActivity.tracert.append(",").append("BU06P03-06");
					// type and subType are read from the activity at click time, so they reflect
					// the current filter.
					showTelDialog(DiscountActivity.cityname, shopInfo.shopId, activity.type,
							activity.subType);
				}
			});

			rowView.setTag(position);
			return rowView;
		}

		return convertView;
	}

	// 加载图片
	private Drawable getUriDrawable(Context con, String uri,
			ImageCallback imgback, Drawable drawable) {
		return activity.imageLoader.loadDrawable(con, uri, imgback, null);
	}
	 // 显示电话输入框
	private void showTelDialog(final String cityname, final Long shopId,
			final String type, final String subType) {
		LinearLayout root = (LinearLayout) activity.inflater.inflate(
				R.layout.discount_input_telphone, null);

		TextView txt = (TextView) root.findViewById(R.id.dis_input_txt);
		txt.setText(R.string.dis_input_txt_sms);

		final PopupWindow pop = new PopupWindow(root,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.showAtLocation(activity.main, Gravity.CENTER, 0, 0);

		// 监听返回事件，按返回键关闭窗口
		root.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0)
					if ((pop != null) && (pop.isShowing()))
						pop.dismiss();
				// Returning false leaves the key event unconsumed.
				return false;
			}
		});

		final EditText tel = (EditText) root.findViewById(R.id.dis_input_telphone_num);
		tel.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		Button btnOK = (Button) root.findViewById(R.id.dis_input_tel_btn_ok);
		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String phone = tel.getEditableText().toString();
				if (check(phone)) {
					// Not logged in: login starts with request code 0xff01 and the popup stays
					// open. Logged in: the popup closes and the SMS request starts.
					if (Utils.isLogin() == false) {
						Intent in = new Intent(activity, ActivityLogin.class);
						activity.startActivityForResult(in, 0xff01);
					} else {
						BasicActivity.tracert.append(",").append("BU06P03-07");
						pop.dismiss();
						activity.getDiscountBySms(phone, shopId);
					}
				}
			}

		});

		Button btnCanel = (Button) root.findViewById(R.id.dis_input_tel_btn_canel);
		btnCanel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BasicActivity.tracert.append(",").append("BU06P03-08");
				pop.dismiss();
			}
		});
	}
	// 验证电话是否合法
	private boolean check(String phoneString) {
		// matches() needs the whole string to fit: an optional leading 0, then 13, 15 or 18, then
		// eight more digits. An 11-digit number starting with 15 passes; one starting with 14
		// fails.
		String m2 = "^0{0,1}(13[0-9]|15[0-9]|18[0-9])[0-9]{8}"; // 判断手机号码是否合法
		boolean isMobileNO = phoneString.matches(m2);

		if (!isMobileNO) {
			UtilsEdsh.showTipDialog(activity, "提示", "请输入正确的手机号码！");
			return false;
		}

		return true;
	}
	
	/**
	 * The same object as the activity's listItem.
	 */
	private List<ShopInfo> list;
	DiscountStoreList activity;
}
