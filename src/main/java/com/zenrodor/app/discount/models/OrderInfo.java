/*
 * Holds one order's discount record and formats it for display. getInfo calls getDate, so
 * returnTime must be non-null.
 */
package com.zenrodor.app.discount.models;

import java.io.Serializable;
import java.util.Date;

public class OrderInfo  implements Serializable{
	private static final long serialVersionUID = 5469608921557138144L;
	public Long orderId;				//	订单id
	public String returnShopName;		//商家名	
	public String returnDiscountrate;	//	优惠信息 折扣信息	
	public String returnMsg ;			// 短信内容
	public Date returnTime;		        //获取折扣时间
	public String city;				//该商家所在的城市
	public String getName() {
		StringBuffer sb = new StringBuffer();
		// The "<br>" puts the shop name and the rate on separate lines when shown as HTML.
		sb.append(returnShopName).append("<br>");
		sb.append("折扣：").append(returnDiscountrate);
		return sb.toString();
	}
	public String getInfo() {
		StringBuffer sb = new StringBuffer();
		sb.append("短信内容：").append(returnMsg)
		  .append("获取折扣时间：").append(getDate());
		return sb.toString();
	}
	private String getDate() {
		StringBuffer sb = new StringBuffer();
		// Date getters count years from 1900 and months from 0, hence the offsets. Fields use
		// local time and are not zero-padded.
		sb.append(returnTime.getYear()+1900).append("-");
		sb.append(returnTime.getMonth()+1).append("-");
		sb.append(returnTime.getDate()).append(" ");
		sb.append(returnTime.getHours()).append(":");
		sb.append(returnTime.getMinutes()).append(":");
		sb.append(returnTime.getSeconds());
		return sb.toString();
	}
}
