/*
 * Carries a list of advertisement entries, each an Adv with an image address, a target app, an id
 * and a click-through URL, all kept as text. The outer object only holds the list it is given. Its
 * toString passes the work to the list's toString, which calls Adv.toString for each element.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;
import java.util.List;

public class AdvInfo extends AbstractGoods {

    private static final long serialVersionUID = -2223916103055175143L;
    private List<Adv> advList;

    public List<Adv> getAdvList() {
        return advList;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes the caller makes to
     * that list are seen here. A null list is accepted and prints as null.
     */
    public void setAdvList(List<Adv> advList) {
        this.advList = advList;
    }

    @Override
    public String toString() {
        // The output is labelled "Ticket_adv" rather than with the class name, so log searches
        // must look for that label.
        return "Ticket_adv [advList=" + advList + "]";
    }

    public static class Adv implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * 广告地址
         */
        private String advUrl;
        /**
         * 点击跳转应用
         */
        private String gotoApp;
        /**
         * 广告Id
         */
        private String advId;
        /**
         * 广告点击跳转指定url
         */
        private String advToUrl;

        public String getAdvUrl() {
            return advUrl;
        }

        public void setAdvUrl(String advUrl) {
            this.advUrl = advUrl;
        }

        public String getGotoApp() {
            return gotoApp;
        }

        public void setGotoApp(String gotoApp) {
            this.gotoApp = gotoApp;
        }

        public String getAdvId() {
            return advId;
        }

        public void setAdvId(String advId) {
            this.advId = advId;
        }

        public String getAdvToUrl() {
            return advToUrl;
        }

        public void setAdvTourl(String advToUrl) {
            this.advToUrl = advToUrl;
        }

        /**
         * Gives the four fields on one line, and any unset field prints as null.
         */
        @Override
        public String toString() {
            return "Adv [advUrl=" + advUrl + ", gotoApp=" + gotoApp
                    + ", advId=" + advId + ", advToUrl=" + advToUrl + "]";
        }
    }

}
