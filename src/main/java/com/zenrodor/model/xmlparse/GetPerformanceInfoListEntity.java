package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.PerformanceInfoItem;

import java.util.List;

/**
 * 演出票列表 (SaxPerformanceInfo). The parser keeps one shared instance and calls init() before
 * each parse, so a reply never inherits values from the previous one.
 */
public class GetPerformanceInfoListEntity extends IBasic {

	private static final long serialVersionUID = 1L;

	// 演出总数
	private int count;
	// 每页条数
	private int limit;
	// 当前页
	private int page;
	// 总页数
	private int pages;
	// 演出列表
	private List<PerformanceInfoItem> performanceList;

	public void setCount(int count) {
		this.count = count;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public List<PerformanceInfoItem> getPerformanceList() {
		return performanceList;
	}

	public void setPerformanceList(List<PerformanceInfoItem> performanceList) {
		this.performanceList = performanceList;
	}

	/**
	 * 恢复为新建时的状态: rtnCode -1, paging 0, no list.
	 */
	public void init() {
		setRtnCode(-1);
		count = 0;
		limit = 0;
		page = 0;
		pages = 0;
		performanceList = null;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============GetPerformanceInfoListEntity start ================\n");
		sb.append(super.toString());
		sb.append("count: ").append(this.count).append("\n");
		sb.append("limit: ").append(this.limit).append("\n");
		sb.append("page: ").append(this.page).append("\n");
		sb.append("pages: ").append(this.pages).append("\n");
		sb.append("performanceList: ").append(this.performanceList).append("\n");
		sb.append("===============GetPerformanceInfoListEntity  end  ================\n");
		return sb.toString();
	}
}
