/*
 * Serializable request model for paying an order, made up of order number, actual fee, pay type,
 * payment id and payment channel. Every field is a plain String with no null checks, so choosing
 * valid pay type and channel values falls to the caller.
 */
package com.welnenix.category.model.net.request;

import java.io.Serializable;

public class PayOrderRequest implements Serializable {

    private String orderNo;
    /**
     * The fee is kept as text with no numeric parsing or range check, so the caller must format
     * the amount.
     */
    private String actualFee;
    private String payType;
    private String orderPaymentId;
    private String paymentChannel;

    public String getPaymentChannel() {
        return paymentChannel;
    }

    public void setPaymentChannel(String paymentChannel) {
        this.paymentChannel = paymentChannel;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getActualFee() {
        return actualFee;
    }

    public void setActualFee(String actualFee) {
        this.actualFee = actualFee;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getOrderPaymentId() {
        return orderPaymentId;
    }

    public void setOrderPaymentId(String orderPaymentId) {
        this.orderPaymentId = orderPaymentId;
    }
}
