/*
 * Shows the subscription paywall. It loads store product details and plan prices through the view
 * model, lets the user pick a monthly or yearly plan, creates a server order, then launches the
 * billing client's purchase flow for that order. The from route value picks the mode: the normal
 * flow, an upgrade flow (upgrade or month-to-year sources) or a post-cancellation discount flow;
 * together with isNewUser it changes prices, headers and analytics fields. Purchase outcomes
 * arrive as BaseEvent objects in onEvent, which re-enables the continue button, logs the result
 * and may open an error dialog whose retry re-enters fetchProductDetails or the billing launch. A
 * limited-offer countdown runs on timerHandler while the page is open, and finish() may forward
 * the user to the free-trial page with discountInfo.
 */
package cn.norvofen.caption.module_vip;

import androidx.annotation.NonNull;

import base.BaseActivity;
import route.RouteHelper;
import prefs.PreferenceStore;
import cn.norvofen.caption.R;
import app.billing.BillingManager;
import analytics.Analytics;
import app.api.WebUrls;
import databinding.ActivitySubscribeBinding;
import app.pro.purchase.ProSubscriptionViewModel;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.AppUtil;
import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.dialog.InfoDialog;
import ai.ixtero.caption.comm.dialog.MessageDialog;
import ai.ixtero.caption.comm.manager.RemoteConfigManager;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.ProOrderInfo;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.model.response.SubscribeInfo;
import ai.ixtero.caption.comm.utils.PriceUtils;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * The binding and viewModel used throughout come from the BaseActivity generics and are supplied
 * by createBinding and createViewModel.
 */
