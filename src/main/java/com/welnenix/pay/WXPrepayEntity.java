/*
 * Holds the values the server returns for one WeChat prepay order, each kept as a string exactly
 * as given, with no checks or conversion. Fill it either through the seven-argument constructor or
 * through the no-argument constructor and the setters. Nothing in it is required, so unset fields
 * stay null.
 */
package com.welnenix.pay;

/**
 * Server prepay fields for a WeChat payment request.
 */
public class WXPrepayEntity {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
    /**
     * Java reserves package as a keyword, so this value is stored as pre_package.
     */
    private String pre_package;

    public WXPrepayEntity() {
    }

    /**
     * All seven parameters are strings, so the compiler cannot catch a swapped argument. Keep the
     * order appid, partnerid, prepayid, noncestr, timestamp, sign, pre_package.
     */
    public WXPrepayEntity(String appid, String partnerid, String prepayid, String noncestr,
                          String timestamp, String sign, String pre_package) {
        this.appid = appid;
        this.partnerid = partnerid;
        this.prepayid = prepayid;
        this.noncestr = noncestr;
        this.timestamp = timestamp;
        this.sign = sign;
        this.pre_package = pre_package;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPre_package() {
        return pre_package;
    }

    public void setPre_package(String pre_package) {
        this.pre_package = pre_package;
    }
}
