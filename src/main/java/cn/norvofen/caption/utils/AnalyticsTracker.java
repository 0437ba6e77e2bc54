/*
 * Turns each tracking call into one line of text and sends it through trackEvent, the single
 * method that writes to Android's info log. The many named methods differ only in the event name
 * and the key=value fields they add. State is static and shared: once entrySource is set, it is
 * appended to every later event until set again, and null leaves it off.
 */
package cn.norvofen.caption.utils;

import android.util.Log;

/**
 * The older app's usage events. The analytics service they were sent to is not part of this
 * build: each event is written to the log under the tag "analytics".
 */
public final class AnalyticsTracker {

    /**
     * Every event line appears under this tag, so one log filter shows them all.
     */
    private static final String TAG = "analytics";

    /**
     * Null until setEntrySource is called; when set, every event line ends with " source=" and the
     * value.
     */
    private static String entrySource;
    /**
     * Only written into the event that setOneKeyEnabled logs.
     */
    private static boolean oneKeyEnabled;

    private AnalyticsTracker() {
    }

    /**
     * Builds "event" or "event source=x"; for example, trackEvent("clickHomeTab") after
     * setEntrySource("home") logs "clickHomeTab source=home".
     */
    public static void trackEvent(String event) {
        Log.i(TAG, event + (entrySource == null ? "" : " source=" + entrySource));
    }

    /**
     * reportEvent, track, onEvent, logEvent and trackShareClick(String) all pass the caller's name
     * straight through to trackEvent.
     */
    public static void reportEvent(String event) {
        trackEvent(event);
    }

    public static void track(String event) {
        trackEvent(event);
    }

    /**
     * Logs "init", with the source appended if one was set earlier.
     */
    public static void initAnalytics() {
        trackEvent("init");
    }

    /**
     * The value applies only to events logged afterwards; passing null drops the suffix from later
     * lines.
     */
    public static void setEntrySource(String source) {
        entrySource = source;
    }

    /**
     * Stores the flag first so the logged line shows the new value, for example "oneKeyLogin
     * enabled=true".
     */
    public static void setOneKeyEnabled(boolean enabled) {
        oneKeyEnabled = enabled;
        trackEvent("oneKeyLogin enabled=" + oneKeyEnabled);
    }

    /**
     * The splash methods each log one fixed name; only the click adds the ad id.
     */
    public static void onSplashAdShown() {
        trackEvent("showSplashAd");
    }

    public static void onSplashAdClicked(long adId) {
        trackEvent("clickSplashAd id=" + adId);
    }

    public static void onSplashSkipped() {
        trackEvent("clickSplashSkip");
    }

    /**
     * Logs "openAdvertisement", a different name from onSplashAdClicked, so opening an ad and
     * clicking the splash ad stay apart in the log.
     */
    public static void trackAdvertisement(long adId) {
        trackEvent("openAdvertisement id=" + adId);
    }

    /**
     * Each tab method logs a fixed name with no fields, so the tab picked is read from the name
     * alone.
     */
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

    /**
     * The amount is a double, so it prints in Java's double form, for example 12.5 or 30.0; the
     * ids print as plain integers.
     */
    public static void trackPayment(long sessionId, long orderId, long productId, double amount) {
        trackEvent("payment session=" + sessionId + " order=" + orderId + " product=" + productId + " amount=" + amount);
    }

    /**
     * Here the amount is an int, so it prints without a decimal point, unlike trackPayment's
     * amount.
     */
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

    /**
     * Takes the event name from the caller; the overload with no arguments logs the fixed
     * "clickShareWork" instead.
     */
    public static void trackShareClick(String event) {
        trackEvent(event);
    }

    public static void trackFinishedExit() {
        trackEvent("clickExportFinishedExit");
    }

    /**
     * The four rate-dialog methods log showing, good, bad and close as separate names.
     */
    public static void trackRateDialogShow() {
        trackEvent("showRateDialog");
    }

    public static void trackRateGoodClick() {
        trackEvent("clickRateGood");
    }

    public static void trackRateBadClick() {
        trackEvent("clickRateBad");
    }

    public static void trackRateCloseClick() {
        trackEvent("clickRateClose");
    }

    /**
     * Writes all thirteen settings on one line in parameter order; doubles print with a decimal
     * point (for example 0.05), and center prints as true or false.
     */
    public static void trackExportSettingsPortrait(int fontSize, long fontFamilyId, int themeId, boolean center,
            double marginH, double marginV, long duration, int effectType, int firstOutput, int secondOutput,
            int textWatermarkStatus, long watermarkId, int outputType) {
        trackEvent("exportSettingsPortrait fontSize=" + fontSize + " font=" + fontFamilyId + " theme=" + themeId
                + " center=" + center + " marginH=" + marginH + " marginV=" + marginV + " duration=" + duration
                + " effect=" + effectType + " out1=" + firstOutput + " out2=" + secondOutput
                + " textWatermark=" + textWatermarkStatus + " watermark=" + watermarkId + " outputType=" + outputType);
    }

    /**
     * Same fields as the portrait form; only the event name differs, so the two orientations can
     * be told apart in the log.
     */
    public static void trackExportSettingsLandscape(int fontSize, long fontFamilyId, int themeId, boolean center,
            double marginH, double marginV, long duration, int effectType, int firstOutput, int secondOutput,
            int textWatermarkStatus, long watermarkId, int outputType) {
        trackEvent("exportSettingsLandscape fontSize=" + fontSize + " font=" + fontFamilyId + " theme=" + themeId
                + " center=" + center + " marginH=" + marginH + " marginV=" + marginV + " duration=" + duration
                + " effect=" + effectType + " out1=" + firstOutput + " out2=" + secondOutput
                + " textWatermark=" + textWatermarkStatus + " watermark=" + watermarkId + " outputType=" + outputType);
    }

