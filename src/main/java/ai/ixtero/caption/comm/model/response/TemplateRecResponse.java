/*
 * Holds a list of TemplateRecItem entries together with a long time value, and parcels both. time
 * is written first, then the list as a typed list whose elements are rebuilt through
 * TemplateRecItem.CREATOR. The Parcel constructor and readFromParcel read in that same order.
 */
package ai.ixtero.caption.comm.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TemplateRecResponse implements Parcelable {
    private List<TemplateRecItem> bpctsList;

    /**
     * A plain long; nothing in this class sets its unit.
     */
    private long time;

    public List<TemplateRecItem> getBpctsList() {
        return bpctsList;
    }

    public long getTime() {
        return time;
    }

    public void setBpctsList(List<TemplateRecItem> bpctsList) {
        this.bpctsList = bpctsList;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList writes each element's own fields without a class name, which is why the
     * reading side must name TemplateRecItem.CREATOR. A null list is written as a marker and read
     * back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.time);
        dest.writeTypedList(this.bpctsList);
    }

    public void readFromParcel(Parcel source) {
        this.time = source.readLong();
        this.bpctsList = source.createTypedArrayList(TemplateRecItem.CREATOR);
    }

    public TemplateRecResponse() {
    }

    public TemplateRecResponse(Parcel in) {
        this.time = in.readLong();
        this.bpctsList = in.createTypedArrayList(TemplateRecItem.CREATOR);
    }

    public static final Creator<TemplateRecResponse> CREATOR = new Creator<TemplateRecResponse>() {
        @Override
        public TemplateRecResponse createFromParcel(Parcel source) {
            return new TemplateRecResponse(source);
        }

        @Override
        public TemplateRecResponse[] newArray(int size) {
            return new TemplateRecResponse[size];
        }
    };
}
