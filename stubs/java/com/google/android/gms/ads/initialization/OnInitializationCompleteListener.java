/* Stand-in for Google Mobile Ads (AdMob; play-services-ads, whose client needs Google Play services and ad servers): no ad ever fills. Told when initialization has finished. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
