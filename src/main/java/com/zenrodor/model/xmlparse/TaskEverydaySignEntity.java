/*
 * Holds a sign-in status, a count and a list of TaskSignItem rows on top of the IBasic fields. The
 * status and the count stay as text, so a caller that compares or sums them must parse them first.
 * toString prints each list row through that row's own toString.
 */
package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.TaskSignItem;

import java.util.List;

/**
 * 每日签到状态及签到用户列表 (SaxTaskEverydaySignEntity, SaxTaskNewHandAwardList).
 */
public class TaskEverydaySignEntity extends IBasic {

	private static final long serialVersionUID = 1L;

	// 今日是否已签到
	private String signStatus;
	// 数量
	private String counts;
	// 列表
	private List<TaskSignItem> list;

	public String getSignStatus() {
		return signStatus;
	}

	public void setSignStatus(String signStatus) {
		this.signStatus = signStatus;
	}

	public String getCounts() {
		return counts;
	}

	public void setCounts(String counts) {
		this.counts = counts;
	}

	public List<TaskSignItem> getList() {
		return list;
	}

	public void setList(List<TaskSignItem> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============TaskEverydaySignEntity start ================\n");
		sb.append(super.toString());
		sb.append("signStatus: ").append(this.signStatus).append("\n");
		sb.append("counts: ").append(this.counts).append("\n");
		sb.append("list: ").append(this.list).append("\n");
		sb.append("===============TaskEverydaySignEntity  end  ================\n");
		return sb.toString();
	}
}
