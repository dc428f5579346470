package com.zenrodor.model.xmlparse;

import java.util.List;

/**
 * Description:团购得到的类型和列表
 *
 */
public class GroupbuyClassListEntity extends IBasic {

    private static final long serialVersionUID = 1L;

    private String count;
    /**
     * count is a string as received and is not derived from list.
     */
    private List<String> list;

    public String getCount() {
        return count;
    }

    /**
     * Despite the parameter names message and link, these setters only store count and list.
     */
    public void setCount(String message) {
        this.count = message;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> link) {
        this.list = link;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString()).append("\n");
        sb.append("count=").append(count != null ? count : "null")
                .append("\n");
        sb.append("list=").append(list).append("\n");
        return sb.toString();
    }
}
