/*
 * Describes one product property group: a description, a property id and name, and the
 * GoodsProperty values under it. GoodsDetailEntity keeps a list of these groups.
 */
package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.GoodsProperty;

import java.io.Serializable;
import java.util.List;

/** 商品属性列表   */
public class GoodsPropertyEntity implements Serializable{
    private static final long serialVersionUID = 1L;

    private String name1; // 商品属性描述信息
    
    private String property1Id; // 商品属性id
    
    private String property1Name; // 商品属性名称
    
    /**
     * The list starts as null, not empty, so callers must check it before iterating.
     */
    private List<GoodsProperty> goodsPropertyList = null;

    public String getName1()
    {
        return this.name1;
    }

    public void setName1(String name1)
    {
        this.name1 = name1;
    }

    public String getProperty1Id()
    {
        return this.property1Id;
    }

    public void setProperty1Id(String property1Id)
    {
        this.property1Id = property1Id;
    }

    public String getProperty1Name()
    {
        return this.property1Name;
    }

    public void setProperty1Name(String property1Name)
    {
        this.property1Name = property1Name;
    }

    public List<GoodsProperty> getGoodsPropertyList() {
        return this.goodsPropertyList;
    }

    /**
     * The setter is spelled with a doubled g and has no setGoodsPropertyList counterpart, so
     * callers must use this exact name to fill the list that getGoodsPropertyList returns.
     */
    public void setGgoodsPropertyList(List<GoodsProperty> goodsPropertyList) {
        this.goodsPropertyList = goodsPropertyList;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("-------------GoodsPropertyEntity start------------").append("\n");
        sb.append("name1:").append(this.name1).append("\n");
        sb.append("property1Id:").append(this.property1Id).append("\n");
        sb.append("property1Name:").append(this.property1Name).append("\n");
        // Each GoodsProperty is printed through its own toString, and a null list prints as
        // "null".
        sb.append("goodsPropertyList:").append(this.goodsPropertyList).append("\n");
        sb.append("-------------GoodsPropertyEntity end------------").append("\n");
        return sb.toString();
    }


}
