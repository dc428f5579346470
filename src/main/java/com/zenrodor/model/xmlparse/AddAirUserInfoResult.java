/*
 * Result of adding a boarder: the shared reply fields come from IBasic, and this class adds only
 * the id the server gave the new boarder, kept as text.
 */
package com.zenrodor.model.xmlparse;


/**
 * 添加登机人的返回结果 (SaxAddAirUserInfoResult: returncode, info_id)。
 */
public class AddAirUserInfoResult extends IBasic {

	private static final long serialVersionUID = 1L;

	// 登机人编号
	private String infoId;

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============AddAirUserInfoResult start ================\n");
		// Inherited fields print first, inside this class's banner lines.
		sb.append(super.toString());
		sb.append("infoId: ").append(this.infoId).append("\n");
		sb.append("===============AddAirUserInfoResult  end  ================\n");
		return sb.toString();
	}
}
