/*
 * Describes a credit-card instalment offer: a message, the allowed instalment counts as Integers
 * and the bank names offered. Each list is stored by reference, exactly as handed to its setter.
 */
package com.zenrodor.model.xmlparse;

import java.util.ArrayList;
import java.util.List;

/**
 * 信用卡分期信息 (SaxCreditPay): a message, the instalment counts and the banks offered.
 */
public class CreditPay extends IBasic {

	private static final long serialVersionUID = 1L;

	// 消息内容
	private String message;
	/**
	 * Declared as ArrayList rather than List, so the setters accept only ArrayList instances;
	 * ArrayList is Serializable, as serializing this class requires.
	 */
	private ArrayList<Integer> numList;
	private ArrayList<String> bankList;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<Integer> getNumList() {
		return numList;
	}

	public void setNumList(ArrayList<Integer> numList) {
		this.numList = numList;
	}

	public ArrayList<String> getBankList() {
		return bankList;
	}

	public void setBankList(ArrayList<String> bankList) {
		this.bankList = bankList;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============CreditPay start ================\n");
		sb.append(super.toString());
		sb.append("message: ").append(this.message).append("\n");
		sb.append("numList: ").append(this.numList).append("\n");
		sb.append("bankList: ").append(this.bankList).append("\n");
		sb.append("===============CreditPay  end  ================\n");
		return sb.toString();
	}
}
