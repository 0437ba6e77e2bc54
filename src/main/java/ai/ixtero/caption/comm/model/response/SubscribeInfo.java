/*
 * Describes one subscription product as received in a response: product ids for several platforms,
 * name, prices, currency, credits, duration, grouping fields, state and an exist flag. Most
 * members are plain getters and setters. The one with logic is getCredits, which turns the stored
 * credits string into an int and reports a failed conversion through Analytics before falling back
 * to 0. toString lists most fields for debugging output, and the class implements Serializable so
 * it can go through Java serialization.
 */
package ai.ixtero.caption.comm.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;

public class SubscribeInfo implements Serializable {

    private int areaGroup;
    /**
     * Stored as a String, so Gson accepts any JSON string under the credits key; whether it holds
     * a number is checked only when getCredits runs.
     */
    @SerializedName("credits")
    private String credits;
    private String currency;
    private int duration;
    private int id;
    private String iapItemId;
    private String googleProductId;
    private String srcProductId;
    private String name;
    private int platform;
    /**
     * price is a float, while sellPrice and tagPrice are ints and gpPrice is a String. These are
     * kept as separate fields and nothing here converts between them.
     */
    private float price;
    private String productId;
    private int sellPrice;
    private int state;
    private int subscribeType;
    private int tagPrice;
    private int productLevel;
    private int userGroup;
    private String remark;
    private String gpPrice;
    private boolean exist;

    public int getAreaGroup() {
        return areaGroup;
    }

    /**
     * Parses credits on every call rather than caching the result, so a bad value is logged again
     * each time. For example, "120" returns 120, while "12.5" or null makes Integer.parseInt
     * throw, which logs a credit_convert_error event and returns 0. A result of 0 therefore means
     * either zero credits or an unparsable value.
     */
    public int getCredits() {
        try {
            return Integer.parseInt(credits);
        } catch (Exception e) {
            // The map carries the raw credits string under errMsg so the logged event shows what
            // failed to convert; a null value is put into the map as-is.
            Map<String, Object> params = new HashMap<>();
            params.put("errMsg", credits);
            Analytics.getInstance().logEvent("credit_convert_error", params);
            return 0;
        }
    }

    public String getCurrency() {
        return currency;
    }

    public int getDuration() {
        return duration;
    }

    public String getGoogleProductId() {
        return googleProductId;
    }

    public String getGpPrice() {
        return gpPrice;
    }

    public String getIapItemId() {
        return iapItemId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPlatform() {
        return platform;
    }

    public float getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public int getProductLevel() {
        return productLevel;
    }

    public String getRemark() {
        return remark;
    }

    public int getSellPrice() {
        return sellPrice;
    }

    public String getSrcProductId() {
        return srcProductId;
    }

    public int getState() {
        return state;
    }

    public int getSubscribeType() {
        return subscribeType;
    }

    public int getTagPrice() {
        return tagPrice;
    }

    public int getUserGroup() {
        return userGroup;
    }

    public boolean isExist() {
        return exist;
    }

    public void setAreaGroup(int areaGroup) {
        this.areaGroup = areaGroup;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setGoogleProductId(String googleProductId) {
        this.googleProductId = googleProductId;
    }

    public void setGpPrice(String gpPrice) {
        this.gpPrice = gpPrice;
    }

    public void setIapItemId(String iapItemId) {
        this.iapItemId = iapItemId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductLevel(int productLevel) {
        this.productLevel = productLevel;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSellPrice(int sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setSrcProductId(String srcProductId) {
        this.srcProductId = srcProductId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSubscribeType(int subscribeType) {
        this.subscribeType = subscribeType;
    }

    public void setTagPrice(int tagPrice) {
        this.tagPrice = tagPrice;
    }

    public void setUserGroup(int userGroup) {
        this.userGroup = userGroup;
    }

    @Override
    public String toString() {
        return "SubscribeInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", state=" + state + '\'' +
                ", subscribeType=" + subscribeType + '\'' +
                ", duration=" + duration + '\'' +
                ", tagPrice=" + tagPrice + '\'' +
                ", sellPrice=" + sellPrice + '\'' +
                ", price=" + price + '\'' +
                ", currency='" + currency + '\'' +
                ", iapItemId='" + iapItemId + '\'' +
                ", googleProductId='" + googleProductId + '\'' +
                ", srcProductId='" + srcProductId + '\'' +
                ", productId='" + productId + '\'' +
                ", areaGroup=" + areaGroup + '\'' +
                ", platform=" + platform + '\'' +
                ", userGroup=" + userGroup + '\'' +
                ", remark='" + remark + '\'' +
                ", gpPrice='" + gpPrice + '\'' +
                '}';
    }
}
