/*
 * Holds an exchanged award's number and name, the same two award fields that ErnieEntity carries.
 */
package com.zenrodor.model.xmlparse;

public class ExchangeAward extends IBasic {

	private static final long serialVersionUID = 1L;
	private String award_business;
	private String award_name;

	public String getAward_business() {
		return award_business;
	}

	public void setAward_business(String awardBusiness) {
		this.award_business = awardBusiness;
	}

	public String getAward_name() {
		return award_name;
	}

	public void setAward_name(String awardName) {
		this.award_name = awardName;
	}

	@Override
	public String toString() {
		return "ExchangeAward [award_business=" + award_business
				+ ", award_name=" + award_name + "]";
	}

}
