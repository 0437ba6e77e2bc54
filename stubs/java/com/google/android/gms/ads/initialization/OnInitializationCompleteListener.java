/* Stand-in for Google Mobile Ads (AdMob; play-services-ads, whose client needs Google Play services and ad servers): no ad fills but a rewarded one a test lets fill (MobileAds.setRewardedFill). Told when initialization has finished. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
