/*
 * Lists the payment methods from the OrderPayTypeListEntity passed in the extras, with the order
 * id and amount as a header. Each row mirrors one OrderPayTypeInfo, so a clicked position picks
 * that entry and goPay maps its code to a payment page. The order money, id and type always go
 * along. Codes other than the four constants show a tip instead.
 */
package com.zenrodor.app.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.OrderPayTypeListEntity;
import com.zenrodor.model.xmlparse.itom.OrderPayTypeInfo;
import com.zenrodor.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 其它支付方式：列出预下订单返回的支付方式，选中后进入对应的支付页面，
 * 并传入 OrderMoney、OrderId、OrderType。
 */
public class PayOther extends BasicActivity {

	/** 支付方式编码(paytype_code)：网银/信用卡支付 */
	public static final String PAYTYPE_EBANK = "chinabank";
	/** 支付方式编码(paytype_code)：支付宝语音支付 */
	public static final String PAYTYPE_ALIPAY_VOICE = "alipayvoice";
	/** 支付方式编码(paytype_code)：充值卡支付 */
	public static final String PAYTYPE_CARD = "card";
	/** 支付方式编码(paytype_code)：易联支付 */
	public static final String PAYTYPE_YILIAN = "yilian";

	/** 来源页面：104 商城，10000 电影，10002 团购，10003 手机/游戏/演出，10010 机票 */
	int index;
	OrderPayTypeListEntity orderPayTypeList = null;

	TextView orderid = null; // 订单号
	TextView ordermoney = null; // 订单金额
	ListView paytypelist = null; // 支付方式列表

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_pay_other);
		init();
	}

	@Override
	protected void initVariable() {
		orderid = (TextView) findViewById(R.id.orderid);
		ordermoney = (TextView) findViewById(R.id.ordermoney);
		paytypelist = (ListView) findViewById(R.id.paytypelist);
	}

	@Override
	protected void initContent() {
		index = bundle.getInt("index");
		// The extra must be present, since the header lines below call its getters directly.
		orderPayTypeList = (OrderPayTypeListEntity) bundle.getSerializable("orderPayTypeList");
		Utils.println("index=", String.valueOf(index));
		Utils.println("orderPayTypeList=" + orderPayTypeList);

		// Example: id "123" and money "50" show 订单号：123 and 订单金额：50元.
		orderid.setText("订单号：" + orderPayTypeList.getOrderId());
		ordermoney.setText("订单金额：" + orderPayTypeList.getOrderMoney() + "元");

		final List<OrderPayTypeInfo> list = orderPayTypeList.getList();
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		// A null list gives an empty adapter, so there is nothing to click and list.get is never
		// reached.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", list.get(i).getPayTypeName());
				map.put("desc", list.get(i).getPayTypeDesc());
				data.add(map);
			}
		}
		// simple_list_item_2 shows the name in text1 with the description under it in text2.
		SimpleAdapter adapter = new SimpleAdapter(getContext(), data,
				android.R.layout.simple_list_item_2, new String[] { "name", "desc" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		paytypelist.setAdapter(adapter);
		paytypelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows were added in list order, so position indexes list directly.
				goPay(list.get(position));
			}
		});
	}

	/**
	 * 按支付方式编码打开支付页面；编码不认识时提示。
	 */
	private void goPay(OrderPayTypeInfo payType) {
		String code = payType.getPayTypeCode();
		Bundle b = new Bundle();
		b.putString("OrderMoney", orderPayTypeList.getOrderMoney());
		b.putString("OrderId", orderPayTypeList.getOrderId());
		b.putString("OrderType", orderPayTypeList.getOrderType());

		// Codes are compared as constant.equals(code), so a null code falls through to the tip
		// rather than throwing.
		if (PAYTYPE_EBANK.equals(code)) {
			in = new Intent(getContext(), EBankPayIndex.class);
		} else if (PAYTYPE_ALIPAY_VOICE.equals(code)) {
			in = new Intent(getContext(), AlipayPayIndex.class);
			// 支付宝语音呼叫的手机号码，默认为用户绑定的手机号
			b.putString("mobileinfo", Utils.getUserEntity().getPhoneNum());
		} else if (PAYTYPE_CARD.equals(code)) {
			in = new Intent(getContext(), CardPayIndex.class);
		} else if (PAYTYPE_YILIAN.equals(code)) {
			in = new Intent(getContext(), YiLianPayIndex.class);
		} else {
			Utils.showTipDialog(getContext(), getString(R.string.tip), "暂不支持该支付方式！");
			return;
		}
		// Reached only after one of the four known codes chose a target page; the unsupported
		// branch has already returned.
		in.putExtras(b);
		startActivity(in);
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
