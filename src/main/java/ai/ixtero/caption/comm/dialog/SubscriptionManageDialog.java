/*
 * Shows a full-screen subscription management dialog. The constructor inflates the views, then
 * bindData starts an async fetch of the price lists and fills the plan name, credits, upgrade
 * button and expiry from cached user info. When a purchase token exists, bindData also asks the
 * server for the store subscription state, and that reply can show renew or cancel and restyle the
 * notice banner. The cancel flow reads the lists filled by loadProInfo and leads to a cancellation
 * screen, a discount retention popup or a switch-plan popup. Both popups are created on first use
 * and then reused.
 */
package ai.ixtero.caption.comm.dialog;

import ai.ixtero.caption.base.utils.DateUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.response.GoogleSubscriptionState;
import ai.ixtero.caption.comm.model.response.ProInfoResponseV7;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.model.response.SubscribeInfo;
import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import analytics.Analytics;
import androidx.annotation.NonNull;
import app.caption.api.CaptionApiRepository;
import cn.norvofen.caption.R;
import app.net.JsonCallback;
import route.RouteHelper;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 订阅管理弹窗
 */
public class SubscriptionManageDialog extends Dialog {

    public View rootView;
    public WidgetNormalTitleView titleView;
    public RelativeLayout graceLayout;
    public ImageView graceIcon;
    public TextView upgradeButton;
    public TextView planNameText;
    public TextView creditsText;
    public TextView expiryText;
    public TextView graceText;
    public TextView renewButton;
    public TextView cancelButton;

    public CaptionApiRepository apiClient;
    /**
     * Created on first showDiscountPopup and reused after that.
     */
    public DiscountDialog discountDialog;
    /**
     * Created on first showSwitchPlanPopup and reused after that.
     */
    public CancelSubscriptionDialog switchPlanDialog;
    /** 订阅列表，用于查找当前档位的价格做埋点上报。 */
    public List<SubscribeInfo> subscriptionList = new ArrayList<>();
    /** 折扣价列表，用首档的档位判断展示折扣挽留还是切换方案。 */
    public List<SubscribeInfo> discountList = new ArrayList<>();

    public SubscriptionManageDialog(@NonNull Context context) {
        this(context, 0);
    }

