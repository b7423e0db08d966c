/*
 * Returned by both order calls in CategoryApi, with the order and its activity summary under
 * result. ResultBean and ActivityInfo are Serializable, so the whole result can travel in an
 * Intent or Bundle. ActivityInfo must stay Serializable too, or writing a ResultBean throws
 * NotSerializableException.
 */
package com.welnenix.category.model.net.response;

import com.welnenix.component.base.BaseResult;

import java.io.Serializable;

/**
 * A created (or precreated) order: its number, fees and the activity it is for.
 */
public class ActivityOrderResponse extends BaseResult {
    private ResultBean result;

    public ResultBean getResult() { return result; }

    public static class ResultBean implements Serializable {
        private String orderNo;
        /**
         * Both fees are doubles and read 0.0 when absent.
         */
        private double actualPayFee;
        private double totalFee;
        private String orderPaymentId;
        /**
         * Starts as an empty ActivityInfo, so a ResultBean that never got one returns it, with
         * counts 0 and strings null, rather than null.
         */
        private ActivityInfo activityInfo = new ActivityInfo();

        public String getOrderNo() { return orderNo; }
        public double getActualPayFee() { return actualPayFee; }
        public double getTotalFee() { return totalFee; }
        public String getOrderPaymentId() { return orderPaymentId; }
        public ActivityInfo getActivityInfo() { return activityInfo; }
    }

    public static class ActivityInfo implements Serializable {
        private String activityId;
        private int curStuCnt;
        private int limitCnt;
        private String icon;
        private String startTime;
        private String publisher;
        private String title;

        public String getActivityId() { return activityId; }
        public int getCurStuCnt() { return curStuCnt; }
        public int getLimitCnt() { return limitCnt; }
        public String getIcon() { return icon; }
        public String getStartTime() { return startTime; }
        public String getPublisher() { return publisher; }
        public String getTitle() { return title; }
    }
}
