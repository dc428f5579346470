/*
 * Holds a group-buy count as text and a list of strings, added to IBasic's state, and prints both
 * after IBasic's text.
 */
package com.zenrodor.model.xmlparse;

import java.util.List;

/**
 * Description:团购得到的类型和列表
 *
 */
public class GroupbuyClassListEntity extends IBasic {

    private static final long serialVersionUID = 1L;

    private String count;
    private List<String> list;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString()).append("\n");
        // A null count is written as the text "null", and the list is written through
        // List.toString.
        sb.append("count=").append(count != null ? count : "null")
                .append("\n");
        sb.append("list=").append(list).append("\n");
        return sb.toString();
    }
}
