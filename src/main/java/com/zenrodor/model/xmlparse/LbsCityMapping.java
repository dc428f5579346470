/*
 * Records, for one location lookup, the matched city name for each service: cinema, convenience,
 * discount, group buy (plus its city id), performance, plane and train. It also holds a flag for
 * whether matching succeeded. Each field is set and read on its own, and nothing here ties the
 * flag to the city names.
 */
package com.zenrodor.model.xmlparse;

/** lbs地址匹配信息，即是否匹配 */
public class LbsCityMapping extends IBasic
{
    private static final long serialVersionUID = 1L;

    private String cinemaCity; // 电影匹配成功后的城市名称
    private String convenienceCity; // 便民匹配成功后的城市名称
    private String discountCity; // 特惠匹配成功后的城市名称
    private String groupbuyCity; // 团购匹配成功后的城市名称
    /**
     * groupbuyCityid is the only id in this class; every other city field holds a name only.
     */
    private String groupbuyCityid; // 团购匹配成功后的城市id
    private String performanceCity; // 演出匹配成功后的城市名称
    private String planeCity; // 机票匹配成功后的城市名称
    private String trainCity; // 火车票匹配成功后的城市名称
    /**
     * mappingStatus is false until set, and its accessors are isMapping and setMappingStatus, so
     * the getter and setter names do not match.
     */
    private boolean mappingStatus; // 是否匹配成功

    public boolean isMapping()
    {
        return this.mappingStatus;
    }

    public void setMappingStatus(boolean mapping)
    {
        this.mappingStatus = mapping;
    }

    public String getTrainCity()
    {
        return trainCity;
    }

    public void setTrainCity(String trainCity)
    {
        this.trainCity = trainCity;
    }

    public String getPlaneCity()
    {
        return planeCity;
    }

    public void setPlaneCity(String planeCity)
    {
        this.planeCity = planeCity;
    }

    public String getPerformanceCity()
    {
        return performanceCity;
    }

    public void setPerformanceCity(String performanceCity)
    {
        this.performanceCity = performanceCity;
    }

    public String getConvenienceCity()
    {
        return convenienceCity;
    }

    public void setConvenienceCity(String convenienceCity)
    {
        this.convenienceCity = convenienceCity;
    }

    public String getGroupbuyCity()
    {
        return groupbuyCity;
    }

    public void setGroupbuyCity(String groupbuyCity)
    {
        this.groupbuyCity = groupbuyCity;
    }

    public String getGroupbuyCityid() {
        return groupbuyCityid;
    }

    public void setGroupbuyCityid(String groupbuyCityid)
    {
        this.groupbuyCityid = groupbuyCityid;
    }


    public String getDiscountCity()
    {
        return discountCity;
    }

    public void setDiscountCity(String discountCity)
    {
        this.discountCity = discountCity;
    }

    public String getCinemaCity()
    {
        return cinemaCity;
    }

    public void setCinemaCity(String cinemaCity)
    {
        this.cinemaCity = cinemaCity;
    }

    /**
     * The output leaves out mappingStatus and IBasic's state, so a printed instance does not show
     * whether matching succeeded.
     */
    @Override
    public String toString() {
        return "LbsCityMapping [cinemaCity=" + cinemaCity
                + ", convenienceCity=" + convenienceCity + ", discountCity="
                + discountCity + ", groupbuyCity=" + groupbuyCity
                + ", groupbuyCityid=" + groupbuyCityid + ", performanceCity="
                + performanceCity + ", planeCity=" + planeCity + ", trainCity="
                + trainCity + "]";
    }

}