public class SubscribeActivity extends
        BaseActivity<ActivitySubscribeBinding, ProSubscriptionViewModel> {

    // ==================== 常量 ====================
    /**
     * 升级订阅的 from 标识
     */
    public static final String UPGRADE_PLAN_SOURCE = "upgradeSubscriptionPlan";
    /**
     * 取消后打折弹窗的 from 标识
     */
    public static final String DISCOUNT_CANCEL_SOURCE = "getDiscountWhenCancelSubscription";
    /**
     * 月转年 from 标识
     */
    public static final String MONTH_TO_YEAR_SOURCE = "acceptMonthToYearOffer";

    /**
     * These values select a row in selectPlan and are also compared with
     * SubscribeInfo.getSubscribeType() and the user's pro type, so 1 means monthly and 2 yearly
     * wherever those fields are read.
     */
    public static final int MONTHLY_PLAN = 1;
    public static final int YEARLY_PLAN = 2;

    // ==================== 订阅信息 ====================
    public SubscribeInfo monthlyInfo;
    /**
     * monthlyInfo and yearlyInfo are assigned only when a loaded list has at least two entries;
     * the continue button does nothing until both are set.
     */
    public SubscribeInfo yearlyInfo;
    /**
     * Points at monthlyInfo or yearlyInfo after selectPlan. Order creation, cancel tracking and
     * the upgrade purchase all read it, so it stays null until a list with two or more plans has
     * loaded.
     */
    public SubscribeInfo selectedInfo;
    /**
     * Keeps the last non-null value from the discount LiveData; finish() forwards it to the
     * free-trial page and skips that page while it is null.
     */
    public SubscribeInfo discountInfo;

    // ==================== 路由参数 ====================
    @Autowired(name = "from")
    public String from;

    // ==================== 流程标识 ====================
    public boolean isUpgradeFlow = false;
    /**
     * Set in initData when from equals DISCOUNT_CANCEL_SOURCE. Like isUpgradeFlow, it makes orders
     * use subscribe type 3 and makes the purchase replace the current subscription through its
     * stored purchase token.
     */
    public boolean isDiscountFlow;

    // ==================== 页面状态 ====================
    /**
     * 是否新用户（限时优惠）
     */
    public boolean isNewUser;
    /**
     * 限时优惠结束时间
     */
    public long offerEndTime;
    /**
     * 页面进入时间
     */
    public long enterTime = 0;
    /**
     * 是否已完成支付
     */
    public boolean purchaseSucceeded = false;
    /**
     * 是否可以提交
     */
    public boolean canSubmit = true;
    /**
     * 最近一次订单id
     */
    public long lastOrderId = 0;
    /**
     * 支付开始时间
     */
    public long payStartTime = 0;

    // ==================== 对话框 ====================
    public MessageDialog errorDialog;
    /**
     * Created on first use by showNotOwnedDialog and reused afterwards.
     */
    public InfoDialog ownedDialog;

    // ==================== 打点相关 ====================
    public boolean firstShow = true;

    /**
     * Message code the countdown posts to itself; finish() clears all pending messages with
     * removeCallbacksAndMessages(null).
     */
    public final int timerMessageWhat = 0x4363;
    /**
     * Set when product details had to be queried before prices could load; the show event logs it
     * as isRetry 1 or 0.
     */
    public boolean isRetry = false;
    /**
     * Logged as cta_annimation_type in both the show and the continue events.
     */
    public String ctaAnimationType = "";

    // ==================== 计时器 ====================
    @SuppressLint("HandlerLeak")
    public final Handler timerHandler = new Handler() {
        @SuppressLint({"SetTextI18n", "DefaultLocale"})
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Remaining time is recomputed from the wall clock on every tick, so late deliveries
            // of the 120 ms message do not make the display drift.
            long now = System.currentTimeMillis();
            long remainTime = offerEndTime - now;
            // At or past the end, pending ticks are dropped and every field shows 00; nothing
            // reschedules, so the loop ends here.
            if (remainTime <= 0) {
                removeCallbacksAndMessages(null);
                binding.tvCountdownMinutes.setText("00");
                binding.tvCountdownSeconds.setText("00");
                binding.tvCountdownMillis.setText("00");
            } else {
                // A finishing or destroyed page returns without rescheduling, which also stops the
                // loop.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Example: 125340 ms left shows minutes 02, seconds 05 and hundredths 34 (340 /
                // 10).
                binding.tvCountdownMinutes.setText(String.format("%02d", (remainTime / 1000) / 60));
                binding.tvCountdownSeconds.setText(String.format("%02d", (remainTime / 1000) % 60));
                binding.tvCountdownMillis.setText(String.format("%02d", remainTime % 1000 / 10));
                // Progress counts up as time runs out: 125340 ms left gives 360 - 12 = 348. Both
                // progress views are updated only when that whole number changes, roughly every
                // ten seconds.
                int progress = (int) (360 - remainTime / 10000);
                if (progress != binding.countdownProgress.getProgress()) {
                    binding.countdownProgress.setProgress(progress);
                    binding.countdownProgressSecondary.setProgress(progress);
                }
                // Reschedules itself about eight times a second while time remains.
                sendEmptyMessageDelayed(timerMessageWhat, 120);
            }
        }
    };

    // ==================== ViewBinding ====================
    @Override
    public ActivitySubscribeBinding createBinding() {
        return ActivitySubscribeBinding.inflate(getLayoutInflater());
    }

    @Override
    public ProSubscriptionViewModel createViewModel() {
        // The provider scopes the view model to this activity, so every observer registered in
        // initData binds to the same instance.
        return new ViewModelProvider(this).get(ProSubscriptionViewModel.class);
    }

    // ==================== 事件监听 ====================
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // Type 43 carries a purchase outcome in intData. canSubmit is restored first, so every
        // outcome re-enables the continue button.
        if (event.getType() == 43) {
            canSubmit = true;
            // 0 is handled as success. Loading stays visible while syncProInfo runs; onUserUpdated
            // hides it and closes the page when user info arrives.
            if (event.getIntData() == 0) {
                purchaseSucceeded = true;
                ToastUtils.getInstance().show(getString(R.string.paymentSuccess));
                showLoading();
                viewModel.syncProInfo();
                return;
            }
            // 1 is handled as a cancellation. If more than 30000 ms (3000 * 10) passed since the
            // flow launched, a payment-processing dialog is shown; payStartTime is then cleared.
            if (event.getIntData() == 1) {
                purchaseSucceeded = false;
                Map<String, Object> param51 = new HashMap<>();
                param51.put("state", event.getIntData());
                Analytics.getInstance().logEventWithParams("failPayState", param51);
                String toastText = getString(R.string.paymentCancelled);
                ToastUtils.getInstance().show(toastText);
                trackCancelPayment();
                long now = System.currentTimeMillis();
                if (now - payStartTime > 3000 * 10) {
                    showErrorDialog(ErrorType.PAYMENT_PROCESSING, 1);
                }
                payStartTime = 0;
                return;
            }
            // Every other code is a failure: it is logged with its state value and a failure toast
            // is shown, then codes 7 and 3 get extra handling.
            purchaseSucceeded = false;
            Map<String, Object> param52 = new HashMap<>();
            param52.put("state", event.getIntData());
            Analytics.getInstance().logEventWithParams("failPayState", param52);
            String toastText = getString(R.string.paymentFailed);
            ToastUtils.getInstance().show(toastText);
            // For 7, outside the upgrade flow the already-owned dialog opens; inside it, only an
            // analytics event is logged.
            if (event.getIntData() == 7) {
                if (!isUpgradeFlow) {
                    Analytics.getInstance().logEvent("showItemAlreadyOwnedToast");
                    showNotOwnedDialog();
                } else {
                    Analytics.getInstance().logEvent("upgradeFailed");
                }
                return;
            }
            // For 3 the error dialog gets retryAction 1, so its retry relaunches billing for
            // lastOrderId instead of reloading products.
            if (event.getIntData() == 3) {
                showErrorDialog(ErrorType.BILLING_UNAVAILABLE, 1);
            }
            return;
        }
        // Types 53 and 54 only show or hide the loading indicator.
        if (event.getType() == 53) {
            showLoading();
            return;
        }
        if (event.getType() == 54) {
            hideLoading();
        }
    }

    @Override
    public boolean shouldInterceptBack() {
        return true;
    }

    // ==================== 初始化 ====================
    public enum ErrorType {
        PAYMENT_PROCESSING, NETWORK_ERROR, ERROR, BILLING_UNAVAILABLE, SERVICE_DISCONNECTED
    }

    @Override
    public void initData() {
        super.initData();
        // 判断是否发放优惠
        isDiscountFlow = DISCOUNT_CANCEL_SOURCE.equals(from);
        // Both UPGRADE_PLAN_SOURCE and MONTH_TO_YEAR_SOURCE count as upgrades; a null from sets
        // neither flag because equals returns false.
        isUpgradeFlow = UPGRADE_PLAN_SOURCE.equals(from) || MONTH_TO_YEAR_SOURCE.equals(from);
        // Upgrade users take the new-user state from the stored user info's flag, while others ask
        // ProUserManager. The result drives the countdown, the header, the prices and the page
        // value in events.
        if (isUpgradeFlow) {
            isNewUser = ProUserManager.getInstance().getUserInfo().isLimitIndulgence();
        } else {
            isNewUser = ProUserManager.getInstance().isNewUserOffer(false);
        }

        if (isNewUser) {
            // When the remote offer page has the yearly-only value, new users outside the discount
            // flow are sent to SubscribeDiscountActivity with the same from, and this page
            // finishes.
            if (!isDiscountFlow && Objects.equals(RemoteConfigManager.getInstance().getOfferPage(), "new_user_year_only_page")) {
                RouteHelper.navigateWithString("/module_vip/SubscribeDiscountActivity", "from", from);
                finish();
            }
            // The end time is fixed once from the remaining offer time, and the first tick is
            // posted at once; later ticks reschedule themselves.
            offerEndTime = System.currentTimeMillis() +
                    ProUserManager.getInstance().getOfferRemainingTime();
            timerHandler.sendEmptyMessage(timerMessageWhat);
        }


        // 点击领取优惠
        if (isDiscountFlow)
            viewModel.fetchDiscountSubscriptions(SubscribeActivity::trackGetDiscountClick);

        // 订阅价格
        viewModel.getSubscriptionsLiveData().observe(this, this::onSubscriptionsLoaded);

        // 错误消息
        viewModel.getErrorMessageLiveData().observe(this, this::showErrorMessage);

        // 折扣商品
        viewModel.getDiscountInfoLiveData().observe(this, this::onDiscountInfoChanged);

        // 创建订单ID
        viewModel.getOrderLiveData().observe(this, this::onOrderResult);
        // Any user-info update hides loading and closes the page through the overridden finish().
        viewModel.getUserInfoLiveData().observe(this, this::onUserUpdated);

        // 加载谷歌商品详情
        fetchProductDetails();
        // The header choice depends only on isNewUser, so this call must come after that flag is
        // set above.
        refreshPlanTabs();
    }

    @Override
    public void initViews() {
        super.initViews();
        // 注入路由参数
        RouteHelper.inject(this);
        StatusBarUtils.setTransparentStatusBar(this);
        // Zero resource ids turn off the transition animation for this page.
        overridePendingTransition(0, 0);
        // This must follow RouteHelper.inject so that from holds the route value.
        BillingManager.getInstance().setEntrySource(from);
        // enterTime feeds the stayTime seconds in the click events and is also stored under
        // key_enter_subscription_timestamp.
        enterTime = System.currentTimeMillis();
        PreferenceStore.getInstance().putLong("key_enter_subscription_timestamp", enterTime);

        // ===== 根据语言切换图片 =====
        updateLanguageImages();
        // 根据当前语言选择对应的 Banner 图片
        int bannerRes = getLocalizedBannerRes();
        binding.ivBanner.setImageResource(bannerRes);

        // setPaintFlags replaces the views' flags, so after this call both links carry only the
        // underline flag.
        binding.tvPrivacyPolicy.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.tvTermsOfService.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // 隐藏打折横幅
        hideDiscountBanner();
    }

    @Override
    public void setupClickListeners() {
        super.setupClickListeners();
        // 关闭
        binding.ivClose.setOnClickListener(v -> finish());

        // 切换年付套餐
        binding.layoutYearly.setOnClickListener(v -> selectPlan(YEARLY_PLAN, true));

        // 切换月付套餐
        binding.layoutMonthly.setOnClickListener(v -> {
            // Upgrade flows never offer monthly. This matches updatePriceViews, which returns
            // before showing the monthly row.
            if (isUpgradeFlow) {
                ToastUtils.getInstance().show(R.string.upgradeMonthlyUnavailable);
                return;
            }
            selectPlan(MONTHLY_PLAN, true);
        });

        // 点击立即支付
        binding.btnContinue.setOnClickListener(this::trackContinueClick);

        // 隐私协议
        binding.tvPrivacyPolicy.setOnClickListener(v -> openPrivacyPolicy());

        // 服务条款
        binding.tvTermsOfService.setOnClickListener(v -> openTermsOfService());
    }

    // ==================== 加载谷歌商品详情 ====================
    public void fetchProductDetails() {
        // onSubscriptionsLoaded and showErrorMessage hide the loading indicator shown here.
        showLoading();
        // Product details are queried only when BillingManager's cache is empty; otherwise prices
        // load at once from the cached map.
        if (BillingManager.getInstance().getProductDetailsMap().isEmpty()) {
            isRetry = true;
            BillingManager.getInstance().queryProductDetails(new BillingManager.BillingCallback() {
                @Override
                public void onSuccess() {
                    // Billing callbacks are moved to the main thread before they touch the view
                    // model or the views.
                    runOnUiThread(() -> {
                        viewModel.loadSubscriptions(isNewUser, isDiscountFlow);
                    });
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    runOnUiThread(() -> handleBillingError(errorCode, msg));
                }

                // On failure, prices still load, and then the error code picks a dialog with
                // retryAction 0, so its retry repeats this whole method. Codes not listed show no
                // dialog but are still logged.
                private void handleBillingError(int errorCode, String msg) {
                    viewModel.loadSubscriptions(isNewUser, isDiscountFlow);
                    if (errorCode == 2 || errorCode == 12) {
                        showErrorDialog(ErrorType.NETWORK_ERROR, 0);
                    } else if (errorCode == 6) {
                        showErrorDialog(ErrorType.ERROR, 0);
                    } else if (errorCode == 3) {
                        showErrorDialog(ErrorType.BILLING_UNAVAILABLE, 0);
                    } else if (errorCode == -1) {
                        showErrorDialog(ErrorType.SERVICE_DISCONNECTED, 0);
                    }
                    Map<String, Object> map0 = new HashMap<>();
                    map0.put("errorCode", errorCode);
                    map0.put("errorMessage", msg);
                    Analytics.getInstance().logEventWithParams("showBillingErrorCodePopup", map0);
                }
            });
        } else {
            viewModel.loadSubscriptions(isNewUser, isDiscountFlow);
        }
    }

    /**
     * Error text from the view model ends the loading state and appears as a toast.
     */
    public void showErrorMessage(String tips) {
        hideLoading();
        ToastUtils.getInstance().show(tips);
    }

    public void onDiscountInfoChanged(SubscribeInfo info) {
        if (info != null) {
            discountInfo = info;
        }
    }

    /**
     * Receives the server order created by the continue click. lastOrderId is kept for cancel
     * tracking and for the billing retry in showErrorDialog.
     */
    public void onOrderResult(ProOrderInfo orderInfo) {
        hideLoading();
        if (orderInfo == null) {
            ToastUtils.getInstance().show(getString(R.string.createOrderFailed));
        } else {
            long orderId = orderInfo.getOrderId();
            lastOrderId = orderId;
            // 常规购买处理 或者 发放优惠购买处理
            if (isUpgradeFlow || isDiscountFlow) {
                String purchaseToken = ProUserManager.getInstance().getUserInfo().getPurchaseToken();
                launchUpgradeBillingFlow(lastOrderId, purchaseToken);
            } else {
                launchBillingFlow(orderId, orderInfo.getProductId());
            }

        }
    }

    public void onUserUpdated(ProUserInfo proUserInfo) {
        hideLoading();
        finish();
    }

    // ==================== 套餐选择 ====================
    public void selectPlan(int plan, boolean track) {
        if (plan == YEARLY_PLAN) {
            selectedInfo = yearlyInfo;
            binding.layoutYearly.setBackgroundResource(VipResources.Drawables.planSelectedBg);
            binding.layoutMonthly.setBackgroundResource(VipResources.Drawables.planUnselectedBg);
            binding.ivYearlyCheck.setImageResource(VipResources.Drawables.checkSelected);
            binding.ivMonthlyCheck.setImageResource(VipResources.Drawables.checkUnselected);
        } else if (plan == MONTHLY_PLAN) {
            selectedInfo = monthlyInfo;
            binding.layoutYearly.setBackgroundResource(VipResources.Drawables.planUnselectedBg);
            binding.layoutMonthly.setBackgroundResource(VipResources.Drawables.planSelectedBg);
            binding.ivYearlyCheck.setImageResource(VipResources.Drawables.checkUnselected);
            binding.ivMonthlyCheck.setImageResource(VipResources.Drawables.checkSelected);
        }
        if (track) {
            Map<String, Object> map = new HashMap<>();
            map.put("stayTime", (System.currentTimeMillis() - enterTime) / 1000);
            map.put("userid", UserSessionManager.getInstance().getUserId());
            map.put("pro_itemid", plan == YEARLY_PLAN ? "yearlyFee" : "monthlyFee");
            map.put("pro_price", selectedInfo.getGpPrice());
            map.put("currency", selectedInfo.getCurrency());
            Analytics.getInstance().logEventWithParams("clickSubscription", map);
        }
    }

    // ==================== 打点 ====================

    public void trackCancelPayment() {
        // Nothing is logged before a plan has been selected.
        if (selectedInfo == null) {
            return;
        }
        String itemType = "";
        // Subscribe types other than 1 and 2 leave itemid empty.
        if (selectedInfo.getSubscribeType() == 1) {
            itemType = "monthlyFee";
        } else if (selectedInfo.getSubscribeType() == 2) {
            itemType = "yearlyFee";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("orderid", lastOrderId);
        map.put("userid", UserSessionManager.getInstance().getUserId());
        map.put("itemid", itemType);
        map.put("currency", selectedInfo.getCurrency());
        // tagPrice is also logged divided by 100; for example, 999 becomes 9.99.
        map.put("revenue_us_float", (float) selectedInfo.getTagPrice() / 100f);
        map.put("revenue_us", selectedInfo.getTagPrice());
        map.put("price", selectedInfo.getPrice());
        map.put("ifRecall", 0);
        // 上一个页面来源
        map.put("lastPage", from);
        // page is 0 for the new-user state and 1 otherwise, as in the other events.
        map.put("page", isNewUser ? 0 : 1);
        map.put("product_Id", selectedInfo.getGoogleProductId());
        Analytics.getInstance().logEventWithParams("cancelPaySubscription", map);
    }

    private void onSubscriptionsLoaded(List<SubscribeInfo> subscribeInfos) {
        hideLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("userid", UserSessionManager.getInstance().getUserId());
        map.put("ifRecall", 0);
        map.put("lastPage", from);
        map.put("page", isNewUser ? 0 : 1);
        map.put("playStoreVersion", getPlayStoreVersion());
        map.put("isRetry", isRetry ? 1 : 0);

        // A null or empty result logs zmCode 1; upgrade flows also log BillingManager's last error
        // code and message.
        if (subscribeInfos == null || subscribeInfos.isEmpty()) {
            map.put("zmCode", 1);
            if (isUpgradeFlow) {
                Map<String, Object> map55 = new HashMap<>();
                map55.put("errorCode", BillingManager.getInstance().getErrorCode());
                map55.put("errorMsg", BillingManager.getInstance().getErrorMessage());
                Analytics.getInstance().logEventWithParams("noSubscriptionFound", map55);
                ToastUtils.getInstance().show(getString(R.string.noSubscriptionFound));
            } else {
                ToastUtils.getInstance().show(getString(R.string.loadSubscriptionFailed));
            }
        } else {
            // A single entry logs zmCode 0 but assigns no plan, so the price views redraw from
            // whatever monthlyInfo and yearlyInfo already hold.
            if (subscribeInfos.size() < 2) {
                map.put("zmCode", 0);
            } else {
                map.put("zmCode", 0);
                // Entries are sorted by subscribe type, and with duplicates the last one of a type
                // wins. Yearly is then selected without a click event.
                for (int i = 0; i < subscribeInfos.size(); i++) {
                    if (subscribeInfos.get(i).getSubscribeType() == 1) {
                        monthlyInfo = subscribeInfos.get(i);
                        map.put("monthly_price", monthlyInfo.getTagPrice());
                    } else if (subscribeInfos.get(i).getSubscribeType() == 2) {
                        yearlyInfo = subscribeInfos.get(i);
                        map.put("annual_price", yearlyInfo.getTagPrice());
                    }
                }
                selectPlan(YEARLY_PLAN, false);
            }
            updatePriceViews();
        }
        map.put("cta_annimation_type", ctaAnimationType);
        if (!isDiscountFlow && isNewUser) {
            map.put("page_type", "new_user_offer_page");
        }
        // Only the first delivery logs showSubscription; later loads, such as a dialog retry, log
        // retryShowSubscription.
        if (firstShow) {
            Analytics.getInstance().logEventWithParams("showSubscription", map);
            firstShow = false;
        } else {
            Analytics.getInstance().logEventWithParams("retryShowSubscription", map);
        }
    }

    @SuppressLint("SetTextI18n")
    public void updatePriceViews() {
        if (yearlyInfo != null) {
            binding.layoutYearly.setVisibility(View.VISIBLE);
            binding.tvYearlyTag.setVisibility(View.VISIBLE);
            binding.tvYearlyTag.setText(getString(R.string.yearlyTagFormat,
                    "4"));
            // When gpPrice is empty, the text falls back to the prefix PriceUtils returns plus the
            // numeric price.
            String monthlyPrice = yearlyInfo.getGpPrice();
            if (TextUtils.isEmpty(monthlyPrice)) {
                monthlyPrice =
                        PriceUtils.getPricePrefix(yearlyInfo.getGpPrice())
                                + yearlyInfo.getPrice();
            }
            binding.tvYearlyPrice.setText(getString(R.string.yearlyPriceFormat, monthlyPrice));

            // The yearly price is spread over 12 months and compared with the monthly source
            // price. For example, yearly 48 gives 4.0; against a source price of 10 the tag reads
            // (1 - 0.4) * 100 + 0.5 = 60.5, cut to 60% OFF.
            float yearlyPriceFloat = (float) yearlyInfo.getPrice() / 12;

            int discountNum = 0;
            if (monthlyInfo != null) {
                discountNum = (int) ((1 - yearlyPriceFloat / viewModel.getSrcPrice(monthlyInfo.getSrcProductId())) * 100 + 0.5);
            }

            // Discount flows show the source price struck through as the original price.
            if (isDiscountFlow) {
                binding.tvYearlyOriginalPrice.setVisibility(View.VISIBLE);
                binding.tvYearlyOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                String p = viewModel.getSrcPriceText(yearlyInfo.getSrcProductId());
                binding.tvYearlyOriginalPrice.setText(p);
            }

            // New users get the percent badge and the offer row in place of the yearly tag;
            // discount flows show the cancel-discount label instead.
            if (isNewUser) {
                binding.tvYearlyTag.setVisibility(View.GONE);
                binding.tvYearlyDiscount.setText(discountNum + "% OFF");
                binding.layoutYearlyDiscount.setVisibility(View.VISIBLE);
                binding.layoutYearlyOffer.setVisibility(View.VISIBLE);
            } else if (isDiscountFlow) {
                binding.tvYearlyTag.setVisibility(View.GONE);
                binding.tvYearlyCancelDiscount.setVisibility(View.VISIBLE);
                binding.tvYearlyCancelDiscount.setText(discountNum + "% OFF");
            }
        }

        // Upgrade flows stop here, so this method never shows the monthly row for them.
        if (isUpgradeFlow) return;
        if (monthlyInfo != null) {
            binding.layoutMonthly.setVisibility(View.VISIBLE);
            binding.tvMonthlyPrice.setText(getString(R.string.monthlyPriceFormat,
                    monthlyInfo.getGpPrice()));

            if (isDiscountFlow) {
                binding.tvMonthlyOriginalPrice.setVisibility(View.VISIBLE);
                binding.tvMonthlyOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                String p = viewModel.getSrcPriceText(monthlyInfo.getSrcProductId());
                binding.tvMonthlyOriginalPrice.setText(p);
            }

            // The monthly discount divides the offer price by its source price. For example, 6
            // against 10 gives (1 - 0.6) * 100 + 0.5 = 40.5, cut to 40. A source price of 0 leaves
            // it at 0.
            float srcPrice = viewModel.getSrcPrice(monthlyInfo.getSrcProductId());
            int discountNum = 0;
            if (srcPrice != 0) {
                discountNum = (int) ((1 - monthlyInfo.getPrice() / srcPrice) * 100 + 0.5);
            }

            if (isNewUser) {
                binding.tvMonthlyDiscount.setText(discountNum + "% OFF");
                binding.layoutMonthlyDiscount.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Starts a purchase that replaces the subscription identified by olderToken; the replacement
     * mode differs between upgrade and discount flows. Missing product details end the call
     * without a message, and any exception shows a failure toast.
     */
    public void launchUpgradeBillingFlow(long orderId, String olderToken) {
        try {
            String productId = selectedInfo.getProductId();
            if (BillingManager.getInstance().getProductDetailsMap().get(productId) == null) {
                // 如果该商品找不到，不能发起支付
                return;
            }
            // The account field holds JSON with userId and env. The same map then gains orderId
            // and the app version for the profile field, so the first string must be built before
            // those keys are added.
            Map<String, Object> params0 = new HashMap<>();
            params0.put("userId", UserSessionManager.getInstance().getUserId());
            // env is "prod" only when WebUrls.getEnv() returns 3, otherwise "dev".
            params0.put("env", WebUrls.getEnv() == 3 ? "prod" : "dev");
            String obfuscatedAccountId = new JSONObject(params0).toString();

            params0.put("orderId", orderId);
            params0.put("v", AppUtil.getVersionName(this));
            String obfuscatedProfileId = new JSONObject(params0).toString();

            ProductDetails productDetails =
                    (ProductDetails) BillingManager.getInstance().getProductDetailsMap().get(productId);
            if (productDetails == null) {
                return;
            }

            BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.a();
            paramsBuilder.setProductDetails(productDetails);
            paramsBuilder.setOfferToken(getOfferToken(productDetails));
            List<BillingFlowParams.ProductDetailsParams> productDetailsParams = new ArrayList<>();
            productDetailsParams.add(paramsBuilder.a());

            BillingFlowParams billingFlowParams = BillingFlowParams.a().setProductDetailsParamsList(productDetailsParams)
                    .setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.a().b(olderToken).d(!isDiscountFlow ? 5 : 3).a())
                    .c(obfuscatedAccountId)
                    .d(obfuscatedProfileId)
                    .a();
            BillingResult billingResult =
                    BillingManager.getInstance().getBillingClient().launchBillingFlow(this, billingFlowParams);
            // payStartTime is stamped after the launch call, so onEvent can measure how long the
            // flow ran before a cancel.
            payStartTime = System.currentTimeMillis();
            billingResult.b();
        } catch (Exception e) {
            ToastUtils.getInstance().show(getString(R.string.paymentFailed));
        }
    }


    // ==================== 跳转 ====================
    public void openPrivacyPolicy() {
        // Opens the in-app web page route with the title and URL passed as string extras.
        Map<String, String> routerParams = new HashMap<>();
        routerParams.put("web_title", getString(R.string.privacyPolicyTitle));
        routerParams.put("web_url", WebUrls.getPrivacyPolicyUrl());
        RouteHelper.navigate("/module_other/WebActivity", routerParams);
    }

    public void openTermsOfService() {
        Map<String, String> routerParams = new HashMap<>();
        routerParams.put("web_title", getString(R.string.termsOfServiceTitle));
        routerParams.put("web_url", WebUrls.getTermsOfServiceUrl());
        RouteHelper.navigate("/module_other/WebActivity", routerParams);
    }

    public void showNotOwnedDialog() {
        // The dialog is created once and reused; its content is set only on creation.
        if (ownedDialog == null) {
            ownedDialog = new InfoDialog(this);
            ownedDialog.setContent(getString(R.string.itemAlreadyOwned));
        }
        ownedDialog.show();
    }

    public String getOfferToken(ProductDetails productDetails) {
        // 取第一个 c() 为空的优惠的 offerToken
        List<ProductDetails.SubscriptionOfferDetails> offerDetailsList =
                productDetails.f();
        // Returns an empty token when there is no offer list or no entry matches; the first
        // matching entry wins.
        String offerToken = "";
        if (offerDetailsList == null) {
            return offerToken;
        }
        for (ProductDetails.SubscriptionOfferDetails offerDetail : offerDetailsList) {
            if (TextUtils.isEmpty(offerDetail.c())) {
                offerToken = offerDetail.e();
                break;
            }
        }
        return offerToken;
    }

    private void trackContinueClick(View v) {
        // The click is ignored until both plans have loaded and while an order is pending. In this
        // class, canSubmit returns to true only on a purchase-outcome event.
        if (yearlyInfo == null || monthlyInfo == null || !canSubmit) {
            return;
        }
        showLoading();
        canSubmit = false;
        int subscribeType = 0;
        // Normal purchases create orders with type 0; upgrade and discount flows use type 3.
        if (isUpgradeFlow || isDiscountFlow) {
            subscribeType = 3;
        }
        viewModel.createOrder(this, selectedInfo.getId(), subscribeType);

        Map<String, Object> params = new HashMap<>();
        params.put("stayTime", (System.currentTimeMillis() - enterTime) / 1000);
        params.put("userid", UserSessionManager.getInstance().getUserId());
        // Type 1 maps to monthlyFee, type 2 to yearlyFee and anything else to an empty string.
        params.put("itemid", selectedInfo.getSubscribeType() == 1 ? "monthlyFee" : (selectedInfo.getSubscribeType() == 2 ? "yearlyFee" : ""));
        params.put("price", selectedInfo.getPrice());
        params.put("revenue_us", selectedInfo.getTagPrice());
        params.put("revenue_us_float", (float) selectedInfo.getTagPrice() / 100f);
        params.put("currency", selectedInfo.getCurrency());
        // 上一个页面来源
        params.put("lastPage", from);
        params.put("ifRecall", 0);
        params.put("page", isNewUser ? 0 : 1);
        if (isNewUser) {
            // 剩余限时优惠时间单位：秒
            params.put("remainTime", (int) ((offerEndTime -
                    System.currentTimeMillis()) / 1000));
        }
        params.put("product_Id", selectedInfo.getGoogleProductId());
        params.put("ifUpgradePlan", isUpgradeFlow ? 1 : 0);
        params.put("cta_annimation_type", ctaAnimationType);
        if (isNewUser) {
            params.put("page_type", "new_user_offer_page");
        }
        Analytics.getInstance().logEventWithParams("clickSubscriptionContinue", params);
    }

    /**
     * Does the same setup as launchUpgradeBillingFlow without the replacement parameters.
     * showErrorDialog's retry also calls it with lastOrderId.
     */
    public void launchBillingFlow(long orderId, String productId) {
        try {
            if (BillingManager.getInstance().getProductDetailsMap().get(productId) == null) {
                // 如果该商品找不到，不能发起支付
                return;
            }
            Map<String, Object> params0 = new HashMap<>();
            params0.put("userId", UserSessionManager.getInstance().getUserId());
            params0.put("env", WebUrls.getEnv() == 3 ? "prod" : "dev");
            String obfuscatedAccountId = new JSONObject(params0).toString();

            params0.put("orderId", orderId);
            params0.put("v", AppUtil.getVersionName(this));
            String obfuscatedProfileId = new JSONObject(params0).toString();

            ProductDetails productDetails =
                    (ProductDetails) BillingManager.getInstance().getProductDetailsMap().get(productId);
            if (productDetails == null) {
                return;
            }
            BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.a();
            paramsBuilder.setProductDetails(productDetails);
            paramsBuilder.setOfferToken(getOfferToken(productDetails));
            List<BillingFlowParams.ProductDetailsParams> productDetailsParams = new ArrayList<>();
            productDetailsParams.add(paramsBuilder.a());
            BillingFlowParams billingFlowParams = BillingFlowParams.a().setProductDetailsParamsList(productDetailsParams)
                    .c(obfuscatedAccountId)
                    .d(obfuscatedProfileId)
                    .a();
            BillingResult billingResult =
                    BillingManager.getInstance().getBillingClient().launchBillingFlow(this, billingFlowParams);
            payStartTime = System.currentTimeMillis();
            billingResult.b();
        } catch (Exception e) {
            ToastUtils.getInstance().show(getString(R.string.paymentFailed));
        }
    }

    /**
     * 按是否新用户切换头部布局
     */
    private void refreshPlanTabs() {
        if (isNewUser) {
            binding.layoutNewUserHeader.setVisibility(View.VISIBLE);
            binding.layoutNormalHeader.setVisibility(View.GONE);
        } else {
            binding.layoutNewUserHeader.setVisibility(View.GONE);
            binding.layoutNormalHeader.setVisibility(View.VISIBLE);
        }
    }

    // ==================== 错误弹窗 ====================

    private void hideDiscountBanner() {
        binding.layoutDiscountBanner.setVisibility(View.GONE);
    }

    public void showErrorDialog(ErrorType errorType, int retryAction) {
        // One dialog is created lazily and reused. A call made while it is showing or after the
        // activity is destroyed is dropped, so the first error wins.
        if (errorDialog == null) {
            errorDialog = new MessageDialog(this);
        }
        if (errorDialog.isShowing() || isDestroyed()) {
            return;
        }
        errorDialog.show();
        errorDialog.setCancelable(true);
        errorDialog.setCanceledOnTouchOutside(true);
        // The listener captures this call's errorType and retryAction, so the retry matches the
        // error being shown.
        errorDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (errorType == ErrorType.NETWORK_ERROR || errorType == ErrorType.ERROR || errorType == ErrorType.SERVICE_DISCONNECTED) {
                    // 重试加载商品
                    fetchProductDetails();
                } else if (errorType == ErrorType.BILLING_UNAVAILABLE) {
                    if (retryAction == 0) {
                        // 重走流程
                        fetchProductDetails();
                    } else {
                        // 重新发起支付
                        if (lastOrderId != 0) {
                            launchBillingFlow(lastOrderId, selectedInfo.getProductId());
                        }
                    }
                }
            }
        });

        // Gravity is reset to centre on every call because only the billing-unavailable text
        // switches it to START and the dialog is reused.
        errorDialog.setContentGravity(Gravity.CENTER);
        if (errorType == ErrorType.PAYMENT_PROCESSING) {
            errorDialog.setTitleText(getString(R.string.paymentProcessingTitle));
            errorDialog.setContent(getString(R.string.paymentProcessingContent));
            errorDialog.setButtonText(getString(R.string.paymentProcessingButton));
            Map<String, Object> map = new HashMap<>();
            // zmPage is 2 for new users and 1 otherwise.
            map.put("zmPage", isNewUser ? 2 : 1);
            Analytics.getInstance().logEventWithParams("showPaymentPendingPopup", map);
        } else if (errorType == ErrorType.NETWORK_ERROR) {
            errorDialog.setTitleText(getString(R.string.networkErrorTitle));
            errorDialog.setContent(getString(R.string.networkErrorContent));
            errorDialog.setButtonText(getString(R.string.retry));
        } else if (errorType == ErrorType.ERROR) {
            errorDialog.setTitleText(getString(R.string.billingErrorTitle));
            errorDialog.setContent(getString(R.string.billingErrorContent));
            errorDialog.setButtonText(getString(R.string.retry));
        }  else if (errorType == ErrorType.BILLING_UNAVAILABLE) {
            errorDialog.setContentGravity(Gravity.START);
            errorDialog.setTitleText(getString(R.string.billingUnavailableTitle));
            errorDialog.setContent(getString(R.string.billingUnavailableContent));
            errorDialog.setButtonText(getString(R.string.retry));
        }else if (errorType == ErrorType.SERVICE_DISCONNECTED) {
            errorDialog.setTitleText(getString(R.string.serviceDisconnectedTitle));
            errorDialog.setContent(getString(R.string.serviceDisconnectedContent));
            errorDialog.setButtonText(getString(R.string.serviceDisconnectedButton));
            // Showing the disconnected dialog also reconnects the billing client when it is not
            // ready, before the user taps the button.
            if (!BillingManager.getInstance().getBillingClient().isReady()) {
                BillingManager.getInstance().reconnect();
            }
        }
    }

    /**
     * 读取 Play 商店版本
     */
    public String getPlayStoreVersion() {
        try {
            // If the com.android.vending package is missing, the show event logs "Not Installed".
            PackageInfo packageInfo = getPackageManager().getPackageInfo("com.android.vending", 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "Not Installed";
        }
    }

    @Override
    public void finish() {
        // The page closes first and the countdown then stops. The free-trial page opens only when
        // all three plan infos have loaded, nothing was bought and the user is not in the new-user
        // state.
        super.finish();
        timerHandler.removeCallbacksAndMessages(null);
        if (monthlyInfo == null || yearlyInfo == null || discountInfo == null || BillingManager.getInstance().hasPurchased() || purchaseSucceeded || isNewUser) {
            return;
        }

        // The first qualifying exit stores its time and opens the trial page. Later exits reopen
        // it only within 30 minutes (30 * 60 * 1000 = 1800000 ms) of that first exit.
        long visitTime = PreferenceStore.getInstance().getLong("key_free_trial_activity");
        if (visitTime == 0) {
            PreferenceStore.getInstance().putLong("key_free_trial_activity", System.currentTimeMillis());
            overridePendingTransition(0, 0);
            RouteHelper.navigateWithSerializableAndString("/module_vip/FreeTrialActivity", "subscribe_info", discountInfo, "from", from);
        } else {
            if (System.currentTimeMillis() - visitTime <= 30 * 60 * 1000) {
                RouteHelper.navigateWithSerializableAndString("/module_vip/FreeTrialActivity", "subscribe_info", discountInfo, "from", from);
            }
        }
    }

    // ==================== 语言图片切换 ====================

    /**
     * 根据当前语言返回对应的 Banner 图片
     */
    public int getLocalizedBannerRes() {
        // A stored language takes precedence over the device locale; an unmatched code falls
        // through to the default banner.
        String lang = PreferenceStore.getInstance().getString("key_language", "");
        if (TextUtils.isEmpty(lang)) lang = Locale.getDefault().getLanguage();

        if ("de".equals(lang)) return VipResources.Drawables.bannerDe;   // 德语
        if ("es".equals(lang)) return VipResources.Drawables.bannerEs;   // 西班牙语
        if ("fr".equals(lang)) return VipResources.Drawables.bannerFr;   // 法语
        if ("id".equals(lang)) return VipResources.Drawables.bannerId;   // 印度尼西亚语
        if ("it".equals(lang)) return VipResources.Drawables.bannerIt;   // 意大利语
        if ("ja".equals(lang)) return VipResources.Drawables.bannerJa;   // 日语
        if ("ko".equals(lang)) return VipResources.Drawables.bannerKo;   // 韩语
        if ("pt".equals(lang)) return VipResources.Drawables.bannerPt;   // 葡萄牙语
        if ("tr".equals(lang)) return VipResources.Drawables.bannerTr;   // 土耳其语
        if ("vi".equals(lang)) return VipResources.Drawables.bannerVi;   // 越南语
        if ("hi".equals(lang)) return VipResources.Drawables.bannerHi;   // 印地语
        if ("ar".equals(lang)) return VipResources.Drawables.bannerAr;   // 阿拉伯语
        // For Chinese, the TW banner is chosen by device country TW when nothing is stored, or by
        // a stored value of exactly zh_TW. For example, an empty store on a zh-TW device gives
        // bannerZhTw.
        if (lang.startsWith("zh")) {
            if (TextUtils.isEmpty(PreferenceStore.getInstance().getString("key_language", ""))) {
                if ("TW".equals(Locale.getDefault().getCountry())) {
                    return VipResources.Drawables.bannerZhTw;
                }
                return VipResources.Drawables.bannerZh;
            } else {
                if ("zh_TW".equals(lang)) {
                    return VipResources.Drawables.bannerZhTw;
                }
                return VipResources.Drawables.bannerZh;
            }
        }

        // 默认（其余语言）
        return VipResources.Drawables.bannerDefault;
    }

    /**
     * 根据当前语言切换两张图片
     */
    public void updateLanguageImages() {
        // Language is resolved as in getLocalizedBannerRes, but only Chinese gets its own pair of
        // images; every other language uses the defaults.
        String lang = PreferenceStore.getInstance().getString("key_language", "");
        if (TextUtils.isEmpty(lang)) lang = Locale.getDefault().getLanguage();

        if (lang.startsWith("zh")) {
            if (TextUtils.isEmpty(PreferenceStore.getInstance().getString("key_language", ""))) {
                if ("TW".equals(Locale.getDefault().getCountry())) {
                    binding.ivLanguageImage.setImageResource(VipResources.Drawables.imageZhTw);
                    binding.ivLanguageImageSecondary.setImageResource(VipResources.Drawables.imageSecondaryZhTw);
                } else {
                    binding.ivLanguageImage.setImageResource(VipResources.Drawables.imageZh);
                    binding.ivLanguageImageSecondary.setImageResource(VipResources.Drawables.imageSecondaryZh);
                }
            } else {
                if ("zh_TW".equals(lang)) {
                    binding.ivLanguageImage.setImageResource(VipResources.Drawables.imageZhTw);
                    binding.ivLanguageImageSecondary.setImageResource(VipResources.Drawables.imageSecondaryZhTw);
                } else {
                    binding.ivLanguageImage.setImageResource(VipResources.Drawables.imageZh);
                    binding.ivLanguageImageSecondary.setImageResource(VipResources.Drawables.imageSecondaryZh);
                }
            }
        } else {
            binding.ivLanguageImage.setImageResource(VipResources.Drawables.imageDefault);
            binding.ivLanguageImageSecondary.setImageResource(VipResources.Drawables.imageSecondaryDefault);
        }
    }

    // ==================== 打点 ====================

    public static void trackGetDiscountClick(List<SubscribeInfo> infos) {
        // item_id comes from the user's current pro type: 1 maps to monthlyFee and any other value
        // to yearlyFee.
        HashMap<String, Object> map = new HashMap<>();
        int planType = ProUserManager.getInstance().getUserInfo().getProType();
        map.put("item_id", planType == MONTHLY_PLAN ? "monthlyFee" : "yearlyFee");
        // Revenue is taken from the first fetched info whose subscribe type equals that pro type.
        if (infos != null && !infos.isEmpty()) {
            for (SubscribeInfo info : infos) {
                if (planType == info.getSubscribeType()) {
                    map.put("revenue_us", info.getTagPrice());
                    map.put("revenue_us_float", info.getTagPrice() / 100f);
                    break;
                }
            }
        }
        // If no info matched, the map holds only item_id, so both revenue keys are logged as empty
        // strings.
        if (map.size() == 1) {
            map.put("revenue_us", "");
            map.put("revenue_us_float", "");
        }
        Analytics.getInstance().logEventWithParams("click_get_discount", map);
    }
}
