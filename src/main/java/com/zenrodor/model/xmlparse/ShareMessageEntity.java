/*
 * Carries a share text and a link on top of the IBasic fields. Each value is set on its own and
 * read back through its getter, and toString prints the inherited part before the two strings.
 */
package com.zenrodor.model.xmlparse;


/**
 * 分享内容 (SaxShareMessage): the text to share and the link appended to it.
 */
public class ShareMessageEntity extends IBasic {

	private static final long serialVersionUID = 1L;

	// 消息内容
	private String message;
	// 链接
	private String link;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============ShareMessageEntity start ================\n");
		sb.append(super.toString());
		sb.append("message: ").append(this.message).append("\n");
		// The link prints on its own line after the message, and prints as null when it was never
		// set.
		sb.append("link: ").append(this.link).append("\n");
		sb.append("===============ShareMessageEntity  end  ================\n");
		return sb.toString();
	}
}
