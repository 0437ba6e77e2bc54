/*
 * Pairs two numeric file ids with an optional nested OssFileInfo and passes them through a Parcel.
 * writeToParcel writes ossFileId, directFileId and then the nested object. The Parcel constructor,
 * used by CREATOR, and readFromParcel read them back in that order.
 */
package ai.ixtero.caption.comm.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class OssFileVerityResponse implements Parcelable {
    public static final Creator<OssFileVerityResponse> CREATOR = new Creator<OssFileVerityResponse>() {
        @Override
        public OssFileVerityResponse createFromParcel(Parcel parcel) {
            return new OssFileVerityResponse(parcel);
        }

        @Override
        public OssFileVerityResponse[] newArray(int size) {
            return new OssFileVerityResponse[size];
        }
    };
    /**
     * Both ids are primitive longs, so an unset id reads as 0, not null.
     */
    private long directFileId;
    private OssFileInfo ossFileInfo;
    private long ossFileId;

    @Override
    public int describeContents() {
        return 0;
    }

    public long getDirectFileId() {
        return this.directFileId;
    }

    public long getOssFileId() {
        return this.ossFileId;
    }

    public OssFileInfo getOssFileInfo() {
        return this.ossFileInfo;
    }

    public void readFromParcel(Parcel parcel) {
        this.ossFileId = parcel.readLong();
        this.directFileId = parcel.readLong();
        this.ossFileInfo = (OssFileInfo) parcel.readParcelable(OssFileInfo.class.getClassLoader());
    }

    public void setDirectFileId(long directFileId) {
        this.directFileId = directFileId;
    }

    public void setOssFileId(long ossFileId) {
        this.ossFileId = ossFileId;
    }

    public void setOssFileInfo(OssFileInfo ossFileInfo) {
        this.ossFileInfo = ossFileInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.ossFileId);
        parcel.writeLong(this.directFileId);
        // writeParcelable records the nested class name before its data and writes a null marker
        // when ossFileInfo is null, so readParcelable can return null. Reading passes the
        // OssFileInfo class loader so that name can be resolved.
        parcel.writeParcelable(this.ossFileInfo, flags);
    }

    public OssFileVerityResponse() {
    }

    public OssFileVerityResponse(Parcel parcel) {
        this.ossFileId = parcel.readLong();
        this.directFileId = parcel.readLong();
        this.ossFileInfo = (OssFileInfo) parcel.readParcelable(OssFileInfo.class.getClassLoader());
    }
}
