/*
 * Pairs an identifier with a display name, both plain strings with a getter and a setter, and
 * prints them between banner lines.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;

/**
 * 游戏/QQ点卡的小分类 (SaxGameSmallClassListResponseObject item).
 */
public class CategoryItem implements Serializable {

	private static final long serialVersionUID = 1L;

	// 编号
	private String cardid;
	// 名称
	private String othername;

	public String getCardid() {
		return cardid;
	}

	/**
	 * No equals is defined, so two items with the same cardid are still unequal objects. Compare
	 * getCardid() values instead.
	 */
	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public String getOthername() {
		return othername;
	}

	public void setOthername(String othername) {
		this.othername = othername;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============CategoryItem start ================\n");
		sb.append("cardid: ").append(this.cardid).append("\n");
		sb.append("othername: ").append(this.othername).append("\n");
		sb.append("===============CategoryItem  end  ================\n");
		return sb.toString();
	}
}
