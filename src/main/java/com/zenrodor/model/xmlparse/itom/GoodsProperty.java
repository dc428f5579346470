/*
 * Holds one value of a product's second attribute, such as one colour. It keeps the attribute
 * name, that value's id and name, its remaining stock and its price difference from the base
 * price, all as text. No arithmetic is done here, so adding the difference to a base price or
 * checking stock needs the caller to parse the strings.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;

/**
 * 第二属性列表
 */
public class GoodsProperty implements Serializable {

	private static final long serialVersionUID = 1L;
	// 第二属性名(如：颜色属性)

	private String name2;
	// 第二属性id(具体颜色id)
	private String property2Id;

	// 具体颜色名
	private String property2Name;

	// 第二属性剩余数量
	private String property2Total;

	// 与基础价差
	private String property2IncreasePrice;

	public String getName2() {
		return name2;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public String getProperty2Id() {
		return property2Id;
	}

	public void setProperty2Id(String property2Id) {
		this.property2Id = property2Id;
	}

	public String getProperty2Name() {
		return property2Name;
	}

	public void setProperty2Name(String property2Name) {
		this.property2Name = property2Name;
	}

	public String getProperty2Total() {
		return property2Total;
	}

	public void setProperty2Total(String property2Total) {
		this.property2Total = property2Total;
	}

	public String getProperty2IncreasePrice() {
		return property2IncreasePrice;
	}

	/**
	 * Stores the price difference exactly as given. Nothing in this class adds it to a base price
	 * or checks its sign.
	 */
	public void setProperty2IncreasePrice(String property2IncreasePrice) {
		this.property2IncreasePrice = property2IncreasePrice;
	}

	/**
	 * Writes one line per field between a start banner and an end banner. Any unset field prints
	 * as null.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============GoodsProperty start ================\n");
		sb.append("name2:").append(name2).append("\n");
		sb.append("property2Id: ").append(property2Id).append("\n");
		sb.append("property2Name: ").append(property2Name).append("\n");
		sb.append("property2Total: ").append(property2Total).append("\n");
		sb.append("property2IncreasePrice: ").append(property2IncreasePrice)
				.append("\n");
		sb.append("===============GoodsProperty  end  ================\n");
		return sb.toString();
	}

}
