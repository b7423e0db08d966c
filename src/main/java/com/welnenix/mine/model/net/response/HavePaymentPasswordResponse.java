package com.welnenix.mine.model.net.response;

import com.welnenix.component.base.BaseResult;

/**
 * 是否设置过支付密码: only success is read.
 */
public class HavePaymentPasswordResponse extends BaseResult {
}
