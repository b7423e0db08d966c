/*
 * Single-field body for checking the payment password.
 */
package com.welnenix.mine.model.net.request;

/**
 * 校验支付密码: label carries the password.
 */
public class VerifyPaypwdReuqest {
    private String label;

    public void setLabel(String label) {
        this.label = label;
    }
}
