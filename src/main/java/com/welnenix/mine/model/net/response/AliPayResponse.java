/*
 * Holds the order string one level deep, so a caller reads getResult().getData() and must check
 * result for null first.
 */
package com.welnenix.mine.model.net.response;

import com.welnenix.component.base.BaseResult;

/**
 * 支付宝下单: data is the order string for the Alipay SDK.
 */
public class AliPayResponse extends BaseResult {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String data;

        public String getData() {
            return data;
        }
    }
}
