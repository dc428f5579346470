/*
 * Holds one lottery draw result: award status, remaining draws, award number and name, and the
 * remaining cash pool, all kept as strings.
 */
package com.zenrodor.model.xmlparse;

public class ErnieEntity extends IBasic {

	private static final long serialVersionUID = 1L;

	/**
	 * Held as a String, so callers compare against text such as "1", not an int.
	 */
	private String award_status; // 奖项状态 (1：元宝； 2：现金券； 3:定额抵扣券； 4:二维码抵扣券)
	/**
	 * Remaining count as text; any arithmetic on it needs parsing by the caller.
	 */
	private String award_num; // 剩余次数
	private String award_business;// 奖项 编号
	private String award_name; // 奖项名称
	private String rest_amount; // 扫强发现金的剩余总金额

	public String getAward_status() {
		return award_status;
	}

	public void setAward_status(String awardStatus) {
		award_status = awardStatus;
	}

	public String getAward_num() {
		return award_num;
	}

	public void setAward_num(String awardNum) {
		award_num = awardNum;
	}

	public String getAward_business() {
		return award_business;
	}

	public void setAward_business(String awardBusiness) {
		award_business = awardBusiness;
	}

	public String getAward_name() {
		return award_name;
	}

	public void setAward_name(String awardName) {
		award_name = awardName;
	}

	public String getRest_amount() {
		return rest_amount;
	}

	public void setRest_amount(String restAmount) {
		rest_amount = restAmount;
	}

	@Override
	public String toString() {
		// Prints fields in alphabetical order rather than declaration order.
		return "ErnieEntity [award_business=" + award_business
				+ ", award_name=" + award_name + ", award_num=" + award_num
				+ ", award_status=" + award_status + ", rest_amount="
				+ rest_amount + "]";
	}

}
