/*
 * Holds one page of the user's flight orders: total count, page size, current page, page count and
 * the orders on this page, with every paging value kept as received text. Shared reply fields come
 * from IBasic. A caller paging forward parses getPage and getPages before comparing them, because
 * as text "10" sorts before "9".
 */
package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.AirplaneMyPlaneListItem;

import java.util.List;

/**
 * 我的机票订单列表 (SaxAirplaneMyOrderList)。
 * Paging values are kept as the received text.
 */
public class AirplaneMyPlaneOrderList extends IBasic {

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
	private List<AirplaneMyPlaneListItem> list;

	public void setCount(String count) {
		this.count = count;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	/**
	 * Returns the stored list itself; it is null until setList is called.
	 */
	public List<AirplaneMyPlaneListItem> getList() {
		return list;
	}

	public void setList(List<AirplaneMyPlaneListItem> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============AirplaneMyPlaneOrderList start ================\n");
		// Inherited fields print first, inside this class's banner lines.
		sb.append(super.toString());
		sb.append("count: ").append(this.count).append("\n");
		sb.append("limit: ").append(this.limit).append("\n");
		sb.append("page: ").append(this.page).append("\n");
		sb.append("pages: ").append(this.pages).append("\n");
		sb.append("list: ").append(this.list).append("\n");
		sb.append("===============AirplaneMyPlaneOrderList  end  ================\n");
		return sb.toString();
	}
}
