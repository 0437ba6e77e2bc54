/*
 * Models the envelope of a font list response: a status code, a success flag, paging data, and a
 * data payload holding a date, a version number and a list of font families.
 */
package ai.ixtero.caption.comm.model.font;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FontEntity implements Serializable {

    /**
     * Boxed Integer and Boolean types let a missing code or success key stay null, where a
     * primitive would turn it into 0 or false.
     */
    @SerializedName("code")
    private Integer code;
    @SerializedName("data")
    private DataBean data;
    /**
     * Typed as Object, so Gson fills it with whatever generic structure the JSON holds, or leaves
     * it null; callers must inspect or cast it.
     */
    @SerializedName("page")
    private Object page;
    @SerializedName("success")
    private Boolean success;

    public Integer getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public Object getPage() {
        return page;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public static class DataBean implements Serializable {

        @SerializedName("date")
        private String date;
        @SerializedName("fonts")
        private List<FontFamilyEntity> fonts;
        @SerializedName("version")
        private Integer version;

        public String getDate() {
            return date;
        }

        public List<FontFamilyEntity> getFonts() {
            return fonts;
        }

        public Integer getVersion() {
            return version;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setFonts(List<FontFamilyEntity> fonts) {
            this.fonts = fonts;
        }

        public void setVersion(Integer version) {
            this.version = version;
        }

    }
}
