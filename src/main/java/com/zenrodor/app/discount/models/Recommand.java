package com.zenrodor.app.discount.models;

import java.io.Serializable;

/**
 * Plain data holder. Every field is public and may be null.
 */
public class Recommand implements Serializable{
	private static final long serialVersionUID = -3101984363925837667L;
	
	public String name;
	public Long id;
	public String city;
	public Long shopId;
	public String typeId;
	public String subtypeId;
}
