package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.Letter;

import java.util.List;

/**
 * 站内信列表 (SaxStationLetter). The parser keeps no returncode here, so rtnCode stays at the
 * IBasic default. Paging values are kept as the received text.
 */
public class StationLetter extends IBasic {

	private static final long serialVersionUID = 1L;

	// 总数
	private String count;
	// 每页条数
	private String limit;
	// 当前页
	private String page;
	// 总页数
	private String pages;
	private List<Letter> letter;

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

	public List<Letter> getLetter() {
		return letter;
	}

	public void setLetter(List<Letter> letter) {
		this.letter = letter;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============StationLetter start ================\n");
		sb.append(super.toString());
		sb.append("count: ").append(this.count).append("\n");
		sb.append("limit: ").append(this.limit).append("\n");
		sb.append("page: ").append(this.page).append("\n");
		sb.append("pages: ").append(this.pages).append("\n");
		sb.append("letter: ").append(this.letter).append("\n");
		sb.append("===============StationLetter  end  ================\n");
		return sb.toString();
	}
}
