/*
 * Builds Play Billing ProductDetails for tests from hand-written store JSON, either a one-time
 * product or a monthly subscription, priced in USD. The product id is reused as title and name.
 */
package com.android.billingclient.api;

import org.json.JSONException;

/**
 * Test side of the store: the Play Store's product details for a product id, as the store would
 * answer them (the library builds ProductDetails only from the store's JSON).
 */
public final class StoreProducts {

    private StoreProducts() {
    }

    /**
     * The id and the formatted price are pasted into the JSON without escaping, so they must not
     * contain quotes or backslashes. A malformed result surfaces as JSONException.
     */
    public static ProductDetails oneTime(String productId, long priceMicros, String formattedPrice)
            throws JSONException {
        return new ProductDetails("{\"productId\":\"" + productId + "\",\"type\":\"inapp\",\"title\":\""
                + productId + "\",\"name\":\"" + productId + "\",\"description\":\"\","
                + "\"oneTimePurchaseOfferDetails\":{\"priceAmountMicros\":" + priceMicros
                + ",\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"" + formattedPrice + "\"}}");
    }

    public static ProductDetails subscription(String productId, long priceMicros, String formattedPrice)
            throws JSONException {
        // A single pricing phase with a P1M billing period, recurrenceMode 1 and billingCycleCount
        // 0.
        String phase = "{\"priceAmountMicros\":" + priceMicros + ",\"priceCurrencyCode\":\"USD\","
                + "\"formattedPrice\":\"" + formattedPrice + "\",\"billingPeriod\":\"P1M\","
                + "\"recurrenceMode\":1,\"billingCycleCount\":0}";
        // A single offer on base plan "base", whose offer token is "token-" plus the product id,
        // so each product's token differs.
        String offer = "{\"basePlanId\":\"base\",\"offerIdToken\":\"token-" + productId + "\","
                + "\"offerTags\":[],\"pricingPhases\":[" + phase + "]}";
        return new ProductDetails("{\"productId\":\"" + productId + "\",\"type\":\"subs\",\"title\":\""
                + productId + "\",\"name\":\"" + productId + "\",\"description\":\"\","
                + "\"subscriptionOfferDetails\":[" + offer + "]}");
    }
}
