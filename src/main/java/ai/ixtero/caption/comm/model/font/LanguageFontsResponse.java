/*
 * Carries per-language font settings: for each int language id, the ids of the fonts offered and
 * the id of the default font.
 */
package ai.ixtero.caption.comm.model.font;

import java.util.List;

public class LanguageFontsResponse {

    private List<LanguageFontConfig> data;

    public List<LanguageFontConfig> getData() {
        return data;
    }

    public void setData(List<LanguageFontConfig> data) {
        this.data = data;
    }

    /**
     * The fields are public as well as exposed through accessors, so they can be read or written
     * directly. Font ids here are strings, while the language id is an int.
     */
    public static class LanguageFontConfig {
        public int bpLangId;
        public String defaultFontId;
        public List<String> fontIds;

        public int getBpLangId() {
            return bpLangId;
        }

        public String getDefaultFontId() {
            return defaultFontId;
        }

        public List<String> getFontIds() {
            return fontIds;
        }

        public void setBpLangId(int bpLangId) {
            this.bpLangId = bpLangId;
        }

        public void setDefaultFontId(String defaultFontId) {
            this.defaultFontId = defaultFontId;
        }

        public void setFontIds(List<String> fontIds) {
            this.fontIds = fontIds;
        }
    }
}
