/*
 * Describes one entry with an int id and column count, a url, md5 and icon url string, and a list
 * of bpctIconUrls strings, and lets the whole entry travel through an Android Parcel.
 * writeToParcel writes the fields in a fixed order that the Parcel constructor and readFromParcel
 * replay exactly. TemplateRecResponse relies on this class's CREATOR to rebuild its lists of these
 * entries.
 */
package ai.ixtero.caption.comm.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TemplateRecItem implements Parcelable {

    private int id;
    private int numColumns;
    private String url;
    private String md5;
    private String iconUrl;
    /**
     * May be null. writeStringList writes a null marker for it and createStringArrayList then
     * returns null, so null survives a round trip instead of becoming an empty list.
     */
    private List<String> bpctIconUrls;

    public List<String> getBpctIconUrls() {
        return bpctIconUrls;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public int getNumColumns() {
        return numColumns;
    }

    public String getUrl() {
        return url;
    }

    public void setBpctIconUrls(List<String> bpctIconUrls) {
        this.bpctIconUrls = bpctIconUrls;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The two ints come first, then the three strings, then the list. The reading side depends on
     * exactly this order, because a mismatch would read string data as ints.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.numColumns);
        dest.writeString(this.url);
        dest.writeString(this.md5);
        dest.writeString(this.iconUrl);
        dest.writeStringList(this.bpctIconUrls);
    }

    /**
     * Mirrors the Parcel constructor line for line. A field added to writeToParcel must be added
     * here and in the constructor at the same position.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readInt();
        this.numColumns = source.readInt();
        this.url = source.readString();
        this.md5 = source.readString();
        this.iconUrl = source.readString();
        this.bpctIconUrls = source.createStringArrayList();
    }

    public TemplateRecItem() {
    }

    public TemplateRecItem(Parcel in) {
        this.id = in.readInt();
        this.numColumns = in.readInt();
        this.url = in.readString();
        this.md5 = in.readString();
        this.iconUrl = in.readString();
        this.bpctIconUrls = in.createStringArrayList();
    }

    /**
     * Passed to createTypedArrayList in TemplateRecResponse to rebuild each list element.
     */
    public static final Parcelable.Creator<TemplateRecItem> CREATOR = new Parcelable.Creator<TemplateRecItem>() {
        @Override
        public TemplateRecItem createFromParcel(Parcel source) {
            return new TemplateRecItem(source);
        }

        @Override
        public TemplateRecItem[] newArray(int size) {
            return new TemplateRecItem[size];
        }
    };
}
