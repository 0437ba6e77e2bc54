/*
 * Carries the parameters a client needs to upload one object to storage: bucket, object key,
 * endpoint, size and count limits, and either a CredentialsModel or an StsParamsModel holding
 * keys. Two methods check whether a response is complete enough to use with each kind of key.
 * Through a Parcel it carries bucketName, objectKey, fileMaxCnt, maxLength, endPoint and
 * stsParams, in that order for writing and for both reading paths.
 */
package ai.ixtero.caption.comm.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class OssParamsResponse implements Parcelable {
    public static final Creator<OssParamsResponse> CREATOR = new Creator<OssParamsResponse>() {
        @Override
        public OssParamsResponse createFromParcel(Parcel parcel) {
            return new OssParamsResponse(parcel);
        }

        @Override
        public OssParamsResponse[] newArray(int size) {
            return new OssParamsResponse[size];
        }
    };
    private String bucketName;
    private CredentialsModel credentials;
    private String endPoint;
    /**
     * fileMaxCnt is kept as a String while maxLength is a long. maxLength goes through
     * writeLong/readLong, so it is never null and defaults to 0.
     */
    private String fileMaxCnt;
    private long maxLength;
    private String objectKey;
    private StsParamsModel stsParams;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBucketName() {
        return this.bucketName;
    }

    public CredentialsModel getCredentials() {
        return this.credentials;
    }

    public String getEndPoint() {
        return this.endPoint;
    }

    public String getFileMaxCnt() {
        return this.fileMaxCnt;
    }

    public long getMaxLength() {
        return this.maxLength;
    }

    public String getObjectKey() {
        return this.objectKey;
    }

    public StsParamsModel getStsParams() {
        return this.stsParams;
    }

    /**
     * Requires credentials to be non-null, since it is dereferenced first. Returns true only if
     * the access key id, secret and session token, bucketName and objectKey are all non-null and
     * maxLength is at least 0. Only null is tested, so empty strings pass, and a maxLength of 0
     * passes while -1 fails.
     */
    public boolean isCredentialsValid() {
        return this.credentials.getAccessKeyId() != null && this.credentials.getSecretAccessKey() != null && this.credentials.getSessionToken() != null && this.bucketName != null && this.objectKey != null && this.maxLength >= 0;
    }

    /**
     * Runs the same test as isCredentialsValid but on stsParams, whose getters differ:
     * accessKeySecret and securityToken instead of secretAccessKey and sessionToken. stsParams
     * must be non-null.
     */
    public boolean isStsParamsValid() {
        return this.stsParams.getAccessKeyId() != null && this.stsParams.getAccessKeySecret() != null && this.stsParams.getSecurityToken() != null && this.bucketName != null && this.objectKey != null && this.maxLength >= 0;
    }

    public void readFromParcel(Parcel parcel) {
        this.bucketName = parcel.readString();
        this.objectKey = parcel.readString();
        this.fileMaxCnt = parcel.readString();
        this.maxLength = parcel.readLong();
        this.endPoint = parcel.readString();
        this.stsParams = (StsParamsModel) parcel.readParcelable(StsParamsModel.class.getClassLoader());
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setCredentials(CredentialsModel credentialsModel) {
        this.credentials = credentialsModel;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setFileMaxCnt(String fileMaxCnt) {
        this.fileMaxCnt = fileMaxCnt;
    }

    public void setMaxLength(long maxLength) {
        this.maxLength = maxLength;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public void setStsParams(StsParamsModel stsParamsModel) {
        this.stsParams = stsParamsModel;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.bucketName);
        parcel.writeString(this.objectKey);
        parcel.writeString(this.fileMaxCnt);
        parcel.writeLong(this.maxLength);
        parcel.writeString(this.endPoint);
        parcel.writeParcelable(this.stsParams, flags);
    }

    public OssParamsResponse() {
    }

    public OssParamsResponse(Parcel parcel) {
        this.bucketName = parcel.readString();
        this.objectKey = parcel.readString();
        this.fileMaxCnt = parcel.readString();
        this.maxLength = parcel.readLong();
        this.endPoint = parcel.readString();
        this.stsParams = (StsParamsModel) parcel.readParcelable(StsParamsModel.class.getClassLoader());
    }
}
