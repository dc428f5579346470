/*
 * Holds one user's account, contact, identity and bank-card details as plain strings, with no
 * parsing or validation: each setter stores what it is given, null included. Extending IBasic adds
 * the reply's rtnCode, which stays -1 until setRtnCode is called, so a caller can check whether
 * the reply succeeded before reading the other fields.
 */
package com.zenrodor.model.xmlparse;


/**
 * 用户基本信息 (SaxBaseUserInfo): user_id, username, phone, email, realname, real_id,
 * bank_name, bank_num, bank_province, bank_city and is_draw_pw, all kept as text.
 */
public class BaseUserEntity extends IBasic {

	/**
	 * Kept fixed at 1; a serialized instance only deserializes when the reading class declares the
	 * same value.
	 */
	private static final long serialVersionUID = 1L;

	// 用户编号
	private String uid;
	// 用户名
	private String userName;
	// 手机号
	private String phoneNum;
	// 邮箱
	private String email;
	// 真实姓名
	private String realName;
	// 身份证号
	private String realId;
	// 银行
	private String bankName;
	// 银行卡号
	private String bankNum;
	// 开户省份
	private String bankProvince;
	// 开户城市
	private String bankCity;
	// 是否已设置提款密码(1/0)
	private String isDrawPw;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getRealId() {
		return realId;
	}

	public void setRealId(String realId) {
		this.realId = realId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankNum() {
		return bankNum;
	}

	public void setBankNum(String bankNum) {
		this.bankNum = bankNum;
	}

	public String getBankProvince() {
		return bankProvince;
	}

	public void setBankProvince(String bankProvince) {
		this.bankProvince = bankProvince;
	}

	public String getBankCity() {
		return bankCity;
	}

	public void setBankCity(String bankCity) {
		this.bankCity = bankCity;
	}

	public String getIsDrawPw() {
		return isDrawPw;
	}

	public void setIsDrawPw(String isDrawPw) {
		this.isDrawPw = isDrawPw;
	}

	/**
	 * Builds a multi-line dump: the opening banner, then the rtnCode line from IBasic.toString(),
	 * then one "name: value" line per field in declaration order. A field never set prints as the
	 * text null, and realId and bankNum appear in full, exactly as held.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============BaseUserEntity start ================\n");
		sb.append(super.toString());
		sb.append("uid: ").append(this.uid).append("\n");
		sb.append("userName: ").append(this.userName).append("\n");
		sb.append("phoneNum: ").append(this.phoneNum).append("\n");
		sb.append("email: ").append(this.email).append("\n");
		sb.append("realName: ").append(this.realName).append("\n");
		sb.append("realId: ").append(this.realId).append("\n");
		sb.append("bankName: ").append(this.bankName).append("\n");
		sb.append("bankNum: ").append(this.bankNum).append("\n");
		sb.append("bankProvince: ").append(this.bankProvince).append("\n");
		sb.append("bankCity: ").append(this.bankCity).append("\n");
		sb.append("isDrawPw: ").append(this.isDrawPw).append("\n");
		sb.append("===============BaseUserEntity  end  ================\n");
		return sb.toString();
	}
}
