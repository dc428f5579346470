/*
 * Shows the details of one plane ticket order, read from the inherited bundle under the key
 * "OrderInfo". initVariable binds the text views and initContent fills them, so the views must be
 * bound first. Prices arrive as strings, are parsed to double and summed through BigDecimal for
 * the per-ticket total. For the stop and payment flags only "1" means yes or paid. checkValidate
 * has no input to check.
 */
package com.zenrodor.app.plane;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.AirplaneMyPlaneOrderDetail;
import com.zenrodor.model.xmlparse.itom.BoarderItem;
import com.zenrodor.util.UtilsEdsh;

import java.math.BigDecimal;
import java.util.List;

/**
 * 
 *类说明：机票订单详情
 */
public class PlaneMyOrderInfo extends BasicActivity{
	//航程(始发站-到达站)
	TextView trip;								
	//起始时间
	TextView leavetime;		
	//到达时间
	TextView arrivetime;
	//是否经停
	TextView isstop;		
	//航班号
	TextView flightinfo;		
	//价格
	TextView price;							
	//机场建设费/燃油税
	TextView buildfuel;			
	//合计
	TextView onetotal;	
	//乘机人
	TextView boarder;						
	//联系人
	TextView linkman;
	//总金额
	TextView orderPrice;		
	//订单ID
	TextView orderId;
	//付款状态
	TextView orderStatus;									
	/* (non-Javadoc)
	 * @see com.zenrodor.basic.BasicActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracert.append(",").append("BU08P10");
		setContentView(R.layout.zenrodor_v3_plane_myplane_orderdetail);
		init();
	}

	/* (non-Javadoc)
	 * @see com.zenrodor.basic.BasicActivity#initVariable()
	 */
	@Override
	protected void initVariable() {
			homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
			myplaneMenu = (ImageButton) findViewById(R.id.menu_plane);
			accountMenu = (ImageButton) findViewById(R.id.menu_account);
			rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
			moreMenu = (ImageButton) findViewById(R.id.menu_more);
			trip=(TextView)findViewById(R.id.trip);
			
			leavetime=(TextView)findViewById(R.id.leavetime);
			arrivetime=(TextView)findViewById(R.id.arrivetime);
			isstop=(TextView)findViewById(R.id.stop);
			flightinfo=(TextView)findViewById(R.id.flightinfo);
			price=(TextView)findViewById(R.id.price);
			buildfuel=(TextView)findViewById(R.id.buildandfuel);
			onetotal=(TextView)findViewById(R.id.totalPrice);
			boarder=(TextView)findViewById(R.id.boarder1);
			linkman=(TextView)findViewById(R.id.contacts);
			//总金额
			orderPrice=(TextView)findViewById(R.id.orderprice);
			//订单ID
			orderId=(TextView)findViewById(R.id.orderid);
			//付款状态
			orderStatus=(TextView)findViewById(R.id.states);
			
			
	}

	/* (non-Javadoc)
	 * @see com.zenrodor.basic.BasicActivity#initContent()
	 */
	@Override
	protected void initContent() {
		// The order object is taken from the inherited bundle field; every line below reads from
		// it.
		AirplaneMyPlaneOrderDetail planeOrderInfo=(AirplaneMyPlaneOrderDetail)bundle.getSerializable("OrderInfo");
		//航程(始发站-到达站)
		trip.setText(planeOrderInfo.getAirStation());
		//起始时间
		leavetime.setText(planeOrderInfo.getStartTime());
		//到达时间
		arrivetime.setText(planeOrderInfo.getEndTime());
		//是否经停
		isstop.setText(planeOrderInfo.getIsStop().equals("1")?"是":"否");
		//航班号
		flightinfo.setText(planeOrderInfo.getFlightNo());
		//价格
		double pricestr=Double.parseDouble(planeOrderInfo.getAirPrice());
		// String.valueOf on a double always shows a decimal part, so 1280 appears as "1280.0元"; a
		// non-numeric price string makes parseDouble throw NumberFormatException.
		price.setText(String.valueOf(pricestr)+"元");
		//机场建设费/燃油税
		double porttax=Double.parseDouble(planeOrderInfo.getAirPorttax());
		double fueltax=Double.parseDouble(planeOrderInfo.getFueltax());
		// Shows the port fee and the fuel tax together as two amounts separated by a slash.
		buildfuel.setText(String.valueOf(porttax)+"元/"+fueltax+"元");
		//合计
		double onetotalprice=BigDecimal.valueOf(pricestr).add(BigDecimal.valueOf(porttax)).add(BigDecimal.valueOf(fueltax)).doubleValue();
		onetotal.setText(String.valueOf(onetotalprice)+"元");
		//乘机人
		List<BoarderItem> list = planeOrderInfo.getList();
		StringBuilder sb = new StringBuilder();
		// One line per passenger with name, phone, insurance count and insurance price to two
		// decimals; an empty list gives an empty text.
		for(int i=0;i<list.size();i++){
			sb.append(list.get(i).getUserName()).append("（").append(list.get(i).getPhone()).append("  保险").append(list.get(i).getInsuranceNum()).append("份  ").append(UtilsEdsh.formatFloat2dot(list.get(i).getInserancePrice())).append("元）\n");
		}
		// trim drops the newline after the last passenger.
		boarder.setText(sb.toString().trim());
		//联系人
		linkman.setText(planeOrderInfo.getUserName()+"  "+planeOrderInfo.getUserPhone());
		//总金额
		orderPrice.setText("订单总金额："+UtilsEdsh.formatFloat2dot(planeOrderInfo.getTotalPrice())+"元");
		//订单ID
		orderId.setText(planeOrderInfo.getAirId());
		//付款状态
		orderStatus.setText(planeOrderInfo.getStatus().equals("1")?"已付款":"未付款");
	}

	/* (non-Javadoc)
	 * @see com.zenrodor.basic.BasicActivity#getActivity()
	 */
	@Override
	protected Activity getActivity() {
		return this;
	}

	/* (non-Javadoc)
	 * @see com.zenrodor.basic.BasicActivity#getContext()
	 */
	@Override
	protected Context getContext() {
		return this;
	}

	/* (non-Javadoc)
	 * @see com.zenrodor.basic.BasicActivity#checkValidate(boolean)
	 */
	@Override
	public boolean checkValidate(boolean showTips) {
		// The screen has no input, so validation always succeeds.
		return true;
	}
}
