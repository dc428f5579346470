/*
 * Shows the ticket purchase form for the currently selected cinema in the serialized CinemaData
 * passed in the intent. The form collects a phone number and a ticket count from 1 to 5, and shows
 * the total price. init reads the intent extras and decides whether buying is allowed, and
 * createContentView then builds the whole view tree from those fields. Tapping the pay button
 * checks the phone number. It then goes straight to OrderFromActivity, or first to ActivityLogin,
 * whose OK result is caught in onActivityResult before it continues to the same order screen.
 */
package com.zenrodor.app.cinema.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.cinema.conf.AppConf;
import com.zenrodor.app.cinema.data.CinemaData;
import com.zenrodor.app.cinema.view.BottomMenuBar;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

import java.util.ArrayList;

/**
 * 填写购买信息
 */
public class BuyInfoActivity extends BaseActivity {

	/**
	 * Cinema catalogue received through the intent, read for the current city and cinema and
	 * forwarded unchanged to the login, help and order screens.
	 */
	CinemaData cd;

	// 单张票价
	private int price;
	// 购买数量和总价
	private int num = -1;
	/**
	 * Holds -1 for num and 0 for countPrice until the spinner listener first reports a selection;
	 * toOrderFrom sends whatever values these hold at that moment.
	 */
	private int countPrice;
	// 线路
	private int line;
	// 手机号
	private String phoneNumber = "";
	// 能否购买
	private boolean buyable;

	/**
	 * Every field used by createBody (cd, line, price, buyable) is filled here, so this must have
	 * run before the view is built.
	 */
	@Override
	protected void init() {
		Bundle b = getIntent().getExtras();
		cd = (CinemaData) b.getSerializable("cinemaData");
		line = b.getInt("line");
		// Unit price is taken from the cinema whose id CinemaData reports as current, and is
		// multiplied by the selected count later.
		price = cd.getCinema(cd.getCurrentCinemaId()).ticketPrice;

		// Appends a marker to the static trace buffer shared through BasicActivity; the spinner
		// and both buttons below append their own markers the same way.
		BasicActivity.tracert.append(",").append("BU03P05");
		// Both conditions must hold: a cinema with buyable == 1 but ticketPrice 0 is still treated
		// as not buyable.
		buyable = cd.getCinema(cd.getCurrentCinemaId()).ticketPrice > 0
				&& cd.getCinema(cd.getCurrentCinemaId()).buyable == 1;
	}

	@Override
	protected View createContentView() {
		LinearLayout lineRoot = new LinearLayout(this);
		lineRoot.setBackgroundResource(R.drawable.zenrodor_v3_background);
		lineRoot.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		lineRoot.setOrientation(LinearLayout.VERTICAL);

		// The title sits above the body in a vertical LinearLayout, and the body fills the rest of
		// the screen.
		addViewWithMargin(lineRoot, createTitle(), 0, 0, 0, 0);
		addViewWithMargin(lineRoot, createBody(), 0, 0, 0, 0);
		return lineRoot;
	}

	private View createTitle() {
		TextView view = (TextView) LayoutInflater.from(this).inflate(
				R.layout.cinema_title_0, null);
		view.setText("购买信息");
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return view;
	}

