/*
 * Records a phone top-up result: user id, time, phone number and amount, all as received text with
 * no parsing, so money is not a number here and time keeps whatever format the reply used.
 */
package com.zenrodor.model.xmlparse;


/**
 * 手机充值结果 (SaxMonbileRecharge): user_id, phone, time and money as text.
 */
public class MobileRechargeInfo extends IBasic {

	private static final long serialVersionUID = 1L;

	// 用户编号
	private String userId;
	// 时间
	private String time;
	// 电话
	private String phone;
	// 金额
	private String money;

	/**
	 * Has no getter, so the user id can be read back only through toString.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Returns the amount as text; a caller converting it must handle null and non-numeric values
	 * itself.
	 */
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============MobileRechargeInfo start ================\n");
		sb.append(super.toString());
		sb.append("userId: ").append(this.userId).append("\n");
		sb.append("time: ").append(this.time).append("\n");
		sb.append("phone: ").append(this.phone).append("\n");
		sb.append("money: ").append(this.money).append("\n");
		sb.append("===============MobileRechargeInfo  end  ================\n");
		return sb.toString();
	}
}
