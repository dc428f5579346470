/*
 * Holds one flight order's detail as parsed from the reply: order id, terminal, departure and
 * arrival times, stop flag, airline, flight number, fare, airport fee, fuel charge and total,
 * status, the booking user's name and phone, and the list of boarders. Each value is kept as the
 * received text, and nothing here parses, formats or checks that the total matches the fare plus
 * fees. Shared reply fields come from IBasic, and toString prints those first, then each own
 * field, then the boarder list through each BoarderItem's own text.
 */
package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.BoarderItem;

import java.util.List;

/**
 * 我的机票订单详情 (SaxAirplaneMyOrderDetail)。
 * All values are kept as the received text; list holds the boarders of the order.
 */
public class AirplaneMyPlaneOrderDetail extends IBasic {

	/**
	 * Fixed at 1 so serialized objects still read back after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	// 订单编号
	private String airId;
	// 航站楼
	private String airStation;
	// 发车时间
	private String startTime;
	// 到达时间
	private String endTime;
	// 是否经停
	private String isStop;
	// 航空公司
	private String airCode;
	// 航班号
	private String flightNo;
	// 机票价格
	private String airPrice;
	// 机场建设费
	private String airPorttax;
	// 燃油费
	private String fueltax;
	// 总价
	private String totalPrice;
	// 状态
	private String status;
	// 用户名
	private String userName;
	// 联系电话
	private String userPhone;
	// 列表
	private List<BoarderItem> list;

	public String getAirId() {
		return airId;
	}

	public void setAirId(String airId) {
		this.airId = airId;
	}

	public String getAirStation() {
		return airStation;
	}

	public void setAirStation(String airStation) {
		this.airStation = airStation;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * Text, not a boolean; callers compare it with the value the reply uses rather than reading it
	 * as true or false.
	 */
	public String getIsStop() {
		return isStop;
	}

	public void setIsStop(String isStop) {
		this.isStop = isStop;
	}

	public void setAirCode(String airCode) {
		this.airCode = airCode;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public String getAirPrice() {
		return airPrice;
	}

	public void setAirPrice(String airPrice) {
		this.airPrice = airPrice;
	}

	public String getAirPorttax() {
		return airPorttax;
	}

	public void setAirPorttax(String airPorttax) {
		this.airPorttax = airPorttax;
	}

	public String getFueltax() {
		return fueltax;
	}

	public void setFueltax(String fueltax) {
		this.fueltax = fueltax;
	}

	/**
	 * Stored as sent, not computed: a fare of "800", an airport fee of "50" and fuel of "120"
	 * leave this at whatever the reply gave, not necessarily "970".
	 */
	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	/**
	 * Returns the stored boarder list itself; it is null if setList was never called.
	 */
	public List<BoarderItem> getList() {
		return list;
	}

	public void setList(List<BoarderItem> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============AirplaneMyPlaneOrderDetail start ================\n");
		// Inherited reply fields print before this class's own.
		sb.append(super.toString());
		sb.append("airId: ").append(this.airId).append("\n");
		sb.append("airStation: ").append(this.airStation).append("\n");
		sb.append("startTime: ").append(this.startTime).append("\n");
		sb.append("endTime: ").append(this.endTime).append("\n");
		sb.append("isStop: ").append(this.isStop).append("\n");
		sb.append("airCode: ").append(this.airCode).append("\n");
		sb.append("flightNo: ").append(this.flightNo).append("\n");
		sb.append("airPrice: ").append(this.airPrice).append("\n");
		sb.append("airPorttax: ").append(this.airPorttax).append("\n");
		sb.append("fueltax: ").append(this.fueltax).append("\n");
		sb.append("totalPrice: ").append(this.totalPrice).append("\n");
		sb.append("status: ").append(this.status).append("\n");
		sb.append("userName: ").append(this.userName).append("\n");
		sb.append("userPhone: ").append(this.userPhone).append("\n");
		// A null list prints as null; otherwise each boarder's own text appears in order.
		sb.append("list: ").append(this.list).append("\n");
		sb.append("===============AirplaneMyPlaneOrderDetail  end  ================\n");
		return sb.toString();
	}
}
