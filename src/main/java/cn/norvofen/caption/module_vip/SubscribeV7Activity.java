/*
 * Shows subscription plans as monthly and yearly choices at matching credit levels, lets the user
 * pick one, creates an order through the view model, and launches a Play Billing purchase, or a
 * subscription replacement for pro users. loadSubscriptions wires the view-model LiveData and
 * connects billing. Each plan-list emission rebuilds the index-aligned monthly and yearly lists
 * and calls selectLevel, which feeds updatePlanView. A subscribe click goes through
 * onSubscribeClick and its dialogs to onContinueClick; the order then returns to onOrderResult,
 * which calls startPurchase or startUpgradePurchase.
 */
package cn.norvofen.caption.module_vip;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.AppUtil;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import cn.norvofen.caption.R;
import ai.ixtero.caption.comm.dialog.CreditConfirmDialog;
import ai.ixtero.caption.comm.dialog.CreditPreviewDialog;
import ai.ixtero.caption.comm.dialog.InfoDialog;
import ai.ixtero.caption.comm.dialog.MessageDialog2;
import ai.ixtero.caption.comm.dialog.PlatformInfoDialog;
import ai.ixtero.caption.comm.dialog.ProExpireDialog;
import ai.ixtero.caption.comm.manager.ConfigParamsManager;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.ConfigParamsResponse;
import ai.ixtero.caption.comm.model.response.ProOrderInfo;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.model.response.SubscribeInfo;
import ai.ixtero.caption.comm.utils.AssetUtils;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import analytics.Analytics;
import app.net.WebUrls;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import route.RouteHelper;
import prefs.PreferenceStore;
import app.billing.BillingManager;
import base.BaseActivity;
import databinding.SubscribeBinding;
import app.pro.purchase.ProSubscriptionViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

@Route(path = "/module_vip/SubscribeActivity")
public class SubscribeV7Activity extends BaseActivity<SubscribeBinding, ProSubscriptionViewModel> {
    /**
     * These values match SubscribeInfo.getSubscribeType: loadSubscriptions files type 1 as monthly
     * and every other type as yearly.
     */
    public static final int TYPE_YEARLY = 2;
    public static final int TYPE_MONTHLY = 1;

    /**
     * Read only in initProgressBar. A value of 0 moves the starting level one step above
     * sliderProgress, and any other value moves it one step below.
     */
    @Autowired(name = "from_type")
    public int fromType;

    /**
     * Passed to BillingManager, sent as lastPage in the analytics maps, and forwarded when the
     * page redirects to the discount route.
     */
    @Autowired(name = "from")
    public String fromPage;

    /**
     * A value of 1 makes the first level come from viewModel.findSelectedIndex(yearlyPlans)
     * instead of level 0 or the user's current level.
     */
    @Autowired(name = "subscribe_from")
    public int subscribeFrom;

    /**
     * isPro, productLevel and proType are set in loadSubscriptions, and the last two only for pro
     * users. A proType of 2 hides the monthly choice in selectLevel.
     */
    public boolean isPro = false;
    public int selectedLevel = 0;
    public int productLevel = 0;
    public int proType = 0;
    /**
     * Result of viewModel.getPlanState; 1 and 3 are upgrades, 2 is a downgrade, and -1/-2 open no
     * dialog.
     */
    public int planState = 0;
    /**
     * Index in monthlyPlans whose product level equals productLevel; it stays 0 when nothing
     * matches.
     */
    public int sliderProgress = 0;
    public int planType = TYPE_YEARLY;
    /**
     * Cleared when an order is requested and set back by any payment-result event or by the
     * paused/on-hold branch of startPurchase, so one click creates at most one order.
     */
    public boolean canContinue = true;
    public long enterTime = 0;
    /**
     * Id of the last created order. When it is non-zero, the billing-unavailable dialog with code
     * 1 retries startPurchase with it.
     */
    public long orderId = 0;
    /**
     * Set when billing had to connect because no product details were loaded, and reported as
     * isRetry in the show event.
     */
    public boolean isRetry = false;
    public boolean firstShow = true;
    /**
     * Mirrors viewModel.getSubscriptionState. startPurchase refuses new purchases while it is
     * "SUBSCRIPTION_STATE_PAUSED" or "SUBSCRIPTION_STATE_ON_HOLD".
     */
    public String subscriptionState = "";

    /**
     * selectLevel sets monthlyPlan and yearlyPlan to the entries at the chosen level, or to null
     * when that entry is not offered. selectedPlan is whichever one updatePlanView picked.
     */
    public SubscribeInfo monthlyPlan;
    public SubscribeInfo yearlyPlan;
    public SubscribeInfo selectedPlan;

    /**
     * Both plan lists are built in one loop, and selectLevel indexes both with the same level, so
     * the i-th monthly and i-th yearly entries are treated as the same credit level. Each credits
     * list mirrors its plan list entry for entry.
     */
    public final List<SubscribeInfo> monthlyPlans = new ArrayList<>();
    public final List<SubscribeInfo> yearlyPlans = new ArrayList<>();
    public final List<Integer> monthlyCredits = new ArrayList<>();
    public final List<Integer> yearlyCredits = new ArrayList<>();
    /**
     * Counts of entries in each list with isExist true, not credit amounts. For example, three
     * monthly plans of which two exist give 2.
     */
    public int monthlyMaxCredits = 0;
    public int yearlyMaxCredits = 0;

    public SimpleExoPlayer player;
    /**
     * Each dialog is created on first use and then reused, so content set only at creation is kept
     * across shows.
     */
    public SubscribeDialog creditsDialog;
    public CreditPreviewDialog upgradeDialog;
    public ProExpireDialog downgradeDialog;
    public PlatformInfoDialog otherDeviceDialog;
    public InfoDialog ownedDialog;
    public MessageDialog2 errorDialog;
    public CreditConfirmDialog cancelDialog;

