/*
 * Recharge detail reply: result holds one record's order number, amount, creation time, payment
 * channel and status, all as strings. Nothing here parses or converts them, so they reach the
 * caller exactly as received.
 */
package com.welnenix.mine.model.net.response;

import com.welnenix.component.base.BaseResult;

/**
 * 充值详情
 */
public class ChargeDetailsResponse extends BaseResult {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String orderNo;
        /**
         * A String, so no rounding or number parsing happens in this class.
         */
        private String payFee;
        private String createTime;
        private String paymentChannel;
        /**
         * Raw status string; this class maps no codes to meanings.
         */
        private String payStatus;

        public String getOrderNo() {
            return orderNo;
        }

        public String getPayFee() {
            return payFee;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPaymentChannel() {
            return paymentChannel;
        }

        public String getPayStatus() {
            return payStatus;
        }
    }
}
