/*
 * Holds one text message on top of the fields inherited from IBasic. It is filled through
 * setMessage and read back through getMessage, and toString prints the inherited part before the
 * message.
 */
package com.zenrodor.model.xmlparse;


/**
 * 服务器推送的通知消息 (SaxServiceMessage).
 */
public class ServiceMessage extends IBasic {

	private static final long serialVersionUID = 1L;

	// 消息内容
	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============ServiceMessage start ================\n");
		sb.append(super.toString());
		// A message that was never set prints as the literal null, because StringBuilder appends
		// null references that way.
		sb.append("message: ").append(this.message).append("\n");
		sb.append("===============ServiceMessage  end  ================\n");
		return sb.toString();
	}
}
