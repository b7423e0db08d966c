/*
 * Pulls resultStatus and result_code out of an Alipay auth result map. A null map or a missing
 * "result" entry leaves the code null.
 */
package com.welnenix.pay;

import java.util.Map;

/**
 * Alipay auth result map. Its "result" holds key=value pairs joined by '&'; result_code is read
 * from there, without surrounding quotes when removeBrackets is set.
 */
public class AuthResult {

    private final String resultStatus;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        String result = rawResult == null ? null : rawResult.get("result");
        if (result == null) {
            return;
        }
        // Example: result a=1&result_code="200" yields "200" with its quotes, or 200 when
        // removeBrackets is set. If result_code appears twice, the later pair wins.
        for (String pair : result.split("&")) {
            if (pair.startsWith("result_code=")) {
                resultCode = pair.substring("result_code=".length());
                if (removeBrackets) {
                    resultCode = resultCode.replace("\"", "");
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
