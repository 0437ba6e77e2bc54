/*
 * Runs a free-trial subscription offer screen under a 30-minute countdown measured from a stored
 * start time. Tapping start asks the view model for an order, and the orderInfo observer passes
 * the returned order id to launchBillingFlow, which opens the Play Billing flow for the product in
 * subscribeInfo. The purchase outcome comes back through onEvent. That method re-enables the start
 * button and then either reloads user info, whose observer closes the screen, or reports a pending
 * or failed payment. Closing the screen or pressing back may first open a cancel survey that is
 * shown only once.
 */
package cn.norvofen.caption.module_vip;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.dialog.MessageDialog2;
import ai.ixtero.caption.comm.manager.CommentManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.ProOrderInfo;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.model.response.SubscribeInfo;
import com.youth.banner.indicator.CircleIndicator;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import adapter.CommentBannerAdapter;
import analytics.Analytics;
import app.billing.BillingManager;
import app.net.WebUrls;
import cn.norvofen.caption.R;
import databinding.ActivityFreeTrialBinding;
import prefs.PreferenceStore;
import route.RouteHelper;
import base.BaseActivity;
import app.pro.purchase.ProOrderViewModel;

@Route(path = "/module_vip/FreeTrialActivity")
public class FreeTrialActivity extends BaseActivity<ActivityFreeTrialBinding, ProOrderViewModel> {
    /**
     * Start of the offer window. It is read from the preference key in initObservers but never
     * written here, and endTime is that value plus 1,800,000 ms (30 minutes).
     */
    public long startTime = 0L;
    public long endTime = 0L;

