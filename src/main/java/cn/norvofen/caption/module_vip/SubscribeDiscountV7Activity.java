/*
 * Shows a discounted subscription page with yearly and monthly plans, a countdown and its progress
 * rings, and runs the Play purchase for the chosen plan. initData starts the countdown, subscribes
 * to the view model's LiveData and calls queryBillingProducts. That method fills BillingManager's
 * shared product-detail cache when it is empty, then asks the view model for the plan list, which
 * onSubscriptionsLoaded shows. A Continue tap sets purchaseEnabled to false and asks the view
 * model for an order. The order reaches onPurchaseResult and then launchBillingFlow. The billing
 * result comes back as an event to onEvent, which sets purchaseEnabled back to true.
 */
package cn.norvofen.caption.module_vip;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.AppUtil;
import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.base.utils.StringUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.dialog.CreditConfirmDialog;
import ai.ixtero.caption.comm.dialog.InfoDialog;
import ai.ixtero.caption.comm.dialog.MessageDialog2;
import ai.ixtero.caption.comm.manager.ConfigParamsManager;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.ConfigParamsResponse;
import ai.ixtero.caption.comm.model.response.ProOrderInfo;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.model.response.SubscribeInfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import analytics.Analytics;
import app.net.WebUrls;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import app.billing.BillingManager;
import databinding.ActivitySubscribeDiscountV7Binding;
import base.BaseActivity;
import prefs.PreferenceStore;
import cn.norvofen.caption.R;
import route.RouteHelper;
import app.pro.purchase.ProSubscriptionViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

@Route(path = "/module_vip/SubscribeDiscountActivity")
public class SubscribeDiscountV7Activity extends BaseActivity<ActivitySubscribeDiscountV7Binding, ProSubscriptionViewModel> {

    /** 错误类型枚举 */
    public enum ErrorType {
        PAYMENT_PROCESSING,    // 支付处理中
        NETWORK_ERROR,         // 网络错误
        ERROR,                 // 通用错误
        BILLING_UNAVAILABLE,   // 支付不可用
        SERVICE_DISCONNECTED   // 服务连接断开
    }

    /**
     * These equal the values of SubscribeInfo.getSubscribeType(), which onSubscriptionsLoaded
     * compares against the literals 1 and 2.
     */
    public static final int TYPE_MONTHLY = 1;                     // 月度订阅
    public static final int TYPE_YEARLY = 2;                      // 年度订阅

    /**
     * Every countdown tick uses this what code. removeCallbacksAndMessages(null) clears the
     * pending ticks on expiry and in finish.
     */
    public final int TIMER_MSG_WHAT = 17251;                      // 倒计时消息码

    /**
     * RouteHelper.inject fills this in initView. It then goes to BillingManager.setFromPage and
     * into every analytics event sent from this page.
     */
    @Autowired(name = "from")
    public String lastPage;
    /**
     * The already-owned, error and manage dialogs are each created on first use and kept for
     * reuse.
     */
    public InfoDialog alreadyOwnedDialog;
    public MessageDialog2 errorDialog;
    public SubscribeInfo monthlyInfo;                             // 月度订阅信息
    public SubscribeInfo yearlyInfo;                              // 年度订阅信息
    public long countdownEndTime;                                 // 倒计时结束时间
    /**
     * The subscription-state observer in initData writes this, and launchBillingFlow reads it to
     * decide whether to show the manage dialog.
     */
    public String subscriptionState = "";                         // 缓存订阅状态
    public SubscribeInfo selectedInfo;                            // 当前选中的套餐
    public long pageEnterTime = 0;                                // 页面进入时间，用于计算驻留时长
    public boolean paymentSucceeded = false;                      // 是否支付成功
    /**
     * onContinueClicked sets this to false. It becomes true again when event type 43 arrives or
     * when launchBillingFlow finds a paused or on-hold subscription. While false, both plan
     * selection and Continue are ignored.
     */
    public boolean purchaseEnabled = true;                        // 是否允许触发购买，支付结果返回前禁止弹第二个购买窗口
    /**
     * Zero means no order has been created yet, so the billing-unavailable retry in
     * showErrorDialog does nothing.
     */
    public long pendingOrderId = 0;                               // 待处理的订单ID，用于错误弹窗点击重试
    /**
     * A cancel result compares the time elapsed since this value with 30000 ms to decide whether
     * to show the payment-processing dialog.
     */
    public long purchaseStartTime = 0;                            // 购买流程启动时间
    public CreditConfirmDialog manageDialog;                      // 订阅管理弹窗
    /**
     * onSubscriptionsLoaded reads this to log "showSubscription" the first time and
     * "retryShowSubscription" on any later load.
     */
    public boolean firstShow = true;                              // 是否首次展示订阅页


