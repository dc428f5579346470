/*
 * Carries a group-buy order's goods id, name, unit price and quantity between screens, all as text
 * exactly as set, with no checks and no totals. The class is Serializable so it can be passed
 * whole, and toString lists the four fields for logs.
 */
package com.zenrodor.model.app.common;

import java.io.Serializable;

/**
 * 团购下单时在各页面间传递的参数。
 */
public class GroupbuyParamEntity implements Serializable {

	/**
	 * Fixed at 1 so serialized objects still read back after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	// 商品编号
	private String goodsid;
	// 商品名称
	private String goodsname;
	// 商品单价
	private String goodsprice;
	// 购买数量
	private String goodsnum;

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getGoodsprice() {
		return goodsprice;
	}

	public void setGoodsprice(String goodsprice) {
		this.goodsprice = goodsprice;
	}

	public String getGoodsnum() {
		return goodsnum;
	}

	public void setGoodsnum(String goodsnum) {
		this.goodsnum = goodsnum;
	}

	@Override
	public String toString() {
		// Unset fields print as the text null rather than failing.
		StringBuilder sb = new StringBuilder();
		sb.append("===============GroupbuyParamEntity start ================\n");
		sb.append("goodsid: ").append(this.goodsid).append("\n");
		sb.append("goodsname: ").append(this.goodsname).append("\n");
		sb.append("goodsprice: ").append(this.goodsprice).append("\n");
		sb.append("goodsnum: ").append(this.goodsnum).append("\n");
		sb.append("===============GroupbuyParamEntity  end  ================\n");
		return sb.toString();
	}
}
