/* Stand-in for Google Mobile Ads (AdMob; play-services-ads, whose client needs Google Play services and ad servers): no ad ever fills. What served a loaded ad (no ad is ever served here). */
package com.google.android.gms.ads;

public class ResponseInfo {
    ResponseInfo() {}

    /** The adapter that loaded the ad; null, as no ad is ever loaded here. */
    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return null;
    }
}
