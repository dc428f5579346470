/*
 * Carries one prediction reply as filled by ServiceResponseDAO.parsePredictResponse: the return
 * code, count, page number and end flag as raw token strings, plus one map per predicted term with
 * keys "termNumber" and "predictNumber". It is Serializable with a fixed version id of 1, but the
 * field is declared as List, so that only holds when the list instance stored is itself
 * serializable, as the parser's ArrayList is.
 */
package com.zenrodor.app.lottery.service.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class PredictResponseEntity implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String rtncode;// 返回码（0-成功）
	private String predictNumber; //预测条数
	/**
	 * Null when the code was not 0 or the count was 0 or less; the parser never stores an empty
	 * list here.
	 */
	private List<HashMap<String,String>> predictInfoList;	//预测信息列表
	private String pageNumber;//本次分页号码
	private String isEndPage;//是否分页结束
	
	public PredictResponseEntity() {
		// Every field starts null and the parser sets them in reply order, so a failed parse
		// leaves the later ones null.
		this(null, null, null, null, null);
	}

	public PredictResponseEntity(String rtncode, String predictNumber, List<HashMap<String,String>> predictInfoList, String pageNumber, String isEndPage) {
		super();
		this.rtncode = rtncode;
		this.predictNumber = predictNumber;
		this.predictInfoList = predictInfoList;
		this.pageNumber = pageNumber;
		this.isEndPage = isEndPage;
	}

	public String getRtncode() {
		return rtncode;
	}

	public void setRtncode(String rtncode) {
		this.rtncode = rtncode;
	}

	public String getpredictNumber() {
		return predictNumber;
	}

	public void setPredictNumber(String predictNumber) {
		this.predictNumber = predictNumber;
	}
	

	public List<HashMap<String, String>> getPredictInfoList() {
		return predictInfoList;
	}

	public void setPredictInfoList(List<HashMap<String, String>> predictInfoList) {
		this.predictInfoList = predictInfoList;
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
		sb.append("predictNumber = ").append(predictNumber).append("\n");
		// The null test sits in the loop condition so toString works on an entity whose list was
		// never set; each map prints on its own line.
		for(int i = 0;predictInfoList!=null&& i < predictInfoList.size(); i++){
			sb.append("predictInfoList = ").append(predictInfoList.get(i)).append("\n");
		}
		sb.append("pageNumber = ").append(pageNumber).append("\n");
		sb.append("isEndPage = ").append(isEndPage).append("\n");
		sb.append("\n").append("==========PlanEntity  End ==========").append("\n");
		return sb.toString();
	}
}
