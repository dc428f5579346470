/*
 * Holds integer codes for message kinds, for choosing cinema or movie lines, and for selecting
 * today or tomorrow.
 */
package com.zenrodor.app.cinema.conf;

public class AppConf {
	
	// 各种消息编号定义
	public static final int MESSAGE_NETWORK_ERROR = -617237321;
	public static final int MESSAGE_DATA_READY = 1618298062;
	
	//电影影线获取条目
	public static final int LINE_CINEMA = -1360334095;
	public static final int LINE_MOVIE = 104087344;
	
	//当前日期
	public static final int TODAY = 79996759;
	public static final int TOMORROW = -254546171;
	
}
