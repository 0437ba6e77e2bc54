/*
 * Carries the watermark settings across a Parcel; the fields are public and unchecked, so whatever
 * values are set are written and read back exactly as they stand.
 */
package cn.norvofen.caption.service.export;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where and when the watermark logo goes on an exported video: shown from startSecond to
 * endSecond, scaled to width x height, marginH/marginV pixels from the top left corner.
 */
public class LogoValues implements Parcelable {
    public boolean enabled;
    public int startSecond;
    public int endSecond;
    public int width;
    public int height;
    public int marginH;
    public int marginV;
    public String path;

    public LogoValues() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later field.
     */
    protected LogoValues(Parcel in) {
        enabled = in.readByte() != 0;
        startSecond = in.readInt();
        endSecond = in.readInt();
        width = in.readInt();
        height = in.readInt();
        marginH = in.readInt();
        marginV = in.readInt();
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes as one byte, 1 for true; the reader treats any non-zero byte as true.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(startSecond);
        dest.writeInt(endSecond);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(marginH);
        dest.writeInt(marginV);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    public static final Creator<LogoValues> CREATOR = new Creator<LogoValues>() {
        @Override
        public LogoValues createFromParcel(Parcel in) {
            return new LogoValues(in);
        }

        @Override
        public LogoValues[] newArray(int size) {
            return new LogoValues[size];
        }
    };
}
