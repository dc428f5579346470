/*
 * Holds one payment method as code, name and description strings, set one by one through setters
 * and read back through getters. No field is checked or parsed, so a null or empty code is stored
 * as given.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;

/**
 * 一种支付方式 (SaxOrederTypeListEntity item).
 */
public class OrderPayTypeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	// 支付方式编号
	private String payTypeCode;
	// 支付方式名称
	private String payTypeName;
	// 支付方式说明
	private String payTypeDesc;

	public String getPayTypeCode() {
		return payTypeCode;
	}

	public void setPayTypeCode(String payTypeCode) {
		this.payTypeCode = payTypeCode;
	}

	public String getPayTypeName() {
		return payTypeName;
	}

	public void setPayTypeName(String payTypeName) {
		this.payTypeName = payTypeName;
	}

	public String getPayTypeDesc() {
		return payTypeDesc;
	}

	public void setPayTypeDesc(String payTypeDesc) {
		this.payTypeDesc = payTypeDesc;
	}

	@Override
	public String toString() {
		// Prints the three fields in declaration order between banner lines, and unset ones print
		// as "null".
		StringBuilder sb = new StringBuilder();
		sb.append("===============OrderPayTypeInfo start ================\n");
		sb.append("payTypeCode: ").append(this.payTypeCode).append("\n");
		sb.append("payTypeName: ").append(this.payTypeName).append("\n");
		sb.append("payTypeDesc: ").append(this.payTypeDesc).append("\n");
		sb.append("===============OrderPayTypeInfo  end  ================\n");
		return sb.toString();
	}
}
