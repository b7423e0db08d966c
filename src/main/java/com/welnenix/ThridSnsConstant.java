/*
 * Read by ThridSNSManger when it builds the WeChat and QQ SDK objects.
 */
package com.welnenix;

/**
 * App ids registered with WeChat and QQ. Placeholders: replace with the ids of the real app
 * registrations.
 */
public class ThridSnsConstant {
    public static final String WECHAT_APP_ID = "wx0000000000000000";
    public static final String QQ_APP_ID = "1100000000";
}
