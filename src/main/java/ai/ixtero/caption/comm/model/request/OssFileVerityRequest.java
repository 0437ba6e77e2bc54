/*
 * Carries an int fileBusinessType, the bucketName and objectKey strings and a long orderId, and
 * moves them through an Android Parcel in that order. writeToParcel sets the layout, and both the
 * Parcel constructor used by CREATOR and readFromParcel read it back field for field.
 */
package ai.ixtero.caption.comm.model.request;

import android.os.Parcel;
import android.os.Parcelable;

public class OssFileVerityRequest implements Parcelable {

    /**
     * Written first in the Parcel, ahead of both strings, even though it is declared apart from
     * the other fields.
     */
    private int fileBusinessType;

    private String bucketName;
    private String objectKey;
    private long orderId;

    public String getBucketName() {
        return bucketName;
    }

    public int getFileBusinessType() {
        return fileBusinessType;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public long getOrderId() {
        return orderId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Overwrites all four fields of this existing object. The Parcel must be positioned at the
     * leading int that writeToParcel wrote.
     */
    public void readFromParcel(Parcel source) {
        fileBusinessType = source.readInt();
        bucketName = source.readString();
        objectKey = source.readString();
        orderId = source.readLong();
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setFileBusinessType(int fileBusinessType) {
        this.fileBusinessType = fileBusinessType;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fileBusinessType);
        dest.writeString(bucketName);
        dest.writeString(objectKey);
        dest.writeLong(orderId);
    }

    public static final Creator<OssFileVerityRequest> CREATOR = new Creator<OssFileVerityRequest>() {
        @Override
        public OssFileVerityRequest createFromParcel(Parcel source) {
            return new OssFileVerityRequest(source);
        }

        @Override
        public OssFileVerityRequest[] newArray(int size) {
            return new OssFileVerityRequest[size];
        }
    };

    public OssFileVerityRequest() {
    }

    public OssFileVerityRequest(Parcel in) {
        this.fileBusinessType = in.readInt();
        this.bucketName = in.readString();
        this.objectKey = in.readString();
        this.orderId = in.readLong();
    }
}
