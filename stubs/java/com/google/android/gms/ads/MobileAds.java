/* Stand-in for Google Mobile Ads (AdMob; play-services-ads, whose client needs Google Play services and ad servers): no ad fills unless a test's own call (setRewardedFill) lets rewarded ads fill. Initialization completes at once on the main thread, with no mediation adapters. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener == null) {
            return;
        }
        InitializationStatus status = new InitializationStatus() {
            @Override
            public Map<String, AdapterStatus> getAdapterStatusMap() {
                return Collections.emptyMap();
            }
        };
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }

    private static volatile boolean rewardedFill;

    /** Test hook: whether rewarded-ad loads fill (off unless a test's own call turns it on). */
    public static void setRewardedFill(boolean fill) {
        rewardedFill = fill;
    }

    /** The stand-in's own: whether a rewarded-ad load fills. */
    public static boolean isRewardedFill() {
        return rewardedFill;
    }

    /** Hands a load callback the no-fill error on the main thread (every load but a filled rewarded one ends so). */
    public static void deliverNoFill(AdLoadCallback<?> callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(AdRequest.noFill()));
        }
    }
}
