/*
 * Shows the goods name, unit price, total to pay and instalment message passed in. On next, it
 * forwards the order parameters with the bank and stage lists to ActivityCreditBank. Both extras
 * are optional: without param the price fields stay unset, and without creditpay the message and
 * both lists are left out.
 */
package com.zenrodor.app.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.app.common.CreditPayParamEntity;
import com.zenrodor.model.xmlparse.CreditPay;
import com.zenrodor.util.UtilsEdsh;

/**
 * 办理分期——分期说明
 * 显示商品和商城的分期说明，下一步把支持的银行和分期期数交给信用卡信息页。
 */
public class ActivityCreditAbstract extends BasicActivity {
	private TextView goodsname, goodsprice, payprice, message;
	private ImageButton rtn, next;
	CreditPayParamEntity param = null;
	CreditPay creditPay = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Trace code BU05P07 is appended on every creation, before the layout is set.
		tracert.append(",").append("BU05P07");
		setContentView(R.layout.zenrodor_v3_creditpay_abstract);
		init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) this.findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) this.findViewById(R.id.menu_service);
		accountMenu = (ImageButton) this.findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) this.findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) this.findViewById(R.id.menu_more);

		goodsname = (TextView) findViewById(R.id.goodsnameTextView);
		goodsprice = (TextView) findViewById(R.id.goodsPriceTextView);
		payprice = (TextView) findViewById(R.id.payPriceTextView);
		message = (TextView) findViewById(R.id.message);
		rtn = (ImageButton) findViewById(R.id.rtn);
		next = (ImageButton) findViewById(R.id.next);
	}

	@Override
	protected void initContent() {
		// "param" and "creditpay" are read from the starting extras as Serializable objects.
		param = (CreditPayParamEntity) bundle.getSerializable("param");
		creditPay = (CreditPay) bundle.getSerializable("creditpay");

		if (param != null) {
			// Example: goodsprice "12.5" and goodsnum "2" give 25.0 before formatting; a
			// non-numeric string makes parseDouble throw NumberFormatException. The unit price
			// comes from the separate goodsPrice extra, not from param.
			goodsname.setText(param.getGoodsname());
			// 单价
			goodsprice.setText(UtilsEdsh.formatFloat2dot(bundle.getString("goodsPrice")));
			// 单价 × 数量
			payprice.setText(UtilsEdsh.formatFloat2dot(Double.parseDouble(param.getGoodsprice())
					* Double.parseDouble(param.getGoodsnum())));
		}
		if (creditPay != null) {
			message.setText(creditPay.getMessage());
		}

		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trace codes mark the two buttons: -02 for next and -01 for return.
				tracert.append(",").append("BU05P07-02");
				in = new Intent(getContext(), ActivityCreditBank.class);
				Bundle extras = new Bundle();
				// param is passed even when it is null; Bank and Stages are added only when
				// creditPay exists.
				extras.putSerializable("param", param);
				// 支付银行和分期期数，信用卡信息页用来填充两个下拉框
				if (creditPay != null) {
					extras.putStringArrayList("Bank", creditPay.getBankList());
					extras.putIntegerArrayList("Stages", creditPay.getNumList());
				}
				in.putExtras(extras);
				startActivity(in);
			}
		});
		rtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tracert.append(",").append("BU05P07-01");
				// Return only finishes this screen, going back to the previous one.
				finish();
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
}
