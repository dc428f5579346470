/*
 * Wraps one page of product comments, with count, limit, page and pages held as the strings they
 * arrived as, so no numeric check or conversion happens here.
 */
package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.CommentEntity;

import java.util.List;

/**
 * 商品评论列表 (SaxComment). Paging values are kept as the received text.
 */
public class CommentInfo extends IBasic {

	private static final long serialVersionUID = 1L;

	// 总数
	private String count;
	// 每页条数
	private String limit;
	// 当前页
	private String page;
	// 总页数
	private String pages;
	/**
	 * Only this list has a getter; the paging strings are written by their setters and read back
	 * only through toString, where a field that was never set shows as null.
	 */
	private List<CommentEntity> commentList;

	public void setCount(String count) {
		this.count = count;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public List<CommentEntity> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<CommentEntity> commentList) {
		this.commentList = commentList;
	}

	/**
	 * Starts with IBasic's rtnCode line, so a dump shows whether the reply succeeded.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============CommentInfo start ================\n");
		sb.append(super.toString());
		sb.append("count: ").append(this.count).append("\n");
		sb.append("limit: ").append(this.limit).append("\n");
		sb.append("page: ").append(this.page).append("\n");
		sb.append("pages: ").append(this.pages).append("\n");
		sb.append("commentList: ").append(this.commentList).append("\n");
		sb.append("===============CommentInfo  end  ================\n");
		return sb.toString();
	}
}
