/*
 * Runs a subscription screen with a monthly plan (type 1) and a yearly plan (type 2): the view
 * model supplies the plans, the user picks one, and the purchase goes through Google Play Billing.
 * The continue button asks the view model for an order, and the order observer launches the
 * billing flow. The result comes back as bus event 43 and goes to the view model for verification;
 * a non-failing result refreshes user info, whose observer posts event 62 and closes the screen.
 * The steps share selectedType, subscribeInfos, orderId, orderToken, promoInfo and paySuccess,
 * which also feed every analytics report.
 */
package cn.norvofen.caption.module_vip;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.ActivityUtils;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.DateUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.dialog.MessageDialog;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.ValidCodeResultInfo;
import ai.ixtero.caption.comm.model.response.ProInfoResponse;
import ai.ixtero.caption.comm.model.response.ProOrderInfo;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.model.response.SubscribeInfo;

import analytics.Analytics;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

import app.billing.BillingManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;

import config.AppConfig;

import databinding.ActivitySubscribeProBinding;

import app.events.EventPoster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import prefs.PreferenceStore;

import cn.norvofen.caption.R;

import route.RouteHelper;

import app.analytics.ClickTracker;

import viewmodel.SubscribeProViewModel;

/**
 * Each lookup by selectedType scans subscribeInfos and keeps the last entry whose type matches, so
 * the month/year choice always resolves through the list rather than by index, except in the
 * two-plan UI code.
 */
public class SubscribeProActivity extends BaseActivity<ActivitySubscribeProBinding, SubscribeProViewModel> {
    public static final String TAG = "SubscribeProActivity";
    /**
     * The plan-list observer appends to this list; refreshPlanCards and toggleOptions act only
     * when it holds exactly two entries, the continue button and finish() need it non-empty, and
     * each report returns early when no entry matches selectedType.
     */
    public List<SubscribeInfo> subscribeInfos = new ArrayList<>();
    public MessageDialog ownedDialog;
    /**
     * Starts at YEAR_TYPE's value 2, so the yearly plan is the chosen one before any tap;
     * applyType is the only method here that changes it.
     */
    public int selectedType = 2;
    public final static int MONTH_TYPE = 1;
    public final static int YEAR_TYPE = 2;
    /**
     * Set only by the single-plan observer and passed as the "subscribe_info" extra to the
     * free-trial page in finish(); it stays null until that observer delivers a value.
     */
    public SubscribeInfo subscribeInfo;
    /**
     * When non-null, card prices, renewal text, offer token choice, the code sent to verification
     * and the reported price and revenue all switch to promo values.
     */
    public ValidCodeResultInfo promoInfo;
    /**
     * Holds the order id from the order observer; startGooglePurchase, verifyPurchase and the
     * reports read it, and it stays 0 until an order arrives.
     */
    public long orderId = 0;
    /**
     * Holds the purchase token carried by the billing event; it is sent to verifyPurchase and
     * later to handlePurchase on a passing verification.
     */
    public String orderToken;
    /**
     * Set in initView; the reported stayTime is (now - this) / 1000 in whole seconds.
     */
    public long pageStartTime = 0;
    /**
     * Decides between the success and failure events in reportPayResult and, when true, stops
     * finish() from opening the free-trial page.
     */
    public boolean paySuccess = false;
    /**
     * Cleared when an order is requested and set again by any billing result event, so repeated
     * taps in between cannot request a second order.
     */
    public boolean buyEnabled = true;
    /**
     * The router injection in initView fills this from the "from" extra; every report sends it as
     * lastPage.
     */
    @Autowired(name = "from")
    public String sourcePage;
    /**
     * Becomes 1 when pro info marks a recall user; it is reported as ifRecall or isRecall and
     * keeps the offer tip hidden on the plan cards.
     */
    public int recallFlag = 0;

    @Override
    public ActivitySubscribeProBinding createBinding() {
        return ActivitySubscribeProBinding.inflate(getLayoutInflater());
    }

    /**
     * The provider is scoped to this activity, so every observer registered in initObserver
     * watches the same view model instance.
     */
    @Override
    public SubscribeProViewModel createViewModel() {
        return new ViewModelProvider(this).get(SubscribeProViewModel.class);
    }

