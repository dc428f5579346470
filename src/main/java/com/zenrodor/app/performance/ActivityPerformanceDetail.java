/*
 * Shows one performance's pictures, brief and detail text and user comments, and collects a show
 * time, a price and a ticket count to start a direct purchase. The intent extras supply info_item
 * and ticketDetails; initVariable binds the views, fills the time spinner, attaches listeners and
 * selects the intro tab, while initContent fills the picture gallery. Choosing a time loads that
 * time's price labels and values and rebuilds the price spinner, whose selection sets
 * ticket_price_selected. The pay button turns the selection into a PayParamEntity and opens
 * delivery selection or login. Comments are fetched on a worker thread, cached in commentInfo and
 * drawn into five fixed rows on the UI thread.
 */
package com.zenrodor.app.performance;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.app.common.GoodsParamEntity;
import com.zenrodor.model.app.common.PayParamEntity;
import com.zenrodor.model.xmlparse.CommentInfo;
import com.zenrodor.model.xmlparse.PerformanceDetails;
import com.zenrodor.model.xmlparse.itom.CommentEntity;
import com.zenrodor.model.xmlparse.itom.PerformanceInfoItem;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.ImageLoader;
import com.zenrodor.util.Utils;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.ArrayList;
import java.util.List;

public class ActivityPerformanceDetail extends BasicActivity {

	private ImageButton btn_jianjie;
	private ImageButton btn_xiangqing;
	private ImageButton btn_pinglun;
	/**
	 * Order matters: resetBtn maps index 0, 1 and 2 to the intro, detail and review drawables, so
	 * reordering this array swaps the tab images.
	 */
	private ImageButton[] arr_btn_buttons;

	/**
	 * The intro and detail tabs share this scroll view and goods_brief, swapping only the text;
	 * the review tab hides it in favour of LinearLayout_view.
	 */
	private ScrollView sr_brief;
	private TextView goods_brief;

	/**
	 * Both are read from the intent extras in initVariable; info_item drives the spinners, gallery
	 * and order, ticketDetails only the intro and detail text.
	 */
	private PerformanceInfoItem info_item = null;
	private PerformanceDetails ticketDetails = null;

	/**
	 * Outer review container plus five row layouts and one placeholder shown when there is nothing
	 * to list; rows stay hidden until filled.
	 */
	private LinearLayout LinearLayout_view;
	private LinearLayout LinearLayout_view1;
	private LinearLayout LinearLayout_view2;
	private LinearLayout LinearLayout_view3;
	private LinearLayout LinearLayout_view4;
	private LinearLayout LinearLayout_view5;
	private LinearLayout LinearLayout_reviewnull;
	TextView product_info_review_msg1 = null;
	TextView product_info_review_name1 = null;
	TextView product_info_review_msg2 = null;
	TextView product_info_review_name2 = null;
	TextView product_info_review_msg3 = null;
	TextView product_info_review_name3 = null;
	TextView product_info_review_msg4 = null;
	TextView product_info_review_name4 = null;
	TextView product_info_review_msg5 = null;
	TextView product_info_review_name5 = null;

	private Spinner spn_time;
	private Spinner spn_price;
	private TextView tv_ticket_number;
	private Button btn_tn_minus;
	private Button btn_tn_add;
	private ImageButton btn_directpay;

	private Gallery figureGallery;

	private ArrayAdapter<String> adapter_spn_time;
	private ArrayAdapter<String> adapter_spn_price;
	/**
	 * Mirrors the number shown in tv_ticket_number and is kept between 1 and 5 by the add and
	 * minus listeners.
	 */
	private int ticket_number = 1;

	private String ticket_time_selected = null;
	/**
	 * Stays null until the price spinner reports a selection, and while null the pay button does
	 * nothing.
	 */
	private Integer ticket_price_selected = null;
	private String[] ticket_time;
	private String[] price_str;
	private Integer[] price_value;
	/**
	 * Parallel to ticket_time: entry i holds the price labels and price values for the i-th show
	 * time.
	 */
	private ArrayList<String[]> prices_choices;
	private ArrayList<Integer[]> prices_value_choices;

