/*
 * Holds a product search result: the total count as text and the list of matching items. Its
 * toString output puts IBasic's text inside a banner block.
 */
package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.GoodsSearchListItem;

import java.util.List;

/**
 *
 * Description: 商品搜索列表对象类
 *
 */
public class GoodsSearchList extends IBasic {
    private static final long serialVersionUID = 1L;

    // 商品总数
    private String counts;

    /**
     * productList has package access, so code in this package can set it without the setter; the
     * getter returns the stored list itself.
     */
    List<GoodsSearchListItem> productList;

    public String getCounts() {
        return counts;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }


    public List<GoodsSearchListItem> getProductList() {
        return this.productList;
    }

    public void setProductList(List<GoodsSearchListItem> list) {
        this.productList = list;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The banner reads GoodsListEntity rather than this class name.
        sb.append("===============GoodsListEntity start ================\n");
        sb.append(super.toString());
        sb.append("counts: ").append(this.counts).append("\n");
        sb.append("productList: ").append(this.productList).append("\n");
        sb.append("===============GoodsListEntity  end  ================\n");
        return sb.toString();
    }
}