    private void setupVideoPlayer() {
        int screenWidth = DensityUtils.getScreenWidth(this);
        ViewGroup.LayoutParams layoutParams = binding.o.getLayoutParams();
        layoutParams.width = screenWidth;
        // Heights scale with screen width. For example, 1080 px wide gives 583 px here (1080 ×
        // 0.54 = 583.2, truncated) and 507 px for M below (1080 × 0.47 = 507.6).
        layoutParams.height = (int) (screenWidth * 0.54f);
        binding.o.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams2 = binding.M.getLayoutParams();
        layoutParams2.height = (int) (screenWidth * 0.47f);
        binding.M.setLayoutParams(layoutParams2);

        String bannerVideoUrl = AssetUtils.getBannerVideoUrl();
        player = new SimpleExoPlayer.Builder(this).build();
        MediaItem mediaItem = MediaItem.fromUri(bannerVideoUrl);
        player.setMediaItem(mediaItem);
        // REPEAT_MODE_ONE loops the single banner item, and the player is released in onDestroy.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.prepare();
        player.seekTo(0);

        binding.o.setPlayer(player);
        player.play();
    }

    private void showError(String msg) {
        // Hides loading before the toast, because an error message ends whatever request was
        // showing it.
        hideLoading();
        ToastUtils.getInstance().show(msg);
    }

    /**
     * The plan for the given type must be non-null because its credits are read at once.
     * selectLevel routes TYPE_YEARLY to monthly when no yearly plan exists at the level.
     */
    private void updatePlanView(int type) {
        planType = type;
        int currentMax = 0;

        if (type == TYPE_YEARLY) {
            selectedPlan = yearlyPlan;
            currentMax = selectedPlan.getCredits();
            binding.s.setBackgroundResource(R.drawable.bg_item_plan);
            binding.r.setBackgroundResource(R.drawable.bg_item_plan_selected);
            binding.i.setImageResource(R.drawable.img_selected);
            binding.h.setImageResource(R.drawable.img_unselected);
            binding.w.setText(getString(R.string.upgrade_auto_renewal_tips, getString(R.string.yearly)));
            binding.n.setLevels(yearlyCredits);
            binding.n.setMaxEnable(yearlyMaxCredits);
        } else if (type == TYPE_MONTHLY) {
            selectedPlan = monthlyPlan;
            currentMax = selectedPlan.getCredits();
            binding.s.setBackgroundResource(R.drawable.bg_item_plan_selected);
            binding.r.setBackgroundResource(R.drawable.bg_item_plan);
            binding.i.setImageResource(R.drawable.img_unselected);
            binding.h.setImageResource(R.drawable.img_selected);
            binding.w.setText(getString(R.string.upgrade_auto_renewal_tips, getString(R.string.monthly)));
            binding.n.setLevels(monthlyCredits);
            binding.n.setMaxEnable(monthlyMaxCredits);
        }

        binding.v.setText(String.valueOf(currentMax));

        ConfigParamsResponse config = ConfigParamsManager.getInstance().getConfigParams();
        // Integer division truncates. For example, 600 credits with a caption unit of 7 gives 85,
        // not 85.7.
        int caption = currentMax / config.getCaptionUnitMinCreditsNeedPay();
        int aiPlayer = currentMax / config.getBasicMivoViaUnitMinNeedPay();
        // The unit is halved before dividing. For example, 600 credits with a unit of 40 divide by
        // 20 to give 30; a result of 0 leaves the third line out of the text.
        int mivoVia = currentMax / (config.getZenreLioUnitMinCreditsNeedPay() / 2);

        String metype = (mivoVia > 0) ? ("\n" + getString(R.string.caption_31, String.valueOf(mivoVia))) : "";
        String text = getString(R.string.caption_28, String.valueOf(caption)) + "\n" +
                getString(R.string.caption_29, String.valueOf(aiPlayer)) + metype;
        binding.x.setText(text);

        // Only RTL layouts get their direction and gravity changed here; LTR keeps the view's
        // defaults.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            binding.x.setTextDirection(View.TEXT_DIRECTION_RTL);
            binding.x.setGravity(Gravity.RIGHT);
        }


