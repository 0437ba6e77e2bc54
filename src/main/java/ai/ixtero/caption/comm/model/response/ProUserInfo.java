/*
 * Holds a user's plan and balance as a Serializable bean. That covers plan type and level, product
 * and purchase token, renewal and platform codes, grace and trial flags, dates, credit and
 * duration balances, remaining free and ad-reward counts, and the unit costs of several paid
 * features. It only stores and returns values. A few cost and count fields start with non-zero
 * defaults, which an object keeps for any field that is never assigned.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

public class ProUserInfo implements Serializable {
    /**
     * Named int values 1 and 2. No method in this class checks proType or userType against them,
     * so nothing here holds those fields to this set.
     */
    public static final int GENERAL = 1;
    public static final int PRO = 2;
    private boolean adminConfig;
    private int advancedMivoViaUnitMinNeedPay;
    /**
     * Only some cost fields have initial values: advanced img-to-video 300, basic AI video 10,
     * basic img-to-video 200, caption credits 1. advancedMivoViaUnitMinNeedPay has none and starts
     * at 0. These values hold only until a setter or deserializer assigns the field.
     */
    private int advancedImgToVideoUnitMinNeedPay = 300;
    private int mivoViaLeftFreeCnt;
    private int basicMivoViaUnitMinNeedPay = 10;
    private int basicImgToVideoUnitMinNeedPay = 200;
    /**
     * renewalType, subscribePlatform, productLevel, userType and the other int codes carry no
     * meaning defined in this class.
     */
    private int canPayCaptionDuration;
    private int captionUnitMinCreditsNeedPay = 1;
    /**
     * isInGracePeriod and isLimitIndulgence have an is prefix in the field name, but their
     * accessors are isInGracePeriod()/setInGracePeriod and isLimitIndulgence()/setLimitIndulgence.
     * JavaBeans-based mappers therefore see the properties inGracePeriod and limitIndulgence,
     * while mappers that read fields directly use the prefixed names.
     */
    private boolean isInGracePeriod;
    private boolean isLimitIndulgence;
    /**
     * invalidDate, transitStartDate and transitEndDate are primitive longs, so an absent date
     * reads as 0 rather than null.
     */
    private long invalidDate;
    private int leftAdsRewardCnt;
    /**
     * The V2 count sits beside leftAdsRewardCnt, and neither is derived from the other. Each has
     * its own getter and setter.
     */
    private int leftAdsRewardCntV2;
    /**
     * leftCredits and totalCredits are independent fields, and nothing here keeps leftCredits at
     * or below totalCredits.
     */
    private int leftCredits;
    private int leftDuration;
    private int leftFreeCnt;
    /**
     * leftFreeDownloadCnt starts at 2, the only remaining-count field with a non-zero default. An
     * object built without assigning it reports two free downloads left.
     */
    private int leftFreeDownloadCnt = 2;
    private int proType;
    private String productId;
    private int productLevel;
    private String purchaseToken;
    private int renewalType;
    private int subscribePlatform;
    private int totalCredits;
    private long transitEndDate;
    private long transitStartDate;
    /**
     * trialPeriod uses the plain name, so its accessor pair is isTrialPeriod/setTrialPeriod and
     * the property and field names match.
     */
    private boolean trialPeriod;
    private int userType;

    public int getAdvancedMivoViaUnitMinNeedPay() {
        return this.advancedMivoViaUnitMinNeedPay;
    }

    public int getAdvancedImgToVideoUnitMinNeedPay() {
        return this.advancedImgToVideoUnitMinNeedPay;
    }

    public int getMivoViaLeftFreeCnt() {
        return this.mivoViaLeftFreeCnt;
    }

    public int getBasicMivoViaUnitMinNeedPay() {
        return this.basicMivoViaUnitMinNeedPay;
    }

    public int getBasicImgToVideoUnitMinNeedPay() {
        return this.basicImgToVideoUnitMinNeedPay;
    }

    public int getCanPayCaptionDuration() {
        return this.canPayCaptionDuration;
    }

    public int getCaptionUnitMinCreditsNeedPay() {
        return this.captionUnitMinCreditsNeedPay;
    }

    /**
     * Wraps the primitive field with Long.valueOf, so the result is never null and an unset date
     * comes back as 0. Unboxing the result therefore cannot throw.
     */
    public Long getInvalidDate() {
        return Long.valueOf(this.invalidDate);
    }

    public int getLeftAdsRewardCnt() {
        return this.leftAdsRewardCnt;
    }

    public int getLeftAdsRewardCntV2() {
        return this.leftAdsRewardCntV2;
    }

    public int getLeftCredits() {
        return this.leftCredits;
    }

    public int getLeftDuration() {
        return this.leftDuration;
    }

    public int getLeftFreeCnt() {
        return this.leftFreeCnt;
    }

    public int getLeftFreeDownloadCnt() {
        return this.leftFreeDownloadCnt;
    }

    public int getProType() {
        return this.proType;
    }

    public String getProductId() {
        return this.productId;
    }

    public int getProductLevel() {
        return this.productLevel;
    }

    public String getPurchaseToken() {
        return this.purchaseToken;
    }

    public int getRenewalType() {
        return this.renewalType;
    }

    public int getSubscribePlatform() {
        return this.subscribePlatform;
    }

    public int getTotalCredits() {
        return this.totalCredits;
    }

    public long getTransitEndDate() {
        return this.transitEndDate;
    }

    public long getTransitStartDate() {
        return this.transitStartDate;
    }

    public int getUserType() {
        return this.userType;
    }

    public boolean isAdminConfig() {
        return this.adminConfig;
    }

    public boolean isInGracePeriod() {
        return this.isInGracePeriod;
    }

    public boolean isLimitIndulgence() {
        return this.isLimitIndulgence;
    }

    public boolean isTrialPeriod() {
        return this.trialPeriod;
    }

    /**
     * Setters assign values without range checks, so a negative cost or count is stored as given.
     */
    public void setAdminConfig(boolean adminConfig) {
        this.adminConfig = adminConfig;
    }

    public void setAdvancedMivoViaUnitMinNeedPay(int advancedMivoViaUnitMinNeedPay) {
        this.advancedMivoViaUnitMinNeedPay = advancedMivoViaUnitMinNeedPay;
    }

    public void setAdvancedImgToVideoUnitMinNeedPay(int advancedImgToVideoUnitMinNeedPay) {
        this.advancedImgToVideoUnitMinNeedPay = advancedImgToVideoUnitMinNeedPay;
    }

    public void setMivoViaLeftFreeCnt(int mivoViaLeftFreeCnt) {
        this.mivoViaLeftFreeCnt = mivoViaLeftFreeCnt;
    }

    public void setBasicMivoViaUnitMinNeedPay(int basicMivoViaUnitMinNeedPay) {
        this.basicMivoViaUnitMinNeedPay = basicMivoViaUnitMinNeedPay;
    }

    public void setBasicImgToVideoUnitMinNeedPay(int basicImgToVideoUnitMinNeedPay) {
        this.basicImgToVideoUnitMinNeedPay = basicImgToVideoUnitMinNeedPay;
    }

    public void setCanPayCaptionDuration(int canPayCaptionDuration) {
        this.canPayCaptionDuration = canPayCaptionDuration;
    }

    public void setCaptionUnitMinCreditsNeedPay(int captionUnitMinCreditsNeedPay) {
        this.captionUnitMinCreditsNeedPay = captionUnitMinCreditsNeedPay;
    }

    public void setInGracePeriod(boolean inGracePeriod) {
        this.isInGracePeriod = inGracePeriod;
    }

    public void setInvalidDate(long invalidDate) {
        this.invalidDate = invalidDate;
    }

    public void setLeftAdsRewardCnt(int leftAdsRewardCnt) {
        this.leftAdsRewardCnt = leftAdsRewardCnt;
    }

    public void setLeftAdsRewardCntV2(int leftAdsRewardCntV2) {
        this.leftAdsRewardCntV2 = leftAdsRewardCntV2;
    }

    public void setLeftCredits(int leftCredits) {
        this.leftCredits = leftCredits;
    }

    public void setLeftDuration(int leftDuration) {
        this.leftDuration = leftDuration;
    }

    public void setLeftFreeCnt(int leftFreeCnt) {
        this.leftFreeCnt = leftFreeCnt;
    }

    public void setLeftFreeDownloadCnt(int leftFreeDownloadCnt) {
        this.leftFreeDownloadCnt = leftFreeDownloadCnt;
    }

    public void setLimitIndulgence(boolean limitIndulgence) {
        this.isLimitIndulgence = limitIndulgence;
    }

    public void setProType(int proType) {
        this.proType = proType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductLevel(int productLevel) {
        this.productLevel = productLevel;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setRenewalType(int renewalType) {
        this.renewalType = renewalType;
    }

    public void setSubscribePlatform(int subscribePlatform) {
        this.subscribePlatform = subscribePlatform;
    }

    public void setTotalCredits(int totalCredits) {
        this.totalCredits = totalCredits;
    }

    public void setTransitEndDate(long transitEndDate) {
        this.transitEndDate = transitEndDate;
    }

    public void setTransitStartDate(long transitStartDate) {
        this.transitStartDate = transitStartDate;
    }

    public void setTrialPeriod(boolean trialPeriod) {
        this.trialPeriod = trialPeriod;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
