package com.zenrodor.model.app.blog;

import java.io.Serializable;

/**
 * 一个 OAuth 请求参数。Lists of these are sorted before the signature base string is built, so
 * the order is by name and then by value, as OAuth 1.0 requires.
 */
public class PostParameter implements Serializable, Comparable<PostParameter> {

	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	public PostParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public int compareTo(PostParameter that) {
		int compared = this.name.compareTo(that.name);
		if (compared == 0) {
			compared = this.value.compareTo(that.value);
		}
		return compared;
	}

}
