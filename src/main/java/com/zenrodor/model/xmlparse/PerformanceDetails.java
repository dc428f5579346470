/*
 * Holds the detail of one performance item as strings: a count, id, name, catalog id, prices,
 * source, picture references, brief, description, detail text and ticket time. Each field has its
 * own getter and setter. Only the brief and description setters change what they store, turning
 * each "<br/>" into a newline, while goods_detail is kept unchanged. toString prints every field
 * of this class on one line.
 */
package com.zenrodor.model.xmlparse;

/**
 * Description:演出详情对象类
 *
 */
public class PerformanceDetails extends IBasic {

    private static final long serialVersionUID = 1L;

    private String count;

    /**
     * goodsId and goodsName use camel case while the other fields use underscores, and each
     * accessor follows its field's name, as in getGoodsId beside getGoods_price.
     */
    private String goodsId;

    private String goodsName;

    private String goods_brief;

    private String goods_catalogid;

    private String goods_client_smallpic;

    private String goods_desc;

    private String goods_detail;

    private String goods_from;

    private String goods_pics;

    /**
     * goods_price and goods_price_pay are separate strings; nothing here relates them or parses
     * them.
     */
    private String goods_price;

    private String goods_price_pay;

    private String goods_smallpic;

    private String ticket_time;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoods_catalogid() {
        return goods_catalogid;
    }

    public void setGoods_catalogid(String goods_catalogid) {
        this.goods_catalogid = goods_catalogid;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_from() {
        return goods_from;
    }

    public void setGoods_from(String goods_from) {
        this.goods_from = goods_from;
    }

    public String getGoods_smallpic() {
        return goods_smallpic;
    }

    public void setGoods_smallpic(String goods_smallpic) {
        this.goods_smallpic = goods_smallpic;
    }

    public String getGoods_client_smallpic() {
        return goods_client_smallpic;
    }

    public void setGoods_client_smallpic(String goods_client_smallpic) {
        this.goods_client_smallpic = goods_client_smallpic;
    }

    public String getGoods_pics() {
        return goods_pics;
    }

    public void setGoods_pics(String goods_pics) {
        this.goods_pics = goods_pics;
    }

    public String getGoods_brief() {
        return goods_brief;
    }

    public void setGoods_brief(String goods_brief) {
        // For example, "line1<br/>line2" is stored as "line1\nline2", and null stays null. The
        // match is exact and case-sensitive, so "<br>" or "<BR/>" stay in the text.
        this.goods_brief = goods_brief != null ? goods_brief.replaceAll(
                "<br/>", "\n") : goods_brief;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        // This is the same conversion as for the brief; unlike GoodsDetailEntity.setGoodsDesc, no
        // text before a marker is cut.
        this.goods_desc = goods_desc != null ? goods_desc.replaceAll("<br/>",
                "\n") : goods_desc;
    }

    public String getGoods_detail() {
        return goods_detail;
    }

    public void setGoods_detail(String goods_detail) {
        // goods_detail is stored as given, so any "<br/>" in it remains.
        this.goods_detail = goods_detail;
    }

    public String getTicket_time() {
        return ticket_time;
    }

    public void setTicket_time(String ticket_time) {
        this.ticket_time = ticket_time;
    }

    public String getGoods_price_pay() {
        return goods_price_pay;
    }

    public void setGoods_price_pay(String goods_price_pay) {
        this.goods_price_pay = goods_price_pay;
    }

    @Override
    public String toString() {
        // IBasic's state is not included, and the newlines produced by the brief and description
        // setters split this one-line output.
        return "PerformanceDetails [count=" + count + ", goodsId=" + goodsId
                + ", goodsName=" + goodsName + ", goods_brief=" + goods_brief
                + ", goods_catalogid=" + goods_catalogid
                + ", goods_client_smallpic=" + goods_client_smallpic
                + ", goods_desc=" + goods_desc + ", goods_detail="
                + goods_detail + ", goods_from=" + goods_from + ", goods_pics="
                + goods_pics + ", goods_price=" + goods_price
                + ", goods_price_pay=" + goods_price_pay + ", goods_smallpic="
                + goods_smallpic + ", ticket_time=" + ticket_time + "]";
    }

}
