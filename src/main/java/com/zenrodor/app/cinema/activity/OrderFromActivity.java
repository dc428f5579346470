/*
 * Builds the order confirmation screen for cinema tickets and starts one of two payment requests
 * from it. init reads the order details from the starting Intent and decides whether the current
 * cinema is buyable; createContentView then builds a scrolling summary, a balance row, the two
 * payment buttons and a bottom menu bar from those fields. Each button click shows the shared
 * waiting dialog, sends a network request and hands a Caller whose callback dismisses the dialog
 * and opens a success, failure or other-payment screen. Cancelling the dialog aborts the request
 * in flight.
 */
package com.zenrodor.app.cinema.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.cinema.conf.AppConf;
import com.zenrodor.app.cinema.data.CinemaData;
import com.zenrodor.app.cinema.models.PardCinemaAccountPay;
import com.zenrodor.app.cinema.models.PardCinemaPay;
import com.zenrodor.app.cinema.services.PardCinemaAccountPayNetworkService;
import com.zenrodor.app.cinema.services.PardCinemaPayNetworkService;
import com.zenrodor.app.cinema.view.BottomMenuBar;
import com.zenrodor.app.io.net.Callback;
import com.zenrodor.app.io.net.Caller;
import com.zenrodor.app.io.net.NetworkConnection;
import com.zenrodor.app.pay.PayFail;
import com.zenrodor.app.pay.PayOther;
import com.zenrodor.app.pay.PaySuccess;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.OrderPayTypeListEntity;
import com.zenrodor.model.xmlparse.itom.OrderPayTypeInfo;
import com.zenrodor.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * createBody reads cd, buyable, amount, countPrice, phoneNumber and availableBalance, so init must
 * have filled these fields before the content view is built.
 */
public class OrderFromActivity extends BaseActivity {
	/**
	 * Starts at -1 and is overwritten in init from the "number" extra; Bundle.getInt yields 0 when
	 * the key is absent, so -1 never survives init.
	 */
	private int amount = -1; //购买数量
	private String phoneNumber = ""; //购买人手机号码
	/**
	 * Whole units; it is shown with the 元 suffix and sent as-is to both payment services.
	 */
	private int countPrice = -1; //应付金额  单价和 X 数量
	/**
	 * Read once in init and not refreshed, so a balance change while this screen is open is not
	 * reflected in the button state.
	 */
	private double availableBalance; //可用余额
	CinemaData cd; //数据基本类
	/**
	 * Only createMenuBar reads this field; the local views named line in createContentView and
	 * createBody shadow it.
	 */
	private int line;
	private boolean buyable;
	/**
	 * One dialog is shared by both payment buttons; each click replaces its cancel listener, so
	 * cancelling aborts only the most recently started connection.
	 */
	private Dialog dialog;
	
	@Override
	protected void init() {
		// getExtras returns null when the Intent has no extras, and the next line would then
		// throw, so the caller must always pass the bundle.
		Bundle bundle = getIntent().getExtras();
		cd = (CinemaData) bundle.getSerializable("cinemaData");
		line = bundle.getInt("line");
		phoneNumber = bundle.getString("phone");
		amount = bundle.getInt("number");
		countPrice = bundle.getInt("countprice");
		// Snapshot of the logged-in user's balance; Utils.getUserEntity() must not return null
		// here.
		availableBalance = Utils.getUserEntity().getAvailableBalance();
		dialog = createWaitingDialog();
		// A cinema counts as buyable only when its ticket price is positive and its buyable flag
		// equals 1; for example price 0 with flag 1 gives false, price 35 with flag 1 gives true.
		buyable = cd.getCinema(cd.getCurrentCinemaId()).ticketPrice > 0?
				cd.getCinema(cd.getCurrentCinemaId()).buyable == 1 : false;
		// Appends this page's code to the shared trace string; the buttons later append sub-codes
		// after it.
		BasicActivity.tracert.append(",").append("BU03P06");
	}
	
