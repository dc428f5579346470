/*
 * Holds one page of DiKouQuanItem rows for one user, with totalPage, currentPage and pageSize kept
 * as text. Only the list has a getter; the user id and the paging strings can be read back only
 * through toString.
 */
package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.DiKouQuanItem;

import java.util.List;

/**
 * 抵扣券明细 (SaxDiKouQuanList). Paging values are kept as the received text.
 */
public class DiKouQuanListEntity extends IBasic {

	private static final long serialVersionUID = 1L;

	// 用户编号
	private String userId;
	/**
	 * Text as received; nothing here checks that it is numeric or that currentPage does not exceed
	 * it.
	 */
	private String totalPage;
	// 当前页
	private String currentPage;
	private String pageSize;
	/**
	 * Null until setDkqList runs; the list is shared with whoever passed it, so later changes to
	 * it show here.
	 */
	private List<DiKouQuanItem> dkqList;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public List<DiKouQuanItem> getDkqList() {
		return dkqList;
	}

	public void setDkqList(List<DiKouQuanItem> dkqList) {
		this.dkqList = dkqList;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============DiKouQuanListEntity start ================\n");
		sb.append(super.toString());
		sb.append("userId: ").append(this.userId).append("\n");
		sb.append("totalPage: ").append(this.totalPage).append("\n");
		sb.append("currentPage: ").append(this.currentPage).append("\n");
		sb.append("pageSize: ").append(this.pageSize).append("\n");
		sb.append("dkqList: ").append(this.dkqList).append("\n");
		sb.append("===============DiKouQuanListEntity  end  ================\n");
		return sb.toString();
	}
}
