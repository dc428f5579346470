/*
 * Reports the value credited by a DiKouQuan recharge, together with the inherited rtnCode; the
 * value has a setter but no getter, so outside code sees it only through toString.
 */
package com.zenrodor.model.xmlparse;


/**
 * 抵扣券充值结果 (SaxDiKouQuanRecharge): the value credited, as text.
 */
public class DiKouQuanRechargeEntity extends IBasic {

	private static final long serialVersionUID = 1L;

	// 金额
	private String value;

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============DiKouQuanRechargeEntity start ================\n");
		sb.append(super.toString());
		sb.append("value: ").append(this.value).append("\n");
		sb.append("===============DiKouQuanRechargeEntity  end  ================\n");
		return sb.toString();
	}
}
