/*
 * Holds one Sina Weibo user's profile fields as a plain serializable bean, with a toString that
 * dumps every field. Four fields (screen_name, name, gender and favourites_count) have setters but
 * no getters, so within this class only toString reads them.
 */
package com.zenrodor.model.app.blog.auth.json;

import java.io.Serializable;

/**
 * 新浪微博用户信息, filled from the users/show.json and statuses JSON replies.
 */
public class BlogUserInfo implements Serializable {

	/**
	 * A fixed value keeps already serialized instances readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	// 编号
	private String id;
	/**
	 * Stored separately from name; the two appear side by side only in toString.
	 */
	private String screen_name;
	// 名称
	private String name;
	private String location;
	private String desc;
	private String gender;
	/**
	 * The int counts stay 0 when never set, so 0 can also mean missing.
	 */
	private int followers_count;
	private int friends_count;
	private int statuses_count;
	private int favourites_count;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setScreen_name(String screen_name) {
		this.screen_name = screen_name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getFollowers_count() {
		return followers_count;
	}

	public void setFollowers_count(int followers_count) {
		this.followers_count = followers_count;
	}

	public int getFriends_count() {
		return friends_count;
	}

	public void setFriends_count(int friends_count) {
		this.friends_count = friends_count;
	}

	public int getStatuses_count() {
		return statuses_count;
	}

	public void setStatuses_count(int statuses_count) {
		this.statuses_count = statuses_count;
	}

	public void setFavourites_count(int favourites_count) {
		this.favourites_count = favourites_count;
	}

	@Override
	public String toString() {
		// Prints one field per line between two banner lines. Unset strings appear as null and
		// unset counts as 0.
		StringBuilder sb = new StringBuilder();
		sb.append("===============BlogUserInfo start ================\n");
		sb.append("id: ").append(this.id).append("\n");
		sb.append("screen_name: ").append(this.screen_name).append("\n");
		sb.append("name: ").append(this.name).append("\n");
		sb.append("location: ").append(this.location).append("\n");
		sb.append("desc: ").append(this.desc).append("\n");
		sb.append("gender: ").append(this.gender).append("\n");
		sb.append("followers_count: ").append(this.followers_count).append("\n");
		sb.append("friends_count: ").append(this.friends_count).append("\n");
		sb.append("statuses_count: ").append(this.statuses_count).append("\n");
		sb.append("favourites_count: ").append(this.favourites_count).append("\n");
		sb.append("===============BlogUserInfo  end  ================\n");
		return sb.toString();
	}
}
