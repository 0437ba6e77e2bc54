/* Stand-in for Google Mobile Ads (AdMob; play-services-ads, whose client needs Google Play services and ad servers): no ad fills but a rewarded one a test lets fill (MobileAds.setRewardedFill). What served a loaded ad. */
package com.google.android.gms.ads;

public class ResponseInfo {
    ResponseInfo() {}

    /** The adapter that loaded the ad; null, as no mediation adapter serves here. */
    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return null;
    }
}
