/*
 * Holds one delivery option as three strings, with plain accessors and a debug toString. cost
 * stays text, so the caller must parse it before any sum or comparison.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;

/**
 * 配送方式 (SaxMailingTypeInfoEntity item).
 */
public class MailTypeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	// 类型
	private String type;
	// 名称
	private String name;
	// 费用
	private String cost;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	@Override
	public String toString() {
		// Unset fields print as "null" between the start and end banners.
		StringBuilder sb = new StringBuilder();
		sb.append("===============MailTypeInfo start ================\n");
		sb.append("type: ").append(this.type).append("\n");
		sb.append("name: ").append(this.name).append("\n");
		sb.append("cost: ").append(this.cost).append("\n");
		sb.append("===============MailTypeInfo  end  ================\n");
		return sb.toString();
	}
}
