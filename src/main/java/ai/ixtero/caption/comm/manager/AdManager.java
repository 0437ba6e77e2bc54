/*
 * Keeps one shared holder for Google Mobile Ads state: the consent check, SDK start-up, the
 * advertising id, one loaded app-open ad and one loaded rewarded ad. init must run first, because
 * every SDK call uses the stored application context. requestConsent records whether ads may be
 * requested and, when they may, calls initAds, which starts the SDK and reads the advertising id
 * on two background threads. Load methods fill the ad fields from SDK callbacks. Show methods
 * present those ads and clear the field when an ad is dismissed or fails to show, so the next load
 * can proceed. The public fields are written from those callbacks and threads.
 */
package ai.ixtero.caption.comm.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ai.ixtero.caption.base.utils.LogUtils;
import analytics.Analytics;
import prefs.PreferenceStore;

public class AdManager {

    /**
     * Holds the rewarded ad between load and show, and null means none is ready. loadRewardedAd
     * skips loading while this is set, and the show callbacks clear it.
     */
    public RewardedAd rewardedAd;
    public static AdManager instance;
    public AppOpenAd appOpenAd;
    public Context context;
    public String userId;
    public String advertisingId;
    /**
     * Refilled from scratch on every getAdvertisingIdList call, so its contents never pile up.
     */
    public List<String> advertisingIdList = new ArrayList<>();
    /**
     * Set before the init threads start, so a later consent dismissal does not start the SDK a
     * second time.
     */
    public boolean mobileAdsInitialized = false;
    public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000001";
    public static final String TAG;
    /**
     * Returned by getRewardErrorCode until a rewarded load fails and replaces it with that
     * failure's code.
     */
    public int rewardErrorCode = 2;
    /**
     * Reset to false on each successful rewarded load. It is set true only on dismissal, and only
     * when the export-dialog preference is set.
     */
    public boolean rewardWatched = false;

    static {
        TAG = "D";
    }

    /**
     * Creates the instance on the first call, checking again under the class lock so that two
     * first calls at once build a single object.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true on every path; the list lookup runs only once an advertising id has been read.
     */
    public boolean isAdAllowed() {
        if (!TextUtils.isEmpty(advertisingId)) {
            getAdvertisingIdList().contains(advertisingId);
        }
        return true;
    }

    public static final String REWARDED_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000002";

    public static final String TEST_AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";

    public int getRewardErrorCode() {
        return rewardErrorCode;
    }

    /**
     * The advertising id client call blocks and must not run on the main thread, so the lookup
     * goes to a new thread.
     */
    public final void fetchAdvertisingIdAsync() {
        new Thread(() -> loadAdvertisingId()).start();
    }

    public final void loadAdvertisingId() {
        try {
            // Needs the context from init. advertisingId stays null until a lookup succeeds.
            advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            LogUtils.logVerbose(TAG, "getGoogleAdId: " + advertisingId);
        } catch (Exception ex) {
            // advertising ID unavailable; keep the previous value
        }
    }

    public boolean isRewardWatched() {
        return rewardWatched;
    }

    public RewardedAd getRewardedAd() {
        return rewardedAd;
    }


    /**
     * Clears the list and re-adds the same ten entries on each call, then returns the shared field
     * itself, so every caller gets the same list object.
     */
    public List<String> getAdvertisingIdList() {
        advertisingIdList.clear();
        advertisingIdList.add("00000000-0000-4000-8000-000000000001");
        advertisingIdList.add("00000000-0000-4000-8000-000000000002");
        advertisingIdList.add("00000000-0000-4000-8000-000000000003");
        advertisingIdList.add("00000000-0000-4000-8000-000000000004");
        advertisingIdList.add("00000000-0000-4000-8000-000000000005");
        advertisingIdList.add("00000000-0000-4000-8000-000000000006");
        advertisingIdList.add("00000000-0000-4000-8000-000000000007");
        advertisingIdList.add("00000000-0000-4000-8000-000000000008");
        advertisingIdList.add("00000000-0000-4000-8000-000000000009");
        advertisingIdList.add("00000000-0000-4000-8000-000000000010");
        return advertisingIdList;
    }


    public String getUserId() {
        return userId;
    }


    /**
     * Must be called before initAds or any load, since those pass this context to the SDK.
     */
    public void init(Application application) {
        this.context = application;
    }

    /**
     * Does nothing unless the consent flag stored by requestConsent is true. That flag defaults to
     * false, so a fresh install starts no SDK until consent is processed. The listener may be
     * null.
     */
    public void initAds(OnInitializationCompleteListener onInitializationCompleteListener) {
        boolean canRequestAds = PreferenceStore.getInstance().getBooleanWithDefault("key_can_request_ads", false);
        if (canRequestAds) {
            mobileAdsInitialized = true;
            new Thread(() -> initMobileAds(onInitializationCompleteListener)).start();
            fetchAdvertisingIdAsync();
        }
    }

    /**
     * The SDK reports completion through InitCallbackDispatcher, which forwards the result to the
     * listener on the main thread.
     */
    public final void initMobileAds(OnInitializationCompleteListener onInitializationCompleteListener) {
        MobileAds.initialize(this.context, new InitCallbackDispatcher(this, onInitializationCompleteListener));
    }

