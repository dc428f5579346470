/*
 * Holds one letter detail as plain strings on top of the IBasic fields. Only title, msg and time
 * have getters. The other fields are written through their own setters and show up only in
 * toString, which lists them in declaration order after the inherited part.
 */
package com.zenrodor.model.xmlparse;


/**
 * 站内信详情 (SaxStationLetterDetail). Setter names keep the underscores of the XML elements.
 */
public class StationLetterDetail extends IBasic {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as raw text like every other field here. No value is parsed or checked, so an empty
	 * string and null stay distinct.
	 */
	private String station_letters;
	private String station_letter;
	// 站内信编号
	private String msg_id;
	// 标题
	private String title;
	/**
	 * The message body is returned by getMsg. It is set independently of title, so either one may
	 * be null while the other is present.
	 */
	private String msg;
	// 状态
	private String status;
	// 发送者编号
	private String sender_id;
	// 时间
	private String time;

	public void setStation_letters(String station_letters) {
		this.station_letters = station_letters;
	}

	public void setStation_letter(String station_letter) {
		this.station_letter = station_letter;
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

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(String status) {
		this.status = status;
	}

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
		StringBuilder sb = new StringBuilder();
		sb.append("===============StationLetterDetail start ================\n");
		sb.append(super.toString());
		sb.append("station_letters: ").append(this.station_letters).append("\n");
		sb.append("station_letter: ").append(this.station_letter).append("\n");
		sb.append("msg_id: ").append(this.msg_id).append("\n");
		sb.append("title: ").append(this.title).append("\n");
		sb.append("msg: ").append(this.msg).append("\n");
		sb.append("status: ").append(this.status).append("\n");
		sb.append("sender_id: ").append(this.sender_id).append("\n");
		sb.append("time: ").append(this.time).append("\n");
		sb.append("===============StationLetterDetail  end  ================\n");
		return sb.toString();
	}
}
