package app.billing;

import app.AppContextHolder;
import app.events.EventPoster;
import app.net.JsonCallback;
import app.caption.api.CaptionApiRepository;
import prefs.PreferenceStore;
import analytics.Analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.CheckInfo;
import ai.ixtero.caption.comm.model.response.ProInfoResponse;
import ai.ixtero.caption.comm.model.response.SubscribeInfo;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google内购管理器
 */
public class BillingManager {
    
    /**
     * The single instance, created lazily by getInstance.
     */
    private static BillingManager sInstance;
    /**
     * Stays null until initialize runs. The query methods other than queryInAppProducts use it
     * without a null check.
     */
    private BillingClient billingClient;
    /**
     * Created in initialize. It verifies orders with the server and fetches the plan list used for
     * pingbacks.
     */
    private CaptionApiRepository serverApi;
    private final String logTag = BillingManager.class.getSimpleName();
    /**
     * Read by sendPingback only when page is 2: 1 and 3 mark an upgrade order, 2 marks a downgrade
     * with zero revenue, and any other value adds no revenue keys.
     */
    private int upgradeState;
    /**
     * Used only when upgradeState is 1. It is truncated to int for revenue_us, and
     * revenue_us_float is that divided by 100: 1299.7 becomes 1299 and then 12.99.
     */
    private float diffPrice;
    /**
     * Set on successful setup by retryConnection and connect. Once it is true, retryConnection
     * returns at once.
     */
    private boolean connected = false;
    /**
     * Retry budget for retryConnection. retryCount starts at 1 and rises after each failed retry
     * setup. Retries stop once it exceeds maxRetries, so the counts 1, 2 and 3 give three
     * attempts, and the fourth call returns at count 4.
     */
    private int maxRetries = 3;
    private int retryCount = 1;
    /**
     * Sent as lastPage and compared with "upgradeSubscriptionPlan". sendPingback calls equals on
     * it, so it must be set before a verified purchase reaches the pingback.
     */
    private String fromPage;
    /**
     * Chooses which price sendPingback reports as revenue: 2 for a plan change, 0 for the sell
     * price, any other value for the tag price.
     */
    private int page;
    private int paySource;

    /**
     * Ten monthly and nine yearly plan ids, all queried as subscriptions by getAiProducts.
     */
    public static final String AI_MONTHLY_PLAN_1 = "ai.ixtero.caption.v7.monthly.plan1";
    public static final String AI_MONTHLY_PLAN_2 = "ai.ixtero.caption.v7.monthly.plan2";
    public static final String AI_MONTHLY_PLAN_3 = "ai.ixtero.caption.v7.monthly.plan3";
    public static final String AI_MONTHLY_PLAN_4 = "ai.ixtero.caption.v7.monthly.plan4";
    public static final String AI_MONTHLY_PLAN_5 = "ai.ixtero.caption.v7.monthly.plan5";
    public static final String AI_MONTHLY_PLAN_6 = "ai.ixtero.caption.v7.monthly.plan6";
    public static final String AI_MONTHLY_PLAN_7 = "ai.ixtero.caption.v7.monthly.plan7";
    public static final String AI_MONTHLY_PLAN_8 = "ai.ixtero.caption.v7.monthly.plan8";
    public static final String AI_MONTHLY_PLAN_9 = "ai.ixtero.caption.v7.monthly.plan9";
    public static final String AI_MONTHLY_PLAN_10 = "ai.ixtero.caption.v7.monthly.plan10";

    public static final String AI_YEARLY_PLAN_1 = "ai.ixtero.caption.v7.yearly.plan1";
    public static final String AI_YEARLY_PLAN_2 = "ai.ixtero.caption.v7.yearly.plan2";
    public static final String AI_YEARLY_PLAN_3 = "ai.ixtero.caption.v7.yearly.plan3";
    public static final String AI_YEARLY_PLAN_4 = "ai.ixtero.caption.v7.yearly.plan4";
    public static final String AI_YEARLY_PLAN_5 = "ai.ixtero.caption.v7.yearly.plan5";
    public static final String AI_YEARLY_PLAN_6 = "ai.ixtero.caption.v7.yearly.plan6";
    public static final String AI_YEARLY_PLAN_7 = "ai.ixtero.caption.v7.yearly.plan7";
    public static final String AI_YEARLY_PLAN_9 = "ai.ixtero.caption.v7.yearly.plan9";
    public static final String AI_YEARLY_PLAN_10 = "ai.ixtero.caption.v7.yearly.plan10";

