/*
 * Holds one payment option's code, name and description from paytype_info.
 */
package com.zenrodor.app.cinema.models;

import java.io.Serializable;

public class PayType implements Serializable {

	private static final long serialVersionUID = 1465565920717721289L;
	public String code;
	public String name;
	public String desc;	
}
