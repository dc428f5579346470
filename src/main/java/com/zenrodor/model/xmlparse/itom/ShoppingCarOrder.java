/*
 * Holds one shopping-cart line with several kinds of value: text ids, name and image, an int
 * quantity, double price, paid and voucher amounts, a long creation time and a set of property
 * strings. Every value comes in through a setter and is stored without checks or conversion, so
 * the types stay mixed: goodsPrice is a double, while propertyPrice and propertyInventory are
 * strings. To combine them, for example to add a property price to the unit price, the caller must
 * parse the text first.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;

/**
 * 购物车中的一条 (SaxShoppingCarOrderList item).
 */
public class ShoppingCarOrder implements Serializable {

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
	// 可用抵扣券
	private double daijinquan;
	// 属性编号
	private String propertyId;
	/**
	 * The two numbered title slots and two numbered name slots are independent strings. Nothing
	 * keeps them filled together, and an unset slot stays null.
	 */
	private String propertyTitle1;
	private String propertyTitle2;
	private String propertyName1;
	private String propertyName2;
	// 属性库存
	private String propertyInventory;
	// 属性加价
	private String propertyPrice;
	// 商品小图
	private String goodsSmallpic;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getGoodsId() {
		return goodsId;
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

	/**
	 * Returns 0 when never set, because the field is a primitive int.
	 */
	public int getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}

	/**
	 * The unit price is a binary double, so a value like 0.1 is not exact and sums of several
	 * prices can show rounding.
	 */
	public double getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(double goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	/**
	 * goodsPay, createTime, propertyId and propertyPrice have setters but no getters, so they are
	 * read back only through toString.
	 */
	public void setGoodsPay(double goodsPay) {
		this.goodsPay = goodsPay;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	/**
	 * Returns 0.0 when never set, which is the same value as an explicit zero.
	 */
	public double getDaijinquan() {
		return daijinquan;
	}

	public void setDaijinquan(double daijinquan) {
		this.daijinquan = daijinquan;
	}

	public void setPropertyId(String propertyId) {
		this.propertyId = propertyId;
	}

	public String getPropertyTitle1() {
		return propertyTitle1;
	}

	public void setPropertyTitle1(String propertyTitle1) {
		this.propertyTitle1 = propertyTitle1;
	}

	public String getPropertyTitle2() {
		return propertyTitle2;
	}

	public void setPropertyTitle2(String propertyTitle2) {
		this.propertyTitle2 = propertyTitle2;
	}

	public String getPropertyName1() {
		return propertyName1;
	}

	public void setPropertyName1(String propertyName1) {
		this.propertyName1 = propertyName1;
	}

	public String getPropertyName2() {
		return propertyName2;
	}

	public void setPropertyName2(String propertyName2) {
		this.propertyName2 = propertyName2;
	}

	public String getPropertyInventory() {
		return propertyInventory;
	}

	public void setPropertyInventory(String propertyInventory) {
		this.propertyInventory = propertyInventory;
	}

	public void setPropertyPrice(String propertyPrice) {
		this.propertyPrice = propertyPrice;
	}

	public String getGoodsSmallpic() {
		return goodsSmallpic;
	}

	public void setGoodsSmallpic(String goodsSmallpic) {
		this.goodsSmallpic = goodsSmallpic;
	}

	@Override
	public String toString() {
		// Prints all sixteen fields in declaration order. Doubles use Java's default formatting,
		// so a price of 10 prints as "10.0", and unset strings print as "null".
		StringBuilder sb = new StringBuilder();
		sb.append("===============ShoppingCarOrder start ================\n");
		sb.append("orderId: ").append(this.orderId).append("\n");
		sb.append("goodsId: ").append(this.goodsId).append("\n");
		sb.append("goodsName: ").append(this.goodsName).append("\n");
		sb.append("goodsNum: ").append(this.goodsNum).append("\n");
		sb.append("goodsPrice: ").append(this.goodsPrice).append("\n");
		sb.append("goodsPay: ").append(this.goodsPay).append("\n");
		sb.append("createTime: ").append(this.createTime).append("\n");
		sb.append("daijinquan: ").append(this.daijinquan).append("\n");
		sb.append("propertyId: ").append(this.propertyId).append("\n");
		sb.append("propertyTitle1: ").append(this.propertyTitle1).append("\n");
		sb.append("propertyTitle2: ").append(this.propertyTitle2).append("\n");
		sb.append("propertyName1: ").append(this.propertyName1).append("\n");
		sb.append("propertyName2: ").append(this.propertyName2).append("\n");
		sb.append("propertyInventory: ").append(this.propertyInventory).append("\n");
		sb.append("propertyPrice: ").append(this.propertyPrice).append("\n");
		sb.append("goodsSmallpic: ").append(this.goodsSmallpic).append("\n");
		sb.append("===============ShoppingCarOrder  end  ================\n");
		return sb.toString();
	}
}
