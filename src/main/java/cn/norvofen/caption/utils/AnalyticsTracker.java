package cn.norvofen.caption.utils;

import android.util.Log;

/**
 * The older app's usage events. The analytics service they were sent to is not part of this
 * build: each event is written to the log under the tag "analytics".
 */
public final class AnalyticsTracker {

    private static final String TAG = "analytics";

    private static String entrySource;
    private static boolean oneKeyEnabled;

    private AnalyticsTracker() {
    }

    public static void trackEvent(String event) {
        Log.i(TAG, event + (entrySource == null ? "" : " source=" + entrySource));
    }

    public static void reportEvent(String event) {
        trackEvent(event);
    }

    public static void track(String event) {
        trackEvent(event);
    }

    public static void initAnalytics() {
        trackEvent("init");
    }

    public static void setEntrySource(String source) {
        entrySource = source;
    }

    public static void setOneKeyEnabled(boolean enabled) {
        oneKeyEnabled = enabled;
        trackEvent("oneKeyLogin enabled=" + oneKeyEnabled);
    }

    public static void onSplashAdShown() {
        trackEvent("showSplashAd");
    }

    public static void onSplashAdClicked(long adId) {
        trackEvent("clickSplashAd id=" + adId);
    }

    public static void onSplashSkipped() {
        trackEvent("clickSplashSkip");
    }

    public static void trackAdvertisement(long adId) {
        trackEvent("openAdvertisement id=" + adId);
    }

    public static void trackHomeTabSelected() {
        trackEvent("clickHomeTab");
    }

    public static void trackWorksTabSelected() {
        trackEvent("clickWorksTab");
    }

    public static void trackMineTabSelected() {
        trackEvent("clickMineTab");
    }

    public static void trackMyCreationsTabSelected() {
        trackEvent("clickMyCreationsTab");
    }

    public static void trackFinishedVideoTabSelected() {
        trackEvent("clickFinishedVideoTab");
    }

    public static void trackSelectAlbumClick() {
        trackEvent("clickSelectAlbum");
    }

    public static void trackPreviewEffect(long effectId) {
        trackEvent("previewEffect id=" + effectId);
    }

    public static void trackPayment(long sessionId, long orderId, long productId, double amount) {
        trackEvent("payment session=" + sessionId + " order=" + orderId + " product=" + productId + " amount=" + amount);
    }

    public static void trackPurchase(String sourcePage, int amount) {
        trackEvent("purchase source=" + sourcePage + " amount=" + amount);
    }

    public static void trackSave() {
        trackEvent("clickBatchEditSave");
    }

    public static void trackItemPlay() {
        trackEvent("clickSingleLinePlay");
    }

    public static void trackAutoPlayItem() {
        trackEvent("autoPlaySingleLine");
    }

    public static void trackPlayerPlay() {
        trackEvent("clickPlayerPlay");
    }
}
