/*
 * Carries the result of checking a code: the code itself, a flag for whether it is valid as a
 * referral code, and parallel month and year subscription offer data. Each period has an offer
 * token, product id, promo id, a promo price as a string and a promo real price as a float. The
 * class only stores values and does no checks or conversion between the string and float prices.
 */
package ai.ixtero.caption.comm.model;

import java.io.Serializable;

public class ValidCodeResultInfo implements Serializable {

    private String code;

    private String monthOfferIdToken;

    private String monthProductId;

    private String monthPromoId;

    private String monthPromoPrice;

    /**
     * Kept apart from the string price; a float reads 0 when never set, which this class cannot
     * tell apart from a real zero price.
     */
    private float monthPromoRealPrice;

    private String yearOfferIdToken;

    private String yearProductId;

    private String yearPromoId;

    private String yearPromoPrice;

    /**
     * Same pairing as the month fields: the float stands beside the string price and reads 0 when
     * never set.
     */
    private float yearPromoRealPrice;

    /**
     * Primitive, so false unless set; its getter is named isReferralCodeIsValid.
     */
    private boolean referralCodeIsValid;

    public String getCode() {
        return code;
    }

    public String getMonthOfferIdToken() {
        return monthOfferIdToken;
    }

    public String getMonthProductId() {
        return monthProductId;
    }

    public String getMonthPromoId() {
        return monthPromoId;
    }

    public String getMonthPromoPrice() {
        return monthPromoPrice;
    }

    public float getMonthPromoRealPrice() {
        return monthPromoRealPrice;
    }

    public String getYearOfferIdToken() {
        return yearOfferIdToken;
    }

    public String getYearProductId() {
        return yearProductId;
    }

    public String getYearPromoId() {
        return yearPromoId;
    }

    public String getYearPromoPrice() {
        return yearPromoPrice;
    }

    public float getYearPromoRealPrice() {
        return yearPromoRealPrice;
    }

    public boolean isReferralCodeIsValid() {
        return referralCodeIsValid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMonthOfferIdToken(String monthOfferIdToken) {
        this.monthOfferIdToken = monthOfferIdToken;
    }

    public void setMonthProductId(String monthProductId) {
        this.monthProductId = monthProductId;
    }

    public void setMonthPromoId(String monthPromoId) {
        this.monthPromoId = monthPromoId;
    }

    public void setMonthPromoPrice(String monthPromoPrice) {
        this.monthPromoPrice = monthPromoPrice;
    }

    public void setMonthPromoRealPrice(float monthPromoRealPrice) {
        this.monthPromoRealPrice = monthPromoRealPrice;
    }

    public void setReferralCodeIsValid(boolean referralCodeIsValid) {
        this.referralCodeIsValid = referralCodeIsValid;
    }

    public void setYearOfferIdToken(String yearOfferIdToken) {
        this.yearOfferIdToken = yearOfferIdToken;
    }

    public void setYearProductId(String yearProductId) {
        this.yearProductId = yearProductId;
    }

    public void setYearPromoId(String yearPromoId) {
        this.yearPromoId = yearPromoId;
    }

    public void setYearPromoPrice(String yearPromoPrice) {
        this.yearPromoPrice = yearPromoPrice;
    }

    public void setYearPromoRealPrice(float yearPromoRealPrice) {
        this.yearPromoRealPrice = yearPromoRealPrice;
    }
}
