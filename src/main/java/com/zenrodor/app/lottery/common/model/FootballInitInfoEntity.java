/*
 * Extends the base init entity with match data: againstTotal is the match count, againstInfo holds
 * lines already numbered and trimmed by the parser, and detailInfo holds four options.
 */
package com.zenrodor.app.lottery.common.model;

/**
 * 足彩初始化信息
 */
public class FootballInitInfoEntity extends InitInfoEntity {

	private static final long serialVersionUID = 1L;
	private String[] againstInfo;
	private int againstTotal;
	private String[] detailInfo;

	public int getAgainstTotal() {
		return againstTotal;
	}

	public void setAgainstTotal(int againstTotal) {
		this.againstTotal = againstTotal;
	}

	public String[] getAgainstInfo() {
		return againstInfo;
	}

	public void setAgainstInfo(String[] againstInfo) {
		this.againstInfo = againstInfo;
	}

	public String[] getDetailInfo() {
		return detailInfo;
	}

	public void setDetailInfo(String[] detailInfo) {
		this.detailInfo = detailInfo;
	}
	
	
	/**
	 * Indexes againstInfo up to againstTotal, and detailInfo 0 to 3 whenever againstTotal > 0, so
	 * both arrays must already be filled to those sizes.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append("againstTotal = ").append(againstTotal).append("\n");
		for (int i = 0; i < getAgainstTotal(); i++) {
			sb.append("againstInfo[").append(i).append("]= ").append(againstInfo[i]).append("\n");
		}
		for (int i = 0; (getAgainstTotal() > 0 && i < 4); i++) {
			sb.append("detailInfo[").append(i).append("]= ").append(detailInfo[i]).append("\n");
		}
		return sb.toString();
	}

}
