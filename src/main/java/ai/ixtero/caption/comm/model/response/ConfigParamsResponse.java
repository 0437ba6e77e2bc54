/*
 * Holds remote configuration values: duration limits, download counts, feature switches, a font
 * language JSON location with its version, and credit prices per unit of work. Field initializers
 * give the values a new instance starts with, and fields without one start at 0, false or null.
 * Most fields have a getter and a setter. The credit, play speed and questionnaire fields have
 * only getters, so code holding an instance can read them but not change them.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

public class ConfigParamsResponse implements Serializable {

    /**
     * Starts at 600; the durations here are plain ints, and this class does not fix their unit.
     */
    private int maxFreeDuration = 600;

    private int maxAdsRecoDuration = 60;

    /**
     * An int flag that is 0 by default rather than a boolean, so callers compare the number.
     */
    private int skipAdPayValidation = 0;

    private int emojiMaxDuration = 180;

    /**
     * Format string that is "m4a" unless replaced; the setter stores whatever it is given, null
     * included.
     */
    private String audioConvertFormat = "m4a";

    /**
     * Starts at 3; nothing here keeps it positive, so a setter can store 0 or a negative count.
     */
    private int appDownloadAsyncCnt = 3;

    /**
     * Starts at 2, and like the async count it has no range check.
     */
    private int appFreeDownloadMaxCnt = 2;

    /**
     * An int switch with no initializer, so it is 0 until set.
     */
    private int openAdSwitch;

    private int appDownloadOvertimeFoldDuration;

    private String fontLangJsonUrl;

    /**
     * A long version paired with fontLangJsonUrl; the two are stored independently, so one can
     * change without the other.
     */
    private long fontLangJsonVersionCode;

    /**
     * True on a new instance. The getter is isReviewing() and the setter is setReviewing(), so the
     * property name taken from the accessors is reviewing while the field is isReviewing.
     */
    private boolean isReviewing = true;

    /**
     * False on a new instance, so the feature stays off unless a setter turns it on.
     */
    private boolean enableYoutubeDownloader = false;
    /** Credits per minute of each kind of work, which the subscription screens turn into minutes. */
    private int captionUnitMinCreditsNeedPay = 1;
    /**
     * Starts at 10, while advancedMivoViaUnitMinNeedPay below has no initializer and starts at 0.
     */
    private int basicMivoViaUnitMinNeedPay = 10;
    private int advancedMivoViaUnitMinNeedPay;
    /**
     * No initializer, so it is 0 until filled; the ZenreLio role, image, video and edit prices
     * below also start at 0.
     */
    private int zenreLioUnitMinCreditsNeedPay;
    /** Credits one AI character image costs. */
    private int zenreLioAiGenRoleNeedPay;
    /** Credits one scene image of a film costs. */
    private int zenreLioOneImageCreditsNeedPay;
    private int zenreLioOneVideoCreditsNeedPay;
    private int zenreLioEditImageNeedPay;
    /**
     * A float play speed that is 1f on a new instance; unlike most numeric fields here, it starts
     * non-zero.
     */
    private float zenreLioVideoDefaultPlaySpeed = 1f;

    public int getZenreLioOneVideoCreditsNeedPay() {
        return zenreLioOneVideoCreditsNeedPay;
    }

    public int getZenreLioEditImageNeedPay() {
        return zenreLioEditImageNeedPay;
    }

    public float getZenreLioVideoDefaultPlaySpeed() {
        return zenreLioVideoDefaultPlaySpeed;
    }

    /** The AI film step after which the user interview questionnaire pops up; 0 = never. */
    private int zenreLioUserInterviewQuestionnairePopStep;

    public int getZenreLioUserInterviewQuestionnairePopStep() {
        return zenreLioUserInterviewQuestionnairePopStep;
    }

    public int getCaptionUnitMinCreditsNeedPay() {
        return captionUnitMinCreditsNeedPay;
    }

    public int getBasicMivoViaUnitMinNeedPay() {
        return basicMivoViaUnitMinNeedPay;
    }

    public int getAdvancedMivoViaUnitMinNeedPay() {
        return advancedMivoViaUnitMinNeedPay;
    }

    public int getZenreLioOneImageCreditsNeedPay() {
        return zenreLioOneImageCreditsNeedPay;
    }

    public int getZenreLioAiGenRoleNeedPay() {
        return zenreLioAiGenRoleNeedPay;
    }

    public int getZenreLioUnitMinCreditsNeedPay() {
        return zenreLioUnitMinCreditsNeedPay;
    }

    public int getAppDownloadAsyncCnt() {
        return appDownloadAsyncCnt;
    }

    public int getAppDownloadOvertimeFoldDuration() {
        return appDownloadOvertimeFoldDuration;
    }

    public int getAppFreeDownloadMaxCnt() {
        return appFreeDownloadMaxCnt;
    }

    public String getAudioConvertFormat() {
        return audioConvertFormat;
    }

    public int getEmojiMaxDuration() {
        return emojiMaxDuration;
    }

    public String getFontLangJsonUrl() {
        return fontLangJsonUrl;
    }

    public long getFontLangJsonVersionCode() {
        return fontLangJsonVersionCode;
    }

    public int getMaxAdsRecoDuration() {
        return maxAdsRecoDuration;
    }

    public int getMaxFreeDuration() {
        return maxFreeDuration;
    }

    public int getOpenAdSwitch() {
        return openAdSwitch;
    }

    public int getSkipAdPayValidation() {
        return skipAdPayValidation;
    }

    public boolean isEnableYoutubeDownloader() {
        return enableYoutubeDownloader;
    }

    public boolean isReviewing() {
        return isReviewing;
    }

    public void setAppDownloadAsyncCnt(int appDownloadAsyncCnt) {
        this.appDownloadAsyncCnt = appDownloadAsyncCnt;
    }

    public void setAppDownloadOvertimeFoldDuration(int appDownloadOvertimeFoldDuration) {
        this.appDownloadOvertimeFoldDuration = appDownloadOvertimeFoldDuration;
    }

    public void setAppFreeDownloadMaxCnt(int appFreeDownloadMaxCnt) {
        this.appFreeDownloadMaxCnt = appFreeDownloadMaxCnt;
    }

    public void setAudioConvertFormat(String audioConvertFormat) {
        this.audioConvertFormat = audioConvertFormat;
    }

    public void setEmojiMaxDuration(int emojiMaxDuration) {
        this.emojiMaxDuration = emojiMaxDuration;
    }

    public void setEnableYoutubeDownloader(boolean enableYoutubeDownloader) {
        this.enableYoutubeDownloader = enableYoutubeDownloader;
    }

    public void setFontLangJsonUrl(String fontLangJsonUrl) {
        this.fontLangJsonUrl = fontLangJsonUrl;
    }

    public void setFontLangJsonVersionCode(long fontLangJsonVersionCode) {
        this.fontLangJsonVersionCode = fontLangJsonVersionCode;
    }

    public void setMaxAdsRecoDuration(int maxAdsRecoDuration) {
        this.maxAdsRecoDuration = maxAdsRecoDuration;
    }

    public void setMaxFreeDuration(int maxFreeDuration) {
        this.maxFreeDuration = maxFreeDuration;
    }

    public void setOpenAdSwitch(int openAdSwitch) {
        this.openAdSwitch = openAdSwitch;
    }

    public void setReviewing(boolean reviewing) {
        isReviewing = reviewing;
    }

    public void setSkipAdPayValidation(int skipAdPayValidation) {
        this.skipAdPayValidation = skipAdPayValidation;
    }
}
