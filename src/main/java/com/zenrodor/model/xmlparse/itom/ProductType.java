/*
 * Describes one top-level category by id, name, image and a list of ProductSubType entries. The
 * list reference is stored and returned as given, with no copy and no null check.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;
import java.util.List;

/**
 * 商品大分类及其小分类 (SaxShopInit <producttype>).
 */
public class ProductType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String typeId;
	private String typeName;
	private String typeImage;
	private List<ProductSubType> subType;

	/**
	 * typeId and typeImage have setters but no getters, so outside this class they appear only in
	 * toString.
	 */
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setTypeImage(String typeImage) {
		this.typeImage = typeImage;
	}

	public List<ProductSubType> getSubType() {
		return subType;
	}

	public void setSubType(List<ProductSubType> subType) {
		this.subType = subType;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============ProductType start ================\n");
		sb.append("typeId: ").append(this.typeId).append("\n");
		sb.append("typeName: ").append(this.typeName).append("\n");
		sb.append("typeImage: ").append(this.typeImage).append("\n");
		// The sub-type list prints through its own toString, which calls each element's toString;
		// a null list prints as "null".
		sb.append("subType: ").append(this.subType).append("\n");
		sb.append("===============ProductType  end  ================\n");
		return sb.toString();
	}
}
