/*
 * Carries the file id returned by a direct upload through a Parcel. writeToParcel writes one long,
 * and both the Parcel constructor and readFromParcel read one long back, so the three must change
 * together.
 */
package ai.ixtero.caption.comm.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class DirectUploadResponse implements Parcelable {

    private long fileId;

    public DirectUploadResponse() {
    }

    public long getFileId() {
        return fileId;
    }

    public void readFromParcel(Parcel source) {
        this.fileId = source.readLong();
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.fileId);
    }

    public DirectUploadResponse(Parcel in) {
        this.fileId = in.readLong();
    }

    /**
     * Parcel uses CREATOR to rebuild instances; newArray only allocates an array of nulls for the
     * caller to fill.
     */
    public static final Creator<DirectUploadResponse> CREATOR = new Creator<DirectUploadResponse>() {
        @Override
        public DirectUploadResponse createFromParcel(Parcel source) {
            return new DirectUploadResponse(source);
        }

        @Override
        public DirectUploadResponse[] newArray(int size) {
            return new DirectUploadResponse[size];
        }
    };
}
