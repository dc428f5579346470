/*
 * Holds the group-buy block as a list of GroupBuy entries alongside the fields inherited from
 * AbstractGoods. The setter stores the caller's list reference, and the getter returns that same
 * reference, so a change made through either one is seen by the other. toString prints the
 * parent's text first, then the list; the list's toString calls each GroupBuy's toString, so the
 * output nests one banner block per entry.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;
import java.util.List;

/**
 * 商城首页的团购块 (SaxShopInit block 3).
 */
public class GroupBuyInfo extends AbstractGoods {

	private static final long serialVersionUID = 1L;

	private List<GroupBuy> groupBuyList;

	public List<GroupBuy> getGroupBuyList() {
		return groupBuyList;
	}

	public void setGroupBuyList(List<GroupBuy> groupBuyList) {
		this.groupBuyList = groupBuyList;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============GroupBuyInfo start ================\n");
		sb.append(super.toString());
		// A null list prints as "null", and an empty one prints as "[]".
		sb.append("groupBuyList: ").append(this.groupBuyList).append("\n");
		sb.append("===============GroupBuyInfo  end  ================\n");
		return sb.toString();
	}

	/**
	 * 一个团购活动: id and image address.
	 */
	public static class GroupBuy implements Serializable {

		private static final long serialVersionUID = 1L;

		// 编号
		private String id;
		// 图片地址
		private String imageUrl;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("===============GroupBuy start ================\n");
			sb.append("id: ").append(this.id).append("\n");
			sb.append("imageUrl: ").append(this.imageUrl).append("\n");
			sb.append("===============GroupBuy  end  ================\n");
			return sb.toString();
		}
	}
}
