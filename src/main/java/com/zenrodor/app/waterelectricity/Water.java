/*
 * Lets the user pick a city and a fee-collecting unit, enter a query number and, for Shanghai
 * only, pick a month, then fetches that bill from the network. The unit lists come from a
 * serialized CoalWaterPower in the intent bundle: city position 0 uses the Beijing list and
 * position 1 the Shanghai list. Spinner listeners record positions in index, indexCollection and
 * indexYear, and the submit handler reads them to choose the unit id and bill date. The request
 * runs on a worker thread, which stores the raw reply in response and posts a Runnable back
 * through a Handler. That Runnable parses the reply into a BeijingWater and, when its return code
 * is 0, opens the Beijing or Shanghai result screen with the bill.
 */
package com.zenrodor.app.waterelectricity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.BeijingWater;
import com.zenrodor.model.xmlparse.CoalWaterPower;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.xmlparse.AndroidXmlParser;

public class Water extends BasicActivity {

	EditText editText;
	Spinner citySpinner;
	ArrayAdapter<CharSequence> cityAdapter;

	Spinner collectionSpinner;// 收费单位下拉框
	ArrayAdapter<CharSequence> collectionAdapter;// 收费单位
	ImageButton confirmSubmit;// 查询
	/**
	 * Position 0 (Beijing) and 1 (Shanghai) select which CoalWaterPower list every other handler
	 * uses.
	 */
	String city[] = { "北京", "上海" };
	String collection[] = null;
	/**
	 * years holds the labels shown in the month spinner, and yearsMonth holds the matching value
	 * sent as billDate; both are indexed by the same offset j.
	 */
	String years[] = new String[12];
	String yearsMonth[] = new String[12];
	CoalWaterPower coalWaterPower = null;
	LinearLayout spinnerLinearLayout = null;
	TextView dateName;
	Spinner yearsSpinner;
	ArrayAdapter<CharSequence> yearsAdapter;
	Intent in = null;
	/**
	 * Any city position other than 0 or 1 makes the handlers below do nothing.
	 */
	int index = 0;
	int indexYear = 0;
	int indexCollection = 0;
	/**
	 * Written by the worker thread in getCoalWaterPowerList just before it posts the Runnable that
	 * reads it.
	 */
	String response = "";
	TextView uesrId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zenrodor_v3_life_water);
		init();

	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		editText = (EditText) findViewById(R.id.editText);
		citySpinner = (Spinner) findViewById(R.id.citySpinner);
		collectionSpinner = (Spinner) findViewById(R.id.collectionSpinner);
		confirmSubmit = (ImageButton) findViewById(R.id.confirmSubmit);
		uesrId = (TextView) findViewById(R.id.uesrId);
	}

	/**
	 * Replaces the unit adapter each time the city changes, so spinner positions line up with the
	 * list that opts was built from. The listener then uses the same position to show that unit's
	 * query-number label.
	 */
	protected void collectionList(String[] opts) {
		collectionAdapter = new ArrayAdapter<CharSequence>(this,
				R.layout.number_spinner_item, opts);

		collectionAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		collectionSpinner.setAdapter(collectionAdapter);

		collectionSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						indexCollection = arg2;
						if (index == 0) {
							uesrId.setText(coalWaterPower
									.getCoalWaterPowerBeijing()
									.get(indexCollection).getQueryNoName());
						}
						if (index == 1) {
							uesrId.setText(coalWaterPower
									.getCoalWaterPowerShanghai()
									.get(indexCollection).getQueryNoName());
						}

					}

					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
	}

	/**
	 * Builds the month label and spinner inside the R.id.date layout. The dateName and
	 * yearsSpinner fields keep the latest views so that the Beijing branch can remove them again.
	 */
	protected void LinearLayoutYearsSpinner() {
		// 查询年月
		spinnerLinearLayout = (LinearLayout) this.findViewById(R.id.date);
		dateName = new TextView(this);
		dateName.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		dateName.setText("查询年月：");
		dateName.setTextColor(getResources().getColor(R.color.gray));
		dateName.setTextSize(13);
		addViewWithMargin(dateName, 15, 13, 0, 0);

		spinnerLinearLayout.addView(dateName);

		yearsSpinner = new Spinner(this);
		yearsSpinner.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 31));
		addViewWithMargin(yearsSpinner, 15, 10, 15, 15);
		yearsSpinner.setBackgroundResource(R.drawable.zenrodor_v3_btn_navon_bottom_tint);

		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
				R.layout.number_spinner_item, years);
		adapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		yearsSpinner.setAdapter(adapter);
		spinnerLinearLayout.addView(yearsSpinner);
		yearsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				// Read on submit to pick yearsMonth[indexYear] as the Shanghai bill date.
				indexYear = arg2;

			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	@Override
	protected void initContent() {
		// Fills all 12 month entries before any month spinner is built from years.
		for (int j = 0; j < 12; j++) {
			Date(-j);
			years[j] = getDateString()[2];
			yearsMonth[j] = getDateString()[5];
		}
		// The bundle must contain this entry, because the next line dereferences it.
		coalWaterPower = (CoalWaterPower) bundle
				.getSerializable("CoalWaterPower");

		// Starts from the Beijing list to match the city spinner's default position 0; the city
		// listener rebuilds it on each selection.
		collection = new String[coalWaterPower.getCoalWaterPowerBeijing()
				.size()];
		for (int i = 0; i < collection.length; i++) {
			collection[i] = coalWaterPower.getCoalWaterPowerBeijing().get(i)
					.getMerSysName();
		}
		cityAdapter = new ArrayAdapter<CharSequence>(this,
				R.layout.number_spinner_item, city);
		cityAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		citySpinner.setAdapter(cityAdapter);

		citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// 用户所在地，不同的选择将会有不同的支持列表
				index = arg2;
				if (index == 0) {
					editText.setText("");
					editText.setHint("请您填写9位用户编号");
					collection = new String[coalWaterPower
							.getCoalWaterPowerBeijing().size()];
					for (int i = 0; i < collection.length; i++) {
						collection[i] = coalWaterPower
								.getCoalWaterPowerBeijing().get(i)
								.getMerSysName();
						// Set on every pass, so the last unit's label stays until the unit
						// spinner's own listener overwrites it with the selected one.
						uesrId.setText(coalWaterPower
								.getCoalWaterPowerBeijing().get(i)
								.getQueryNoName());
					}
					collectionList(collection);
					// The month views exist only after Shanghai has been chosen, so this check
					// avoids removing views that were never created.
					if (dateName != null && yearsSpinner != null) {
						spinnerLinearLayout.removeView(dateName);
						spinnerLinearLayout.removeView(yearsSpinner);
					}
				}
				if (index == 1) {
					collection = new String[coalWaterPower
							.getCoalWaterPowerShanghai().size()];
					for (int i = 0; i < collection.length; i++) {
						collection[i] = coalWaterPower
								.getCoalWaterPowerShanghai().get(i)
								.getMerSysName();
						uesrId.setText(coalWaterPower
								.getCoalWaterPowerShanghai().get(i)
								.getQueryNoName());
					}
					editText.setText("");
					editText.setHint("");
					collectionList(collection);
					LinearLayoutYearsSpinner();
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// Returning false consumes no key, so typing keeps its default handling.
		editText.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return false;
			}
		});

		confirmSubmit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Beijing sends an empty bill date; Shanghai sends the chosen month value.
				if (index == 0) {
					getCoalWaterPowerList(
							getContext(),
							coalWaterPower.getCoalWaterPowerBeijing()
									.get(indexCollection).getMerSysId(),
							editText.getEditableText().toString(), "");
				}
				if (index == 1) {
					getCoalWaterPowerList(getContext(), coalWaterPower
							.getCoalWaterPowerShanghai().get(indexCollection)
							.getMerSysId(),
							editText.getEditableText().toString(),
							yearsMonth[indexYear]);
				}
			}
		});

	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	/**
	 * Shows a progress dialog, performs the request off the main thread, then handles the reply
	 * back on the thread that called this method.
	 */
	protected void getCoalWaterPowerList(final Context context,
			final String MerSysId, final String queryNo, final String billDate) {

		final Dialog progressDialog = ProgressDialog.show(getContext(), null,
				"请稍候...");

		// The Handler binds to the calling thread's Looper; since submit calls this from a click,
		// `run` executes on the main thread, where dialogs and startActivity are allowed.
		final Handler handler = new Handler();

		final Runnable run = new Runnable() {
			public void run() {
				// Dismissing the dialog first closes it on success, on a rejected bill and on an
				// exception alike.
				progressDialog.dismiss();
				try {
					BeijingWater beijingWater = AndroidXmlParser
							.parseBeijingWater(response);
					// Only return code 0 counts as a bill. A null parse result or any other code
					// shows the "no arrears or wrong input" tip.
					if (beijingWater != null && beijingWater.getRtnCode() == 0) {
						System.out.println(beijingWater.toString());
						Bundle bundle = new Bundle();
						bundle.putSerializable("BeijingWater",
								beijingWater);
						// index is read when the reply arrives, so the screen that opens follows
						// the city selected at that moment.
						if (index == 0) {
							in = new Intent(getContext(),
									ActivityWater_List.class);
						}
						if (index == 1) {
							in = new Intent(getContext(), Activity_payList.class);
						}
						in.putExtras(bundle);
						startActivity(in);

					} else {
						Utils.showTipDialog(
								getContext(),
								Water.this.getString(R.string.tip),
								"没有欠费记录，或输入信息有误，请核对收费单位和查询号码");
					}

				} catch (Exception e) {
					// Any exception thrown while parsing the reply or starting the next screen is
					// reported as a network connection failure.
					e.printStackTrace();
					Utils.showTipDialog(getContext(),
							Water.this.getString(R.string.tip), "网络连接失败！");
				}

			}
		};

		// The request is created through NetFactory by interface name and runs here, which keeps
		// network I/O off the main thread.
		Thread t = new Thread() {
			public void run() {
				// 创建请求
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				// 请求与响应
				response = i.reqbeijingWater(context, MerSysId, queryNo,
						billDate);
				// 回调到UI线程
				handler.post(run);
			}
		};
		t.start();
	}
}
