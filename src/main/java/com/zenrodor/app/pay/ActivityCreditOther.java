/*
 * Final-details step of the installment flow. It shows the goods total and offers an invoice
 * choice through yes/no radio buttons and a two-entry invoice-type spinner. On Submit it records
 * the invoice flag, title and type in the CreditPayParamEntity before passing it to
 * ActivityCreditSummary. The spinner's selection listener keeps typeIndex in step with the chosen
 * type, and checkValidate reads that index to decide whether a title is mandatory.
 */
package com.zenrodor.app.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.app.common.CreditPayParamEntity;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

import java.util.ArrayList;
import java.util.List;

/**
 * 办理分期——其他信息
 * 
 */
public class ActivityCreditOther extends BasicActivity {
	ImageButton back, submit;
	RadioButton yes, no;
	Spinner invoicespinner;
	private List<String> typeList;
	int typeIndex;
	private EditText invoiceTitle;
	private TextView goodsname, goodsprice, payprice;
	String isInvoice;
	CreditPayParamEntity param = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Appends this screen's code to the inherited tracert trail.
		tracert.append(",").append("BU05P10");
		setContentView(R.layout.zenrodor_v3_creditpay_other);
		init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) this.findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) this.findViewById(R.id.menu_service);
		accountMenu = (ImageButton) this.findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) this.findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) this.findViewById(R.id.menu_more);
		back = (ImageButton) findViewById(R.id.backImageButton);

		submit = (ImageButton) findViewById(R.id.submitImageButton);
		yes = (RadioButton) findViewById(R.id.yesImageButton);
		no = (RadioButton) findViewById(R.id.noImageButton);

		invoicespinner = (Spinner) findViewById(R.id.invoiceSpinner);
		invoiceTitle = (EditText) findViewById(R.id.invoiceEditText);

		goodsname = (TextView) findViewById(R.id.goodsnameTextView);
		goodsprice = (TextView) findViewById(R.id.goodsPriceTextView);
		payprice = (TextView) findViewById(R.id.payPriceTextView);

		// Fixed invoice types: index 0 is personal and index 1 is organization, and checkValidate
		// relies on index 1 meaning organization.
		typeList = new ArrayList<String>();
		typeList.add("个人");
		typeList.add("单位");

		isInvoice = "否";

		// Spinner positions map one-to-one onto typeList, which the submit handler uses to look up
		// the chosen type by position.
		ArrayAdapter<String> stagesAdapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_item, typeList);
		stagesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		invoicespinner.setAdapter(stagesAdapter);
	}

	@Override
	protected void initContent() {
		// Expected to carry every field gathered by the card and recipient screens; the price
		// parsing below follows the same unit price times quantity rule.
		param = (CreditPayParamEntity) bundle.getSerializable("param");

		if (param != null) {
			goodsname.setText(param.getGoodsname());
			goodsprice.setText(UtilsEdsh.formatFloat2dot(Double.parseDouble(param.getGoodsprice())
					* Double.parseDouble(param.getGoodsnum())));
			payprice.setText(UtilsEdsh.formatFloat2dot(Double.parseDouble(param.getGoodsprice())
					* Double.parseDouble(param.getGoodsnum())));
		}

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tracert.append(",").append("BU05P10-02");
				// param is dereferenced below without a null check, so Submit expects the "param"
				// extra to be present.
				if (checkValidate(true)) {
					in = new Intent(getContext(), ActivityCreditSummary.class);
					Bundle extras = new Bundle();

					// The invoice flag is stored as the text 是 (yes) when the yes button is
					// checked, and as 否 (no) otherwise, including when neither button is checked.
					param.setIsbill(yes.isChecked() == true ? "是" : "否");
					// The title is saved even for a personal invoice, where it may be empty.
					param.setBilltitle(invoiceTitle.getText().toString());
					param.setBilltype(typeList.get(invoicespinner.getSelectedItemPosition()));

					extras.putSerializable("param", param);
					in.putExtras(extras);
					ActivityCreditOther.this.startActivity(in);
				}
			}
		});

		invoicespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Tracks the chosen type for checkValidate; it stays 0 (personal) until a
				// selection event arrives.
				typeIndex = arg2;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tracert.append(",").append("BU05P10-01");
				finish();
			}
		});

	}

	@Override
	public boolean checkValidate(boolean showTips) {
		// Only an organization invoice (index 1) needs a title, and a blank or whitespace-only
		// title then fails. A personal invoice passes whatever the title, and the yes/no choice is
		// not consulted.
		if (typeIndex == 1) {
			if (invoiceTitle.getText().toString().trim().equals("")) {
				if (showTips) {
					Utils.showTipDialog(getContext(), getString(R.string.errtips), "请填写发票抬头！");
				}
				return false;
			}
		}
		return true;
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
