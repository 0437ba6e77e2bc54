/* Stand-in for Google Mobile Ads (AdMob; play-services-ads, whose client needs Google Play services and ad servers). A rewarded ad: a load ends in no fill unless a test's own call (MobileAds.setRewardedFill) lets it fill; a filled ad, shown, runs its full-screen events and grants its reward on the main thread. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

public abstract class RewardedAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        if (!MobileAds.isRewardedFill()) {
            MobileAds.deliverNoFill(callback);
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new Filled()));
    }

    public abstract ResponseInfo getResponseInfo();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);

    /** A filled ad: shown once, it is watched to its end, grants one reward and is dismissed. */
    private static final class Filled extends RewardedAd {
        private FullScreenContentCallback callback = new FullScreenContentCallback() {};

        /** No mediation adapter serves here. */
        @Override
        public ResponseInfo getResponseInfo() {
            return null;
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity, OnUserEarnedRewardListener listener) {
            new Handler(Looper.getMainLooper()).post(() -> {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
                listener.onUserEarnedReward(new RewardItem() {
                    @Override
                    public int getAmount() {
                        return 1;
                    }

                    @Override
                    public String getType() {
                        return "reward";
                    }
                });
                callback.onAdDismissedFullScreenContent();
            });
        }
    }
}
