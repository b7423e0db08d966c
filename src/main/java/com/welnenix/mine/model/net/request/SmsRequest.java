/*
 * Body for requesting a verification SMS: an area number, a phone number and a businessType string
 * chosen by the caller. It exposes a getter for every field, so each value can be read back after
 * it is set.
 */
package com.welnenix.mine.model.net.request;

/**
 * 发送短信验证码
 */
public class SmsRequest {
    private String areaNumber;
    private String businessType;
    private String phoneNumber;

    public String getAreaNumber() {
        return areaNumber;
    }

    public void setAreaNumber(String areaNumber) {
        this.areaNumber = areaNumber;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
