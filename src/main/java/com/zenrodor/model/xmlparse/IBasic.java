package com.zenrodor.model.xmlparse;

import java.io.Serializable;

/**
 * 解析结果的基类：保存服务器返回的 returncode。
 * Serializable, so every entity built on it can be put in a Bundle. rtnCode starts at -1 and
 * stays there when a reply carries no returncode, so an empty or broken reply never reads as
 * success (0).
 */
public abstract class IBasic implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 返回码：0 成功，-105/-106 会话超时，其余为各接口的错误码
	 */
	private int rtnCode = -1;

	public int getRtnCode() {
		return rtnCode;
	}

	public void setRtnCode(int rtnCode) {
		this.rtnCode = rtnCode;
	}

	/**
	 * Subclasses put this line into their own dumps through super.toString().
	 */
	@Override
	public String toString() {
		return "rtnCode: " + rtnCode + "\n";
	}
}
