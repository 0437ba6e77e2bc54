/*
 * Carries an int fileBusinessType, an ext string and a long orderId, and moves them through an
 * Android Parcel in that order. writeToParcel defines the layout, and both the Parcel constructor
 * behind CREATOR and readFromParcel read it back.
 */
package ai.ixtero.caption.comm.model.request;

import android.os.Parcel;
import android.os.Parcelable;

public class OssParamsRequest implements Parcelable {

    private int fileBusinessType;
    private String ext;
    private long orderId;

    public String getExt() {
        return ext;
    }

    public int getFileBusinessType() {
        return fileBusinessType;
    }

    public long getOrderId() {
        return orderId;
    }

    /**
     * Overwrites the three fields in place, reading int, string, long to match writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        fileBusinessType = source.readInt();
        ext = source.readString();
        orderId = source.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setFileBusinessType(int fileBusinessType) {
        this.fileBusinessType = fileBusinessType;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fileBusinessType);
        dest.writeString(ext);
        dest.writeLong(orderId);
    }

    public static final Creator<OssParamsRequest> CREATOR = new Creator<OssParamsRequest>() {
        @Override
        public OssParamsRequest createFromParcel(Parcel source) {
            return new OssParamsRequest(source);
        }

        @Override
        public OssParamsRequest[] newArray(int size) {
            return new OssParamsRequest[size];
        }
    };

    public OssParamsRequest() {
    }

    public OssParamsRequest(Parcel in) {
        this.fileBusinessType = in.readInt();
        this.ext = in.readString();
        this.orderId = in.readLong();
    }
}
