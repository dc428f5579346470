/*
 * Serializable image-ad section built by DiscountInit, holding the ticket_advs businessid text as
 * read and its items in document order.
 */
package com.zenrodor.app.discount.models;

import java.io.Serializable;
import java.util.List;

public class ImageAdList implements Serializable {
    private static final long serialVersionUID = 497949172650951874L;

    public String businessid;
    public String name;
    public List<ImageAd> imageAds;
}
