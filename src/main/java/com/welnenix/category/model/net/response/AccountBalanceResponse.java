/*
 * Fetched by CategoryApi.getAccountBalance with an empty body. availableAmount arrives as text and
 * must be parsed before any arithmetic.
 */
package com.welnenix.category.model.net.response;

import com.welnenix.component.base.BaseResult;

/**
 * The account's spendable balance.
 */
public class AccountBalanceResponse extends BaseResult {
    private ResultBean result;

    public ResultBean getResult() { return result; }

    public static class ResultBean {
        private String availableAmount;

        public String getAvailableAmount() { return availableAmount; }
    }
}
