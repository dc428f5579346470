/*
 * Holds one deal or product entry as a flat set of text values. Callers fill it through the
 * setters and read it back through the getters, and toString gives a multi-line dump for logging.
 * Every value is kept as a String exactly as set, including prices, discount, dates and counts.
 * Nothing here parses or validates them, so callers that need numbers or dates must convert them
 * and handle bad or missing text themselves. No field has a default, so a value that was never set
 * reads back as null.
 */
package com.zenrodor.model.xmlparse.itom;

import com.zenrodor.model.xmlparse.IBasic;

/**
 * 产品基本信息
 */
public class ActListItem extends IBasic {
    private static final long serialVersionUID = 1L;

    // 优惠Id
    private String actId;
    // 产品分类
    private String className;
    // 活动标题
    private String actTitle;
    // 短标题
    private String shortActTitle;
    // 活动原价
    private String price;
    // 活动折扣
    private String discount;
    // 活动节省
    private String savePrice;
    // 活动售价
    private String sellPrice;
    // 是否VIP产品
    private String goodsVip;
    // 活动开始日期
    private String beginDate;
    // 活动结束日期
    private String endDate;
    // 已购买数量
    private String buyCount;
    // 活动开始参团人数
    private String beginPeople;
    // 活动至少卖出数量
    private String leastPeople;
    // 活动描述
    private String actDesc;
    // 活动类型
    private String actType;
    // 是否实物
    private String isReal;
    // 大图URL
    private String bigPic;
    // 运费支付
    private String freightPay;
    // 商品来源
    private String goodsFrom;

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getActTitle() {
        return actTitle;
    }

    public void setActTitle(String actTitle) {
        this.actTitle = actTitle;
    }

    public String getShortActTitle() {
        return shortActTitle;
    }

    public void setShortActTitle(String shortActTitle) {
        this.shortActTitle = shortActTitle;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Stores the original price text unchanged. The discount, saving and sell price are set
     * separately and are never derived from it, so a caller that updates one price must keep the
     * others consistent itself.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscount() {
        return discount;
    }

    /**
     * The discount is kept as text and is not applied to any price here.
     */
    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getSavePrice() {
        return savePrice;
    }

    public void setSavePrice(String savePrice) {
        this.savePrice = savePrice;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getGoodsVip() {
        return goodsVip;
    }

    public void setGoodsVip(String goodsVip) {
        this.goodsVip = goodsVip;
    }

    public String getBeginDate() {
        return beginDate;
    }

    /**
     * The begin and end dates are plain strings, and nothing checks that the begin date comes
     * before the end date.
     */
    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getBuyCount() {
        return buyCount;
    }

    /**
     * The purchase count stays text, so comparing it with beginPeople or leastPeople, for example
     * to see whether a deal has reached its minimum, needs the caller to parse both values.
     */
    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public String getBeginPeople() {
        return beginPeople;
    }

    public void setBeginPeople(String beginPeople) {
        this.beginPeople = beginPeople;
    }

    public String getLeastPeople() {
        return leastPeople;
    }

    public void setLeastPeople(String leastPeople) {
        this.leastPeople = leastPeople;
    }

    public String getActDesc() {
        return actDesc;
    }

    public void setActDesc(String actDesc) {
        this.actDesc = actDesc;
    }

    public String getActType() {
        return actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    public String getIsReal() {
        return isReal;
    }

    /**
     * Any string is accepted for this flag, because no allowed set of values is enforced here.
     */
    public void setIsReal(String isReal) {
        this.isReal = isReal;
    }

    public String getBigPic() {
        return bigPic;
    }

    public void setBigPic(String bigPic) {
        this.bigPic = bigPic;
    }

	public String getFreightPay() {
		return freightPay;
	}

	public void setFreightPay(String freightPay) {
		this.freightPay = freightPay;
	}

	public String getGoodsFrom() {
		return goodsFrom;
	}

	public void setGoodsFrom(String goodsFrom) {
		this.goodsFrom = goodsFrom;
	}
	
	/**
	 * Builds one "name: value" line per field between a start banner and an end banner. It does
	 * not call super.toString(), so nothing from IBasic appears in the output.
	 */
	@Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("===============ActListItem start ================\n");

        // StringBuilder.append writes a null field as the four letters null, so an unset value
        // still shows up in the dump instead of being skipped.
        sb.append("actId: ").append(actId).append("\n");
        sb.append("className: ").append(className).append("\n");
        sb.append("actTitle: ").append(actTitle).append("\n");
        sb.append("shortActTitle: ").append(shortActTitle).append("\n");
        sb.append("price: ").append(price).append("\n");
        sb.append("discount: ").append(discount).append("\n");
        sb.append("savePrice: ").append(savePrice).append("\n");
        sb.append("sellPrice: ").append(sellPrice).append("\n");
        sb.append("goodsVip: ").append(goodsVip).append("\n");
        sb.append("beginDate: ").append(beginDate).append("\n");
        sb.append("endDate: ").append(endDate).append("\n");
        sb.append("buyCount: ").append(buyCount).append("\n");
        sb.append("beginPeople: ").append(beginPeople).append("\n");
        sb.append("leastPeople: ").append(leastPeople).append("\n");
        
        sb.append("actDesc: ").append(actDesc).append("\n");
        sb.append("actType: ").append(actType).append("\n");
        sb.append("isReal: ").append(isReal).append("\n");
        sb.append("bigPic: ").append(bigPic).append("\n");
        sb.append("freightPay: ").append(freightPay).append("\n");
		// goodsFrom is the last field line, and the end banner follows directly after it.
		sb.append("goodsFrom: ").append(goodsFrom).append("\n"); 

        sb.append("===============ActListItem  end  ================\n");

        // Every line of the result ends with a newline, including the closing banner, so dumps
        // placed one after another stay on separate lines.
        return sb.toString();
    }
  
}
