/*
 * Holds a goods purchase as it moves between screens: id, name, unit price and quantity, the order
 * number, the voucher amount, and up to two chosen properties, each as display text plus its id.
 * Price and quantity are text while the voucher amount is a double, so any total must parse the
 * two texts before combining them with it. The property name and id of a pair are set separately
 * and nothing keeps them matched. The class is Serializable so it can be passed whole, and
 * toString lists every field for logs.
 */
package com.zenrodor.model.app.common;

import java.io.Serializable;

/**
 * 购买商品时在各页面间传递的参数。dikouquan is the voucher amount per unit.
 */
public class GoodsParamEntity implements Serializable {

	/**
	 * Fixed at 1 so serialized objects still read back after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	// 商品编号
	private String goodsid;
	// 商品名称
	private String goodsname;
	// 商品单价
	private String goodsprice;
	// 购买数量
	private String goodsnum;
	// 订单号
	private String orderid;
	// 抵扣券金额
	private double dikouquan;
	// 属性一
	private String property1;
	// 属性一编号
	private String property1Id;
	// 属性二
	private String property2;
	// 属性二编号
	private String property2Id;

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getGoodsprice() {
		return goodsprice;
	}

	public void setGoodsprice(String goodsprice) {
		this.goodsprice = goodsprice;
	}

	public String getGoodsnum() {
		return goodsnum;
	}

	public void setGoodsnum(String goodsnum) {
		this.goodsnum = goodsnum;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	/**
	 * A double, so a fresh object reports 0.0 here, and toString prints 0.0 rather than null.
	 */
	public double getDikouquan() {
		return dikouquan;
	}

	public void setDikouquan(double dikouquan) {
		this.dikouquan = dikouquan;
	}

	/**
	 * Each property comes as a name and an id in separate fields; changing one leaves the other as
	 * it was.
	 */
	public String getProperty1() {
		return property1;
	}

	public void setProperty1(String property1) {
		this.property1 = property1;
	}

	public String getProperty1Id() {
		return property1Id;
	}

	public void setProperty1Id(String property1Id) {
		this.property1Id = property1Id;
	}

	public String getProperty2() {
		return property2;
	}

	public void setProperty2(String property2) {
		this.property2 = property2;
	}

	public String getProperty2Id() {
		return property2Id;
	}

	public void setProperty2Id(String property2Id) {
		this.property2Id = property2Id;
	}

	@Override
	public String toString() {
		// Unset text fields print as null, while the voucher amount prints as a number.
		StringBuilder sb = new StringBuilder();
		sb.append("===============GoodsParamEntity start ================\n");
		sb.append("goodsid: ").append(this.goodsid).append("\n");
		sb.append("goodsname: ").append(this.goodsname).append("\n");
		sb.append("goodsprice: ").append(this.goodsprice).append("\n");
		sb.append("goodsnum: ").append(this.goodsnum).append("\n");
		sb.append("orderid: ").append(this.orderid).append("\n");
		sb.append("dikouquan: ").append(this.dikouquan).append("\n");
		sb.append("property1: ").append(this.property1).append("\n");
		sb.append("property1Id: ").append(this.property1Id).append("\n");
		sb.append("property2: ").append(this.property2).append("\n");
		sb.append("property2Id: ").append(this.property2Id).append("\n");
		sb.append("===============GoodsParamEntity  end  ================\n");
		return sb.toString();
	}
}
