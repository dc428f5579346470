/*
 * Carries one page of Goods for a catalog, with the current page, total count and page count kept
 * as received text and the catalog id alongside. Only productList has a getter; the other fields
 * show only in toString.
 */
package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.Goods;

import java.util.List;

/**
 * 商品列表对象类 (SaxGoodsListInfo). Counts and paging are kept as the received text.
 */
public class GoodsListEntity extends IBasic {

	private static final long serialVersionUID = 1L;

	// 当前页
	private String currentPage;
	// 数量
	private String counts;
	// 总页数
	private String pages;
	/**
	 * The catalog the page belongs to, stored as given; nothing here ties it to the items in
	 * productList.
	 */
	private String catalogId;
	private List<Goods> productList;

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public void setCounts(String counts) {
		this.counts = counts;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}

	public List<Goods> getProductList() {
		return productList;
	}

	public void setProductList(List<Goods> productList) {
		this.productList = productList;
	}

	/**
	 * Prints productList through List.toString, so each Goods appears through its own toString.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============GoodsListEntity start ================\n");
		sb.append(super.toString());
		sb.append("currentPage: ").append(this.currentPage).append("\n");
		sb.append("counts: ").append(this.counts).append("\n");
		sb.append("pages: ").append(this.pages).append("\n");
		sb.append("catalogId: ").append(this.catalogId).append("\n");
		sb.append("productList: ").append(this.productList).append("\n");
		sb.append("===============GoodsListEntity  end  ================\n");
		return sb.toString();
	}
}
