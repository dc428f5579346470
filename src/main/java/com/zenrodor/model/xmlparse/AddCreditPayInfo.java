/*
 * Holds the order id and credit-pay id returned when a credit payment is added, on top of what
 * IBasic carries.
 */
package com.zenrodor.model.xmlparse;

public class AddCreditPayInfo extends IBasic {

    private static final long serialVersionUID = 1L;

    private String orderId;
    private String creditpayId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCreditpayId() {
        return creditpayId;
    }

    public void setCreditpayId(String creditpayId) {
        this.creditpayId = creditpayId;
    }

    @Override
    public String toString() {
        // Prints creditpayId before orderId.
        return "AddCreditPayInfo [creditpayId=" + creditpayId + ", orderId="
                + orderId + "]";
    }

}
