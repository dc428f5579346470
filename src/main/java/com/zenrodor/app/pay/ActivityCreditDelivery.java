/*
 * Recipient step of the installment flow. It shows the goods total and prefills the name, phone,
 * address, zip code and ID fields from the CreditPayParamEntity received in extras. On Next it
 * validates them in order and stops at the first failure; valid edits are written back into the
 * same entity, which is then passed to ActivityCreditOther. Back just finishes this screen.
 */
package com.zenrodor.app.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.app.common.CreditPayParamEntity;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

/**
 * 办理分期——收件人信息
 * 
 */
public class ActivityCreditDelivery extends BasicActivity {
	private EditText peopleName, phoneNum, address, code, idNum;
	private TextView goodsname, goodsprice, payprice;
	private ImageButton back, next;
	CreditPayParamEntity param = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracert.append(",").append("BU05P09");
		setContentView(R.layout.zenrodor_v3_creditpay_delivery);
		init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) this.findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) this.findViewById(R.id.menu_service);
		accountMenu = (ImageButton) this.findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) this.findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) this.findViewById(R.id.menu_more);
		back = (ImageButton) findViewById(R.id.backImageButton01);

		next = (ImageButton) findViewById(R.id.nextImageButton02);
		peopleName = (EditText) findViewById(R.id.peopleNameEditText);
		phoneNum = (EditText) findViewById(R.id.phoneNumEditText);
		address = (EditText) findViewById(R.id.addressEditText);
		code = (EditText) findViewById(R.id.codeEditText);
		idNum = (EditText) findViewById(R.id.idNumEditText);

		goodsname = (TextView) findViewById(R.id.goodsnameTextView);
		goodsprice = (TextView) findViewById(R.id.goodsPriceTextView);
		payprice = (TextView) findViewById(R.id.payPriceTextView);
	}

	@Override
	protected void initContent() {
		// Arrives already holding the card data and the server-prefilled contact fields set by
		// ActivityCreditBank.
		param = (CreditPayParamEntity) bundle.getSerializable("param");

		if (param != null) {
			goodsname.setText(param.getGoodsname());
			// The same unit price times quantity total as the previous screen, e.g. "100" × "4"
			// gives 400.0.
			goodsprice.setText(UtilsEdsh.formatFloat2dot(Double.parseDouble(param.getGoodsprice())
					* Double.parseDouble(param.getGoodsnum())));
			payprice.setText(UtilsEdsh.formatFloat2dot(Double.parseDouble(param.getGoodsprice())
					* Double.parseDouble(param.getGoodsnum())));
			peopleName.setText(param.getFullname());
			phoneNum.setText(param.getPhone());
			address.setText(param.getAddress());
			code.setText(param.getZipcode());
			idNum.setText(param.getIdcard());
		}

		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tracert.append(",").append("BU05P09-02");
				// param is dereferenced below without a null check, so this screen expects the
				// "param" extra to be present.
				if (checkValidate(true)) {
					in = new Intent(getContext(), ActivityCreditOther.class);
					Bundle extras = new Bundle();

					// The user's edits overwrite the server-prefilled values, and the fields are
					// stored untrimmed.
					param.setFullname(peopleName.getText().toString());
					param.setPhone(phoneNum.getText().toString());
					param.setAddress(address.getText().toString());
					param.setZipcode(code.getText().toString());
					param.setIdcard(idNum.getText().toString());

					extras.putSerializable("param", param);
					in.putExtras(extras);
					ActivityCreditDelivery.this.startActivity(in);
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tracert.append(",").append("BU05P09-01");
				finish();
			}
		});
	}

	@Override
	public boolean checkValidate(boolean showTips) {
		String peopleString = peopleName.getText().toString();

		// Checks run in field order and return at the first failure, so only one tip shows per
		// tap. The name must pass Utils.isChinese and be at least two characters long.
		if (!Utils.isChinese(peopleString) || peopleString.length() < 2) {
			if (showTips) {
				Utils.showTipDialog(getContext(), "提示", "请输入正确的中文姓名！");
			}
			return false;
		} else if (!phoneNum.getText().toString()
				.matches("^0{0,1}(13[0-9]|15[0-9]|18[0-9])[0-9]{8}")) {
			// Reached when the phone is not 11 digits starting 13, 15 or 18, optionally preceded
			// by a single 0; for example "13812345678" passes and "12812345678" fails.
			if (showTips) {
				Utils.showTipDialog(getContext(), "提示", "请输入正确的手机号码！");
			}
			return false;
		} else if (!UtilsEdsh.isChineseAddress(address.getText().toString())) {
			if (showTips) {
				Utils.showTipDialog(getContext(), "提示", "请输入正确的地址！");
			}
			return false;
		} else if (!code.getText().toString().matches("^[0-9]{6}$")
				&& !code.getText().toString().equals("")) {
			// The zip code is optional: an empty field passes, otherwise exactly six digits are
			// required.
			Utils.println(code.getText().toString());
			if (showTips) {
				Utils.showTipDialog(getContext(), "提示", "请输入正确的邮编！");
			}
			return false;
		} else if (!idNum
				.getText()
				.toString()
				.matches(
						"^((11|12|13|14|15|21|22|23|31|32|33|34|35|36|37|41|42|43|44|45|46|50|51|52|53|54|61|62|63|64|65|71|81|82|91)([0-9]{4}))((19|20)([0-9]{2}))([0-9]{4})((([0-9]{3})(x|X))|([0-9]{4}))$")) {
			// Reached when the ID does not fit the 18-character pattern. That pattern is a
			// two-digit prefix from the fixed list, four digits, a four-digit part starting 19 or
			// 20, four more digits, then either three digits plus x or X, or four digits.
			Utils.println(code.getText().toString());
			if (showTips) {
				Utils.showTipDialog(getContext(), "提示", "请输入正确的身份证号！");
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
		return this;
	}
}
