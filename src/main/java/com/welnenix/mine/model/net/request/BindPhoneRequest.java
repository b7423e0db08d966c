/*
 * Request body that pairs a verification code with the phone number to bind; both stay null until
 * set.
 */
package com.welnenix.mine.model.net.request;

/**
 * 绑定手机号: label carries the phone number.
 */
public class BindPhoneRequest {
    private String code;
    private String label;

    public void setCode(String code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
