/*
 * Shows an order confirmation screen for one to five goods, with the delivery address, delivery
 * fee, voucher deduction and amount due, then lets the user pay from the account balance or look
 * up other payment methods. initVariable binds the views. initContent reads the "param",
 * "isPayDirect" and "deliveryinfo" extras from the inherited bundle, fills the views and wires the
 * two pay buttons. Each pay path shows a progress dialog and runs a network request on a
 * background thread. The thread stores the raw reply in the inherited response field, then posts a
 * Runnable through a Handler that parses the reply and shows the outcome. isPayDirect chooses
 * between single-goods requests and shopping-cart requests.
 */
package com.zenrodor.app.mall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.zenrodor.model.xmlparse.HeadOnlyObject;
import com.zenrodor.model.xmlparse.OrderPayTypeListEntity;
import com.zenrodor.model.xmlparse.itom.DeliveryItem;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

public class OrderDetail extends BasicActivity {

	TextView name;// 商品名称
	TextView price;// 商品单价
	TextView num;// 商品数量
	TextView property;// 属性
	TextView peopleName;// 收货人姓名
	TextView phoneNum;// 联系电话
	TextView address;// 联系地址
	TextView zipcode;// 邮政编码
	TextView deliveryType;// 配送方式
	TextView dikouquan;// 抵扣券约定
	TextView payment;// 需支付
	TextView ebalance;// 电子钱包余额
	TextView availablebalance;// 可用余额

	LinearLayout layout_notice;// 余额不足提示

	/**
	 * Only one of these containers is visible: one for a single goods entry, more for two or more
	 * entries.
	 */
	LinearLayout one, more;

	/**
	 * Row containers are numbered from 1 while the text views are numbered from 0, so goodsinfo1
	 * holds goodsName0, goodsinfo5 holds goodsName4, and so on.
	 */
	LinearLayout goodsinfo1, goodsinfo2, goodsinfo3, goodsinfo4, goodsinfo5;

	TextView goodsName0;
	TextView goodsName1;
	TextView goodsName2;
	TextView goodsName3;
	TextView goodsName4;

	TextView goodsPrice0;
	TextView goodsPrice1;
	TextView goodsPrice2;
	TextView goodsPrice3;
	TextView goodsPrice4;
	TextView goodsNum0;
	TextView goodsNum1;
	TextView goodsNum2;
	TextView goodsNum3;
	TextView goodsNum4;

	TextView goodsProperty0;
	TextView goodsProperty1;
	TextView goodsProperty2;
	TextView goodsProperty3;
	TextView goodsProperty4;

	/**
	 * Hidden when the single goods entry has neither property; propertyll0 to propertyll4 do the
	 * same for each row of the multi-goods layout.
	 */
	LinearLayout propertyll;

	LinearLayout propertyll0;
	LinearLayout propertyll1;
	LinearLayout propertyll2;
	LinearLayout propertyll3;
	LinearLayout propertyll4;

	ImageButton balance;// 电子钱包支付
	ImageButton otherpay;// 其它方式支付

	/**
	 * Passed to PayOther under the "index" key when the other-payment screen is opened from
	 * getGoodsOrder.
	 */
	public final int GOODSPAMENT = 104;

	DeliveryItem deliveryItem;
	/**
	 * Set in initContent and read by both click listeners. initContent overwrites its total with
	 * calTotal before either payment can start, so the amount sent to the server matches the
	 * amount shown.
	 */
	PayParamEntity param = null;
	/**
	 * When true, the requests send only the first goods entry's id, count and property; otherwise
	 * they send cart ids and counts formatted by param.
	 */
	boolean isPayDirect = false; // true 直接购买

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Appends this page's code to the inherited tracert trail; the two pay buttons later
		// append the same code with suffixes -01 and -02.
		tracert.append(",").append("BU05P13");
		setContentView(R.layout.zenrodor_v3_orderdetail);
		init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		cartMenu = (ImageButton) findViewById(R.id.menu_cart);
		sortMenu = (ImageButton) findViewById(R.id.menu_sort);

		name = (TextView) findViewById(R.id.name);
		price = (TextView) findViewById(R.id.price);
		num = (TextView) findViewById(R.id.num);
		property = (TextView) findViewById(R.id.property);

		propertyll = (LinearLayout) findViewById(R.id.propertyll);
		payment = (TextView) findViewById(R.id.payment);
		ebalance = (TextView) findViewById(R.id.balance);
		availablebalance = (TextView) findViewById(R.id.available);

