/*
 * Wraps a list of TaskTaskStatus rows on top of the IBasic fields. The setter stores the list
 * reference it is given and the getter returns that same reference, so a change made through
 * either side is seen by both.
 */
package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.TaskTaskStatus;

import java.util.List;

/**
 * 新手任务的完成状态列表 (SaxTaskNewHandTasksStatusEntity).
 */
public class TaskNewHandTasksStatusEntity extends IBasic {

	private static final long serialVersionUID = 1L;

	// 列表
	private List<TaskTaskStatus> list;

	public List<TaskTaskStatus> getList() {
		return list;
	}

	public void setList(List<TaskTaskStatus> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============TaskNewHandTasksStatusEntity start ================\n");
		sb.append(super.toString());
		sb.append("list: ").append(this.list).append("\n");
		sb.append("===============TaskNewHandTasksStatusEntity  end  ================\n");
		return sb.toString();
	}
}
