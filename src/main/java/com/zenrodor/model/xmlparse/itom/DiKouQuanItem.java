/*
 * Holds one ledger row as six strings: itemName, type, accountRes, the chargeIn and chargeOut
 * values, and createTime. Only the four fields from accountRes to createTime have getters.
 * itemName and type can only be set, and they appear only in toString.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;

/**
 * 一条抵扣券明细 (SaxDiKouQuanList item), all kept as text.
 */
public class DiKouQuanItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String itemName;
	// 类型
	private String type;
	private String accountRes;
	/**
	 * Kept as text like the rest. Any arithmetic on this value needs a parse first, and the caller
	 * must handle an empty or null value.
	 */
	private String chargeIn;
	private String chargeOut;
	// 创建时间
	private String createTime;

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAccountRes() {
		return accountRes;
	}

	public void setAccountRes(String accountRes) {
		this.accountRes = accountRes;
	}

	public String getChargeIn() {
		return chargeIn;
	}

	public void setChargeIn(String chargeIn) {
		this.chargeIn = chargeIn;
	}

	public String getChargeOut() {
		return chargeOut;
	}

	public void setChargeOut(String chargeOut) {
		this.chargeOut = chargeOut;
	}

	public String getCreateTime() {
		return createTime;
	}

	/**
	 * Stored unchanged. No date is parsed, so sorting by this value is a string comparison unless
	 * the caller parses it.
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============DiKouQuanItem start ================\n");
		sb.append("itemName: ").append(this.itemName).append("\n");
		sb.append("type: ").append(this.type).append("\n");
		sb.append("accountRes: ").append(this.accountRes).append("\n");
		sb.append("chargeIn: ").append(this.chargeIn).append("\n");
		sb.append("chargeOut: ").append(this.chargeOut).append("\n");
		sb.append("createTime: ").append(this.createTime).append("\n");
		sb.append("===============DiKouQuanItem  end  ================\n");
		return sb.toString();
	}
}
