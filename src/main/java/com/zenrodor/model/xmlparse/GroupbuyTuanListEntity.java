/*
 * Wraps one page of ActListItem group-buy activities, with count, limit, page and pages kept as
 * text and shown only through toString; the list is the one value callers can read back.
 */
package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.ActListItem;

import java.util.List;

/**
 * 团购活动列表 (SaxGroupbuyTuanList). Paging values are kept as the received text.
 */
public class GroupbuyTuanListEntity extends IBasic {

	private static final long serialVersionUID = 1L;

	// 总数
	private String count;
	// 每页条数
	private String limit;
	// 当前页
	private String page;
	// 总页数
	private String pages;
	// 列表
	private List<ActListItem> list;

	public void setCount(String count) {
		this.count = count;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	/**
	 * Returns the same reference that was given to setList, or null before that call; changes the
	 * caller makes to it also show in later toString output.
	 */
	public List<ActListItem> getList() {
		return list;
	}

	public void setList(List<ActListItem> list) {
		this.list = list;
	}

	/**
	 * The rtnCode line comes first, through IBasic.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============GroupbuyTuanListEntity start ================\n");
		sb.append(super.toString());
		sb.append("count: ").append(this.count).append("\n");
		sb.append("limit: ").append(this.limit).append("\n");
		sb.append("page: ").append(this.page).append("\n");
		sb.append("pages: ").append(this.pages).append("\n");
		sb.append("list: ").append(this.list).append("\n");
		sb.append("===============GroupbuyTuanListEntity  end  ================\n");
		return sb.toString();
	}
}
