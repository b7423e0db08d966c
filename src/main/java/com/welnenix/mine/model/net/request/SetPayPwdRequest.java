/*
 * Payment-password setup body that ties the new password to a phone number and a verification
 * code; each field is null until its setter runs.
 */
package com.welnenix.mine.model.net.request;

/**
 * 设置支付密码
 */
public class SetPayPwdRequest {
    private String mobilePhone;
    private String payPwd;
    private String verifyCode;

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
