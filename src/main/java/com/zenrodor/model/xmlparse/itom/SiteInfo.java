/*
 * Holds the recommended-sites block as a list of Site entries beside the inherited AbstractGoods
 * fields. Each Site is a name string and a link string, stored without checks. The outer toString
 * prints the parent's text, then the list, which calls each Site's toString in turn.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;
import java.util.List;

/**
 * 首页的推荐网站块 (SaxInit block 2).
 */
public class SiteInfo extends AbstractGoods {

	private static final long serialVersionUID = 1L;

	private List<Site> site;

	public List<Site> getSite() {
		return site;
	}

	public void setSite(List<Site> site) {
		this.site = site;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============SiteInfo start ================\n");
		sb.append(super.toString());
		// A null list prints as "null", and an empty one prints as "[]".
		sb.append("site: ").append(this.site).append("\n");
		sb.append("===============SiteInfo  end  ================\n");
		return sb.toString();
	}

	/**
	 * 一个推荐网站: name and link.
	 */
	public static class Site implements Serializable {

		private static final long serialVersionUID = 1L;

		// 名称
		private String name;
		// 链接地址
		private String url;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		@Override
		public String toString() {
			// Prints name and url in order, with url as given and no escaping; unset ones print as
			// "null".
			StringBuilder sb = new StringBuilder();
			sb.append("===============Site start ================\n");
			sb.append("name: ").append(this.name).append("\n");
			sb.append("url: ").append(this.url).append("\n");
			sb.append("===============Site  end  ================\n");
			return sb.toString();
		}
	}
}
