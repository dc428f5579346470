/*
 * Serializable holder for a parsed init response: return code, notices, period entries and server
 * timestamp, each set through its own setter. Each count field is stored apart from its array or
 * list, and nothing here keeps the two equal. Period entries are LotInitInfoEntity objects, an
 * inner non-static class, so each is created through an existing outer instance and carries a
 * reference to it.
 */
package com.zenrodor.app.lottery.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 实体类
 */
public class InitInfoEntity implements Serializable {

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1L;

	// 返回码
	private String rtncode;
	// 公告信息数目
	private int publicInfoNumber;
	// 公告信息
	private String[] publicInfo;
	// 初始化期号信息数目
	private int lotInitInfoNumber;
	// 初始化期号信息
	private List<LotInitInfoEntity> lotInitInfoList;
	// 服务器时间戳
	private String servertimeStamp;


	public String getRtncode() {
		return rtncode;
	}

	public void setRtncode(String rtncode) {
		this.rtncode = rtncode;
	}

	public int getPublicInfoNumber() {
		return publicInfoNumber;
	}

	public void setPublicInfoNumber(int publicInfoNumber) {
		this.publicInfoNumber = publicInfoNumber;
	}

	public String[] getPublicInfo() {
		return publicInfo;
	}

	public void setPublicInfo(String[] publicInfo) {
		this.publicInfo = publicInfo;
	}

	public int getLotInitInfoNumber() {
		return lotInitInfoNumber;
	}

	public void setLotInitInfoNumber(int lotInitInfoNumber) {
		this.lotInitInfoNumber = lotInitInfoNumber;
	}

	public List<LotInitInfoEntity> getLotInitInfoList() {
		return lotInitInfoList;
	}

	/**
	 * The setter is named setLotInifInfoList while the getter is getLotInitInfoList; both use the
	 * same lotInitInfoList field.
	 */
	public void setLotInifInfoList(List<LotInitInfoEntity> lotInifInfoList) {
		this.lotInitInfoList = lotInifInfoList;
	}

	public String getServertimeStamp() {
		return servertimeStamp;
	}

	public void setServertimeStamp(String servertimeStamp) {
		this.servertimeStamp = servertimeStamp;
	}

	/**
	 * Null-guards the notice array and the period list, so it also works on a non-zero-code entity
	 * where they were never set; each entry prints through LotInitInfoEntity.toString.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n");
		sb.append("==========InitInfoEntity Start==========").append("\n");
		sb.append("rtncode = ").append(rtncode).append("\n");
		sb.append("publicInfoNumber = ").append(publicInfoNumber).append("\n");
		for (int i = 0; publicInfo != null && i < publicInfo.length; i++) {
			sb.append("publicInfo = ").append(publicInfo[i]).append("\n");
		}
		sb.append("lotInitInfoNumber = ").append(lotInitInfoNumber).append("\n");
		for (int i = 0; lotInitInfoList != null && i < lotInitInfoList.size(); i++) {
			sb.append("lotInifInfoList = ").append(lotInitInfoList.get(i)).append("\n");
		}
		sb.append("servertimeStamp = ").append(servertimeStamp).append("\n");
		return sb.toString();
	}

	/**
	 * 
	 * 初始化期号信息
	 */
	
 public class LotInitInfoEntity implements Serializable {
		/**
		 * serializable
		 */
		private static final long serialVersionUID = 1L;
		// 彩种类型
		private String lotType;
		// 彩种期号
		private String termNumber;
		// 投注截至日期
		private String endDate;

		/**
		 * One period entry; the parser stores its three fields as raw tokens from the response,
		 * without parsing the period or the end date.
		 */
		public String getLotType() {
			return lotType;
		}

		public void setLotType(String lotType) {
			this.lotType = lotType;
		}

		public String getTermNumber() {
			return termNumber;
		}

		public void setTermNumber(String termNumber) {
			this.termNumber = termNumber;
		}

		public String getEndDate() {
			return endDate;
		}

		public void setEndDate(String endDate) {
			this.endDate = endDate;
		}

		/**
		 * Wraps the three fields in start and end banners; the outer toString appends this text
		 * for each list entry.
		 */
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("\n");
			sb.append("==========LotInitInfoEntity Start==========").append("\n");
			sb.append("lotType = ").append(lotType).append("\n");
			sb.append("termNumber = ").append(termNumber).append("\n");
			sb.append("endDate = ").append(endDate).append("\n");
			sb.append("\n");
			sb.append("==========LotInitInfoEntity  End ==========").append("\n");
			return sb.toString();
		}
	}

}
