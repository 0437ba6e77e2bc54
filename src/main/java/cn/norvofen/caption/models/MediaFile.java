package cn.norvofen.caption.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local video the user picked or the app exported: its content uri (null for a plain file) and its
 * file path. Passed between screens as a Parcelable extra.
 */
public class MediaFile implements Parcelable {

    private Uri uri;
    private String path;

    public MediaFile() {
    }

    public MediaFile(Uri uri, String path) {
        this.uri = uri;
        this.path = path;
    }

    protected MediaFile(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        path = in.readString();
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel in) {
            return new MediaFile(in);
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };
}