    /**
     * Six values; the first theme prints as theme= and the second as theme2=.
     */
    public static void trackExportSettingsTranslation(int firstOutput, int secondOutput, int outputType, int themeId,
            int secondThemeId, long fontFamilyId) {
        trackEvent("exportSettingsTranslation out1=" + firstOutput + " out2=" + secondOutput + " outputType="
                + outputType + " theme=" + themeId + " theme2=" + secondThemeId + " font=" + fontFamilyId);
    }

    /**
     * Same six fields as trackKaraokeSettings, in the same order; only the event name separates
     * the two.
     */
    public static void trackDynamicLyricSettings(int effectType, int karaokeId, int themeId, int musicalId,
            int dynamicLyricId, long fontFamilyId) {
        trackEvent("exportDynamicLyric effect=" + effectType + " karaoke=" + karaokeId + " theme=" + themeId
                + " musical=" + musicalId + " lyric=" + dynamicLyricId + " font=" + fontFamilyId);
    }

    public static void trackKaraokeSettings(int effectType, int karaokeId, int themeId, int musicalId,
            int dynamicLyricId, long fontFamilyId) {
        trackEvent("exportKaraoke effect=" + effectType + " karaoke=" + karaokeId + " theme=" + themeId
                + " musical=" + musicalId + " lyric=" + dynamicLyricId + " font=" + fontFamilyId);
    }

    public static void trackShareClick() {
        trackEvent("clickShareWork");
    }

    public static void trackPlayClick() {
        trackEvent("clickPlayWork");
    }

    public static void trackPauseClick() {
        trackEvent("clickPauseWork");
    }

    public static void trackTrimStartDrag() {
        trackEvent("dragCaptionStart");
    }

    public static void trackTrimEndDrag() {
        trackEvent("dragCaptionEnd");
    }

    public static void trackAddCaption() {
        trackEvent("clickAddCaption");
    }

    public static void trackBatchEditOpen() {
        trackEvent("clickBatchEdit");
    }

    public static void trackBilingualClick() {
        trackEvent("clickBilingual");
    }

    public static void trackCaptionStyleClick() {
        trackEvent("clickCaptionStyle");
    }

    public static void trackEditCaption() {
        trackEvent("clickEditCaption");
    }

    public static void trackExportClick() {
        trackEvent("clickExport");
    }

    public static void trackExportDialog() {
        trackEvent("showExportDialog");
    }

    public static void trackFullScreenEnter() {
        trackEvent("enterFullScreen");
    }

    public static void trackFullScreenExit() {
        trackEvent("exitFullScreen");
    }

    public static void trackPopupValueSelected() {
        trackEvent("clickQuickEditJump");
    }

    public static void trackSaveClick() {
        trackEvent("clickSaveCaption");
    }

    public static void onDynamicLyricTabClick() {
        trackEvent("clickDynamicLyricTab");
    }

    public static void onResetLyricBeginTimeClick() {
        trackEvent("clickResetLyricBeginTime");
    }

    public static void onWrongSongSearchClick() {
        trackEvent("clickWrongSongSearch");
    }

    public static void trackEditCaptionShown() {
        trackEvent("showEditCaption");
    }

    public static void onEvent(String event) {
        trackEvent(event);
    }

    /** Where the caption was dragged to, as fractions of the video's width and height. */
    public static void trackCaptionPosition(double x, double y) {
        // Doubles print in Java's default form without rounding, for example x=0.25 y=0.8.
        trackEvent("dragCaption x=" + x + " y=" + y);
    }

    /**
     * Logs the same "dragCaption" event as trackCaptionPosition.
     */
    public static void onCaptionPositionChanged(double x, double y) {
        trackCaptionPosition(x, y);
    }

    public static void trackCaptionItemClick() {
        trackEvent("clickCaptionItem");
    }

    /**
     * The effect id follows "effect=", the same key trackPreviewShow uses, so clicks and previews
     * of one effect can be matched.
     */
    public static void trackVipClick(int effectId) {
        trackEvent("clickVipFromPreview effect=" + effectId);
    }

    public static void trackPreviewShow(int effectId) {
        trackEvent("showEffectPreview effect=" + effectId);
    }

    public static void trackPreviewDismiss() {
        trackEvent("dismissEffectPreview");
    }

    /**
     * The song-search methods log fixed names with no fields; the basic and advanced searches and
     * results are told apart by name only.
     */
    public static void trackClickSearch() {
        trackEvent("clickSongSearch");
    }

    public static void trackClickEditCaption() {
        trackEvent("clickSongEditCaption");
    }

    public static void trackClickSongResult() {
        trackEvent("clickSongResult");
    }

    public static void trackAdvancedResultClick() {
        trackEvent("clickAdvancedSongResult");
    }

    public static void trackOpenEditCaption() {
        trackEvent("openEditCaptionFromSong");
    }

    public static void trackAdvancedSearchClick() {
        trackEvent("clickAdvancedSongSearch");
    }

    /**
     * Both log fixed names; logEvent below is the one that takes its name from the caller.
     */
    public static void logSearchSongAgain() {
        trackEvent("clickSearchSongAgain");
    }

    public static void logOperationCourse() {
        trackEvent("clickOperationCourse");
    }

    public static void logEvent(String event) {
        trackEvent(event);
    }

    /** The lyric's first line was set on the waveform (by the user, or left where it was found). */
    public static void logStartPointSet(boolean byUser) {
        // byUser prints as true or false, for example "setLyricStartPoint byUser=false" when the
        // found point was kept.
        trackEvent("setLyricStartPoint byUser=" + byUser);
    }
}
