/*
 * Collects the credit-card details for an installment purchase. It fills the bank and
 * installment-count spinners from lists in the incoming extras, shows the goods name and total,
 * and on Next validates the expiry, card number and three trailing digits. It then requests the
 * user's stored details on a background thread. Back on the UI thread, it copies the card choices
 * and the returned name, phone, address, zip code and ID into the shared CreditPayParamEntity and
 * passes it to ActivityCreditDelivery by serialization in the Intent extras.
 */
package com.zenrodor.app.pay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.app.common.CreditPayParamEntity;
import com.zenrodor.model.xmlparse.UserCredityPayInfo;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.ArrayList;

/**
 * 办理分期——信用卡信息
 * 
 */
public class ActivityCreditBank extends BasicActivity {

	private EditText validity, cardNum, lastNum;
	private TextView goodsname, goodsprice, payprice;
	private Spinner bankSpinner, shareNumSpinner;
	private ImageButton rtn, next;
	int bankIndex, stagesIndex, yearIndex, monthIndex;
	/**
	 * Order payload read from the "param" extra. It stays null when the extra is absent; then the
	 * spinners are never filled and Next does nothing.
	 */
	CreditPayParamEntity param = null;
	/**
	 * The bank spinner's selected position indexes straight into this list, and stagesList is
	 * indexed the same way by the installment spinner.
	 */
	private ArrayList<String> bankList;
	private ArrayList<Integer> stagesList;
	UserCredityPayInfo userCredityPayInfo;
	String goodsPrice = "100", goodsNum = "4", goodsIdStr = "177";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Appends this screen's code to the inherited tracert trail.
		tracert.append(",").append("BU05P08");
		// findViewById only searches the content view, so the layout is set before init().
		setContentView(R.layout.zenrodor_v3_creditpay_bank);
		init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) this.findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) this.findViewById(R.id.menu_service);
		accountMenu = (ImageButton) this.findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) this.findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) this.findViewById(R.id.menu_more);

		cardNum = (EditText) findViewById(R.id.creditCardNumEditText02);
		lastNum = (EditText) findViewById(R.id.lastNumEditText04);

		bankSpinner = (Spinner) findViewById(R.id.bankSpinner04);// 支付银行
		shareNumSpinner = (Spinner) findViewById(R.id.shareNumSpinner01);// 分期期数

		validity = (EditText) findViewById(R.id.validity);

		goodsname = (TextView) findViewById(R.id.goodsnameTextView);
		goodsprice = (TextView) findViewById(R.id.goodsPriceTextView);
		payprice = (TextView) findViewById(R.id.payPriceTextView);
		rtn = (ImageButton) findViewById(R.id.rtn);
		next = (ImageButton) findViewById(R.id.next);
	}

	@Override
	protected void initContent() {
		param = (CreditPayParamEntity) bundle.getSerializable("param");

		bankList = bundle.getStringArrayList("Bank");
		stagesList = bundle.getIntegerArrayList("Stages");

		// Spinners and prices are filled only when the order and both lists are present and
		// non-empty; otherwise the screen stays blank.
		if (param != null && bankList != null && bankList.size() > 0 && stagesList != null && stagesList.size() > 0) {
			ArrayAdapter<String> bankAdapter = new ArrayAdapter<String>(getContext(),
					android.R.layout.simple_spinner_item, bankList);
			bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			bankSpinner.setAdapter(bankAdapter);

			ArrayAdapter<Integer> stagesAdapter = new ArrayAdapter<Integer>(getContext(),
					android.R.layout.simple_spinner_item, stagesList);
			stagesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			shareNumSpinner.setAdapter(stagesAdapter);

			goodsname.setText(param.getGoodsname());
			// The total is unit price times quantity, both parsed from strings: price "100" and
			// quantity "4" give 400.0, which formatFloat2dot formats. A non-numeric string makes
			// Double.parseDouble throw NumberFormatException here.
			goodsprice.setText(UtilsEdsh.formatFloat2dot(Double.parseDouble(param.getGoodsprice())
					* Double.parseDouble(param.getGoodsnum())));
			// The amount to pay is shown as the same product, with no adjustment.
			payprice.setText(UtilsEdsh.formatFloat2dot(Double.parseDouble(param.getGoodsprice())
					* Double.parseDouble(param.getGoodsnum())));
		}
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tracert.append(",").append("BU05P08-02");
				// getSelectedItemPosition returns -1 when a spinner has no selection, so these
				// checks keep the later list.get calls in range.
				if (param != null && bankSpinner.getSelectedItemPosition() >= 0
						&& shareNumSpinner.getSelectedItemPosition() >= 0 && checkValidate(true)) {
					getUserCredityPayInfo();

				}
			}
		});
		rtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tracert.append(",").append("BU05P08-01");
				finish();
			}
		});
	}

	@Override
	public boolean checkValidate(boolean showTips) {
		// String.matches needs the whole input to match, so each pattern below demands an exact
		// digit count. The trimmed expiry must be exactly four digits: "1225" passes, while
		// "12/25" or "122" fails.
		if (!validity.getText().toString().trim().matches("^[0-9]{4}")) {
			if (showTips) {
				Utils.showTipDialog(getContext(), getString(R.string.tip), "请输入正确的信用卡有效期！");
			}
			return false;
		} else if (!cardNum.getText().toString().matches("^[0-9]{16}")) {
			// Reached when the card number is not exactly 16 digits; the text is not trimmed, so
			// surrounding spaces also fail.
			if (showTips) {
				Utils.showTipDialog(getContext(), "提示", "请输入正确的信用卡号！");
			}
			return false;
		} else if (!lastNum.getText().toString().matches("^[0-9]{3}")) {
			// Reached when the field is not exactly three digits.
			if (showTips) {
				Utils.showTipDialog(getContext(), "提示", "请核对持卡人最后签名三位数！");
			}
			return false;
		}
		return true;
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected Activity getActivity() {
		return null;
	}

	/**
	 * 获取用户信息，信用卡分期支付
	 */
	public void getUserCredityPayInfo() {

		// A modal progress dialog covers the request, and the runnable below dismisses it before
		// handling any outcome.
		final Dialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.progress_view_title),
				"正在查询...");
		// Created on the clicking main thread, so runnables posted to it run there and may touch
		// views.
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				Utils.println("response=" + (null == response ? "null" : response));
				// A null or empty response counts as a connection failure; a non-empty one that
				// fails to parse counts as a query failure.
				if (null != response && !response.equals("")) {
					userCredityPayInfo = AndroidXmlParser.parseUserCredityPayInfoResponse(response);
					if (null != userCredityPayInfo) {
						// Return code 0 means success, -105 and -106 go to doSessionTimeout, and
						// any other code shows a generic failure tip.
						if (userCredityPayInfo.getRtnCode() == 0) {
							in = new Intent(getContext(), ActivityCreditDelivery.class);

							// Spinner positions were checked non-negative before the request, so
							// these lookups stay within the lists.
							param.setBankname(bankList.get(bankSpinner.getSelectedItemPosition()));// 选择银行
							param.setTermnum(stagesList.get(shareNumSpinner.getSelectedItemPosition()));// 分期期数
							param.setValidity(validity.getText().toString().trim());
							param.setCardnum(cardNum.getText().toString());
							param.setCardend3(lastNum.getText().toString());
							// The server-returned personal details prefill the next screen, where
							// the user can edit them.
							param.setFullname(userCredityPayInfo.getUserName());
							param.setPhone(userCredityPayInfo.getUserPhone());
							param.setAddress(userCredityPayInfo.getUserAddress());
							param.setZipcode(userCredityPayInfo.getZipcode());
							param.setIdcard(userCredityPayInfo.getUserReal());

							Bundle extras = new Bundle();
							extras.putSerializable("param", param);
							in.putExtras(extras);
							ActivityCreditBank.this.startActivity(in);

						} else if (userCredityPayInfo.getRtnCode() == -105 || userCredityPayInfo.getRtnCode() == -106) {
							doSessionTimeout();
						} else {
							Utils.showTipDialog(getContext(), getString(R.string.errtips), "查询失败");
						}

					} else {
						Utils.showTipDialog(getContext(), getString(R.string.errtips), "查询失败");
					}

				} else {
					Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed));
				}

			}
		};

		// The network call runs off the main thread. Its result goes through the inherited
		// response field, which the runnable reads only after handler.post hands control back.
		new Thread() {
			@Override
			public void run() {

				INetEdsh net = (INetEdsh) NetFactory.create(INetEdsh.class.getSimpleName());

				response = net.reqUserCreditPayInfo(getContext());

				handler.post(runnable);
			}
		}.start();
	}

	/**
	 * Adapter variant that sets the item text size to 13 in both the closed and the drop-down
	 * views.
	 */
	class MyAdapter extends ArrayAdapter<String> {
		public MyAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) super.getView(position, convertView, parent);
			tv.setTextSize(13);
			return tv;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) super.getView(position, convertView, parent);
			tv.setTextSize(13);
			return tv;
		}
	}

}
