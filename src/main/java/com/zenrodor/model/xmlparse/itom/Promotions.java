/*
 * Holds a merchant's list of Promotion entries on top of whatever AbstractGoods provides, with
 * each entry keeping an id, a name and a URL as Strings. toString joins each entry's own
 * banner-wrapped text, in list order, between outer start and end banners.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;
import java.util.List;

public class Promotions extends AbstractGoods {

	private static final long serialVersionUID = 1L;

	/**
	 * 商家促销活动信息
	 */
	private List<Promotion> promotions;

	public List<Promotion> getPromotions() {
		return promotions;
	}

	/**
	 * Stores the given list itself rather than a copy, so later changes the caller makes to that
	 * list show through here.
	 */
	public void setPromotions(List<Promotion> promotions) {
		this.promotions = promotions;
	}
	
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("===============Promotions start ================\n");
		
		// Walks the list by index with get(i), so the cost of each step depends on the List
		// implementation that was passed in.
		for(int i=0; i<promotions.size(); i++){
			sb.append(promotions.get(i).toString());
		}
		sb.append("===============Promotions end ================\n");
		
		return sb.toString();
	}

	/**
	 * 商家促销活动信息
	 * 
	 */
	public static class Promotion implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * 活动编号
		 */
		private String promotion_id;
		
		/**
		 * 活动名称
		 */
		private String promotion_name;
		
		/**
		 * 活动链接
		 */
		private String promotion_url;



		public String getPromotion_id() {
			return promotion_id;
		}

		public void setPromotion_id(String promotionId) {
			promotion_id = promotionId;
		}

		public String getPromotion_name() {
			return promotion_name;
		}

		public void setPromotion_name(String promotionName) {
			promotion_name = promotionName;
		}

		public String getPromotion_url() {
			return promotion_url;
		}

		public void setPromotion_url(String promotionUrl) {
			promotion_url = promotionUrl;
		}
		
		public String toString(){
			StringBuilder sb = new StringBuilder();
			sb.append("===============Promotion start ================\n");
			sb.append("promotion_id: ").append(promotion_id).append("\n");
			sb.append("promotion_name: ").append(promotion_name).append("\n");
			sb.append("promotion_url: ").append(promotion_url).append("\n");
			sb.append("===============Promotion end ================\n");
			
			return sb.toString();
		}

	}

}
