/*
 * Wraps a list of Action entries, each holding display and routing strings plus an int
 * servicetype. The outer toString prints the list, and the list prints each Action through its own
 * banner block, so a dump nests one block per entry. Action is a static nested class, so it can be
 * created and serialized without an outer Actions instance.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;
import java.util.List;

/**
 * 首页的服务入口列表 (SaxInit <actions>).
 */
public class Actions implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The list is stored and returned by reference. It is null until setActions is called and
	 * prints as null in that case.
	 */
	private List<Action> actions;

	public List<Action> getActions() {
		return actions;
	}

	public void setActions(List<Action> actions) {
		this.actions = actions;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============Actions start ================\n");
		sb.append("actions: ").append(this.actions).append("\n");
		sb.append("===============Actions  end  ================\n");
		return sb.toString();
	}

	/**
	 * 一个服务入口。servicetype selects the screen it opens.
	 */
	public static class Action implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * This is the only numeric field of Action. An unset value reads 0, so 0 cannot be told
		 * apart from a servicetype that was never set.
		 */
		private int servicetype;
		// 城市编号
		private String cityId;
		// 城市名称
		private String cityName;
		// 编号
		private String id;
		// 标题
		private String title;
		// 链接地址
		private String url;

		public int getServicetype() {
			return servicetype;
		}

		public void setServicetype(int servicetype) {
			this.servicetype = servicetype;
		}

		public String getCityId() {
			return cityId;
		}

		public void setCityId(String cityId) {
			this.cityId = cityId;
		}

		public String getCityName() {
			return cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("===============Action start ================\n");
			sb.append("servicetype: ").append(this.servicetype).append("\n");
			sb.append("cityId: ").append(this.cityId).append("\n");
			sb.append("cityName: ").append(this.cityName).append("\n");
			sb.append("id: ").append(this.id).append("\n");
			sb.append("title: ").append(this.title).append("\n");
			sb.append("url: ").append(this.url).append("\n");
			sb.append("===============Action  end  ================\n");
			return sb.toString();
		}
	}
}
