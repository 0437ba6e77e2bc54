/*
 * Pairs a job title and role as public fields, serialized by Gson under the keys title and role;
 * either may be null.
 */
package im.crisp.client.data;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

// Creates an Employment object which specifies employment details
public final class Employment {
    @SerializedName("title")
    public String title;
    @SerializedName("role")
    public String role;
    public Employment(@Nullable String title,
                      @Nullable String role) {
        this.title = title;
        this.role = role;
    }


}
