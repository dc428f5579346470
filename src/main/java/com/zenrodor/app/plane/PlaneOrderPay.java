/*
 * Shows a flight order summary and lets the user pay for it. The flight, passengers, contact,
 * itinerary and per-passenger prices all come from the launching bundle. initContent fills the
 * views in a fixed order: airline first, then passengers and contact, then prices, where a running
 * total is summed and checked against the user's available balance. It then wires two buttons. One
 * pays from the account balance. The other places a preliminary order and moves on to a
 * payment-choice screen. Both paths run the network request on a worker thread, store the reply in
 * the shared response field, and post a Runnable through a Handler to parse that XML reply.
 */
package com.zenrodor.app.plane;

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

import com.zenrodor.R;
import com.zenrodor.app.pay.PayOther;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.HeadOnlyObject;
import com.zenrodor.model.xmlparse.OrderPayTypeListEntity;
import com.zenrodor.model.xmlparse.itom.AirLineInfo;
import com.zenrodor.model.xmlparse.itom.DeliveryItem;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.ArrayList;

public class PlaneOrderPay extends BasicActivity{
	
	TextView addressTime;
	TextView flightTypeTV;
	TextView LeaveTV;
	TextView arriveTV;

	
	/**
	 * Holds the base fare, shown with the 元 suffix.
	 */
	TextView basePriceTV;//正常票价
	
	/**
	 * Shows the minimum price followed by either the full-fare text or the discount as a decimal,
	 * e.g. 7.5 followed by 折.
	 */
	TextView discountPrice;//折扣价格

	
	/**
	 * Shows fuel tax and airport tax as "fuel元/airport元".
	 */
	TextView twoinoneTv;//燃油 机建
	
	/**
	 * Five fixed slots, so at most five passengers are displayed; the slots for absent passengers
	 * keep their layout visibility.
	 */
	TextView boarder1,boarder2,boarder3,boarder4,boarder5;//乘机人信息
	/**
	 * Per-passenger price blocks, filled in parallel with the boarder slots by list index.
	 */
	TextView price1,price2,price3,price4,price5;//价格信息
	
	TextView contacts;//联系人信息
	TextView itinerary;//行程信息
	TextView totalTv;//总共
	
	/**
	 * 支付按钮
	 */
	ImageButton balancepay, ebankpay;
	
	//获取飞机属性对象
	AirLineInfo airLineInfo = null;
	/**
	 * Passenger ids from the bundle; they are joined into a comma string for the requests, and the
	 * list size is sent as the passenger count.
	 */
	ArrayList<String> infoidList = null;
	/**
	 * Passenger descriptions. The first line of each entry, up to its first newline, is reused as
	 * the heading of that passenger's price block.
	 */
	ArrayList<String> infodescList = null;
	/**
	 * Insurance copy counts as numeric strings, indexed in parallel with infodescList, so it needs
	 * at least as many entries.
	 */
	ArrayList<String> insuranceList = null;
	DeliveryItem deliveryItem = null;
	
	/**
	 * Starts at 0 and gains one passenger subtotal per displayed passenger in initBoarderPrice.
	 * Its string form is sent as the paid price by both pay buttons.
	 */
	double total = 0;
	//标题
	String title;
	//航班号/机型
	String flightType;
	//出发时间
	String leave;
	//到达时间
	String arrive;
	//正常票价
	String basePrice;
	//折扣
	String discount;
	//燃油费/机建费
	String twoinone;
	//起飞日期
	String date;
	//出发城市代码
	String leaveCityCode;
	//到达城市代码
	String arriveCityCode;
	
	/**
	 * Made visible, and the balance button disabled, when total exceeds the available balance.
	 */
	LinearLayout layout_notice = null;//余额不足的提示
	
