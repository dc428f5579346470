/*
 * Holds what a game-card top-up carries between screens: the goods with unit price and quantity,
 * the amount to pay, and the game area, server and account to credit. Every value is text with a
 * plain getter and setter, and nothing here checks or computes any of them. In particular payment
 * is stored apart from goodsprice and goodsnum, so whoever sets it keeps the three consistent. The
 * class is Serializable so the whole object can be passed on, and toString lists every field for
 * logs.
 */
package com.zenrodor.model.app.common;

import java.io.Serializable;

/**
 * 游戏点卡充值时在各页面间传递的参数。
 */
public class GameRechargeParamEntity implements Serializable {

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
	// 应付金额
	private String payment;
	// 游戏区
	private String gameArea;
	// 游戏服务器
	private String gameServer;
	// 游戏账号
	private String gameUserId;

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

	/**
	 * Returned as set and never recalculated: a price of "10" and a quantity of "3" do not by
	 * themselves make this "30".
	 */
	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getGameArea() {
		return gameArea;
	}

	public void setGameArea(String gameArea) {
		this.gameArea = gameArea;
	}

	public String getGameServer() {
		return gameServer;
	}

	public void setGameServer(String gameServer) {
		this.gameServer = gameServer;
	}

	public String getGameUserId() {
		return gameUserId;
	}

	public void setGameUserId(String gameUserId) {
		this.gameUserId = gameUserId;
	}

	@Override
	public String toString() {
		// Unset fields print as the text null rather than failing.
		StringBuilder sb = new StringBuilder();
		sb.append("===============GameRechargeParamEntity start ================\n");
		sb.append("goodsid: ").append(this.goodsid).append("\n");
		sb.append("goodsname: ").append(this.goodsname).append("\n");
		sb.append("goodsprice: ").append(this.goodsprice).append("\n");
		sb.append("goodsnum: ").append(this.goodsnum).append("\n");
		sb.append("payment: ").append(this.payment).append("\n");
		sb.append("gameArea: ").append(this.gameArea).append("\n");
		sb.append("gameServer: ").append(this.gameServer).append("\n");
		sb.append("gameUserId: ").append(this.gameUserId).append("\n");
		sb.append("===============GameRechargeParamEntity  end  ================\n");
		return sb.toString();
	}
}
