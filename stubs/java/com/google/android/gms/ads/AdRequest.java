/* Stand-in for Google Mobile Ads (AdMob; play-services-ads, whose client needs Google Play services and ad servers): no ad fills but a rewarded one a test lets fill (MobileAds.setRewardedFill). A load request (nothing to configure here). */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    static final String DOMAIN = "com.google.android.gms.ads";

    AdRequest() {}

    /** The no-fill error a load here ends with. */
    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", DOMAIN);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
