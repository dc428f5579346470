/*
 * Wraps a list of ProductType on top of the inherited AbstractGoods fields, and keeps the list
 * reference exactly as set.
 */
package com.zenrodor.model.xmlparse.itom;

import java.util.List;

/**
 * 商城首页的商品分类块 (SaxShopInit block 1).
 */
public class ProductTypes extends AbstractGoods {

	private static final long serialVersionUID = 1L;

	private List<ProductType> productType;

	public List<ProductType> getProductType() {
		return productType;
	}

	public void setProductType(List<ProductType> productType) {
		this.productType = productType;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============ProductTypes start ================\n");
		// Parent fields print first, then the list with each ProductType's nested block.
		sb.append(super.toString());
		sb.append("productType: ").append(this.productType).append("\n");
		sb.append("===============ProductTypes  end  ================\n");
		return sb.toString();
	}
}
