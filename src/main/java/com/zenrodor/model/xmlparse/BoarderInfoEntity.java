/*
 * Holds the frequent-passenger list for flight booking as BoarderItem entries, with a framed
 * multi-line text form for logging.
 */
package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.BoarderItem;

import java.util.List;

/**
 * 常用乘机人列表实体类
 *
 */
public class BoarderInfoEntity extends IBasic {

	private static final long serialVersionUID = 1L;

	/**
	 * 常用乘机人列表
	 */
	private List<BoarderItem> boarderList;

	public List<BoarderItem> getBoarderList() {
		return boarderList;
	}

	public void setBoarderList(List<BoarderItem> boarderList) {
		this.boarderList = boarderList;
	}

	@Override
	public String toString() {
		// The list prints through its own toString, so a null list shows as "null" between the
		// frame lines.
		StringBuilder sb = new StringBuilder();
		sb.append("===============boardingpeopleList start ================\n");
		sb.append("boarderList: ").append(boarderList).append("\n");
		sb.append("===============boardingpeopleList  end  ================\n");
		return sb.toString();
	}

}
