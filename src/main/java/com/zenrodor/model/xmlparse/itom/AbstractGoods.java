package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;

/**
 * 首页/商城首页的一个数据块。Each block of the init replies is opened by a businessid and a
 * name element, which the parsers store here before filling the block's own list.
 */
public abstract class AbstractGoods implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 业务编号
	 */
	private String businessId;

	/**
	 * 业务名称
	 */
	private String businessName;

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	@Override
	public String toString() {
		return "businessId: " + businessId + "\nbusinessName: " + businessName + "\n";
	}
}
