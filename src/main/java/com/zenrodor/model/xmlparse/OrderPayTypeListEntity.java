/*
 * Describes an order and the payment methods offered for it: id, amount and type as text, plus a
 * list of OrderPayTypeInfo entries. Every field has both a getter and a setter, so code can fill
 * an instance by hand as well as from a reply.
 */
package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.OrderPayTypeInfo;

import java.util.List;

/**
 * 订单及其可用的支付方式 (SaxOrederTypeListEntity; the cinema order screen also builds one).
 */
public class OrderPayTypeListEntity extends IBasic {

	private static final long serialVersionUID = 1L;

	// 订单号
	private String orderId;
	/**
	 * The amount as text, not a number; nothing here checks that it parses or that it matches the
	 * entries in list.
	 */
	private String orderMoney;
	private String orderType;
	// 列表
	private List<OrderPayTypeInfo> list;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderMoney() {
		return orderMoney;
	}

	public void setOrderMoney(String orderMoney) {
		this.orderMoney = orderMoney;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	/**
	 * Returns the stored list itself, or null if setList never ran.
	 */
	public List<OrderPayTypeInfo> getList() {
		return list;
	}

	public void setList(List<OrderPayTypeInfo> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============OrderPayTypeListEntity start ================\n");
		sb.append(super.toString());
		sb.append("orderId: ").append(this.orderId).append("\n");
		sb.append("orderMoney: ").append(this.orderMoney).append("\n");
		sb.append("orderType: ").append(this.orderType).append("\n");
		sb.append("list: ").append(this.list).append("\n");
		sb.append("===============OrderPayTypeListEntity  end  ================\n");
		return sb.toString();
	}
}
