/*
 * Carries a single expiry value through a Parcel. Its only constructor takes a Parcel, so
 * instances come from CREATOR, but the public expiry field can still be set directly.
 */
package ai.ixtero.caption.comm.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeCardPayState implements Parcelable {
    public long expiry;

    public TimeCardPayState(Parcel in) {
        this.expiry = in.readLong();
    }

    public long getExpiry() {
        return expiry;
    }

    public static final Parcelable.Creator<TimeCardPayState> CREATOR = new Parcelable.Creator<TimeCardPayState>() {
        @Override
        public TimeCardPayState createFromParcel(Parcel source) {
            return new TimeCardPayState(source);
        }

        @Override
        public TimeCardPayState[] newArray(int size) {
            return new TimeCardPayState[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only expiry, matching the single readLong in the constructor.
        dest.writeLong(this.expiry);
    }
}
