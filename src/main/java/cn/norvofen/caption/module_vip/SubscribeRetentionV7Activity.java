/*
 * Shows a page where a signed-in user can switch to a monthly or yearly plan through Google Play
 * Billing, with a looping demo video and a credit breakdown for each plan. initData injects the
 * route extra and starts the player. loadSubscriptions registers view-model observers and then
 * connects billing; the subscription list that arrives fills monthlyInfo and yearlyInfo, binds
 * prices and preselects the yearly plan. Continue checks the selection and the user's subscription
 * platform, then proceedToPay requests an order, and the created order launches a billing flow
 * that replaces the user's current purchase token. Payment outcomes arrive as events and re-enable
 * paying; on success the refreshed user info closes the page.
 */
package cn.norvofen.caption.module_vip;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.base.utils.StringUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.base.utils.AppUtil;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.dialog.MessageDialog2;
import ai.ixtero.caption.comm.dialog.PlatformInfoDialog;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.manager.ConfigParamsManager;
import ai.ixtero.caption.comm.model.response.ConfigParamsResponse;
import ai.ixtero.caption.comm.model.response.ProOrderInfo;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.model.response.SubscribeInfo;
import ai.ixtero.caption.comm.utils.AssetUtils;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import analytics.Analytics;
import base.BaseActivity;
import app.billing.BillingManager;
import app.net.WebUrls;
import databinding.ActivitySubscribeRetentionV7Binding;
import prefs.PreferenceStore;
import cn.norvofen.caption.R;
import route.RouteHelper;
import app.pro.purchase.ProSubscriptionViewModel;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订阅挽留页面。
 */
@Route(path = "/module_vip/SubscribeRetentionV7Activity")
public class SubscribeRetentionV7Activity extends BaseActivity<ActivitySubscribeRetentionV7Binding, ProSubscriptionViewModel> {

    /**
     * Compared with SubscribeInfo.getSubscribeType(); loadSubscriptions treats any type other than
     * TYPE_MONTHLY as yearly.
     */
    public static final int TYPE_MONTHLY = 1;
    public static final int TYPE_YEARLY  = 2;

    /**
     * Filled by RouteHelper.inject() from the "from" extra. It stays null when the intent carries no
     * extras or no such key.
     */
    @Autowired(name = "from")
    public String lastPage;

    /**
     * Created in initPlayer and released in onDestroy; it loops one demo video.
     */
    public SimpleExoPlayer player;
    /**
     * Hold the last monthly and yearly offers seen. When a list has several entries of one kind,
     * the last one wins, and an empty list leaves earlier values in place.
     */
    public SubscribeInfo monthlyInfo;
    public SubscribeInfo yearlyInfo;
    /**
     * Set by selectPlan. Continue does nothing while it is null, and the payment, retry and cancel
     * analytics read it.
     */
    public SubscribeInfo selectedInfo;
    /**
     * Created once and reused for every billing error, so showBillingError rewrites its texts and
     * gravity on each call.
     */
    public MessageDialog2 errorDialog;
    public PlatformInfoDialog otherDeviceDialog;
    /**
     * Cleared by proceedToPay and set again only when a type-43 event arrives; while it is false,
     * plan taps and new payments are ignored.
     */
    public boolean payEnabled = true;
    /**
     * Open time in milliseconds; proceedToPay reports the elapsed time in whole seconds.
     */
    public long enterTime = 0;
    /**
     * Stays 0 until onOrderCreated runs. The billing-unavailable retry relaunches billing only
     * when it is non-zero.
     */
    public long orderId = 0;
    /**
     * Set when connectBilling finds no cached product details, so every later list event reports
     * isRetry 1.
     */
    public boolean isRetrying = false;
    /**
     * Only the first list logs showSubscription; later lists log retryShowSubscription.
     */
    public boolean firstShow = true;

    @Override
    public ActivitySubscribeRetentionV7Binding createBinding() {
        return ActivitySubscribeRetentionV7Binding.inflate(getLayoutInflater());
    }

