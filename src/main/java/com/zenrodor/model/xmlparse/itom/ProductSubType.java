/*
 * Holds one product sub-type as an id and a name, both Strings that stay null until set, and is
 * Serializable with a fixed serialVersionUID. Its toString prints each field on its own line
 * between start and end banner lines.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;

public class ProductSubType implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * 产品子类型编号
	 */
	private String subTypeId;
	
	/**
	 * 产品子类型名称
	 */
	private String subTypeName;

	public String getSubTypeId() {
		return subTypeId;
	}

	public void setSubTypeId(String subTypeId) {
		this.subTypeId = subTypeId;
	}

	public String getSubTypeName() {
		return subTypeName;
	}

	public void setSubTypeName(String subTypeName) {
		this.subTypeName = subTypeName;
	}
	
	/**
	 * StringBuilder.append writes a null field as the text "null", so an unset field still prints.
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("===============ProductSubType start ================\n");
		sb.append("subTypeId: ").append(subTypeId).append("\n");
		sb.append("subTypeName: ").append(subTypeName).append("\n");
		sb.append("===============ProductSubType  end  ================\n");
		
		return sb.toString();
	}
}
