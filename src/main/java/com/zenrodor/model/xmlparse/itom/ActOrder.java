/*
 * Holds one order row as four strings, each with a getter and a setter. toString prints them
 * between start and end banner lines, so each row stays readable when a list containing it is
 * printed.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;

/**
 * 我的团购订单 (SaxGroupbuyOrederList item), all kept as text.
 */
public class ActOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String acttitle;
	/**
	 * Price and number stay as text, so a line total needs both parsed first; for example "12.5"
	 * times "2" gives 25.0.
	 */
	private String price;
	private String number;
	// 状态
	private String status;

	public String getActtitle() {
		return acttitle;
	}

	public void setActtitle(String acttitle) {
		this.acttitle = acttitle;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============ActOrder start ================\n");
		sb.append("acttitle: ").append(this.acttitle).append("\n");
		sb.append("price: ").append(this.price).append("\n");
		sb.append("number: ").append(this.number).append("\n");
		sb.append("status: ").append(this.status).append("\n");
		sb.append("===============ActOrder  end  ================\n");
		return sb.toString();
	}
}
