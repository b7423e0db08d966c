/*
 * Shared string constants for the login module: request parameter keys, the two login-type values,
 * and the three account-kind values.
 */
package com.welnenix.login.common;

public interface LoginConstant {

    String LOGIN_PARAM_PASSWD = "passWord";
    String LOGIN_PARAM_PHONE = "phoneNumber";
    String LOGIN_PARAM_VERIFY = "verifyCode";
    String LOGIN_PARAM_COUNTRY_CODE = "country_code";
    String LOGIN_PARAM_COUNTRY_NAME = "country_name";
    String LOGIN_PARAM_AREA = "areaCode";

    String LOGIN_TYPE_VEROFY = "sms";
    String LOGIN_TYPE_PWD = "pass";

    String DEVICE_TYPE_USERNAME = "username";
    String DEVICE_TYPE_PHONE = "phone";
    String DEVICE_TYPE_EMAIL = "email";
}
