/*
 * Application-wide defaults: paging start and size, date pattern strings for API, OCR and display
 * formats, the Chinese locale for currency and dates, clarity level codes, payment channel names
 * and an order id key.
 */
package com.welnenix.component.common;

import java.util.Locale;

public class Constants {

    /**
     * 页码和页面大小
     * 页码从1开始，每页20行
     */
    public static final int pageNumDefault = 1;
    /**
     * Paging is 1-based, so page 1 covers rows 1–20 and page 2 starts at row 21.
     */
    public static final int pageSizeDefault = 20;

    /** 配置 */
    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    public static final String SIMPLE_DATE_API_PATTERN = "yyyy-MM-dd";
    public static final String SIMPLE_DATE_API_PATTERN_ZH = "yyyy年MM月dd日";
    public static final String CARD_OCR_DATE_FORMAT = "yyyyMMdd";

    public static final Locale CURRENCY_LOCALE = Locale.CHINA;

    public static final Locale DATE_LOCALE = Locale.CHINA;

    public static final String DISPLAY_DATE_FORMAT = "yyyy/MM/dd";
    public static final String THIRD_PARTY_OBJECT_ORDER_TIME_DATE_FORMAT = "HH:mm dd.MM.yyyy";
    public static final String START_DATE_FORMAT = "yyyy/MM";
    public static final String AVS_CONTRACT_DATE_FORMAT = "yyyy-MM-dd HH:mm";

    /** 其它 */
    public static final int CLARITY_SD  = 1001;
    /**
     * The clarity codes are consecutive (1001–1003). UserPreferences.getClarity falls back to
     * CLARITY_SD when no value is saved.
     */
    public static final int CLARITY_HD  = 1002;
    public static final int CLARITY_FHD = 1003;

    public static final String PAY_CHANNEL_WECHAT = "wechat";
    public static final String PAY_CHANNEL_ALIPAY = "alipay";
    public static final String PAY_CHANNEL_REMAIN = "remain";

    public static final String ORDER_ID = "orderID";
}
