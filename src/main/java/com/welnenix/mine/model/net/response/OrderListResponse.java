/*
 * Paged order list: result carries the total count and one page of orders. Each order mixes its
 * own fields (number, time, status, payment data, expiry) with those of the booked activity
 * (title, cover, host, play type, booking window, seats). Every field comes from the reply except
 * countdown, the only one with a setter, so it is the one value that can change after loading.
 */
package com.welnenix.mine.model.net.response;

import com.welnenix.component.base.BaseResult;
import java.util.List;

/**
 * 我的订单; countdown is in seconds.
 */
public class OrderListResponse extends BaseResult {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Total orders across all pages, so it can exceed list.size().
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            /**
             * Refers to the activity, while id and orderNo identify this order.
             */
            private String activityId;
            private String orderNo;
            private String orderTime;
            private String orderStatus;
            private String title;
            private String cover;
            private String nickname;
            private int playType;
            private String appointmentStartTime;
            private String appointmentEndTime;
            private String finishTime;
            /**
             * Bookings so far; with limitNumber it gives a count such as 3 of 10.
             */
            private int appointmentNumber;
            private int limitNumber;
            /**
             * List price kept as text, while paymentFee and refund below are doubles, so amounts
             * here come in two forms.
             */
            private String price;
            private double paymentFee;
            /**
             * 0.0 when the reply leaves it out, because a primitive double cannot be null.
             */
            private double refund;
            private String payType;
            private String paymentChannel;
            /**
             * Expiry as text, held beside the numeric countdown.
             */
            private String expiryTime;
            /**
             * Seconds left; e.g. 125 means two minutes and five seconds.
             */
            private long countdown;

            public String getId() {
                return id;
            }

            public String getActivityId() {
                return activityId;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getOrderTime() {
                return orderTime;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }

            public String getNickname() {
                return nickname;
            }

            public int getPlayType() {
                return playType;
            }

            public String getAppointmentStartTime() {
                return appointmentStartTime;
            }

            public String getAppointmentEndTime() {
                return appointmentEndTime;
            }

            public String getFinishTime() {
                return finishTime;
            }

            public int getAppointmentNumber() {
                return appointmentNumber;
            }

            public int getLimitNumber() {
                return limitNumber;
            }

            public String getPrice() {
                return price;
            }

            public double getPaymentFee() {
                return paymentFee;
            }

            public double getRefund() {
                return refund;
            }

            public String getPayType() {
                return payType;
            }

            public String getPaymentChannel() {
                return paymentChannel;
            }

            public String getExpiryTime() {
                return expiryTime;
            }

            public long getCountdown() {
                return countdown;
            }

            /**
             * The only setter in an order entry, so the remaining time can be lowered in place,
             * e.g. from 125 to 124, without fetching the page again.
             */
            public void setCountdown(long countdown) {
                this.countdown = countdown;
            }
        }
    }
}
