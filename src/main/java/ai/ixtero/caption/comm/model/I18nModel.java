/*
 * Describes a list of languages together with a date string and a version number, with I18nBean
 * entries holding each language's code, names and numeric id.
 */
package ai.ixtero.caption.comm.model;

import java.io.Serializable;
import java.util.List;

public class I18nModel implements Serializable {
    private String date;
    private List<I18nBean> languages;
    /**
     * Boxed Integer, so it stays null when never set; unboxing it without a check throws
     * NullPointerException.
     */
    private Integer version;

    public String getDate() {
        return date;
    }

    public List<I18nBean> getLanguages() {
        return languages;
    }

    public Integer getVersion() {
        return version;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLanguages(List<I18nBean> languages) {
        this.languages = languages;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    /**
     * Static nested, so entries can be created and serialized without an outer I18nModel instance.
     */
    public static class I18nBean implements Serializable {
        private String code;
        private String displayName;
        /**
         * Primitive long, read as 0 when never set.
         */
        private long langId;
        private String name;

        public String getCode() {
            return code;
        }

        public String getDisplayName() {
            return displayName;
        }

        public long getLangId() {
            return langId;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setLangId(long langId) {
            this.langId = langId;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
