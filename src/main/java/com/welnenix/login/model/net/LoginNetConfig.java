/*
 * Relative endpoint paths for the check-user, SMS, sign-in, sign-up, agreement and password-reset
 * calls; each begins with a slash, and RESET_URL equals the /security prefix most of the others
 * share.
 */
package com.welnenix.login.model.net;

public interface LoginNetConfig {
    // check exist
    String CHECK_URL = "/security/verifyUserExists";
    // send sms
    String SMS_URL_GET_SMS = "/security/verifycode/send";
    // login
    String LOGIN_URL = "/security/signin";
    // regist
    String REGIST_URL = "/security/signup";
    // 注册协议
    String regist_agreement_url = "/api/v1/agreement/getRegisterAgreement";
    // 重置密码发送手机或者邮箱验证码
    String RESET_CHECK_ACCOUNT_URL = "/security/sendVerifyCode";
    // 核查验证码
    String RESET_CHECK_CODE_URL = "/security/checkVerifyCode";
    // reset
    String RESET_URL = "/security";
}
