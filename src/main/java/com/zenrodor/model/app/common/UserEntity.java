package com.zenrodor.model.app.common;

/**
 * 当前用户。One instance is held by Utils while the app runs: the login and register screens
 * fill it from the server's reply, and the other screens read and update it (balance, points,
 * bank and identity details).
 */
public class UserEntity {

	// 用户名（手机号）
	private String userName;
	private String password;
	// 服务器分配的用户编号
	private String uid;
	private String email;
	// 真实姓名
	private String fullName;
	// 身份证号
	private String id;
	private String phoneNum;
	// 开户银行
	private String bankName;
	private String bankCardNum;
	private String bankProvince;
	private String bankCity;
	/**
	 * 提款密码的 MD5 文本，未设置时为空
	 */
	private String safePass;
	// 用户类型
	private int userType;
	// 积分
	private int points;
	// 未读站内信数
	private int msgTotal;
	// 可用余额
	private double availableBalance;
	// 抵扣券余额
	private double dikouquan;
	/**
	 * 是否已设置提款密码，as last reported by the base user info reply
	 */
	private boolean hasDrawPassword;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankCardNum() {
		return bankCardNum;
	}

	public void setBankCardNum(String bankCardNum) {
		this.bankCardNum = bankCardNum;
	}

	public String getBankProvince() {
		return bankProvince;
	}

	public void setBankProvince(String bankProvince) {
		this.bankProvince = bankProvince;
	}

	public void setBankCity(String bankCity) {
		this.bankCity = bankCity;
	}

	public String getSafePass() {
		return safePass;
	}

	public void setSafePass(String safePass) {
		this.safePass = safePass;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getMsgTotal() {
		return msgTotal;
	}

	public void setMsgTotal(int msgTotal) {
		this.msgTotal = msgTotal;
	}

	public double getAvailableBalance() {
		return availableBalance;
	}

	public void setAvailableBalance(double availableBalance) {
		this.availableBalance = availableBalance;
	}

	public double getDikouquan() {
		return dikouquan;
	}

	public void setDikouquan(double dikouquan) {
		this.dikouquan = dikouquan;
	}

	/**
	 * Login stores only the password's MD5 (safePass) and never sets the flag, so a non-empty
	 * safePass also counts as having a drawing password.
	 */
	public boolean hasDrawPassword() {
		return hasDrawPassword || (safePass != null && safePass.length() > 0);
	}

	public void setHasDrawPassword(boolean hasDrawPassword) {
		this.hasDrawPassword = hasDrawPassword;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============UserEntity start ================\n");
		sb.append("userName: ").append(this.userName).append("\n");
		sb.append("uid: ").append(this.uid).append("\n");
		sb.append("email: ").append(this.email).append("\n");
		sb.append("fullName: ").append(this.fullName).append("\n");
		sb.append("phoneNum: ").append(this.phoneNum).append("\n");
		sb.append("userType: ").append(this.userType).append("\n");
		sb.append("points: ").append(this.points).append("\n");
		sb.append("msgTotal: ").append(this.msgTotal).append("\n");
		sb.append("availableBalance: ").append(this.availableBalance).append("\n");
		sb.append("dikouquan: ").append(this.dikouquan).append("\n");
		sb.append("hasDrawPassword: ").append(hasDrawPassword()).append("\n");
		sb.append("===============UserEntity  end  ================\n");
		return sb.toString();
	}
}
