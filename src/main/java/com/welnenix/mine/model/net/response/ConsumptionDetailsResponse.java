/*
 * Purchase detail reply: result holds one order's number, title, cover, kind, amount, order time,
 * payment channel and status. Every value is a string and nothing here converts them, so parsing
 * or mapping codes to labels falls to the caller.
 */
package com.welnenix.mine.model.net.response;

import com.welnenix.component.base.BaseResult;

/**
 * 消费详情
 */
public class ConsumptionDetailsResponse extends BaseResult {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Order number for display; the request for this detail names the order by orderId.
         */
        private String orderNo;
        private String title;
        private String cover;
        /**
         * Kind of purchase as a raw string; no mapping is done here.
         */
        private String type;
        private String paymentFee;
        private String orderTime;
        private String paymentChannel;
        private String orderStatus;

        public String getOrderNo() {
            return orderNo;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getType() {
            return type;
        }

        public String getPaymentFee() {
            return paymentFee;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getPaymentChannel() {
            return paymentChannel;
        }

        public String getOrderStatus() {
            return orderStatus;
        }
    }
}