		one = (LinearLayout) findViewById(R.id.one);
		more = (LinearLayout) findViewById(R.id.more);

		goodsinfo1 = (LinearLayout) findViewById(R.id.first);
		goodsinfo2 = (LinearLayout) findViewById(R.id.second);
		goodsinfo3 = (LinearLayout) findViewById(R.id.third);
		goodsinfo4 = (LinearLayout) findViewById(R.id.forth);
		goodsinfo5 = (LinearLayout) findViewById(R.id.fifth);

		goodsName0 = (TextView) findViewById(R.id.goodsname0);
		goodsPrice0 = (TextView) findViewById(R.id.goodsprice0);
		goodsNum0 = (TextView) findViewById(R.id.num0);
		goodsProperty0 = (TextView) findViewById(R.id.property0);
		propertyll0 = (LinearLayout) findViewById(R.id.propertyll0);

		goodsName1 = (TextView) findViewById(R.id.goodsname1);
		goodsPrice1 = (TextView) findViewById(R.id.goodsprice1);
		goodsNum1 = (TextView) findViewById(R.id.num1);
		goodsProperty1 = (TextView) findViewById(R.id.property1);
		propertyll1 = (LinearLayout) findViewById(R.id.propertyll1);

		goodsName2 = (TextView) findViewById(R.id.goodsname2);
		goodsPrice2 = (TextView) findViewById(R.id.goodsprice2);
		goodsNum2 = (TextView) findViewById(R.id.num2);
		goodsProperty2 = (TextView) findViewById(R.id.property2);
		propertyll2 = (LinearLayout) findViewById(R.id.propertyll2);

		goodsName3 = (TextView) findViewById(R.id.goodsname3);
		goodsPrice3 = (TextView) findViewById(R.id.goodsprice3);
		goodsNum3 = (TextView) findViewById(R.id.num3);
		goodsProperty3 = (TextView) findViewById(R.id.property3);
		propertyll3 = (LinearLayout) findViewById(R.id.propertyll3);

		goodsName4 = (TextView) findViewById(R.id.goodsname4);
		goodsPrice4 = (TextView) findViewById(R.id.goodsprice4);
		goodsNum4 = (TextView) findViewById(R.id.num4);
		goodsProperty4 = (TextView) findViewById(R.id.property4);
		propertyll4 = (LinearLayout) findViewById(R.id.propertyll4);

		peopleName = (TextView) findViewById(R.id.people);
		phoneNum = (TextView) findViewById(R.id.phonenum);
		address = (TextView) findViewById(R.id.address);
		zipcode = (TextView) findViewById(R.id.postcode);
		deliveryType = (TextView) findViewById(R.id.deliverytype);
		dikouquan = (TextView) findViewById(R.id.dikouquan);
		layout_notice = (LinearLayout) findViewById(R.id.notice);

