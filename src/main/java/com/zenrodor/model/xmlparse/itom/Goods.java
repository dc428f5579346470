/*
 * Holds one product row as eight strings: id, name, three prices, stock, image and a voucher
 * field. Five of them have getters. vipPrice, goodsNumber and daijinquan can only be set, and they
 * show only in toString, which prints all eight between banner lines.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;

/**
 * 商品 (SaxGoodsListInfo item), all kept as text.
 */
public class Goods implements Serializable {

	private static final long serialVersionUID = 1L;

	// 商品编号
	private String goodsId;
	// 商品名称
	private String goodsName;
	// 市场价
	private String marketPrice;
	// 商品单价
	private String goodsPrice;
	// 会员价
	private String vipPrice;
	// 库存
	private String goodsNumber;
	// 商品图片
	private String goodsImage;
	// 可用抵扣券
	private String daijinquan;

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

	/**
	 * Market price and unit price are separate strings, so a difference between them needs both
	 * parsed; for example "100" and "80" give 20.
	 */
	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public void setVipPrice(String vipPrice) {
		this.vipPrice = vipPrice;
	}

	/**
	 * The stock count stays as text, so "0" and an empty string are different values, and neither
	 * is checked here.
	 */
	public void setGoodsNumber(String goodsNumber) {
		this.goodsNumber = goodsNumber;
	}

	public String getGoodsImage() {
		return goodsImage;
	}

	/**
	 * Stores the image reference as given. Nothing here builds or checks a full address from it.
	 */
	public void setGoodsImage(String goodsImage) {
		this.goodsImage = goodsImage;
	}

	public void setDaijinquan(String daijinquan) {
		this.daijinquan = daijinquan;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============Goods start ================\n");
		sb.append("goodsId: ").append(this.goodsId).append("\n");
		sb.append("goodsName: ").append(this.goodsName).append("\n");
		sb.append("marketPrice: ").append(this.marketPrice).append("\n");
		sb.append("goodsPrice: ").append(this.goodsPrice).append("\n");
		sb.append("vipPrice: ").append(this.vipPrice).append("\n");
		sb.append("goodsNumber: ").append(this.goodsNumber).append("\n");
		sb.append("goodsImage: ").append(this.goodsImage).append("\n");
		sb.append("daijinquan: ").append(this.daijinquan).append("\n");
		sb.append("===============Goods  end  ================\n");
		return sb.toString();
	}
}
