/*
 * Holds one comment row as five strings. cmId, goodsId and time have setters only, while userId
 * and cmContent can be read back. toString prints all five in declaration order.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;

/**
 * 一条商品评论 (SaxComment item).
 */
public class CommentEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cmId;
	// 商品编号
	private String goodsId;
	// 用户编号
	private String userId;
	private String cmContent;
	// 时间
	private String time;

	public void setCmId(String cmId) {
		this.cmId = cmId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Returns the stored text unchanged, or null if setCmContent was never called.
	 */
	public String getCmContent() {
		return cmContent;
	}

	public void setCmContent(String cmContent) {
		this.cmContent = cmContent;
	}

	/**
	 * time stays as text, so ordering comments by it depends on the string format the caller
	 * receives.
	 */
	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============CommentEntity start ================\n");
		sb.append("cmId: ").append(this.cmId).append("\n");
		sb.append("goodsId: ").append(this.goodsId).append("\n");
		sb.append("userId: ").append(this.userId).append("\n");
		sb.append("cmContent: ").append(this.cmContent).append("\n");
		sb.append("time: ").append(this.time).append("\n");
		sb.append("===============CommentEntity  end  ================\n");
		return sb.toString();
	}
}
