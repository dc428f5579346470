/*
 * Serializable holder that pairs one top-level category name with the list of its subcategory
 * names.
 */
package com.zenrodor.app.discount.models;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券分类列表类
 */
public class TypeList implements Serializable {

	private static final long serialVersionUID = -832362861140750473L;

	/**
	 * 大分类
	 */
	public String type;

	/**
	 * 小分类列表
	 */
	public List<String> smallTypes;
}
