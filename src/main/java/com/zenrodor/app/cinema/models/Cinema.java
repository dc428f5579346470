package com.zenrodor.app.cinema.models;

import java.io.Serializable;

/**
 * @Description: 影院实体类
 */

/**
 * 具体到单个影院的实体类
 *
 */
public class Cinema implements Serializable, Comparable<Cinema> {

	private static final long serialVersionUID = -1887760015523019945L;
	
	public long id;
	public String name;
	public String district = ""; //行政区, "" when the reply has no district element, as for an empty one
	public String phone;   //电话
	public String address; //地址
	public String route;   //路线
	public String detail;  //影院简介
	public String cinemaImages; //影院图片
	public int buyable; //是否可售
	public int seatable; //是否座位可选
	public int ticketPrice; //票价
	
	/**
	 * Orders by district ignoring case, so a sorted list groups cinemas by district; a cinema
	 * without one sorts first.
	 */
	@Override
	public int compareTo(Cinema another) {
		
		return this.district.compareToIgnoreCase(another.district);
		
	}

}
