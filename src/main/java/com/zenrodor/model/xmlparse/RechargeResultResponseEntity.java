/*
 * Holds one page of recharge history: a result count, the records as RechargeResultEntity inner
 * objects, the page id and whether this is the last page. Unlike the IBasic subclasses it carries
 * no return code, so success must be judged from the content itself, such as the count.
 */
package com.zenrodor.model.xmlparse;

import java.io.Serializable;
import java.util.List;

/**
 * 充值结果查询 (RechargeResultDAO, text reply). Does not extend IBasic.
 */
public class RechargeResultResponseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads 0 when never set, which looks the same as an empty result.
	 */
	private int resultCount;
	private List<RechargeResultEntity> rechargeResultEntityList;
	private int pageId;
	/**
	 * Has a setter only, so the flag can be read outside just through toString; it defaults to
	 * false.
	 */
	private boolean isEndPage;

	public int getResultCount() {
		return resultCount;
	}

	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}

	public List<RechargeResultEntity> getRechargeResultEntityList() {
		return rechargeResultEntityList;
	}

	public void setRechargeResultEntityList(List<RechargeResultEntity> rechargeResultEntityList) {
		this.rechargeResultEntityList = rechargeResultEntityList;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public void setIsEndPage(boolean isEndPage) {
		this.isEndPage = isEndPage;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============RechargeResultResponseEntity start ================\n");
		sb.append("resultCount: ").append(this.resultCount).append("\n");
		sb.append("rechargeResultEntityList: ").append(this.rechargeResultEntityList).append("\n");
		sb.append("pageId: ").append(this.pageId).append("\n");
		sb.append("isEndPage: ").append(this.isEndPage).append("\n");
		sb.append("===============RechargeResultResponseEntity  end  ================\n");
		return sb.toString();
	}

	/**
	 * 一条充值记录。Non-static inner class: the parser creates it with entity.new RechargeResultEntity().
	 */
	public class RechargeResultEntity implements Serializable {

		/**
		 * As a non-static inner class, each record keeps a reference to the outer response, so
		 * serializing one record also writes the whole response.
		 */
		private static final long serialVersionUID = 1L;

		// 编号
		private String id;
		/**
		 * The date as received text; no parsing or time zone is applied.
		 */
		private String date;
		// 类型
		private String type;
		private String note;
		// 金额
		private double value;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getNote() {
			return note;
		}

		public void setNote(String note) {
			this.note = note;
		}

		/**
		 * A double, so sums of several values can show binary rounding error; for example, 0.1 +
		 * 0.2 gives 0.30000000000000004.
		 */
		public double getValue() {
			return value;
		}

		public void setValue(double value) {
			this.value = value;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("===============RechargeResultEntity start ================\n");
			sb.append("id: ").append(this.id).append("\n");
			sb.append("date: ").append(this.date).append("\n");
			sb.append("type: ").append(this.type).append("\n");
			sb.append("note: ").append(this.note).append("\n");
			sb.append("value: ").append(this.value).append("\n");
			sb.append("===============RechargeResultEntity  end  ================\n");
			return sb.toString();
		}
	}
}
