/*
 * Carries one page of order rows with its paging figures. Unlike the text-based list entities in
 * this package, pages, currentpage and limit are ints, so they read 0 until set, and any
 * conversion from text must happen before their setters are called.
 */
package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.QueryBill;

import java.util.List;

/**
 * 我的订单 (SaxSearchBillCart): paging values parsed as ints plus the order rows.
 */
public class BillCartListEntity extends IBasic {

	private static final long serialVersionUID = 1L;

	// 总页数
	private int pages;
	// 当前页
	private int currentpage;
	// 每页条数
	private int limit;
	/**
	 * Holds the list handed to the setter, by reference, and stays null until then; toString
	 * prints it through the list's own toString.
	 */
	private List<QueryBill> querybillList;

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public int getCurrentpage() {
		return currentpage;
	}

	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public List<QueryBill> getQuerybillList() {
		return querybillList;
	}

	public void setQuerybillList(List<QueryBill> querybillList) {
		this.querybillList = querybillList;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============BillCartListEntity start ================\n");
		sb.append(super.toString());
		sb.append("pages: ").append(this.pages).append("\n");
		sb.append("currentpage: ").append(this.currentpage).append("\n");
		sb.append("limit: ").append(this.limit).append("\n");
		sb.append("querybillList: ").append(this.querybillList).append("\n");
		sb.append("===============BillCartListEntity  end  ================\n");
		return sb.toString();
	}
}
