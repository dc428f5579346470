/*
 * Callback that receives a network reply as an untyped Object, which the implementer must cast.
 */
package com.zenrodor.app.discount.models;

public interface DiscountNetworkListener {
    public void onRespone(Object response);
}
