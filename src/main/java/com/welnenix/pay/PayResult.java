/*
 * Copies resultStatus, result and memo out of an Alipay payV2 result map. A null map or an absent
 * key leaves that field null.
 */
package com.welnenix.pay;

import java.util.Map;

/**
 * Alipay payV2 result map: "resultStatus", "result" and "memo".
 */
public class PayResult {

    private final String resultStatus;
    private final String result;
    private final String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
        memo = rawResult == null ? null : rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // A null field prints as the word null inside its braces, so all three parts always appear
        // in the same order.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
