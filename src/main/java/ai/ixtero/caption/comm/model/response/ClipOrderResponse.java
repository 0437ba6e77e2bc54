/*
 * Wraps a single clip order id so it can pass through a Parcel; writeToParcel, the Parcel
 * constructor and readFromParcel each handle only that one long.
 */
package ai.ixtero.caption.comm.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ClipOrderResponse implements Parcelable {

    private long clipOrderId;

    public ClipOrderResponse() {
    }

    public long getClipOrderId() {
        return clipOrderId;
    }

    /**
     * Lets a caller reuse an instance by reading the id from the Parcel's current position, just
     * as the Parcel constructor does.
     */
    public void readFromParcel(Parcel source) {
        this.clipOrderId = source.readLong();
    }

    public void setClipOrderId(long clipOrderId) {
        this.clipOrderId = clipOrderId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.clipOrderId);
    }

    public ClipOrderResponse(Parcel in) {
        this.clipOrderId = in.readLong();
    }

    /**
     * Parcel looks up CREATOR to rebuild instances; createFromParcel hands the Parcel to the
     * Parcel constructor.
     */
    public static final Creator<ClipOrderResponse> CREATOR = new Creator<ClipOrderResponse>() {
        @Override
        public ClipOrderResponse createFromParcel(Parcel source) {
            return new ClipOrderResponse(source);
        }

        @Override
        public ClipOrderResponse[] newArray(int size) {
            return new ClipOrderResponse[size];
        }
    };
}