        // Only pro users get a planState. For non-pro users planState stays 0 and the subscribe
        // button keeps its state, so onSubscribeClick sends them straight to ordering.
        if (isPro) {
            binding.A.setEnabled(true);
            binding.A.setBackgroundResource(R.drawable.bg_button_commit);
            planState = viewModel.getPlanState(proType, productLevel, selectedPlan);
            // 1 and 3: upgrade, 2: downgrade, -3: no change shown
            if (planState == 1 || planState == 3) {
                binding.z.setVisibility(View.VISIBLE);
                binding.z.setText(getString(R.string.caption_48));
            } else if (planState == 2) {
                binding.z.setVisibility(View.VISIBLE);
                binding.z.setText(getString(R.string.caption_148));
            } else {
                // -3 only hides the note. Every other value outside 1–3 also disables the
                // subscribe button and gives it the inactive background.
                if (planState == -3) {
                    binding.z.setVisibility(View.GONE);
                } else {
                    binding.z.setVisibility(View.GONE);
                    binding.A.setEnabled(false);
                    binding.A.setBackgroundResource(R.drawable.bg_button_commit_none);
                }
            }
        }
    }

    /**
     * Non-pro users go straight to ordering. Pro users get a confirm dialog that matches the plan
     * change, and the state is stored in BillingManager first.
     */
    private void onSubscribeClick(View view) {
        if (selectedPlan == null) {
            return;
        }
        if (isPro) {
            if (!checkSubscribePlatform()) {
                return;
            }
            // Stored before any dialog opens, so the later billing steps see the same planState
            // the button was judged by.
            BillingManager.getInstance().setUpgradeType(planState);
            
            // Only 1, 2 and 3 open a dialog. Any other value, including 0 and -3, ends the click
            // after storing the upgrade type.
            if (planState != -1 && planState != -2) {
                if (planState == 1) {
                    showUpgradeDialog(0);
                    trackPlanPingback("show_upgrade_plan_confirm_popup");
                } else if (planState == 2) {
                    showDowngradeDialog();
                    trackPlanPingback("show_downgrade_plan_confirm_popup");
                } else if (planState == 3) {
                    showUpgradeDialog(1);
                    trackPlanPingback("show_upgrade_to_year_plan_confirm_popup");
                }
            }
        } else {
            onContinueClick();
        }
    }

    /**
     * Returns true only for platforms 0 and 2. A missing user info returns false with no dialog,
     * and any other platform shows the other-device dialog.
     */
    private boolean checkSubscribePlatform() {
        ProUserInfo userInfo = ProUserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return false;
        }
        if (userInfo.getSubscribePlatform() != 0 && userInfo.getSubscribePlatform() != 2) {
            showOtherDeviceDialog(userInfo.getSubscribePlatform());
            return false;
        }
        return true;
    }

    private void openServiceAgreement() {
        Map<String, String> params = new HashMap<>();
        params.put("web_title", getString(R.string.caption_80));
        params.put("web_url", WebUrls.getUserServiceUrl());
        // Both agreement and privacy links open the same web route, differing only in title and
        // URL.
        RouteHelper.navigateWithStringParams("/module_other/WebActivity", params);
    }

    private void openPrivacyPolicy() {
        Map<String, String> params = new HashMap<>();
        params.put("web_title", getString(R.string.caption_154));
        params.put("web_url", WebUrls.getPrivacyPolicyUrl());
        RouteHelper.navigateWithStringParams("/module_other/WebActivity", params);
    }

    private void showOwnedDialog() {
        if (ownedDialog == null) {
            ownedDialog = new InfoDialog(this);
            // The content is set only on creation, since the dialog instance is reused.
            ownedDialog.setContent(getString(R.string.caption_4));
        }
        ownedDialog.show();
    }

    private void showOtherDeviceDialog(int platform) {
        if (otherDeviceDialog == null) {
            otherDeviceDialog = new PlatformInfoDialog(this);
        }
        otherDeviceDialog.show();

        Map<String, Object> params = new HashMap<>();
        // Platforms 1, 3 and 4 map to fixed labels and any other value to an empty string. The
        // platform reaches only the analytics event, not the dialog.
        params.put("subscribe_device", platform == 1 ? "web" : (platform == 3 ? "ios" : (platform == 4 ? "管理端发放" : "")));
        Analytics.getInstance().logEventWithParams("show_subscribe_on_other_device_popup", params);
    }

    private void onOrderResult(ProOrderInfo proOrderInfo) {
        hideLoading();
        // A null order means creation failed. Otherwise, non-pro users buy the order's product,
        // and pro users replace their current subscription, identified by its purchase token, with
        // selectedPlan.
        if (proOrderInfo == null) {
            ToastUtils.getInstance().show(getString(R.string.create_order_failed));
        } else {
            orderId = proOrderInfo.getOrderId();
            if (!isPro) {
                startPurchase(orderId, proOrderInfo.getProductId());
            } else {
                String purchaseToken = ProUserManager.getInstance().getUserInfo().getPurchaseToken();
                startUpgradePurchase(orderId, purchaseToken);
            }
        }
    }

    private void onPaySuccess(ProUserInfo proUserInfo) {
        // Reached through the user LiveData. The argument is not read, and the page just closes.
        hideLoading();
        finish();
    }

    private void startPurchase(long orderId, String productId) {
        // A paused or on-hold subscription blocks a new purchase. The cancel dialog explains this,
        // and canContinue is restored so the user can try again later.
        if (!TextUtils.isEmpty(subscriptionState) && ("SUBSCRIPTION_STATE_PAUSED".equals(subscriptionState) || "SUBSCRIPTION_STATE_ON_HOLD".equals(subscriptionState))) {
            showCancelDialog();
            canContinue = true;
            return;
        }
        try {
            ProductDetails productDetails = BillingManager.getInstance().getSkuDetailsMap().get(productId);
            if (productDetails == null) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("userId", UserSessionManager.getInstance().getUserId());
            // "prod" is sent only when the URL config type is 3; every other type reports "dev".
            map.put("env", WebUrls.getUrlConfigType() == 3 ? "prod" : "dev");
            // The account id is serialized before orderId and v are added, so it holds only userId
            // and env. The profile id holds all four.
            String accountId = new JSONObject(map).toString();
            map.put("orderId", orderId);
            map.put("v", AppUtil.getVersionName(this));
            String objectProfileId = new JSONObject(map).toString();

            ProductDetails settle = BillingManager.getInstance().getSkuDetailsMap().get(productId);
            if (settle == null) {
                return;
            }
            BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(settle)
                    .setOfferToken(viewModel.getOfferToken(settle, false)).build();
            List<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>();
            paramsList.add(params);
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList).setObfuscatedAccountId(accountId).setObfuscatedProfileId(objectProfileId).build();
            // The response code is discarded. The outcome arrives later as a type 43 event in
            // onEvent.
            BillingManager.getInstance().getBillingClient().launchBillingFlow(this, billingFlowParams).getResponseCode();
        } catch (Exception e) {
            // Any exception while building or launching the flow ends in the same purchase-failed
            // toast.
            ToastUtils.getInstance().show(getString(R.string.purchased_failed));
        }
    }

    private void startUpgradePurchase(long orderId, String purchaseToken) {
        try {
            // The product comes from selectedPlan, not from the order, because the replacement
            // targets the newly chosen plan.
            String productId = selectedPlan.getProductId();
            ProductDetails productDetails = BillingManager.getInstance().getSkuDetailsMap().get(productId);
            if (productDetails == null) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("userId", UserSessionManager.getInstance().getUserId());
            map.put("env", WebUrls.getUrlConfigType() == 3 ? "prod" : "dev");
            String readQuizTestSetting = new JSONObject(map).toString();
            map.put("orderId", orderId);
            map.put("v", AppUtil.getVersionName(this));
            String portraitSetting = new JSONObject(map).toString();

            ProductDetails settle = BillingManager.getInstance().getSkuDetailsMap().get(productId);
            if (settle == null) {
                return;
            }
            BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(settle)
                    .setOfferToken(viewModel.getOfferToken(settle, false)).build();
            List<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>();
            paramsList.add(params);

            // planState 1 charges a prorated price and 3 the full price. Anything else, which is 2
            // on the downgrade path, uses WITHOUT_PRORATION and logs the downgrade click.
            int mode = BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITHOUT_PRORATION;
            if (planState == 1) {
                mode = BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_PRORATED_PRICE;
            } else if (planState == 3) {
                mode = BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE;
            } else {
                Analytics.getInstance().logEvent("click_continue_downgrade_plan");
            }
            // The old purchase token tells Billing which existing subscription the new product
            // replaces.
            BillingFlowParams.SubscriptionUpdateParams updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(purchaseToken).setSubscriptionReplacementMode(mode).build();

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList).setSubscriptionUpdateParams(updateParams).
                    setObfuscatedAccountId(readQuizTestSetting).setObfuscatedProfileId(portraitSetting).build();
            BillingManager.getInstance().getBillingClient().launchBillingFlow(this, billingFlowParams).getResponseCode();
        } catch (Exception e) {
            ToastUtils.getInstance().show(getString(R.string.purchased_failed));
        }
    }

    @Override
    public boolean isFullScreen() {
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

        binding.f.setOnClickListener(v -> finish());
        binding.p.setOnClickListener(v -> {
            // Only non-pro users can open the credits dialog; pro users change level through n
            // instead.
            if (!isPro) openCreditsDialog();
        });
        binding.s.setOnClickListener(v -> updatePlanView(TYPE_YEARLY));
        binding.r.setOnClickListener(v -> updatePlanView(TYPE_MONTHLY));
        binding.t.setOnClickListener(v -> openPrivacyPolicy());
        binding.H.setOnClickListener(v -> openServiceAgreement());
        binding.A.setOnClickListener(this::onSubscribeClick);
    }

    @Override
    public void initData() {
        super.initData();
        // Runs before the first read of fromPage on the next line.
        RouteHelper.inject(this);
        BillingManager.getInstance().setFromPage(fromPage);
        enterTime = System.currentTimeMillis();

        // The entry time is kept both in the field, for stayTime, and in preferences under this
        // key.
        PreferenceStore.getInstance().putLong("key_enter_subscription_timestamp", enterTime);

        updateBannerImage();

        binding.t.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.H.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Posted to the decor view so the player is built after the current main-thread work, once
        // the views to resize are laid out.
        getWindow().getDecorView().post(this::setupVideoPlayer);

    }

    private void updateBannerImage() {
        // A stored language wins over the system locale. Only Chinese gets the 21 dp height and a
        // Chinese banner.
        String language = PreferenceStore.getInstance().getString("key_language", "");
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }
        if (language.startsWith("zh")) {
            ViewGroup.LayoutParams layoutParams = binding.j.getLayoutParams();
            layoutParams.height = DensityUtils.dp(21);
            binding.j.setLayoutParams(layoutParams);
            // With no stored language, the country decides: system zh with TW gives the
            // traditional banner. With a stored language, only exactly "zh_TW" does, so a stored
            // "zh_CN" gives the simplified one.
            if (TextUtils.isEmpty(PreferenceStore.getInstance().getString("key_language", ""))) {
                String country = Locale.getDefault().getCountry();
                if ("TW".equals(country)) {
                    binding.j.setImageResource(R.drawable.bg_banner_top_subscribe_zhhant);
                } else {
                    binding.j.setImageResource(R.drawable.bg_banner_top_subscribe_zh);
                }
            } else {
                if ("zh_TW".equals(language)) {
                    binding.j.setImageResource(R.drawable.bg_banner_top_subscribe_zhhant);
                } else {
                    binding.j.setImageResource(R.drawable.bg_banner_top_subscribe_zh);
                }
            }
        } else {
            binding.j.setImageResource(R.drawable.bg_banner_top_subscribe);
        }

    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // 43: payment result, 53: show loading, 54: hide loading
        if (event.getType() == 43) {
            // Any payment result re-enables the subscribe path, whatever the outcome.
            canContinue = true;
            if (event.getIntData() == 0) {
                ToastUtils.getInstance().show(getString(R.string.caption_23));
                // Loading stays up after finishPayment; onPaySuccess, which observes the user
                // LiveData, hides it and closes the page.
                showLoading();
                viewModel.finishPayment();
            } else if (event.getIntData() == 1) {
                Map<String, Object> map = new HashMap<>();
                map.put("state", event.getIntData());
                Analytics.getInstance().logEventWithParams("failPayState", map);
                ToastUtils.getInstance().show(getString(R.string.caption_258));
                trackCancelPayment();
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("state", event.getIntData());
                Analytics.getInstance().logEventWithParams("failPayState", map);
                ToastUtils.getInstance().show(getString(R.string.purchased_failed));
                // For 7, non-pro users see the owned dialog, while pro users get only an
                // upgradeFailed log.
                if (event.getIntData() == 7) {
                    if (!isPro) {
                        Analytics.getInstance().logEvent("showItemAlreadyOwnedToast");
                        showOwnedDialog();
                    } else {
                        Analytics.getInstance().logEvent("upgradeFailed");
                    }
                } else if (event.getIntData() == 3) {
                    // Code 1 makes the dialog's confirm retry startPurchase with the last order
                    // instead of reconnecting.
                    showErrorDialog(ErrorType.BILLING_UNAVAILABLE, 1);
                }
            }
        } else if (event.getType() == 53) {
            showLoading();
        } else if (event.getType() == 54) {
            hideLoading();
        }
    }

    @Override
    public boolean isTransparentStatus() {
        return true;
    }

    @Override
    public void loadSubscriptions() {
        super.loadSubscriptions();
        // With no user info, nothing is observed and billing never connects, so the page shows no
        // plans.
        if (ProUserManager.getInstance().getUserInfo() == null) {
            return;
        }
        // There are three paths: pro users (user type 2), users shown the discount route, and
        // regular users (type 1). The discount path sets no user type, and finish() does not
        // return from here, so the observers below are still registered.
        if (ProUserManager.getInstance().isPro()) {
            BillingManager.getInstance().setUserType(2);
            isPro = true;
            productLevel = ProUserManager.getInstance().getUserInfo().getProductLevel();
            proType = ProUserManager.getInstance().getUserInfo().getProType();
        } else if (ProUserManager.getInstance().shouldShowDiscount(false)) {
            RouteHelper.navigateWithString("/module_vip/SubscribeDiscountActivity", "from", fromPage);
            finish();
        } else {
            BillingManager.getInstance().setUserType(1);
        }
        // A non-pro user who still has a purchase token has that purchase queried.
        if (!ProUserManager.getInstance().isPro() && !TextUtils.isEmpty(ProUserManager.getInstance().getUserInfo().getPurchaseToken())) {
            viewModel.queryPurchase(this, ProUserManager.getInstance().getUserInfo().getPurchaseToken());
        }

        viewModel.getSubscriptionState().observe(this, state -> subscriptionState = state);

        viewModel.getSubscriptions().observe(this, subscriptionInfos -> {
            // The observer runs on every emission, including those after a billing retry;
            // firstShow below tells the first one apart.
            hideLoading();

            Map<String, Object> objectMap = new HashMap<>();
            objectMap.put("userid", UserSessionManager.getInstance().getUserId());
            objectMap.put("ifRecall", 0);
            objectMap.put("lastPage", fromPage);
            objectMap.put("page", isPro ? 2 : 1);
            objectMap.put("playStoreVersion", viewModel.getPlayStoreVersion(this));
            objectMap.put("isRetry", isRetry ? 1 : 0);
            // On an empty or null list, the existing plan lists are left as they were and the
            // event reports zmCode 1.
            if (subscriptionInfos == null || subscriptionInfos.isEmpty()) {
                Map<String, Object> errorMap = new HashMap<>();
                errorMap.put("errorCode", BillingManager.getInstance().getErrorCode());
                errorMap.put("errorMsg", BillingManager.getInstance().getErrorMessage());
                Analytics.getInstance().logEventWithParams("noSubscriptionFound", errorMap);

                if (isPro) {
                    ToastUtils.getInstance().show(getString(R.string.caption_265));
                } else {
                    ToastUtils.getInstance().show(getString(R.string.excel_v_17));
                }
                objectMap.put("zmCode", 1);
            } else {
                // The lists and counts are reset first, so a repeated emission does not append
                // duplicates.
                monthlyPlans.clear();
                yearlyPlans.clear();
                monthlyCredits.clear();
                yearlyCredits.clear();
                yearlyMaxCredits = 0;
                monthlyMaxCredits = 0;
                for (int i = 0; i < subscriptionInfos.size(); i++) {
                    SubscribeInfo plan = subscriptionInfos.get(i);
                    if (plan.getSubscribeType() == 1) {
                        monthlyPlans.add(plan);
                        monthlyCredits.add(plan.getCredits());
                        if (plan.isExist()) {
                            monthlyMaxCredits++;
                        }
                    } else {
                        yearlyPlans.add(plan);
                        yearlyCredits.add(plan.getCredits());
                        if (plan.isExist()) {
                            yearlyMaxCredits++;
                        }
                    }
                }
                if (isPro) {
                    // The last match wins. If no monthly plan has the user's level, sliderProgress
                    // keeps its earlier value.
                    for (int i = 0; i < monthlyPlans.size(); i++) {
                        if (productLevel == monthlyPlans.get(i).getProductLevel()) {
                            sliderProgress = i;
                        }
                    }
                    // With subscribeFrom 1 and a current level below 3, the selection moves to the
                    // yearly index the view model picks; otherwise it stays at the current level.
                    if (subscribeFrom == 1 && sliderProgress < 3) {
                        int index = viewModel.findSelectedIndex(yearlyPlans);
                        selectLevel(index);
                    } else {
                        selectLevel(sliderProgress);
                    }
                } else {
                    if (subscribeFrom == 1) {
                        int index = viewModel.findSelectedIndex(yearlyPlans);
                        selectLevel(index);
                    } else {
                        selectLevel(0);
                    }
                }

                // For pro users this selects again at an offset level. selectedLevel below
                // therefore reflects that offset, not the choice made just above.
                initProgressBar();
                objectMap.put("zmCode", 0);
            }

            // This also returns when the list was empty and never filled, so no show event is
            // logged in that case.
            if (monthlyPlans.isEmpty()) {
                return;
            }

            // The same index is used for both lists, relying on their shared ordering by level.
            SubscribeInfo monthly = monthlyPlans.get(selectedLevel);
            SubscribeInfo yearly = yearlyPlans.get(selectedLevel);
            if (monthly.isExist()) {
                // A plan that does not exist reports a price of -1 and no default credits.
                objectMap.put("monthly_price", monthly.getTagPrice());
                objectMap.put("default_monthly_credits", monthly.getCredits());
            } else {
                objectMap.put("monthly_price", -1);
            }
            if (yearly.isExist()) {
                objectMap.put("annual_price", yearly.getTagPrice());
                objectMap.put("default_yearly_credits", yearly.getCredits());
            } else {
                objectMap.put("annual_price", -1);
            }

            if (firstShow) {
                Analytics.getInstance().logEventWithParams("showSubscription", objectMap);
                firstShow = false;
            } else {
                Analytics.getInstance().logEventWithParams("retryShowSubscription", objectMap);
            }
        });

        viewModel.getErrorMessage().observe(this, this::showError);
        viewModel.getOrderLiveData().observe(this, this::onOrderResult);
        viewModel.getUserLiveData().observe(this, this::onPaySuccess);
        // Called last, so every observer is registered before billing can change the loading
        // state.
        connectBilling();
    }


    private void connectBilling() {
        showLoading();
        // An empty product map means product details were never loaded, so billing must connect
        // first. Otherwise only the loading state is cleared.
        if (BillingManager.getInstance().getSkuDetailsMap().isEmpty()) {
            isRetry = true;
            BillingManager.getInstance().connect(new BillingManager.BillingCallback() {
                @Override
                public void onConnected() {
                    // Billing callbacks may run off the main thread, so they switch to it before
                    // touching the view model or dialogs.
                    runOnUiThread(()->{
                        viewModel.setLoading(false, false);
                    });
                }

                @Override
                public void onError(int responseCode, String debugMessage) {
                    runOnUiThread(() -> handleError(responseCode, debugMessage));
                }

                private void handleError(int responseCode, String debugMessage) {
                    viewModel.setLoading(false, false);
                    // SERVICE_UNAVAILABLE and NETWORK_ERROR share the network dialog. Codes not
                    // listed show no dialog but are still logged below.
                    if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE || responseCode == BillingClient.BillingResponseCode.NETWORK_ERROR) {
                        showErrorDialog(ErrorType.NETWORK_ERROR, 0);
                    } else if (responseCode == BillingClient.BillingResponseCode.ERROR) {
                        showErrorDialog(ErrorType.ERROR, 0);
                    } else if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                        showErrorDialog(ErrorType.BILLING_UNAVAILABLE, 0);
                    } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                        showErrorDialog(ErrorType.SERVICE_DISCONNECTED, 0);
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("errorCode", responseCode);
                    map.put("errorMessage", debugMessage);
                    Analytics.getInstance().logEventWithParams("showBillingErrorCodePopup", map);

                }
            });
        } else {
            viewModel.setLoading(false, false);
        }

    }

    /**
     * Runs only for pro users. It sets the levels from the selected plan's type, then selects at
     * an offset from sliderProgress.
     */
    public final void initProgressBar() {
        if (!isPro) return;
        binding.n.setVisibility(View.VISIBLE);
        binding.g.setVisibility(View.GONE);
        if (selectedPlan.getSubscribeType() == 1) {
            binding.n.setLevels(monthlyCredits);
            binding.n.setMaxEnable(monthlyMaxCredits);
        } else {
            binding.n.setLevels(yearlyCredits);
            binding.n.setMaxEnable(yearlyMaxCredits);
        }
        // For example, sliderProgress 2 gives 3 when fromType is 0 and 1 otherwise. selectLevel
        // needs the result to be a valid index in both plan lists.
        int progress = fromType == 0 ? sliderProgress + 1 : sliderProgress - 1;
        binding.n.setProgress(progress);
        selectLevel(progress);
        // Later level changes from n go straight to selectLevel.
        binding.n.setOnProgressChangeListener((level, progress1) -> selectLevel(level));
    }

    private void trackCancelPayment() {
        if (selectedPlan == null) {
            return;
        }
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("orderid", orderId);
        objectMap.put("userid", UserSessionManager.getInstance().getUserId());
        objectMap.put("itemid", selectedPlan.getSubscribeType() == 1 ? "monthlyFee" : selectedPlan.getSubscribeType() == 2 ? "yearlyFee" : "");
        objectMap.put("currency", selectedPlan.getCurrency());
        // Tag prices are in hundredths. For example, 1299 logs 12.99 as revenue_us_float and 1299
        // as revenue_us.
        objectMap.put("revenue_us_float", selectedPlan.getTagPrice() / 100f);
        objectMap.put("revenue_us", selectedPlan.getTagPrice());
        objectMap.put("price", selectedPlan.getPrice());
        objectMap.put("ifRecall", 0);
        objectMap.put("lastPage", fromPage);
        // Page is always 1 here, unlike the show and continue events, which report 2 for pro
        // users.
        objectMap.put("page", 1);
        objectMap.put("product_Id", selectedPlan.getGoogleProductId());
        Analytics.getInstance().logEventWithParams("cancelPaySubscription", objectMap);
    }

    public final void trackPlanPingback(String eventName) {
        Map<String, Object> params = new HashMap<>();
        ProUserInfo userInfo = ProUserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        String productId = userInfo.getProductId();
        int proType = userInfo.getProType();
        // The current item id follows proType: 2 is yearly and anything else monthly.
        if (proType == 2) {
            params.put("itemid", "yearlyFee");
        } else {
            params.put("itemid", "monthlyFee");
        }
        params.put("product_id", productId);
        SubscribeInfo orgInfo = null;
        // Monthly plans are searched after yearly ones, so a monthly match overrides a yearly one,
        // and within a list the last match wins.
        for (int i = 0; i < yearlyPlans.size(); i++) {
            if (yearlyPlans.get(i).getProductId().equals(productId)) {
                orgInfo = yearlyPlans.get(i);
            }
        }
        for (int i = 0; i < monthlyPlans.size(); i++) {
            if (monthlyPlans.get(i).getProductId().equals(productId)) {
                orgInfo = monthlyPlans.get(i);
            }
        }
        if (orgInfo != null) {
            params.put("price", orgInfo.getTagPrice() / 100f);
            params.put("credits", orgInfo.getCredits());
        }

        if (selectedPlan != null) {
            params.put("upgrade_item_id", selectedPlan.getSubscribeType() == 1 ? "monthlyFee" : "yearlyFee");
            params.put("upgrade_price", selectedPlan.getTagPrice() / 100f);
            params.put("upgrade_credits", selectedPlan.getCredits());
        }
        Analytics.getInstance().logEventWithParams(eventName, params);
    }

    @Override
    public SubscribeBinding createBinding() {
        return SubscribeBinding.inflate(getLayoutInflater());
    }

    @Override
    public ProSubscriptionViewModel createViewModel() {
        return new ViewModelProvider(this).get(ProSubscriptionViewModel.class);
    }

    private void onContinueClick() {
        // When canContinue is false, the click does nothing until a payment event restores it.
        if (canContinue) {
            showLoading();
            canContinue = false;
            // 1: new subscription, 5: plan change, 7: downgrade
            int orderType = isPro ? (planState == 2 ? 7 : 5) : 1;
            viewModel.request(this, selectedPlan.getId(), orderType);
            Map<String, Object> map = new HashMap<>();
            // Milliseconds are divided with integer division. For example, 95 400 ms logs 95.
            map.put("stayTime", (System.currentTimeMillis() - enterTime) / 1000L);
            map.put("userid", UserSessionManager.getInstance().getUserId());
            map.put("itemid", selectedPlan.getSubscribeType() == 1 ? "monthlyFee" : selectedPlan.getSubscribeType() == 2 ? "yearlyFee" : "");
            map.put("price", selectedPlan.getPrice());
            map.put("revenue_us", selectedPlan.getTagPrice());
            map.put("revenue_us_float", selectedPlan.getTagPrice() / 100f);
            map.put("currency", selectedPlan.getCurrency());
            map.put("lastPage", fromPage);
            map.put("ifRecall", 0);
            map.put("page", isPro ? 2 : 1);
            map.put("product_Id", selectedPlan.getGoogleProductId());
            map.put("ifUpgradePlan", isPro ? 1 : 0);
            map.put("credits", selectedPlan.getCredits());
            Analytics.getInstance().logEventWithParams("clickSubscriptionContinue", map);
        }
    }

    public final void openCreditsDialog() {
        Analytics.getInstance().logEvent("show_more_credits");
        if (creditsDialog == null) {
            creditsDialog = new SubscribeDialog(this);
        }
        // The listener is set on every open, so picks in the dialog go to selectLevel.
        creditsDialog.setListener(this::selectLevel);
        if (planType == TYPE_MONTHLY) {
            // The dialog gets the list for the current planType and the plan at the current level,
            // which can be null if that plan is not offered.
            creditsDialog.refreshSubscribes(monthlyPlans, monthlyPlan);
        } else {
            creditsDialog.refreshSubscribes(yearlyPlans, yearlyPlan);
        }
        creditsDialog.show();
    }

    public final void showUpgradeDialog(int type) {
        if (upgradeDialog == null) {
            upgradeDialog = new CreditPreviewDialog(this);
        }
        // The listener is replaced on each call because the dialog is reused. The price difference
        // is stored before ordering so BillingManager has it when the order returns.
        upgradeDialog.setActionClickListener(v -> {
            float upgradePrice = upgradeDialog.getPriceDiff();
            BillingManager.getInstance().setUpgradePrice(upgradePrice);
            Analytics.getInstance().logEvent("click_continue_upgrade_plan");
            onContinueClick();
            upgradeDialog.dismiss();
        });
        upgradeDialog.show();
        // Type 0 is the same-period upgrade (planState 1) and 1 the move to yearly (planState 3);
        // only type 0 loads a credit preview.
        upgradeDialog.setDialogType(type);
        if (selectedPlan != null && type == 0) {
            upgradeDialog.loadCreditPreview(selectedPlan.getProductId());
        }
    }

    public final void showDowngradeDialog() {
        if (downgradeDialog == null) {
            downgradeDialog = new ProExpireDialog(this);
        }
        downgradeDialog.setConfirmClickListener(view -> {
            Analytics.getInstance().logEvent("click_continue_downgrade_plan");
            onContinueClick();
            downgradeDialog.dismiss();
        });
        downgradeDialog.show();
    }

    private void showErrorDialog(ErrorType type, int code) {
        if (errorDialog == null) {
            errorDialog = new MessageDialog2(this);
        }
        // While one error dialog is showing, later errors are dropped instead of replacing its
        // text.
        if (errorDialog.isShowing() || isDestroyed()) {
            return;
        }
        errorDialog.show();
        errorDialog.setCancelable(true);
        errorDialog.setCanceledOnTouchOutside(true);
        errorDialog.setConfirmListener(v -> {
            // Network, generic and disconnected errors retry by reconnecting. PAYMENT_PROCESSING
            // has no retry action.
            if (type == ErrorType.NETWORK_ERROR || type == ErrorType.ERROR || type == ErrorType.SERVICE_DISCONNECTED) {
                connectBilling();
            } else if (type == ErrorType.BILLING_UNAVAILABLE) {
                // Code 0 came from connecting and reconnects. Any other code came from a payment
                // result and retries the purchase only once an order exists.
                if (code == 0) {
                    connectBilling();
                } else {
                    if (orderId != 0) {
                        startPurchase(orderId, selectedPlan.getProductId());
                    }
                }
            }
        });
        errorDialog.setContentGravity(Gravity.CENTER);
        if (type == ErrorType.PAYMENT_PROCESSING) {
            errorDialog.setTitleText(getString(R.string.title_payment_pending));
            errorDialog.setContent(getString(R.string.payment_pending_callback));
            errorDialog.setButtonText(getString(R.string.got_it));
            Map<String, Object> map = new HashMap<>();
            map.put("zmPage", 1);
            Analytics.getInstance().logEventWithParams("showPaymentPendingPopup", map);
        } else if (type == ErrorType.NETWORK_ERROR) {
            errorDialog.setTitleText(getString(R.string.title_err_network_failed));
            errorDialog.setContent(getString(R.string.content_network_failed));
            errorDialog.setButtonText(getString(R.string.resume));
        } else if (type == ErrorType.ERROR) {
            errorDialog.setTitleText(getString(R.string.caption_164));
            errorDialog.setContent(getString(R.string.error_not_aligned_with_server_records));
            errorDialog.setButtonText(getString(R.string.resume));
        } else if (type == ErrorType.BILLING_UNAVAILABLE) {
            // Only the billing-unavailable text is start-aligned; the others stay centered.
            errorDialog.setContentGravity(Gravity.START);
            errorDialog.setTitleText(getString(R.string.caption_197));
            errorDialog.setContent(getString(R.string.content_google_account));
            errorDialog.setButtonText(getString(R.string.resume));
        } else if (type == ErrorType.SERVICE_DISCONNECTED) {
            errorDialog.setTitleText(getString(R.string.service_disconnected_title));
            errorDialog.setContent(getString(R.string.service_disconnected_content));
            errorDialog.setButtonText(getString(R.string.connect));
            // Reconnects only when the client is not ready, so showing the dialog over a live
            // connection does not restart it.
            if (!BillingManager.getInstance().getBillingClient().isReady()) {
                BillingManager.getInstance().reconnect();
            }
        }
    }

    private void showCancelDialog() {
        if (cancelDialog == null) {
            // Title, description and button texts are set once on creation, while the listener
            // below is set on every show.
            cancelDialog = new CreditConfirmDialog(this);
            cancelDialog.setTitle(getString(R.string.caption_325));
            cancelDialog.setDescribe(getString(R.string.caption_326));
            cancelDialog.setButtonTexts(getString(R.string.caption_324), getString(R.string.i_know));
        }
        cancelDialog.setOnButtonSelectListener(new CreditConfirmDialog.OnButtonSelectListener() {
            @Override
            public void onConfirm() {
                try {
                    // Opens the Play Store subscription page for the user's current product and
                    // this package. Any failure, such as no store app, is ignored and the dialog
                    // still closes.
                    Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + ProUserManager.getInstance().getUserInfo().getProductId() + "&package=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                } catch (Exception e) {
                }
                cancelDialog.dismiss();
            }

            @Override
            public void onCancel() {
                cancelDialog.dismiss();
            }
        });
        cancelDialog.show();
    }

    public final void selectLevel(int level) {
        selectedLevel = level;
        binding.q.setVisibility(View.VISIBLE);
        binding.m.setVisibility(View.VISIBLE);
        // The level must be a valid index in both lists, or get throws IndexOutOfBoundsException.
        monthlyPlan = monthlyPlans.get(level);
        yearlyPlan = yearlyPlans.get(level);

        // Pro users with proType 2 never see the monthly choice, even when it exists at this
        // level.
        if (monthlyPlan.isExist() && !(isPro && proType == 2)) {
            binding.r.setVisibility(View.VISIBLE);
        } else {
            monthlyPlan = null;
            binding.r.setVisibility(View.GONE);
        }
        if (yearlyPlan.isExist()) {
            binding.s.setVisibility(View.VISIBLE);
        } else {
            yearlyPlan = null;
            binding.s.setVisibility(View.GONE);
        }
        if (monthlyPlan != null) {
            binding.C.setText(getString(R.string.new_monthly_plan, monthlyPlan.getGpPrice()));
        }
        if (yearlyPlan != null) {
            binding.D.setText(getString(R.string.new_yearly_plan, yearlyPlan.getGpPrice()));
        }
        // When neither plan exists, the method returns before updatePlanView, so selectedPlan and
        // the plan view keep their previous values.
        if (yearlyPlan == null && monthlyPlan == null) {
            return;
        }
        // Falls back to monthly when yearly is selected but missing at this level; otherwise the
        // current planType is kept.
        if (planType == TYPE_YEARLY && yearlyPlan == null) {
            updatePlanView(TYPE_MONTHLY);
        } else {
            updatePlanView(planType);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is built in a posted task, so it can still be null if the page closes first.
        if (player != null) {
            player.release();
        }
    }


    /**
     * Each value picks the title, content and button text in showErrorDialog, and decides what its
     * confirm button retries.
     */
    public enum ErrorType {
        PAYMENT_PROCESSING,
        NETWORK_ERROR,
        ERROR,
        BILLING_UNAVAILABLE,
        SERVICE_DISCONNECTED,
    }

}
