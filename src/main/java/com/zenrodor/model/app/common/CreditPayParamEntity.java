/*
 * Carries the choices of a credit-card instalment purchase from screen to screen: the goods, bank
 * and term, card details, delivery contact and invoice request, each in a mutable field with a
 * plain getter and setter. It implements Serializable so the whole object can be handed on to the
 * next screen, and every field is a String or an int, so nothing inside needs its own
 * serialization support. Amounts and quantities stay as the text that was set, and nothing here
 * checks, converts or totals them. toString is for logging and prints every field, one per line,
 * between banner lines.
 */
package com.zenrodor.model.app.common;

import java.io.Serializable;

/**
 * 信用卡分期购物时在各页面间传递的参数。isbill is "是" or "否".
 */
public class CreditPayParamEntity implements Serializable {

	/**
	 * Fixed at 1, so a serialized object still reads back after compatible changes; a field
	 * removed or changed in type calls for a new value.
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
	// 银行
	private String bankname;
	// 分期期数
	private int termnum;
	// 信用卡有效期(MMYY)
	private String validity;
	// 信用卡号
	private String cardnum;
	// 卡背面末三位
	private String cardend3;
	// 收货人
	private String fullname;
	// 电话
	private String phone;
	// 地址
	private String address;
	// 邮编
	private String zipcode;
	// 身份证号
	private String idcard;
	// 是否开发票
	private String isbill;
	// 发票抬头
	private String billtitle;
	// 发票类型
	private String billtype;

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

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	/**
	 * termnum is the only int field, so a fresh object reports 0 here until setTermnum is called,
	 * where the String fields report null.
	 */
	public int getTermnum() {
		return termnum;
	}

	public void setTermnum(int termnum) {
		this.termnum = termnum;
	}

	/**
	 * Returns the expiry text exactly as set; the MMYY shape named on the field is not checked
	 * anywhere in this class.
	 */
	public String getValidity() {
		return validity;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}

	public String getCardnum() {
		return cardnum;
	}

	public void setCardnum(String cardnum) {
		this.cardnum = cardnum;
	}

	public String getCardend3() {
		return cardend3;
	}

	public void setCardend3(String cardend3) {
		this.cardend3 = cardend3;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	/**
	 * Nothing ties billtitle and billtype to this flag; they keep whatever was set even when the
	 * flag says no invoice, so readers check isbill first.
	 */
	public String getIsbill() {
		return isbill;
	}

	public void setIsbill(String isbill) {
		this.isbill = isbill;
	}

	public String getBilltitle() {
		return billtitle;
	}

	public void setBilltitle(String billtitle) {
		this.billtitle = billtitle;
	}

	public String getBilltype() {
		return billtype;
	}

	public void setBilltype(String billtype) {
		this.billtype = billtype;
	}

	@Override
	public String toString() {
		// Appending a null field writes the text null, so an object with unset fields still prints
		// instead of failing.
		StringBuilder sb = new StringBuilder();
		sb.append("===============CreditPayParamEntity start ================\n");
		sb.append("goodsid: ").append(this.goodsid).append("\n");
		sb.append("goodsname: ").append(this.goodsname).append("\n");
		sb.append("goodsprice: ").append(this.goodsprice).append("\n");
		sb.append("goodsnum: ").append(this.goodsnum).append("\n");
		sb.append("bankname: ").append(this.bankname).append("\n");
		// Prints as a number, 0 when the term was never set.
		sb.append("termnum: ").append(this.termnum).append("\n");
		sb.append("validity: ").append(this.validity).append("\n");
		sb.append("cardnum: ").append(this.cardnum).append("\n");
		sb.append("cardend3: ").append(this.cardend3).append("\n");
		sb.append("fullname: ").append(this.fullname).append("\n");
		sb.append("phone: ").append(this.phone).append("\n");
		sb.append("address: ").append(this.address).append("\n");
		sb.append("zipcode: ").append(this.zipcode).append("\n");
		sb.append("idcard: ").append(this.idcard).append("\n");
		sb.append("isbill: ").append(this.isbill).append("\n");
		sb.append("billtitle: ").append(this.billtitle).append("\n");
		sb.append("billtype: ").append(this.billtype).append("\n");
		sb.append("===============CreditPayParamEntity  end  ================\n");
		return sb.toString();
	}
}
