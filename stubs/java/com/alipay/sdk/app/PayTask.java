/*
 * Stand-in for the Alipay SDK's payment call (com.alipay.sdk, not served): there is no Alipay
 * here, so every payment ends unpaid, reported as a cancel ("6001"), the answer of a payment
 * that was not made.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {}

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        return result;
    }
}
