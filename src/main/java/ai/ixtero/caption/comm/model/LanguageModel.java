/*
 * Holds a versioned, dated list of languages as read through Gson, with LanguagesBean carrying
 * each language's names, fonts, feature switches and further lists. Most fields name their JSON
 * key with @SerializedName, while a few rely on the field name alone. Several Boolean switches
 * carry a default in their initializer that holds when a JSON document leaves the key out; the
 * other wrappers stay null until set.
 */
package ai.ixtero.caption.comm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LanguageModel implements Serializable {
    /**
     * The annotations repeat the field names, so renaming a Java field keeps its JSON key
     * unchanged.
     */
    @SerializedName("date")
    private String date;
    @SerializedName("languages")
    private List<LanguagesBean> languages;
    /**
     * Boxed Integer: null when the key is absent, so unboxing needs a null check.
     */
    @SerializedName("version")
    private Integer version;

    public String getDate() {
        return date;
    }

    public List<LanguagesBean> getLanguages() {
        return languages;
    }

    public Integer getVersion() {
        return version;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLanguages(List<LanguagesBean> languages) {
        this.languages = languages;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    /**
     * Static nested and Serializable, so instances can be built and passed on without an outer
     * LanguageModel.
     */
    public static class LanguagesBean implements Serializable {
        /**
         * Unannotated primitive flags that start false; isUnEnable and isSelect read them.
         */
        private boolean UnEnable;
        private boolean select;
        @SerializedName("localName")
        private String localName;
        /**
         * Boxed id, null when unset; compare with equals rather than ==, because Integer identity
         * only matches reliably for small cached values.
         */
        @SerializedName("id")
        private Integer id;
        @SerializedName("name")
        private String name;
        @SerializedName("displayName")
        private String displayName;
        /**
         * Wrappers with no initializer stay null when the key is missing, so callers need
         * Boolean.TRUE.equals(...) or a null check before unboxing.
         */
        @SerializedName("horizontalDefaultSingle")
        private Boolean horizontalDefaultSingle;
        @SerializedName("defaultTemplate")
        private String defaultTemplate;
        private String nationalFlag;
        private String chineseName;
        @SerializedName("defaultFontID")
        private String defaultFontID;
        /**
         * A list of Integer values; null when the key is absent, which differs from an empty list.
         */
        @SerializedName("repelLanguage")
        private List<Integer> repelLanguage;
        @SerializedName("fonts")
        private List<String> fonts;
        @SerializedName("displayHighlightSwitch")
        private Boolean displayHighlightSwitch;
        @SerializedName("displayEffectSwitch")
        private Boolean displayEffectSwitch;
        @SerializedName("supportMultipleSetting")
        private Boolean supportMultipleSetting;
        /**
         * Defaults are false for supportContentField, displayAutoEmojiSwitch and
         * splitByWhiteSpace, and true for recoSupported and transSupported. With the implicit
         * no-arg constructor the initializers run and survive when the JSON omits the key; an
         * explicit JSON null still replaces them with null.
         */
        @SerializedName("supportContentField")
        private Boolean supportContentField = false;
        /**
         * Unlike its neighbours this one has no annotation, so its key is the field name itself.
         */
        private Boolean displayAutoEmojiSwitch = false;
        @SerializedName("recoSupported")
        private Boolean recoSupported = true;
        @SerializedName("transSupported")
        private Boolean transSupported = true;
        @SerializedName("splitByWhiteSpace")
        private Boolean splitByWhiteSpace = false;

        public String getChineseName() {
            return chineseName;
        }

        public String getDefaultFontID() {
            return defaultFontID;
        }

        public String getDefaultTemplate() {
            return defaultTemplate;
        }

        /**
         * Returns the boxed value as stored, so it can still be null if null was set, despite the
         * false default.
         */
        public Boolean getDisplayAutoEmojiSwitch() {
            return displayAutoEmojiSwitch;
        }

        public Boolean getDisplayEffectSwitch() {
            return displayEffectSwitch;
        }

        public Boolean getDisplayHighlightSwitch() {
            return displayHighlightSwitch;
        }

        public String getDisplayName() {
            return displayName;
        }

        public List<String> getFonts() {
            return fonts;
        }

        public Boolean getHorizontalDefaultSingle() {
            return horizontalDefaultSingle;
        }

        public Integer getId() {
            return id;
        }

        public String getLocalName() {
            return localName;
        }

        public String getName() {
            return name;
        }

        public String getNationalFlag() {
            return nationalFlag;
        }

        public Boolean getRecoSupported() {
            return recoSupported;
        }

        public List<Integer> getRepelLanguage() {
            return repelLanguage;
        }

        public Boolean getSplitByWhiteSpace() {
            return splitByWhiteSpace;
        }

        public Boolean getSupportContentField() {
            return supportContentField;
        }

        public Boolean getSupportMultipleSetting() {
            return supportMultipleSetting;
        }

        public Boolean getTransSupported() {
            return transSupported;
        }

        public boolean isSelect() {
            return select;
        }

        public boolean isUnEnable() {
            return UnEnable;
        }

        public void setChineseName(String chineseName) {
            this.chineseName = chineseName;
        }

        public void setDefaultFontID(String defaultFontID) {
            this.defaultFontID = defaultFontID;
        }

        public void setDefaultTemplate(String defaultTemplate) {
            this.defaultTemplate = defaultTemplate;
        }

        public void setDisplayAutoEmojiSwitch(Boolean displayAutoEmojiSwitch) {
            this.displayAutoEmojiSwitch = displayAutoEmojiSwitch;
        }

        public void setDisplayEffectSwitch(Boolean displayEffectSwitch) {
            this.displayEffectSwitch = displayEffectSwitch;
        }

        public void setDisplayHighlightSwitch(Boolean displayHighlightSwitch) {
            this.displayHighlightSwitch = displayHighlightSwitch;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setFonts(List<String> fonts) {
            this.fonts = fonts;
        }

        public void setHorizontalDefaultSingle(Boolean horizontalDefaultSingle) {
            this.horizontalDefaultSingle = horizontalDefaultSingle;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setLocalName(String localName) {
            this.localName = localName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNationalFlag(String nationalFlag) {
            this.nationalFlag = nationalFlag;
        }

        public void setRecoSupported(Boolean recoSupported) {
            this.recoSupported = recoSupported;
        }

        public void setRepelLanguage(List<Integer> repelLanguage) {
            this.repelLanguage = repelLanguage;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setSplitByWhiteSpace(Boolean splitByWhiteSpace) {
            this.splitByWhiteSpace = splitByWhiteSpace;
        }

        public void setSupportContentField(Boolean supportContentField) {
            this.supportContentField = supportContentField;
        }

        public void setSupportMultipleSetting(Boolean supportMultipleSetting) {
            this.supportMultipleSetting = supportMultipleSetting;
        }

        public void setTransSupported(Boolean transSupported) {
            this.transSupported = transSupported;
        }

        /**
         * Assigns the capitalized field UnEnable; the parameter differs only in case, so no this
         * prefix is needed.
         */
        public void setUnEnable(boolean unEnable) {
            UnEnable = unEnable;
        }
    }
}
