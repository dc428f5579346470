/*
 * Groups the three parts of the shop start data (product types, recommendations and group-buy
 * info) into one object, added to IBasic's state. Each part is set and read on its own.
 */
package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.GroupBuyInfo;
import com.zenrodor.model.xmlparse.itom.ProductTypes;
import com.zenrodor.model.xmlparse.itom.RecommendInfo;

/**
 * Description:商城首页初始化
 *
 */
public class ShopInitEntity extends IBasic {

	private static final long serialVersionUID = 1L;

	/**
	 * Each part stays null until its setter is called, and toString prints "null" for any unset
	 * part.
	 */
	private ProductTypes productTypes;
	private RecommendInfo recommendInfo;
	private GroupBuyInfo groupBuyInfo;

	public ProductTypes getProductTypes() {
		return productTypes;
	}

	public void setProductTypes(ProductTypes productTypes) {
		this.productTypes = productTypes;
	}

	public RecommendInfo getRecommendInfo() {
		return recommendInfo;
	}

	public void setRecommendInfo(RecommendInfo recommendInfo) {
		this.recommendInfo = recommendInfo;
	}

	public GroupBuyInfo getGroupBuyInfo() {
		return groupBuyInfo;
	}

	public void setGroupBuyInfo(GroupBuyInfo groupBuyInfo) {
		this.groupBuyInfo = groupBuyInfo;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString()).append("\n");
		// The banner reads HomeInitEntity, and IBasic's text comes before it rather than inside
		// it.
		sb.append("===============HomeInitEntity start ================\n");
		sb.append("productTypes: ").append(this.productTypes).append("\n");
		sb.append("recommendInfo: ").append(this.recommendInfo).append("\n");
		sb.append("groupBuyInfo: ").append(this.groupBuyInfo).append("\n");
		sb.append("===============HomeInitEntity  end  ================\n");
		return sb.toString();
	}

	
	
}
