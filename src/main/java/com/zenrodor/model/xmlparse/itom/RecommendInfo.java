/*
 * Holds the recommendation block as a list of Recommend entries next to the fields inherited from
 * AbstractGoods. The list and every Recommend field are stored as given, with no copying, trimming
 * or null checks. toString prints the parent's text, then the list; the list calls each
 * Recommend's toString in turn, nesting one banner block per entry.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;
import java.util.List;

/**
 * 商城首页的推荐块 (SaxShopInit block 2).
 */
public class RecommendInfo extends AbstractGoods {

	private static final long serialVersionUID = 1L;

	private List<Recommend> recommend;

	public List<Recommend> getRecommend() {
		return recommend;
	}

	public void setRecommend(List<Recommend> recommend) {
		this.recommend = recommend;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============RecommendInfo start ================\n");
		sb.append(super.toString());
		// A null list prints as "null", and an empty one prints as "[]".
		sb.append("recommend: ").append(this.recommend).append("\n");
		sb.append("===============RecommendInfo  end  ================\n");
		return sb.toString();
	}

	/**
	 * 一个推荐商品: id, name and image address.
	 */
	public static class Recommend implements Serializable {

		private static final long serialVersionUID = 1L;

		// 编号
		private String id;
		// 名称
		private String name;
		// 图片地址
		private String imageUrl;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		@Override
		public String toString() {
			// Prints id, name and imageUrl in order, and unset ones print as "null".
			StringBuilder sb = new StringBuilder();
			sb.append("===============Recommend start ================\n");
			sb.append("id: ").append(this.id).append("\n");
			sb.append("name: ").append(this.name).append("\n");
			sb.append("imageUrl: ").append(this.imageUrl).append("\n");
			sb.append("===============Recommend  end  ================\n");
			return sb.toString();
		}
	}
}
