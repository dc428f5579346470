/*
 * Serializable record for one shop in a list response, filled field by field by the ShopList
 * parsers; prices holds raw price strings.
 */
package com.zenrodor.app.discount.models;

import java.io.Serializable;
import java.util.List;

public class ShopInfo implements Serializable{
	private static final long serialVersionUID = 1L;

	public Long shopId;
	public String name;
	public String mobile;
	public String type;
	public String discount;    
	public String price;
	public String service;
	
	public String address;
	public String call;
	
	public String image;

	public List<String> prices;

	
}
