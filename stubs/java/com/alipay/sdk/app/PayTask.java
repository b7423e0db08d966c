// Stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK (alipaysdk-android, not on a Maven registry). No Alipay network.
package com.alipay.sdk.app;

import android.app.Activity;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Test hook: the status the next payV2 answers (e.g. "9000"); reset after use. Default "6001", user cancelled. */
    public static volatile String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /**
     * Unlike the Alipay SDK, which opens Alipay's payment page and blocks until the user finishes,
     * this shows nothing, ignores the activity and showLoading, and answers at once; result is
     * always empty.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = nextResultStatus != null ? nextResultStatus : "6001";
        nextResultStatus = null;
        if ("9000".equals(status)) notifyPaid(orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "6001".equals(status) ? "用户取消" : "");
        return result;
    }

    /** As Alipay's server does once a trade is paid: posts the trade's number, amount and status to the order's notify_url, if it names one. */
    private static void notifyPaid(String orderInfo) {
        Map<String, String> order = new HashMap<>();
        try {
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            if (!order.containsKey("notify_url")) return;
            JsonObject body = new JsonObject();
            body.addProperty("out_trade_no", order.get("out_trade_no"));
            body.addProperty("total_amount", order.get("total_amount"));
            body.addProperty("trade_status", "TRADE_SUCCESS");
            HttpURLConnection http = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            // Alipay's own notification is a signed, form-encoded POST from its servers; this one
            // is unsigned JSON sent from the device.
            http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            http.getResponseCode();
            http.disconnect();
        } catch (IOException e) {
            e.printStackTrace(); // the payment stands; the merchant learns of it later, as from Alipay
        }
    }
}
