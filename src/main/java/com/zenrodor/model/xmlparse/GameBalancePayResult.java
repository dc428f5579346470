/*
 * Holds the outcome of a game-card balance payment: returncode, user id, amount and order id.
 */
package com.zenrodor.model.xmlparse;

import java.io.Serializable;

/**
 * 游戏点卡余额支付结果 (SaxGameBalancePayResult). Does not extend IBasic: it carries its own
 * returncode.
 */
public class GameBalancePayResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive int, so it reads 0 when never set, unlike IBasic's rtnCode, which starts at -1;
	 * a result whose setter was skipped therefore reads as code 0.
	 */
	private int returncode;
	// 用户编号
	private String userId;
	// 金额
	private String money;
	// 订单号
	private String orderId;

	public int getReturncode() {
		return returncode;
	}

	public void setReturncode(int returncode) {
		this.returncode = returncode;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * Begins straight with the fields; there is no inherited rtnCode line because this class does
	 * not extend IBasic.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============GameBalancePayResult start ================\n");
		sb.append("returncode: ").append(this.returncode).append("\n");
		sb.append("userId: ").append(this.userId).append("\n");
		sb.append("money: ").append(this.money).append("\n");
		sb.append("orderId: ").append(this.orderId).append("\n");
		sb.append("===============GameBalancePayResult  end  ================\n");
		return sb.toString();
	}
}
