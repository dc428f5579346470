/*
 * Holds one Beijing utility merchant entry as text: its name, its system merchant id, the label
 * for the query number and the query mode. The fields are package-private, so classes in this
 * package can set them without using the setters.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;

/**
 * 北京水煤电商户
 */
public class CoalWaterPowerBeijing implements Serializable {
	private static final long serialVersionUID = 1L;

	
	String  merSysName;   //交易名称
	String   merSysId;    // 系统商户号
	String   queryNoName;  //查询号说明
	String   queryType;     //查询方式 0：查询在前，缴费在后（需要缴费界面）1：查询、缴费一步完成（不需要缴费界面）
	
	public String getMerSysName() {
		return merSysName;
	}
	public void setMerSysName(String merSysName) {
		this.merSysName = merSysName;
	}
	public String getMerSysId() {
		return merSysId;
	}
	public void setMerSysId(String merSysId) {
		this.merSysId = merSysId;
	}
	public String getQueryNoName() {
		return queryNoName;
	}
	public void setQueryNoName(String queryNoName) {
		this.queryNoName = queryNoName;
	}
	public String getQueryType() {
		return queryType;
	}
	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}
	
	
	/**
	 * Gives a one-line dump that begins with "CoalWaterPowerList [city=" and is followed directly
	 * by ", merSysId=", so no city value is written.
	 */
	@Override
	public String toString() {
		return "CoalWaterPowerList [city=" + ", merSysId="
				+ merSysId + ", merSysName=" + merSysName + ", queryNoName="
				+ queryNoName + ", queryType=" + queryType + "]";
	}

}