	/**
	 * Builds a RelativeLayout holding a scrolling form plus a bottom-aligned decoration and menu
	 * strip, and returns it to createContentView.
	 */
	private View createBody() {
		RelativeLayout lineRoot = new RelativeLayout(this);
		lineRoot.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		lineRoot.setGravity(Gravity.CENTER_HORIZONTAL);

		ScrollView scrollView = new ScrollView(this);// 添加滚动条
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// The ScrollView is added without position rules, so it starts at the top of the
		// RelativeLayout, and the bottom strip added later is drawn over its lower edge.
		addViewWithMargin(lineRoot, scrollView, 0, 0, 0, 0);

		LinearLayout line = new LinearLayout(this);
		line.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		line.setOrientation(LinearLayout.VERTICAL);
		line.setGravity(Gravity.CENTER_HORIZONTAL);

		addViewWithMargin(scrollView, line, 0, 0, 0, 0);

		TextView textView = new TextView(this);
		textView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		textView
				.setBackgroundResource(R.drawable.zenrodor_v3_edittext_whitebg_262x32);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setPadding(10, 0, 10, 0);
		textView.setSingleLine();
		// The label is plain text and the value is wrapped in a font tag, so Html.fromHtml renders
		// the city name in a darker gray than the label.
		textView.setText(Html.fromHtml("所在城市："
				+ "<font color=\"#606060\">" + cd.getCurrentCity()
				+ "</font>"));
		textView.setTextColor(getResources().getColor(R.color.gray));
		textView.setTextSize(13);

		addViewWithMargin(line, textView, 0, 0, 0, 8);

		textView = new TextView(this);
		textView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		textView
				.setBackgroundResource(R.drawable.zenrodor_v3_edittext_whitebg_262x32);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setPadding(10, 0, 10, 0);
		textView.setSingleLine();
		textView.setText(Html.fromHtml("选择影院："
				+ "<font color=\"#606060\">"
				+ cd.getCinema(cd.getCurrentCinemaId()).name + "</font>"));
		textView.setTextColor(getResources().getColor(R.color.gray));
		textView.setTextSize(13);

		addViewWithMargin(line, textView, 0, 0, 0, 8);
		
		// Each input row is a horizontal LinearLayout whose background image frames both the label
		// and the field, matching the plain TextView rows above.
		LinearLayout l = new LinearLayout(this);
		l.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		l.setBackgroundResource(R.drawable.zenrodor_v3_edittext_whitebg_262x32);
		l.setPadding(10, 0, 0, 0);
		l.setGravity(Gravity.CENTER_VERTICAL);
		
		addViewWithMargin(line, l, 0, 0, 0, 8);

		textView = new TextView(this);
		textView.setSingleLine();
		textView.setText("手机号码：");
		textView.setTextColor(getResources().getColor(R.color.gray));
		textView.setTextSize(13);

		addViewWithMargin(l, textView, 0, 0, 0, 0);

		// Declared final so the pay button's click listener can read its text when tapped.
		final EditText editText = new EditText(this);
		editText.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setSingleLine();
		editText.setTextSize(13);
		editText.setTextColor(getResources().getColor(R.color.gray));
		editText.setHint("请输入真实手机号码 ");
		editText.setHintTextColor(getResources().getColor(R.color.gray));
		// Number input only brings up a numeric keyboard; the actual format check happens in the
		// pay click handler.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setPadding(0, 0, 0, 0);

		addViewWithMargin(l, editText, 0, 0, 0, 0);
		
		l = new LinearLayout(this);
		l.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		l.setBackgroundResource(R.drawable.zenrodor_v3_spinner_whitebg_262x32);
		l.setPadding(10, 0, 0, 0);
		l.setGravity(Gravity.CENTER_VERTICAL);
		
		addViewWithMargin(line, l, 0, 0, 0, 8);

		textView = new TextView(this);
		textView.setSingleLine();
		textView.setText("购买数量：");
		textView.setTextColor(getResources().getColor(R.color.gray));
		textView.setTextSize(13);

		addViewWithMargin(l, textView, 0, 0, 0, 0);

		// Created before the spinner so the selection listener can update it, but it is added to
		// the layout only after the quantity row.
		final TextView ticketPrice = new TextView(this);
		
		// 选择数量
		final Spinner spinner = new Spinner(this);
		spinner.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		spinner.setBackgroundColor(Color.TRANSPARENT);
		spinner.setPrompt("购买数量");
		// The labels are padded with trailing spaces and map one-to-one, by index, onto the counts
		// in number; both arrays must keep the same length and order.
		final String[] numberString = {
				"1张                                              ",
				"2张                                              ",
				"3张                                              ",
				"4张                                              ",
				"5张                                              " };
		final int[] number = { 1, 2, 3, 4, 5 };
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
				this, R.layout.number_spinner_item, numberString);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// Each selection recomputes the total from the index: picking position 2 gives num = 3,
		// and with a price of 35 gives countPrice = 105.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				BasicActivity.tracert.append(",").append("BU03P05-01");
				num = number[position];
				// 实际价格
				countPrice = price * num;

				// Refreshes the price box right away, so the displayed total always matches the
				// values toOrderFrom will send.
				ticketPrice.setText(Html.fromHtml("实际价格："+ "<font color=\"#794B17\">"
								+ countPrice + "元</font>"));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spinner.setPadding(0, 0, 0, 0);


		addViewWithMargin(l, spinner, 0, 0, 0, 0);