	/**
	 * Appends a fixed tracking code to tracert before laying out the screen and handing control to
	 * the base class init().
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tracert.append(",").append("BU01P02");

		setContentView(R.layout.zenrodor_v3_perfomance_detail);
		init();
	}

	/**
	 * Both hooks return this activity so base-class code can use it as context and activity.
	 */
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	/**
	 * The menu fields are inherited and bound here alongside this screen's own views.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void initVariable() {

		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		btn_jianjie = (ImageButton) findViewById(R.id.btn_introduction);
		btn_xiangqing = (ImageButton) findViewById(R.id.btn_details);
		btn_pinglun = (ImageButton) findViewById(R.id.btn_comment);

		arr_btn_buttons = new ImageButton[] { btn_jianjie, btn_xiangqing,
				btn_pinglun };

		sr_brief = (ScrollView) findViewById(R.id.sr_brief);

		goods_brief = (TextView) findViewById(R.id.goods_brief);

		spn_time = (Spinner) findViewById(R.id.spin_time);
		spn_price = (Spinner) findViewById(R.id.spin_price);

		tv_ticket_number = (TextView) findViewById(R.id.tv_ticket_number);
		btn_tn_minus = (Button) findViewById(R.id.btn_minus);
		btn_tn_add = (Button) findViewById(R.id.btn_add);

		btn_directpay = (ImageButton) findViewById(R.id.btn_direct_pay);

		spn_time = (Spinner) findViewById(R.id.spin_time);
		spn_price = (Spinner) findViewById(R.id.spin_price);

		// Both objects travel as Serializable extras under the keys "PerformanceItem" and
		// "Detail".
		info_item = (PerformanceInfoItem) getIntent().getExtras()
				.getSerializable("PerformanceItem");

		ticketDetails = (PerformanceDetails) getIntent().getExtras()
				.getSerializable("Detail");

		System.out.println(ticketDetails+"--------null?");
		// These lists are indexed by the time spinner position, so they must hold one entry per
		// element of getTimeChoices().
		prices_choices = info_item.getPriceChoices();

		prices_value_choices = info_item.getPriceValueChoices();
		if (info_item == null) {
			finish();
		}

		LinearLayout_view = (LinearLayout) findViewById(R.id.LinearLayout_review);

		LinearLayout_view1 = (LinearLayout) findViewById(R.id.LinearLayout_review1);
		LinearLayout_view2 = (LinearLayout) findViewById(R.id.LinearLayout_review2);
		LinearLayout_view3 = (LinearLayout) findViewById(R.id.LinearLayout_review3);
		LinearLayout_view4 = (LinearLayout) findViewById(R.id.LinearLayout_review4);
		LinearLayout_view5 = (LinearLayout) findViewById(R.id.LinearLayout_review5);
		LinearLayout_reviewnull = (LinearLayout) findViewById(R.id.LinearLayout_reviewnull);

		product_info_review_msg1 = (TextView) findViewById(R.id.product_info_review_msg1);
		product_info_review_name1 = (TextView) findViewById(R.id.product_info_review_name1);
		product_info_review_msg2 = (TextView) findViewById(R.id.product_info_review_msg2);
		product_info_review_name2 = (TextView) findViewById(R.id.product_info_review_name2);
		product_info_review_msg3 = (TextView) findViewById(R.id.product_info_review_msg3);
		product_info_review_name3 = (TextView) findViewById(R.id.product_info_review_name3);
		product_info_review_msg4 = (TextView) findViewById(R.id.product_info_review_msg4);
		product_info_review_name4 = (TextView) findViewById(R.id.product_info_review_name4);
		product_info_review_msg5 = (TextView) findViewById(R.id.product_info_review_msg5);
		product_info_review_name5 = (TextView) findViewById(R.id.product_info_review_name5);

		// Listeners must be attached before performClick below, otherwise the click would reach no
		// handler and no tab would be shown.
		setTimeSpinner();

		setListeners();

		// Selects the intro tab at start-up, which also fills goods_brief from ticketDetails.
		btn_jianjie.performClick();
	}

	@Override
	protected void initContent() {
		initGallery(info_item);
	}

	/**
	 * Fills the gallery from the comma-separated picture URIs of the item; each tap only appends a
	 * tracking code.
	 */
	private void initGallery(PerformanceInfoItem info_item) {

		figureGallery = (Gallery) findViewById(R.id.ticek_gallery);

		String urlString = info_item.getLargePicUri();

		// For example "a.jpg,b.jpg" yields two URLs, so the gallery shows two images.
		String[] url = split(urlString, ",");

		figureGallery.setSpacing(5);

		figureGallery.setAdapter(new ImageAdapter(getContext(), url));

		figureGallery.setUnselectedAlpha(0.3f);

		figureGallery.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tracert.append(",").append("BU01P02-01");
			}
		});
	}

	/**
	 * Splits on the first character of separator only, in two passes: one counts separators to
	 * size the array, the next copies the pieces between them. For "a,b," the count is 3, giving
	 * "a", "b" and an empty last piece; an empty text gives one empty piece.
	 */
	private String[] split(String text, String separator) {
		char[] array = text.toCharArray();
		int length = 1;
		for (int i = 0; i < array.length; i++) {
			if (array[i] == separator.charAt(0))
				length++;
		}
		String[] parts = new String[length];
		int startIndex = 0;
		int overIndex = 0;
		int index = 0;
		for (int i = 0; i < array.length; i++) {
			if (array[i] == separator.charAt(0)) {
				parts[index] = text.substring(startIndex, i);
				index++;
				startIndex = i + 1;
			}
			overIndex = i + 1;
		}
		// overIndex ends at text length, so this copies whatever follows the last separator.
		parts[index] = text.substring(startIndex, overIndex);
		return parts;
	}

	private void setListeners() {

		btn_jianjie.setOnClickListener(btn_jianjie_click_listener);

		btn_xiangqing.setOnClickListener(btn_xiangqing_click_listener);

		btn_pinglun.setOnClickListener(btn_pinglun_click_listener);

		btn_tn_add.setOnClickListener(btn_add_click_listener);

		btn_tn_minus.setOnClickListener(btn_minus_click_listener);

		btn_directpay.setOnClickListener(btn_directpay_click_listener);
	}

	/**
	 * Does nothing when the item has no time choices, which also leaves the price spinner empty
	 * and the pay button inert.
	 */
	protected void setTimeSpinner() {
		ticket_time = info_item.getTimeChoices();
		String[] times = ticket_time;
		if (times == null || times.length == 0)
			return;

		adapter_spn_time = new TimePriceSpinnerAdapter(getContext(),
				android.R.layout.simple_dropdown_item_1line, times);

		adapter_spn_time
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_time.setAdapter(adapter_spn_time);

		// Attaching the listener drives the time-to-price cascade handled in spn_time_listener.
		spn_time.setOnItemSelectedListener(spn_time_listener);
	}

	/**
	 * Called after each time change; both the label and value arrays must be non-empty or the old
	 * price adapter is kept.
	 */
	protected void setPriceSpinner() {

		if (price_str == null || price_str.length == 0)
			return;
		if (price_value == null || price_value.length == 0)
			return;

		adapter_spn_price = new TimePriceSpinnerAdapter(getContext(),
				android.R.layout.simple_dropdown_item_1line, price_str);

		adapter_spn_price
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_price.setAdapter(adapter_spn_price);

		spn_price.setOnItemSelectedListener(spn_price_listener);

	}

	/**
	 * Marks btn as the active tab: it gets the alternate drawable and is made unclickable so
	 * tapping it again does nothing, while the other two get their normal drawable back and become
	 * clickable.
	 */
	private void resetBtn(ImageButton btn) {
		ImageButton button = null;
		for (int i = 0; i < arr_btn_buttons.length; i++) {
			button = arr_btn_buttons[i];
			if (button != btn) {
				if (i == 0) {
					arr_btn_buttons[i]
							.setBackgroundResource(R.drawable.zenrodor_v3_product_info_intro_btn);
				} else if (i == 1) {
					arr_btn_buttons[i]
							.setBackgroundResource(R.drawable.zenrodor_v3_product_info_desc_btn);
				} else if (i == 2) {
					arr_btn_buttons[i]
							.setBackgroundResource(R.drawable.zenrodor_v3_product_info_review_btn);
				}
				button.setClickable(true);
			} else {
				if (i == 0) {
					arr_btn_buttons[i]
							.setBackgroundResource(R.drawable.zenrodor_v3_product_info_intro_btns);
				} else if (i == 1) {
					arr_btn_buttons[i]
							.setBackgroundResource(R.drawable.zenrodor_v3_product_info_desc_btns);
				} else if (i == 2) {
					arr_btn_buttons[i]
							.setBackgroundResource(R.drawable.zenrodor_v3_product_info_review_btns);
				}
				button.setClickable(false);
			}
		}
	}

	//绑定适配器  
	class ImageAdapter extends BaseAdapter {
		/**
		 * URL list from initGallery; a null list gives a count of zero.
		 */
		Context context;
		String[] url;

		public ImageAdapter(Context ctx, String url[]) {
			context = ctx;
			this.url = url;
		}

		public int getCount() {
			return this.url == null ? 0 : this.url.length;
		}

		/**
		 * Returns the position itself rather than a URL.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a fresh 150 by 150 ImageView on each call, ignoring convertView, shows a loading
		 * background and asks ImageLoader to fill it from url[position].
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv = new ImageView(context);
			iv.setBackgroundResource(R.drawable.zenrodor_v3_image_loadbg);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setLayoutParams(new Gallery.LayoutParams(150, 150));
			if (url != null) {
				ImageLoader.download(url[position], iv);
			}
			return iv;
		}

	}

	/**
	 * Only the closed spinner view gets the larger 16 text size; drop-down rows come from
	 * getDropDownView and keep the default style.
	 */
	protected class TimePriceSpinnerAdapter extends ArrayAdapter<String> {
		public TimePriceSpinnerAdapter(Context context, int resource,
				String[] objects) {
			super(context, resource, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);
			TextView tv = (TextView) v;
			tv.setTextSize(16);

			return v;
		}
	}

	/**
	 * On a time selection, stores that time and loads the matching price arrays from the parallel
	 * lists, then rebuilds the price spinner.
	 */
	private OnItemSelectedListener spn_time_listener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// For an ArrayAdapter the item id equals the position, so this id indexes ticket_time
			// directly.
			long time_id = parent.getSelectedItemId();

			// Any id outside ticket_time falls back to the first time, keeping the index lookups
			// below in range.
			if (time_id < 0 || time_id >= ticket_time.length) {
				Utils.println("Performance", "Wrong City ID:"
						+ new Long(time_id).toString());
				time_id = 0;
			}
			int i = new Long(time_id).intValue();
			try {
				Utils.println("Debug", "time_id " + i);
				ticket_time_selected = ticket_time[i];
				price_str = prices_choices.get(i);
				price_value = prices_value_choices.get(i);
			} catch (Exception e) {
				Utils.println("Edsh", e == null ? "spn_time_listener fail" : e
						.toString());
				// A failing lookup, such as a price list shorter than the time list, closes the
				// screen instead of showing a spinner that cannot be used.
				finish();
			}
			
			setPriceSpinner();

			Utils.println("Performance", "time item selected");
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	};

	/**
	 * Turns the chosen price row into its numeric value; labels and values are parallel, so with
	 * labels {"A","B"} and values {180,280}, choosing row 1 stores 280.
	 */
	private OnItemSelectedListener spn_price_listener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			long price_id = parent.getSelectedItemId();
			// An out-of-range id falls back to row 0 so price_value is always indexed within
			// price_str's length.
			if (price_id < 0 || price_id >= price_str.length) {
				Utils.println("Performance", "Wrong City ID:"
						+ new Long(price_id).toString());
				price_id = 0;
			}
			int i = new Long(price_id).intValue();

			ticket_price_selected = price_value[i];
			Utils.println("PerformancePrice",
					ticket_price_selected.toString());
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	};

	private OnClickListener btn_jianjie_click_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			tracert.append(",").append("BU01P02-02");

			resetBtn(btn_jianjie);
			showJianJie();
		}
	};

	private OnClickListener btn_xiangqing_click_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			tracert.append(",").append("BU01P02-03");

			resetBtn(btn_xiangqing);
			showXiangQing();
		}
	};

	private OnClickListener btn_pinglun_click_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			tracert.append(",").append("BU01P02-04");

			resetBtn(btn_pinglun);
			showPingLun();
		}
	};

	/**
	 * Reads the count from the text view; unreadable text counts as 0, so the first press shows 1.
	 * Increments are capped at 5, e.g. "5" becomes 6 and is clamped back to 5.
	 */
	private OnClickListener btn_add_click_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			tracert.append(",").append("BU01P02-05");

			String t = tv_ticket_number.getText().toString();
			int n = 0;
			try {
				n = new Integer(t).intValue();
			} catch (Exception e) {
			}

			if (++n >= 5) {
				n = 5;
			}
			tv_ticket_number.setText(new Integer(n).toString());
			ticket_number = n;

		}
	};

	private OnClickListener btn_minus_click_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			tracert.append(",").append("BU01P02-06");

			String t = tv_ticket_number.getText().toString();
			// The default of 2 means unreadable text decrements to 1 rather than 0.
			int n = 2;
			try {
				n = new Integer(t).intValue();
			} catch (Exception e) {
			}

			// Floor of one ticket: "1" becomes 0 and is clamped back to 1.
			if (--n <= 1) {
				n = 1;
			}

			tv_ticket_number.setText(new Integer(n).toString());
			ticket_number = n;

		}
	};

	/**
	 * Packs the order into a bundle and sends it on; logged-in users go to delivery selection,
	 * others to login with the same bundle and request code 0xFF00.
	 */
	private OnClickListener btn_directpay_click_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			tracert.append(",").append("BU01P02-07");

			// Without a selected price no order can be built, so the press is ignored silently.
			if (ticket_price_selected == null)
				return;

			PayParamEntity param = generatePayParamEntity();

			Bundle bundle = new Bundle();
			bundle.putSerializable("param", param);
			bundle.putBoolean("isPayDirect", true);
			bundle.putString("ticket_time", ticket_time_selected);

			if (Utils.isLogin()) {
				Intent intent = new Intent(ActivityPerformanceDetail.this
						.getContext(),
						ActivityPerformanceDeliverySelected.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Intent in_login = new Intent(ActivityPerformanceDetail.this,
						ActivityLogin.class);
				in_login.putExtras(bundle);
				startActivityForResult(in_login, 0xFF00);
			}
		}
	};

	/**
	 * Builds a single-line order from the current item, selected price and ticket_number; callers
	 * must ensure ticket_price_selected is set or toString throws.
	 */
	private PayParamEntity generatePayParamEntity() {
		PayParamEntity payParamEntity = new PayParamEntity();

		List<GoodsParamEntity> _list = new ArrayList<GoodsParamEntity>();
		GoodsParamEntity goodsParam = new GoodsParamEntity();
		// Goods id, price and count are all passed as strings.
		goodsParam.setGoodsid(new Integer(info_item.getGoodsId()).toString());
		goodsParam.setGoodsname(info_item.getName());
		goodsParam.setGoodsprice(ticket_price_selected.toString());
		goodsParam.setGoodsnum(new Integer(ticket_number).toString());
		Utils.println("Performance", "ticket_number=" + ticket_number);

		goodsParam.setDikouquan(0.00);
		_list.add(goodsParam);

		payParamEntity.setGoodsParamEntity(_list);
		// Postage is fixed at 20 with EMS as both type and type name, whatever the selection.
		payParamEntity.setPostfee(20);
		payParamEntity.setPosttype("EMS");
		payParamEntity.setPosttypename("EMS");

		return payParamEntity;
	}

	/**
	 * Shows the brief in the shared text view, falling back to fixed placeholder text when it is
	 * null or empty, and hides the review panel.
	 */
	private void showJianJie() {
		String brief = ticketDetails.getGoods_brief();
		if(brief==null || brief.length()==0)
			brief = new String("暂无信息");
		goods_brief.setText(brief);

		LinearLayout_view.setVisibility(View.GONE);
		sr_brief.setVisibility(View.VISIBLE);
	}

	/**
	 * Same as showJianJie but with the detail text in the same goods_brief view.
	 */
	private void showXiangQing() {
		String detail = ticketDetails.getGoods_detail();
		if(detail==null || detail.length()==0)
			detail = new String("暂无信息");
		goods_brief.setText(detail);

		LinearLayout_view.setVisibility(View.GONE);
		sr_brief.setVisibility(View.VISIBLE);
	}

	/**
	 * Switches to the review panel and hides every row and the empty placeholder first, so only
	 * rows refilled by getGoodsComment become visible.
	 */
	private void showPingLun() {

		sr_brief.setVisibility(View.GONE);
		LinearLayout_view.setVisibility(View.VISIBLE);

		LinearLayout_view1.setVisibility(View.GONE);
		LinearLayout_view2.setVisibility(View.GONE);
		LinearLayout_view3.setVisibility(View.GONE);
		LinearLayout_view4.setVisibility(View.GONE);
		LinearLayout_view5.setVisibility(View.GONE);
		LinearLayout_reviewnull.setVisibility(View.GONE);

		if (info_item != null)
			getGoodsComment(String.valueOf(info_item.getGoodsId()));

	}

	/**
	 * Cache of the parsed comment reply; once non-null, later visits to the review tab render from
	 * it without a network call.
	 */
	CommentInfo commentInfo = null;

	/**
	 * Shows up to five comments of the goods, loading them once from the server.
	 *
	 * @param goodsId
	 */
	protected void getGoodsComment(final String goodsId) {
		// The first branch fetches and parses the comments; the else branch reuses the cache.
		if (commentInfo == null) {

			final Dialog progressDialog = ProgressDialog.show(
					this.getContext(),
					getString(R.string.progress_view_title), "正在查询...");

			// Created on the calling UI thread, so the posted runnable updates views on that
			// thread.
			final Handler handler = new Handler();
			final Runnable runnable = new Runnable() {

				@Override
				public void run() {
					// The dialog is dismissed before parsing so it closes even if parsing or
					// rendering throws.
					progressDialog.dismiss(); // 关闭进度条
					try {
						Utils
								.println("response="
										+ (response == null ? "null"
												: response));

						// Whatever the parser returns is cached, so a null result causes a new
						// fetch on the next visit.
						commentInfo = AndroidXmlParser
								.parseCommentResponse(response);

						// Only a return code of 0 leads to rows; any other code or a null result
						// shows the empty placeholder.
						if (commentInfo != null
								&& commentInfo.getRtnCode() == 0) {
							List<CommentEntity> _list = commentInfo.getCommentList();
							if (_list != null && _list.size() > 0) {
								// Falls through from the highest case down to case 1: with three
								// comments it enters case 3 and fills rows 3, 2 and 1, then
								// breaks.
								switch (Math.min(5, _list.size())) {
								case 5:
									// Each row has its own try, so a failing entry leaves that row
									// hidden while the lower rows are still filled.
									try {
										product_info_review_msg5.setText(_list.get(4).getCmContent());
										product_info_review_name5.setText("评论用户ID：" + _list.get(4).getUserId());
										LinearLayout_view5.setVisibility(View.VISIBLE);
									} catch (Exception e) {
									}
								case 4:
									try {
										product_info_review_msg4.setText(_list.get(3).getCmContent());
										product_info_review_name4.setText("评论用户ID：" + _list.get(3).getUserId());
										LinearLayout_view4.setVisibility(View.VISIBLE);
									} catch (Exception e) {
									}
								case 3:
									try {
										product_info_review_msg3.setText(_list.get(2).getCmContent());
										product_info_review_name3.setText("评论用户ID：" + _list.get(2).getUserId());
										LinearLayout_view3.setVisibility(View.VISIBLE);
									} catch (Exception e) {
									}
								case 2:
									try {
										product_info_review_msg2.setText(_list.get(1).getCmContent());
										product_info_review_name2.setText("评论用户ID：" + _list.get(1).getUserId());
										LinearLayout_view2.setVisibility(View.VISIBLE);
									} catch (Exception e) {
									}
								case 1:
									try {
										product_info_review_msg1.setText(_list.get(0).getCmContent());
										product_info_review_name1.setText("评论用户ID：" + _list.get(0).getUserId());
										LinearLayout_view1.setVisibility(View.VISIBLE);
									} catch (Exception e) {
									}
									break;
								default:
									LinearLayout_reviewnull.setVisibility(View.VISIBLE);
									break;
								}
							} else {
								Utils.println("comment000000000");
								LinearLayout_reviewnull.setVisibility(View.VISIBLE);
							}
						} else {
							LinearLayout_reviewnull.setVisibility(View.VISIBLE);
							Utils.println("comment === null");
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any error while parsing or rendering shows a tip dialog with a fixed
						// failure message.
						Utils.showTipDialog(getContext(), getString(R.string.tip), "查询失败");
					}
				}

			};

			// The request runs off the UI thread; it stores the reply in response and posts the
			// runnable back through handler.
			new Thread() {
				public void run() {
					INetEdsh netEdsh = (INetEdsh) NetFactory.create("INetEdsh");
					response = netEdsh.reqUserComment(getContext(), goodsId, "5", "1");
					handler.post(runnable);
				}
			}.start();
		} else {

			// Renders from the cache with the same fall-through filling as the first branch,
			// without checking the return code again.
			List<CommentEntity> _list = commentInfo.getCommentList();
			if (_list != null && _list.size() > 0) {
				switch (Math.min(5, _list.size())) {
				case 5:
					try {
						product_info_review_msg5.setText(_list.get(4).getCmContent());
						product_info_review_name5.setText("评论用户ID：" + _list.get(4).getUserId());
						LinearLayout_view5.setVisibility(View.VISIBLE);
					} catch (Exception e) {
					}
				case 4:
					try {
						product_info_review_msg4.setText(_list.get(3).getCmContent());
						product_info_review_name4.setText("评论用户ID：" + _list.get(3).getUserId());
						LinearLayout_view4.setVisibility(View.VISIBLE);
					} catch (Exception e) {
					}
				case 3:
					try {
						product_info_review_msg3.setText(_list.get(2).getCmContent());
						product_info_review_name3.setText("评论用户ID：" + _list.get(2).getUserId());
						LinearLayout_view3.setVisibility(View.VISIBLE);
					} catch (Exception e) {
					}
				case 2:
					try {
						product_info_review_msg2.setText(_list.get(1).getCmContent());
						product_info_review_name2.setText("评论用户ID：" + _list.get(1).getUserId());
						LinearLayout_view2.setVisibility(View.VISIBLE);
					} catch (Exception e) {
					}
				case 1:
					try {
						product_info_review_msg1.setText(_list.get(0).getCmContent());
						product_info_review_name1.setText("评论用户ID：" + _list.get(0).getUserId());
						LinearLayout_view1.setVisibility(View.VISIBLE);
					} catch (Exception e) {
					}
					break;
				default:
					LinearLayout_reviewnull.setVisibility(View.VISIBLE);
					break;
				}
			} else {
				Utils.println("comment11111111111");
				LinearLayout_reviewnull.setVisibility(View.VISIBLE);
			}
		}
	}
}
