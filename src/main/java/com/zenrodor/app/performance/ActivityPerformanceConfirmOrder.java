/*
 * Confirms a performance-ticket order and pays for it either from the account balance or by
 * another method. initContent reads the goods, delivery and payment entities from the intent
 * extras, shows them with the total due, and enables balance payment only when the cached
 * available balance covers that total. Each payment path shows a progress dialog and sends its
 * request on a background thread, which stores the reply in the shared response field. It then
 * posts a Runnable to a Handler made on the calling thread, and that Runnable closes the dialog
 * and acts on the parsed reply. A successful "other" payment hands the returned pay-type list to
 * PayOther.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrodor.Home;
import com.zenrodor.R;
import com.zenrodor.app.pay.PayOther;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.app.common.GoodsParamEntity;
import com.zenrodor.model.app.common.PayParamEntity;
import com.zenrodor.model.xmlparse.DeliveryInfoEntity;
import com.zenrodor.model.xmlparse.HeadOnlyObject;
import com.zenrodor.model.xmlparse.OrderPayTypeListEntity;
import com.zenrodor.model.xmlparse.itom.DeliveryItem;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.util.UtilsLottery;
import com.zenrodor.xmlparse.AndroidXmlParser;

/**
 * 订单确认
 */
public class ActivityPerformanceConfirmOrder extends BasicActivity
{
	LinearLayout notice = null;

	ImageButton  otherpay;
	ImageButton balanceImageButton;
	TextView name;
	TextView price;
	TextView num;
	TextView payment;
	TextView ebalance;
	TextView availablebalance;

	TextView people;
	TextView phone;
	TextView address;
	TextView postcode;

	/**
	 * Holds the incoming extras, but getTicketOrder later replaces it with the bundle it builds
	 * for PayOther.
	 */
	Bundle bundle;

