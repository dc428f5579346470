/*
 * Serializable review record; getComment gives sname, two spaces and date, a <br>, then content
 * and another <br>, so "Li", "d", "Good" give "Li  d<br>Good<br>".
 */
package com.zenrodor.app.discount.models;

import java.io.Serializable;

public class Appraise implements Serializable {
    private static final long serialVersionUID = 246940626167409267L;

    public String content;
    public String sname;
    public String date;

    public String getComment() {
        StringBuffer sb = new StringBuffer();
        sb.append(sname).append("  ").append(date).append("<br>");
        sb.append(content).append("<br>");
        return sb.toString();
    }
}
