/*
 * Holds a Beijing water account and bill as parsed from a response: account holder, recharge
 * limits and counts, bill date and status, fees and amounts due, all as unparsed strings except
 * two lists of dates and money values. Getters and setters use the underscore names of the fields.
 */
package com.zenrodor.model.xmlparse;

import java.util.List;

public class BeijingWater extends IBasic {

	private static final long serialVersionUID = 1L;

	/**
	 * Fields are package-private, so classes in this package can read and write them without the
	 * accessors.
	 */
	String user_name;
	String recharge_limit;
	String recharge_count;
	/**
	 * A list of date strings kept separately from money; nothing here ties their lengths or order
	 * together.
	 */
	List<String> date;
	String bill_date;
	/**
	 * A list of money strings, each left as text; any numeric use needs parsing by the caller.
	 */
	List<String> money;
	String detail_count;
	String bill_stat;
	String unit;
	String number;
	String address;
	/**
	 * Amount, fee and payment fields hold text, so an empty or non-numeric value is stored as
	 * given.
	 */
	String amount_res;
	String water_fee;
	String late_fee;
	String amount_pay;

	@Override
	public String toString() {
		// Lists fields in alphabetical order, not declaration order; the two lists print through
		// List's toString.
		return "BeijingWater [address=" + address + ", amount_pay="
				+ amount_pay + ", amount_res=" + amount_res + ", bill_date="
				+ bill_date + ", bill_stat=" + bill_stat + ", date=" + date
				+ ", detail_count=" + detail_count + ", late_fee=" + late_fee
				+ ", money=" + money + ", number=" + number
				+ ", recharge_count=" + recharge_count + ", recharge_limit="
				+ recharge_limit + ", unit=" + unit + ", user_name="
				+ user_name + ", water_fee=" + water_fee + "]";
	}

	public String getUser_name() {
		return user_name;
	}

	/**
	 * Setter parameters use camelCase while the accessor names keep the underscore, so mappers
	 * matching on names like user_name find these methods.
	 */
	public void setUser_name(String userName) {
		this.user_name = userName;
	}

	public String getRecharge_limit() {
		return recharge_limit;
	}

	public void setRecharge_limit(String rechargeLimit) {
		this.recharge_limit = rechargeLimit;
	}

	public String getRecharge_count() {
		return recharge_count;
	}

	public void setRecharge_count(String rechargeCount) {
		this.recharge_count = rechargeCount;
	}

	public List<String> getDate() {
		return date;
	}

	public void setDate(List<String> date) {
		this.date = date;
	}

	public String getBill_date() {
		return bill_date;
	}

	public void setBill_date(String billDate) {
		this.bill_date = billDate;
	}

	public List<String> getMoney() {
		return money;
	}

	public void setMoney(List<String> money) {
		this.money = money;
	}

	public String getDetail_count() {
		return detail_count;
	}

	public void setDetail_count(String detailCount) {
		this.detail_count = detailCount;
	}

	public String getBill_stat() {
		return bill_stat;
	}

	public void setBill_stat(String billStat) {
		this.bill_stat = billStat;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAmount_res() {
		return amount_res;
	}

	public void setAmount_res(String amountRes) {
		this.amount_res = amountRes;
	}

	public String getWater_fee() {
		return water_fee;
	}

	public void setWater_fee(String waterFee) {
		this.water_fee = waterFee;
	}

	public String getLate_fee() {
		return late_fee;
	}

	public void setLate_fee(String lateFee) {
		this.late_fee = lateFee;
	}

	public String getAmount_pay() {
		return amount_pay;
	}

	public void setAmount_pay(String amountPay) {
		this.amount_pay = amountPay;
	}

	/**
	 * Static accessor for the serialization constant, which always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
