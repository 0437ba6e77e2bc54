/*
 * Carries a file's md5 string, name, extension, length and a long ossFileId, and flattens them
 * into a Parcel as three strings followed by two longs. writeToParcel sets that order. The Parcel
 * constructor behind CREATOR reads it back into a new object, and readFromParcel reads it back
 * into an existing one.
 */
package ai.ixtero.caption.comm.model.request;

import android.os.Parcel;
import android.os.Parcelable;

public class DirectUploadRequest implements Parcelable {

    private String md5;
    private String fileName;
    private String ext;
    /**
     * Stored as a long with no range check here; 0 is both the default and a value a caller can
     * set on purpose.
     */
    private long length;
    private long ossFileId;

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setOssFileId(long ossFileId) {
        this.ossFileId = ossFileId;
    }

    public String getExt() {
        return ext;
    }

    public String getFileName() {
        return fileName;
    }

    public long getLength() {
        return length;
    }

    public String getMd5() {
        return md5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getOssFileId() {
        return ossFileId;
    }

    /**
     * Overwrites all five fields of this object. The Parcel must hold data written by
     * writeToParcel, starting at its current position.
     */
    public void readFromParcel(Parcel source) {
        md5 = source.readString();
        fileName = source.readString();
        ext = source.readString();
        length = source.readLong();
        ossFileId = source.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(md5);
        dest.writeString(fileName);
        dest.writeString(ext);
        dest.writeLong(length);
        dest.writeLong(ossFileId);
    }

    public static final Creator<DirectUploadRequest> CREATOR = new Creator<DirectUploadRequest>() {
        @Override
        public DirectUploadRequest createFromParcel(Parcel source) {
            return new DirectUploadRequest(source);
        }

        @Override
        public DirectUploadRequest[] newArray(int size) {
            return new DirectUploadRequest[size];
        }
    };

    public DirectUploadRequest() {
    }

    public DirectUploadRequest(Parcel in) {
        this.md5 = in.readString();
        this.fileName = in.readString();
        this.ext = in.readString();
        this.length = in.readLong();
        this.ossFileId = in.readLong();
    }
}