    /**
     * Injection runs before anything reads sourcePage, and the start time recorded here is the
     * base for the stayTime values reported later.
     */
    @Override
    public void initView() {
        super.initView();
        RouteHelper.inject(this);
        pageStartTime = System.currentTimeMillis();
        ActivityUtils.init(this);
        // Zero enter and exit animations make the screen appear without a transition.
        overridePendingTransition(0,0);

        // Fills the fixed feature labels before plan data arrives; the time text starts at "0"
        // until the plan-list observer replaces it.
        bindPlanLabels();
        ((ActivitySubscribeProBinding)binding).tvPrivacyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        ((ActivitySubscribeProBinding)binding).tvTermsOfService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        ((ActivitySubscribeProBinding)binding).tvOfferTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        ((ActivitySubscribeProBinding)binding).ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                finish();
            }
        });
        ((ActivitySubscribeProBinding)binding).tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Nothing can be bought until the plan-list observer has filled subscribeInfos.
                if(subscribeInfos.size() == 0) return;
                for(SubscribeInfo subscribeInfo : subscribeInfos){
                    // Only the entry matching the chosen type is ordered, and buyEnabled blocks a
                    // second request until the billing result event sets it back to true.
                    if(selectedType == subscribeInfo.getSubscribeType() && buyEnabled){
                        buyEnabled = false;
                        ((SubscribeProViewModel) viewModel).createOrder(SubscribeProActivity.this,subscribeInfo.getId());
                    }
                }

                // This click report runs even when no order was requested, for example while
                // buyEnabled is still false.
                SubscribeInfo subInfo = null;
                for(SubscribeInfo info : subscribeInfos){
                    if(info.getSubscribeType() == selectedType){
                        subInfo = info;
                    }
                }
                if(subInfo == null) return;
                Map<String, Object> params = new HashMap<>();
                // Whole seconds on the page, e.g. 45,300 ms elapsed becomes 45.
                params.put("stayTime",(System.currentTimeMillis() - pageStartTime)/1000);
                params.put("userid", ProUserManager.getInstance().getUserId());
                params.put("itemid", selectedType == MONTH_TYPE ? "monthlyFee" : "yearlyFee");
                // With a promo, the reported price is the promo's real price for the chosen plan;
                // otherwise it is the plan's own price.
                if(promoInfo != null){
                    params.put("price", selectedType == MONTH_TYPE ? promoInfo.getMonthPromoRealPrice() : promoInfo.getYearPromoRealPrice());
                }else {
                    params.put("price", subInfo.getPrice());
                }
                params.put("revenue_us", subInfo.getSellPrice());
                // The tag price is divided by 100f, e.g. 999 becomes 9.99f.
                params.put("revenue_us_float",subInfo.getTagPrice() / 100f);
                params.put("currency", subInfo.getCurrency());
                params.put("ifRecall",recallFlag);
                params.put("lastPage",sourcePage);

                Analytics.getInstance().trackEvent("clickSubscriptionContinue", params);
            }
        });
        ((ActivitySubscribeProBinding)binding).llYearPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                applyType(2);
            }
        });
        ((ActivitySubscribeProBinding)binding).llMonthPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                applyType(1);
            }
        });
        ((ActivitySubscribeProBinding)binding).tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                openPrivacyPolicy();
            }
        });
        ((ActivitySubscribeProBinding)binding).tvTermsOfService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                openTermsOfService();
            }
        });
        ((ActivitySubscribeProBinding)binding).ivExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                toggleOptions();
            }
        });
    }

    /**
     * Routes to the shared web page screen with a localized title and the configured URL as string
     * parameters; openPrivacyPolicy below does the same with its own title and URL.
     */
    public final void openTermsOfService() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("web_title", getString(R.string.terms_of_service));
        data.put("web_url", AppConfig.getTermsOfServiceUrl());
        RouteHelper.navigateWithStringParams("/module_other/WebActivity", data);
    }

    public final void openPrivacyPolicy() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("web_title", getString(R.string.privacy_policy));
        data.put("web_url", AppConfig.getPrivacyPolicyUrl());
        RouteHelper.navigateWithStringParams("/module_other/WebActivity", data);
    }

    /**
     * Returning true lets onEvent receive the billing result event of type 43.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Event 43 carries the billing outcome in intData (0, 1 or any other value) and the purchase
     * token in its string data.
     */
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // purchase result from the billing flow
        if (event.getType() == 43) {
            // Any outcome, success or not, re-enables the continue button.
            buyEnabled = true;
            if (event.getIntData() == 0) {//成功
                // The loading indicator stays up until the verify-result observer hides it.
                showLoading();
                orderToken = (String) event.getStringData();
                LogUtils.log("BillManager", "支付成功，订单token = " + orderToken);
                // The promo code goes to verification only when a promo is present; otherwise null
                // is sent.
                String code = null;
                if(promoInfo != null){
                    code = promoInfo.getCode();
                }
                ((SubscribeProViewModel) viewModel).verifyPurchase(SubscribeProActivity.this,orderId,orderToken, getPackageName(),code);
            } else if (event.getIntData() == 1) {//取消
                // The cancel path sends failPayState with state 1 and the cancel report, but does
                // not verify or touch paySuccess.
                Map<String, Object> params = new HashMap<>();
                params.put("state", event.getIntData());
                Analytics.getInstance().trackEvent("failPayState", params);
                ToastUtils.getInstance().show(getString(R.string.order_cancel));
                reportCancelSubscription();
            } else {//错误
                // On any other code, paySuccess is cleared before reporting so reportPayResult
                // takes its failure branch.
                paySuccess = false;
                Map<String, Object> params = new HashMap<>();
                params.put("state",event.getIntData());
                Analytics.getInstance().trackEvent("failPayState",params);
                orderToken = (String) event.getStringData();
                // Without a token nothing can be verified, so only the failure is reported, with
                // payEnv 0 and the event's code; with a token the purchase is still sent for
                // verification, and the verify observer reports the result.
                if(TextUtils.isEmpty(orderToken)){
                    reportPayResult(0,event.getIntData());
                }else {
                    String code = null;
                    if(promoInfo != null){
                        code = promoInfo.getCode();
                    }
                    ((SubscribeProViewModel) viewModel).verifyPurchase(SubscribeProActivity.this,orderId,orderToken, getPackageName(),code);
                }
                ToastUtils.getInstance().show(getString(R.string.purchase_failed));
                // Code 7 also tracks its own event and shows the owned dialog after the
                // purchase-failed toast.
                if (event.getIntData() == 7) {
                    Analytics.getInstance().trackSimpleEvent("showItemAlreadyOwnedToast");
                    showOwnedDialog();
                }
            }
        }
    }

    /**
     * Observers are registered first and loadData is called last; the load then triggers the plan
     * list and pro info deliveries that the rest of the screen depends on.
     */
    @Override
    public void initObserver() {
        super.initObserver();
        ((SubscribeProViewModel) viewModel).getErrorMsg().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String errMsg) {
                ToastUtils.getInstance().show(errMsg);
            }
        });
        ((SubscribeProViewModel) viewModel).getSubscribeInfoList().observe(this, new Observer<List<SubscribeInfo>>() {
            @Override
            public void onChanged(List<SubscribeInfo> proInfos) {
                // A null or empty list leaves subscribeInfos empty, so continue clicks and the
                // free-trial redirect in finish() do nothing.
                if (proInfos == null || proInfos.size() <= 0) {
                    ToastUtils.getInstance().show(getString(R.string.something_wrong_try_again));
                    return;
                }

                Map<String, Object> params = new HashMap<>();
                params.put("userid", ProUserManager.getInstance().getUserId());
                // Type 1 supplies monthly_price; type 2 supplies annual_price and the yearly time
                // text, where duration / 60 is shown, e.g. 600 becomes "10".
                for(SubscribeInfo subscribeInfo : proInfos){
                    if(subscribeInfo.getSubscribeType() == 1){
                        params.put("monthly_price",subscribeInfo.getTagPrice());
                    }
                    if(subscribeInfo.getSubscribeType() == 2){
                        params.put("annual_price",subscribeInfo.getTagPrice());
                        ((ActivitySubscribeProBinding)binding).tvTimeDesc.setText(getString(R.string.buy_vip_per_year_time_desc,"" + (subscribeInfo.getDuration() / 60)));
                    }
                }
                params.put("ifRecall",recallFlag);
                params.put("lastPage",sourcePage);
                Analytics.getInstance().trackEvent("showSubscription", params);

                // The list must be filled before refreshPlanCards runs, because the card layout
                // reads it by index.
                subscribeInfos.addAll(proInfos);

                refreshPlanCards();
            }
        });
        ((SubscribeProViewModel) viewModel).getOrderInfo().observe(this, new Observer<ProOrderInfo>() {
            @Override
            public void onChanged(ProOrderInfo proOrderInfo) {
                // A null order shows the tips toast and stops, so billing never launches;
                // buyEnabled stays false until a billing event arrives.
                if (proOrderInfo == null) {
                    ToastUtils.getInstance().show(getString(R.string.save_order_tips));
                    return;
                }

                // Stored before billing launches so the verify call and reports after the billing
                // event use this same id.
                orderId = proOrderInfo.getOrderId();
                startGooglePurchase(orderId);
            }
        });
        ((SubscribeProViewModel) viewModel).getSubscribeInfo().observe(this, new Observer<SubscribeInfo>() {
            @Override
            public void onChanged(SubscribeInfo proInfo) {
                if (proInfo == null) {
                    ToastUtils.getInstance().show(getString(R.string.save_order_tips));
                    return;
                }
                subscribeInfo = proInfo;
            }
        });
        ((SubscribeProViewModel) viewModel).getVerifyResult().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                SubscribeProActivity.this.hideLoading();
                // State -1 clears paySuccess and reports failure with code -4; any other state
                // sets paySuccess and is passed as payEnv to the success report.
                if(state == -1){
                    paySuccess = false;
                    reportPayResult(state,-4);
                }else {
                    paySuccess = true;
                    // The token is handed to the billing manager before the user info refresh,
                    // whose observer closes the screen.
                    BillingManager.getInstance().handlePurchase(orderToken);
                    ToastUtils.getInstance().show(getString(R.string.success));
                    ((SubscribeProViewModel) viewModel).refreshUserInfo();
                    // paySuccess is already true, so reportPayResult sends the success events;
                    // payEnv 4 is labelled Google-Prod, anything else Google-Test.
                    reportPayResult(state,0);
                }

            }
        });
        ((SubscribeProViewModel) viewModel).getUserInfo().observe(this, new Observer<ProUserInfo>() {
            @Override
            public void onChanged(ProUserInfo userInfo) {
                // Every user info delivery posts event 62 and closes; finish() then skips the
                // free-trial redirect because paySuccess is true or the billing manager reports
                // VIP.
                EventPoster.getInstance().postEvent(62);
                finish();
            }
        });

        ((SubscribeProViewModel)viewModel).getProInfo().observe(this, new Observer<ProInfoResponse>() {
            @Override
            public void onChanged(ProInfoResponse proInfoResponse) {
                // Only a recall user changes the screen; other responses leave recallFlag at 0 and
                // the layout as it is.
                if(proInfoResponse.getIsRecallUser() == 1){
                    recallFlag = 1;
                    applyRecallPeriod(proInfoResponse.getInvalidTime(),proInfoResponse.getRecallPeriodOfValidity());
                }
            }
        });
        viewModel.loadData();
    }

    /**
     * Fills the recall text with the day count and the end time formatted as yy/MM/dd, shows it in
     * place of the offer tip, and pulls the plan container up with a negative top margin.
     */
    public final void applyRecallPeriod(long endTime,int days) {
        String time = DateUtils.formatTime(endTime,"yy/MM/dd");
        ((ActivitySubscribeProBinding)binding).tvRecallDesc.setText(getString(R.string.recall_special_offer_desc,"" + days,time));
        ((ActivitySubscribeProBinding)binding).tvRecallDesc.setVisibility(View.VISIBLE);
        ((ActivitySubscribeProBinding)binding).tvOfferTip.setVisibility(View.GONE);
        LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) ((ActivitySubscribeProBinding)binding).llPlanContainer.getLayoutParams();
        // dp2px(-16) converts to pixels for the current density, so the container overlaps the
        // text above it by 16dp on any screen.
        parentParams.setMargins(0,DensityUtils.dp2px(-16),0,0);
        ((ActivitySubscribeProBinding)binding).llPlanContainer.setLayoutParams(parentParams);
    }

    /**
     * Reports the payment outcome for the plan matching selectedType and returns silently when
     * none matches; payEnv only affects the success label and code only the failure event.
     */
    public final void reportPayResult(int payEnv,int code){
        SubscribeInfo subInfo = null;
        for(SubscribeInfo info : subscribeInfos){
            if(info.getSubscribeType() == selectedType){
                subInfo = info;
            }
        }
        if(subInfo == null) return;

        Map<String, Object> params = new HashMap<>();
        Map<String, Object> aFParams = new HashMap<>();
        params.put("orderid", orderId);
        params.put("userid", ProUserManager.getInstance().getUserId());
        params.put("pro_itemid", selectedType == MONTH_TYPE ? "monthlyFee" : "yearlyFee");
        params.put("pro_price", subInfo.getGpPrice());
        params.put("currency", subInfo.getCurrency());

        // Promo purchases report the sell price as revenue, others the tag price; af_revenue
        // divides by 100f, e.g. 4999 becomes 49.99f.
        if(promoInfo != null){
            params.put("revenue_us_float",subInfo.getSellPrice() / 100f);
            params.put("price", selectedType == MONTH_TYPE ? promoInfo.getMonthPromoRealPrice() : promoInfo.getYearPromoRealPrice());
            params.put("revenue_us",subInfo.getSellPrice());
            aFParams.put("af_revenue",subInfo.getSellPrice() / 100f);
        }else {
            params.put("revenue_us_float",subInfo.getTagPrice() / 100f);
            params.put("price",subInfo.getPrice());
            params.put("revenue_us",subInfo.getTagPrice());
            aFParams.put("af_revenue",subInfo.getTagPrice() / 100f);
        }
        params.put("isRecall",recallFlag);
        params.put("lastPage",sourcePage);
        // Only success sends af_subscribe with currency and order id plus successSubscription;
        // failure sends failPaySubscription with the code, and the attribution map is not sent.
        if (paySuccess) {
            aFParams.put("af_currency",subInfo.getCurrency());
            aFParams.put("af_subscription_id",orderId);
            Analytics.getInstance().trackAfEvent("af_subscribe",aFParams);
            params.put("payEnv",payEnv == 4 ? "Google-Prod" : "Google-Test");
            Analytics.getInstance().trackEvent("successSubscription", params);
        } else {
            params.put("code",code);
            Analytics.getInstance().trackEvent("failPaySubscription", params);
        }
    }

    /**
     * Sends cancelPaySubscription for the plan matching selectedType, using the same promo or tag
     * price revenue split as reportPayResult, with the key itemid instead of pro_itemid and no
     * payEnv or code.
     */
    public final void reportCancelSubscription(){
        SubscribeInfo subInfo = null;
        for(SubscribeInfo info : subscribeInfos){
            if(info.getSubscribeType() == selectedType){
                subInfo = info;
            }
        }
        if(subInfo == null) return;

        Map<String, Object> params = new HashMap<>();
        params.put("orderid", orderId);
        params.put("userid", ProUserManager.getInstance().getUserId());
        params.put("itemid", selectedType == MONTH_TYPE ? "monthlyFee" : "yearlyFee");
        params.put("currency", subInfo.getCurrency());
        if(promoInfo != null){
            params.put("revenue_us_float",subInfo.getSellPrice() / 100f);
            params.put("revenue_us",subInfo.getSellPrice());
            params.put("price", selectedType == MONTH_TYPE ? promoInfo.getMonthPromoRealPrice() : promoInfo.getYearPromoRealPrice());
        }else {
            params.put("revenue_us_float",subInfo.getTagPrice() / 100f);
            params.put("revenue_us",subInfo.getTagPrice());
            params.put("price", subInfo.getPrice());
        }
        params.put("ifRecall",recallFlag);
        params.put("lastPage",sourcePage);
        Analytics.getInstance().trackEvent("cancelPaySubscription", params);
    }

    /**
     * Looks up the product id for selectedType and returns without feedback when there is no id or
     * the billing manager has no cached ProductDetails for it. It then packs order, user, env and
     * promo code into a JSON string, builds billing params with the product and its offer token,
     * and launches the flow; any exception prints and shows the purchase-failed toast.
     */
    public final void startGooglePurchase(long orderId) {
        try {
            String productId = null;
            for(SubscribeInfo info : subscribeInfos){
                if(info.getSubscribeType() == selectedType){
                    productId = info.getProductId();
                }
            }
            if(productId == null) return;
            if(BillingManager.getInstance().getProductDetailsMap().get(productId) == null) return;
            Map<String, Object> extraParam = new HashMap<>();
            extraParam.put("orderId", orderId);
            extraParam.put("userId", ProUserManager.getInstance().getUserId());
            // env is "prod" only when AppConfig.getEnv() returns 3, and "dev" for every other
            // value.
            extraParam.put("env", AppConfig.getEnv() == 3 ? "prod" : "dev");
            if(promoInfo != null){
                extraParam.put("code", promoInfo.getCode());
            }else {
                // An empty code keeps the key present in the JSON when no promo applies.
                extraParam.put("code", "");
            }
            JSONObject extraParamObj = new JSONObject(extraParam);
            String extraParamStr = extraParamObj.toString();

            BillingFlowParams.ProductDetailsParams.Builder paramBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
            paramBuilder.setProductDetails(BillingManager.getInstance().getProductDetailsMap().get(productId));
            // The offer token comes from getOfferToken for the same cached ProductDetails, so the
            // promo state decides which offer is bought.
            paramBuilder.setOfferToken(getOfferToken(BillingManager.getInstance().getProductDetailsMap().get(productId)));
            List<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>();
            paramsList.add(paramBuilder.build());

            // The JSON string is given to the builder together with the single-product list.
            BillingFlowParams params = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(paramsList)
                    .c(extraParamStr)
                    .build();

            if (BillingManager.getInstance().getBillingClient().launchBillingFlow(this, params).b() != 0) {
                ToastUtils.getInstance().show(getString(R.string.success));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.getInstance().show(getString(R.string.purchase_failed));
        }
    }

    /**
     * With a promo, a product whose d() equals the promo month product id gets the month offer
     * token, and any other product gets the year token; without a promo, the first offer passing
     * the b() check supplies its d(), or "" when none does.
     */
    public final String getOfferToken(ProductDetails productDetails) {
        if(promoInfo == null){
            // without a promo code, take the first offer whose b() is empty
            for (ProductDetails.SubscriptionOfferDetails offer : productDetails.getSubscriptionOfferDetails()) {
                if(TextUtils.isEmpty(offer.b())){
                    return offer.d();
                }
            }
            return "";
        }

        if(productDetails.d().equals(promoInfo.getMonthProductId())){
            return promoInfo.getMonthOfferIdToken();
        }
        return promoInfo.getYearOfferIdToken();
    }

    /**
     * super.finish() runs first; the redirect needs a loaded plan list, a non-VIP user and no
     * successful payment in this screen.
     */
    @Override
    public void finish() {
        super.finish();
        // show the free trial page on the first exit and within 30 minutes after it
        if (subscribeInfos.size() > 0) {
            if (!BillingManager.getInstance().isVip() && !paySuccess) {
                // A stored 0 marks the first qualifying exit: the current time is saved and the
                // free-trial page opens without a transition.
                if (PreferenceStore.getInstance().getLong("key_free_trial_activity")  == 0L){
                    PreferenceStore.getInstance().putLong("key_free_trial_activity", System.currentTimeMillis());
                    overridePendingTransition(0,0);
                    RouteHelper.navigateWithExtra("/module_vip/FreeTrialActivity", "subscribe_info", subscribeInfo);
                } else if (System.currentTimeMillis() - PreferenceStore.getInstance().getLong("key_free_trial_activity")  <= 30 * 60 * 1000) {
                    RouteHelper.navigateWithExtra("/module_vip/FreeTrialActivity", "subscribe_info", subscribeInfo);
                }
            }
        }
    }

    /**
     * Works only with two plans: when both cards show, it hides the unselected one and turns the
     * arrow 180 degrees, otherwise it shows both cards and resets the arrow.
     */
    public final void toggleOptions(){
        if(subscribeInfos.size() != 2) return;

        if(((ActivitySubscribeProBinding)binding).llMonthPlan.getVisibility() == View.VISIBLE && ((ActivitySubscribeProBinding)binding).llYearPlan.getVisibility() == View.VISIBLE){
            if(selectedType == 2) ((ActivitySubscribeProBinding)binding).llMonthPlan.setVisibility(View.GONE);
            else ((ActivitySubscribeProBinding)binding).llYearPlan.setVisibility(View.GONE);

            ((ActivitySubscribeProBinding)binding).ivExpand.setRotation(180);
        }else {
            ((ActivitySubscribeProBinding)binding).llMonthPlan.setVisibility(View.VISIBLE);
            ((ActivitySubscribeProBinding)binding).llYearPlan.setVisibility(View.VISIBLE);

            ((ActivitySubscribeProBinding)binding).ivExpand.setRotation(0);
        }
    }

    /**
     * Sets selectedType, restyles the two cards, updates the renewal and time text, and reports
     * clickSubscription; the listeners pass 2 for the year card and 1 for the month card.
     */
    public final void applyType(int type) {
        selectedType = type;
        if (type == 2) {
            ((ActivitySubscribeProBinding)binding).llYearPlan.setBackgroundResource(R.drawable.bg_plan_selected);
            ((ActivitySubscribeProBinding)binding).llMonthPlan.setBackgroundResource(R.drawable.bg_plan_normal);
            ((ActivitySubscribeProBinding)binding).ivYearCheck.setImageResource(R.drawable.ic_check_selected);
            ((ActivitySubscribeProBinding)binding).ivMonthCheck.setImageResource(R.drawable.ic_check_normal);
            ((ActivitySubscribeProBinding)binding).tvYearTag.setVisibility(View.VISIBLE);
            // With a promo, both list entries are read by index, so this needs the two-plan list;
            // the entry that is not monthly supplies the yearly store price.
            if(promoInfo != null){
                String price = null;
                if(subscribeInfos.get(0).getSubscribeType() == MONTH_TYPE)
                    price = subscribeInfos.get(1).getGpPrice();
                else
                    price = subscribeInfos.get(0).getGpPrice();
                ((ActivitySubscribeProBinding)binding).tvRenewDesc.setText(getString(R.string.auto_renew_year_desc, promoInfo.getYearPromoPrice(),price));
            }

        } else if (type == MONTH_TYPE) {
            ((ActivitySubscribeProBinding)binding).llYearPlan.setBackgroundResource(R.drawable.bg_plan_normal);
            ((ActivitySubscribeProBinding)binding).llMonthPlan.setBackgroundResource(R.drawable.bg_plan_selected);
            ((ActivitySubscribeProBinding)binding).ivYearCheck.setImageResource(R.drawable.ic_check_normal);
            ((ActivitySubscribeProBinding)binding).ivMonthCheck.setImageResource(R.drawable.ic_check_selected);
            ((ActivitySubscribeProBinding)binding).tvYearTag.setVisibility(View.GONE);
            // Mirrors the yearly branch: the entry at the monthly index supplies the store price
            // shown next to the promo monthly price.
            if(promoInfo != null){
                String price = null;
                if(subscribeInfos.get(0).getSubscribeType() == MONTH_TYPE)
                    price = subscribeInfos.get(0).getGpPrice();
                else
                    price = subscribeInfos.get(1).getGpPrice();
                ((ActivitySubscribeProBinding)binding).tvRenewDesc.setText(getString(R.string.auto_renew_month_desc, promoInfo.getMonthPromoPrice(),price));
            }

        }
        // The last entry matching the type is used; with no match the text and report are skipped,
        // though the card styling above has already changed.
        SubscribeInfo subInfo = null;
        for(SubscribeInfo info : subscribeInfos){
            if(info.getSubscribeType() == selectedType){
                subInfo = info;
            }
        }
        if(subInfo == null) return;
        // duration / 60 is shown as the count, e.g. 43,200 becomes "720".
        if(subInfo.getSubscribeType() == MONTH_TYPE)
            ((ActivitySubscribeProBinding)binding).tvTimeDesc.setText(getString(R.string.buy_vip_per_month_time_desc,""+(subInfo.getDuration() / 60)));
        else
            ((ActivitySubscribeProBinding)binding).tvTimeDesc.setText(getString(R.string.buy_vip_per_year_time_desc,""+(subInfo.getDuration() / 60)));

        // stayTime uses the same whole-second calculation as the continue report, measured at the
        // moment of the plan tap.
        Map<String, Object> params = new HashMap<>();
        params.put("stayTime",(System.currentTimeMillis() - pageStartTime)/1000);
        params.put("userid", ProUserManager.getInstance().getUserId());
        params.put("pro_itemid", subInfo.getSubscribeType() == 1 ? "monthlyFee" : "yearlyFee");
        params.put("pro_price", subInfo.getGpPrice());

        if(promoInfo != null){
            params.put("price", subInfo.getSubscribeType() == MONTH_TYPE ? promoInfo.getMonthPromoRealPrice() : promoInfo.getYearPromoRealPrice());
        }else {
            params.put("price", subInfo.getPrice());
        }

        params.put("currency", subInfo.getCurrency());

        Analytics.getInstance().trackEvent("clickSubscription", params);
    }

    /**
     * Runs only with exactly two plans. Without a promo, each card shows its store price; with a
     * promo, it shows the promo price above the store price struck through and hides the offer
     * tip.
     */
    public final void refreshPlanCards() {
        if(subscribeInfos.size() == 2){
            ((ActivitySubscribeProBinding)binding).llYearPlan.setVisibility(View.VISIBLE);
            ((ActivitySubscribeProBinding)binding).llMonthPlan.setVisibility(View.VISIBLE);

            ((ActivitySubscribeProBinding)binding).tvYearTag.setVisibility(View.VISIBLE);
            ((ActivitySubscribeProBinding)binding).tvRenewDesc.setVisibility(View.VISIBLE);

            // Recall users never see the offer tip, because applyRecallPeriod shows the recall
            // text in its place.
            if(recallFlag == 1){
                ((ActivitySubscribeProBinding)binding).tvOfferTip.setVisibility(View.GONE);
            }else {
                ((ActivitySubscribeProBinding)binding).tvOfferTip.setVisibility(View.VISIBLE);
            }

            // Whether index 0 holds the monthly plan decides which entry feeds the month card and
            // which feeds the year card, so the list order from the server does not matter.
            if(subscribeInfos.get(0).getSubscribeType() == MONTH_TYPE){
                ((ActivitySubscribeProBinding)binding).tvYearTime.setText(getString(R.string.plan_year_time_desc,""+(subscribeInfos.get(1).getDuration() / 60)));
                ((ActivitySubscribeProBinding)binding).tvMonthTime.setText(getString(R.string.plan_month_time_desc,""+(subscribeInfos.get(0).getDuration() / 60)));
                if(promoInfo == null){
                    ((ActivitySubscribeProBinding)binding).tvMonthPrice.setText(subscribeInfos.get(0).getGpPrice());
                    ((ActivitySubscribeProBinding)binding).tvYearPrice.setText(subscribeInfos.get(1).getGpPrice());
                }else {

                    ((ActivitySubscribeProBinding)binding).tvMonthPrice.setText(promoInfo.getMonthPromoPrice());
                    ((ActivitySubscribeProBinding)binding).tvMonthOriginalPrice.setText(subscribeInfos.get(0).getGpPrice());
                    ((ActivitySubscribeProBinding)binding).tvMonthOriginalPrice.setVisibility(View.VISIBLE);
                    ((ActivitySubscribeProBinding)binding).tvMonthOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                    ((ActivitySubscribeProBinding)binding).tvYearPrice.setText(promoInfo.getYearPromoPrice());
                    ((ActivitySubscribeProBinding)binding).tvYearOriginalPrice.setText(subscribeInfos.get(1).getGpPrice());
                    ((ActivitySubscribeProBinding)binding).tvYearOriginalPrice.setVisibility(View.VISIBLE);
                    ((ActivitySubscribeProBinding)binding).tvYearOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                    ((ActivitySubscribeProBinding)binding).tvOfferTip.setVisibility(View.GONE);
                }
            }else {
                ((ActivitySubscribeProBinding)binding).tvYearTime.setText(getString(R.string.plan_year_time_desc,""+(subscribeInfos.get(0).getDuration() / 60)));
                ((ActivitySubscribeProBinding)binding).tvMonthTime.setText(getString(R.string.plan_month_time_desc,""+(subscribeInfos.get(1).getDuration() / 60)));
                if(promoInfo == null) {
                    ((ActivitySubscribeProBinding)binding).tvMonthPrice.setText(subscribeInfos.get(1).getGpPrice());
                    ((ActivitySubscribeProBinding)binding).tvYearPrice.setText(subscribeInfos.get(0).getGpPrice());
                }else {

                    ((ActivitySubscribeProBinding)binding).tvMonthPrice.setText(promoInfo.getMonthPromoPrice());
                    ((ActivitySubscribeProBinding)binding).tvMonthOriginalPrice.setText(subscribeInfos.get(1).getGpPrice());
                    ((ActivitySubscribeProBinding)binding).tvMonthOriginalPrice.setVisibility(View.VISIBLE);
                    ((ActivitySubscribeProBinding)binding).tvMonthOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                    ((ActivitySubscribeProBinding)binding).tvYearPrice.setText(promoInfo.getYearPromoPrice());
                    ((ActivitySubscribeProBinding)binding).tvYearOriginalPrice.setText(subscribeInfos.get(0).getGpPrice());
                    ((ActivitySubscribeProBinding)binding).tvYearOriginalPrice.setVisibility(View.VISIBLE);
                    ((ActivitySubscribeProBinding)binding).tvYearOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                    ((ActivitySubscribeProBinding)binding).tvOfferTip.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The counts are fixed strings filled into localized templates; only the time text is replaced
     * later by real plan data.
     */
    public final void bindPlanLabels() {
        ((ActivitySubscribeProBinding)binding).tvChainMonth.setText(getString(R.string.chain_month, "2"));
        ((ActivitySubscribeProBinding)binding).tvExportLimit.setText(getString(R.string.exports_limit_music_count,"20"));
        ((ActivitySubscribeProBinding)binding).tvTimeDesc.setText(getString(R.string.buy_vip_per_year_time_desc,"0"));
        ((ActivitySubscribeProBinding)binding).tvTempHour.setText(getString(R.string.temp_hour,"10"));
    }

    /**
     * The dialog is built once and reused, so later owned-item failures show the same instance.
     */
    public final void showOwnedDialog() {
        if (ownedDialog == null) {
            ownedDialog = new MessageDialog(this);
            ownedDialog.setMessage(getString(R.string.you_are_free_user));
        }
        ownedDialog.show();
    }

}
