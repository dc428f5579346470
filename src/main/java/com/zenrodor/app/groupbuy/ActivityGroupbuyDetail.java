/*
 * Shows one group-buy deal taken from the inherited bundle under the key "detail". initVariable
 * looks up the views, and initContent fills the price labels, loads the deal page in an embedded
 * WebView and attaches the button handlers, so initContent must run after initVariable. Buying
 * opens the delivery form at once when Utils.isLogin() is true. Otherwise it starts ActivityLogin
 * for a result and opens the form from onActivityResult once login returns RESULT_OK. Each button
 * appends its code to the shared tracert trail before acting.
 */
package com.zenrodor.app.groupbuy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.basic.BasicGroupBuyActivity;
import com.zenrodor.model.app.common.GroupbuyParamEntity;
import com.zenrodor.model.xmlparse.itom.ActListItem;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

public class ActivityGroupbuyDetail extends BasicGroupBuyActivity {

	/**
	 * Stays null if reading the bundle fails; goIntent and the share handler both check for null
	 * before using it.
	 */
	ActListItem actListItem = null;
	private ImageButton back = null;
	private ImageButton buy = null;
	private ImageButton share = null;
	private TextView title = null;
	private TextView sellprice = null;
	private TextView price = null;
	private TextView discount = null;
	private TextView save = null;
	private TextView vip = null;
	private WebView wv = null;
	/**
	 * Fixed prefix; the deal's act id is appended to it to form the page address.
	 */
	private String url = "http://shop.example/mobile/tpdetail/act_id/";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records this screen's code on the shared tracert trail.
		tracert.append(",").append("BU04P03");
		this.setContentView(R.layout.zenrodor_v3_tuangou_detail);
		this.init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) this.findViewById(R.id.menu_homepage);
		groupbuysort = (ImageButton) this.findViewById(R.id.menu_groupbuysort);
		mygroupbuyMenu = (ImageButton) this.findViewById(R.id.menu_mygroupbuy);
		accountMenu = (ImageButton) this.findViewById(R.id.menu_account);
		moreMenu = (ImageButton) this.findViewById(R.id.menu_more);

		back = (ImageButton) this.findViewById(R.id.back);
		share = (ImageButton) this.findViewById(R.id.share);
		buy = (ImageButton) this.findViewById(R.id.buy);
		
		
		title = (TextView) this.findViewById(R.id.title);
		sellprice = (TextView) this.findViewById(R.id.sellprice);
		price = (TextView) this.findViewById(R.id.baseprice);
		discount = (TextView) this.findViewById(R.id.discount);
		save = (TextView) this.findViewById(R.id.save);
		vip = (TextView) this.findViewById(R.id.vip);
		wv=(WebView) this.findViewById(R.id.web);
	}

	@Override
	protected void initContent() {
		try {

			// Same key that ActivityGroupbuyIndex uses when it puts the tapped ActListItem into
			// the bundle.
			actListItem = (ActListItem) bundle.getSerializable("detail");

			title.setText(actListItem.getShortActTitle());
			sellprice.setText("￥" + UtilsEdsh.formatFloat2dot(actListItem.getSellPrice()));
			price.setText("￥" + UtilsEdsh.formatFloat2dot(actListItem.getPrice()));
			// ORs the strike-through flag into the existing paint flags, so the other flags are
			// kept and only the crossing-out is added.
			price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中间横线

			discount.setText(actListItem.getDiscount());

			save.setText(UtilsEdsh.formatFloat2dot(actListItem.getSavePrice()));
			vip.setText(UtilsEdsh.formatFloat2dot(actListItem.getGoodsVip()));
			
			Utils.println("url====="+url+actListItem.getActId());
			// The page address is the fixed prefix with the item's act id appended, e.g. prefix +
			// "123" ends in ".../act_id/123".
			// The shop host is reached where the setting HOST.<host> points it, if there is one.
			Uri page = Uri.parse(url+actListItem.getActId());
			String host = UtilsEdsh.getNetConfigProperties().getProperty("HOST." + page.getHost());
			// With a mapping, the scheme becomes http and only the encoded path is kept. For
			// example, mapped host h with act id 123 gives host h and path
			// /mobile/tpdetail/act_id/123, and any query is dropped. Without a mapping, the parsed
			// address is loaded unchanged.
			wv.loadUrl(host == null ? page.toString() : "http://" + host + page.getEncodedPath());
			wv.getSettings().setJavaScriptEnabled(true);
			wv.setWebViewClient(new MyWebViewClient());
		} catch (Exception e) {
		}

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("BU04P03-01");
				ActivityGroupbuyDetail.this.finish();
			}
		});

		buy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("BU04P03-03");

				if (Utils.isLogin()) {
					goIntent();

				} else {
					in = new Intent(getContext(), ActivityLogin.class);
					// This request code must match the case in onActivityResult for the purchase
					// to resume after login.
					startActivityForResult(in, 65280);
				}
			}
		});
		groupbuysort.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				tracert.append(",").append("GR-02");
				// Loads the category list for the city id held by the base activity.
				getGroupbuyClassList(cityid);
			}
		});

		share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("BU04P03-02");
				// Nothing is shared when no deal was loaded, and any formatting exception while
				// building the text is swallowed, so no share happens.
				if (actListItem != null) {
					sb = new StringBuffer();
					try {
						sb.append("【E点生活】").append(actListItem.getShortActTitle());
						sb.append("  市场价￥：" + UtilsEdsh.formatFloat2dot(actListItem.getPrice()));
						sb.append("  团购价￥：" + UtilsEdsh.formatFloat2dot(actListItem.getSellPrice()));
						sb.append("  @e点生活手机软件");
						doShareInfoForDetail(sb.toString());
					} catch (Exception e) {

					}
				}

			}
		});
	}

	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every followed link in this same WebView and returns true, so the system does
			// not hand the link to another app.
			view.loadUrl(url);
			return true;
		}
	}

	/***
	 * 我来买 跳转到输入收货人信息的页面
	 */
	public void goIntent() {
		// Guards against a deal that failed to load, because the parameters below all come from
		// it.
		if (actListItem == null) {
			return;
		}
		GroupbuyParamEntity groupbuyParam = new GroupbuyParamEntity();
		groupbuyParam.setGoodsid(actListItem.getActId());
		groupbuyParam.setGoodsname(actListItem.getShortActTitle());
		// A user type of 1 is charged the goods VIP price; every other type is charged the sell
		// price.
		if (Utils.getUserEntity().getUserType() == 1) {
			groupbuyParam.setGoodsprice(actListItem.getGoodsVip());
		} else {
			groupbuyParam.setGoodsprice(actListItem.getSellPrice());
		}

		in = new Intent(getContext(), ActivityGroupbuyDeliveryWrite.class);
		// Replaces the inherited bundle field with a fresh one that carries only the flag and the
		// purchase parameters for the next screen.
		bundle = new Bundle();
		bundle.putBoolean("isgroupbuy", true);
		bundle.putSerializable("detail", groupbuyParam);
		in.putExtras(bundle);
		startActivity(in);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result continues the purchase; a cancelled login does nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 65280: // 当登录成功的时候的在处理返回数据

					goIntent();
				break;
			}

		}
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}
}
