/*
 * Holds one flight offer as text values covering the route, airline, aircraft, fares, taxes and
 * times. Instances are ordered by their departure-time text through compareTo, so a list of them
 * can be sorted with Collections.sort. All values are stored without parsing, so fares and taxes
 * must be converted by callers before any arithmetic. toString produces a framed multi-line dump
 * that begins with Object's identity text.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;

/**
 * 航线信息
 */
public class AirLineInfo implements Serializable, Comparable<AirLineInfo> {
    /**
     * Fixed at 1L so that serialized instances stay readable after compatible edits. Changing it
     * makes objects serialized earlier fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    
    // 航班航线
    private String airLineTitle;
    // 出发机场
    private String leaveAirportName;
    // 到达机场
    private String arriveAirportName;
    // 航空公司
    private String airCompany;
    // 航班号
    private String flightNO;
    // 机型
    private String planeStyle;
    // 里程
    private String mile;
    // 机票基准开票价
    private String basePrice;
    // 机场代扣费 
    private String airportTax;
    // 燃油费
    private String fuelTax;
    // 是否经停
    private String isStop;
    // 最低折扣
    private String minDisCount;
    // 最低开票价
    private String minPrice;
    // 最低开票价舱位
    private String minPriceCabin;
    // 最低开票价政策编号
    private String minStrategyNo;
    // 起飞时间
    private String leaveDateTime;
    // 到达时间
    private String arriveDateTime;
    
    public String getAirLineTitle() {
        return airLineTitle;
    }
    public void setAirLineTitle(String airLineTitle) {
        this.airLineTitle = airLineTitle;
    }
    public String getLeaveAirportName() {
        return leaveAirportName;
    }
    public void setLeaveAirportName(String leaveAirportName) {
        this.leaveAirportName = leaveAirportName;
    }
    public String getArriveAirportName() {
        return arriveAirportName;
    }
    public void setArriveAirportName(String arriveAirportName) {
        this.arriveAirportName = arriveAirportName;
    }
    public String getAirCompany() {
        return airCompany;
    }
    public void setAirCompany(String airCompany) {
        this.airCompany = airCompany;
    }
    public String getFlightNO() {
        return flightNO;
    }
    public void setFlightNO(String flightNO) {
        this.flightNO = flightNO;
    }
    public String getPlaneStyle() {
        return planeStyle;
    }
    public void setPlaneStyle(String planeStyle) {
        this.planeStyle = planeStyle;
    }
    public String getMile() {
        return mile;
    }
    public void setMile(String mile) {
        this.mile = mile;
    }
    public String getBasePrice() {
        return basePrice;
    }
    /**
     * The base fare, airport tax and fuel tax are separate strings, and no total price is computed
     * from them here.
     */
    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }
    public String getAirportTax() {
        return airportTax;
    }
    public void setAirportTax(String airportTax) {
        this.airportTax = airportTax;
    }
    public String getFuelTax() {
        return fuelTax;
    }
    public void setFuelTax(String fuelTax) {
        this.fuelTax = fuelTax;
    }
    public String getIsStop() {
        return isStop;
    }
    /**
     * The stop flag is kept as text with no fixed set of allowed values.
     */
    public void setIsStop(String isStop) {
        this.isStop = isStop;
    }
    public String getMinDisCount() {
        return minDisCount;
    }
    public void setMinDisCount(String minDisCount) {
        this.minDisCount = minDisCount;
    }
    public String getMinPrice() {
        return minPrice;
    }
    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }
    public String getMinPriceCabin() {
        return minPriceCabin;
    }
    public void setMinPriceCabin(String minPriceCabin) {
        this.minPriceCabin = minPriceCabin;
    }
    public String getMinStrategyNo() {
        return minStrategyNo;
    }
    public void setMinStrategyNo(String minStrategyNo) {
        this.minStrategyNo = minStrategyNo;
    }
    public String getLeaveDateTime() {
        return leaveDateTime;
    }
    /**
     * This value is also the sort key used by compareTo, so its text format decides the order of
     * sorted flight lists.
     */
    public void setLeaveDateTime(String leaveDateTime) {
        this.leaveDateTime = leaveDateTime;
    }
    public String getArriveDateTime() {
        return arriveDateTime;
    }
    public void setArriveDateTime(String arriveDateTime) {
        this.arriveDateTime = arriveDateTime;
    }            
    
    /**
     * Writes one "name: value" line per field between a start banner and an end banner.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("===============AirLineInfo start ================\n");
        // Object.toString gives the class name, an @ sign and a hex hash code. No newline follows
        // it, so that text shares a line with the airLineTitle entry.
        sb.append(super.toString());
        // Only the title and the two airport names map null to an empty string. Later fields are
        // appended as they are, so a null there prints as null.
        sb.append("airLineTitle: ").append(airLineTitle == null ? "" : airLineTitle).append("\n");
        sb.append("leaveAirportName: ").append(leaveAirportName == null ? "" : leaveAirportName).append("\n");
        sb.append("arriveAirportName: ").append(arriveAirportName == null ? "" : arriveAirportName).append("\n");
        sb.append("airCompany: ").append(airCompany).append("\n");
        sb.append("flightNO: ").append(flightNO).append("\n");
        sb.append("planeStyle: ").append(planeStyle).append("\n");
        sb.append("mile: ").append(mile).append("\n");
        sb.append("basePrice: ").append(basePrice).append("\n");
        
        sb.append("airportTax: ").append(airportTax).append("\n");
        sb.append("fuelTax: ").append(fuelTax).append("\n");
        sb.append("isStop: ").append(isStop).append("\n");
        sb.append("minDisCount: ").append(minDisCount).append("\n");
        sb.append("minPrice: ").append(minPrice).append("\n");
        sb.append("minPriceCabin: ").append(minPriceCabin).append("\n");
        sb.append("minStrategyNo: ").append(minStrategyNo).append("\n");
        sb.append("leaveDateTime: ").append(leaveDateTime).append("\n");
        
        sb.append("arriveDateTime: ").append(arriveDateTime).append("\n");
        sb.append("===============AirLineInfo  end  ================\n");
        return sb.toString();
    }
    /**
     * Orders flights by comparing the departure-time strings character by character, ignoring
     * case, so both objects need a non-null leaveDateTime or a NullPointerException is thrown. For
     * example, "08:05" sorts before "13:40" because '0' is less than '1'. However, "9:30" sorts
     * after "13:40" because '9' is greater than '1'. The order is chronological only when every
     * value uses the same fixed-width format.
     */
    @Override
    public int compareTo(AirLineInfo arg0) {
        return this.getLeaveDateTime().compareToIgnoreCase(arg0.getLeaveDateTime());
    }
    
}