	@Override
	protected View createContentView() {
		// 最外层布局
		LinearLayout line = new LinearLayout(this);
		line.setBackgroundResource(R.drawable.zenrodor_v3_background);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		line.setLayoutParams(flp);
		line.setOrientation(LinearLayout.VERTICAL);
		// Title first, then body, so the body fills the space below the title in this vertical
		// layout.
		addViewWithMargin(line, createTitle(), 0, 0, 0, 0);
		addViewWithMargin(line, createBody(), 0, 0, 0, 0);
		return line;
	}

	// 头部布局
	private View createTitle() {
		TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.cinema_title_0, null);
		tv.setText("订单确认页");
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(lp);
		return tv;
	}

	// 主体部分布局
	private View createBody() {
		// A RelativeLayout is used so the menu bar can be pinned to the bottom while the scroll
		// view fills the rest.
		RelativeLayout body = new RelativeLayout(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		body.setLayoutParams(lp);
		body.setGravity(Gravity.CENTER_HORIZONTAL);
		/*-------------------滚动布局-------------------*/
		final ScrollView scrollView = new ScrollView(this);
		LinearLayout.LayoutParams scrollViewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		scrollView.setLayoutParams(scrollViewLp);
		addViewWithMargin(body, scrollView, 0, 0, 0, 0);
		
		LinearLayout line = new LinearLayout(this);
		LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		line.setLayoutParams(linearLp);
		line.setOrientation(LinearLayout.VERTICAL);
		line.setGravity(Gravity.CENTER_HORIZONTAL); //居中
		addViewWithMargin(scrollView, line, 0, 0, 0, 0);
		
		TextView cityName = new TextView(this);
		LinearLayout.LayoutParams cityNameLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		cityName.setLayoutParams(cityNameLp);
		cityName.setBackgroundResource(R.drawable.zenrodor_v3_edittext_whitebg_262x32);
		cityName.setGravity(Gravity.CENTER_VERTICAL); // 垂直居中
		cityName.setPadding(10, 0, 10, 0);
		cityName.setSingleLine(); // 单行
		// Values are inserted into HTML markup and rendered with Html.fromHtml, so only the value
		// part takes the darker font colour.
		String cityInfo = "所在城市：<font color=\"#606060\">" + cd.getCurrentCity() + "</font>";
		cityName.setText(Html.fromHtml(cityInfo));
		cityName.setTextColor(getResources().getColor(R.color.gray));
		cityName.setTextSize(13);
		addViewWithMargin(line, cityName, 0, 0, 0, 8);
		
		TextView cinemaName = new TextView(this);
		LinearLayout.LayoutParams cinemaNameLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		cinemaName.setLayoutParams(cinemaNameLp);
		cinemaName.setBackgroundResource(R.drawable.zenrodor_v3_edittext_whitebg_262x32);
		cinemaName.setGravity(Gravity.CENTER_VERTICAL); // 垂直居中
		cinemaName.setPadding(10, 0, 10, 0);
		cinemaName.setSingleLine(); // 单行
		String nameInfo = "选择影院：<font color=\"#606060\">" + cd.getCinema(cd.getCurrentCinemaId()).name + "</font>";
		cinemaName.setText(Html.fromHtml(nameInfo));
		cinemaName.setTextColor(getResources().getColor(R.color.gray));
		cinemaName.setTextSize(13);
		addViewWithMargin(line, cinemaName, 0, 0, 0, 8);
		
		TextView phone = new TextView(this);
		LinearLayout.LayoutParams phoneLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		phone.setLayoutParams(phoneLp);
		phone.setBackgroundResource(R.drawable.zenrodor_v3_edittext_whitebg_262x32);
		phone.setGravity(Gravity.CENTER_VERTICAL); // 垂直居中
		phone.setPadding(10, 0, 10, 0);
		phone.setSingleLine(); // 单行
		String phoneInfo = "手机号码：<font color=\"#606060\">" + phoneNumber + "</font>";
		phone.setText(Html.fromHtml(phoneInfo));
		phone.setTextColor(getResources().getColor(R.color.gray));
		phone.setTextSize(13);
		addViewWithMargin(line, phone, 0, 0, 0, 8);
		
		TextView number = new TextView(this);
		LinearLayout.LayoutParams numberLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		number.setLayoutParams(numberLp);
		number.setBackgroundResource(R.drawable.zenrodor_v3_edittext_whitebg_262x32);
		number.setGravity(Gravity.CENTER_VERTICAL); // 垂直居中
		number.setPadding(10, 0, 10, 0);
		number.setSingleLine(); // 单行
		String amountInfo = "购买数量：<font color=\"#606060\">" + amount + "</font>";
		number.setText(Html.fromHtml(amountInfo));
		number.setTextColor(getResources().getColor(R.color.gray));
		number.setTextSize(13);
		addViewWithMargin(line, number, 0, 0, 0, 8);
		
		//商品价格（应付金额）
		TextView ticketPrice = new TextView(this);
		LinearLayout.LayoutParams ticketPriceLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ticketPrice.setLayoutParams(ticketPriceLp);
		ticketPrice.setBackgroundResource(R.drawable.zenrodor_v3_edittext_yellowbg_262x32);
		ticketPrice.setGravity(Gravity.CENTER_VERTICAL); // 垂直居中
		ticketPrice.setPadding(10, 0, 10, 0);
		ticketPrice.setSingleLine(); // 单行
		String ticketPriceStr = "实际价格：<font color=\"#794B17\">" + countPrice + "元</font>";
		ticketPrice.setText(Html.fromHtml(ticketPriceStr));
		ticketPrice.setTextColor(getResources().getColor(R.color.gray));
		ticketPrice.setTextSize(13);
		addViewWithMargin(line, ticketPrice, 0, 0, 0, 8);
		
		Drawable edittext = getResources().getDrawable(R.drawable.zenrodor_v3_edittext_whitebg_262x32);
		LinearLayout overageLine = new LinearLayout(this);
		// The row is one and a half times the background's intrinsic height so the two-line label
		// and two-line value fit; a 32 px drawable gives a 48 px row.
		LinearLayout.LayoutParams overageLineLp = new LinearLayout.LayoutParams(edittext.getIntrinsicWidth(), (int) (edittext.getIntrinsicHeight() * 1.5));
		overageLine.setLayoutParams(overageLineLp);
		overageLine.setBackgroundDrawable(edittext);
		overageLine.setPadding(10, 0, 10, 0);
		overageLine.setGravity(Gravity.CENTER_VERTICAL); // 垂直居中
		addViewWithMargin(line, overageLine, 0, 0, 0, 8);
			
		//E点通生活账户
		TextView text = new TextView(this);
		text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		text.setText("E点通生活账户：" +" \n" + "可用余额：");
		text.setTextColor(getResources().getColor(R.color.gray));
		text.setTextSize(13);
		addViewWithMargin(overageLine, text, 0, 0, 0, 0);
		
		//余额
		TextView overage = new TextView(this);
		overage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The value has two lines to line up with the two-line label beside it, and both lines
		// show the same availableBalance.
		overage.setText(availableBalance + "元" +"\n"+ availableBalance + "元");
		overage.setTextColor(getResources().getColor(R.color.gray_bold));
		overage.setTextSize(13);
		addViewWithMargin(overageLine, overage, 0, 0, 0, 0);
		if(buyable) { //可购买
			// An int price is compared with a double balance: price 60 with balance 59.5 is short
			// and shows the warning, while balance 60.0 passes because the test is strictly
			// greater.
			if(countPrice > availableBalance) {
				Drawable edittextPromo = getResources().getDrawable(R.drawable.zenrodor_v3_edittext_yellowbg_262x32);
				TextView noYue = new TextView(this);
				LinearLayout.LayoutParams noYueLp = new LinearLayout.LayoutParams(edittextPromo.getIntrinsicWidth(), edittextPromo.getIntrinsicHeight());
				noYue.setLayoutParams(noYueLp);
				noYue.setGravity(Gravity.CENTER_VERTICAL);
				noYue.setSingleLine();
				noYue.setText("账户余额不足，您可以选择其他支付方式。");
				noYue.setTextColor(Color.RED);
				noYue.setTextSize(13);
				addViewWithMargin(line, noYue, 0, 0, 0, 8);
			}
		} else { //不可购买 
			Drawable edittextPromo = getResources().getDrawable(R.drawable.zenrodor_v3_edittext_yellowbg_262x32);
			TextView noBuy = new TextView(this);
			LinearLayout.LayoutParams noYueLp = new LinearLayout.LayoutParams(edittextPromo.getIntrinsicWidth(), edittextPromo.getIntrinsicHeight());
			noBuy.setLayoutParams(noYueLp);
			noBuy.setGravity(Gravity.CENTER_VERTICAL);
			noBuy.setSingleLine();
			noBuy.setText("此影院暂不可订票，请您选择其他影院。");
			noBuy.setTextColor(Color.RED);
			noBuy.setTextSize(13);
			addViewWithMargin(line, noBuy, 0, 0, 0, 8);
			
		}
		//账户余额支付和其它方式支付
		LinearLayout line1 = new LinearLayout(this);
		LinearLayout.LayoutParams line1Lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		line1.setLayoutParams(line1Lp);
		line1.setGravity(Gravity.CENTER_HORIZONTAL); // 居中
		addViewWithMargin(line, line1, 0, 0, 0, 13);
		
		//账户余额支付
		TextView balanceOfPaymentsBtn = new TextView(this);
		addViewWithMargin(line1, balanceOfPaymentsBtn, 0, 0, 0, 0);
		
		//其它方式支付
		TextView OtherOfPaymentsBtn = new TextView(this);
		addViewWithMargin(line1, OtherOfPaymentsBtn, 0, 0, 0, 0);
		// The balance button is clickable only when the cinema is buyable and the price does not
		// exceed the balance; the other-payment button is clickable whenever the cinema is
		// buyable.
		if(buyable) { //可购买
			if(countPrice > availableBalance) { //余额不足
				balanceOfPaymentsBtn.setBackgroundResource(R.drawable.zenrodor_v3_balance_btn_disable);
			} else {
				balanceOfPaymentsBtn.setBackgroundResource(R.drawable.cinema_payments);
				balanceOfPaymentsBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BasicActivity.tracert.append(",")
							.append("BU03P06-01");
						//保存cinemaId
						cd.saveCinemaHistory(OrderFromActivity.this, cd.getCurrentCity(), cd.getCurrentCinemaId() + "");
						//保存cityName
						cd.saveCityNameHistory(OrderFromActivity.this, cd.getCurrentCity());
						Caller caller = new Caller();
						// The callback's argument is cast to PardCinemaAccountPay, so the service
						// must deliver that type or the cast throws.
						caller.setCallback(new Callback() {
							@Override
							public void callback(Object object) {
								dialog.dismiss();
								PardCinemaAccountPay pardCinemaAccountPay = (PardCinemaAccountPay) object;
								// Any return code other than 0 is treated as failure and opens
								// PayFail.
								if(pardCinemaAccountPay.retrunCode == 0) {
									Intent in = new Intent(OrderFromActivity.this, PaySuccess.class);
									startActivity(in);
								}else {
									Intent in = new Intent(OrderFromActivity.this, PayFail.class);
									startActivity(in);
								}
							}
						});
						// The dialog is shown before the request starts so its cancel listener
						// exists for the whole request; the listener is set right after, once the
						// connection object exists.
						dialog.show();
						final NetworkConnection nc = new PardCinemaAccountPayNetworkService().pardCinemaAccountPayService(
								cd.getCurrentCinemaId(), Utils.getUserEntity().getUid(), phoneNumber, amount, countPrice, caller, OrderFromActivity.this);
						dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// The dialog parameter shadows the field here; only the captured
								// connection nc is used.
								nc.abort(-1);
							}
						});
					}
				});
			}
			OtherOfPaymentsBtn.setBackgroundResource(R.drawable.cinema_other_of_payments);
			OtherOfPaymentsBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BasicActivity.tracert.append(",")
						.append("BU03P06-02");
					//保存cinemaId
					cd.saveCinemaHistory(OrderFromActivity.this, cd.getCurrentCity(), cd.getCurrentCinemaId() + "");
					//保存cityName
					cd.saveCityNameHistory(OrderFromActivity.this, cd.getCurrentCity());
					Caller caller = new Caller();
					caller.setCallback(new Callback() {
						@Override
						public void callback(Object object) {
							// The dialog is dismissed first on every response, so a non-zero
							// return code simply leaves the user on this page.
							dialog.dismiss();
							PardCinemaPay pardCinemaPay = (PardCinemaPay) object;
							Log.e("", "retrunCode -- >" + pardCinemaPay.retrunCode);
							if(pardCinemaPay.retrunCode == 0) {
								//封装到OrderPayTypeListEntity
								final OrderPayTypeListEntity orderPayTypeListEntity = new OrderPayTypeListEntity();
								orderPayTypeListEntity.setRtnCode(pardCinemaPay.retrunCode);
								orderPayTypeListEntity.setOrderId(String.valueOf(pardCinemaPay.orderId));
								orderPayTypeListEntity.setOrderMoney(String.valueOf(pardCinemaPay.orderMoney));
								orderPayTypeListEntity.setOrderType(pardCinemaPay.orderType);
								List<OrderPayTypeInfo> list = new ArrayList<OrderPayTypeInfo>();
								// Each returned pay type is copied in order, keeping its code,
								// description and name; an empty payTypes list gives an empty
								// list.
								for (int i = 0; i < pardCinemaPay.payTypes.size(); i++) {
									OrderPayTypeInfo orderPayTypeInfo = new OrderPayTypeInfo();
									orderPayTypeInfo.setPayTypeCode(pardCinemaPay.payTypes.get(i).code); //支付方式ID
									orderPayTypeInfo.setPayTypeDesc(pardCinemaPay.payTypes.get(i).desc);
									orderPayTypeInfo.setPayTypeName(pardCinemaPay.payTypes.get(i).name);
									list.add(orderPayTypeInfo);
								}
								orderPayTypeListEntity.setList(list);
								//跳转到其它支付方式page
								Intent in = new Intent(OrderFromActivity.this, PayOther.class);
								Bundle bundle = new Bundle();
								// PayOther receives the fixed index 10000 together with the order
								// and its payment types.
								bundle.putInt("index", 10000);
								bundle.putSerializable("orderPayTypeList", orderPayTypeListEntity);
								in.putExtras(bundle);
								startActivity(in);
							}
						}
					});
					dialog.show();
					// Same arguments as the account-balance request, but the result comes back as
					// a PardCinemaPay.
					final NetworkConnection nc = new PardCinemaPayNetworkService().pardCinemaPayService(cd.getCurrentCinemaId(), Utils.getUserEntity().getUid(), phoneNumber, amount, countPrice, caller, OrderFromActivity.this);
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							nc.abort(-1);
						}
					});
				}
			});
		} else { //不可购买
			// Both buttons get their disabled backgrounds and no listeners, so neither payment can
			// start for a non-buyable cinema.
			balanceOfPaymentsBtn.setBackgroundResource(R.drawable.zenrodor_v3_balance_btn_disable);
			OtherOfPaymentsBtn.setBackgroundResource(R.drawable.cinema_other_of_payments_u);
		}
		/*-------------------页面说明-------------------*/
		LinearLayout caption = new LinearLayout(this);
		ViewGroup.LayoutParams captionLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		caption.setLayoutParams(captionLp);
		caption.setOrientation(LinearLayout.VERTICAL);
		// The large bottom padding leaves room at the end of the scrolling content, which shares
		// the RelativeLayout with the menu bar pinned to the bottom.
		caption.setPadding(10, 0, 10, 60);
		addViewWithMargin(line, caption, 0, 0, 0, 0);
		
		LinearLayout layout0 = new LinearLayout(this);
		ViewGroup.LayoutParams layout0Lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout0.setLayoutParams(layout0Lp);
		addViewWithMargin(caption, layout0, 0, 0, 0, 0);
		
		TextView n0 = new TextView(this);
		n0.setText("1.");
		n0.setTextColor(getResources().getColor(R.color.gray));
		n0.setTextSize(13);
		addViewWithMargin(layout0, n0, 0, 0, 0, 0);
		
		TextView text0 = new TextView(this);
		text0.setText("您所购买的影票为电子兑换券，有效期为购买之日起3个月。");
		text0.setTextColor(getResources().getColor(R.color.gray));
		text0.setTextSize(13);
		addViewWithMargin(layout0, text0, 0, 0, 0, 0);
		
		LinearLayout layout1 = new LinearLayout(this);
		ViewGroup.LayoutParams layout1Lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout1.setLayoutParams(layout1Lp);
		addViewWithMargin(caption, layout1, 0, 0, 0, 0);
		
		TextView n1 = new TextView(this);
		n1.setText("2.");
		n1.setTextColor(getResources().getColor(R.color.gray));
		n1.setTextSize(13);
		addViewWithMargin(layout1, n1, 0, 0, 0, 0);
		
		TextView text1 = new TextView(this);
		text1.setText("支付成功后，您填写的手机号码将收到看购网 10650000000000001的短信电子兑换券。可持电子兑换券号码，到任何一家支持影院兑换电影票。如有疑问请拨打客服电话：400-000-0000。");
		text1.setTextColor(getResources().getColor(R.color.gray));
		text1.setTextSize(13);
		addViewWithMargin(layout1, text1, 0, 0, 0, 0);
		
		/*-------------------菜单栏-------------------*/
		LinearLayout menuBarLayout = new LinearLayout(this);
		menuBarLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams menuBarLayoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Anchors the menu bar block to the bottom of body regardless of how long the scrolling
		// content is.
		menuBarLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		body.addView(menuBarLayout, menuBarLayoutLp);
		
		ImageView page = new ImageView(this);
		page.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		page.setBackgroundResource(R.drawable.cinema_page_decoration);
		addViewWithMargin(menuBarLayout, page, 0, 0, 0, 0);
		
		addViewWithMargin(menuBarLayout, createMenuBar(), 0, 0, 0, 0);
		return body;
	}
	
	/**
	 * Builds a five-item bar: home, two cinema items, account and more, with one of the cinema
	 * items focused.
	 */
	private View createMenuBar() {
		BottomMenuBar menuBar = new BottomMenuBar(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		menuBar.setLayoutParams(lp);
		menuBar.setBackgroundResource(R.drawable.zenrodor_v3_menu_bg);
		
		ArrayList<Integer> itemsSrc = new ArrayList<Integer>();
		itemsSrc.add(R.drawable.zenrodor_v3_menu_home);
		// When line equals AppConf.LINE_MOVIE, item 1 uses its normal image and gets focus while
		// item 2 uses its _u variant; any other value swaps the two and focuses item 2.
		if (line == AppConf.LINE_MOVIE) {
			itemsSrc.add(R.drawable.cinema_menu_1);
			itemsSrc.add(R.drawable.cinema_menu_2_u);
			menuBar.setFocusItem(1, null, R.drawable.cinema_menu_item_bg_s);
		} else {
			itemsSrc.add(R.drawable.cinema_menu_1_u);
			itemsSrc.add(R.drawable.cinema_menu_2);
			menuBar.setFocusItem(2, null, R.drawable.cinema_menu_item_bg_s);
		}
		
		itemsSrc.add(R.drawable.zenrodor_v3_menu_account);
		itemsSrc.add(R.drawable.zenrodor_v3_menu_more);
		menuBar.setItemsSrc(itemsSrc);
		
		return menuBar;
	}
	
	/**
	 * Shows a confirmation alert and starts the given Intent only when the positive button is
	 * pressed; dismissing the alert any other way starts nothing.
	 */
	void showDialogGo(final Intent in) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.tip));
		builder.setMessage("预下订单成功！");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						startActivity(in);
					}
				});
		builder.show();
	}
	
}
