/*
 * Recharge order body filled through setters. The caller must build token from the same actualFee
 * and timestamp it sets here, because nothing in this class ties them together.
 */
package com.welnenix.mine.model.net.request;

/**
 * 充值下单: timestamp in ms; token is signed over actualFee + timestamp + the user's salt.
 */
public class PayRequest {
    private String paymentChannel;
    /**
     * A String, so the amount goes out exactly as the caller formatted it.
     */
    private String actualFee;
    private long timestamp;
    private String token;

    public void setPaymentChannel(String paymentChannel) {
        this.paymentChannel = paymentChannel;
    }

    public void setActualFee(String actualFee) {
        this.actualFee = actualFee;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