    @Override
    public ProSubscriptionViewModel createViewModel() {
        // Scoped to this activity through ViewModelProvider, so the same instance survives
        // configuration changes.
        return new ViewModelProvider(this).get(ProSubscriptionViewModel.class);
    }

    @Override
    public void initViews() {
        super.initViews();
        binding.closeButton.setOnClickListener(v -> finish());
        binding.yearlyPlanLayout.setOnClickListener(v -> selectPlan(TYPE_YEARLY));
        binding.monthlyPlanLayout.setOnClickListener(v -> selectPlan(TYPE_MONTHLY));
        binding.privacyText.setOnClickListener(v -> openPrivacyPage());
        binding.termsText.setOnClickListener(v -> openTermsPage());
        binding.continueButton.setOnClickListener(this::onContinueClick);
    }

    @Override
    public void initData() {
        super.initData();
        // Must run before setFromPage below, which reads the injected lastPage.
        RouteHelper.inject(this);
        StatusBarUtils.setTransparentStatusBar(this);
        BillingManager.getInstance().setFromPage(lastPage);
        // The same timestamp is kept in memory for stayTime and also persisted in preferences.
        enterTime = System.currentTimeMillis();
        PreferenceStore.getInstance().putLong("key_enter_subscription_timestamp", enterTime);
        initPlayer();
        setLanguageImage();
        // setPaintFlags replaces the view's existing flags with the one given rather than adding
        // it.
        binding.privacyText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.termsText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.yearlyOriginalPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        binding.monthlyOriginalPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public boolean isTransparentStatus() { return true; }

    /** The payment result and the loading state arrive as events (onEvent). */
    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    public void loadSubscriptions() {
        super.loadSubscriptions();
        // With no user info, nothing is queried or observed and billing is never connected, so no
        // plans appear.
        if (ProUserManager.getInstance().getUserInfo() == null) return;
        BillingManager.getInstance().queryProducts(2);
        // Each emitted list dismisses loading, fills the plan fields, binds the views and logs one
        // analytics event with the page context.
        viewModel.getSubscribes().observe(this, proSubscribeList -> {
            dismissLoading();
            Map<String, Object> params = new HashMap<>();
            params.put("userid", UserSessionManager.getInstance().getUserId());
            params.put("ifRecall", 0);
            params.put("lastPage", lastPage);
            params.put("page", 2);
            params.put("playStoreVersion", viewModel.getPlayStoreVersion(this));
            params.put("isRetry", isRetrying ? 1 : 0);
            // A null or empty list logs the billing error code and message, shows a toast and
            // reports zmCode 1; the plan views stay as they were.
            if (proSubscribeList == null || proSubscribeList.isEmpty()) {
                Map<String, Object> errParams = new HashMap<>();
                errParams.put("errorCode", BillingManager.getInstance().getErrorCode());
                errParams.put("errorMsg", BillingManager.getInstance().getErrorMessage());
                Analytics.getInstance().logEventWithParams("noSubscriptionFound", errParams);
                ToastUtils.getInstance().show(getString(R.string.noSubscriptionMessage));
                params.put("zmCode", 1);
            } else {
                // Anything not TYPE_MONTHLY, including an unknown type, overwrites yearlyInfo.
                for (SubscribeInfo info : proSubscribeList) {
                    if (info.getSubscribeType() == TYPE_MONTHLY) {
                        monthlyInfo = info;
                    } else {
                        yearlyInfo = info;
                    }
                }
                params.put("zmCode", 0);
                showPriceViews();
                bindPrices();
                // Preselects yearly after the prices are bound, so Continue works without a tap.
                selectPlan(TYPE_YEARLY);
            }
            // A missing offer reports price -1 and no credits key. For example, a list with only a
            // monthly entry gives annual_price -1.
            if (monthlyInfo != null) {
                params.put("monthly_price", monthlyInfo.getTagPrice());
                params.put("default_monthly_credits", monthlyInfo.getCredits());
            } else {
                params.put("monthly_price", -1);
            }
            if (yearlyInfo != null) {
                params.put("annual_price", yearlyInfo.getTagPrice());
                params.put("default_yearly_credits", yearlyInfo.getCredits());
            } else {
                params.put("annual_price", -1);
            }
            if (firstShow) {
                Analytics.getInstance().logEventWithParams("showSubscription", params);
                firstShow = false;
            } else {
                Analytics.getInstance().logEventWithParams("retryShowSubscription", params);
            }
        });
        // Errors show a toast, a created order launches billing, and refreshed user info closes
        // the page.
        viewModel.getErrorEvent().observe(this, this::showErrorToast);
        viewModel.getOrderEvent().observe(this, this::onOrderCreated);
        viewModel.getUserInfoEvent().observe(this, this::finishOnUserInfo);
        // Connects last, after every observer is in place.
        connectBilling();
    }

    private void showPriceViews() {
        // The plan cards and hint appear only when both offers exist.
        if (monthlyInfo != null && yearlyInfo != null) {
            binding.plansLayout.setVisibility(View.VISIBLE);
            binding.plansHintView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // A type-43 event carries the payment outcome in getIntData(), and paying is re-enabled
        // for every outcome before the outcome is handled.
        if (event.getType() == 43) {
            payEnabled = true;
            // On outcome 0, the user is refreshed; the resulting user-info event reaches
            // finishOnUserInfo, which closes the page.
            if (event.getIntData() == 0) {
                ToastUtils.getInstance().show(getString(R.string.paySuccessMessage));
                showLoading();
                viewModel.refreshUser();
            } else if (event.getIntData() == 1) {
                Map<String, Object> map = new HashMap<>();
                map.put("state", event.getIntData());
                Analytics.getInstance().logEventWithParams("failPayState", map);
                ToastUtils.getInstance().show(getString(R.string.cancelPaymentMessage));
                trackCancelPayment();
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("state", event.getIntData());
                Analytics.getInstance().logEventWithParams("failPayState", map);
                ToastUtils.getInstance().show(getString(R.string.errorPurchaseFailed));
                if (event.getIntData() == 7) {
                    Analytics.getInstance().logEvent("upgradeFailed");
                } else if (event.getIntData() == 3) {
                    showBillingError(SubscribeV7Activity.ErrorType.BILLING_UNAVAILABLE, 1);
                }
            }
        } else if (event.getType() == 53) {
            // Types 53 and 54 only show and hide the loading indicator.
            showLoading();
        } else if (event.getType() == 54) {
            dismissLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the media resources held by the looping player.
        if (player != null) player.release();
    }

    private void connectBilling() {
        // Both branches end in setLoading(true, false): the else branch calls it at once when
        // product details are cached, and the connection callbacks call it otherwise.
        showLoading();
        if (BillingManager.getInstance().getProductDetailsMap().isEmpty()) {
            isRetrying = true;
            BillingManager.getInstance().connect(new BillingManager.BillingCallback() {
                @Override
                public void onConnected() {
                    // Each callback hops to the UI thread before it touches the view model or
                    // dialogs.
                    runOnUiThread(() -> viewModel.setLoading(true, false));
                }

                @Override
                public void onError(int responseCode, String debugMessage) {
                    runOnUiThread(() -> handleBillingError(responseCode, debugMessage));
                }

                private void handleBillingError(int responseCode, String debugMessage) {
                    viewModel.setLoading(true, false);
                    // Codes 2 and 12 open the network dialog, 6 the generic error, 3 billing
                    // unavailable and -1 disconnected, each with attempt 0 so that confirming
                    // reconnects. Any other code gets no dialog but is still logged.
                    if (responseCode == 2 || responseCode == 12) {
                        showBillingError(SubscribeV7Activity.ErrorType.NETWORK_ERROR, 0);
                    } else if (responseCode == 6) {
                        showBillingError(SubscribeV7Activity.ErrorType.ERROR, 0);
                    } else if (responseCode == 3) {
                        showBillingError(SubscribeV7Activity.ErrorType.BILLING_UNAVAILABLE, 0);
                    } else if (responseCode == -1) {
                        showBillingError(SubscribeV7Activity.ErrorType.SERVICE_DISCONNECTED, 0);
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("errorCode", responseCode);
                    params.put("errorMessage", debugMessage);
                    Analytics.getInstance().logEventWithParams("showBillingErrorCodePopup", params);
                }
            });
        } else {
            viewModel.setLoading(true, false);
        }
    }

    private void bindPrices() {
        // Reads user info without a null check, relying on loadSubscriptions having returned early
        // when it was null. Pro type 2 hides the tag.
        if (ProUserManager.getInstance().getUserInfo().getProType() == 2) {
            binding.proTypeTagView.setVisibility(View.GONE);
        }
        if (yearlyInfo != null) {
            // The Play price string is both the yearly label and the source of the currency symbol
            // and its position.
            String symbol = yearlyInfo.getGpPrice();
            binding.yearlyPriceText.setText(getString(R.string.yearlyPriceLabel, symbol));
            // The struck-through original price comes from the source product's first pricing
            // phase. With no source id or no cached phase, the text keeps its layout value.
            if (!TextUtils.isEmpty(yearlyInfo.getSrcProductId())) {
                ProductDetails.PricingPhase productInfo = BillingManager.getInstance().getFirstPricingPhase(yearlyInfo.getSrcProductId());
                if (productInfo != null) {
                    binding.yearlyOriginalPriceText.setText(productInfo.getFormattedPrice());
                }
            }
            // Puts the symbol on the side where the Play string has it: a symbol-first string
            // yields symbol + formatted price, and any other yields formatted price + symbol.
            String pricePerYear = viewModel.isSymbolFirst(symbol)
                    ? viewModel.getSymbol(symbol) + viewModel.formatPrice(yearlyInfo.getPrice())
                    : viewModel.formatPrice(yearlyInfo.getPrice()) + viewModel.getSymbol(symbol);
            binding.yearlyUnitPriceText.setTextLocale(Locale.ENGLISH);
            binding.yearlyUnitPriceText.setText(getString(
                    R.string.priceFormat,
                    StringUtils.formatPrice(pricePerYear)));
        }
        if (monthlyInfo != null) {
            String monthlyPrice = monthlyInfo.getGpPrice();
            // The monthly card shows the Play price string unchanged inside priceFormat.
            binding.monthlyPriceText.setText(getString(R.string.priceFormat, monthlyPrice));
            if (!TextUtils.isEmpty(monthlyInfo.getSrcProductId())) {
                ProductDetails.PricingPhase productInfo = BillingManager.getInstance().getFirstPricingPhase(monthlyInfo.getSrcProductId());
                if (productInfo != null) {
                    binding.monthlyOriginalPriceText.setText(productInfo.getFormattedPrice());
                }
            }
        }
    }

    private void selectPlan(int type) {
        // Ignored while a payment is in flight. A type other than the two constants leaves
        // selectedInfo unchanged and shows 0 credits.
        if (!payEnabled) return;
        int credits = 0;
        if (type == TYPE_YEARLY) {
            credits = yearlyInfo.getCredits();
            selectedInfo = yearlyInfo;
            // Cards and check icons are set as a pair, so exactly one plan looks selected.
            binding.yearlyPlanLayout.setBackgroundResource(VipResources.Drawables.bgPlanSelected);
            binding.monthlyPlanLayout.setBackgroundResource(VipResources.Drawables.bgPlanUnselected);
            binding.yearlyCheckImage.setImageResource(VipResources.Drawables.icPlanChecked);
            binding.monthlyCheckImage.setImageResource(VipResources.Drawables.icPlanUnchecked);
            binding.planTitleText.setText(getString(
                    R.string.planTitleFormat,
                    getString(R.string.yearlyPlanName)));
        } else if (type == TYPE_MONTHLY) {
            credits = monthlyInfo.getCredits();
            selectedInfo = monthlyInfo;
            binding.yearlyPlanLayout.setBackgroundResource(VipResources.Drawables.bgPlanUnselected);
            binding.monthlyPlanLayout.setBackgroundResource(VipResources.Drawables.bgPlanSelected);
            binding.yearlyCheckImage.setImageResource(VipResources.Drawables.icPlanUnchecked);
            binding.monthlyCheckImage.setImageResource(VipResources.Drawables.icPlanChecked);
            binding.planTitleText.setText(getString(
                    R.string.planTitleFormat,
                    getString(R.string.monthlyPlanName)));
        }
        binding.creditsText.setText(String.valueOf(credits));
        ConfigParamsResponse cfg = ConfigParamsManager.getInstance().getConfigParams();
        // Integer division gives bonus minutes as credits over half the configured unit cost. For
        // example, 1200 credits with a cost of 20 gives 1200 / 10 = 120, and a result of 0 drops
        // the bonus line.
        int minutePurchased = credits / (cfg.getZenreLioUnitMinCreditsNeedPay() / 2);
        String extraLine = minutePurchased > 0
                ? "\n" + getString(R.string.creditsBonusFormat, String.valueOf(minutePurchased))
                : "";
        // The caption and basic AI lines divide credits by their own unit costs and truncate; for
        // example, 1200 credits at 30 per unit shows 40.
        String multiplierText = getString(
                R.string.captionCreditsFormat,
                String.valueOf(credits / cfg.getCaptionUnitMinCreditsNeedPay()))
                + "\n"
                + getString(
                R.string.basicAiCreditsFormat,
                String.valueOf(credits / cfg.getBasicMivoViaUnitMinNeedPay()))
                + extraLine;
        binding.creditsDetailText.setText(multiplierText);
    }

    private void setLanguageImage() {
        // A stored app language wins over the system one.
        String language = PreferenceStore.getInstance().getString("key_language", "");
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }
        if (language.startsWith("zh")) {
            ViewGroup.LayoutParams params = binding.titleImage.getLayoutParams();
            // Only Chinese titles are resized, to 21dp high.
            params.height = DensityUtils.dp(21);
            binding.titleImage.setLayoutParams(params);
            // With no stored language, the system country TW picks the TW image. A stored language
            // picks it only when it is exactly zh_TW, so a stored zh_CN or zh_HK gets the CN
            // image.
            if (TextUtils.isEmpty(PreferenceStore.getInstance().getString("key_language", ""))) {
                if ("TW".equals(Locale.getDefault().getCountry())) {
                    binding.titleImage.setImageResource(VipResources.Drawables.titleZhTw);
                } else {
                    binding.titleImage.setImageResource(VipResources.Drawables.titleZhCn);
                }
            } else if ("zh_TW".equals(language)) {
                binding.titleImage.setImageResource(VipResources.Drawables.titleZhTw);
            } else {
                binding.titleImage.setImageResource(VipResources.Drawables.titleZhCn);
            }
        } else {
            // Every non-Chinese language shares one image at its layout size.
            binding.titleImage.setImageResource(VipResources.Drawables.titleDefault);
        }
    }

    private void onContinueClick(View v) {
        // Needs a selected plan and a platform this device may buy on; the pay source is set
        // before the order is requested.
        if (selectedInfo == null) return;
        if (!canPurchaseOnThisDevice()) return;
        BillingManager.getInstance().setPaySource(2);
        proceedToPay();
    }

    private void openTermsPage() {
        // Opens the in-app web route with a title and URL as string extras.
        Map<String, String> params = new HashMap<>();
        params.put("web_title", getString(R.string.termsTitle));
        params.put("web_url", WebUrls.getUserServiceUrl());
        RouteHelper.navigateWithStringParams("/module_other/WebActivity", params);
    }

    private void openPrivacyPage() {
        // Uses the same route as the terms page, with the privacy policy URL.
        Map<String, String> params = new HashMap<>();
        params.put("web_title", getString(R.string.privacyTitle));
        params.put("web_url", WebUrls.getPrivacyPolicyUrl());
        RouteHelper.navigateWithStringParams("/module_other/WebActivity", params);
    }

    public final boolean canPurchaseOnThisDevice() {
        // Returns false silently without user info. Platforms 0 and 2 may buy here; any other
        // platform shows the other-device popup and blocks the purchase.
        ProUserInfo userInfo = ProUserManager.getInstance().getUserInfo();
        if (userInfo == null) return false;
        if (userInfo.getSubscribePlatform() == 0 || userInfo.getSubscribePlatform() == 2) {
            return true;
        }
        showOtherDevicePopup(userInfo.getSubscribePlatform());
        return false;
    }

    public final void proceedToPay() {
        // Guards against double taps, because a second tap before the next payment event finds
        // payEnabled false.
        if (payEnabled) {
            showLoading();
            payEnabled = false;
            // The order comes back through the order event observed in loadSubscriptions and goes
            // to onOrderCreated.
            viewModel.pay(this, selectedInfo.getId(), 7);
            Map<String, Object> map = new HashMap<>();
            // Truncated to whole seconds; for example, 12750 ms reports 12.
            long stayTime = System.currentTimeMillis() - enterTime;
            map.put("stayTime", stayTime / 1000);
            map.put("userid", UserSessionManager.getInstance().getUserId());
            // An unknown plan type reports an empty item id.
            String itemId = selectedInfo.getSubscribeType() == TYPE_MONTHLY ? "monthlyFee"
                    : selectedInfo.getSubscribeType() == TYPE_YEARLY ? "yearlyFee" : "";
            map.put("itemid", itemId);
            map.put("price", selectedInfo.getPrice());
            map.put("revenue_us", selectedInfo.getTagPrice());
            // The tag price divided by 100 as a float; for example, 4999 gives 49.99.
            map.put("revenue_us_float", (float) selectedInfo.getTagPrice() / 100);
            map.put("currency", selectedInfo.getCurrency());
            map.put("lastPage", lastPage);
            map.put("ifRecall", 0);
            map.put("page", 2);
            map.put("product_Id", selectedInfo.getGoogleProductId());
            map.put("ifUpgradePlan", 1);
            map.put("credits", selectedInfo.getCredits());
            Analytics.getInstance().logEventWithParams("clickSubscriptionContinue", map);
        }
    }

    public final void initPlayer() {
        // Makes the player view a square as wide as the screen and sizes the cover at 60% of that
        // width, truncated; for example, 1080 px gives 648.
        int screenWidth = DensityUtils.getScreenWidth(this);
        ViewGroup.LayoutParams params = binding.playerView.getLayoutParams();
        params.width = screenWidth;
        params.height = screenWidth;
        binding.playerView.setLayoutParams(params);
        ViewGroup.LayoutParams videoParams = binding.playerCoverView.getLayoutParams();
        videoParams.height = (int) (screenWidth * 0.6f);
        binding.playerCoverView.setLayoutParams(videoParams);
        String videoUri = AssetUtils.getDemoVideoUrl();
        player = new SimpleExoPlayer.Builder(this).build();
        MediaItem mediaItem = MediaItem.fromUri(videoUri);
        player.setMediaItem(mediaItem);
        // Repeat-one loops the single item, and seeking to 0 before play starts it from the
        // beginning.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.prepare();
        player.seekTo(0);
        binding.playerView.setPlayer(player);
        player.play();
    }

    public final void showErrorToast(String message) {
        // Every view-model error ends the loading state before the toast.
        dismissLoading();
        ToastUtils.getInstance().show(message);
    }

    public final void onOrderCreated(ProOrderInfo orderInfo) {
        dismissLoading();
        // A null order only shows a toast. A real order saves orderId for the retry dialog and
        // cancel tracking, then launches billing with the user's current purchase token as the one
        // to replace.
        if (orderInfo == null) {
            ToastUtils.getInstance().show(getString(R.string.orderErrorMessage));
        } else {
            orderId = orderInfo.getOrderId();
            String token = ProUserManager.getInstance().getUserInfo().getPurchaseToken();
            launchBillingFlow(orderId, token);
        }
    }

    private void launchBillingFlow(long orderId, String token) {
        try {
            String productId = selectedInfo.getProductId();
            // Needs product details cached under the offer's product id; if none are cached, the
            // flow does not start and no message is shown.
            ProductDetails productDetails = BillingManager.getInstance().getProductDetailsMap().get(productId);
            if (productDetails == null) return;

            Map<String, Object> objectMap = new HashMap<>();
            // Sets env to "prod" only when the URL config type is 3.
            objectMap.put("userId", UserSessionManager.getInstance().getUserId());
            objectMap.put("env", WebUrls.getUrlConfigType() == 3 ? "prod" : "dev");
            // Serialized before orderId and v are added, so the account id carries two keys and
            // the profile id all four. Key order follows HashMap iteration.
            String obfuscatedAccountId = new JSONObject(objectMap).toString();
            objectMap.put("orderId", orderId);
            objectMap.put("v", AppUtil.getVersionName(this));
            String obfuscatedProfileId = new JSONObject(objectMap).toString();

            BillingFlowParams.ProductDetailsParams.Builder productParamsBuilder =
                    BillingFlowParams.ProductDetailsParams.newBuilder();
            productParamsBuilder.setProductDetails(productDetails);
            // The offer token is whatever the view model picks for these product details.
            productParamsBuilder.setOfferToken(viewModel.buildProductDetailsParams(productDetails, false));
            List<BillingFlowParams.ProductDetailsParams> productParams = new ArrayList<>();
            productParams.add(productParamsBuilder.build());
            // The update params make this a change of the existing subscription, keyed by the old
            // purchase token with replacement mode 3.
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productParams)
                    .setSubscriptionUpdateParams(
                            BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                    .setOldPurchaseToken(token)
                                    .setSubscriptionReplacementMode(3)
                                    .build())
                    .setObfuscatedAccountId(obfuscatedAccountId)
                    .setObfuscatedProfileId(obfuscatedProfileId)
                    .build();

            BillingManager.getInstance().getBillingClient()
                    .launchBillingFlow(this, billingFlowParams)
                    .getResponseCode();
        } catch (Exception ignore) {
            // Any exception while the parameters are built or billing is launched ends in this
            // toast.
            ToastUtils.getInstance().show(getString(R.string.errorPurchaseFailed));
        }
    }

    public final void showBillingError(final SubscribeV7Activity.ErrorType errorType, final int attempt) {
        // Drops the call while the dialog is showing or after the activity is destroyed, so a
        // second error never replaces the first.
        if (errorDialog == null) {
            errorDialog = new MessageDialog2(this);
        }
        if (errorDialog.isShowing() || isDestroyed()) return;
        // Shown before its texts are set; gravity is reset to center here because
        // BILLING_UNAVAILABLE leaves it at START on the reused dialog.
        errorDialog.show();
        errorDialog.setCancelable(true);
        errorDialog.setCanceledOnTouchOutside(true);
        // NETWORK_ERROR, ERROR and SERVICE_DISCONNECTED reconnect, and BILLING_UNAVAILABLE
        // reconnects at attempt 0. At attempt 1 it relaunches billing for the saved order when one
        // exists. PAYMENT_PROCESSING does nothing beyond the dialog's default handling.
        errorDialog.setConfirmListener(v -> {
            if (errorType == SubscribeV7Activity.ErrorType.NETWORK_ERROR
                    || errorType == SubscribeV7Activity.ErrorType.ERROR
                    || errorType == SubscribeV7Activity.ErrorType.SERVICE_DISCONNECTED) {
                connectBilling();
            } else if (errorType == SubscribeV7Activity.ErrorType.BILLING_UNAVAILABLE) {
                if (attempt == 0) {
                    connectBilling();
                } else if (orderId != 0) {
                    String token = ProUserManager.getInstance().getUserInfo().getPurchaseToken();
                    launchBillingFlow(orderId, token);
                }
            }
        });
        errorDialog.setContentGravity(Gravity.CENTER);
        if (errorType == SubscribeV7Activity.ErrorType.PAYMENT_PROCESSING) {
            errorDialog.setTitleText(getString(R.string.paymentPendingTitle));
            errorDialog.setContent(getString(R.string.paymentPendingMessage));
            errorDialog.setButtonText(getString(R.string.paymentPendingButton));
            Map<String, Object> map = new HashMap<>();
            map.put("zmPage", 1);
            Analytics.getInstance().logEventWithParams("showPaymentPendingPopup", map);
        } else if (errorType == SubscribeV7Activity.ErrorType.NETWORK_ERROR) {
            errorDialog.setTitleText(getString(R.string.networkErrorTitle));
            errorDialog.setContent(getString(R.string.networkErrorMessage));
            errorDialog.setButtonText(getString(R.string.dismissButton));
        } else if (errorType == SubscribeV7Activity.ErrorType.ERROR) {
            errorDialog.setTitleText(getString(R.string.errorTitle));
            errorDialog.setContent(getString(R.string.errorMessage));
            errorDialog.setButtonText(getString(R.string.dismissButton));
        } else if (errorType == SubscribeV7Activity.ErrorType.BILLING_UNAVAILABLE) {
            errorDialog.setContentGravity(Gravity.START);
            errorDialog.setTitleText(getString(R.string.billingUnavailableTitle));
            errorDialog.setContent(getString(R.string.billingUnavailableMessage));
            errorDialog.setButtonText(getString(R.string.dismissButton));
        } else if (errorType == SubscribeV7Activity.ErrorType.SERVICE_DISCONNECTED) {
            errorDialog.setTitleText(getString(R.string.disconnectedTitle));
            errorDialog.setContent(getString(R.string.disconnectedMessage));
            errorDialog.setButtonText(getString(R.string.reconnectButton));
            // Also starts a reconnect right away when the client is not ready, besides the
            // reconnect the button offers.
            if (!BillingManager.getInstance().getBillingClient().isReady()) {
                BillingManager.getInstance().reconnect();
            }
        }
    }

    public final void showOtherDevicePopup(int platform) {
        // Created once and reused; it is shown on every call without an isShowing check.
        if (otherDeviceDialog == null) {
            otherDeviceDialog = new PlatformInfoDialog(this);
        }
        otherDeviceDialog.show();
        String platformString;
        // The label is used only for analytics. Platforms other than 1, 3 and 4 report an empty
        // string.
        if (platform == 1) {
            platformString = "web";
        } else if (platform == 3) {
            platformString = "ios";
        } else if (platform == 4) {
            platformString = "管理端发放";
        } else {
            platformString = "";
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("subscribe_device", platformString);
        Analytics.getInstance().logEventWithParams("show_subscribe_on_other_device_popup", paramsMap);
    }

    private void trackCancelPayment() {
        // Logs nothing without a selected plan. orderId is still 0 if the cancel came before any
        // order was created.
        if (selectedInfo == null) return;
        Map<String, Object> cancelMap = new HashMap<>();
        cancelMap.put("orderid", orderId);
        cancelMap.put("userid", UserSessionManager.getInstance().getUserId());
        String itemId = selectedInfo.getSubscribeType() == TYPE_MONTHLY ? "monthlyFee"
                : selectedInfo.getSubscribeType() == TYPE_YEARLY ? "yearlyFee" : "";
        cancelMap.put("itemid", itemId);
        cancelMap.put("currency", selectedInfo.getCurrency());
        cancelMap.put("revenue_us_float", (float) selectedInfo.getTagPrice() / 100);
        cancelMap.put("revenue_us", selectedInfo.getTagPrice());
        cancelMap.put("price", selectedInfo.getPrice());
        cancelMap.put("ifRecall", 0);
        cancelMap.put("lastPage", lastPage);
        cancelMap.put("page", 1);
        cancelMap.put("product_Id", selectedInfo.getGoogleProductId());
        Analytics.getInstance().logEventWithParams("cancelPaySubscription", cancelMap);
    }

    public final void finishOnUserInfo(ProUserInfo proUserInfo) {
        // Ignores the user info itself: any emission hides loading and closes the page.
        dismissLoading();
        finish();
    }
}