    /**
     * Four monthly, four yearly and two trial ids, all queried as subscriptions by
     * getGoodsProducts.
     */
    public static final String CN_MONTHLY_GOODS_1 = "cn.norvofen.caption.monthly.goods1";
    public static final String CN_MONTHLY_GOODS_2 = "cn.norvofen.caption.monthly.goods2";
    public static final String CN_MONTHLY_GOODS_3 = "cn.norvofen.caption.monthly.goods3";
    public static final String CN_MONTHLY_GOODS_4 = "cn.norvofen.caption.monthly.goods4";
    public static final String CN_YEARLY_GOODS_1 = "cn.norvofen.caption.yearly.goods1";
    public static final String CN_YEARLY_GOODS_2 = "cn.norvofen.caption.yearly.goods2";
    public static final String CN_YEARLY_GOODS_3 = "cn.norvofen.caption.yearly.goods3";
    public static final String CN_YEARLY_GOODS_4 = "cn.norvofen.caption.yearly.goods4";
    public static final String CN_ONE_YEAR_TRIAL = "cn.norvofen.caption.1year.trial";
    public static final String CN_ONE_YEAR_AIR_TRIAL = "cn.norvofen.caption.1year.air.trial";


    /**
     * Product details keyed by product id. A successful subscription query clears and refills it,
     * and queryInAppProducts adds to it. The getters return this same map, so callers see every
     * later change.
     */
    private final HashMap<String, ProductDetails> productDetailsMap = new HashMap<>();
    /**
     * Stays -1000 until the first subscription product query answers. After that it holds the code
     * from the latest answer, 0 on success.
     */
    private int responseCode = -1000;
    /**
     * Replaced by the debug message of each subscription product query answer.
     */
    private String loadingMessage = "Loading products";
    /**
     * Refilled only when a history query returns a non-empty list. An empty or null answer keeps
     * the earlier records.
     */
    private List<PurchaseHistoryRecord> purchaseHistory = new ArrayList<>();
    /**
     * Becomes true on the first non-empty history answer. No shown code sets it back to false.
     */
    private boolean hasPurchaseHistory = false;



    /**
     * Checks twice, outside and inside the class lock, so that threads racing on the first call
     * build only one instance.
     */
    public static BillingManager getInstance() {
        if (sInstance == null) {
            synchronized (BillingManager.class) {
                if (sInstance == null) {
                    sInstance = new BillingManager();
                }
            }
        }
        return sInstance;
    }
    