    /**
     * What-code of the repeating tick message. It is the value the handler re-posts with each
     * tick.
     */
    public int timerWhat = 13586;
    @SuppressLint("HandlerLeak")
    public Handler countdownHandler = new Handler() {
        @SuppressLint({"SetTextI18n", "DefaultLocale"})
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            long startTime = System.currentTimeMillis();
            long diff = endTime - System.currentTimeMillis();
            // Once the window has run out, the screen is closed.
            if (diff <= 0) {
                finish();
            }
            // Example: diff = 125,430 ms shows 02 (125,430/1000/60), 05 (125 % 60) and 43
            // (430/10), which are minutes, seconds and hundredths.
            binding.tvMinutes.setText(String.format("%02d", diff / 1000 / 60));
            binding.tvSeconds.setText(String.format("%02d", (diff / 1000) % 60));
            binding.tvMillis.setText(String.format("%02d", diff % 1000 / 10));
            sendEmptyMessageDelayed(timerWhat, 100);
        }
    };
    @Autowired(name = "subscribe_info")
    public SubscribeInfo subscribeInfo;
    public CommentBannerAdapter adapter;
    @Autowired(name = "from")
    public String source;

    /**
     * Order id from the latest orderInfo emission, sent inside the profile-id JSON of the billing
     * flow.
     */
    public long orderId;
    /**
     * Time the billing flow was last launched, reset to 0 after a pending result; onEvent measures
     * from it to decide on the pending popup.
     */
    public long lastPayTime = 0;

    /**
     * Guards the start button against repeat taps. A tap clears it, and only a type 43 event sets
     * it again.
     */
    public boolean freeTrialEnabled = true;

    public String extraInfo = "";

    /**
     * Built on first use and reused for every later pending result.
     */
    public MessageDialog2 pendingPopup;

    @Override
    public ActivityFreeTrialBinding createBinding() {
        return ActivityFreeTrialBinding.inflate(getLayoutInflater());
    }

    @Override
    public ProOrderViewModel createViewModel() {
        return new ViewModelProvider(this).get(ProOrderViewModel.class);
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // Type 43 carries a result code in intData. 0 shows success and reloads user info, 1 means
        // pending, and any other value means failure; both non-success branches log failPayState
        // with the code.
        if (event.getType() == 43) {
            freeTrialEnabled = true;
            if (event.getIntData() == 0) {
                ToastUtils.getInstance().show(getString(R.string.paySuccess));
                viewModel.loadUserInfo();
            } else if (event.getIntData() == 1) {
                Map<String, Object> params = new HashMap<>();
                params.put("state", event.getIntData());
                Analytics.getInstance().logEventWithParams("failPayState", params);
                ToastUtils.getInstance().show(getString(R.string.payPending));
                // Example: pending 45 s after launch shows the popup, while pending at 10 s does
                // not. A lastPayTime of 0 always passes, because the difference is then the whole
                // current clock value.
                if (System.currentTimeMillis() - lastPayTime > 30 * 1000) {
                    showPaymentPendingPopup();
                }
                lastPayTime = 0;
            } else {
                Map<String, Object> params = new HashMap<>();
                params.put("state", event.getIntData());
                Analytics.getInstance().logEventWithParams("failPayState", params);
                ToastUtils.getInstance().show(getString(R.string.payFailed));
            }
        } else if (event.getType() == 53) {
            // Types 53 and 54 show and hide the loading indicator.
            showLoading();
        } else if (event.getType() == 54) {
            hideLoading();
        }
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    /** The payment result and the loading state arrive as events (onEvent). */
    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    public void initViews() {
        super.initViews();
        // subscribeInfo and source are @Autowired fields, so this step comes before the lines
        // below read subscribeInfo.
        RouteHelper.inject(this);
        StatusBarUtils.setTransparentStatusBar(this);
        initAdapter();
        // The price text is set only when both the offer and its price string are present;
        // otherwise the text from the layout stays.
        if (subscribeInfo != null && subscribeInfo.getGpPrice() != null) {
            binding.tvPrice.setText(getString(R.string.freeTrialPrice, subscribeInfo.getGpPrice()));
        }
        binding.tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freeTrialEnabled) {
                    freeTrialEnabled = false;
                    Map<String, Object> params = new HashMap<>();
                    // Remaining time is logged in whole seconds, e.g. 754,300 ms left gives 754.
                    params.put("remainTime", (endTime - System.currentTimeMillis()) / 1000);
                    Analytics.getInstance().logEventWithParams("clickStartThreeDayFree", params);
                    if (subscribeInfo != null) {
                        // The result of the order request arrives through the orderInfo observer
                        // in initObservers.
                        viewModel.purchaseOrder(FreeTrialActivity.this, subscribeInfo.getId());
                    }
                }
            }
        });
        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOpenCancelSurvey();
                finish();
            }
        });
        hideBanner();
        Analytics.getInstance().logEvent("showThreeDayFree");
    }

    @Override
    public void initObservers() {
        super.initObservers();
        // Reading the start time rather than setting it means reopening the screen resumes the
        // same 30-minute window instead of restarting it.
        startTime = PreferenceStore.getInstance().getLong("key_free_trial_activity");
        endTime = startTime + 1800000;
        countdownHandler.sendEmptyMessage(timerWhat);
        viewModel.getErrorMessage().observe(this, new Observer<String>() {
            public void onChanged(String msg) {
                ToastUtils.getInstance().show(msg);
            }
        });
        viewModel.getOrderInfo().observe(this, new Observer<ProOrderInfo>() {
            public void onChanged(ProOrderInfo proOrderInfo) {
                // A null order stops the purchase here, and launchBillingFlow runs only with a
                // stored orderId.
                if (proOrderInfo == null) {
                    ToastUtils.getInstance().show(getString(R.string.createOrderFailed));
                } else {
                    orderId = proOrderInfo.getOrderId();
                    launchBillingFlow();
                }
            }
        });
        viewModel.getUserInfo().observe(this, new Observer<ProUserInfo>() {
            public void onChanged(ProUserInfo proUserInfo) {
                // Any emission closes the screen, whatever its content.
                finish();
            }
        });
    }

    public final void initAdapter() {
        adapter = new CommentBannerAdapter(CommentManager.getInstance().getComments());
        binding.commentBanner.setAdapter(adapter).setIndicator(new CircleIndicator(this));
    }

    public final void hideBanner() {
        binding.bannerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The survey check runs after the default back handling has started finishing the screen.
        checkOpenCancelSurvey();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending tick, so the handler stops writing to this screen's views after
        // destruction.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    public final void checkOpenCancelSurvey() {
        if (PreferenceStore.getInstance().getBoolean("key_has_shown_cancel_pay_survey", false)) {
            LogUtils.log("Survey", "checkOpenCancelFeedback: has shown");
            return;
        }
        // An onboarding source skips the survey without setting the flag, so a later visit from
        // another source can still show it.
        if (!TextUtils.isEmpty(source) && source.equals("showProAfterOnboarding")) {
            return;
        }
        PreferenceStore.getInstance().putBoolean("key_has_shown_cancel_pay_survey", true);
        Map<String, String> params = new HashMap<>();
        params.put("web_title", getString(R.string.cancelSurveyTitle));
        params.put("web_url", WebUrls.getCancelPaidFeedbackUrl());
        RouteHelper.navigateWithStringParams("/module_other/WebActivity", params);
    }

    public final void launchBillingFlow() {
        try {
            // Returns silently when there is no offer or no product details have been loaded for
            // its product id, so the user sees no toast in that case.
            if (subscribeInfo == null || BillingManager.getInstance().getProductDetailsMap().get(subscribeInfo.getProductId()) == null) {
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("userId", UserSessionManager.getInstance().getUserId());
            // Environment is "prod" only when the URL config type is 3; every other type sends
            // "dev".
            map.put("env", WebUrls.getUrlConfigType() == 3 ? "prod" : "dev");
            JSONObject jsonObject = new JSONObject(map);
            // This string is taken before orderId is added to the same map, so the account-id JSON
            // carries userId and env only, while the profile-id JSON also carries orderId.
            String curMeiDTcmLinkUrl = jsonObject.toString();

            map.put("orderId", orderId);
            JSONObject jsonObject2 = new JSONObject(map);
            String accountID = jsonObject2.toString();
            //创建 ProductDetailsParams 实体类。
            BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
            ProductDetails productDetails = BillingManager.getInstance().getProductDetailsMap().get(subscribeInfo.getProductId());
            productDetailsParamsBuilder.setProductDetails(productDetails);
            // Uses the first subscription offer. A null or empty offer list throws, and the catch
            // below turns that into the payFailed toast.
            productDetailsParamsBuilder.setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken());
            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

            productDetailsParamsList.add(productDetailsParamsBuilder.build());

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
                    .setObfuscatedAccountId(curMeiDTcmLinkUrl)
                    .setObfuscatedProfileId(accountID)
                    .build();
            BillingResult billingResult = BillingManager.getInstance().getBillingClient().launchBillingFlow(FreeTrialActivity.this, billingFlowParams);
            // Stamped even when the launch result is an error, so a later pending event measures
            // from this attempt.
            lastPayTime = System.currentTimeMillis();
            // Response code 0 is the Billing library's OK; any other code shows the failure toast
            // right away.
            if (billingResult.getResponseCode() != 0) {
                ToastUtils.getInstance().show(getString(R.string.payFailed));
            }
        } catch (Exception e) {
            ToastUtils.getInstance().show(getString(R.string.payFailed));
        }
    }

    public final void showPaymentPendingPopup() {
        if (pendingPopup == null) {
            pendingPopup = new MessageDialog2(FreeTrialActivity.this);
            pendingPopup.setTitleText(getString(R.string.paymentPendingTitle));
            pendingPopup.setContent(getString(R.string.paymentPendingContent));
        }
        pendingPopup.show();
        Map<String, Object> properties = new HashMap<>();
        properties.put("zmPage", 3);
        // Logged on every display, including reuses of the same dialog.
        Analytics.getInstance().logEventWithParams("showPaymentPendingPopup", properties);
    }
}
