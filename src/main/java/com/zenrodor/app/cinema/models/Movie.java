package com.zenrodor.app.cinema.models;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 电影实体类
 */

public class Movie implements Serializable {

	
	private static final long serialVersionUID = -5047204064734864301L;
	
	public Long id;   //电影编号
	public String name;  //电影名称
	public String director; //导演
	public String actor; //演员
	public String detail; //内容简述
	public String country; //地区
	/**
	 * Split on "/", so "a/b" gives two entries; empty text gives an empty list.
	 */
	public List<String> tags; //标签  电影/喜剧/冒险
	public String images; //电影海报
	
	

}