    public SubscriptionManageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // initViews must run before bindData, because bindData writes to the views and posts work
        // on rootView.
        initViews(context);
        bindData();

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window covers the whole screen in both width and height.
        params.width = ScreenUtils.getScreenWidth();
        params.height = ScreenUtils.getScreenHeight();
        getWindow().setAttributes(params);
    }

    /**
     * Each success replaces both lists. Until the first reply they stay empty, so a cancel click
     * before then always takes the cancellation-screen path in onCancelClick.
     */
    public final void loadProInfo() {
        apiClient.getProInfoV7(true, false, new JsonCallback<ProInfoResponseV7>() {
            @Override
            public void onSuccess(ProInfoResponseV7 result) throws JSONException {
                subscriptionList.clear();
                subscriptionList.addAll(result.getSubscriptionList());
                discountList.clear();
                discountList.addAll(result.getDiscountPriceList());
            }
        });
    }

    public final void loadSubscriptionState(String purchaseToken) {
        apiClient.getGoogleSubscriptionState(getContext().getPackageName(), purchaseToken, new JsonCallback<GoogleSubscriptionState>() {
            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);
            }

            @Override
            public void onSuccess(GoogleSubscriptionState state) throws JSONException {
                // User info is read again when the reply arrives, not when the request was sent.
                // States other than the two below change nothing.
                ProUserInfo userInfo = ProUserManager.getInstance().getProUserInfo();

                // In the active state, cancel becomes visible. The banner appears only for limit
                // indulgence, using the styling bindExpiry already applied.
                if("SUBSCRIPTION_STATE_ACTIVE".equals(state.getSubscriptionState())) {
                    if(userInfo != null) {
                        cancelButton.setVisibility(View.VISIBLE);
                        if(userInfo.isLimitIndulgence()) {
                            graceLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }else if("SUBSCRIPTION_STATE_CANCELED".equals(state.getSubscriptionState())) {
                    // In the canceled state, renew takes the place of cancel. The expiry line and
                    // the banner are rewritten with the expiry date, using the same warning
                    // styling as the grace period.
                    renewButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.GONE);
                    if(userInfo != null) {
                        // Formats the expiry as year, month and day separated by dots.
                        String expireTime = DateUtils.formatDate(userInfo.getInvalidDate(), "yyyy.MM.dd");
                        expiryText.setText(getContext().getString(R.string.subscription_canceled_expiry, expireTime));
                        graceLayout.setBackgroundResource(R.drawable.bg_grace_warning);
                        graceIcon.setImageResource(R.drawable.ic_grace_warning);
                        graceText.setTextColor(getContext().getColor(R.color.grace_warning_text));
                        graceText.setText(getContext().getString(R.string.subscription_canceled_notice, expireTime));
                        graceLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @SuppressLint("InflateParams")
    public final void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_subscription_manage, null);

        titleView = rootView.findViewById(R.id.title_view);
        titleView.setTitle(context.getString(R.string.subscription_manage_title));

        upgradeButton = rootView.findViewById(R.id.upgrade_button);
        graceLayout = rootView.findViewById(R.id.grace_layout);
        graceIcon = rootView.findViewById(R.id.grace_icon);
        planNameText = rootView.findViewById(R.id.plan_name_text);
        creditsText = rootView.findViewById(R.id.credits_text);
        expiryText = rootView.findViewById(R.id.expiry_text);
        graceText = rootView.findViewById(R.id.grace_text);
        renewButton = rootView.findViewById(R.id.renew_button);
        cancelButton = rootView.findViewById(R.id.cancel_button);

        // The title's back action closes the dialog. Outside taps do not close it, but the back
        // key still can, because cancelable is left at its default.
        titleView.setOnBackClickListener(this::close);
        rootView.findViewById(R.id.subscribe_navi_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is not dismissed here, so it is still open when the user returns from
                // the subscribe screen.
                RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "subscription_page_navi");
            }
        });

        renewButton.setOnClickListener(this::onRenewClick);
        cancelButton.setOnClickListener(this::onCancelClick);

        setContentView(rootView);
        setCanceledOnTouchOutside(false);
    }

    public void bindData() {
        apiClient = new CaptionApiRepository();
        // The price fetch starts before the null check, so it is sent even when the dialog is
        // about to dismiss itself.
        loadProInfo();

        ProUserInfo userInfo = ProUserManager.getInstance().getProUserInfo();
        // This runs inside the constructor, before the dialog is shown, so dismiss is queued on the
        // root view and runs once the dialog is attached. The plan, upgrade and expiry views keep
        // their layout defaults.
        if (userInfo == null) {
            ToastHelper.getInstance().showResource(R.string.pro_info_unavailable);
            rootView.post(this::dismiss);
            return;
        }

        bindPlanInfo(userInfo);
        bindUpgradeButton(userInfo);
        bindExpiry(userInfo);

        // During the grace period both buttons are shown before the state reply; a later
        // canceled-state reply hides cancel again.
        if (userInfo.isInGracePeriod()) {
            renewButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        }

        String purchaseToken = userInfo.getPurchaseToken();
        // Without a token no state request is made, so renew and cancel stay as set above.
        if (!TextUtils.isEmpty(purchaseToken)) {
            loadSubscriptionState(purchaseToken);
        }
    }

    public final void close() {
        dismiss();
    }

    /**
     * Logs renewType 0 during the grace period and 1 otherwise, and skips the event when there is
     * no user info. The store page opens either way. FLAG_ACTIVITY_NEW_TASK lets the start succeed
     * even when the context is not an Activity.
     */
    public final void onRenewClick(View v) {
        ProUserInfo info = ProUserManager.getInstance().getProUserInfo();
        if(info != null) {
            Map<String, Object> eventAttrMap = new HashMap<>();
            if(info.isInGracePeriod()) {
                eventAttrMap.put("renewType", 0);
            }else {
                eventAttrMap.put("renewType", 1);
            }
            Analytics.getInstance().logEventWithParams("clickRenewSubscription", eventAttrMap);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * A click by a non-pro user does nothing. Limit indulgence, trial, or an empty discount list
     * leads to the cancellation screen. Otherwise the product level is compared with the first
     * discount entry. If they match, proType 1 opens the monthly discount popup, 2 the yearly one,
     * and any other value does nothing. A mismatch opens the switch-plan popup.
     */
    public final void onCancelClick(View v) {
        ProUserInfo info = ProUserManager.getInstance().getProUserInfo();
        if(!ProUserManager.getInstance().isProUser()) {
            return;
        }

        Analytics.getInstance().logEvent("clickCancelSubscription");
        if(info.isLimitIndulgence() || info.isTrialPeriod() || discountList.isEmpty()) {
            RouteHelper.navigate("/module_other/CancelSubscriptionActivity");
        }else {
            if(info.getProductLevel() == discountList.get(0).getProductLevel()) {
                switch (info.getProType()) {
                    case 1://month
                        showDiscountPopup(1);
                        break;
                    case 2://year
                        showDiscountPopup(2);
                        break;
                }
            }else {
                showSwitchPlanPopup();
            }
        }
    }

    /**
     * Trial users get a different expiry string. The grace period takes priority over limit
     * indulgence. In the limit-indulgence branch the banner is styled but left hidden, and it is
     * made visible later only by an active-state reply in loadSubscriptionState.
     */
    public final void bindExpiry(ProUserInfo info) {
        if (info == null) {
            return;
        }
        String invalidDate = DateUtils.formatDate(info.getInvalidDate(), "yyyy.MM.dd");
        int stringRes = info.isTrialPeriod() ? R.string.trial_expiry_date : R.string.subscription_expiry_date;
        expiryText.setText(getContext().getString(stringRes, invalidDate));

        if (info.isInGracePeriod()) {
            graceLayout.setVisibility(View.VISIBLE);
            graceLayout.setBackgroundResource(R.drawable.bg_grace_warning);
            graceIcon.setImageResource(R.drawable.ic_grace_warning);
            graceText.setTextColor(getContext().getColor(R.color.grace_warning_text));
            graceText.setText(R.string.grace_period_notice);
        }else if(info.isLimitIndulgence()) {
            graceLayout.setBackgroundResource(R.drawable.bg_limit_indulgence);
            graceIcon.setImageResource(R.drawable.ic_limit_indulgence);
            graceText.setTextColor(getContext().getColor(R.color.limit_indulgence_text));
            graceText.setText(R.string.limit_indulgence_notice);
        }
    }

    /**
     * Maps proType to a plan name: 9 has its own name; 1, 3 and 4 are monthly; 2 and 5 to 8 are
     * yearly; 21 is trial or yearly depending on the trial flag; anything else is blank. The
     * credit count is always written.
     */
    public final void bindPlanInfo(ProUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        int proType = userInfo.getProType();
        if (proType == 9) {
            planNameText.setText(R.string.plan_type_9_name);
        } else if (proType == 1 || proType == 3 || proType == 4) {
            planNameText.setText(R.string.plan_monthly);
        } else if (proType == 2 || proType == 5 || proType == 6 || proType == 7 || proType == 8) {
            planNameText.setText(R.string.plan_yearly);
        } else if (proType == 21) {
            if (userInfo.isTrialPeriod()) {
                planNameText.setText(R.string.plan_trial);
            } else {
                planNameText.setText(R.string.plan_yearly);
            }
        } else {
            planNameText.setText("");
        }
        creditsText.setText(String.valueOf(userInfo.getLeftCredits()));
    }

    public final void bindUpgradeButton(ProUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // Only proType 1 with a non-empty purchase token gets the upgrade button; proType 2, for
        // example, hides it.
        if (userInfo.getProType() == 1 && !TextUtils.isEmpty(userInfo.getPurchaseToken())) {
            upgradeButton.setVisibility(View.VISIBLE);
            upgradeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.getInstance().logEvent("clickUpgradePlan");
                    RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "upgradeSubscriptionPlan");
                }
            });
        } else {
            upgradeButton.setVisibility(View.GONE);
        }
    }

    public final void showSwitchPlanPopup(){
        Analytics.getInstance().logEvent("show_switch_plan_popup");
        if(switchPlanDialog == null) {
            switchPlanDialog = new CancelSubscriptionDialog(getContext());
            switchPlanDialog.setActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // User info is read when the button is clicked. item_id is monthlyFee only for
                    // type 1 and yearlyFee for every other type.
                    int subscribeType = ProUserManager.getInstance().getProUserInfo().getProType();
                    int productLevel = ProUserManager.getInstance().getProUserInfo().getProductLevel();
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("item_id",subscribeType==1? "monthlyFee" : "yearlyFee" );
                    map.put("product_id",ProUserManager.getInstance().getProUserInfo().getProductId());
                    // Uses the first entry whose subscribe type and product level both match,
                    // logging its tag price as-is and divided by 100: 999 gives 9.99. With no
                    // match, or before loadProInfo returns, both revenue keys are left out.
                    if(subscriptionList!=null && !subscriptionList.isEmpty()){
                        for (SubscribeInfo info:subscriptionList) {
                            if(subscribeType == info.getSubscribeType() && productLevel == info.getProductLevel()){
                                int value = info.getTagPrice();
                                map.put("revenue_us",value);
                                map.put("revenue_us_float",value/100f);
                                break;
                            }
                        }
                    }
                    Analytics.getInstance().logEventWithParams("click_switch_plan",map);
                    switchPlanDialog.dismiss();
                    Map<String, Object> params = new HashMap<>();
                    params.put("from", "cancelSubscribe");
                    params.put("from_type", 1);
                    // from_type 1 is sent together with the cancelSubscribe origin to the
                    // subscribe screen.
                    RouteHelper.navigateWithObjectParams("/module_vip/SubscribeActivity", params);
                }
            });
        }
        switchPlanDialog.show();
    }

    /**
     * The dialog and its listener are created once, but setDiscount runs on every show, so the
     * latest subscribeType always applies. Inside the listener a local variable shadows the
     * parameter and is re-read from user info.
     */
    public final void showDiscountPopup(int subscribeType){
        Analytics.getInstance().logEvent("show_discount_popup");
        if(discountDialog == null) {
            discountDialog = new DiscountDialog(getContext());
            discountDialog.setContinueClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int subscribeType = ProUserManager.getInstance().getProUserInfo().getProType();
                    int productLevel = ProUserManager.getInstance().getProUserInfo().getProductLevel();
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("item_id",subscribeType==1? "monthlyFee" : "yearlyFee" );
                    map.put("product_id",ProUserManager.getInstance().getProUserInfo().getProductId());
                    if(subscriptionList!=null && !subscriptionList.isEmpty()){
                        for (SubscribeInfo info:subscriptionList) {
                            if(subscribeType == info.getSubscribeType() && productLevel == info.getProductLevel()){
                                int value = info.getTagPrice();
                                map.put("revenue_us",value);
                                map.put("revenue_us_float",value/100f);
                                break;
                            }
                        }
                    }
                    // The payload is built the same way as in the switch-plan listener; only the
                    // event name and the target route differ.
                    Analytics.getInstance().logEventWithParams("click_get_discount",map);
                    discountDialog.dismiss();
                    RouteHelper.navigateWithString("/module_vip/SubscribeRetentionV7Activity", "from", "cancelSubscribe");
                }
            });
        }
        discountDialog.setDiscount(subscribeType);
        discountDialog.show();
    }
}
