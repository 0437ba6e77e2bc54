/*
 * Holds a city and a country, each nullable, serialized by Gson under the keys city and country.
 */
package im.crisp.client.data;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

//Geolocation details (city and country)
public final class Geolocation {
    @SerializedName("city")
    public String city;
    @SerializedName("country")
    public String country;

    public Geolocation(@Nullable String city,@Nullable String country){
        this.city=city;
        this.country=country;

    }


}