		ticketPrice.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		ticketPrice
				.setBackgroundResource(R.drawable.zenrodor_v3_edittext_yellowbg_262x32);
		ticketPrice.setGravity(Gravity.CENTER_VERTICAL);
		ticketPrice.setPadding(10, 0, 10, 0);
		ticketPrice.setSingleLine();
		// Initial text uses countPrice before any selection, so it shows 0 until the listener
		// first runs.
		ticketPrice.setText(Html.fromHtml("实际价格：" + "<font color=\"#794B17\">"
				+ countPrice + "元</font>"));
		ticketPrice.setTextColor(getResources().getColor(R.color.gray));
		ticketPrice.setTextSize(13);

		addViewWithMargin(line, ticketPrice, 0, 0, 0, 8);

		// When buying is blocked, the spinner is made non-clickable and a red notice is added
		// under the price box.
		if (!buyable) {//如果不可以购买
			
			//设置不可点击
			spinner.setClickable(false);
			
			// The yellow background's intrinsic size sets the notice's width and height, so it
			// lines up with the boxes above that use the same-size backgrounds.
			Drawable bg =getResources().getDrawable(R.drawable.zenrodor_v3_edittext_yellowbg_262x32); 
			textView = new TextView(this);
			textView.setLayoutParams(new LinearLayout.LayoutParams(
					bg.getIntrinsicWidth(),
					bg.getIntrinsicHeight()));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setSingleLine();
			textView.setText("此影院暂不可订票，请您选择其他影院。");
			textView.setTextColor(Color.RED);
			textView.setTextSize(13);
			
			addViewWithMargin(line, textView, 0, 0, 0, 8);
		}
		LinearLayout buttons = new LinearLayout(this);
		buttons.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		buttons.setGravity(Gravity.CENTER_HORIZONTAL);

		addViewWithMargin(line, buttons, 0, 0, 0, 13);

