/*
 * Pairs a mission id with a status string, on top of the fields inherited from IBasic. Both are
 * stored as given, and status is never interpreted here.
 */
package com.zenrodor.model.xmlparse.itom;

import com.zenrodor.model.xmlparse.IBasic;

/**
 * 一个任务的状态 (SaxTaskStatusEntity, SaxTaskNewHandTasksStatusEntity item).
 */
public class TaskTaskStatus extends IBasic {

	private static final long serialVersionUID = 1L;

	// 任务编号
	private String missionId;
	// 状态
	private String status;

	public String getMissionId() {
		return missionId;
	}

	public void setMissionId(String missionId) {
		this.missionId = missionId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============TaskTaskStatus start ================\n");
		// The inherited IBasic text comes first inside this class's banners, followed by the
		// class's own two fields.
		sb.append(super.toString());
		sb.append("missionId: ").append(this.missionId).append("\n");
		sb.append("status: ").append(this.status).append("\n");
		sb.append("===============TaskTaskStatus  end  ================\n");
		return sb.toString();
	}
}
