/*
 * Holds one search hit as seven strings: id, name, two prices, stock, keywords and an image
 * reference. Five of them have getters. goodsNumber and goodsKeywords can only be set, and they
 * appear only in toString.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;

/**
 * 商品搜索结果 (SaxGoodsSearchList item), all kept as text.
 */
public class GoodsSearchListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	// 商品编号
	private String goodsId;
	// 商品名称
	private String goodsName;
	// 商品单价
	private String goodsPrice;
	// 会员价
	private String vipPrice;
	// 库存
	private String goodsNumber;
	// 关键字
	private String goodsKeywords;
	// 商品图片
	private String goodspic;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	/**
	 * Unlike Goods, this class exposes vipPrice through a getter. Both prices stay as text, so
	 * picking the lower one needs a parse; for example "9.9" against "12" picks 9.9.
	 */
	public String getVipPrice() {
		return vipPrice;
	}

	public void setVipPrice(String vipPrice) {
		this.vipPrice = vipPrice;
	}

	public void setGoodsNumber(String goodsNumber) {
		this.goodsNumber = goodsNumber;
	}

	/**
	 * The keywords are stored as one string. Nothing here splits them into separate terms.
	 */
	public void setGoodsKeywords(String goodsKeywords) {
		this.goodsKeywords = goodsKeywords;
	}

	public String getGoodspic() {
		return goodspic;
	}

	/**
	 * The property is named goodspic, not goodsImage as in Goods, so code that copies between the
	 * two classes must map the name.
	 */
	public void setGoodspic(String goodspic) {
		this.goodspic = goodspic;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============GoodsSearchListItem start ================\n");
		sb.append("goodsId: ").append(this.goodsId).append("\n");
		sb.append("goodsName: ").append(this.goodsName).append("\n");
		sb.append("goodsPrice: ").append(this.goodsPrice).append("\n");
		sb.append("vipPrice: ").append(this.vipPrice).append("\n");
		sb.append("goodsNumber: ").append(this.goodsNumber).append("\n");
		sb.append("goodsKeywords: ").append(this.goodsKeywords).append("\n");
		sb.append("goodspic: ").append(this.goodspic).append("\n");
		sb.append("===============GoodsSearchListItem  end  ================\n");
		return sb.toString();
	}
}
