/*
 * Describes a city's airport with its code, names, index letter and two flags. It offers two
 * orderings: compareTo sorts by index letter and then by the three-letter city code, and compare
 * sorts by city code alone using a Collator. Both flags are set from numeric text, and text that
 * is not an integer leaves a flag unchanged.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;
import java.text.Collator;

public class CityAirPortInfo implements Serializable , Comparable<CityAirPortInfo> {
    private static final long serialVersionUID = 1L;

    // 城市三字码
    private String cityId;

    // 城市名称
    private String cityName;

    // 机场名称
    private String airportName;

    // 是否为国内机场 false:国际 ，true:国内
    private boolean nativeAirport = true;

    // 是否为热门城市  true：热门  false:非热门
    private boolean hotCity       = false;

    // 索引字母
    private String letter;
    
    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAirportName() {
        return airportName;
    }

    public void setAirportName(String airportName) {
        this.airportName = airportName;
    }

    public boolean isNativeAirport() {
        return nativeAirport;
    }

    /**
     * Parses the code as an integer. "0" makes the airport domestic (true), and any other integer
     * such as "2" makes it international (false). Null or non-numeric text throws
     * NumberFormatException, which is caught and printed, so the previous value is kept, which is
     * true if the flag was never set.
     */
    public void setNativeAirport(String code) {
        try{
            int av = Integer.parseInt(code);
            if (av == 0)
                this.nativeAirport = true;
            else{
                this.nativeAirport = false;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    public boolean isHotCity() {
        return hotCity;
    }

    /**
     * Only the integer 1 marks the city as hot, and any other integer clears the flag. Text that
     * does not parse is caught and printed, and the field keeps its previous value, which is false
     * if it was never set.
     */
    public void setHotCity(String code) {
        try{
            int av = Integer.parseInt(code);
            if (av == 1)
                this.hotCity = true;
            else{
                this.hotCity = false;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    /**
     * 按城市三字码升序比较
     * @param objCd1
     * @param objCd2
     * @return
     */
    public int compare(Object objCd1, Object objCd2) {

        // Gets a Collator for the default locale on every call, so the order follows that locale's
        // collation rules.
        Collator cmp = Collator.getInstance();   

        // Both arguments are cast to CityAirPortInfo, so passing any other type throws
        // ClassCastException.
        return cmp.compare(((CityAirPortInfo) objCd1).getCityId(), ((CityAirPortInfo) objCd2).getCityId()); 
    }
    
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("===============CityAirPortInfo start ================\n");
        sb.append(super.toString());
        sb.append("cityId: ").append(cityId).append("\n");
        sb.append("cityName: ").append(cityName).append("\n");
        sb.append("airportName: ").append(airportName).append("\n");
        sb.append("isNativeAirport: ").append(nativeAirport).append("\n");
        sb.append("isHotCity: ").append(hotCity).append("\n");
        sb.append("letter: ").append(letter).append("\n");
        sb.append("===============CityAirPortInfo  end  ================\n");
        return sb.toString();
    }

    @Override
    public int compareTo(CityAirPortInfo arg0) {
        String A1 = this.getLetter();         //索引首位
        String A2 = this.getCityId();         //三字码
        String B1 = arg0.getLetter();         //索引首位
        String B2 = arg0.getCityId();         //三字码                  
        // Packs the letter and three code characters into one int, with the highest weight on the
        // letter. For letter "B" and code "PEK": 66<<15 = 2162688, 80<<10 = 81920, 69<<5 = 2208
        // and 'K' = 75, which sum to 2246891. With uppercase A to Z, each position can vary by at
        // most 25, which is less than one step of the position above it, so the result orders by
        // letter first and then by code. The letter must have at least one character and the code
        // at least three.
        int a = (A1.charAt(0)<<15) + (A2.charAt(0)<<10)+ (A2.charAt(1)<<5)+ (A2.charAt(2)) ;
        int b = (B1.charAt(0)<<15) + (B2.charAt(0)<<10)+ (B2.charAt(1)<<5)+ (B2.charAt(2)) ;
        return a-b;
    }
}
