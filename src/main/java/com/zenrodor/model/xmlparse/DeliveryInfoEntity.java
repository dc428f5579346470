/*
 * Holds the list of delivery options as DeliveryItem entries, with a framed multi-line text form
 * for logging.
 */
package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.DeliveryItem;

import java.util.List;

public class DeliveryInfoEntity extends  IBasic {

	private static final long serialVersionUID = 1L;
	private List<DeliveryItem> deliveryList;

	public List<DeliveryItem> getDeliveryList() {
		return deliveryList;
	}

	public void setDeliveryList(List<DeliveryItem> deliveryList) {
		this.deliveryList = deliveryList;
	}
	
	@Override
	public String toString() {
		// A null list prints as "null"; items print through DeliveryItem's toString.
		StringBuilder sb = new StringBuilder();
		sb.append("===============DeliveryList start ================\n");
		sb.append("deliveryList: ").append(deliveryList).append("\n");
		sb.append("===============DeliveryList  end  ================\n");
		return sb.toString();
	}

}
