/*
 * Parcelable with no fields: writeToParcel writes nothing, and both the Parcel constructor and
 * readFromParcel read nothing, so a round trip through CREATOR only recreates an empty instance.
 * Any field added must be written and read in the same order in all three places.
 */
package ai.ixtero.caption.comm.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckUploadFileInfo implements Parcelable {

    public CheckUploadFileInfo() {
    }

    public void readFromParcel(Parcel source) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Consumes no bytes from the parcel, matching the empty writeToParcel.
     */
    public CheckUploadFileInfo(Parcel in) {
    }

    public static final Parcelable.Creator<CheckUploadFileInfo> CREATOR = new Parcelable.Creator<CheckUploadFileInfo>() {
        @Override
        public CheckUploadFileInfo createFromParcel(Parcel source) {
            return new CheckUploadFileInfo(source);
        }

        @Override
        public CheckUploadFileInfo[] newArray(int size) {
            return new CheckUploadFileInfo[size];
        }
    };
}