    @Override
    public ActivitySubscribeDiscountV7Binding createBinding() {
        return ActivitySubscribeDiscountV7Binding.inflate(getLayoutInflater());
    }

    @Override
    public ProSubscriptionViewModel createViewModel() {
        return new ViewModelProvider(this).get(ProSubscriptionViewModel.class);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // 关闭按钮
        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 年度卡片
        binding.layoutYearly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPlan(TYPE_YEARLY);
            }
        });

        // 月度卡片
        binding.layoutMonthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPlan(TYPE_MONTHLY);
            }
        });

        // 立即开通按钮
        binding.btnContinue.setOnClickListener(this::onContinueClicked);

        // Terms of Service 点击
        binding.tvTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openServiceAgreementPage();
            }
        });

        // Privacy Policy 点击
        binding.tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivacyPolicyPage();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // Injection must run before setLastPage so that the "from" extra is what BillingManager
        // receives.
        RouteHelper.inject(this);
        // Setting both transition resources to 0 removes the enter animation.
        StatusBarUtils.setTransparentStatusBar(this);
        overridePendingTransition(0, 0);
        BillingManager.getInstance().setFromPage(lastPage);
        // 记录页面进入时间，用于计算驻留时长
        pageEnterTime = System.currentTimeMillis();
        // 持久化进入订阅页的时间戳
        PreferenceStore.getInstance().putLong("key_enter_subscription_timestamp", pageEnterTime);
        // getLanguageImageRes picks the banner image from the stored language or the device
        // locale.
        binding.ivLanguageBanner.setImageResource(getLanguageImageRes());
        // 下划线
        binding.tvTerms.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.tvPrivacy.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // 划掉原价
        binding.tvYearlyOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        binding.tvMonthlyOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        super.initData();
        BillingManager.getInstance().setPage(0);
        // The deadline is an absolute wall-clock time. For example, a remaining time of 600000 ms
        // entered at time T gives a deadline of T+600000, and each tick recomputes the remaining
        // time from that deadline.
        countdownEndTime = System.currentTimeMillis() + ProUserManager.getInstance().getDiscountRemainingTime();
        // The first tick is sent at once, so the digits appear without waiting 120 ms.
        countdownHandler.sendEmptyMessage(TIMER_MSG_WHAT);
        // Subscription state is queried only for a non-pro user who still has a stored purchase
        // token. Otherwise subscriptionState stays "", and launchBillingFlow never shows the
        // manage dialog.
        if (!ProUserManager.getInstance().isPro() && !TextUtils.isEmpty(ProUserManager.getInstance().getPurchase().getPurchaseToken())) {
            viewModel.querySubscriptionState(this, ProUserManager.getInstance().getPurchase().getPurchaseToken());
        }
        // 订阅状态监听
        viewModel.getSubscriptionState().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String state) {
                subscriptionState = state;
            }
        });
        // Plan list, error text, created order and refreshed user info each go to their own
        // handler. Only the user-info update closes the page.
        viewModel.getSubscribeList().observe(this, this::onSubscriptionsLoaded);
        viewModel.getErrorMessage().observe(this, this::showMessage);
        viewModel.getOrderInfo().observe(this, this::onPurchaseResult);
        viewModel.getUserInfo().observe(this, this::finishOnUserEvent);
        // The product query starts after the observers are registered. Its result reaches the page
        // only through getSubscribeList.
        queryBillingProducts();
    }

    /**
     * 倒计时 Handler
     */
    @SuppressLint("HandlerLeak")
    public final Handler countdownHandler = new Handler() {
        @SuppressLint({"SetTextI18n", "DefaultLocale"})
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            long currentTime = System.currentTimeMillis();
            long countdownTime = countdownEndTime - currentTime;

            // When the deadline has passed, the digits are fixed at 00 and no new tick is posted.
            // The progress rings keep their last value.
            if (countdownTime <= 0) {
                removeCallbacksAndMessages(null);
                binding.tvMinutes.setText("00");
                
                binding.tvSeconds.setText("00");
                binding.tvMillis.setText("00");
            } else if (!isFinishing() && !isDestroyed()) {
                long totalSeconds = countdownTime / 1000;
                long minutes = totalSeconds / 60;
                long seconds = totalSeconds % 60;
                // Minutes are not capped at 59. For 61234 ms left: totalSeconds 61, minutes 1,
                // seconds 1, hundredths (234)/10 = 23, shown as 01:01:23.
                long milliseconds = (countdownTime % 1000) / 10;
                binding.tvMinutes.setText(String.format("%02d", minutes));
                binding.tvSeconds.setText(String.format("%02d", seconds));
                binding.tvMillis.setText(String.format("%02d", milliseconds));
                
                // 进度环随倒计时递增，每 10 秒前进 1 格
                int progress = (int) (360 - countdownTime / 10000);
                if (progress != binding.progressRing.getProgress()) {
                    binding.progressRing.setProgress(progress);
                    binding.progressRingSecondary.setProgress(progress);
                }
                // 每 120ms 刷新一次
                sendEmptyMessageDelayed(TIMER_MSG_WHAT, 120);
            }
        }
    };

    /**
     * Set when this page had to query product details. onSubscriptionsLoaded reports it as isRetry
     * 1.
     */
    public boolean billingQueryPending = false;                   // 是否需要重新查询 Google Play 商品

    /**
     * 查询 Google Play 商品后加载订阅列表
     */
    private void queryBillingProducts() {
        // onSubscriptionsLoaded or showMessage hides this loading view once the view model
        // answers.
        showLoading();
        // The product detail cache is shared through BillingManager, so a later visit can skip the
        // query.
        if (BillingManager.getInstance().getProductDetailsMap().isEmpty()) {
            billingQueryPending = true;
            BillingManager.getInstance().queryProductDetails(new BillingManager.ProductQueryCallback() {
                @Override
                public void onSuccess() {
                    // The list is loaded through runOnUiThread, so the view model is reached on
                    // the main thread whichever thread BillingManager calls back on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewModel.loadSubscribeList(true, false);
                        }
                    });
                }

                @Override
                public void onError(int code, String msg) {
                    runOnUiThread(() -> handleError(code, msg));
                }

                private void handleError(int code, String msg) {
                    // The plan list is still requested after a failed query, so the page can show
                    // whatever the view model returns alongside the dialog.
                    viewModel.loadSubscribeList(true, false);
                    // Codes 2 and 12 show the network dialog, 6 the generic error, 3 billing
                    // unavailable and -1 service disconnected. Any other code shows no dialog but
                    // is still logged. Every one of these dialogs is opened with from 0, so its
                    // retry re-runs the product query.
                    if (code == 2 || code == 12) {
                        showErrorDialog(ErrorType.NETWORK_ERROR, 0);
                    } else if (code == 6) {
                        showErrorDialog(ErrorType.ERROR, 0);
                    } else if (code == 3) {
                        showErrorDialog(ErrorType.BILLING_UNAVAILABLE, 0);
                    } else if (code == -1) {
                        showErrorDialog(ErrorType.SERVICE_DISCONNECTED, 0);
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("errorCode", code);
                    params.put("errorMessage", msg);
                    Analytics.getInstance().logEventWithParams("showBillingErrorCodePopup", params);
                }
            });
        } else {
            // 商品已缓存，直接加载订阅列表
            viewModel.loadSubscribeList(true, false);
        }
    }

    /**
     * 将订阅数据填入 UI
     */
    private void onSubscriptionsLoaded(List<SubscribeInfo> subscribeInfos) {
        // The loading view is hidden first, whatever the outcome, because queryBillingProducts
        // showed it before asking for the list.
        hideLoading();
        // 上报 showSubscription
        Map<String, Object> params = new HashMap<>();
        params.put("userid", UserSessionManager.getInstance().getUserId());
        params.put("ifRecall", 0);
        params.put("lastPage", lastPage);
        params.put("page", 0);
        params.put("playStoreVersion", getPlayStoreVersion());
        // The value is 1 whenever this page had to fill the empty product cache before the list
        // loaded.
        params.put("isRetry", billingQueryPending ? 1 : 0);
        if (subscribeInfos != null && !subscribeInfos.isEmpty()) {
            // The plan cards are shown only when at least two entries arrive. With exactly one
            // entry the content stays hidden, but zmCode is still 0 and prices are still filled.
            if (subscribeInfos.size() >= 2) {
                binding.layoutContent.setVisibility(View.VISIBLE);
                binding.layoutOptions.setVisibility(View.VISIBLE);
                
                for (int i = 0; i < subscribeInfos.size(); i++) {
                    SubscribeInfo subscribeInfo = subscribeInfos.get(i);
                    // Type 1 fills monthlyInfo and type 2 fills yearlyInfo. A later entry of the
                    // same type overwrites an earlier one, and other types are ignored.
                    if (subscribeInfo.getSubscribeType() == 1) {
                        monthlyInfo = subscribeInfo;
                        params.put("monthly_price", subscribeInfo.getSellPrice());
                        params.put("default_monthly_credits", monthlyInfo.getCredits());
                    } else if (subscribeInfos.get(i).getSubscribeType() == 2) {
                        yearlyInfo = subscribeInfo;
                        params.put("annual_price", subscribeInfo.getSellPrice());
                        params.put("default_yearly_credits", yearlyInfo.getCredits());
                    }
                }

                // Yearly is the default selection once the list has been parsed.
                selectPlan(TYPE_YEARLY);
            }

            // zmCode is 0 for a non-empty list and 1 for a null or empty one. An empty list also
            // shows a toast.
            params.put("zmCode", 0);
            updatePriceTexts();
        } else {
            params.put("zmCode", 1);
            ToastUtils.getInstance().show(getString(R.string.subscribe_list_empty));
        }

        // 区分首次展示和重试展示
        if (firstShow) {
            Analytics.getInstance().logEventWithParams("showSubscription", params);
            firstShow = false;
        } else {
            Analytics.getInstance().logEventWithParams("retryShowSubscription", params);
        }
    }

    /**
     * 将 Google Play 价格填入 UI 文本
     */
    private void updatePriceTexts() {
        // 年度价格
        if (yearlyInfo != null) {
            // getGpPrice supplies the displayed sale price. The struck-through original price
            // comes separately from BillingManager's cache.
            String yearlyPrice = yearlyInfo.getGpPrice();
            binding.tvYearlyPrice.setText(getString(R.string.subscribe_year_price, yearlyPrice));

            // 原价
            if (!TextUtils.isEmpty(yearlyInfo.getSrcProductId())) {
                // The original price is the first pricing phase of srcProductId. If that product
                // is not cached, the label keeps its previous text.
                ProductDetails.PricingPhase priceInfo = BillingManager.getInstance().getFirstPricingPhase(yearlyInfo.getSrcProductId());
                if (priceInfo != null) {
                    binding.tvYearlyOriginalPrice.setText(priceInfo.getFormattedPrice());
                }
            }

            // 月均价格
            String dailyPrice;
            // The currency symbol goes in front of the amount or after it, depending on where it
            // sits in the yearly price string. The amount comes from formatMonthlyPrice on
            // getPrice().
            if (viewModel.isCurrencySymbolFirst(yearlyPrice)) {
                dailyPrice = viewModel.getCurrencySymbol(yearlyPrice) + viewModel.formatMonthlyPrice(yearlyInfo.getPrice());
            } else {
                dailyPrice = viewModel.formatMonthlyPrice(yearlyInfo.getPrice()) + viewModel.getCurrencySymbol(yearlyPrice);
            }
            // Locale.ENGLISH is set on the per-month price text before it is filled.
            binding.tvYearlyMonthPrice.setTextLocale(Locale.ENGLISH);
            binding.tvYearlyMonthPrice.setText(getString(R.string.subscribe_new_month_price, StringUtils.formatPrice(dailyPrice)));
        }

        // 月度价格
        if (monthlyInfo != null) {
            String monthlyPrice = monthlyInfo.getGpPrice();
            binding.tvMonthlyPrice.setText(getString(R.string.subscribe_new_month_price, monthlyPrice));

            if (!TextUtils.isEmpty(monthlyInfo.getSrcProductId())) {
                ProductDetails.PricingPhase priceInfo = BillingManager.getInstance().getFirstPricingPhase(monthlyInfo.getSrcProductId());
                if (priceInfo != null) {
                    binding.tvMonthlyOriginalPrice.setText(priceInfo.getFormattedPrice());
                }
            }
        }
    }

    /**
     * 显示消息提示
     */
    public final void showMessage(String msg) {
        hideLoading();
        ToastUtils.getInstance().show(msg);
    }

    /**
     * 下单结果处理
     */
    public final void onPurchaseResult(ProOrderInfo orderInfo) {
        hideLoading();
        if (orderInfo == null) {
            ToastUtils.getInstance().show(getString(R.string.check_info));
        } else {
            pendingOrderId = orderInfo.getOrderId();
            launchBillingFlow(pendingOrderId, orderInfo.getProductId());
        }
    }

    /**
     * 用户信息更新处理，完成页面
     */
    public final void finishOnUserEvent(ProUserInfo userInfo) {
        hideLoading();
        finish();
    }

    /**
     * 选择套餐并更新 UI
     */
    public final void selectPlan(int planType) {
        // Taps on a plan are ignored while a purchase is pending, so the chosen plan cannot change
        // before the billing result arrives.
        if (!purchaseEnabled) return;
        int duration = 0;
        if (planType == TYPE_YEARLY) {
            // The plan's credits are read before selectedInfo is set and become the base for every
            // quota figure below.
            duration = yearlyInfo.getCredits();
            selectedInfo = yearlyInfo;
            binding.layoutYearly.setBackgroundResource(R.drawable.plan_card_selected);
            binding.layoutMonthly.setBackgroundResource(R.drawable.plan_card_unselected);
            binding.ivYearlyCheck.setImageResource(R.drawable.plan_check_selected);
            binding.ivMonthlyCheck.setImageResource(R.drawable.subscription_circle);
            binding.tvSelectedPlan.setText(getString(R.string.select_plan, getString(R.string.subscribe_new_year)));
        } else if (planType == TYPE_MONTHLY) {
            duration = monthlyInfo.getCredits();
            selectedInfo = monthlyInfo;
            binding.layoutYearly.setBackgroundResource(R.drawable.plan_card_unselected);
            binding.layoutMonthly.setBackgroundResource(R.drawable.plan_card_selected);
            binding.ivYearlyCheck.setImageResource(R.drawable.subscription_circle);
            binding.ivMonthlyCheck.setImageResource(R.drawable.plan_check_selected);
            binding.tvSelectedPlan.setText(getString(R.string.select_plan, getString(R.string.subscribe_new_month)));
        }
        binding.tvCredits.setText(String.valueOf(duration));

        // 根据积分计算各功能可用额度
        ConfigParamsResponse cfg = ConfigParamsManager.getInstance().getConfigParams();
        // The video quota divides credits by half of the config's ZenreLio unit. For example, 1200
        // credits with a unit of 20 gives 1200 / 10 = 120. The other two lines divide credits by
        // their own config units.
        int videoCount = duration / (cfg.getZenreLioUnitMinCreditsNeedPay() / 2);
        // When the count is 0, the video line and its leading newline are omitted entirely.
        String videoDisplayForMax = videoCount > 0 ? "\n" + getString(R.string.subscribe_accumul_ai_video_count, String.valueOf(videoCount)) : "";
        String max = getString(R.string.subsribe_save_subtitle_max_tip, String.valueOf(duration / cfg.getCaptionUnitMinCreditsNeedPay()))
                + "\n"
                + getString(R.string.subsribe_save_translate_max_tip, String.valueOf(duration / cfg.getBasicMivoViaUnitMinNeedPay()))
                + videoDisplayForMax;
        binding.tvCreditsDetail.setText(max);
    }

    /**
     * 用户点击购买按钮，发起下单
     */
    private void onContinueClicked(View view) {
        // Continue does nothing until both plans have loaded, so selectedInfo is set by the time
        // an order is created.
        if (yearlyInfo == null || monthlyInfo == null) return;
        // 支付结果返回前禁止再次触发，避免连续弹两个购买窗口
        if (!purchaseEnabled) return;
        showLoading();
        // The lock is set before the order request, so repeated taps cannot create a second order.
        // onEvent type 43 or the paused-state branch releases it.
        purchaseEnabled = false;
        viewModel.createOrder(this, selectedInfo.getId(), 0);

        // 上报 clickSubscriptionContinue
        Map<String, Object> params = new HashMap<>();
        // stayTime is the number of whole seconds since initView. For example, 45800 ms gives 45.
        params.put("stayTime", (System.currentTimeMillis() - pageEnterTime) / 1000);
        params.put("userid", UserSessionManager.getInstance().getUserId());
        params.put("itemid", selectedInfo.getSubscribeType() == TYPE_MONTHLY ? "monthlyFee" : "yearlyFee");
        params.put("price", selectedInfo.getPrice());
        params.put("revenue_us", selectedInfo.getSellPrice());
        // The sell price is divided by 100 into a float. For example, 999 becomes 9.99.
        params.put("revenue_us_float", selectedInfo.getSellPrice() / 100f);
        params.put("currency", selectedInfo.getCurrency());
        params.put("lastPage", lastPage);
        params.put("ifRecall", 0);
        params.put("page", 0);
        // 倒计时剩余秒数
        params.put("remainTime", (int) ((countdownEndTime - System.currentTimeMillis()) / 1000));
        params.put("product_Id", selectedInfo.getGoogleProductId());
        params.put("ifUpgradePlan", 0);
        params.put("credits", selectedInfo.getCredits());
        Analytics.getInstance().logEventWithParams("clickSubscriptionContinue", params);
    }

    /**
     * 发起 Google Play 支付流程
     * @param orderId 订单ID
     * @param productId 商品ID
     */
    private void launchBillingFlow(long orderId, String productId) {
        // 订阅处于暂停或保留状态时弹管理订阅弹窗，不启动支付流程，直接解锁按钮
        if (!TextUtils.isEmpty(subscriptionState)
                && ("SUBSCRIPTION_STATE_PAUSED".equals(subscriptionState)
                || "SUBSCRIPTION_STATE_ON_HOLD".equals(subscriptionState))) {
            showManageSubscriptionDialog();
            purchaseEnabled = true;
            return;
        }
        // Any exception while building or launching the flow shows the purchase-fail toast.
        try {
            ProductDetails productDetails = BillingManager.getInstance().getProductDetailsMap().get(productId);
            // If the product is not in BillingManager's cache, the method returns without
            // launching and without a toast.
            if (productDetails == null) return;

            HashMap<String, Object> userInfo = new HashMap<>();
            userInfo.put("userId", UserSessionManager.getInstance().getUserId());
            // env is "prod" only when the URL config type is 3, and "dev" otherwise.
            userInfo.put("env", WebUrls.getUrlConfigType() == 3 ? "prod" : "dev");
            // userJson is taken before orderId and v are added, so the account id holds only
            // userId and env. The profile id holds all four keys.
            String userJson = new JSONObject(userInfo).toString();
            userInfo.put("orderId", orderId);
            userInfo.put("v", AppUtil.getVersionName(this));
            String orderJson = new JSONObject(userInfo).toString();

            ProductDetails finalProductDetails = BillingManager.getInstance().getProductDetailsMap().get(productId);
            if (finalProductDetails == null) return;

            BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder();
            builder.setProductDetails(finalProductDetails);
            // The offer token comes from the view model for this product, with false as its second
            // argument.
            builder.setOfferToken(viewModel.getOfferToken(finalProductDetails, false));
            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
            productDetailsParamsList.add(builder.build());

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .setObfuscatedAccountId(userJson)
                    .setObfuscatedProfileId(orderJson)
                    .build();

            BillingResult result = BillingManager.getInstance().getBillingClient().launchBillingFlow(this, billingFlowParams);
            // The start time is recorded right after launch. onEvent uses it to measure how long
            // the purchase sheet stayed open before a cancel.
            purchaseStartTime = System.currentTimeMillis();
            result.getResponseCode();
        } catch (Exception e) {
            ToastUtils.getInstance().show(getString(R.string.subscribe_purchase_fail));
        }
    }

    /**
     * 处理支付结果及加载状态事件
     */
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // 释放购买锁，允许再次触发；同时记录本次购买结果
        if (event.getType() == 43) {
            // The lock is released for every type-43 result before the result is examined.
            purchaseEnabled = true;
            // intData 0 means success, 1 means cancel, and any other value is a failure. Among
            // failures, 7 opens the already-owned dialog and 3 opens the billing-unavailable
            // dialog in retry-purchase mode.
            if (event.getIntData() == 0) {
                paymentSucceeded = true;
                ToastUtils.getInstance().show(getString(R.string.subscribe_purchase_success));
                // 支付成功后显示加载动画，直到数据刷新完成触发 finish
                showLoading();
                // The loading view stays up after success. Refreshed user info reaches
                // finishOnUserEvent, which closes the page.
                viewModel.refreshUserInfo();
            } else if (event.getIntData() == 1) {
                paymentSucceeded = false;
                Map<String, Object> params = new HashMap<>();
                params.put("state", event.getIntData());
                Analytics.getInstance().logEventWithParams("failPayState", params);
                ToastUtils.getInstance().show(getString(R.string.subscribe_purchase_canceled));
                reportCancelPay();

                // 购买窗口停留超过30秒后取消时，弹出支付处理中提示
                if (System.currentTimeMillis() - purchaseStartTime > 30000) {
                    showErrorDialog(ErrorType.PAYMENT_PROCESSING, 1);
                }
                // The start time is cleared after a cancel is handled.
                purchaseStartTime = 0;
            } else {
                paymentSucceeded = false;
                Map<String, Object> params = new HashMap<>();
                params.put("state", event.getIntData());
                Analytics.getInstance().logEventWithParams("failPayState", params);
                ToastUtils.getInstance().show(getString(R.string.subscribe_purchase_fail));
                if (event.getIntData() == 7) {
                    Analytics.getInstance().logEvent("showItemAlreadyOwnedToast");
                    showAlreadyOwnedDialog();
                } else if (event.getIntData() == 3) {
                    showErrorDialog(ErrorType.BILLING_UNAVAILABLE, 1);
                }
            }
        } else if (event.getType() == 53) {
            showLoading();
        } else if (event.getType() == 54) {
            hideLoading();
        }
    }

    /**
     * 显示错误弹窗
     * @param errorType 错误类型
     * @param from 来源：0=订阅查询, 1=支付流程
     */
    public final void showErrorDialog(ErrorType errorType, int from) {
        // One dialog instance serves all error types. Its text, gravity and listener are reset on
        // each call.
        if (errorDialog == null) {
            errorDialog = new MessageDialog2(this);
        }

        // A second error that arrives while the dialog is showing is dropped, and so is any error
        // after the activity is destroyed.
        if (errorDialog.isShowing() || isDestroyed()) return;

        errorDialog.show();
        errorDialog.setCancelable(true);
        errorDialog.setCanceledOnTouchOutside(true);
        // Retry depends on the type. Network, generic and disconnected errors re-run the product
        // query. PAYMENT_PROCESSING has no action here.
        errorDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (errorType == ErrorType.NETWORK_ERROR
                        || errorType == ErrorType.ERROR
                        || errorType == ErrorType.SERVICE_DISCONNECTED) {
                    queryBillingProducts();
                } else if (errorType == ErrorType.BILLING_UNAVAILABLE) {
                    // For billing unavailable, from 0 repeats the product query. from 1 relaunches
                    // the purchase for the pending order with the selected plan's product id.
                    if (from == 0) {
                        queryBillingProducts();
                    } else {
                        if (pendingOrderId != 0) {
                            launchBillingFlow(pendingOrderId, selectedInfo.getProductId());
                        }
                    }
                }
            }
        });
        // Gravity is reset to center on every call, because the reused dialog may still have START
        // left over from a billing-unavailable error.
        errorDialog.setContentGravity(Gravity.CENTER);
        if (errorType == ErrorType.PAYMENT_PROCESSING) {
            errorDialog.setTitleText(getString(R.string.verifying_title));
            errorDialog.setContent(getString(R.string.verifying_msg));
            errorDialog.setButtonText(getString(R.string.ok));

            Map<String, Object> params = new HashMap<>();
            params.put("zmPage", 2);
            Analytics.getInstance().logEventWithParams("showPaymentPendingPopup", params);
        } else if (errorType == ErrorType.NETWORK_ERROR) {
            // 网络异常
            errorDialog.setTitleText(getString(R.string.network_no_internet));
            errorDialog.setContent(getString(R.string.network_no_internet_m));
            errorDialog.setButtonText(getString(R.string.retry));
        } else if (errorType == ErrorType.ERROR) {
            // 错误
            errorDialog.setTitleText(getString(R.string.error));
            errorDialog.setContent(getString(R.string.common_try_again_m));
            errorDialog.setButtonText(getString(R.string.retry));
        } else if (errorType == ErrorType.BILLING_UNAVAILABLE) {
            errorDialog.setContentGravity(Gravity.START);
            errorDialog.setTitleText(getString(R.string.billing_error_title));
            errorDialog.setContent(getString(R.string.billing_error_msg));
            errorDialog.setButtonText(getString(R.string.retry));
        } else if (errorType == ErrorType.SERVICE_DISCONNECTED) {
            errorDialog.setTitleText(getString(R.string.service_disconnected));
            errorDialog.setContent(getString(R.string.service_disconnected_m));
            errorDialog.setButtonText(getString(R.string.clear_retry));
            // 支付服务未就绪时重新连接
            if (!BillingManager.getInstance().getBillingClient().isReady()) {
                BillingManager.getInstance().startConnection();
            }
        }
    }

    /**
     * 显示已订阅提示弹窗
     */
    private void showAlreadyOwnedDialog() {
        // The content is set only when the dialog is first created, and the same dialog is shown
        // again later.
        if (alreadyOwnedDialog == null) {
            alreadyOwnedDialog = new InfoDialog(this);
            alreadyOwnedDialog.setContent(getString(R.string.subscribe_already_owned));
        }
        alreadyOwnedDialog.show();
    }

    /**
     * 上报 cancelPaySubscription
     */
    private void reportCancelPay() {
        // With no plan selected, the cancel event is skipped.
        if (selectedInfo == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("orderid", pendingOrderId);
        params.put("userid", UserSessionManager.getInstance().getUserId());
        params.put("itemid", selectedInfo.getSubscribeType() == TYPE_MONTHLY
                ? "monthlyFee" : selectedInfo.getSubscribeType() == TYPE_YEARLY ? "yearlyFee" : "");
        params.put("currency", selectedInfo.getCurrency());
        // This event reports the tag price, while the Continue event reports the sell price. Both
        // are divided by 100 for the float value.
        params.put("revenue_us_float", selectedInfo.getTagPrice() / 100f);
        params.put("revenue_us", selectedInfo.getTagPrice());
        params.put("price", selectedInfo.getPrice());
        params.put("ifRecall", 0);
        params.put("lastPage", lastPage);
        params.put("page", 0);
        params.put("product_Id", selectedInfo.getGoogleProductId());
        Analytics.getInstance().logEventWithParams("cancelPaySubscription", params);
    }

    @Override
    public void finish() {
        super.finish();
        // Pending ticks are removed when finish is called, so the handler stops posting while the
        // activity is closing.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取语言图片资源ID
     */
    private int getLanguageImageRes() {
        // A stored language takes priority. The device language is used only when nothing is
        // stored.
        String language = PreferenceStore.getInstance().getString("key_language", "");
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }
        int languageImageRes;
        if ("de".equals(language)) {
            languageImageRes = R.drawable.language_image_de;
        } else if ("es".equals(language)) {
            languageImageRes = R.drawable.language_image_es;
        } else if ("fr".equals(language)) {
            languageImageRes = R.drawable.language_image_fr;
        } else if ("id".equals(language)) {
            languageImageRes = R.drawable.language_image_id;
        } else if ("it".equals(language)) {
            languageImageRes = R.drawable.language_image_it;
        } else if ("ja".equals(language)) {
            languageImageRes = R.drawable.language_image_ja;
        } else if ("ko".equals(language)) {
            languageImageRes = R.drawable.language_image_ko;
        } else if ("pt".equals(language)) {
            languageImageRes = R.drawable.language_image_pt;
        } else if ("tr".equals(language)) {
            languageImageRes = R.drawable.language_image_tr;
        } else if ("vi".equals(language)) {
            languageImageRes = R.drawable.language_image_vi;
        } else if ("hi".equals(language)) {
            languageImageRes = R.drawable.language_image_hi;
        } else if ("ar".equals(language)) {
            languageImageRes = R.drawable.language_image_ar;
        } else {
            // Any language starting with "zh" is checked for the Traditional variant. Every other
            // language gets the default image.
            if (language.startsWith("zh")) {
                // With no stored language, the device country decides. For example, device zh with
                // country TW gives the zh_tw image. With a stored language, only "zh_TW" gives the
                // zh_tw image.
                if (TextUtils.isEmpty(PreferenceStore.getInstance().getString("key_language", ""))) {
                    if ("TW".equals(Locale.getDefault().getCountry())) {
                        languageImageRes = R.drawable.language_image_zh_tw;
                    } else {
                        languageImageRes = R.drawable.language_image_zh;
                    }
                } else if ("zh_TW".equals(language)) {
                    languageImageRes = R.drawable.language_image_zh_tw;
                } else {
                    languageImageRes = R.drawable.language_image_zh;
                }
            } else {
                languageImageRes = R.drawable.language_image_default;
            }
        }
        return languageImageRes;
    }

    /**
     * 获取 Google Play Store 版本号
     */
    public String getPlayStoreVersion() {
        // The Play Store version is read from the com.android.vending package. The method returns
        // "Not Installed" when that package is absent.
        try {
            android.content.pm.PackageInfo packageInfo =
                    getPackageManager().getPackageInfo("com.android.vending", 0);
            return packageInfo.versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "Not Installed";
        }
    }

    /**
     * 显示管理订阅弹窗
     */
    public final void showManageSubscriptionDialog() {
        // Title, text and buttons are set once, when the dialog is created. The listener is
        // attached again on every show.
        if (manageDialog == null) {
            manageDialog = new CreditConfirmDialog(this);
            manageDialog.setTitle(getString(R.string.dialog_you_have_subscribed));
            manageDialog.setDescribe(getString(R.string.dialog_you_have_subscribed_msg));
            manageDialog.setButtonTexts(
                    getString(R.string.dialog_you_have_subscribed_manage),
                    getString(R.string.account_pane_nevermind));
        }
        manageDialog.setOnButtonSelectListener(new CreditConfirmDialog.OnButtonSelectListener() {
            @Override
            public void onConfirm() {
                try {
                    // The Play subscriptions page is opened for the stored purchase's product id
                    // and this app's package. Any exception is swallowed, so the dialog is still
                    // dismissed.
                    Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions?sku="
                            + ProUserManager.getInstance().getPurchase().getProductId() + "&package=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                } catch (Exception ignored) {
                }
                manageDialog.dismiss();
            }

            @Override
            public void onCancel() {
                manageDialog.dismiss();
            }
        });
        manageDialog.show();
    }

    /**
     * 打开 Terms of Service
     */
    private void openServiceAgreementPage() {
        // Both the terms and privacy pages route to the same web activity with a title and a URL
        // as string parameters.
        Map<String, String> params = new HashMap<>();
        params.put("web_title", getString(R.string.terms_of_service));
        params.put("web_url", WebUrls.getUserServiceUrl());
        RouteHelper.navigateWithStringParams("/module_other/WebActivity", params);
    }

    /**
     * 打开 Privacy Policy
     */
    private void openPrivacyPolicyPage() {
        Map<String, String> params = new HashMap<>();
        params.put("web_title", getString(R.string.privacy_policy));
        params.put("web_url", WebUrls.getPrivacyPolicyUrl());
        RouteHelper.navigateWithStringParams("/module_other/WebActivity", params);
    }
}
