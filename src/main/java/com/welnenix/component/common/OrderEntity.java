/*
 * Carries one order's summary between screens as a Serializable Intent extra, so every field
 * travels with it. All values, fees and counts included, are kept as strings exactly as set. An
 * unset field reads as null.
 */
package com.welnenix.component.common;

import java.io.Serializable;

/**
 * Order summary handed to the payment screen under the "order_info" extra.
 */
public class OrderEntity implements Serializable {

    /**
     * Plain private fields with public getters and setters. Nothing is validated or derived, so a
     * setter accepts any text, null included.
     */
    private String id;
    private String orderNo;
    private String title;
    private String image;
    private String publisher;
    private String startTime;
    /**
     * totalFee and actualPayFee are separate strings, and nothing here ties one to the other.
     */
    private String totalFee;
    private String actualPayFee;
    private String payType;
    private String playType;
    private String paymentChannel;
    /**
     * curStuCnt and limitCnt are strings, so comparing them directly goes by text and puts "10"
     * before "9"; parse them first to compare them as counts.
     */
    private String curStuCnt;
    private String limitCnt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getActualPayFee() {
        return actualPayFee;
    }

    public void setActualPayFee(String actualPayFee) {
        this.actualPayFee = actualPayFee;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getPaymentChannel() {
        return paymentChannel;
    }

    public void setPaymentChannel(String paymentChannel) {
        this.paymentChannel = paymentChannel;
    }

    public String getCurStuCnt() {
        return curStuCnt;
    }

    public void setCurStuCnt(String curStuCnt) {
        this.curStuCnt = curStuCnt;
    }

    public String getLimitCnt() {
        return limitCnt;
    }

    public void setLimitCnt(String limitCnt) {
        this.limitCnt = limitCnt;
    }
}