		// Only the buyable branch attaches a click listener; otherwise the button just shows the
		// alternate pay image.
		TextView imageView = new TextView(this);
		if(buyable)
		{
			imageView.setBackgroundResource(R.drawable.cinema_pay);
			
			// 购买
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 统计
					BasicActivity.tracert.append(",").append("BU03P05-02");
					// The number is stored in a field rather than a local, because after a login
					// round trip toOrderFrom is called from onActivityResult and still needs it.
					phoneNumber = editText.getText().toString().trim();

					// matches() tests the whole trimmed string: an optional 0, then 13, 15 or 18
					// with any third digit, then exactly 8 digits. So "13812345678" passes and
					// "14812345678" or a 10-digit number fails.
					if (phoneNumber
							.matches("^0{0,1}(13[0-9]|15[0-9]|18[0-9])[0-9]{8}")) {
						// 判断是否登陆 进行下一步页面

						if (Utils.isLogin()) {
							// A logged-in user goes straight to the order screen with the current
							// phone, count and total.
							toOrderFrom();// 登陆后
						} else {
							// Otherwise login runs for a result. The request code here must equal
							// the one checked in onActivityResult, or the flow will not resume
							// after a successful login.
							Intent intent = new Intent(getContext(),
									ActivityLogin.class);
							Bundle b = new Bundle();
							b.putSerializable("cinemaData", cd);
							intent.putExtras(b);
							startActivityForResult(intent,
									16715776);
						}
					} else {
						// On a bad number a tip dialog is shown and nothing else changes, so the
						// user can edit the field and tap again.
						UtilsEdsh.showTipDialog(getContext(), "",
								"您输入的号码有误！请输入正确的电话号码！");
					}

				}
			});
		}else
		{
			imageView.setBackgroundResource(R.drawable.cinema_pay_u);
		}
		addViewWithMargin(buttons, imageView, 0, 0, 0, 0);

		// The help button is added whether or not buying is allowed, and it passes along the same
		// line and cinema data.
		imageView = new TextView(this);
		imageView.setBackgroundResource(R.drawable.cinema_buy_help);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 统计
				BasicActivity.tracert.append(",").append("BU03P05-03");
				Intent intent = new Intent(BuyInfoActivity.this,
						CinemaHelpActivity.class);
				Bundle b = new Bundle();
				b.putInt("line", BuyInfoActivity.this.line);
				b.putSerializable("cinemaData", cd);
				intent.putExtras(b);
				startActivity(intent);

			}
		});
		addViewWithMargin(buttons, imageView, 0, 0, 0, 0);
		
		// Numbered notes are built as rows, each with a number TextView followed by a text
		// TextView.
		LinearLayout caption = new LinearLayout(this);
		caption.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		caption.setOrientation(LinearLayout.VERTICAL);
		// The 60-pixel bottom padding leaves room to scroll the last note clear of the bottom
		// strip that overlaps the scroll view.
		caption.setPadding(10, 0, 10, 60);
		addViewWithMargin(line, caption, 0, 0, 0, 0);
		
		LinearLayout l0 = new LinearLayout(this);
		l0.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		addViewWithMargin(caption, l0, 0, 0, 0, 0);
		
		TextView n0 = new TextView(this);
		n0.setText("1.");
		n0.setTextColor(getResources().getColor(R.color.gray));
		n0.setTextSize(13);
		addViewWithMargin(l0, n0, 0, 0, 0, 0);
		
		TextView t0 = new TextView(this);
		t0.setText("您所购买的影票为电子兑换券，有效期为购买之日起3个月。");
		t0.setTextColor(getResources().getColor(R.color.gray));
		t0.setTextSize(13);
		addViewWithMargin(l0, t0, 0, 0, 0, 0);
		
		LinearLayout l1 = new LinearLayout(this);
		l1.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		addViewWithMargin(caption, l1, 0, 0, 0, 0);
		
		TextView n1 = new TextView(this);
		n1.setText("2.");
		n1.setTextColor(getResources().getColor(R.color.gray));
		n1.setTextSize(13);
		addViewWithMargin(l1, n1, 0, 0, 0, 0);
		
		TextView t1 = new TextView(this);
		t1.setText("支付成功后，您填写的手机号码将收到示例票务网 10650000000000000的短信电子兑换券。可持电子兑换券号码，到任何一家支持影院兑换电影票。如有疑问请拨打客服电话：400-0000-000。");
		t1.setTextColor(getResources().getColor(R.color.gray));
		t1.setTextSize(13);
		addViewWithMargin(l1, t1, 0, 0, 0, 0);
		
		LinearLayout bLinel = new LinearLayout(this);
		bLinel.setOrientation(LinearLayout.VERTICAL);
		
		// ALIGN_PARENT_BOTTOM pins the decoration image and menu bar to the bottom of the body,
		// whatever the scroll position.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lineRoot.addView(bLinel, layoutParams);
		
		ImageView menuView = new ImageView(this);
		menuView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		menuView.setBackgroundResource(R.drawable.cinema_page_decoration);

		addViewWithMargin(bLinel, menuView, 0, 0, 0, 0);
		
		// 添加底部菜单栏
		View menuBar = createMenuBar();
		addViewWithMargin(bLinel, menuBar, 0, 0, 0, 0);

		return lineRoot;

	}

	/**
	 * The menu items are listed in the order home, two cinema entries, account, more. The focus
	 * index passed below is the position of whichever cinema entry matches the current line.
	 */
	private View createMenuBar() {
		BottomMenuBar bar = new BottomMenuBar(this);
		bar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		bar.setBackgroundResource(R.drawable.zenrodor_v3_menu_bg);

		ArrayList<Integer> items = new ArrayList<Integer>();

		items.add(R.drawable.zenrodor_v3_menu_home);

		// For the movie line, index 1 is focused, and the first cinema entry uses the image
		// without the _u suffix while the second uses the _u one; for any other line the two are
		// swapped and index 2 is focused.
		if (line == AppConf.LINE_MOVIE) {
			items.add(R.drawable.cinema_menu_1);
			items.add(R.drawable.cinema_menu_2_u);
			bar.setFocusItem(1, null, R.drawable.cinema_menu_item_bg_s);
		} else {
			items.add(R.drawable.cinema_menu_1_u);
			items.add(R.drawable.cinema_menu_2);
			bar.setFocusItem(2, null, R.drawable.cinema_menu_item_bg_s);
		}

		items.add(R.drawable.zenrodor_v3_menu_account);
		items.add(R.drawable.zenrodor_v3_menu_more);

		bar.setItemsSrc(items);

		return bar;
	}

	/**
	 * Called from two places, directly after the phone check or after a successful login, and in
	 * both cases it reads the phone, count and total from the fields.
	 */
	private void toOrderFrom() {
		// 支付
		Intent intent = new Intent(this, OrderFromActivity.class);
		Bundle b = new Bundle();
		b.putInt("line", line);
		b.putString("phone", phoneNumber);
		b.putInt("number", num);
		b.putInt("countprice", countPrice);
		b.putSerializable("cinemaData", cd);
		intent.putExtras(b);
		startActivity(intent);

	}

	/**
	 * 跳转到支付界面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Continues to the order screen only for the login request code and an OK result; a
		// cancelled login leaves the user on this form with their input intact.
		if (requestCode == 16715776
				&& resultCode == RESULT_OK)
			toOrderFrom();
	}
}
