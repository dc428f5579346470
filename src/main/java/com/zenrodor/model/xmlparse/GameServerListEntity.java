/*
 * Carries a game's id, one area of that game and the server names in that area, added to IBasic's
 * state. The toString output puts IBasic's text first, then a block between banner lines.
 */
package com.zenrodor.model.xmlparse;

import java.util.List;

/**
 * Description:游戏的gameId、其对应的gameArea及服务器列表
 * 
 */
public class GameServerListEntity extends IBasic {
    
    private static final long serialVersionUID = 1L;
    
    private String gameId;
    private String gameArea;
    /**
     * serverList is public, so callers can change it without the setter; the getter returns this
     * same list, not a copy.
     */
    public List<String> serverList;
    
    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameArea() {
        return gameArea;
    }

    public void setGameArea(String gameArea) {
        this.gameArea = gameArea;
    }
    
    public List<String> getServerList() {
        return serverList;
    }

    public void setServerList(List<String> serverList) {
        this.serverList = serverList;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString()).append("\n");
        // The banner lines read GameAreaListEntity rather than this class name, so searching logs
        // for that text finds these blocks.
        sb.append("===============GameAreaListEntity start ================\n");
        sb.append("gameId: ").append(this.gameId).append("\n");
        sb.append("gameArea: ").append(this.gameArea).append("\n");
        sb.append("serverList: ").append(this.serverList).append("\n");
        sb.append("===============GameAreaListEntity  end  ================\n");
        return sb.toString();
    }

}