	/**
	 * Never changed in this class.
	 */
	boolean isPayDirect = false;
	DeliveryItem deliveryItem = null;
	GoodsParamEntity goodParam = null;
	DeliveryInfoEntity deliveryInfoEntity = null;
	String ticket_time_selected;
	PayParamEntity param = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Appends this page's code to the comma-separated trail. Button taps below add their own
		// sub-codes after it.
		tracert.append(",").append("BU01P04");
		setContentView(R.layout.zenrodor_v3_performance_pay_orderdetail);
		init();

	}

	@Override
	protected void initVariable()
	{

		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		name = (TextView) findViewById(R.id.name);
		price = (TextView) findViewById(R.id.price);
		num = (TextView) findViewById(R.id.num);
		payment = (TextView) findViewById(R.id.payment);
		ebalance = (TextView) findViewById(R.id.balance);
		availablebalance = (TextView) findViewById(R.id.available);
		people = (TextView) findViewById(R.id.people);
		phone = (TextView) findViewById(R.id.phonenum);
		address = (TextView) findViewById(R.id.address);
		postcode = (TextView) findViewById(R.id.postcode);
		notice = (LinearLayout) findViewById(R.id.notice);
		balanceImageButton = (ImageButton) findViewById(R.id.balancepay);
		otherpay = (ImageButton) findViewById(R.id.otherpay);

	}

	@Override
	protected void initContent()
	{
		bundle = getIntent().getExtras();
		// Without extras an empty Bundle is used and isGetBundle records that, so the lookups
		// below return null or 0 instead of failing on a null bundle.
		if (bundle == null)
		{
			isGetBundle = false;
			bundle = new Bundle();
		}

		ticket_time_selected = bundle.getString("ticket_time");
		// The extra is read as an int and widened. A missing key gives 0.
		double money = bundle.getInt("money");

		deliveryItem = (DeliveryItem) bundle.getSerializable("deliveryItem");
		goodParam = (GoodsParamEntity) bundle.getSerializable("goodsParamEntity");
		deliveryInfoEntity = (DeliveryInfoEntity) bundle.getSerializable("DeliveryInfoEntity");
		param = (PayParamEntity) bundle.getSerializable("PayParamEntity");

		name.setText(goodParam.getGoodsname());
		price.setText(goodParam.getGoodsprice());
		num.setText(goodParam.getGoodsnum());

		people.setText(deliveryItem.getDeliveryPeople());
		phone.setText(deliveryItem.getDeliveryPhone());
		address.setText(deliveryItem.getDeliveryAdress());
		postcode.setText(deliveryItem.getDeliveryZipcode());

		ebalance.setText(String.valueOf(Utils.getUserEntity().getAvailableBalance()));
		availablebalance.setText(String.valueOf(Utils.getUserEntity().getAvailableBalance()));

		// Total due is unit price × quantity + money. For example, price "80", num "2" and money
		// 10 give 170.0. Both strings go through Double.parseDouble, which throws
		// NumberFormatException on non-numeric text.
		double paymentMoney = (Double.parseDouble(goodParam.getGoodsprice()) * Double.parseDouble(goodParam.getGoodsnum()) + money);
		payment.setText(String.valueOf(paymentMoney));

		double available = Utils.getUserEntity().getAvailableBalance();
		// An equal balance is enough: an available 170.0 against a payment of 170.0 enables the
		// button.
		if (available >= paymentMoney)
		{

			balanceImageButton.setFocusable(true);
			balanceImageButton.setBackgroundResource(R.drawable.zenrodor_v3_balance_btn);

			balanceImageButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{

					tracert.append(",").append("BU01P04-01");
					// A tap pays only when at least one delivery entry exists. Otherwise it just
					// extends the trail.
					if (deliveryInfoEntity != null && deliveryInfoEntity.getDeliveryList() != null && deliveryInfoEntity.getDeliveryList().size() > 0)
					{
						doPaybalance(param, ticket_time_selected);
					}

				}
			});
		}
		else
		{
			// The disabled look gets no click listener, so tapping it does nothing.
			balanceImageButton.setBackgroundResource(R.drawable.zenrodor_v3_balance_btn_disable);
			balanceImageButton.setFocusable(false);

		}

		otherpay.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				tracert.append(",").append("BU01P04-02");

				getTicketOrder();

			}
		});

	}

	@Override
	protected Activity getActivity()
	{
		return this;
	}

	@Override
	protected Context getContext()
	{
		return this;
	}

	public void doPaybalance(final PayParamEntity param, final String ticket_time_selected)
	{
		// Runs on the UI thread. The Handler below is therefore bound to it, and posting to that
		// Handler brings the reply back onto the thread that can close this dialog.
		final Dialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.progress_view_title), "正在进行账户余额支付...");
		final Handler handler = new Handler();
		final Runnable r = new Runnable()
		{

			@Override
			public void run()
			{
				progressDialog.dismiss();
				Utils.println("response=" + (response == null ? "null" : response));
				if (response != null && !response.equals(""))
				{
					// Only the reply header is parsed here. Code 0 means success, and -105 or -106
					// send the user through the session-timeout handling.
					HeadOnlyObject headOnlyObject = AndroidXmlParser.parseHeadOnlyResponse(response);
					if (headOnlyObject != null)
					{
						if (headOnlyObject.getRtnCode() == 0)
						{

							/*****确认账户支付成功后,从ebalance中减去本次交易的金额******/
							Utils.getUserEntity().setAvailableBalance(Utils.getUserEntity().getAvailableBalance() - param.getTotal());
							// The cached balance and voucher counts are cut locally after a
							// success, not re-read from the server. For example, a total of 170
							// against 200 leaves 30.
							Utils.getUserEntity().setDikouquan(Utils.getUserEntity().getDikouquan() - param.calDikouquanTotal());
							Utils.showTipDialogGo(getContext(), getString(R.string.tip), "账户余额支付成功", new Intent(getContext(), Home.class));
						}
						else if (headOnlyObject.getRtnCode() == -105 || headOnlyObject.getRtnCode() == -106)
						{
							doSessionTimeout();
						}
						else
						{
							Utils.showTipDialog(getContext(), getString(R.string.errtips), "支付失败 ");
						}
					}
					else
					{
						Utils.showTipDialog(getContext(), getString(R.string.errtips), "支付失败");
					}
				}
				else
				{
					Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed));
				}
			}
		};

		new Thread()
		{

			@Override
			public void run()
			{
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				// Sends only the first goods entry. The voucher flag is 1 when calDikouquanTotal
				// is non-zero, and the amount is the total minus the postage, so a total of 180
				// with postage 10 sends 170.
				response = i.reqTicketPerformancePayBalance(getContext(), deliveryItem.getDeliveryId(), param.getGoodsParamEntity().get(0).getGoodsid(), param.calDikouquanTotal() == 0 ? 0
						: 1, param.getPosttype(), "" + param.getPostfee(), Integer.parseInt(param.getGoodsParamEntity().get(0).getGoodsnum()), UtilsLottery.formatFloat(param.getTotal()
						- param.getPostfee()), ticket_time_selected);

				// The response field is written before the post, so the Runnable reads the new
				// reply on the UI thread.
				handler.post(r);
			}
		}.start();
	}

	/**
	 * <p>功能描述:其他方式支付订单</p>
	 */
	public void getTicketOrder()
	{
		// Same thread pattern as doPaybalance, but the reply must carry a list of payment types,
		// not just a header.
		final Dialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.progress_view_title), "正在使用其他方式支付...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable()
		{
			@Override
			public void run()
			{
				progressDialog.dismiss();
				try
				{
					Utils.println("response=", response == null ? "null" : response);
					OrderPayTypeListEntity orderTypeList = AndroidXmlParser.parseOrderPayTypeListEntity(response);

					if (orderTypeList != null)
					{
						// Success needs both return code 0 and at least one pay type. An empty
						// list is treated as a failure.
						if (orderTypeList.getRtnCode() == 0 && orderTypeList.getList().size() > 0)
						{
							//请求成功
							in = new Intent(getContext(), PayOther.class);
							bundle = new Bundle();
							// PayOther receives this fixed index value together with the parsed
							// pay-type list.
							bundle.putInt("index", 10003);
							bundle.putSerializable("orderPayTypeList", orderTypeList);
							in.putExtras(bundle);
							Utils.showTipDialogGo(getContext(), getString(R.string.tip), "预下订单成功，请选择支付方式支付！", in);
						}
						else
						{
							//请求失败
							UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "获取支付方式失败，稍后重试。");
						}
					}
					else
					{
						UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "网络连接错误，稍后重试。");
					}
				}
				catch (Exception e)
				{
					// Catches parse failures and anything else thrown while handling the reply,
					// and shows a generic error in place of a crash.
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "系统异常，请与管理员联系。");
				}

			}
		};
		new Thread()
		{
			@Override
			public void run()
			{

				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				// Takes the same arguments as the balance request, derived the same way from the
				// first goods entry, the voucher flag and the total minus postage.
				response = i.reqTicketPerformancePayOrder(getContext(), deliveryItem.getDeliveryId(), param.getGoodsParamEntity().get(0).getGoodsid(),
						param.calDikouquanTotal() == 0 ? 0 : 1, param.getPosttype(), "" + param.getPostfee(), Integer.parseInt(param.getGoodsParamEntity().get(0).getGoodsnum()),
						UtilsLottery.formatFloat(param.getTotal() - param.getPostfee()), ticket_time_selected);
				handler.post(run);
			}
		}.start();
	}
}