    /**
     * 谷歌商品ID
     */
    private List<QueryProductDetailsParams.Product> getGoodsProducts() {
        List<QueryProductDetailsParams.Product> subsList = new ArrayList<>();
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(CN_MONTHLY_GOODS_1)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(CN_MONTHLY_GOODS_2)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(CN_MONTHLY_GOODS_3)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(CN_MONTHLY_GOODS_4)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(CN_YEARLY_GOODS_1)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(CN_YEARLY_GOODS_2)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(CN_YEARLY_GOODS_3)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(CN_YEARLY_GOODS_4)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(CN_ONE_YEAR_TRIAL)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(CN_ONE_YEAR_AIR_TRIAL)
                .setProductType("subs")
                .build());
        return subsList;
    }

    /**
     * Builds a fresh list of nineteen subscription entries for the plan ids on each call.
     */
    private List<QueryProductDetailsParams.Product> getAiProducts() {
        List<QueryProductDetailsParams.Product> subsList = new ArrayList<>();
        // SUB 订阅
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(AI_MONTHLY_PLAN_1)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(AI_MONTHLY_PLAN_2)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(AI_MONTHLY_PLAN_3)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(AI_MONTHLY_PLAN_4)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(AI_MONTHLY_PLAN_5)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(AI_MONTHLY_PLAN_6)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(AI_MONTHLY_PLAN_7)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(AI_MONTHLY_PLAN_8)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(AI_MONTHLY_PLAN_9)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(AI_MONTHLY_PLAN_10)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(AI_YEARLY_PLAN_1)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(AI_YEARLY_PLAN_2)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(AI_YEARLY_PLAN_3)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(AI_YEARLY_PLAN_4)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(AI_YEARLY_PLAN_5)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(AI_YEARLY_PLAN_6)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(AI_YEARLY_PLAN_7)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(AI_YEARLY_PLAN_9)
                .setProductType("subs")
                .build());
        subsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(AI_YEARLY_PLAN_10)
                .setProductType("subs")
                .build());
        return subsList;
    }

    /**
     * Consumes a verified purchase, then refreshes the purchase history whether or not the consume
     * succeeded.
     */
    private void consumePurchase(final Purchase purchase) {
        LogUtils.logVerbose(logTag, "消费订单，订单state = " + purchase.getPurchaseState());
        // Pending or unspecified purchases are left alone. They can still arrive here because
        // pending purchases are enabled on the client.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        // A purchase that is already acknowledged is neither consumed again nor followed by a
        // history refresh.
        if (purchase.isAcknowledged()) {
            return;
        }
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                // Response code 0 is OK. Any other code is only logged.
                if (billingResult.getResponseCode() == 0) {
                    LogUtils.logVerbose(logTag, "订单已消费 token = " + purchase.getPurchaseToken());
                }
                LogUtils.logVerbose(logTag, "订单消费结果 response = " + billingResult.getResponseCode());
                queryPurchaseHistory();
            }
        });
    }
    
    /**
     * 初始化Billing客户端
     */
    public void initialize(Context context) {
        // Each call replaces the repository and the client, then starts a connection on the new
        // client.
        serverApi = new CaptionApiRepository();
        // Build your BillingClient instance and set the listener(s) on it.
        billingClient = BillingClient.newBuilder(context)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
                        LogUtils.logVerbose(logTag, "购买结果 responseCode = " + billingResult.getResponseCode() + " purchase Size =  " + purchases);
                        // On OK, each purchase is verified as a success with isSupplement 0. On
                        // any other code, each returned purchase is verified as failed with that
                        // code, and an event of type 43 carrying the code is posted. With no
                        // purchases the event is still posted.
                        if (billingResult.getResponseCode() == 0) {
                            if (purchases != null && !purchases.isEmpty()) {
                                for (Purchase purchase : purchases) {
                                    verifyOrder(purchase, true, billingResult.getResponseCode(), 0);
                                }
                            }
                        } else {
                            if (purchases != null && !purchases.isEmpty()) {
                                for (Purchase purchase : purchases) {
                                    verifyOrder(purchase, false, billingResult.getResponseCode(), 0);
                                }
                            }
                            BaseEvent event = new BaseEvent(43);
                            event.setIntData(billingResult.getResponseCode());
                            EventPoster.getInstance().post(event);
                        }
                    }
                })
                .enablePendingPurchases()
                .build();
        LogUtils.logVerbose(logTag, billingClient.isReady() + "");
        startConnection();
    }

    /**
     * Returns false whenever the key_test_free_trial preference is on. Otherwise it returns true
     * only after a non-empty purchase history has been seen.
     */
    public boolean isFreeTrialAvailable() {
        if (PreferenceStore.getInstance().getBooleanWithDefault("key_test_free_trial", false)) {
            return false;
        }
        return hasPurchaseHistory;
    }

    /**
     * Lists the owned subscriptions and sends each unacknowledged one back through verifyOrder. It
     * passes responseCode 0 and isSupplement 1, so a successful check also posts the type-43 event
     * with the purchase token.
     */
    private void queryPurchases() {
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType("subs")
                .build();

        billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult,@NonNull List<Purchase> list) {
                // The billing result code is not read. An empty list simply leads to nothing.
                if (!list.isEmpty()) {
                    for (Purchase purchase : list) {
                        LogUtils.logVerbose(logTag, "订单状态 orderState = " + purchase.getPurchaseState() + " 补单订单 orderId = " + purchase.getOrderId());
                        if (!purchase.isAcknowledged()) {
                            LogUtils.logVerbose(logTag, "补单流程");
                            verifyOrder(purchase, true, 0, 1);

                        }
                    }
                }
            }
        });
    }

    /**
     * Reconnects after a failed setup or a disconnect, up to the retry budget. On success it runs
     * the same three loads as startConnection.
     */
    private void retryConnection() {
        LogUtils.logVerbose(logTag, "开始重试");
        // Returns once the failure count has passed the budget. With maxRetries 3, retryCount 4
        // stops here.
        if (maxRetries < retryCount) {
            return;
        }
        if (connected) {
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    connected = true;
                    LogUtils.logVerbose(logTag, "重试链接成功");
                    LogUtils.logVerbose(logTag, billingClient.isReady() + "");
                    queryProductDetails(null);
                    queryPurchases();
                    queryPurchaseHistory();
                }else {
                    LogUtils.logVerbose(logTag, "重试链接失败");
                    // Counts the failure before trying again, so the recursion ends at the budget.
                    retryCount++;
                    retryConnection();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogUtils.logVerbose(logTag, "断开连接");
                // A disconnect also retries, still subject to both guards above.
                retryConnection();
            }

        });
    }

    /**
     * The upgrade price difference that sendPingback reports when upgradeState is 1.
     */
    public void setDiffPrice(float diffPrice) {
        this.diffPrice = diffPrice;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Outcome of queryProductDetails. It is called from the billing listener's callback.
     */
    public interface ProductQueryCallback {
        void onSuccess();
        void onError(int code, String msg);
    }

    /**
     * Sends an analytics event of success or failure for a verified purchase, and stops quietly
     * when the product details or a matching server plan cannot be found. Revenue depends on page
     * and upgradeState, both set by the screen before the purchase.
     */
    private void sendPingback(Purchase purchase, List<SubscribeInfo> proInfos, boolean paySuccess, int code, int payEnv) {
        LogUtils.logVerbose(logTag, "setPingback proinfosSize = " + proInfos.size() + " isSuccess = " + paySuccess + " env = " + payEnv);
        String productId = null;

        try {
            // If the purchase JSON lacks productId, productId stays null. The map holds only real
            // ids, so the lookup below returns null and the method stops.
            JSONObject obj = new JSONObject(purchase.getOriginalJson());
            productId = obj.getString("productId");
        } catch (Exception ignored) {
        }

        ProductDetails detail = getProductDetails().get(productId);
        if (detail == null) {
            return;
        }

        long orderId = 0;

        try {
            JSONObject payload = new JSONObject(purchase.getAccountIdentifiers().getObfuscatedProfileId());
            orderId = payload.optLong("orderId",0L);
        } catch (JSONException e) {
        }

        SubscribeInfo subScription = null;

        // the last matching entry wins
        for (SubscribeInfo info: proInfos) {
            if (productId.equals(info.getProductId())) {
                subScription = info;
            }
        }
        if (subScription == null) {
            return;
        }

        Map<String, Object> data = new HashMap<>();
        data.put("orderid",orderId);
        data.put("userid",UserSessionManager.getInstance().getUserId());
        // Any product id containing "year" counts as yearly, including the trial ids:
        // ...yearly.plan3 gives yearlyFee, ...monthly.plan3 gives monthlyFee.
        String itemId = "monthlyFee";
        if (productId.contains("year")) {
            itemId = "yearlyFee";
        }
        data.put("pro_itemid", itemId);
        data.put("itemid", itemId);
        // Prices come from the first pricing phase of the last offer in the store's list. Micros
        // are divided by one million, so 9990000 becomes 9.99.
        data.put("pro_price",detail.getSubscriptionOfferDetails().get(detail.getSubscriptionOfferDetails().size() - 1).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
        data.put("currency",detail.getSubscriptionOfferDetails().get(detail.getSubscriptionOfferDetails().size() - 1).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode());
        data.put("price",(float) (detail.getSubscriptionOfferDetails().get(detail.getSubscriptionOfferDetails().size() - 1).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() * 1.0 / 1000000));
        data.put("lastPage", fromPage);
        data.put("ifRecall", 0);
        data.put("product_Id", subScription.getGoogleProductId());
        data.put("page", page);
        // 1 only when fromPage is exactly "upgradeSubscriptionPlan", otherwise 0.
        data.put("ifUpgradePlan", fromPage.equals("upgradeSubscriptionPlan") ? 1 : 0);
        data.put("credits", subScription.getCredits());
        // The credits left are added only for a plan change.
        if (page == 2) {
            data.put("credits_left", ProUserManager.getInstance().getProUserInfo().getLeftCredits());
            if (upgradeState == 2) {
                data.put("is_downgrade_order", 1);
                data.put("revenue_us", 0);
                data.put("revenue_us_float", 0);
            } else if (upgradeState == 1) {
                data.put("is_upgrade_order", 1);
                int diffPrice = (int) this.diffPrice;
                data.put("revenue_us", diffPrice);
                data.put("revenue_us_float", diffPrice * 1.0f / 100);
            } else if (upgradeState == 3) {
                data.put("is_upgrade_order", 1);
                // The float revenue is the integer price divided by 100, so a tag price of 999 is
                // reported as 9.99.
                data.put("revenue_us", subScription.getTagPrice());
                data.put("revenue_us_float", subScription.getTagPrice() / 100f);
            }
        } else if (page == 0) {
            data.put("revenue_us", subScription.getSellPrice());
            data.put("revenue_us_float", subScription.getSellPrice() / 100f);
        } else {
            data.put("revenue_us", subScription.getTagPrice());
            data.put("revenue_us_float", subScription.getTagPrice() / 100f);
        }

        if (paySuccess) {
            // An environment of 4 is logged as Google-Prod, and any other value as Google-Test.
            data.put("payEnv",payEnv == 4 ? "Google-Prod" : "Google-Test");
            Analytics.getInstance().trackEvent("successSubscription", data);
        }else {
            data.put("code", code);
            Analytics.getInstance().trackEvent("failPaySubscription", data);
        }
        LogUtils.logVerbose(logTag,"pingback data = " + data);
    }

    /**
     * Must be set before the purchase completes, because sendPingback reads it later from an async
     * callback.
     */
    public void setUpgradeState(int upgradeState) {
        this.upgradeState = upgradeState;
    }

    /**
     * On OK it loads product details, re-checks owned subscriptions and reads history. On a failed
     * setup or a disconnect it hands over to retryConnection. The callbacks run asynchronously
     * after this returns.
     */
    public void startConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    // The BillingClient is ready. You can query purchases here.
                    LogUtils.logVerbose(logTag, "链接成功");
                    LogUtils.logVerbose(logTag, billingClient.isReady() + "");
                    queryProductDetails(null);
                    queryPurchases();
                    queryPurchaseHistory();
                }else {
                    retryConnection();
                    LogUtils.logVerbose(logTag, "链接失败>>>>" + billingResult.getResponseCode() + "===" + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogUtils.logVerbose(logTag, "链接失败");
                retryConnection();
            }
        });
    }

    /**
     * Sends a purchase to the server for verification. isSupplement is 1 for purchases found by
     * queryPurchases and 0 for those from the update listener. The whole body sits in a try/catch
     * that swallows exceptions, so a missing account id, bad JSON or a missing productId drops the
     * purchase with no event.
     */
    private void verifyOrder(Purchase purchase, boolean isPaySuccess, int responseCode, int isSupplement) {
        LogUtils.logVerbose(logTag,"校验订单 orderId = " + purchase.getOrderId() + " paySuccess = " + isPaySuccess + " responseCode = " + responseCode);
        try {
            if (purchase.getAccountIdentifiers() == null) {
                return;
            }
            String obfuscatedId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
            String accountId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
            LogUtils.logVerbose(logTag, "getObfuscatedProfileId = " + purchase.getAccountIdentifiers().getObfuscatedProfileId());
            String productId;

            String purchaseToken = purchase.getPurchaseToken();
            if (TextUtils.isEmpty(obfuscatedId)) {
                obfuscatedId = accountId;
            }

            JSONObject payload = new JSONObject(obfuscatedId);
            // optLong gives 0 when the key is absent. Order id 0, or a logged-out user, skips the
            // server check entirely.
            long orderId = payload.optLong("orderId");
            productId = new JSONObject(purchase.getOriginalJson()).getString("productId");

            if (orderId != 0 && UserSessionManager.getInstance().isLoggedIn()) {
                Map<String, Object> data = new HashMap<>();
                data.put("orderid",orderId);
                data.put("product_id", productId);
                Analytics.getInstance().trackEvent("startCheckSubscriptionsReceipt", data);
                // Event 53 is posted before the request. Event 54 follows a verified order or a
                // server message.
                EventPoster.getInstance().postEvent(53);
                String finalProductId = productId;
                serverApi.checkGooglePurchase(orderId, purchaseToken, purchase.getPackageName(), new JsonCallback<CheckInfo>() {
                    @Override
                    public void onSuccess(CheckInfo data) {
                        LogUtils.logVerbose(logTag, "订单验证成功，可消费,是否已由后端消费 " + data.isConsumed());
                        // Consumes first, then fetches the plan list for the pingback. Both run
                        // asynchronously and independently.
                        consumePurchase(purchase);
                        loadSubscriptionInfo(purchase,data.getPayEnv(), isPaySuccess, responseCode);
                        EventPoster.getInstance().postEvent(54);
                        // Only a zero code posts the token event. That covers new successful
                        // purchases and re-checked ones. Purchases that arrived with a failed
                        // update carry a non-zero code, so they post nothing here.
                        if (responseCode == 0) {
                            BaseEvent event = new BaseEvent(43);
                            event.setIntData(responseCode);
                            // The time-card screen hands this on to the server's time-card check.
                            event.setStringData(purchaseToken);
                            EventPoster.getInstance().post(event);
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put("orderid",orderId);
                        map.put("product_id", finalProductId);
                        map.put("zmCode", 0);
                        map.put("payEnv",data.getPayEnv() == 4 ? "Google-Prod" : "Google-Test");
                        map.put("isSupplementaryOrder",isSupplement);
                        map.put("bpToken", purchaseToken);
                        map.put("isConsumed", data.isConsumed());
                        Analytics.getInstance().trackEvent("checkSubscriptionsReceiptComplete", map);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A server error neither consumes the purchase nor sends a pingback.
                        // queryPurchases will find it again while it stays unacknowledged.
                        super.onError(code, msg);
                        LogUtils.logVerbose(logTag, "订单验证失败，code = " + code + " msg = " + msg);
                        Map<String, Object> data = new HashMap<>();
                        data.put("orderid",orderId);
                        data.put("product_id", finalProductId);
                        data.put("zmCode", code);
                        data.put("bpToken", purchaseToken);
                        data.put("errMessage", msg);
                        data.put("isSupplementaryOrder",isSupplement);
                        Analytics.getInstance().trackEvent("checkSubscriptionsReceiptComplete", data);
                    }

                    @Override
                    public void onMessage(String message) {
                        EventPoster.getInstance().postEvent(54);
                        LogUtils.logDebug(logTag, "onQueryPurchasesResponse: 更新购买订单状态失败, 失败id = " + orderId + "  msg = " + message);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Queries all 29 subscription ids in one request. The code and debug message are stored before
     * anything else, so getErrorCode and getErrorMessage always reflect the latest attempt.
     */
    public void queryProductDetails(ProductQueryCallback callback) {
        List<QueryProductDetailsParams.Product> allProducts = new ArrayList<>();
        allProducts.addAll(getAiProducts());
        allProducts.addAll(getGoodsProducts());
        QueryProductDetailsParams subsQueryParams = QueryProductDetailsParams.newBuilder()
                .setProductList(allProducts)
                .build();
        billingClient.queryProductDetailsAsync(subsQueryParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {

                responseCode = billingResult.getResponseCode();
                loadingMessage = billingResult.getDebugMessage();
                if (billingResult.getResponseCode() == 0 && productDetailsList != null) {
                    LogUtils.logVerbose(logTag, "获取SUB商品成功: 数量=" + productDetailsList.size());
                    // Clearing before refilling drops any in-app details that queryInAppProducts
                    // added earlier.
                    productDetailsMap.clear();
                    for (ProductDetails detail : productDetailsList) {
                        productDetailsMap.put(detail.getProductId(), detail);
                        LogUtils.logVerbose(logTag, "SUB商品>>>" + detail);
                    }
                    // An OK answer with no products is reported to analytics with -1000 but still
                    // counts as success for the callback.
                    if (productDetailsMap.isEmpty()) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("errCode",-1000);
                        data.put("message","loading complete but subscribe is null");
                        Analytics.getInstance().trackEvent("dev_get_google_sub_failed", data);
                    }

                    if (callback != null) {
                        callback.onSuccess();
                    }
                }else {
                    LogUtils.logVerbose(logTag, "获取SUB商品:没获取到任何商品 code = " + billingResult.getResponseCode());
                    Map<String, Object> data = new HashMap<>();
                    data.put("errCode",billingResult.getResponseCode());
                    data.put("message",billingResult.getDebugMessage());
                    Analytics.getInstance().trackEvent("dev_get_google_sub_failed", data);

                    if (callback != null) {
                        callback.onError(billingResult.getResponseCode(), billingResult.getDebugMessage());
                    }
                }
            }
        });
    }

    /**
     * Loads the store's details of one-time products (the time cards) into the same map as the
     * plans, so a purchase of one can be handed its details.
     */
    public void queryInAppProducts(List<String> productIds) {
        // Does nothing before initialize or for an empty id list. It has no callback, so callers
        // cannot tell when the details have arrived, and a failed answer is ignored.
        if (billingClient == null || productIds.isEmpty()) {
            return;
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String productId : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType("inapp")
                    .build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                        if (billingResult.getResponseCode() == 0 && productDetailsList != null) {
                            for (ProductDetails detail : productDetailsList) {
                                productDetailsMap.put(detail.getProductId(), detail);
                            }
                        }
                    }
                });
    }

    /**
     * Returns null until initialize has run.
     */
    public BillingClient getBillingClient() {
        return billingClient;
    }

    /**
     * Returns the first pricing phase of the first offer, or null when the product is unknown, has
     * no subscription offers, or that offer has no phases.
     */
    public ProductDetails.PricingPhase getFirstPricingPhase(String productId) {
        ProductDetails productDetails = productDetailsMap.get(productId);
        if (productDetails == null || productDetails.getSubscriptionOfferDetails() == null) {
            return null;
        }
        if (productDetails.getSubscriptionOfferDetails().isEmpty()) {
            return null;
        }
        ProductDetails.SubscriptionOfferDetails offerDetails = productDetails.getSubscriptionOfferDetails().get(0);
        if (offerDetails != null && !offerDetails.getPricingPhases().getPricingPhaseList().isEmpty()) {
            return offerDetails.getPricingPhases().getPricingPhaseList().get(0);
        }
        return null;
    }

    /**
     * Like getFirstPricingPhase, but returns the whole phase list of the first offer.
     */
    public List<ProductDetails.PricingPhase> getPricingPhases(String productId) {
        ProductDetails productDetails = productDetailsMap.get(productId);
        if (productDetails == null || productDetails.getSubscriptionOfferDetails() == null) {
            return null;
        }
        if (productDetails.getSubscriptionOfferDetails().isEmpty()) {
            return null;
        }
        ProductDetails.SubscriptionOfferDetails offerDetails = productDetails.getSubscriptionOfferDetails().get(0);
        if (offerDetails != null && !offerDetails.getPricingPhases().getPricingPhaseList().isEmpty()) {
            return offerDetails.getPricingPhases().getPricingPhaseList();
        }
        return null;
    }

    /**
     * Fetches the server's plan list and gives each plan whose id is in the map the store's
     * base-plan price, meaning the offer with a base plan id but no offer id. The plan list then
     * goes to sendPingback. Only success is handled, so a failed fetch sends no pingback.
     */
    private void loadSubscriptionInfo(Purchase purchase, int payEnv, boolean paySuccess, int retCode) {
        serverApi.getProInfoDefault(new JsonCallback<ProInfoResponse>() {
            @Override
            public void onSuccess(ProInfoResponse data) {
                List<SubscribeInfo> subsList = data.getSubscriptionList();
                for (SubscribeInfo info: subsList) {
                    if (productDetailsMap.containsKey(info.getProductId())) {
                        for (ProductDetails.SubscriptionOfferDetails phase: productDetailsMap.get(info.getProductId()).getSubscriptionOfferDetails()) {
                            if (TextUtils.isEmpty(phase.getOfferId()) && !TextUtils.isEmpty(phase.getBasePlanId())) {
                                if (phase.getPricingPhases().getPricingPhaseList().isEmpty()) {
                                    continue;
                                }
                                info.setGpPrice(phase.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                                info.setCurrency(phase.getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode());
                                // Micros are converted to units: 4990000 becomes 4.99.
                                info.setPrice((float)(phase.getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros()) * 1.0f/1000000);
                            }
                        }
                    }
                }
                sendPingback(purchase, subsList, paySuccess, retCode, payEnv);
            }
        });

    }

    /**
     * Returns the live list, which a later non-empty history answer replaces in place.
     */
    public List<PurchaseHistoryRecord> getPurchaseHistory() {
        return purchaseHistory;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getLoadingMessage() {
        return loadingMessage;
    }

    public HashMap<String, ProductDetails> getProductDetails() {
        return productDetailsMap;
    }

    /**
     * Reads subscription history without checking the result code. Only a non-empty answer changes
     * the stored list and the trial flag.
     */
    private void queryPurchaseHistory() {
        QueryPurchaseHistoryParams params = QueryPurchaseHistoryParams.newBuilder()
            .setProductType("subs")
            .build();
        billingClient.queryPurchaseHistoryAsync(params, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                if (list != null && !list.isEmpty()) {
                    purchaseHistory.clear();
                    purchaseHistory.addAll(list);
                    hasPurchaseHistory = true;
                }
            }
        });
    }

    /** Result of connect: the store is reachable and its products are loaded, or the error code. */
    public interface BillingCallback {
        void onConnected();

        void onError(int responseCode, String debugMessage);
    }

    /**
     * The subscription screens' entry: builds the client when nothing has yet, connects, and loads
     * the products before reporting.
     */
    public void connect(final BillingCallback callback) {
        if (billingClient == null) {
            initialize(AppContextHolder.getContext());
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() != 0) {
                    callback.onError(billingResult.getResponseCode(), billingResult.getDebugMessage());
                    return;
                }
                // Setting this stops retryConnection from reconnecting later.
                connected = true;
                queryProductDetails(new ProductQueryCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onConnected();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        callback.onError(code, msg);
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A dropped connection is reported as SERVICE_DISCONNECTED. connect does not retry
                // by itself.
                callback.onError(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "service disconnected");
            }
        });
    }

    public void reconnect() {
        // Reruns startConnection on the existing client, so initialize must have run first.
        startConnection();
    }

    // The names the subscription screens call the members above by.

    public HashMap<String, ProductDetails> getProductDetailsMap() {
        // Same map as getProductDetails, under the names the screens use.
        return productDetailsMap;
    }

    public HashMap<String, ProductDetails> getSkuDetailsMap() {
        return productDetailsMap;
    }

    /**
     * Same value as getResponseCode: -1000 before the first answer, then the latest code, 0 on
     * success.
     */
    public int getErrorCode() {
        return responseCode;
    }

    public String getErrorMessage() {
        return loadingMessage;
    }

    /** 1 for a new subscription, 2 for a Pro user's plan change (the pingback's page). */
    public void setUserType(int userType) {
        setPage(userType);
    }

    /**
     * 1 and 3 report an upgrade order and 2 a downgrade, for plan changes only (page 2).
     */
    public void setUpgradeType(int upgradeType) {
        setUpgradeState(upgradeType);
    }

    /**
     * Stored as diffPrice, which is used only when the upgrade type is 1.
     */
    public void setUpgradePrice(float upgradePrice) {
        setDiffPrice(upgradePrice);
    }

    /**
     * The retention screen's entry: sets the user type as setUserType does and, once connected,
     * loads the product details again.
     */
    public void queryProducts(int userType) {
        // The user type is always stored. Product details are reloaded only when the client exists
        // and is ready, and otherwise the next successful connection loads them.
        setUserType(userType);
        if (billingClient != null && billingClient.isReady()) {
            queryProductDetails(null);
        }
    }

    /** Where the payment starts from (2: the retention screen), kept for the order. */
    public void setPaySource(int paySource) {
        // Stored on the instance. No shown method reads it back.
        this.paySource = paySource;
    }
}
