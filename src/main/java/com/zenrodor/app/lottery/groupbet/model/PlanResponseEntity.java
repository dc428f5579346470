/*
 * Holds one parsed plan-list response, keeping every value as its raw string token.
 * PlanResponseDAO fills it through the setters, and toString writes out all fields one per line.
 */
package com.zenrodor.app.lottery.groupbet.model;

import com.zenrodor.app.lottery.common.model.PlanEntity;

import java.io.Serializable;
import java.util.List;

public class PlanResponseEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * "0" on success; otherwise this is the only field PlanResponseDAO sets.
	 */
	private String rtncode;//返回代码
	
	/**
	 * Record count as sent; it matches the list size after a full parse, except that the list is
	 * null when the count is 0.
	 */
	private String planNumber;//一期合买条数
	
	/**
	 * Null unless the code was 0 and the count was above zero.
	 */
	private List<PlanEntity> planEntityList;
	
	private String pageNumber;
	
	/**
	 * Raw flag token, not converted to a boolean.
	 */
	private String isEndPage;
	
	/**
	 * Leaves all fields null so the parser can fill them one at a time.
	 */
	public PlanResponseEntity() {
		this(null, null, null, null, null);
	}
	  
	public PlanResponseEntity(String rtncode, String planNumber, List<PlanEntity> planEntityList,
			String pageNumber, String isEndPage) {
		super();
		this.rtncode = rtncode;
		this.planNumber = planNumber;
		this.planEntityList = planEntityList;
		this.pageNumber = pageNumber;
		this.isEndPage = isEndPage;
	}



	public String getRtncode() {
		return rtncode;
	}

	public void setRtncode(String rtncode) {
		this.rtncode = rtncode;
	}

	

	public String getPlanNumber() {
		return planNumber;
	}



	public void setPlanNumber(String planNumber) {
		this.planNumber = planNumber;
	}



	public List<PlanEntity> getPlanEntityList() {
		return planEntityList;
	}

	public void setPlanEntityList(List<PlanEntity> planEntityList) {
		this.planEntityList = planEntityList;
	}
	
	public String getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	public String getIsEndPage() {
		return isEndPage;
	}

	public void setIsEndPage(String isEndPage) {
		this.isEndPage = isEndPage;
	}

	/**
	 * Writes each field on its own line and one line per plan, skipping the loop when the list is
	 * null; the banners read PlanEntity even though the whole response is printed.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n").append("==========PlanEntity Start==========").append("\n");
		
		sb.append("rtncode = ").append(this.rtncode).append("\n");
		sb.append("planNumber = ").append(this.planNumber).append("\n");
		for (int i = 0; this.planEntityList != null && i < this.planEntityList.size(); i++) {
			PlanEntity planEntity = planEntityList.get(i);
			sb.append("planEntityList = ").append(planEntity).append("\n");
		}
		sb.append("pageNumber = ").append(this.pageNumber).append("\n");
		sb.append("isEndPage = ").append(this.isEndPage).append("\n");
		
		
		sb.append("\n").append("==========PlanEntity  End ==========").append("\n");
		return sb.toString();
	}
}