		balance = (ImageButton) findViewById(R.id.balancepay);
		otherpay = (ImageButton) findViewById(R.id.otherpay);
	}

	@Override
	protected void initContent() {

		// Both balance views show the same value: the user's available balance formatted by
		// formatFloat2dot with the 元 suffix.
		ebalance.setText(UtilsEdsh.formatFloat2dot(Utils.getUserEntity()
				.getAvailableBalance())
				+ "元");

		availablebalance.setText(UtilsEdsh.formatFloat2dot(Utils.getUserEntity()
				.getAvailableBalance())
				+ "元");

		// The "param" extra must be present, because toString is called on it before, and outside,
		// the try block below.
		param = (PayParamEntity)bundle.getSerializable("param");
		System.out.println(param.toString());
		isPayDirect = bundle.getBoolean("isPayDirect");

		// Any exception while filling the views is only printed, so later views can stay empty.
		// The listeners after the block are attached either way.
		try{
			if (param != null
					&& param.getGoodsParamEntity() != null
					&& param.getGoodsParamEntity().size() > 0) {
				if (param.getGoodsParamEntity().size() > 1) {
					one.setVisibility(View.GONE);
					more.setVisibility(View.VISIBLE);

					System.out.println("goodsParamListSize===="
							+ param.getGoodsParamEntity().size());

					GoodsParamEntity goodsParamEntity = null;
					// 从最后一件商品开始依次向前填充
					switch (param.getGoodsParamEntity().size()) {
						case 5:
							goodsinfo5.setVisibility(View.VISIBLE);
							goodsParamEntity = param.getGoodsParamEntity().get(4);
							goodsName4.setText(goodsParamEntity.getGoodsname());
							goodsPrice4.setText(UtilsEdsh
									.formatFloat2dot(goodsParamEntity.getGoodsprice())
									+ "元");
							goodsNum4.setText(goodsParamEntity.getGoodsnum());
							// Property text rule: with both properties the row shows "p1/p2", such
							// as "Red/XL". With one property it shows that one alone. With
							// neither, the property row is hidden.
							if (goodsParamEntity.getProperty1() != null) {
								if (goodsParamEntity.getProperty2() != null) {
									goodsProperty4.setText(goodsParamEntity
											.getProperty1()
											+ "/"
											+ goodsParamEntity.getProperty2());
								} else {
									goodsProperty4.setText(goodsParamEntity
											.getProperty1());
								}
							} else {
								if (goodsParamEntity.getProperty2() != null) {
									goodsProperty4.setText(goodsParamEntity
											.getProperty2());
								} else {

									propertyll4.setVisibility(View.GONE);
								}
							}
						case 4:
							goodsinfo4.setVisibility(View.VISIBLE);
							goodsParamEntity = param.getGoodsParamEntity().get(3);
							goodsName3.setText(goodsParamEntity.getGoodsname());
							goodsPrice3.setText(UtilsEdsh
									.formatFloat2dot(goodsParamEntity.getGoodsprice())
									+ "元");
							goodsNum3.setText(goodsParamEntity.getGoodsnum());
							if (goodsParamEntity.getProperty1() != null) {
								if (goodsParamEntity.getProperty2() != null) {
									goodsProperty3.setText(goodsParamEntity
											.getProperty1()
											+ "/"
											+ goodsParamEntity.getProperty2());
								} else {
									goodsProperty3.setText(goodsParamEntity
											.getProperty1());
								}
							} else {
								if (goodsParamEntity.getProperty2() != null) {
									goodsProperty3.setText(goodsParamEntity
											.getProperty2());
								} else {
									propertyll3.setVisibility(View.GONE);
								}
							}
						case 3:
							goodsinfo3.setVisibility(View.VISIBLE);
							goodsParamEntity = param.getGoodsParamEntity().get(2);
							goodsName2.setText(goodsParamEntity.getGoodsname());
							goodsPrice2.setText(UtilsEdsh
									.formatFloat2dot(goodsParamEntity.getGoodsprice())
									+ "元");
							goodsNum2.setText(goodsParamEntity.getGoodsnum());
							if (goodsParamEntity.getProperty1() != null) {
								if (goodsParamEntity.getProperty2() != null) {
									goodsProperty2.setText(goodsParamEntity
											.getProperty1()
											+ "/"
											+ goodsParamEntity.getProperty2());
								} else {
									goodsProperty2.setText(goodsParamEntity
											.getProperty1());
								}
							} else {
								if (goodsParamEntity.getProperty2() != null) {
									goodsProperty2.setText(goodsParamEntity
											.getProperty2());
								} else {
									propertyll2.setVisibility(View.GONE);
								}
							}
						case 2:
							goodsinfo2.setVisibility(View.VISIBLE);
							goodsParamEntity = param.getGoodsParamEntity().get(1);
							goodsName1.setText(goodsParamEntity.getGoodsname());
							goodsPrice1.setText(UtilsEdsh
									.formatFloat2dot(goodsParamEntity.getGoodsprice())
									+ "元");
							goodsNum1.setText(goodsParamEntity.getGoodsnum());
							if (goodsParamEntity.getProperty1() != null) {
								if (goodsParamEntity.getProperty2() != null) {
									goodsProperty1.setText(goodsParamEntity
											.getProperty1()
											+ "/"
											+ goodsParamEntity.getProperty2());
								} else {
									goodsProperty1.setText(goodsParamEntity
											.getProperty1());
								}
							} else {
								if (goodsParamEntity.getProperty2() != null) {
									goodsProperty1.setText(goodsParamEntity
											.getProperty2());
								} else {
									propertyll1.setVisibility(View.GONE);
								}
							}
						case 1:
							goodsinfo1.setVisibility(View.VISIBLE);
							goodsParamEntity = param.getGoodsParamEntity().get(0);
							goodsName0.setText(goodsParamEntity.getGoodsname());
							goodsPrice0.setText(UtilsEdsh
									.formatFloat2dot(goodsParamEntity.getGoodsprice())
									+ "元");
							goodsNum0.setText(goodsParamEntity.getGoodsnum());
							if (goodsParamEntity.getProperty1() != null) {
								if (goodsParamEntity.getProperty2() != null) {
									goodsProperty0.setText(goodsParamEntity
											.getProperty1()
											+ "/"
											+ goodsParamEntity.getProperty2());
								} else {
									goodsProperty0.setText(goodsParamEntity
											.getProperty1());
								}
							} else {
								if (goodsParamEntity.getProperty2() != null) {
									goodsProperty0.setText(goodsParamEntity
											.getProperty2());
								} else {
									propertyll0.setVisibility(View.GONE);
								}
							}
					}
				} else {
					// Exactly one entry, so the single-goods views are filled from index 0 using
					// the same property rule as the rows above.
					one.setVisibility(View.VISIBLE);
					more.setVisibility(View.GONE);

					GoodsParamEntity goodsParamEntity = param.getGoodsParamEntity()
							.get(0);
					name.setText(goodsParamEntity.getGoodsname());
					price.setText(UtilsEdsh
							.formatFloat2dot(goodsParamEntity.getGoodsprice())
							+ "元");
					num.setText(goodsParamEntity.getGoodsnum());
					if (goodsParamEntity.getProperty1() != null) {
						if (goodsParamEntity.getProperty2() != null) {
							property.setText(goodsParamEntity.getProperty1() + "/"
									+ goodsParamEntity.getProperty2());
						} else {
							property.setText(goodsParamEntity.getProperty1());
						}
					} else {
						if (goodsParamEntity.getProperty2() != null) {
							property.setText(goodsParamEntity.getProperty2());
						} else {
							propertyll.setVisibility(View.GONE);
						}
					}
				}

				// Both pay threads read the delivery id from deliveryItem, so these views and the
				// pay requests use the same address.
				deliveryItem = (DeliveryItem)bundle.getSerializable("deliveryinfo");
				peopleName.setText(deliveryItem.getDeliveryPeople());
				phoneNum.setText(deliveryItem.getDeliveryPhone());
				address.setText(deliveryItem.getDeliveryAdress());
				zipcode.setText(deliveryItem.getDeliveryZipcode());
				// The fee is appended as its raw value inside parentheses, without
				// formatFloat2dot, unlike the other amounts on this screen.
				deliveryType.setText(param.getPosttypename() + "("
						+ param.getPostfee() + ")");

				// 抵扣券约定
				dikouquan.setText(UtilsEdsh.formatFloat2dot(param.calDikouquanTotal()));
				// 实付款
				param.setTotal(param.calTotal());
				payment.setText(UtilsEdsh.formatFloat2dot(param.getTotal()));

				// The comparison is strict, so a total equal to the balance keeps balance pay
				// enabled. For example, a total of 100.00 against a balance of 100.00 stays
				// enabled, while 100.01 shows the notice and disables the button.
				if (param.getTotal() > Utils.getUserEntity().getAvailableBalance()) {
					layout_notice.setVisibility(View.VISIBLE);
					balance.setEnabled(false);
					balance.setBackgroundResource(R.drawable.zenrodor_v3_balance_btn_disable);
				} else {
					layout_notice.setVisibility(View.GONE);
					balance.setEnabled(true);
					balance.setBackgroundResource(R.drawable.zenrodor_v3_balancepay_button);
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}

		// The listener passes the param field as it stands when clicked, after initContent has set
		// its total.
		balance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("BU05P13-01");
				doPaybalance(param);
			}
		});

		otherpay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("BU05P13-02");
				getGoodsOrder(param);
			}
		});

	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

	// 电子钱包支付
	public void doPaybalance(final PayParamEntity param) {
		// The dialog is shown on the calling thread before the request starts. It is dismissed
		// first in run, whatever the outcome.
		final Dialog progressDialog = ProgressDialog.show(getContext(),
				getString(R.string.progress_view_title),
				"正在进行账户余额支付...");

		// The Handler is created on the thread that calls this method, which is the UI thread from
		// the click listener. The posted Runnable therefore runs there and can show dialogs.
		final Handler handler = new Handler();

		final Runnable run = new Runnable() {

			@Override
			public void run() {
				progressDialog.dismiss();

				Utils.println("response="
						+ (response == null ? "null"
						: response));
				// A null or empty reply is treated as a connection failure, without being parsed.
				if (response != null && !response.equals("")) {
					HeadOnlyObject obj = AndroidXmlParser
							.parseHeadOnlyResponse(response);
					if (obj != null) {
						// On success, the cached user entity is updated locally rather than
						// re-fetched. The available balance is reduced by the paid total, and the
						// voucher amount by calDikouquanTotal. The tip dialog then leads to Home.
						if (obj.getRtnCode() == 0) {
							Utils.getUserEntity().setAvailableBalance(
									Utils.getUserEntity()
											.getAvailableBalance()
											- param
											.getTotal());
							Utils.getUserEntity().setDikouquan(
									Utils.getUserEntity()
											.getDikouquan()
											- param
											.calDikouquanTotal());

							Utils.showTipDialogGo(
									getContext(),
									getString(R.string.tip),
									"账户余额支付成功",
									new Intent(getContext(),
											Home.class));

						} else if (obj.getRtnCode() == -105 || obj.getRtnCode() == -106) {
							// Return codes -105 and -106 are both handed to the inherited
							// session-timeout handling.
							doSessionTimeout();
						} else if (obj.getRtnCode() == -190) {

							// Code -190 offers a choice. "购物车" builds a cart intent flagged
							// NO_HISTORY and passes it to getShoppingCarOrderList with arguments
							// 0, 1 and 5. "返回" only closes the dialog.
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getContext());
							builder.setTitle(getString(R.string.tip));
							builder.setMessage("该商品已经加入购物车，请先去购物车支付或删除该订单！");
							builder.setPositiveButton("购物车",
									new AlertDialog.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0,
															int arg1) {
											in = new Intent(getContext(),
													ActivityShoppingCart.class);
											in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
											getShoppingCarOrderList(0,
													1, 5, in);
										}
									});
							builder.setNegativeButton("返回",
									new AlertDialog.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int which) {
											dialog.dismiss();
										}
									});
							builder.show();
						} else {
							// Any other return code, like an unparsable reply, shows the same
							// generic payment failure tip.
							Utils.showTipDialog(getContext(),
									getString(R.string.errtips), "支付失败");
						}
					} else {
						Utils.showTipDialog(getContext(),
								getString(R.string.errtips), "支付失败");
					}
				} else {
					Utils.showTipDialog(getContext(),
							getString(R.string.errtips),
							getString(R.string.connfailed));
				}
			}
		};

		// The request runs off the UI thread. Its result travels only through the shared response
		// field, which run reads after handler.post.
		new Thread() {
			@Override
			public void run() {
				// The network implementation is looked up by its interface name string and cast to
				// INetEdsh.
				INetEdsh net = (INetEdsh) NetFactory.create("INetEdsh");

				if (isPayDirect) {
					// The direct purchase uses only entry 0. The property id prefers property2Id
					// and falls back to property1Id when it is null. The voucher flag is sent as
					// "1" or "0".
					response = net.reqGoodsPayBalance(getContext(),
							deliveryItem.getDeliveryId(), // 收货地址ID
							param.getGoodsParamEntity().get(0)
									.getGoodsid(), // 商品ID
							String.valueOf(param.useDikouquan() ? 1 : 0), // 是否使用抵扣券
																			// 0：否
																			// 1：是
							param.getPosttype(), // 邮递方式
							String.valueOf(param.getPostfee()), // 邮递方式费用
							param.getGoodsParamEntity().get(0)
									.getGoodsnum(), // 购买数量
							String.valueOf(param.getTotal()), // 应支付的费用
							param.getGoodsParamEntity().get(0)
									.getProperty2Id() == null ? param
									.getGoodsParamEntity().get(0)
									.getProperty1Id(): param
									.getGoodsParamEntity().get(0)
									.getProperty2Id()); // 商品属性ID
				} else {
					// The cart payment sends ids and counts as strings built by param, plus the
					// same voucher flag, post type, fee and total as the direct request.
					response = net.reqCartsPayBalance(getContext(),
							deliveryItem.getDeliveryId(), // 收货地址ID
							param.formatOrderid(), // 购物车ID
							param.formatGoodsNum(), // 购买数量
							String.valueOf(param.useDikouquan() ? 1 : 0), // 是否使用抵扣券
																			// 0：否
																			// 1：是
							param.getPosttype(), // 邮递方式
							String.valueOf(param.getPostfee()), // 邮递方式费用
							String.valueOf(param.getTotal())); // 应支付的费用
				}

				handler.post(run);
			}
		}.start();
	}

	/**
	 * Pre-places the order on the server and fetches the available payment types, then opens
	 * PayOther with them. It follows the same dialog, thread and Handler sequence as doPaybalance.
	 */
	public void getGoodsOrder(final PayParamEntity param) {
		final Dialog progressDialog = ProgressDialog.show(getContext(),
				getString(R.string.progress_view_title),
				"正在查询其他方式支付...");

		final Handler handler = new Handler();

		final Runnable run = new Runnable() {

			@Override
			public void run() {
				progressDialog.dismiss();
				// Any exception during parsing or handling, including a null list in a successful
				// reply, falls to the system-error tip below.
				try {
					Utils.println("response=", response == null ? "null"
							: response);

					OrderPayTypeListEntity orderTypeList = AndroidXmlParser
							.parseOrderPayTypeListEntity(response);

					if (orderTypeList != null) {
						// Success needs return code 0 and at least one payment type. The inherited
						// bundle field is replaced with a new one holding GOODSPAMENT and the
						// list, then attached to the PayOther intent that the tip dialog opens.
						if (orderTypeList.getRtnCode() == 0
								&& orderTypeList.getList().size() > 0) {

							in = new Intent(getContext(), PayOther.class);
							bundle = new Bundle();
							bundle.putInt("index", GOODSPAMENT);
							bundle.putSerializable("orderPayTypeList", orderTypeList);
							in.putExtras(bundle);
							Utils.showTipDialogGo(getContext(),
									getString(R.string.tip), "预下订单成功，请选择支付方式支付！",
									in);

						} else if (orderTypeList.getRtnCode() == -190) {

							AlertDialog.Builder builder = new AlertDialog.Builder(
									getContext());
							builder.setTitle(getString(R.string.tip));
							builder.setMessage("该商品已经加入购物车，不能重复下单，请先去购物车支付或删除订单！");
							builder.setPositiveButton("购物车",
									new AlertDialog.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0,
															int arg1) {
											in = new Intent(getContext(),
													ActivityShoppingCart.class);
											in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
											getShoppingCarOrderList(0,
													1, 5, in);
										}
									});
							builder.setNegativeButton("返回",
									new AlertDialog.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int which) {
											dialog.dismiss();
										}
									});
							builder.show();
						} else {
							UtilsEdsh.showTipDialog(getContext(),
									getString(R.string.tip),"获取支付方式失败，稍后重试。");
						}
					} else {
						// A null parse result is reported as a network error. Unlike doPaybalance,
						// the reply is not checked for empty text before parsing.
						UtilsEdsh.showTipDialog(getContext(),getString(R.string.tip), "网络连接错误，稍后重试。");
					}
				} catch (Exception e) {
					UtilsEdsh.showTipDialog(getContext(),getString(R.string.tip), "系统异常，请与管理员联系。");
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				INetEdsh net = (INetEdsh) NetFactory.create("INetEdsh");
				// The branch uses the same data as doPaybalance, but the argument order differs.
				// reqGoodsOrder takes the goods count before the voucher flag, while
				// reqGoodsPayBalance takes it after the post fee. Keep each order when editing
				// either call.
				if (isPayDirect) {
					response = net.reqGoodsOrder(getContext(),
							deliveryItem.getDeliveryId(), // 收货地址ID
							param.getGoodsParamEntity().get(0)
									.getGoodsid(), // 商品ID
							param.getGoodsParamEntity().get(0)
									.getGoodsnum(), // 购买数量
							String.valueOf(param.useDikouquan() ? 1 : 0), // 是否使用抵扣券
																			// 0：否
																			// 1：是
							param.getPosttype(), // 邮递方式
							String.valueOf(param.getPostfee()), // 邮递方式费用
							String.valueOf(param.getTotal()), // 应支付的费用
							param.getGoodsParamEntity().get(0)
									.getProperty2Id() == null ? param
									.getGoodsParamEntity().get(0)
									.getProperty1Id(): param
									.getGoodsParamEntity().get(0)
									.getProperty2Id()); // 商品属性ID
				} else {
					response = net.reqShoppingCartOrder(getContext(),
							deliveryItem.getDeliveryId(), // 收货地址ID
							param.formatOrderid(), // 购物车ID
							param.formatGoodsNum(), // 购买数量
							String.valueOf(param.useDikouquan() ? 1 : 0), // 是否使用抵扣券
																			// 0：否
																			// 1：是
							param.getPosttype(), // 邮递方式
							String.valueOf(param.getPostfee()), // 邮递方式费用
							String.valueOf(param.getTotal())); // 应支付的费用
				}
				// Posting after the request finishes guarantees that response is set before run
				// parses it.
				handler.post(run);
			}
		}.start();
	}

}
