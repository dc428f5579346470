/*
 * Holds a purchase record as plain strings on top of the IBasic fields: goods and quantity, buyer
 * contact and identity details, card fields, invoice choices and a source tag. Every field is
 * written through its own setter. Only the fields from userName to userReal have getters, so the
 * rest can be reached only through toString. Nothing is parsed or validated, so prices, counts and
 * dates stay as text and may be null or empty.
 */
package com.zenrodor.model.xmlparse;


/**
 * 用户上次填写的信用卡分期信息 (SaxUserCreditPayInfo), all kept as text.
 */
public class UserCredityPayInfo extends IBasic {

	private static final long serialVersionUID = 1L;

	/**
	 * The record identifier is kept as text. Nothing here ties it to goodsId or userId.
	 */
	private String creditpayId;
	// 商品编号
	private String goodsId;
	// 购买数量
	private String goodsNum;
	// 商品单价
	private String goodsPrice;
	// 用户编号
	private String userId;
	// 银行
	private String bankName;
	/**
	 * cardDate is stored alongside cardYear and cardMonth with no link between them. Each setter
	 * writes only its own field, so the three values can disagree.
	 */
	private String cardDate;
	private String cardYear;
	private String cardMonth;
	// 用户名
	private String userName;
	// 联系电话
	private String userPhone;
	private String userAddress;
	// 邮编
	private String zipcode;
	private String userReal;
	private String userSex;
	private String userAge;
	// 是否开发票
	private String isBill;
	// 发票类型
	private String billType;
	// 发票抬头
	private String billTitle;
	// 时间
	private String time;
	private String from;

	public void setCreditpayId(String creditpayId) {
		this.creditpayId = creditpayId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	/**
	 * Quantity and unit price are separate strings, so a caller must parse both to get a total;
	 * for example "2" and "15.50" give 31.00.
	 */
	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setCardDate(String cardDate) {
		this.cardDate = cardDate;
	}

	public void setCardYear(String cardYear) {
		this.cardYear = cardYear;
	}

	public void setCardMonth(String cardMonth) {
		this.cardMonth = cardMonth;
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

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getUserReal() {
		return userReal;
	}

	public void setUserReal(String userReal) {
		this.userReal = userReal;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public void setUserAge(String userAge) {
		this.userAge = userAge;
	}

	/**
	 * isBill, billType and billTitle are set independently. Nothing clears or checks the invoice
	 * fields based on this flag.
	 */
	public void setIsBill(String isBill) {
		this.isBill = isBill;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	public void setBillTitle(String billTitle) {
		this.billTitle = billTitle;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============UserCredityPayInfo start ================\n");
		// The inherited IBasic part prints before the purchase fields. Every field, including the
		// card and contact values, is then written out in declaration order.
		sb.append(super.toString());
		sb.append("creditpayId: ").append(this.creditpayId).append("\n");
		sb.append("goodsId: ").append(this.goodsId).append("\n");
		sb.append("goodsNum: ").append(this.goodsNum).append("\n");
		sb.append("goodsPrice: ").append(this.goodsPrice).append("\n");
		sb.append("userId: ").append(this.userId).append("\n");
		sb.append("bankName: ").append(this.bankName).append("\n");
		sb.append("cardDate: ").append(this.cardDate).append("\n");
		sb.append("cardYear: ").append(this.cardYear).append("\n");
		sb.append("cardMonth: ").append(this.cardMonth).append("\n");
		sb.append("userName: ").append(this.userName).append("\n");
		sb.append("userPhone: ").append(this.userPhone).append("\n");
		sb.append("userAddress: ").append(this.userAddress).append("\n");
		sb.append("zipcode: ").append(this.zipcode).append("\n");
		sb.append("userReal: ").append(this.userReal).append("\n");
		sb.append("userSex: ").append(this.userSex).append("\n");
		sb.append("userAge: ").append(this.userAge).append("\n");
		sb.append("isBill: ").append(this.isBill).append("\n");
		sb.append("billType: ").append(this.billType).append("\n");
		sb.append("billTitle: ").append(this.billTitle).append("\n");
		sb.append("time: ").append(this.time).append("\n");
		sb.append("from: ").append(this.from).append("\n");
		sb.append("===============UserCredityPayInfo  end  ================\n");
		return sb.toString();
	}
}
