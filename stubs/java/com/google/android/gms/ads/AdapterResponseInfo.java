/* Stand-in for Google Mobile Ads (AdMob; play-services-ads): the adapter that served an ad. No mediation adapter serves here, so none exists. */
package com.google.android.gms.ads;

public class AdapterResponseInfo {
    private final String adapterClassName;

    AdapterResponseInfo(String adapterClassName) {
        this.adapterClassName = adapterClassName;
    }

    public String getAdapterClassName() {
        return adapterClassName;
    }
}
