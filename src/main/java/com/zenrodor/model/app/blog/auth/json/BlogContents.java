/*
 * Holds one Sina Weibo post extracted from a JSON response: id, creation time, text, and thumbnail
 * and original image URLs, all as strings with getters and setters, plus a hash over all five
 * fields and a one-line text form.
 */
package com.zenrodor.model.app.blog.auth.json;

import java.io.Serializable;

/**
 * 新浪微博接口返回 Json类中抽取－微博内容
 */
public class BlogContents implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;  // 微博Id
	private String createdAt;  // 微博信息发布时间
	private String content;  // 微博信息内容
	private String thumbnailPic;  // 压缩图的URL地址
	private String originalPic;  // 原始图的URL地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns the thumbnailPic field, although the getter name is spelled differently from the
	 * setter setThumbnailPic, so tools that pair getters and setters by name see two different
	 * properties.
	 */
	public String getThumbnail_pic() {
		return thumbnailPic;
	}

	public void setThumbnailPic(String thumbnailPic) {
		this.thumbnailPic = thumbnailPic;
	}

	public String getOriginalPic() {
		return originalPic;
	}

	public void setOriginalPic(String originalPic) {
		this.originalPic = originalPic;
	}

	@Override
	public int hashCode() {
		// Folds the five fields in declaration order with the usual multiplier 31, counting a null
		// field as 0, so two posts with equal field values hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((createdAt == null) ? 0 : createdAt.hashCode());
		result = prime * result + ((content == null) ? 0 : content.hashCode());
		result = prime * result + ((thumbnailPic == null) ? 0 : thumbnailPic.hashCode());
		result = prime * result + ((originalPic == null) ? 0 : originalPic.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Labels the output "UserInfo" rather than the class name, which matters to anyone
		// searching logs for it.
		return "UserInfo [id=" + id + ", createdAt=" + createdAt
				+ ", content=" + content + ", thumbnailPic=" + thumbnailPic
				+ ", originalPic=" + originalPic + "]";
	}

}
