/*
 * Returns two option lists as serializable beans. Style entries carry display and English names, a
 * model name and category, a payment type, two per-30-second prices and a URL. Voice entries carry
 * a name, an image URL and a voice URL. Both lists and every nested field are stored and returned
 * as given, with no checks or defaults beyond Java's zero and null.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;
import java.util.List;

public class MivoViaSettingResponse implements Serializable {
    private List<Style> styleList;
    private List<Voice> voiceList;

    public List<Style> getStyleList() {
        return styleList;
    }

    public List<Voice> getVoiceList() {
        return voiceList;
    }

    public void setStyleList(List<Style> styleList) {
        this.styleList = styleList;
    }

    public void setVoiceList(List<Voice> voiceList) {
        this.voiceList = voiceList;
    }

    /**
     * One selectable style; its id is an int, and its name comes in displayName and englishName
     * forms.
     */
    public static class Style implements Serializable {
        private String displayName;
        private String englishName;
        private int id;
        /**
         * Second per-30-second price kept beside unit30sPrice; the class does not choose between
         * them.
         */
        private int itvUnit30sPrice;
        private int modelCategory;
        private String modelName;
        /**
         * Payment type code as a bare int; its values are not defined in this class.
         */
        private int paymentType;
        /**
         * Price per 30-second unit as an int; no currency or rounding rule is set here.
         */
        private int unit30sPrice;
        private String url;

        public String getDisplayName() {
            return displayName;
        }

        public String getEnglishName() {
            return englishName;
        }

        public int getId() {
            return id;
        }

        public int getItvUnit30sPrice() {
            return itvUnit30sPrice;
        }

        public int getModelCategory() {
            return modelCategory;
        }

        public String getModelName() {
            return modelName;
        }

        public int getPaymentType() {
            return paymentType;
        }

        public int getUnit30sPrice() {
            return unit30sPrice;
        }

        public String getUrl() {
            return url;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setEnglishName(String englishName) {
            this.englishName = englishName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setItvUnit30sPrice(int itvUnit30sPrice) {
            this.itvUnit30sPrice = itvUnit30sPrice;
        }

        public void setModelCategory(int modelCategory) {
            this.modelCategory = modelCategory;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public void setPaymentType(int paymentType) {
            this.paymentType = paymentType;
        }

        public void setUnit30sPrice(int unit30sPrice) {
            this.unit30sPrice = unit30sPrice;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One voice option; voiceUrl and imageUrl are plain strings with no format check.
     */
    public static class Voice implements Serializable {
        private int id;
        private String imageUrl;
        private String voiceName;
        private String voiceUrl;

        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getVoiceName() {
            return voiceName;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setVoiceName(String voiceName) {
            this.voiceName = voiceName;
        }

        public void setVoiceUrl(String voiceUrl) {
            this.voiceUrl = voiceUrl;
        }
    }
}
