package cn.norvofen.caption.module_vip;

import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.ProInfoResponseV7;
import ai.ixtero.caption.comm.model.response.ProOrderInfo;
import ai.ixtero.caption.comm.model.response.SubscribeInfo;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StoreProducts;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import analytics.Analytics;
import app.billing.BillingManager;
import app.caption.api.CaptionApiRepository;
import app.net.JsonCallback;
import app.api.ResultCallback;
import stubs.server.StubServer;
import testsupport.AppHost;

/**
 * The steps the subscription tests share: a new signed-in account, the server's plans and Pro
 * state, the store that knows the plans' products, and the store's purchase update.
 */
final class VipFlows {

    private VipFlows() {
    }

    /** Server up and empty, routes loaded, a new account signed in; returns its id. */
    static long signIn(String name) throws Exception {
        AppHost.startServer();
        StubServer.reset();
        AppHost.loadRoutes();
        long userId = StubServer.addAccount(name + "@example.com", "pw");
        UserSessionManager.getInstance().saveLoginSession(StubServer.signIn(userId), userId, name);
        return userId;
    }

    /** The server's subscription plans. */
    static List<SubscribeInfo> serverPlans() throws InterruptedException {
        List<SubscribeInfo> plans = new ArrayList<>();
        new CaptionApiRepository().getProInfoV7(false, false, new JsonCallback<ProInfoResponseV7>() {
            @Override
            public void onSuccess(ProInfoResponseV7 data) {
                plans.addAll(data.getSubscriptionList());
            }
        });
        AppHost.waitFor(() -> !plans.isEmpty());
        return plans;
    }

    /** The store knows the products the server lists (the test's own call sets the store). */
    static void storeSells(List<SubscribeInfo> plans) throws Exception {
        for (SubscribeInfo plan : plans) {
            BillingManager.getInstance().getProductDetailsMap().put(plan.getProductId(),
                    StoreProducts.subscription(plan.getProductId(), 4_990_000L, "US$4.99"));
        }
    }

    /** The account's Pro plan bought in the store (token) and verified by the server; returns the plan. */
    static SubscribeInfo proByStorePurchase(String token) throws Exception {
        SubscribeInfo plan = serverPlans().get(0);
        long[] orderId = new long[1];
        new CaptionApiRepository().getProOrder(org.robolectric.RuntimeEnvironment.getApplication(), plan.getId(), 0,
                new ResultCallback<ProOrderInfo>() {
                    @Override
                    public void onSuccess(ProOrderInfo order) {
                        orderId[0] = order.getOrderId();
                    }
                });
        AppHost.waitFor(() -> orderId[0] != 0);
        StubServer.registerPurchase(token, plan.getProductId());
        storeUpdate(purchase(orderId[0], plan.getProductId(), token));
        return plan;
    }

    /** A store purchase that names the app's order in its profile id (subscriptions). */
    static Purchase purchase(long orderId, String productId, String token) throws Exception {
        return purchase(productId, token, "{}", "{\\\"orderId\\\":" + orderId + "}");
    }

    /** A store purchase that names the app's order in its account id only (time cards). */
    static Purchase purchaseForAccount(long orderId, String productId, String token) throws Exception {
        return purchase(productId, token, "{\\\"orderId\\\":" + orderId + "}", null);
    }

    private static Purchase purchase(String productId, String token, String account, String profile) throws Exception {
        String json = "{\"orderId\":\"GPA.test\",\"packageName\":\"cn.norvofen.caption\",\"productId\":\""
                + productId + "\",\"purchaseTime\":" + System.currentTimeMillis() + ",\"purchaseState\":0,"
                + "\"purchaseToken\":\"" + token + "\",\"acknowledged\":false,"
                + "\"obfuscatedAccountId\":\"" + account + "\""
                + (profile == null ? "" : ",\"obfuscatedProfileId\":\"" + profile + "\"") + "}";
        return new Purchase(json, "signature");
    }

    /**
     * What the store's purchase update hands BillingManager (its listener calls verifyOrder); waits
     * until the server has answered the check, accepted or refused (the manager reports either).
     */
    static void storeUpdate(Purchase purchase) throws Exception {
        Checks checks = Checks.install();
        int before = checks.answered.get();
        Method verifyOrder = BillingManager.class.getDeclaredMethod("verifyOrder", Purchase.class,
                boolean.class, int.class, int.class);
        verifyOrder.setAccessible(true);
        verifyOrder.invoke(BillingManager.getInstance(), purchase, true, 0, 0);
        AppHost.waitFor(() -> checks.answered.get() > before);
    }

    /** Counts the manager's report of a finished receipt check. */
    private static final class Checks extends Analytics {

        final AtomicInteger answered = new AtomicInteger();

        static Checks install() throws Exception {
            Field instance = Analytics.class.getDeclaredField("instance");
            instance.setAccessible(true);
            if (!(instance.get(null) instanceof Checks)) {
                instance.set(null, new Checks());
            }
            return (Checks) instance.get(null);
        }

        @Override
        public void logEvent(String name, Map<String, ?> params) {
            if ("checkSubscriptionsReceiptComplete".equals(name)) {
                answered.incrementAndGet();
            }
            super.logEvent(name, params);
        }
    }
}
