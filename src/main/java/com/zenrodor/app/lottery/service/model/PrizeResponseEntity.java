/*
 * Carries one draw-result reply as filled by ServiceResponseDAO.parsePrizeResponse: return code,
 * draw count, page number and end flag kept as the raw token strings, plus one map per draw keyed
 * "termNumber" and "prizeNumber". It is Serializable with a fixed version id of 1, yet the list
 * field is declared as List, so serialization depends on the instance stored, such as the parser's
 * ArrayList.
 */
package com.zenrodor.app.lottery.service.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
* 开奖信息结构类
*/
public class PrizeResponseEntity implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String rtncode;// 返回码（0-成功）
	private String prizeNumber; //开奖条数
	/**
	 * Stays null for a non-zero code or a count of 0 or less, so readers check for null rather
	 * than for emptiness.
	 */
	private List<HashMap<String,String>> prizeInfoList;	//开奖信息列表
	private String pageNumber;//本次分页号码
	private String isEndPage;//是否分页结束
	
	public PrizeResponseEntity() {
		// All fields start null; the parser fills them one at a time, so parsing that stops early
		// leaves the remaining ones null.
		this(null, null, null, null, null);
	}

	public PrizeResponseEntity(String rtncode, String prizeNumber, List<HashMap<String,String>> prizeInfoList, String pageNumber, String isEndPage) {
		super();
		this.rtncode = rtncode;
		this.prizeNumber = prizeNumber;
		this.prizeInfoList = prizeInfoList;
		this.pageNumber = pageNumber;
		this.isEndPage = isEndPage;
	}

	public String getRtncode() {
		return rtncode;
	}

	public void setRtncode(String rtncode) {
		this.rtncode = rtncode;
	}

	public String getPrizeNumber() {
		return prizeNumber;
	}

	public void setPrizeNumber(String prizeNumber) {
		this.prizeNumber = prizeNumber;
	}
	

	public List<HashMap<String, String>> getPrizeInfoList() {
		return prizeInfoList;
	}

	public void setPrizeInfoList(List<HashMap<String, String>> prizeInfoList) {
		this.prizeInfoList = prizeInfoList;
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



	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n").append("==========PlanEntity Start==========").append("\n");
		sb.append("rtncode = ").append(rtncode).append("\n");
		sb.append("prizeNumber = ").append(prizeNumber).append("\n");
		// Checking for null in the loop condition lets toString run before the list is set,
		// printing one line per draw map.
		for(int i = 0;prizeInfoList!=null&& i < prizeInfoList.size(); i++){
			sb.append("prizeInfoList = ").append(prizeInfoList.get(i)).append("\n");
		}
		sb.append("pageNumber = ").append(pageNumber).append("\n");
		sb.append("isEndPage = ").append(isEndPage).append("\n");
		sb.append("\n").append("==========PlanEntity  End ==========").append("\n");
		return sb.toString();
	}
	
}
