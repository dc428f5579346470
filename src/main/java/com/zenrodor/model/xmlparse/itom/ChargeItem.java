/*
 * Holds one top-up or bill payment entry: the phone or card number, a description, and the preset,
 * sale and actual amounts, all as text. The fields are public as well as exposed through getters
 * and setters, so other code can change them directly without going through the setters.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;

/**
 * 公共缴费中的缴费/充值信息
 */

public class ChargeItem implements Serializable {

    private static final long serialVersionUID = -1832884108134995856L;

    public String cardid;//手机号

    public String othername;// 内容描述

    public String prevalue;//预充值金额

    public String salevalue;//销售金额

    public String amounts;//预充值实际销售金额

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public String getOthername() {
        return othername;
    }

    public void setOthername(String othername) {
        this.othername = othername;
    }

    public String getPrevalue() {
        return prevalue;
    }

    public void setPrevalue(String prevalue) {
        this.prevalue = prevalue;
    }

    public String getSalevalue() {
        return salevalue;
    }

    public void setSalevalue(String salevalue) {
        this.salevalue = salevalue;
    }

    public String getAmounts() {
        return amounts;
    }

    public void setAmounts(String amounts) {
        this.amounts = amounts;
    }

    /**
     * Gives all five values on one line in declaration order. Any unset field prints as null.
     */
    @Override
    public String toString() {
        return "ChargeItem [cardid=" + cardid + ", othername=" + othername
                + ", prevalue=" + prevalue + ", salevalue=" + salevalue
                + ", amounts=" + amounts + "]";
    }


}