	/**
	 * Price of one insurance copy; a passenger's insurance cost is the copy count times this
	 * value.
	 */
	private final int INSURANCEPRICE = 20;//保险价格
   @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // Records this screen's trace code on the shared trace string before the layout is set.
       tracert.append(",").append("BU08P09");
       setContentView(R.layout.zenrodor_v3_plane_orderpay);
       init();
    }

	/**
	 * Both accessors return this activity, so dialogs and requests use it as their Context.
	 */
	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

	/**
	 * Returns true whatever showTips is, so this screen adds no validation.
	 */
	@Override
	public boolean checkValidate(boolean showTips) {
		return true;
	}

	@Override
	protected void initVariable() {
		// The five bottom-menu buttons are inherited fields; they are bound here to this layout's
		// menu ids.
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		myplaneMenu = (ImageButton) findViewById(R.id.menu_plane);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		
		addressTime = (TextView)findViewById(R.id.addressTime);
		flightTypeTV = (TextView)findViewById(R.id.flightType);
		LeaveTV = (TextView)findViewById(R.id.leave);
		arriveTV = (TextView)findViewById(R.id.arrive);
		
		basePriceTV = (TextView)findViewById(R.id.basePrice);
		discountPrice = (TextView)findViewById(R.id.discountPrice);
		twoinoneTv = (TextView)findViewById(R.id.twoinone);
		
		boarder1 = (TextView)findViewById(R.id.boarder1);
		boarder2 = (TextView)findViewById(R.id.boarder2);
		boarder3 = (TextView)findViewById(R.id.boarder3);
		boarder4 = (TextView)findViewById(R.id.boarder4);
		boarder5 = (TextView)findViewById(R.id.boarder5);
		
		contacts = (TextView)findViewById(R.id.contacts);
		itinerary = (TextView)findViewById(R.id.itinerary);
		
		price1 = (TextView)findViewById(R.id.price1);
		price2 = (TextView)findViewById(R.id.price2);
		price3 = (TextView)findViewById(R.id.price3);
		price4 = (TextView)findViewById(R.id.price4);
		price5 = (TextView)findViewById(R.id.price5);
		
		totalTv = (TextView)findViewById(R.id.total);
		
		layout_notice = (LinearLayout)findViewById(R.id.notice);
		
		balancepay = (ImageButton) findViewById(R.id.balancepay);
		ebankpay = (ImageButton) findViewById(R.id.ebankpay);
	}

	@Override
	protected void initContent() {
		leaveCityCode = bundle.getString("LeaveCityCode");
		arriveCityCode = bundle.getString("ArriveCityCode");
		infoidList = bundle.getStringArrayList("infoid");
		date = bundle.getString("DateTime");
		// Order matters here. initAirline sets airLineInfo, and initBoarderContacterItinerary sets
		// infodescList and deliveryItem, and initBoarderPrice reads all of them. A failure in one
		// step skips the steps after it, shows an error tip and registers no button listeners.
		try{
			
		initAirline();
		
		initBoarderContacterItinerary();
		
		initBoarderPrice();
		
		}catch(Exception e){
			e.printStackTrace();
			Utils.showTipDialog(getContext(), getString(R.string.tip), "系统异常，请与管理员联系。");
			return;
		}
		
		// Turns the list's toString into a comma string. For ids 12 and 34, "[12, 34]" loses its
		// brackets to give "12, 34", then its spaces to give "12,34". An empty list gives "".
		final String infoid = infoidList.toString().substring(1, infoidList.toString().length()-1).replace(" ", "");
		// Same bracket and space stripping for the insurance counts, e.g. "[1, 0]" becomes "1,0".
		final String insurance = insuranceList.toString().substring(1, insuranceList.toString().length()-1).replace(" ", "");
		System.out.println("infoId===="+infoid);
		System.out.println("insurance===="+insurance);
		//用户余额账户支付
		balancepay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("BU08P09-01");
				// Sends both times with their first 11 characters dropped, so a value laid out as
				// yyyy-MM-dd HH:mm yields HH:mm. Freight pay is fixed at "0", the source at
				// "mobile", and the passenger count is the infoid list size.
				payBalance(infoid, deliveryItem.getDeliveryPeople(), deliveryItem.getDeliveryPhone(), insurance, airLineInfo.getAirCompany(), airLineInfo.getFlightNO(), airLineInfo.getMinPriceCabin(), date, leaveCityCode, arriveCityCode, String.valueOf(infoidList.size()), airLineInfo.getLeaveDateTime().substring(11), airLineInfo.getArriveDateTime().substring(11), airLineInfo.getMinPrice(), String.valueOf(total), airLineInfo.getPlaneStyle(),airLineInfo.getAirportTax(),airLineInfo.getFuelTax(),"0",deliveryItem.getDeliveryId(),airLineInfo.getMinStrategyNo(),"mobile",airLineInfo.getMinDisCount());
			}
		});
		
		//预下订单后选择其他支付方式
		ebankpay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("BU08P09-02");
				// Takes the same arguments as the balance button, but places a preliminary order
				// instead of paying.
				getPlaneOrder(infoid, deliveryItem.getDeliveryPeople(), deliveryItem.getDeliveryPhone(), insurance, airLineInfo.getAirCompany(), airLineInfo.getFlightNO(), airLineInfo.getMinPriceCabin(), date, leaveCityCode, arriveCityCode, String.valueOf(infoidList.size()), airLineInfo.getLeaveDateTime().substring(11), airLineInfo.getArriveDateTime().substring(11), airLineInfo.getMinPrice(), String.valueOf(total), airLineInfo.getPlaneStyle(),airLineInfo.getAirportTax(),airLineInfo.getFuelTax(),"0",deliveryItem.getDeliveryId(),airLineInfo.getMinStrategyNo(),"mobile",airLineInfo.getMinDisCount());
			}
		});
		
	}
	
	
	/**
	 * 构建飞机基本属性，航班号型号，起飞时间，到达时间，出发机场，到达机场
	 * @throws Exception
	 */
	private void initAirline()throws Exception{
		
		// Every later step reads this object, so a missing entry surfaces as an exception caught
		// in initContent.
		airLineInfo = (AirLineInfo) bundle.getSerializable("airLineInfo");
		
		title = airLineInfo.getAirLineTitle().trim();
		
		// Joins flight number and trimmed plane type with a slash, e.g. "AB123/320".
		flightType = new StringBuilder(String.valueOf(airLineInfo.getFlightNO())).append("/").append(airLineInfo.getPlaneStyle().trim()).toString();
		
		// Keeps the last five characters of the departure time, so a value ending in 08:30 shows
		// 08:30 directly followed by the airport name.
		leave = new StringBuilder(airLineInfo.getLeaveDateTime().substring(airLineInfo.getLeaveDateTime().length()-5)).append(airLineInfo.getLeaveAirportName().trim()).toString();
		
		arrive = new StringBuilder(airLineInfo.getArriveDateTime().substring(airLineInfo.getArriveDateTime().length()-5)).append(airLineInfo.getArriveAirportName().trim()).toString();
				
		basePrice = airLineInfo.getBasePrice().trim();
		
		discount = airLineInfo.getMinDisCount().trim();
		
		twoinone = new StringBuilder().append(airLineInfo.getFuelTax()).append("元/").append(airLineInfo.getAirportTax()).append("元").toString();
		
		addressTime.setText(title);
		flightTypeTV.setText(flightType);
		LeaveTV.setText((leave));
		arriveTV.setText(arrive);
		
		basePriceTV.setText(new StringBuilder(basePrice).append("元").toString());
		
		StringBuffer sb = new StringBuffer();
		// The minimum price must parse as an integer. A decimal string throws
		// NumberFormatException, which initContent catches and turns into the system-error tip.
		sb.append(Integer.parseInt(airLineInfo.getMinPrice())).append("元 ");
		// The discount is an integer in tenths of the full fare. For "100", 100/10.0 is 10.0,
		// which selects the full-fare label. For "75", the text reads 7.5 followed by 折.
		if(Integer.parseInt(discount)/10.0 == 10)
		{
			sb.append("全价票");
		}else{
			sb.append(Integer.parseInt(discount)/10.0);
			sb.append("折");
		}
		
		discountPrice.setText(sb.toString());
		
		twoinoneTv.setText(twoinone);
	}
	
	
	/**
	 * 构建乘机人信息、联系人信息（联系人，电话，地址，邮编）和行程信息
	 * @throws Exception
	 */
	private void initBoarderContacterItinerary()throws Exception{
		//乘机人信息
		infodescList = bundle.getStringArrayList("infodesc");
		if(infodescList != null && infodescList.size() > 0){
			// The cases fall through on purpose. For three passengers, case 3 runs and then cases
			// 2 and 1, showing slots 3 down to 1. A size above five reaches default and shows no
			// passenger.
			switch (infodescList.size()) {
			case 5:
				boarder5.setVisibility(View.VISIBLE);
				boarder5.setText(infodescList.get(4));
			case 4:
				boarder4.setVisibility(View.VISIBLE);
				boarder4.setText(infodescList.get(3));
			case 3:
				boarder3.setVisibility(View.VISIBLE);
				boarder3.setText(infodescList.get(2));
			case 2:
				boarder2.setVisibility(View.VISIBLE);
				boarder2.setText(infodescList.get(1));
			case 1:
				boarder1.setVisibility(View.VISIBLE);
				boarder1.setText(infodescList.get(0));
				break;

			default:
				break;
			}
			
		}
		// The contact block is left unchanged when no delivery item was passed, but both pay
		// buttons later read this item.
		deliveryItem = (DeliveryItem)bundle.getSerializable("deliveryItem");
		if(deliveryItem != null){
			sb = new StringBuffer();
			sb.append("联系人：").append(deliveryItem.getDeliveryPeople()).append("\n");
			sb.append("手机号：").append(deliveryItem.getDeliveryPhone()).append("\n");
			sb.append("地    址：").append(deliveryItem.getDeliveryAdress()).append("\n");
			sb.append("邮    编：").append(deliveryItem.getDeliveryZipcode());
			contacts.setText(sb.toString());
		}
		
		itinerary.setText(bundle.getString("itinerary"));
	}
	
	/**
	 * 构建飞机价格，机票价格，机建费，燃油费，保险费
	 * @throws Exception
	 */
	private void initBoarderPrice()throws Exception{
		//保险信息
		insuranceList = bundle.getStringArrayList("insurance");

		// Prices are built only when there are passenger descriptions; otherwise total stays 0 and
		// the balance check is skipped.
		if(infodescList != null && infodescList.size() > 0){
			
			//每位乘机人的机票单价（含机建费、燃油费）
			double broaderBaseprice = Double.parseDouble(airLineInfo.getMinPrice()) + Double.parseDouble(airLineInfo.getAirportTax()) + Double.parseDouble(airLineInfo.getFuelTax());
			double insuranceprice;
			
			// Falls through like the passenger switch, so each passenger from the highest index
			// down to index 0 adds one subtotal. There is no default, so more than five passengers
			// adds nothing.
			switch (infodescList.size()) {
			case 5:
				// Two insurance copies give 2 × 20 = 40, so with a unit price of 960 this
				// passenger's subtotal is 1000.
				insuranceprice = Integer.parseInt(insuranceList.get(4)) * INSURANCEPRICE;
				// If the description has no newline, indexOf returns -1 and substring throws;
				// initContent's catch then shows the system-error tip.
				sb = new StringBuffer(infodescList.get(4).substring(0, infodescList.get(4).indexOf("\n")));
				sb.append("\n").append("机票折扣后单价：").append(UtilsEdsh.formatFloat2dot(broaderBaseprice)).append("元");
				sb.append("\n").append("保险份数：").append(insuranceList.get(4));
				sb.append("\n").append("合计：").append(UtilsEdsh.formatFloat2dot(insuranceprice+broaderBaseprice)).append("元");
				price5.setVisibility(View.VISIBLE);
				price5.setText(sb.toString());
				total += (insuranceprice+broaderBaseprice);
			case 4:
				insuranceprice = Integer.parseInt(insuranceList.get(3)) * INSURANCEPRICE;
				sb = new StringBuffer(infodescList.get(3).substring(0, infodescList.get(3).indexOf("\n")));
				sb.append("\n").append("机票折扣后单价：").append(UtilsEdsh.formatFloat2dot(broaderBaseprice)).append("元");
				sb.append("\n").append("保险份数：").append(insuranceList.get(3));
				sb.append("\n").append("合计：").append(UtilsEdsh.formatFloat2dot(insuranceprice+broaderBaseprice)).append("元");
				price4.setVisibility(View.VISIBLE);
				price4.setText(sb.toString());
				total += (insuranceprice+broaderBaseprice);
			case 3:
				insuranceprice = Integer.parseInt(insuranceList.get(2)) * INSURANCEPRICE;
				sb = new StringBuffer(infodescList.get(2).substring(0, infodescList.get(2).indexOf("\n")));
				sb.append("\n").append("机票折扣后单价：").append(UtilsEdsh.formatFloat2dot(broaderBaseprice)).append("元");
				sb.append("\n").append("保险份数：").append(insuranceList.get(2));
				sb.append("\n").append("合计：").append(UtilsEdsh.formatFloat2dot(insuranceprice+broaderBaseprice)).append("元");
				price3.setVisibility(View.VISIBLE);
				price3.setText(sb.toString());
				total += (insuranceprice+broaderBaseprice);
			case 2:
				insuranceprice = Integer.parseInt(insuranceList.get(1)) * INSURANCEPRICE;
				sb = new StringBuffer(infodescList.get(1).substring(0, infodescList.get(1).indexOf("\n")));
				sb.append("\n").append("机票折扣后单价：").append(UtilsEdsh.formatFloat2dot(broaderBaseprice)).append("元");
				sb.append("\n").append("保险份数：").append(insuranceList.get(1));
				sb.append("\n").append("合计：").append(UtilsEdsh.formatFloat2dot(insuranceprice+broaderBaseprice)).append("元");
				price2.setVisibility(View.VISIBLE);
				price2.setText(sb.toString());
				total += (insuranceprice+broaderBaseprice);
			case 1:
				insuranceprice = Integer.parseInt(insuranceList.get(0)) * INSURANCEPRICE;
				sb = new StringBuffer(infodescList.get(0).substring(0, infodescList.get(0).indexOf("\n")));
				sb.append("\n").append("机票折扣后单价：").append(UtilsEdsh.formatFloat2dot(broaderBaseprice)).append("元");
				sb.append("\n").append("保险份数：").append(insuranceList.get(0));
				sb.append("\n").append("合计：").append(UtilsEdsh.formatFloat2dot(insuranceprice+broaderBaseprice)).append("元");
				price1.setVisibility(View.VISIBLE);
				price1.setText(sb.toString());
				total += (insuranceprice+broaderBaseprice);
			}
			// Two passengers at 1000 each show 2000 formatted to two decimals. That same value is
			// then compared with the balance.
			totalTv.setText(new StringBuilder(String.valueOf(UtilsEdsh.formatFloat2dot(total))).append("元").toString());
			// A total equal to the balance still enables balance payment; only a strictly larger
			// total disables it.
			if(total > Utils.getUserEntity().getAvailableBalance()){
				layout_notice.setVisibility(View.VISIBLE);
				balancepay.setEnabled(false);
				balancepay.setBackgroundResource(R.drawable.zenrodor_v3_balance_btn_disable);
			}else{
				layout_notice.setVisibility(View.GONE);
				balancepay.setEnabled(true);
				balancepay.setBackgroundResource(R.drawable.zenrodor_v3_balance_btn);
			}
		}
	}
	
	/**
	 * 使用账户余额支付机票订单
	 */
	public void payBalance(final String infoId,final String userName,final String userPhone,final String insuranceNum,
			               final String aircode,final String flightNum,final String bunk,final String airDate,final String startCity,
			               final String endCity,final String airNumber,final String startTime,final String endTime,final String airPrice,
			               final String paiPrice,final String planeType,final String airporttax,final String fueltax,final String freightPay,
			               final String mailId,final String StrategyNo,final String from,final String discount) {
		// The progress dialog stays up until the posted Runnable dismisses it as its first step.
		final Dialog progressDialog = ProgressDialog.show(getContext(),
				getString(R.string.progress_view_title), "正在进行账户余额支付...");

		// The Handler binds to the calling thread's looper. When called from the click listener,
		// that is the UI thread, so the dialogs in run are shown there.
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {

			@Override
			public void run() {
				progressDialog.dismiss();
				try {
					Utils.println("response=", response == null ? "null"
							: response);
					HeadOnlyObject headOnlyObject = AndroidXmlParser
							.parseHeadOnlyResponse(response);
					Utils.println("*******************" + headOnlyObject);
					// Only a parsed header with return code 0 counts as success. A null parse
					// result or any other code shows the failure tip, and a parse exception shows
					// the system-error tip.
					if (headOnlyObject != null
							&& headOnlyObject.getRtnCode() == 0) {
						Utils.showTipDialog(getContext(), getString(R.string.tip),"支付成功！");
					} else {
						Utils.showTipDialog(getContext(), getString(R.string.tip),"支付失败！");
					}
				} catch (Exception e) {
					Utils.showTipDialog(getContext(), getString(R.string.tip),
							"系统异常，请与管理员联系。");
				}
			}
		};
		// The request runs off the calling thread. response is assigned before handler.post, so
		// run reads this call's reply.
		new Thread() {
			public void run() {
				INetEdsh planeOrder = (INetEdsh) NetFactory.create("INetEdsh");
				response = planeOrder
						.reqPlanePayBalance(getContext(), infoId,userName,userPhone,insuranceNum,aircode,flightNum,
								bunk,airDate,startCity,endCity,airNumber,startTime,endTime,airPrice,paiPrice,planeType,
								airporttax,fueltax,freightPay,mailId,StrategyNo,from,discount);
				handler.post(run);
			}
		}.start();
	}
	
	/**
	 * 预下机票订单，成功后转到支付方式选择页面
	 */
	public void getPlaneOrder(final String infoId,final String userName,final String userPhone,final String insuranceNum,
             final String aircode,final String flightNum,final String bunk,final String airDate,final String startCity,
             final String endCity,final String airNumber,final String startTime,final String endTime,final String airPrice,
             final String paiPrice,final String planeType,final String airporttax,final String fueltax,final String freightPay,
             final String mailId,final String StrategyNo,final String from,final String discount) {
		final Dialog progressDialog = ProgressDialog.show(getContext(),
				getString(R.string.progress_view_title), "正在使用其他方式支付...");

		final Handler handler = new Handler();
		final Runnable run = new Runnable() {

			@Override
			public void run() {
				progressDialog.dismiss();
				try {
					Utils.println("response=", response == null ? "null"
							: response);
					OrderPayTypeListEntity orderTypeList = AndroidXmlParser
							.parseOrderPayTypeListEntity(response);

					// A null parse result is treated as a network error. A return code other than
					// 0, or an empty pay-type list, is treated as an order failure.
					if (orderTypeList != null) {
						if (orderTypeList.getRtnCode() == 0
								&& orderTypeList.getList().size() > 0) {
							in = new Intent(getContext(), PayOther.class);
							// Replaces the bundle field that initContent read from, and packs the
							// parsed pay-type list for the PayOther screen.
							bundle = new Bundle();
							bundle.putInt("index", 10010);
							bundle.putSerializable("orderPayTypeList",
									orderTypeList);
							in.putExtras(bundle);
							// Shows the success tip; the dialog is handed the intent for PayOther.
							Utils.showTipDialogGo(getContext(),
									getString(R.string.tip),
									"预下订单成功，请选择支付方式支付！", in);
						} else {
							UtilsEdsh.showTipDialog(getContext(),
									getString(R.string.tip), "预下订单失败，稍后重试。");
						}
					} else {
						UtilsEdsh.showTipDialog(getContext(),
								getString(R.string.tip), "网络连接错误，稍后重试。");
					}
				} catch (Exception e) {
					UtilsEdsh.showTipDialog(getContext(),
							getString(R.string.tip), "系统异常，请与管理员联系。");
				}
			}
		};
		// Mirrors payBalance, but calls the order endpoint instead of the balance-payment one, and
		// posts back the same way.
		new Thread() {
			public void run() {
				INetEdsh planeOrder = (INetEdsh) NetFactory.create("INetEdsh");
				response = planeOrder
						.reqPlaneTicketOrder(getContext(), infoId,userName,userPhone,insuranceNum,aircode,flightNum,
								bunk,airDate,startCity,endCity,airNumber,startTime,endTime,airPrice,paiPrice,planeType,
								airporttax,fueltax,freightPay,mailId,StrategyNo,from,discount);
				handler.post(run);
			}
		}.start();
	}
}
