/*
 * Shows the user's current subscription (plan name, remaining credits, renewal or expiry date, a
 * grace-period banner) in a full-screen dialog, plus renew, cancel and upgrade actions. The
 * constructor builds the views, then refreshUserInfo reads the cached ProUserInfo, binds it into
 * those views and starts two asynchronous requests: one fills the price and discount lists, the
 * other checks the Google Play subscription state and may restyle the banner and buttons later.
 * When the user cancels, onCancelClick uses the plan fields and the discount list to choose
 * between the cancel screen, a discount popup and a switch-plan popup. The two popups are created
 * on first use and reused, and their click handlers log revenue from subscribeList.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.DateUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.response.GoogleSubscriptionState;
import ai.ixtero.caption.comm.model.response.ProInfoResponseV7;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.model.response.SubscribeInfo;
import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;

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

import analytics.Analytics;
import app.api.ResultCallback;
import app.caption.api.CaptionApiRepository;

import route.RouteHelper;

import cn.norvofen.caption.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class CancelSubscriptionDialog2 extends Dialog {

    public View rootView;
    public CaptionApiRepository apiClient;
    public WidgetNormalTitleView titleView;

    public RelativeLayout graceLayout;
    public ImageView graceIcon;
    public TextView statusText;

    public TextView planTitleText;
    public TextView creditsText;
    public TextView renewDateText;

    public TextView renewButton;
    public TextView cancelButton;

    public TextView upgradeView;


    /**
     * Filled only by loadProInfo's callback and read by the popups' click handlers; stays empty
     * until that response arrives.
     */
    public List<SubscribeInfo> subscribeList = new ArrayList<>();
    /**
     * Also filled by loadProInfo; onCancelClick compares the user's product level with the level
     * of its first entry.
     */
    public List<SubscribeInfo> discountList = new ArrayList<>();

    /**
     * Both popups are created on first use and reused, so their click listeners are attached once.
     */
    public CancelSubscriptionDialog switchPlanDialog;
    public DiscountDialog discountDialog;

    /**
     * Set by refreshUserInfo and checked by show(), so a dialog built without user info never
     * appears.
     */
    private boolean missingUserInfo;

    public CancelSubscriptionDialog2(@NonNull Context context) {
        this(context, 0);
    }

    public CancelSubscriptionDialog2(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        // initView must run first because refreshUserInfo binds into the views it creates. Without
        // user info, refreshUserInfo dismisses the dialog, or keeps it from being shown.
        initView(context);
        refreshUserInfo();

        // Transparent window background sized to the whole screen, so the inflated layout draws
        // its own full-screen backdrop.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtils.getScreenWidth();
        lp.height = ScreenUtils.getScreenHeight();
        getWindow().setAttributes(lp);
    }

    /**
     * Asynchronous: until onSuccess runs, both lists stay empty, and a cancel click before then
     * takes the CancelSubscriptionActivity path.
     */
    public final void loadProInfo() {
        apiClient.getProInfoV7(true, false, new ResultCallback<ProInfoResponseV7>() {
            @Override
            public void onSuccess(ProInfoResponseV7 data) throws JSONException {
                // Clear before addAll so a second call replaces the lists instead of appending
                // duplicates.
                subscribeList.clear();
                subscribeList.addAll(data.getSubscriptionList());
                discountList.clear();
                discountList.addAll(data.getDiscountPriceList());
            }
        });
    }

    /**
     * Asks the server for the Play state of this purchase token and updates only buttons and the
     * banner; any state other than ACTIVE or CANCELED leaves the views as refreshUserInfo bound
     * them.
     */
    public final void checkGoogleSubscription(String purchaseToken) {
        apiClient.getGoogleSubscriptionState(getContext().getPackageName(), purchaseToken, new ResultCallback<GoogleSubscriptionState>() {
            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);
            }

            @Override
            public void onSuccess(GoogleSubscriptionState data) throws JSONException {
                ProUserInfo userInfo = ProUserManager.getInstance().getProUserInfo();

                // Active: cancel stays available; for a limited-grace user bindExpiry already
                // styled the banner with the warning look but left it hidden, so it is only made
                // visible here.
                if ("SUBSCRIPTION_STATE_ACTIVE".equals(data.getSubscriptionState())) {
                    if (userInfo != null) {
                        cancelButton.setVisibility(View.VISIBLE);
                        if (userInfo.isLimitIndulgence()) {
                            graceLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else if ("SUBSCRIPTION_STATE_CANCELED".equals(data.getSubscriptionState())) {
                    renewButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.GONE);

                    if (userInfo != null) {
                        // 提示将取消订阅
                        renewDateText.setText(getContext().getString(R.string.txt_subscription_expire_date,
                                DateUtils.formatDate(userInfo.getInvalidDate(), "yyyy.MM.dd")));

                        graceLayout.setBackgroundResource(R.drawable.bg_blue_rtl_gradient_r12);
                        graceIcon.setImageResource(R.drawable.ic_cancel_now_fg);
                        statusText.setTextColor(getContext().getColor(R.color.white));

                        String date = DateUtils.formatDate(userInfo.getInvalidDate(), "yyyy.MM.dd");
                        graceLayout.setVisibility(View.VISIBLE);
                        statusText.setText(getContext().getString(R.string.txt_renew_tips_subscription_close, date));
                    }

                }
            }
        });
    }

    @SuppressLint("InflateParams")
    public final void initView(Context context) {
        // Inflated with a null parent because setContentView below attaches it to the dialog
        // window.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_subscription2, null);
        titleView = rootView.findViewById(R.id.title_view);
        titleView.setTitle(context.getString(R.string.txt_your_subscription));
        titleView.setOnBackClickListener(this::closeDialog);

        upgradeView = rootView.findViewById(R.id.upgrade_view);

        graceLayout = rootView.findViewById(R.id.grace_layout);
        graceIcon = rootView.findViewById(R.id.grace_icon);

        planTitleText = rootView.findViewById(R.id.plan_title_text);
        creditsText = rootView.findViewById(R.id.credits_text);
        renewDateText = rootView.findViewById(R.id.renew_date_text);
        statusText = rootView.findViewById(R.id.status_text);

        renewButton = rootView.findViewById(R.id.renew_button);
        cancelButton = rootView.findViewById(R.id.cancel_button);
        renewButton.setOnClickListener(this::onRenewClick);
        cancelButton.setOnClickListener(this::onCancelClick);

        rootView.findViewById(R.id.comparing_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the subscribe screen with "from" set to "subscription_page_navi" so that
                // screen can tell where the user came from.
                RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "subscription_page_navi");
            }
        });

        setContentView(rootView);
        // Touching outside does not close the dialog; it closes through the title bar's back
        // action or the back key.
        setCanceledOnTouchOutside(false);
    }

    public void refreshUserInfo() {
        // A new repository on every call; loadProInfo and checkGoogleSubscription both use this
        // instance.
        apiClient = new CaptionApiRepository();

        // Started before the null check, so the price request is sent even when the dialog is
        // about to be dismissed.
        loadProInfo();

        ProUserInfo userInfo = ProUserManager.getInstance().getProUserInfo();
        missingUserInfo = userInfo == null;
        if (userInfo == null) {
            ToastUtils.getInstance().showToast(R.string.txt_abnormal_account);
            dismiss();
            return;
        }

        // 1 Credits
        bindPlanType(userInfo);
        // upgrade
        bindUpgradeView(userInfo);
        // 2 Exp
        bindExpiry(userInfo);

        // In the grace period both actions are shown at once; checkGoogleSubscription can still
        // change them once its response arrives.
        if (userInfo.isInGracePeriod()) {
            // 续费可见，取消订阅 可见
            renewButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        }

        String purchaseToken = userInfo.getPurchaseToken();
        // Only users with a Play purchase token get the state check; others keep the buttons bound
        // above.
        if (!TextUtils.isEmpty(purchaseToken)) {
            checkGoogleSubscription(purchaseToken);
        }
    }

    public final void closeDialog() {
        dismiss();
    }

    @Override
    public void show() {
        // Stops the window from opening after refreshUserInfo found no user info.
        if (missingUserInfo) {
            return;
        }
        super.show();
    }

    public final void onRenewClick(View view) {
        ProUserInfo userInfo = ProUserManager.getInstance().getProUserInfo();
        if (userInfo != null) {
            Map<String, Object> props = new HashMap<>();
            // renewType is 0 for a renewal during the grace period and 1 otherwise; the event is
            // logged only when user info exists, yet the store page opens either way.
            if (userInfo.isInGracePeriod()) {
                props.put("renewType", 0); // 失败的续订
            } else {
                props.put("renewType", 1); // 正常续订
            }

            Analytics.getInstance().logEventWithParams("clickRenewSubscription", props);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
        // NEW_TASK lets the store page start even when the dialog's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    public final void onCancelClick(View view) {
        ProUserInfo userInfo = ProUserManager.getInstance().getProUserInfo();
        // The login check decides; userInfo is read before it and used below without its own null
        // check.
        if (!ProUserManager.getInstance().isLoggedIn()) {
            // 用户退出登录
            return;
        }
        Analytics.getInstance().logEvent("clickCancelSubscription");

        // Limited-grace and trial users, and any click before the discount list has loaded, go
        // straight to the cancel screen.
        if (userInfo.isLimitIndulgence()
                || userInfo.isTrialPeriod()
                || discountList.isEmpty()) {
            // CancelSubscriptionActivity
            RouteHelper.navigate("/module_other/CancelSubscriptionActivity");

        } else {
            // switch plan / Get discount
            if (userInfo.getProductLevel() == discountList.get(0).getProductLevel()) {
                // month / year not cancel, show the discount
                int proType = userInfo.getProType();
                if (proType == 1) {
                    showDiscountDialog(1);
                } else if (proType == 2) {
                    showDiscountDialog(2);
                }
            } else {
                showSwitchPlanDialog();
            }
        }
    }

    public final void bindExpiry(ProUserInfo userInfo) {
        if (null == userInfo) {
            return;
        }
        // The same yyyy.MM.dd date fills a trial wording or a regular renewal wording.
        String date = DateUtils.formatDate(userInfo.getInvalidDate(), "yyyy.MM.dd");
        int resId = userInfo.isTrialPeriod()
                ? R.string.txt_trial_plan_renew_tips
                : R.string.txt_subscription_renew_date;
        renewDateText.setText(getContext().getString(resId, date));

        // Grace period takes precedence: it shows the blue banner. The limited-grace branch below
        // only styles the banner in warning colours and leaves its visibility unchanged.
        if (userInfo.isInGracePeriod()) {
            // 宽限期
            graceLayout.setVisibility(View.VISIBLE);
            graceLayout.setBackgroundResource(R.drawable.bg_blue_rtl_gradient_r12);
            graceIcon.setImageResource(R.drawable.ic_cancel_now_fg);
            statusText.setTextColor(getContext().getColor(R.color.white));
            statusText.setText(R.string.txt_in_grace_period_tips);

        } else if (userInfo.isLimitIndulgence()) {
            // 有限宽限期
            graceLayout.setBackgroundResource(R.drawable.bg_dialog_plan_warn_tip);
            graceIcon.setImageResource(R.drawable.ic_warning);
            statusText.setTextColor(getContext().getColor(R.color.color_warning_yellow));
            statusText.setText(R.string.txt_have_not_renewe);
        }
    }

    public final void bindPlanType(ProUserInfo userInfo) {
        if (null == userInfo) {
            return;
        }
        // Several pro type codes share one label: 1, 3 and 4 read as monthly, 2 and 5 to 8 as
        // annual, 9 as lifetime, 21 as trial or annual depending on isTrialPeriod, and any other
        // code leaves the title blank.
        switch (userInfo.getProType()) {
            case 9:
                planTitleText.setText(R.string.str_life_time);
                break;
            case 1:
            case 3:
            case 4:
                planTitleText.setText(R.string.txt_plan_monthly);
                break;
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
                planTitleText.setText(R.string.txt_plan_annual);
                break;
            case 21:
                if (userInfo.isTrialPeriod()) {
                    planTitleText.setText(R.string.str_trial_plan_head);
                } else {
                    planTitleText.setText(R.string.txt_plan_annual);
                }
                break;
            default:
                planTitleText.setText("");
                break;
        }
        // Credits are set for every pro type, including the default case.
        creditsText.setText(String.valueOf(userInfo.getLeftCredits()));
    }

    public final void bindUpgradeView(ProUserInfo userInfo) {
        if (null == userInfo) {
            return;
        }
        int proType = userInfo.getProType();
        // The upgrade entry is shown only for pro type 1 with a Play purchase token; every other
        // case hides it explicitly.
        if (proType == 1
                && !TextUtils.isEmpty(userInfo.getPurchaseToken())) {
            upgradeView.setVisibility(View.VISIBLE);
            upgradeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.getInstance().logEvent("clickUpgradePlan");
                    RouteHelper.navigateWithString("/module_vip/SubscribeActivity","from", "upgradeSubscriptionPlan");
                }
            });
        } else {
            upgradeView.setVisibility(View.GONE);
        }
    }

    /*----------点击------------*/
    public final void showSwitchPlanDialog() {
        Analytics.getInstance().logEvent("show_switch_plan_popup");

        if (switchPlanDialog == null) {
            switchPlanDialog = new CancelSubscriptionDialog(getContext());
            switchPlanDialog.setActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // User info is read at click time, not when the popup was created, so the
                    // reused listener logs the current plan.
                    final int type = ProUserManager.getInstance().getProUserInfo().getProType();
                    final int productLevel = ProUserManager.getInstance().getProUserInfo().getProductLevel();

                    final Map<String, Object> props = new HashMap<>();
                    // item_id is "monthlyFee" only for pro type 1; every other type is logged as
                    // "yearlyFee".
                    props.put("item_id", type == 1 ? "monthlyFee" : "yearlyFee");
                    props.put("product_id", ProUserManager.getInstance().getProUserInfo().getProductId());

                    if (subscribeList != null && !subscribeList.isEmpty()) {
                        for (SubscribeInfo vipPrice : subscribeList) {
                            // The first price entry matching both subscription type and product
                            // level supplies the revenue; with no match, or before loadProInfo has
                            // answered, the revenue keys are left out.
                            if (type == vipPrice.getSubscribeType()
                                    && productLevel == vipPrice.getProductLevel()) {
                                int revenueUSD = vipPrice.getTagPrice();
                                props.put("revenue_us", revenueUSD);
                                // The float key divides the tag price by 100, e.g. a tag price of
                                // 999 is logged as 9.99 next to the integer 999.
                                props.put("revenue_us_float", (float) revenueUSD / 100);
                                break;
                            }
                        }
                    }

                    Analytics.getInstance().logEventWithParams("click_switch_plan", props);

                    // The popup is dismissed before navigating; this dialog stays open beneath the
                    // new screen.
                    switchPlanDialog.dismiss();

                    Map<String, Object> rtProps = new HashMap<>();
                    rtProps.put("from", "cancelSubscribe");
                    rtProps.put("from_type", 1);
                    // Unlike the discount path, this goes to SubscribeActivity with from_type 1 as
                    // an extra object parameter.
                    RouteHelper.navigateWithObjectParams("/module_vip/SubscribeActivity", rtProps);
                }
            });
        }
        switchPlanDialog.show();
    }

    public final void showDiscountDialog(int proType) {

        Analytics.getInstance().logEvent("show_discount_popup");

        if (discountDialog == null) {
            discountDialog = new DiscountDialog(getContext());
            discountDialog.setContinueClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 折扣购买
                    final int type = ProUserManager.getInstance().getProUserInfo().getProType();
                    final int productLevel = ProUserManager.getInstance().getProUserInfo().getProductLevel();

                    final Map<String, Object> props = new HashMap<>();
                    props.put("item_id", type == 1 ? "monthlyFee" : "yearlyFee");
                    props.put("product_id", ProUserManager.getInstance().getProUserInfo().getProductId());

                    if (subscribeList != null && !subscribeList.isEmpty()) {
                        for (SubscribeInfo vipPrice : subscribeList) {
                            if (type == vipPrice.getSubscribeType()
                                    && productLevel == vipPrice.getProductLevel()) {
                                int revenueUSD = vipPrice.getTagPrice();
                                props.put("revenue_us", revenueUSD);
                                props.put("revenue_us_float", (float) revenueUSD / 100);
                                break;
                            }
                        }
                    }
                    // Same revenue lookup as the switch-plan handler, logged under the discount
                    // event name.
                    Analytics.getInstance().logEventWithParams("click_get_discount", props);

                    discountDialog.dismiss();
                    RouteHelper.navigateWithString("/module_vip/SubscribeRetentionV7Activity","from", "cancelSubscribe");
                }
            });
        }
        // Called on every show, so a reused popup always displays the discount for the pro type of
        // this click.
        discountDialog.setDiscount(proType);
        discountDialog.show();
    }
}
