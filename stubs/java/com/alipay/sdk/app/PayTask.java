/*
 * Stand-in for the Alipay SDK's payment call (com.alipay.sdk, not served): there is no Alipay
 * here. payV2 blocks as the Alipay app would while its user pays: it reports success ("9000")
 * once the server stand-in holds the order of the order string (its biz_content) as paid, which
 * only a test's own call (StubServer.markPaid) makes it; after WAIT_MS without that, the payment
 * ends unpaid, reported as a cancel ("6001").
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** How long the stand-in "Alipay app" waits for the payment before the user gives up. */
    static final long WAIT_MS = 5000;

    public PayTask(Activity activity) {}

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        long orderId = orderId(orderInfo);
        long end = System.currentTimeMillis() + WAIT_MS;
        boolean paid = orderId > 0 && stubs.server.StubServer.isPaid(orderId);
        while (!paid && orderId > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            paid = stubs.server.StubServer.isPaid(orderId);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? "{\"out_trade_no\":\"" + orderId + "\"}" : "");
        result.put("memo", paid ? "" : "payment not made");
        return result;
    }

    private static long orderId(String orderInfo) {
        for (String pair : orderInfo == null ? new String[0] : orderInfo.split("&")) {
            if (pair.startsWith("biz_content=")) {
                try {
                    return Long.parseLong(pair.substring("biz_content=".length()));
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
        }
        return -1;
    }
}
