/*
 * Holds five string values, expiration, access key id, access key secret, security token and
 * request id, and moves them across Android Parcels. writeToParcel writes them in one fixed order,
 * and both the Parcel constructor and readFromParcel read them back in that same order. CREATOR
 * calls the constructor when the platform rebuilds an instance. The strings are passed through
 * as-is, and the expiration value is never parsed.
 */
package ai.ixtero.caption.comm.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class StsParamsModel implements Parcelable {
    private String expiration;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String requestId;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    /**
     * Returning 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order must match the reads in readFromParcel and the Parcel constructor. Because all
     * five values are strings, swapping two lines would put each value into the wrong field
     * without raising any error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.expiration);
        dest.writeString(this.accessKeyId);
        dest.writeString(this.accessKeySecret);
        dest.writeString(this.securityToken);
        dest.writeString(this.requestId);
    }

    /**
     * Refills an existing instance from a parcel written by writeToParcel, reading in the same
     * order as the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        this.expiration = source.readString();
        this.accessKeyId = source.readString();
        this.accessKeySecret = source.readString();
        this.securityToken = source.readString();
        this.requestId = source.readString();
    }

    public StsParamsModel() {
    }

    public StsParamsModel(Parcel in) {
        this.expiration = in.readString();
        this.accessKeyId = in.readString();
        this.accessKeySecret = in.readString();
        this.securityToken = in.readString();
        this.requestId = in.readString();
    }

    /**
     * Required by Parcelable so the platform can rebuild instances; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<StsParamsModel> CREATOR = new Creator<StsParamsModel>() {
        @Override
        public StsParamsModel createFromParcel(Parcel source) {
            return new StsParamsModel(source);
        }

        @Override
        public StsParamsModel[] newArray(int size) {
            return new StsParamsModel[size];
        }
    };
}
