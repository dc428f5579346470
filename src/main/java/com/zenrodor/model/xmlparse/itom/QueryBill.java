/*
 * Holds one order line from a bill query, filled through setters: text ids and name, an int
 * quantity, double amounts and a long creation time. The numeric fields default to 0 or 0.0 rather
 * than null when never set, so a zero price cannot be told apart from a missing one.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;

/**
 * 我的订单中的一条 (SaxSearchBillCart item).
 */
public class QueryBill implements Serializable {

	private static final long serialVersionUID = 1L;

	// 订单号
	private String orderId;
	// 商品编号
	private String goodsId;
	// 商品名称
	private String goodsName;
	// 购买数量
	private int goodsNum;
	// 商品单价
	private double goodsPrice;
	// 实付金额
	private double goodsPay;
	// 创建时间
	private long createTime;
	// 抵扣券
	private double dajinquan;

	/**
	 * orderId, goodsId, goodsPay, createTime and dajinquan have setters but no getters here, so
	 * they surface only in toString.
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public int getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}

	public double getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(double goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public void setGoodsPay(double goodsPay) {
		this.goodsPay = goodsPay;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDajinquan(double dajinquan) {
		this.dajinquan = dajinquan;
	}

	@Override
	public String toString() {
		// Doubles use Java's default formatting, so a price of 10 prints as "10.0" and 12.5 prints
		// as "12.5". createTime prints as the raw long.
		StringBuilder sb = new StringBuilder();
		sb.append("===============QueryBill start ================\n");
		sb.append("orderId: ").append(this.orderId).append("\n");
		sb.append("goodsId: ").append(this.goodsId).append("\n");
		sb.append("goodsName: ").append(this.goodsName).append("\n");
		sb.append("goodsNum: ").append(this.goodsNum).append("\n");
		sb.append("goodsPrice: ").append(this.goodsPrice).append("\n");
		sb.append("goodsPay: ").append(this.goodsPay).append("\n");
		sb.append("createTime: ").append(this.createTime).append("\n");
		sb.append("dajinquan: ").append(this.dajinquan).append("\n");
		sb.append("===============QueryBill  end  ================\n");
		return sb.toString();
	}
}
