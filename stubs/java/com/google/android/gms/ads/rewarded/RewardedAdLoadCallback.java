/* Stand-in for Google Mobile Ads (AdMob; play-services-ads, whose client needs Google Play services and ad servers): no ad fills but a rewarded one a test lets fill (MobileAds.setRewardedFill). Load callback of a rewarded ad. */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {}
