/*
 * Holds a versioned font setup. A FontBean has an id, a version and a list of EffectFontConfig.
 * Each EffectFontConfig ties an effect id to a list of FontConfig, and each FontConfig pairs one
 * FontFamilyEntity with the language ids it is bound to. All three levels are Serializable plain
 * holders, and lookups by effect or language are left to callers.
 */
package ai.ixtero.caption.comm.model.response;

import ai.ixtero.caption.comm.model.font.FontFamilyEntity;

import java.io.Serializable;
import java.util.List;

public class FontBean implements Serializable {

    /**
     * 数据id
     */
    private long id;
    private long version;
    /**
     * 数据集合
     */
    private List<EffectFontConfig> effectConfigList;

    public List<EffectFontConfig> getEffectConfigList() {
        return effectConfigList;
    }

    public long getId() {
        return id;
    }

    public long getVersion() {
        return version;
    }

    public void setEffectConfigList(List<EffectFontConfig> effectConfigList) {
        this.effectConfigList = effectConfigList;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Groups fonts under one effect id; the list is returned as stored and may be null.
     */
    public static class EffectFontConfig implements Serializable {


        private long effectId;

        private List<FontConfig> fontList;

        public long getEffectId() {
            return effectId;
        }

        public List<FontConfig> getFontList() {
            return fontList;
        }

        public void setEffectId(long effectId) {
            this.effectId = effectId;
        }

        public void setFontList(List<FontConfig> fontList) {
            this.fontList = fontList;
        }
    }

    public static class FontConfig implements Serializable {


        private FontFamilyEntity fontItem;
        /**
         * Language ids as boxed Integers, so entries in this list can be null.
         */
        private List<Integer> fontBindLanguage;

        public List<Integer> getFontBindLanguage() {
            return fontBindLanguage;
        }

        public FontFamilyEntity getFontItem() {
            return fontItem;
        }

        public void setFontBindLanguage(List<Integer> fontBindLanguage) {
            this.fontBindLanguage = fontBindLanguage;
        }

        public void setFontItem(FontFamilyEntity fontItem) {
            this.fontItem = fontItem;
        }
    }
}
