/*
 * Detail lookup body for one transaction; a caller sets only the field its kind of detail uses and
 * leaves the other two null.
 */
package com.welnenix.mine.model.net.request;

/**
 * 交易详情: charge details use id, consumption and order details use orderId, withdraw details label.
 */
public class TransactionDetailsRequest {
    private String id;
    private String orderId;
    private String label;

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
