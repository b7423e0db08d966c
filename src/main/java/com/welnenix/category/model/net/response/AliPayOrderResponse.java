/*
 * Returned by CategoryApi.postAliOrderPay; result is a bare string rather than a nested object.
 */
package com.welnenix.category.model.net.response;

import com.welnenix.component.base.BaseResult;

/**
 * The Alipay order string for pay/order with the "alipay" channel.
 */
public class AliPayOrderResponse extends BaseResult {
    private String result;

    public String getResult() { return result; }
}
