/*
 * Holds the goods list for game top-up: a numeric return code, a class id and the list of
 * ChargeItem entries. The fields are public, so they can be read and written with or without the
 * accessors.
 */
package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.ChargeItem;

import java.io.Serializable;
import java.util.List;

/**
 * Description:
 * 游戏充值 模块的商品列表对象类
 * 
 */
public class GameGoodsList implements Serializable {

    private static final long serialVersionUID = -548860708336257302L;

    public int returncode;
    
    public String classid;
    
    //商品列表
    public List<ChargeItem> itemList;

    public int getReturncode() {
        return returncode;
    }

    public void setReturncode(int returncode) {
        this.returncode = returncode;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    /**
     * The classList getter and setter read and write the itemList field; there is no field named
     * classList.
     */
    public List<ChargeItem> getClassList() {
        return itemList;
    }

    public void setClassList(List<ChargeItem> classList) {
        this.itemList = classList;
    }

  
    /**
     * Each ChargeItem is printed through the list's own toString; an unset itemList prints as
     * "null".
     */
    @Override
    public String toString() {
        return "GameGoodsList [returncode=" + returncode + ", classid="
                + classid + ", itemList=" + itemList + "]";
    }

    

   
}
