/*
 * Holds one partner entry as three strings (name, img and webview), with a debug toString that
 * prints them in order between banner lines.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;

/**
 * 合作伙伴 (SaxPartnerList item).
 */
public class PartnerEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	// 名称
	private String name;
	private String img;
	private String webview;

	/**
	 * name can be set but has no getter, so outside this class it is visible only through
	 * toString.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getWebview() {
		return webview;
	}

	public void setWebview(String webview) {
		this.webview = webview;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============PartnerEntity start ================\n");
		sb.append("name: ").append(this.name).append("\n");
		sb.append("img: ").append(this.img).append("\n");
		sb.append("webview: ").append(this.webview).append("\n");
		sb.append("===============PartnerEntity  end  ================\n");
		return sb.toString();
	}
}
