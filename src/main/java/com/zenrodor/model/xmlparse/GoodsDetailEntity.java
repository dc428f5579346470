/*
 * Holds one product's detail as parsed from a response: id, name, catalog, brand, three prices
 * kept as text, a voucher amount, a credit-pay flag, stock, images, text descriptions, a status
 * and a list of property groups. Most setters store their argument unchanged. The brief and
 * description setters rewrite HTML line breaks, so their getters return plain text with newlines.
 * toString prints each field on its own line, then one line for each detail image.
 */
package com.zenrodor.model.xmlparse;

import java.util.List;

public class GoodsDetailEntity extends IBasic {

    private static final long serialVersionUID = 1L;

    private String goodsId; // 商品id
    private String goodsName; // 商品名称
    /**
     * goodsCatalogid, goodsCatalogname and status have package access, so code in this package can
     * assign them directly without going through the setters.
     */
    String goodsCatalogid; // 商品类别id,
    String goodsCatalogname; // 商品类别名称
    private String goodsBrand; // 品牌
    /**
     * Prices and stock are kept as the strings received; nothing here parses or checks them, so
     * callers must convert them and handle text that is not a number.
     */
    private String marketPrice; // 市场价
    private String goodsPrice; // 商城价
    private String vipPrice; // vip价
    /**
     * daijinquan is a double, unlike the prices, and is 0.0 until set.
     */
    private double daijinquan; // 代金卷
    /**
     * creditPay is false until set; its accessors are named getCanCreditPay and setCanCreditPay
     * rather than after the field.
     */
    private boolean creditPay; // 是否允许信用支付
    private String goodsNumber; // 库存
    private String previewImgUrl; // 预览图url
    private String goodsBrief; // 简短介绍
    private String phoneNum;
    private String goodsDesc; // 商品描述
    private List<String> detailImgUrl; // 详细图片

    String status;
    private List<GoodsPropertyEntity> goodsPropertyList;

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

    public String getGoodsCatalogid() {
        return goodsCatalogid;
    }

    public void setGoodsCatalogid(String goodsCatalogid) {
        this.goodsCatalogid = goodsCatalogid;
    }

    public String getGoodsCatalogname()
    {
        return this.goodsCatalogname;
    }

    public void setGoodsCatalogname(String goodsCatalogname)
    {
        this.goodsCatalogname = goodsCatalogname;
    }

    public String getGoodsBrand() {
        return goodsBrand;
    }

    public void setGoodsBrand(String goodsBrand) {
        this.goodsBrand = goodsBrand;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    public double getDaijinquan() {
        return daijinquan;
    }

    public void setDaijinquan(double daijinquan) {
        this.daijinquan = daijinquan;
    }

    public boolean getCanCreditPay() {
        return creditPay;
    }

    public void setCanCreditPay(boolean creditPay) {
        this.creditPay = creditPay;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(String goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public String getPreviewImgUrl() {
        return previewImgUrl;
    }

    public void setPreviewImgUrl(String previewImgUrl) {
        this.previewImgUrl = previewImgUrl;
    }

    public String getGoodsBrief() {
        return goodsBrief;
    }

    public void setGoodsBrief(String goodsBrief) {
        // Each "<br/>" becomes "\n", so "a<br/>b" is stored as "a\nb"; a null argument is stored
        // as null.
        this.goodsBrief = goodsBrief != null ? goodsBrief.replaceAll("<br/>",
                "\n") : goodsBrief;
    }

    public String getPhoneNum() {
        return this.phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {

        // 如果有商品详情字段，那么就进行一次截取

        if (goodsDesc != null && goodsDesc.indexOf("商品详情<br/>") >= 0) {
            int beginIndex = goodsDesc.indexOf("商品详情<br/>");
            goodsDesc = goodsDesc.substring(beginIndex);
            // After this line the text holds no "<br/>", so the replace when storing below changes
            // nothing on this path.
            goodsDesc = goodsDesc.replaceAll("<br/>", "\n");
        }

        // Without the marker, the whole text is kept and only its line breaks are converted; null
        // stays null.
        this.goodsDesc = goodsDesc != null ? goodsDesc.replaceAll("<br/>",
                "\n") : goodsDesc;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show in this object.
     */
    public List<String> getDetailImgUrl() {
        return detailImgUrl;
    }

    public void setDetailImgUrl(List<String> detailImgUrl) {
        this.detailImgUrl = detailImgUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<GoodsPropertyEntity> getGoodsPropertyList() {
        return this.goodsPropertyList;
    }

    public void setGoodsPropertyList(
            List<GoodsPropertyEntity> goodsPropertyList) {
        this.goodsPropertyList = goodsPropertyList;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("===============GoodsDetailEntity start ================\n");
        sb.append(super.toString());
        sb.append("goodsId: ").append(this.goodsId).append("\n");
        sb.append("goodsName: ").append(this.goodsName).append("\n");
        sb.append("goodsCatalogid: ").append(this.goodsCatalogid).append("\n");
        sb.append("goodsCatalogname: ").append(this.goodsCatalogname)
                .append("\n");
        sb.append("goodsBrand: ").append(this.goodsBrand).append("\n");
        sb.append("marketPrice: ").append(this.marketPrice).append("\n");
        sb.append("goodsPrice: ").append(this.goodsPrice).append("\n");
        sb.append("vipPrice: ").append(this.vipPrice).append("\n");
        sb.append("daijinquan: ").append(this.daijinquan).append("\n");
        sb.append("goodsNumber: ").append(this.goodsNumber).append("\n");
        sb.append("previewImgUrl: ").append(this.previewImgUrl).append("\n");
        sb.append("goodsBrief: ").append(this.goodsBrief).append("\n");
        sb.append("phoneNum: ").append(this.phoneNum).append("\n");
        sb.append("goodsDesc: ").append(this.goodsDesc).append("\n");
        // The null check runs on every pass, so a null or empty detailImgUrl adds no lines; each
        // image prints as detailImgUrl[i]=url, for example detailImgUrl[0]=first url.
        for (int i = 0; detailImgUrl != null && i < detailImgUrl.size(); i++) {
            sb.append("detailImgUrl[").append(i).append("]=")
                    .append(detailImgUrl.get(i)).append("\n");
        }
        // Each property group is printed through its own toString; creditPay is not printed
        // anywhere in this method.
        sb.append("goodsPropertyList: ").append(this.goodsPropertyList)
                .append("\n");
        sb.append("status: ").append(status).append("\n");
        sb.append("===============GoodsDetailEntity  end  ================\n");
        return sb.toString();
    }
}
