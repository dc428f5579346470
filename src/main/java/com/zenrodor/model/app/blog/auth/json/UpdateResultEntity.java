/*
 * Carries the result of the Sina Weibo post-publishing call: the new post's id, its status text
 * and the posting user's details, with a combined hash and a one-line text form.
 */
package com.zenrodor.model.app.blog.auth.json;

import java.io.Serializable;

/**
 * 新浪微博 微博发布接口返回参数Json结构
 */
public class UpdateResultEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;		//微博Id
	private String status;	//微博内容
	private BlogUserInfo userInfo;	//用户信息

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public BlogUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(BlogUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public int hashCode() {
		// Hashes id, status and userInfo in that order with multiplier 31 and null as 0; the
		// userInfo part comes from BlogUserInfo's own hashCode.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((status == null) ? 0 : status.hashCode());
		result = prime * result + ((userInfo == null) ? 0 : userInfo.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// The user part is printed through BlogUserInfo's toString.
		return "UpdateResultEntity [id=" + id + ", status=" + status
				+ ", userInfo=" + userInfo + "]";
	}


}
