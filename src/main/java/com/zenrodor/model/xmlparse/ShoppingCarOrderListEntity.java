/*
 * Wraps one page of ShoppingCarOrder rows and its paging numbers on top of the IBasic fields. The
 * three paging values are ints with setters only, so an unset one reads 0. In this class, toString
 * is the only place they can be read back.
 */
package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.ShoppingCarOrder;

import java.util.List;

/**
 * 购物车订单列表 (SaxShoppingCarOrderList): paging values parsed as ints plus the cart rows.
 */
public class ShoppingCarOrderListEntity extends IBasic {

	private static final long serialVersionUID = 1L;

	// 总页数
	private int pages;
	// 当前页
	private int currentpage;
	// 每页条数
	private int limit;
	// 列表
	private List<ShoppingCarOrder> list;

	public void setPages(int pages) {
		this.pages = pages;
	}

	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public List<ShoppingCarOrder> getList() {
		return list;
	}

	public void setList(List<ShoppingCarOrder> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============ShoppingCarOrderListEntity start ================\n");
		sb.append(super.toString());
		sb.append("pages: ").append(this.pages).append("\n");
		sb.append("currentpage: ").append(this.currentpage).append("\n");
		sb.append("limit: ").append(this.limit).append("\n");
		// Appending the list calls List.toString, which prints each ShoppingCarOrder through its
		// own toString, so a dump nests one block per row. A null list prints as null.
		sb.append("list: ").append(this.list).append("\n");
		sb.append("===============ShoppingCarOrderListEntity  end  ================\n");
		return sb.toString();
	}
}
