/*
 * Holds one traveller record as ten strings covering identity, document, insurance and contact
 * fields. Eight of them have both a getter and a setter. userId and engerType have setters only
 * and appear only in toString, which prints all ten in declaration order between banner lines.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;

/**
 * 登机人 (SaxBoarderListEntity, SaxAirplaneMyOrderDetail item), all kept as text.
 */
public class BoarderItem implements Serializable {

	private static final long serialVersionUID = 1L;

	// 登机人编号
	private String infoId;
	// 用户编号
	private String userId;
	// 用户名
	private String userName;
	// 乘客类型
	private String engerType;
	// 证件类型
	private String certificateType;
	// 证件号码
	private String certificateNum;
	// 保险份数
	private String insuranceNum;
	// 保险价格
	private String inserancePrice;
	// 电话
	private String phone;
	// 生日
	private String birthday;

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * This field has no getter, so in this class its value is visible only through toString.
	 */
	public void setEngerType(String engerType) {
		this.engerType = engerType;
	}

	public String getCertificateType() {
		return certificateType;
	}

	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}

	public String getCertificateNum() {
		return certificateNum;
	}

	/**
	 * Kept as text, so leading zeros and letters in the number are preserved.
	 */
	public void setCertificateNum(String certificateNum) {
		this.certificateNum = certificateNum;
	}

	/**
	 * The insurance count and price are separate strings, so a total must be computed by the
	 * caller after parsing; for example 2 copies at "20" each give 40.
	 */
	public String getInsuranceNum() {
		return insuranceNum;
	}

	public void setInsuranceNum(String insuranceNum) {
		this.insuranceNum = insuranceNum;
	}

	public String getInserancePrice() {
		return inserancePrice;
	}

	public void setInserancePrice(String inserancePrice) {
		this.inserancePrice = inserancePrice;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBirthday() {
		return birthday;
	}

	/**
	 * Stored as received. No date format is parsed or checked here.
	 */
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============BoarderItem start ================\n");
		sb.append("infoId: ").append(this.infoId).append("\n");
		sb.append("userId: ").append(this.userId).append("\n");
		sb.append("userName: ").append(this.userName).append("\n");
		sb.append("engerType: ").append(this.engerType).append("\n");
		sb.append("certificateType: ").append(this.certificateType).append("\n");
		// The document number is printed in full, like every other field.
		sb.append("certificateNum: ").append(this.certificateNum).append("\n");
		sb.append("insuranceNum: ").append(this.insuranceNum).append("\n");
		sb.append("inserancePrice: ").append(this.inserancePrice).append("\n");
		sb.append("phone: ").append(this.phone).append("\n");
		sb.append("birthday: ").append(this.birthday).append("\n");
		sb.append("===============BoarderItem  end  ================\n");
		return sb.toString();
	}
}