    /**
     * Refreshes the consent status, shows the consent form when the platform requires it, and
     * stores canRequestAds when the form is dismissed. A failed status update is only logged and
     * leaves the stored flag as it was.
     */
    public void requestConsent(Activity activity) {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // Marks the user as not under the age of consent for this request.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.
                        LogUtils.logVerbose(AdManager.TAG, "onConsentInfoUpdateSuccess");
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                activity,
                                new ConsentForm.OnConsentFormDismissedListener() {
                                    @Override
                                    public void onConsentFormDismissed(@Nullable FormError formError) {

                                        if (formError != null) {
                                            LogUtils.logVerbose(AdManager.TAG, String.format("%s: %s",
                                                    formError.getErrorCode(),
                                                    formError.getMessage()));
                                            // Consent has not been obtained or submitted.
                                            // This won't block the app from requesting
                                            // ads, but ads may be non-personalized.
                                        }
                                        LogUtils.logVerbose(AdManager.TAG, "canRequestAds = " + consentInformation.canRequestAds());
                                        // Written before initAds runs, because initAds reads this
                                        // preference to decide whether to start the SDK.
                                        PreferenceStore.getInstance().putBoolean("key_can_request_ads", consentInformation.canRequestAds());
                                        if (consentInformation.canRequestAds()) {
                                            // Consent has been gathered: initialize the Google Mobile Ads SDK
                                            if (!AdManager.this.mobileAdsInitialized) {
                                                AdManager.this.initAds(null);
                                            }
                                        }
                                    }
                                });

                    }
                }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(@NonNull FormError formError) {
                        LogUtils.logVerbose(AdManager.TAG, "onConsentInfoUpdateFailure formError = " + formError.getMessage());
                    }
                });
    }


    /**
     * Sets appOpenAd to the result on success and clears it on failure. The call returns before
     * either callback runs.
     */
    public void loadAppOpenAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AppOpenAd.load(context, AD_UNIT_ID, adRequest,
                1, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd resultAd) {
                        appOpenAd = resultAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(AdManager.TAG, loadAdError.getMessage());
                        appOpenAd = null;
                    }
                });
    }

    /**
     * Returns at once without calling the callback when an ad is already held, so a caller waiting
     * for onRewardLoaded gets no call in that case.
     */
    public void loadRewardedAd(String nextStep, RewardAdCallback callback) {
        LogUtils.logVerbose(TAG, "start loadRewardedAd");
        if (rewardedAd != null) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(context, REWARDED_AD_UNIT_ID, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd loadedAd) {
                LogUtils.logVerbose(AdManager.TAG, "rewardedAd load: " + loadedAd.getResponseInfo());
                rewardedAd = loadedAd;
                // A freshly loaded ad starts unwatched, so an earlier watch does not carry over.
                rewardWatched = false;

                HashMap<String, Object> params = new HashMap<>();
                params.put("zmState", 0);
                // zmState 0 marks a successful load in the dev_load_reward_ad event; a failure
                // logs 1 together with the error code and message.
                Analytics.getInstance().logEvent("dev_load_reward_ad", params);

                if (callback != null) {
                    callback.onRewardLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d(AdManager.TAG, loadAdError.toString());
                rewardedAd = null;


                HashMap<String, Object> params = new HashMap<>();
                params.put("zmState", 1);
                params.put("errCode", loadAdError.getCode());
                params.put("message", loadAdError.getMessage());
                Analytics.getInstance().logEvent("dev_load_reward_ad", params);

                // The callback runs before rewardErrorCode is updated, so getRewardErrorCode read
                // inside it still returns the previous code; the errorCode argument carries the
                // new one.
                if (callback != null) {
                    callback.onRewardFailed(loadAdError.getCode());
                }

                rewardErrorCode = loadAdError.getCode();
            }
        });
    }

    public boolean isAppOpenAdLoaded() {
        if (appOpenAd != null) {
            return true;
        }
        return false;
    }

    public boolean isRewardedAdLoaded() {
        if (rewardedAd != null) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing when no app-open ad is loaded, so loadAppOpenAd has to have succeeded first.
     */
    public void showAppOpenAd(Activity activity) {
        if (appOpenAd != null) {
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    Log.d(AdManager.TAG, "Ad was clicked.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    // Set the ad reference to null so you don't show the ad a second time.
                    Log.d(AdManager.TAG, "Ad dismissed fullscreen content.");
                    appOpenAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.e(AdManager.TAG, "Ad failed to show fullscreen content.");
                    appOpenAd = null;
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    Log.d(AdManager.TAG, "Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d(AdManager.TAG, "Ad showed fullscreen content.");
                }
            });
            // The callback is attached before show so that dismissal or a failure to show can
            // clear appOpenAd.
            appOpenAd.show(activity);
        }
    }

    /**
     * Does nothing when no rewarded ad is loaded. The earned reward reaches the caller through the
     * passed listener, which is separate from rewardWatched.
     */
    public void showRewardedAd(Activity activity, OnUserEarnedRewardListener onUserEarnedRewardListener) {
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    Log.d(AdManager.TAG, "Ad was clicked.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    // Set the ad reference to null so you don't show the ad a second time.
                    Log.d(AdManager.TAG, "Ad dismissed fullscreen content.");

                    // When this preference is false, dismissal leaves rewardWatched as it was.
                    boolean isExportAdsDialog = PreferenceStore.getInstance().getBoolean("key_is_export_ads_dialog");
                    if (isExportAdsDialog) {
                        rewardWatched = true;
                    }

                    // Clearing the ad lets the next loadRewardedAd get past its early return.
                    rewardedAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.e(AdManager.TAG, "Ad failed to show fullscreen content.");
                    rewardedAd = null;
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    Log.d(AdManager.TAG, "Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d(AdManager.TAG, "Ad showed fullscreen content.");
                }
            });
            rewardedAd.show(activity, onUserEarnedRewardListener);
        }
    }


    /**
     * Notified by loadRewardedAd: onRewardLoaded after a successful load, or onRewardFailed with
     * the SDK error code after a failed one.
     */
    public interface RewardAdCallback {
        void onRewardLoaded();

        void onRewardFailed(int errorCode);
    }
}
