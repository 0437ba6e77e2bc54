/*
 * Wraps a single UnReadMsgModel, firstUnreadMsg, and parcels it as a nested Parcelable.
 * writeParcelable stores the object's class name before its fields, so the reading side finds
 * UnReadMsgModel.CREATOR through the given class loader. A null firstUnreadMsg is written as null
 * and read back as null.
 */
package ai.ixtero.caption.comm.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class UnReadMsgResponse implements Parcelable {
    private UnReadMsgModel firstUnreadMsg;

    public UnReadMsgModel getFirstUnreadMsg() {
        return firstUnreadMsg;
    }

    public void setFirstUnreadMsg(UnReadMsgModel firstUnreadMsg) {
        this.firstUnreadMsg = firstUnreadMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.firstUnreadMsg, flags);
    }

    /**
     * Performs the same read as the Parcel constructor; both depend on UnReadMsgModel being
     * loadable through its own class loader.
     */
    public void readFromParcel(Parcel source) {
        this.firstUnreadMsg = source.readParcelable(UnReadMsgModel.class.getClassLoader());
    }

    public UnReadMsgResponse() {
    }

    public UnReadMsgResponse(Parcel in) {
        this.firstUnreadMsg = in.readParcelable(UnReadMsgModel.class.getClassLoader());
    }

    public static final Creator<UnReadMsgResponse> CREATOR = new Creator<UnReadMsgResponse>() {
        @Override
        public UnReadMsgResponse createFromParcel(Parcel source) {
            return new UnReadMsgResponse(source);
        }

        @Override
        public UnReadMsgResponse[] newArray(int size) {
            return new UnReadMsgResponse[size];
        }
    };
}
