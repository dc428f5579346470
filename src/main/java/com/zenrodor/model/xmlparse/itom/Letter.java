/*
 * Carries one station letter as five strings, with accessors and a debug toString that prints one
 * field per line. Nothing is parsed or checked, so any comparison or conversion of status and time
 * is left to callers.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;

/**
 * 一封站内信 (SaxStationLetter). status "0" means unread.
 */
public class Letter implements Serializable {

	private static final long serialVersionUID = 1L;

	// 站内信编号
	private String msg_id;
	// 标题
	private String title;
	// 状态
	private String status;
	// 发送者编号
	private String sender_id;
	// 时间
	private String time;

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * sender_id has a setter but no getter, so outside this class it appears only in toString
	 * output.
	 */
	public void setSender_id(String sender_id) {
		this.sender_id = sender_id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String toString() {
		// Fields print in declaration order, and a field that was never set prints as "null".
		StringBuilder sb = new StringBuilder();
		sb.append("===============Letter start ================\n");
		sb.append("msg_id: ").append(this.msg_id).append("\n");
		sb.append("title: ").append(this.title).append("\n");
		sb.append("status: ").append(this.status).append("\n");
		sb.append("sender_id: ").append(this.sender_id).append("\n");
		sb.append("time: ").append(this.time).append("\n");
		sb.append("===============Letter  end  ================\n");
		return sb.toString();
	}
}
