/*
 * Shared constants for the login flow: a request code, the TYPE_ action codes and the login
 * screen's extra keys. It also holds string event names for login, logout, kick-out, WeChat
 * payment success and activity refresh, plus an int code for refreshing activity details.
 */
package com.welnenix.component.common;

public interface CommonParams {

    /**
     * 登录请求码
     */
    int LOGIN_REQUEST_CODE = 8483;

    /**
     * 默认
     */
    int TYPE_FLISH = 0X001;

    /**
     * 登出跳转首页
     */
    int TYPE_LOGINT_SKIP_TAB = 0X002;

    /**
     * 登出
     */
    int TYPE_LOGINT_LOGIN_OUT = 0X003;

    /**
     * 跳转第一个TAB
     */
    int TYPE_CHECK_FRIST_TAB = 0X200;

    /**
     * 登录界面参数
     */
    String LOGINT_INDEX = "logindex";
    String LOGINT_TYPE = "type";

    /**
     * 登录成功
     */
    String LOGIN_SUCCESS = "login_success";

    /**
     * 退出登录
     */
    String LOGIN_OUT = "login_out";

    /**
     * 被踢下线
     */
    String LOGIN_KICK_OUT = "login_kick_out";

    /**
     * 微信支付成功
     */
    String WX_PAY_SUCCESS = "welnenix_wx_pay_sucess";

    /**
     * 刷新活动详情
     */
    int ACTIVITY_DETIAL_REFRESH = 0X28123;

    /**
     * 刷新活动
     */
    String ACTIVITY_REFRESH = "activity_refresh";

    /**
     * 刷新活动
     */
    String REFRESH_ACTIVITY = "refresh_activity";
}
