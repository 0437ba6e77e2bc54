/*
 * Carries the result of an upload check, an int state plus optional file details, and moves it
 * between Android components in a Parcel. writeToParcel writes the state and then the file info.
 * The Parcel constructor and readFromParcel both read them back in that same order, so all three
 * must change together.
 */
package ai.ixtero.caption.comm.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckUploadResponse implements Parcelable {

    private int uploadState;

    private CheckUploadFileInfo fileInfo;

    public CheckUploadResponse() {
    }

    public CheckUploadFileInfo getFileInfo() {
        return fileInfo;
    }

    public int getUploadState() {
        return uploadState;
    }

    /**
     * Refills an existing instance from a Parcel, reading in the same order as the Parcel
     * constructor; it must stay in step with writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.uploadState = source.readInt();
        // readParcelable needs the class loader of CheckUploadFileInfo to rebuild the nested
        // object; a null that was written reads back as null.
        this.fileInfo = source.readParcelable(CheckUploadFileInfo.class.getClassLoader());
    }

    public void setFileInfo(CheckUploadFileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uploadState);
        dest.writeParcelable(this.fileInfo, flags);
    }

    public CheckUploadResponse(Parcel in) {
        this.uploadState = in.readInt();
        this.fileInfo = in.readParcelable(CheckUploadFileInfo.class.getClassLoader());
    }

    public static final Creator<CheckUploadResponse> CREATOR = new Creator<CheckUploadResponse>() {
        @Override
        public CheckUploadResponse createFromParcel(Parcel source) {
            return new CheckUploadResponse(source);
        }

        @Override
        public CheckUploadResponse[] newArray(int size) {
            return new CheckUploadResponse[size];
        }
    };
}
