/*
 * Single-field request body that names one order by its id.
 */
package com.welnenix.mine.model.net.request;

public class OrderIdRequest {
    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
