/*
 * Carries the fields of an activity order, and CategoryApi sends the same object to both precreate
 * and create. Because CategoryApi's Gson skips nulls, only the fields a caller sets reach the
 * server.
 */
package com.welnenix.category.model.net.request;

import java.util.List;

/**
 * Body of the order precreate/create calls; token signs fee + curTime + the user's salt.
 */
public class ActivityOrderRequest {
    private String goodsType;
    private String activityId;
    /**
     * Kept as text so the amount is sent exactly as written: "99.00" stays "99.00" rather than
     * becoming the number 99.0.
     */
    private String fee;
    private String payType;
    private String token;
    /**
     * Boxed so it can stay null and be left out of the JSON; a primitive long would always be
     * sent, as 0 when unset.
     */
    private Long curTime;
    /**
     * Null leaves the key out, while an empty list is sent as [].
     */
    private List<String> couponList;
    private String orderNo;
    private String paymentChannel;

    public String getGoodsType() { return goodsType; }
    public void setGoodsType(String goodsType) { this.goodsType = goodsType; }
    public String getActivityId() { return activityId; }
    public void setActivityId(String activityId) { this.activityId = activityId; }
    public String getFee() { return fee; }
    public void setFee(String fee) { this.fee = fee; }
    public String getPayType() { return payType; }
    public void setPayType(String payType) { this.payType = payType; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public Long getCurTime() { return curTime; }
    public void setCurTime(Long curTime) { this.curTime = curTime; }
    public List<String> getCouponList() { return couponList; }
    public void setCouponList(List<String> couponList) { this.couponList = couponList; }
    public String getOrderNo() { return orderNo; }
    public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
    public String getPaymentChannel() { return paymentChannel; }
    public void setPaymentChannel(String paymentChannel) { this.paymentChannel = paymentChannel; }
}
