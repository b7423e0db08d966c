/*
 * Holds order fields decoded by Gson, with each @SerializedName naming the JSON key behind an
 * m-prefixed field. Every field except the primitive playType is a reference type that stays null
 * when its key is absent, while playType reads 0 then. Getters return the stored values as they
 * are, except getPrice, which turns a null price into 0.
 */
package com.welnenix.mine.model.net.response;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class OrderDetailResult {

    /**
     * Kept as a String while price and paymentFee are Float, so comparing them requires parsing
     * this value first.
     */
    @SerializedName("accountsReceivable")
    private String mAccountsReceivable;
    @SerializedName("activityId")
    private String mActivityId;
    /**
     * Declared as Object, so Gson fills it with whatever JSON type arrives: a String, a Double for
     * a number, a map for an object, or null. Callers must check the runtime type before casting.
     */
    @SerializedName("appointmentEndTime")
    private Object mAppointmentEndTime;
    /**
     * Long rather than long, so an absent count is null instead of 0; the same holds for countdown
     * and limitNumber.
     */
    @SerializedName("appointmentNumber")
    private Long mAppointmentNumber;
    @SerializedName("appointmentStartTime")
    private String mAppointmentStartTime;
    @SerializedName("countdown")
    private Long mCountdown;
    @SerializedName("cover")
    private String mCover;
    @SerializedName("expiryTime")
    private String mExpiryTime;
    /**
     * This id, activityId and orderNo are three separate keys; do not substitute one for another.
     */
    @SerializedName("id")
    private String mId;
    @SerializedName("limitNumber")
    private Long mLimitNumber;
    @SerializedName("nickname")
    private String mNickname;
    @SerializedName("orderNo")
    private String mOrderNo;
    /**
     * Status codes are kept as strings; this class does not interpret them.
     */
    @SerializedName("orderStatus")
    private String mOrderStatus;
    @SerializedName("orderTime")
    private String mOrderTime;
    @SerializedName("payStatus")
    private String mPayStatus;
    @SerializedName("payType")
    private String mPayType;
    @SerializedName("paymentChannel")
    private String mPaymentChannel;
    /**
     * Float keeps about seven significant digits; for example, 19.99 is stored as roughly
     * 19.9899998, so format or round it before display.
     */
    @SerializedName("paymentFee")
    private Float mPaymentFee;
    @SerializedName("playType")
    private int mPlayType;
    @SerializedName("price")
    private Float mPrice;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("type")
    private String mType;

    public String getAccountsReceivable() {
        return mAccountsReceivable;
    }

    public void setAccountsReceivable(String mAccountsReceivable) {
        this.mAccountsReceivable = mAccountsReceivable;
    }

    public String getActivityId() {
        return mActivityId;
    }

    public void setActivityId(String mActivityId) {
        this.mActivityId = mActivityId;
    }

    public Object getAppointmentEndTime() {
        return mAppointmentEndTime;
    }

    public void setAppointmentEndTime(Object mAppointmentEndTime) {
        this.mAppointmentEndTime = mAppointmentEndTime;
    }

    public Long getAppointmentNumber() {
        return mAppointmentNumber;
    }

    public void setAppointmentNumber(Long mAppointmentNumber) {
        this.mAppointmentNumber = mAppointmentNumber;
    }

    public String getAppointmentStartTime() {
        return mAppointmentStartTime;
    }

    public void setAppointmentStartTime(String mAppointmentStartTime) {
        this.mAppointmentStartTime = mAppointmentStartTime;
    }

    public Long getCountdown() {
        return mCountdown;
    }

    public void setCountdown(Long mCountdown) {
        this.mCountdown = mCountdown;
    }

    public String getCover() {
        return mCover;
    }

    public void setCover(String mCover) {
        this.mCover = mCover;
    }

    public String getExpiryTime() {
        return mExpiryTime;
    }

    public void setExpiryTime(String mExpiryTime) {
        this.mExpiryTime = mExpiryTime;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public Long getLimitNumber() {
        return mLimitNumber;
    }

    public void setLimitNumber(Long mLimitNumber) {
        this.mLimitNumber = mLimitNumber;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String mNickname) {
        this.mNickname = mNickname;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(String mOrderNo) {
        this.mOrderNo = mOrderNo;
    }

    public String getOrderStatus() {
        return mOrderStatus;
    }

    public void setOrderStatus(String mOrderStatus) {
        this.mOrderStatus = mOrderStatus;
    }

    public String getOrderTime() {
        return mOrderTime;
    }

    public void setOrderTime(String mOrderTime) {
        this.mOrderTime = mOrderTime;
    }

    public String getPayStatus() {
        return mPayStatus;
    }

    public void setPayStatus(String mPayStatus) {
        this.mPayStatus = mPayStatus;
    }

    public String getPayType() {
        return mPayType;
    }

    public void setPayType(String mPayType) {
        this.mPayType = mPayType;
    }

    public String getPaymentChannel() {
        return mPaymentChannel;
    }

    public void setPaymentChannel(String mPaymentChannel) {
        this.mPaymentChannel = mPaymentChannel;
    }

    /**
     * Unlike getPrice, this returns the boxed value unchanged, so a missing paymentFee comes back
     * null, not 0.
     */
    public Float getPaymentFee() {
        return mPaymentFee;
    }

    public void setPaymentFee(Float mPaymentFee) {
        this.mPaymentFee = mPaymentFee;
    }

    /**
     * Returns the primitive float, so the boxed mPrice is unboxed, or 0 when it is null.
     */
    public float getPrice() {
        return mPrice == null ? 0f : mPrice;
    }

    /**
     * Null is accepted, after which getPrice reports 0f, so a null price and a zero price look the
     * same to callers.
     */
    public void setPrice(Float mPrice) {
        this.mPrice = mPrice;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    /**
     * Primitive, so 0 may mean either a real 0 or an absent playType key.
     */
    public int getPlayType() {
        return mPlayType;
    }

    public void setPlayType(int mPlayType) {
        this.mPlayType = mPlayType;
    }

}
