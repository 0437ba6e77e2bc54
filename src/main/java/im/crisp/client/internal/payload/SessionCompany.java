/*
 * Sets the company attached to the visitor's session; the Company object is written as a whole
 * under the key company.
 */
package im.crisp.client.internal.payload;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.data.Company;
import im.crisp.client.internal.model.Request;

public final class SessionCompany extends Request {
    public static final String ACTION = "session:set_company";

    @SerializedName("company")
    private final Company company;

    public SessionCompany(@NonNull Company company) {
        this.event = ACTION;
        this.company = company;
    }
}
