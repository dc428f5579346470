/*
 * Pairs one game id with the list of its area names; both are stored references, and the rtnCode
 * from IBasic tells whether the reply that filled them succeeded.
 */
package com.zenrodor.model.xmlparse;

import java.util.List;

/**
 * 游戏的gameId及其对应的游戏区列表 (SaxGameAreaListEntity).
 */
public class GameAreaListEntity extends IBasic {

	private static final long serialVersionUID = 1L;

	private String gameId;
	/**
	 * Null until setAreaList runs, so an empty list and a missing one are different states.
	 */
	private List<String> areaList;

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public List<String> getAreaList() {
		return areaList;
	}

	public void setAreaList(List<String> areaList) {
		this.areaList = areaList;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============GameAreaListEntity start ================\n");
		sb.append(super.toString());
		sb.append("gameId: ").append(this.gameId).append("\n");
		sb.append("areaList: ").append(this.areaList).append("\n");
		sb.append("===============GameAreaListEntity  end  ================\n");
		return sb.toString();
	}
}
