/*
 * Gson-mapped holder for a list of countries with a date and a version; the nested CountriesBean
 * holds each entry's code, currency prefix and default language id. Each @SerializedName key
 * matches its field name, so renaming a field does not change the JSON key.
 */
package ai.ixtero.caption.comm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Country implements Serializable {

    @SerializedName("countries")
    private List<CountriesBean> countries;
    @SerializedName("date")
    private String date;
    /**
     * Boxed Integer, like defaultLangId below, so it stays null when the key is absent instead of
     * defaulting to 0.
     */
    @SerializedName("version")
    private Integer version;

    public List<CountriesBean> getCountries() {
        return countries;
    }

    public String getDate() {
        return date;
    }

    public Integer getVersion() {
        return version;
    }

    public void setCountries(List<CountriesBean> countries) {
        this.countries = countries;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    /**
     * Static nested class, so Gson and Java serialization can create it without an outer Country
     * instance.
     */
    public static class CountriesBean implements Serializable {
        @SerializedName("countryCode")
        private String countryCode;
        @SerializedName("currencyPrefix")
        private String currencyPrefix;
        @SerializedName("defaultLangId")
        private Integer defaultLangId;

        public String getCountryCode() {
            return countryCode;
        }

        public String getCurrencyPrefix() {
            return currencyPrefix;
        }

        public Integer getDefaultLangId() {
            return defaultLangId;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setCurrencyPrefix(String currencyPrefix) {
            this.currencyPrefix = currencyPrefix;
        }

        public void setDefaultLangId(Integer defaultLangId) {
            this.defaultLangId = defaultLangId;
        }
    }
}
