/*
 * Holds one delivery address record as twelve strings. deliveryId, deliveryPeople, deliveryAdress,
 * deliveryZipcode and deliveryPhone have getters. The other seven fields have setters only and
 * appear only in toString. Nothing is parsed or validated, so each value stays exactly as set,
 * null included.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;

/**
 * 收货地址 (SaxDeliveryInfo item). The mail_* elements map to delivery* properties; note the
 * spelling deliveryAdress.
 */
public class DeliveryItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String deliveryId;
	// 用户编号
	private String userId;
	private String deliveryPeople;
	/**
	 * The property keeps the spelling Adress, so getDeliveryAdress and setDeliveryAdress are the
	 * names any reflective or bean-style mapping has to use.
	 */
	private String deliveryAdress;
	private String deliveryZipcode;
	private String deliveryEmail;
	private String deliveryPhone;
	private String deliveryAccept;
	// 时间
	private String time;
	/**
	 * defaultTime is separate from time. Each is written only by its own setter, so one can be
	 * present without the other.
	 */
	private String defaultTime;
	// 状态
	private String status;
	private String from;

	public String getDeliveryId() {
		return deliveryId;
	}

	/**
	 * The identifier is kept as text. No uniqueness is enforced and no equals is defined, so two
	 * items with equal ids are distinct objects.
	 */
	public void setDeliveryId(String deliveryId) {
		this.deliveryId = deliveryId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDeliveryPeople() {
		return deliveryPeople;
	}

	public void setDeliveryPeople(String deliveryPeople) {
		this.deliveryPeople = deliveryPeople;
	}

	public String getDeliveryAdress() {
		return deliveryAdress;
	}

	public void setDeliveryAdress(String deliveryAdress) {
		this.deliveryAdress = deliveryAdress;
	}

	public String getDeliveryZipcode() {
		return deliveryZipcode;
	}

	public void setDeliveryZipcode(String deliveryZipcode) {
		this.deliveryZipcode = deliveryZipcode;
	}

	public void setDeliveryEmail(String deliveryEmail) {
		this.deliveryEmail = deliveryEmail;
	}

	public String getDeliveryPhone() {
		return deliveryPhone;
	}

	public void setDeliveryPhone(String deliveryPhone) {
		this.deliveryPhone = deliveryPhone;
	}

	public void setDeliveryAccept(String deliveryAccept) {
		this.deliveryAccept = deliveryAccept;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setDefaultTime(String defaultTime) {
		this.defaultTime = defaultTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============DeliveryItem start ================\n");
		sb.append("deliveryId: ").append(this.deliveryId).append("\n");
		// The dump prints the full address and contact details, twelve lines between the banners.
		sb.append("userId: ").append(this.userId).append("\n");
		sb.append("deliveryPeople: ").append(this.deliveryPeople).append("\n");
		sb.append("deliveryAdress: ").append(this.deliveryAdress).append("\n");
		sb.append("deliveryZipcode: ").append(this.deliveryZipcode).append("\n");
		sb.append("deliveryEmail: ").append(this.deliveryEmail).append("\n");
		sb.append("deliveryPhone: ").append(this.deliveryPhone).append("\n");
		sb.append("deliveryAccept: ").append(this.deliveryAccept).append("\n");
		sb.append("time: ").append(this.time).append("\n");
		sb.append("defaultTime: ").append(this.defaultTime).append("\n");
		sb.append("status: ").append(this.status).append("\n");
		sb.append("from: ").append(this.from).append("\n");
		sb.append("===============DeliveryItem  end  ================\n");
		return sb.toString();
	}
}
