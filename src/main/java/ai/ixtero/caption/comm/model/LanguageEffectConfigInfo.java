/*
 * Maps a language effect config document to Java: a date string, a version and a list of
 * per-language entries. The top-level fields carry Gson SerializedName keys equal to their names,
 * while the nested bean has none, so Gson matches its fields by their Java names. Both classes are
 * Serializable with plain accessors and no validation.
 */
package ai.ixtero.caption.comm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LanguageEffectConfigInfo implements Serializable {

    @SerializedName("date")
    private String date;

    /**
     * Null when the key is absent; get and set hand over the same list object, so callers share
     * it.
     */
    @SerializedName("languages")
    private List<LanguageEffectBean> languages;

    @SerializedName("version")
    private Integer version;

    public String getDate() {
        return date;
    }

    public List<LanguageEffectBean> getLanguages() {
        return languages;
    }

    public Integer getVersion() {
        return version;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLanguages(List<LanguageEffectBean> languages) {
        this.languages = languages;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public static class LanguageEffectBean implements Serializable {

        private String displayName;

        /**
         * Landscape and portrait limits are kept as two separate ints; like the other primitive
         * fields here they read 0 when missing from the source.
         */
        private int landscapeCharMaxCnt;

        private int langId;

        private int portraitCharMaxCnt;

        /**
         * Reads false when missing from the source.
         */
        private boolean splitByWhiteSpace;

        private int verbatimX;

        private int verbatimY;

        public String getDisplayName() {
            return displayName;
        }

        public int getLandscapeCharMaxCnt() {
            return landscapeCharMaxCnt;
        }

        public int getLangId() {
            return langId;
        }

        public int getPortraitCharMaxCnt() {
            return portraitCharMaxCnt;
        }

        public int getVerbatimX() {
            return verbatimX;
        }

        public int getVerbatimY() {
            return verbatimY;
        }

        public boolean isSplitByWhiteSpace() {
            return splitByWhiteSpace;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setLandscapeCharMaxCnt(int landscapeCharMaxCnt) {
            this.landscapeCharMaxCnt = landscapeCharMaxCnt;
        }

        public void setLangId(int langId) {
            this.langId = langId;
        }

        public void setPortraitCharMaxCnt(int portraitCharMaxCnt) {
            this.portraitCharMaxCnt = portraitCharMaxCnt;
        }

        public void setSplitByWhiteSpace(boolean splitByWhiteSpace) {
            this.splitByWhiteSpace = splitByWhiteSpace;
        }

        public void setVerbatimX(int verbatimX) {
            this.verbatimX = verbatimX;
        }

        public void setVerbatimY(int verbatimY) {
            this.verbatimY = verbatimY;
        }
    }
}
