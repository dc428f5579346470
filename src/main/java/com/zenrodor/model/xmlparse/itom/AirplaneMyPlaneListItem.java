/*
 * Holds one air ticket order from a user's order list as plain text values, set and read through
 * accessors. toString gives a framed multi-line dump. No value is parsed or checked, so the price
 * and status stay as the strings they were given.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;

/**
 * 我的飞机票实体类
 */
public class AirplaneMyPlaneListItem implements Serializable{
    /**
     * Fixed at 1L. Changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String airId;		// 订单id
    private String airStation;	// 航站楼
    private String startTime;	// 起始时间
    private String airCode;		// 航空公司
    // 航班号
    private String flightNO;
    // 价格
    private String price;
    // 状态
    private String status;
    
    public String getAirId() {
        return airId;
    }

    public void setAirId(String airId) {
        this.airId = airId;
    }

    public String getAirStation() {
        return airStation;
    }

    public void setAirStation(String airStation) {
        this.airStation = airStation; 
    }
    
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    
    public String getAirCode() {
        return airCode;
    }

    public void setAirCode(String airCode) {
        this.airCode = airCode;
    }
    
    public String getFlightNO() {
        return flightNO;
    }
    public void setFlightNO(String flightNO) {
        this.flightNO = flightNO;
    }
    
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Writes one "name: value" line per field between a start banner and an end banner. A null
     * field prints as null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("===============AirplaneMyPlaneListItem start ================\n");
        // The superclass is Object, so this appends the class name, an @ sign and a hex hash code
        // with no newline, and the airId entry continues on the same line.
        sb.append(super.toString());
        sb.append("airId: ").append(airId).append("\n");
        sb.append("airStation: ").append(airStation).append("\n");
        sb.append("startTime: ").append(startTime).append("\n");
        sb.append("airCode: ").append(airCode).append("\n");
        sb.append("flightNO: ").append(flightNO).append("\n");
        sb.append("price: ").append(price).append("\n");
        sb.append("status: ").append(status).append("\n");
        sb.append("===============AirplaneMyPlaneListItem  end  ================\n");
        return sb.toString();
    }

}
