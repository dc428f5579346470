/*
 * Holds one sign-in record as a user name and a sign date, both kept as the text given to the
 * setters. No date is parsed here, so any ordering by date is left to callers.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;

/**
 * 签到用户 (SaxTaskEverydaySignEntity, SaxTaskNewHandAwardList item).
 */
public class TaskSignItem implements Serializable {

	private static final long serialVersionUID = 1L;

	// 用户名
	private String userName;
	// 签到时间
	private String signDate;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSignDate() {
		return signDate;
	}

	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}

	@Override
	public String toString() {
		// Unset fields print as "null" between the banners.
		StringBuilder sb = new StringBuilder();
		sb.append("===============TaskSignItem start ================\n");
		sb.append("userName: ").append(this.userName).append("\n");
		sb.append("signDate: ").append(this.signDate).append("\n");
		sb.append("===============TaskSignItem  end  ================\n");
		return sb.toString();
	}
}
