package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.AirLineInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 航班查询结果 (SaxAirLineSearch): the search's paging values, route and date as received, and
 * the flights found.
 */
public class AirLineSearchResponse extends IBasic {

	private static final long serialVersionUID = 1L;

	// 航班总数
	private String count;
	private String limit;
	private String page;
	private String pages;
	// 出发城市
	private String org;
	// 到达城市
	private String dst;
	// 出发日期
	private String date;
	// 航班列表
	private List<AirLineInfo> list;

	public String getCount() {
		return count;
	}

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

	public void setOrg(String org) {
		this.org = org;
	}

	public void setDst(String dst) {
		this.dst = dst;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * 按起飞时间排序的航班列表。The list is sorted in place (AirLineInfo compares by leave
	 * time), so positions in the returned list match what a time-ordered screen shows.
	 */
	public List<AirLineInfo> getList() {
		if (list != null) {
			Collections.sort(list);
		}
		return list;
	}

	/**
	 * getList(true) is getList(); getList(false) gives the flights by lowest price, cheapest
	 * first. Either way the stored list itself is reordered and returned.
	 */
	public List<AirLineInfo> getList(boolean orderByTime) {
		if (orderByTime) {
			return getList();
		}
		if (list != null) {
			Collections.sort(list, new Comparator<AirLineInfo>() {
				public int compare(AirLineInfo a, AirLineInfo b) {
					int pa = price(a);
					int pb = price(b);
					return pa < pb ? -1 : (pa == pb ? 0 : 1);
				}
			});
		}
		return list;
	}

	/**
	 * MinPrice arrives as integer text; a flight without a readable price sorts last.
	 */
	private static int price(AirLineInfo info) {
		try {
			return Integer.parseInt(info.getMinPrice().trim());
		} catch (Exception e) {
			return Integer.MAX_VALUE;
		}
	}

	public void setList(List<AirLineInfo> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============AirLineSearchResponse start ================\n");
		sb.append(super.toString());
		sb.append("count: ").append(this.count).append("\n");
		sb.append("limit: ").append(this.limit).append("\n");
		sb.append("page: ").append(this.page).append("\n");
		sb.append("pages: ").append(this.pages).append("\n");
		sb.append("org: ").append(this.org).append("\n");
		sb.append("dst: ").append(this.dst).append("\n");
		sb.append("date: ").append(this.date).append("\n");
		sb.append("list: ").append(this.list).append("\n");
		sb.append("===============AirLineSearchResponse  end  ================\n");
		return sb.toString();
	}
}
