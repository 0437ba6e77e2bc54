/*
 * Holds a speech-recognition result for Gson to read or write. Each @SerializedName key matches
 * its field name, so the JSON keys orderId, productType, results, scenes and version map one to
 * one onto the fields. Scenes come as a list of the nested Scene type, whose fields have no
 * annotation and so use Gson's default field-name mapping. The class holds no logic, and callers
 * read the parsed values through the getters.
 */
package ai.ixtero.caption.comm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CaptionAsrModel implements Serializable {
    // 分组索引
    @SerializedName("orderId")
    private Integer orderId;
    // 产品类型
    @SerializedName("productType")
    private Integer productType;
    /**
     * The outer list holds groups, and each inner list holds the CaptionItemModel entries of one
     * group. Gson leaves this null when the key is missing from the JSON.
     */
    @SerializedName("results")
    private List<List<CaptionItemModel>> results;
    @SerializedName("scenes")
    private List<Scene> scenes;
    @SerializedName("version")
    private Integer version;

    public static class Scene implements Serializable {
        private String bt;
        private String content;
        private String et;

        public String getBt() {
            return bt;
        }

        public String getContent() {
            return content;
        }

        public String getEt() {
            return et;
        }

        public void setBt(String bt) {
            this.bt = bt;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEt(String et) {
            this.et = et;
        }
    }

    public Integer getOrderId() {
        return orderId;
    }

    public Integer getProductType() {
        return productType;
    }

    public List<List<CaptionItemModel>> getResults() {
        return results;
    }

    public List<Scene> getScenes() {
        return scenes;
    }

    public Integer getVersion() {
        return version;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setProductType(Integer productType) {
        this.productType = productType;
    }

    public void setResults(List<List<CaptionItemModel>> results) {
        this.results = results;
    }

    public void setScenes(List<Scene> scenes) {
        this.scenes = scenes;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
