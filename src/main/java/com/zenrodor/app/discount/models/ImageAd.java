/*
 * Serializable image-ad item that DiscountInit fills from one ticket_adv element's child tags;
 * shopId is boxed and stays null without a recommand_shopid tag.
 */
package com.zenrodor.app.discount.models;

import java.io.Serializable;

public class ImageAd implements Serializable {
    private static final long serialVersionUID = -7603244381999744697L;

    // 广告连接
    public String advLink;

    // 数量
    public int advNum;

    // 推荐城市
    public String city;

    // 推荐门店ID
    public Long shopId;

    // 推荐品类
    public String typeId;

    // 推荐子品类
    public String subtypeId;

}
