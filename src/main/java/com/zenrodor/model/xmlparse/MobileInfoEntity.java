/*
 * Holds details for a phone number: an isp value and a list of amounts as strings. Its toString
 * output prints them after IBasic's text.
 */
package com.zenrodor.model.xmlparse;

import java.util.List;

/**
 * Description:手机号信息对象
 *
 */
public class MobileInfoEntity extends IBasic {

    private static final long serialVersionUID = 1L;

    private String isp;
    /**
     * moneys has package access and stays null until set; the amounts are kept as strings and
     * never parsed here.
     */
    List<String> moneys;

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public List<String> getMoneys() {
        return moneys;
    }

    public void setMoneys(List<String> moneys) {
        this.moneys = moneys;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The leading newline starts the block on a fresh line when it is appended to other text.
        sb.append("\n===============MobileInfoEntity start ================\n");
        sb.append(super.toString());
        sb.append("isp: ").append(isp).append("\n");
        sb.append("moneys: ").append(moneys).append("\n");
        sb.append("===============MobileInfoEntity  end  ================\n");
        return sb.toString();
    }

}
