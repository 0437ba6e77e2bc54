/*
 * Holds one purchasable time card for parceling between Android components: its name, duration,
 * sell and strike-through prices, validity text, store product ids, currency, a store price string
 * and a UI selection flag. Most members are plain getters and setters. getItemId, getPrice and
 * setSelected are second names for the iapItemId, gpPrice and selection accessors. writeToParcel
 * fixes a field order that the Parcel constructor and readFromParcel must read back in exactly the
 * same sequence.
 */
package ai.ixtero.caption.comm.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeCard implements Parcelable {
    private String name;
    private long duration; //时长
    private int sellPrice;//售价
    private int tagPrice;//划线价格
    private String validityPeriod;//使用有效期
    private String googleProductId;//谷歌内购商品Id
    private int id;
    private int type;
    private String currency;//币种
    private String iapItemId;//iap支付商品id

    /**
     * UI-side state, yet it is still written into the parcel, so a selected card stays selected
     * after it is passed on.
     */
    private boolean isSelect;//是否被选中

    private String gpPrice;//gp价格

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /** The names the time-card buy screen uses: the row's selection, its store item and price. */
    public void setSelected(boolean selected) {
        setSelect(selected);
    }

    /**
     * Same field as getIapItemId; changing one getter's source without the other splits them.
     */
    public String getItemId() {
        return iapItemId;
    }

    /**
     * Same field as getGpPrice, the store's price string, not the integer sellPrice.
     */
    public String getPrice() {
        return gpPrice;
    }

    public String getGoogleProductId() {
        return googleProductId;
    }

    public void setGoogleProductId(String googleProductId) {
        this.googleProductId = googleProductId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }


    public int getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(int sellPrice) {
        this.sellPrice = sellPrice;
    }

    public int getTagPrice() {
        return tagPrice;
    }

    public void setTagPrice(int tagPrice) {
        this.tagPrice = tagPrice;
    }

    public String getValidityPeriod() {
        return validityPeriod;
    }

    public void setValidityPeriod(String validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getIapItemId() {
        return iapItemId;
    }

    public void setIapItemId(String iapItemId) {
        this.iapItemId = iapItemId;
    }

    public String getGpPrice() {
        return gpPrice;
    }

    public void setGpPrice(String gpPrice) {
        this.gpPrice = gpPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (id, name, duration, tagPrice, sellPrice, …) is the wire format and differs
        // from the field declaration order; reordering here without the constructor and
        // readFromParcel shifts values into the wrong fields or mismatches types.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.duration);
        dest.writeInt(this.tagPrice);
        dest.writeInt(this.sellPrice);
        dest.writeString(this.validityPeriod);
        dest.writeInt(this.type);
        dest.writeString(this.currency);
        dest.writeString(this.iapItemId);
        dest.writeString(this.googleProductId);
        // The boolean goes out as a byte, 1 or 0, and is read back as true for any nonzero byte.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeString(this.gpPrice);
    }

    /**
     * Refills an existing instance from a parcel, overwriting every field in the same order the
     * constructor uses.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readInt();
        this.name = source.readString();
        this.duration = source.readLong();
        this.tagPrice = source.readInt();
        this.sellPrice = source.readInt();
        this.validityPeriod = source.readString();
        this.type = source.readInt();
        this.currency = source.readString();
        this.iapItemId = source.readString();
        this.googleProductId = source.readString();
        this.isSelect = source.readByte() != 0;
        this.gpPrice = source.readString();
    }

    public TimeCard() {
    }

    /**
     * Reached through CREATOR; reads must mirror writeToParcel one for one.
     */
    public TimeCard(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.duration = in.readLong();
        this.tagPrice = in.readInt();
        this.sellPrice = in.readInt();
        this.validityPeriod = in.readString();
        this.type = in.readInt();
        this.currency = in.readString();
        this.iapItemId = in.readString();
        this.googleProductId = in.readString();
        this.isSelect = in.readByte() != 0;
        this.gpPrice = in.readString();
    }

    /**
     * Android finds this static field by its name CREATOR when it unparcels a TimeCard, including
     * for TimeCardResponse's typed list.
     */
    public static final Parcelable.Creator<TimeCard> CREATOR = new Parcelable.Creator<TimeCard>() {
        @Override
        public TimeCard createFromParcel(Parcel source) {
            return new TimeCard(source);
        }

        @Override
        public TimeCard[] newArray(int size) {
            return new TimeCard[size];
        }
    };
}
