/*
 * Holds a goods category response: a return code, the requested class id and the list of category
 * items, with its fields also public.
 */
package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.CategoryItem;

import java.io.Serializable;
import java.util.List;

public class CategoryGoods implements Serializable {

	private static final long serialVersionUID = -548860708336257302L;

	/**
	 * Public fields let callers write values directly, bypassing the setters.
	 */
	public int returncode;
	public String classid;
	public List<CategoryItem> classList;

	public int getReturncode() {
		return returncode;
	}

	public void setReturncode(int returncode) {
		this.returncode = returncode;
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public List<CategoryItem> getClassList() {
		return classList;
	}

	public void setClassList(List<CategoryItem> classList) {
		this.classList = classList;
	}

	@Override
	public String toString() {
		// Prints classList first, then classid and returncode; items print through CategoryItem's
		// toString.
		return "CategoryGoods [classList=" + classList + ", classid=" + classid
				+ ", returncode=" + returncode + "]";
	}

}
