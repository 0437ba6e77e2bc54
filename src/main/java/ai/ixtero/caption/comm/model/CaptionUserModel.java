/*
 * Holds one order's caption results together with its order id, product type, version and
 * processing flags. Gson reads the annotated fields under the keys shown. The list of
 * CaptionItemModel entries is the payload, and the boolean flags record which processing steps
 * have run. Duplication uses either deepCopy, through the shared utility, or refreshData, which
 * overwrites fields in place.
 */
package ai.ixtero.caption.comm.model;

import ai.ixtero.caption.comm.utils.UtilExtensionFunctionsKt;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CaptionUserModel implements Copyable<CaptionUserModel> {

    private static final long serialVersionUID = -3561643331288671420L;
    /**
     * refreshData never copies hasDistributeSpeakers or hasMappingPhrases, so these keep their
     * current values after a refresh.
     */
    private boolean hasDistributeSpeakers;
    private boolean hasMappingPhrases;

    /**
     * 断句是否完成
     */
    @SerializedName("hasSplitFinished")
    private boolean hasSplitFinished;

    @SerializedName("orderId")
    private Integer orderId;

    @SerializedName("productType")
    private Integer productType;

    /**
     * 识别结果
     */
    private List<CaptionItemModel> results;
    /**
     * version, productType and orderId are boxed Integers and may be null; refreshData copies them
     * without checks.
     */
    @SerializedName("version")
    private Integer version;

    public Integer getOrderId() {
        return orderId;
    }

    public Integer getProductType() {
        return productType;
    }

    public List<CaptionItemModel> getResults() {
        return results;
    }

    public Integer getVersion() {
        return version;
    }

    public boolean isHasDistributeSpeakers() {
        return hasDistributeSpeakers;
    }

    public boolean isHasMappingPhrases() {
        return hasMappingPhrases;
    }

    public boolean isHasSplitFinished() {
        return hasSplitFinished;
    }

    public void setHasDistributeSpeakers(boolean hasDistributeSpeakers) {
        this.hasDistributeSpeakers = hasDistributeSpeakers;
    }

    public void setHasMappingPhrases(boolean hasMappingPhrases) {
        this.hasMappingPhrases = hasMappingPhrases;
    }

    public void setHasSplitFinished(boolean hasSplitFinished) {
        this.hasSplitFinished = hasSplitFinished;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setProductType(Integer productType) {
        this.productType = productType;
    }

    public void setResults(List<CaptionItemModel> results) {
        this.results = results;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    @Override
    public CaptionUserModel deepCopy() {
        return UtilExtensionFunctionsKt.deepCopy(this);
    }

    /**
     * A null other is ignored and leaves this object unchanged. Otherwise it copies version,
     * productType, orderId, hasSplitFinished and results, but not the two other flags.
     */
    @Override
    public void refreshData(CaptionUserModel other) {
        if (other == null) {
            return;
        }
        this.version = other.version;
        this.productType = other.productType;
        this.orderId = other.orderId;
        this.hasSplitFinished = other.hasSplitFinished;
        // results is assigned by reference, so both models then share one list and the same
        // CaptionItemModel objects in it.
        this.results = other.results;
    }
}
