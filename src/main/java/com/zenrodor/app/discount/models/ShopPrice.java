/*
 * Holds one hotel price entry and renders it as three labelled lines, each ending in <br>, in the
 * order original, new price, discount.
 */
package com.zenrodor.app.discount.models;

import java.io.Serializable;

public class ShopPrice implements Serializable{

	private static final long serialVersionUID = -5035515118610277626L;
	public String original;
	public String newPrice;
	public String discount;
	
	public String getPrice(){
		StringBuffer sb = new StringBuffer();
		sb.append("类别：").append(original).append("<br>");
		sb.append("现价：").append(newPrice).append("<br>");
		sb.append("折扣：").append(discount).append("<br>");
		return sb.toString();
	}
}
