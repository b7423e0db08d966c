/*
 * Returned by CategoryApi.postWxOrderPay. ResultBean holds, as text, the app and partner ids,
 * prepay id, nonce, timestamp, sign and ext that a WeChat pay request is filled from. WeChat's
 * answer to that payment arrives in WXPayEntryActivity.
 */
package com.welnenix.category.model.net.response;

import com.welnenix.component.base.BaseResult;

/**
 * WeChat prepay data for pay/order with the "wechat" channel.
 */
public class PayOrderResponse extends BaseResult {
    private ResultBean result;

    public ResultBean getResult() { return result; }

    public static class ResultBean {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        private String timestampSec;
        private String sign;
        private String ext;

        public String getAppId() { return appId; }
        public String getPartnerId() { return partnerId; }
        public String getPrepayId() { return prepayId; }
        public String getNonceStr() { return nonceStr; }
        public String getTimestampSec() { return timestampSec; }
        public String getSign() { return sign; }
        public String getExt() { return ext; }
    }
}
