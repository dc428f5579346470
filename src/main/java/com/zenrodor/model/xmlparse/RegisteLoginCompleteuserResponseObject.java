/*
 * Holds the user session data returned after register or login: type, name, id, balances, score
 * and message total, plus the drawing-password text. Numeric values arrive already converted, so
 * this class does no parsing, and an unset number reads as 0 rather than null.
 */
package com.zenrodor.model.xmlparse;


/**
 * 注册/登录返回的用户信息 (SaxRegisteLogin). safePass is the MD5 text of the drawing
 * password, or empty when none is set.
 */
public class RegisteLoginCompleteuserResponseObject extends IBasic {

	private static final long serialVersionUID = 1L;

	private int userType;
	// 用户名
	private String userName;
	// 用户编号
	private String uid;
	/**
	 * The account balance as a double; it reads 0.0 when never set, the same as a real zero
	 * balance.
	 */
	private double account;
	// 抵扣券金额
	private double dikouquan;
	private int score;
	private int msgTotal;
	private String safePass;

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public double getAccount() {
		return account;
	}

	public void setAccount(double account) {
		this.account = account;
	}

	public double getDikouquan() {
		return dikouquan;
	}

	public void setDikouquan(double dikouquan) {
		this.dikouquan = dikouquan;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getMsgTotal() {
		return msgTotal;
	}

	public void setMsgTotal(int msgTotal) {
		this.msgTotal = msgTotal;
	}

	/**
	 * Null until setSafePass runs, which is a different state from the empty value.
	 */
	public String getSafePass() {
		return safePass;
	}

	public void setSafePass(String safePass) {
		this.safePass = safePass;
	}

	/**
	 * The dump includes safePass and the balances exactly as held, so logging it writes them out
	 * in full.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============RegisteLoginCompleteuserResponseObject start ================\n");
		sb.append(super.toString());
		sb.append("userType: ").append(this.userType).append("\n");
		sb.append("userName: ").append(this.userName).append("\n");
		sb.append("uid: ").append(this.uid).append("\n");
		sb.append("account: ").append(this.account).append("\n");
		sb.append("dikouquan: ").append(this.dikouquan).append("\n");
		sb.append("score: ").append(this.score).append("\n");
		sb.append("msgTotal: ").append(this.msgTotal).append("\n");
		sb.append("safePass: ").append(this.safePass).append("\n");
		sb.append("===============RegisteLoginCompleteuserResponseObject  end  ================\n");
		return sb.toString();
	}
}
