/*
 * Holds a company's name, web address, description, employment and geolocation as public mutable
 * fields. The @SerializedName keys fix the JSON property names Gson uses, and the constructor
 * stores every argument, null included, unchanged.
 */
package im.crisp.client.data;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.net.URL;

// Company details
public final class Company {
    @SerializedName("name")
    public  String name;
    /**
     * Gson writes a URL as its string form, and the two nested objects below become JSON
     * sub-objects under their keys.
     */
    @SerializedName("url")
    public  URL    url;
    @SerializedName("companyDescription")
    public  String companyDescription;
    @SerializedName("employment")
    public  Employment employment;
    @SerializedName("geolocation")
    public  Geolocation geolocation;


    public Company(@Nullable  String name,
                      @Nullable  URL    url,
                      @Nullable  String companyDescription,
                      @Nullable  Employment employment,
                      @Nullable Geolocation geolocation) {
        this.name = name;
        this.url = url;
        this.companyDescription = companyDescription;
        this.employment = employment;
        this.geolocation = geolocation;
    }
}
