/*
 * Holds the card id, product id, user id and order id for a time-card purchase and lets them pass
 * between Android components through Parcelable. writeToParcel, the Parcel constructor and
 * readFromParcel all use the same order: cardId, productId, userId, orderId. CREATOR rebuilds
 * instances through the Parcel constructor, so the three sequences must stay in step whenever a
 * field is added or reordered.
 */
package ai.ixtero.caption.comm.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class BuyTimeCardResponse implements Parcelable {

    private long cardId;
    private String productId;
    private long userId;
    private long orderId;

    public BuyTimeCardResponse() {
    }

    public long getCardId() {
        return cardId;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public long getUserId() {
        return userId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor that needs special marshalling.
        return 0;
    }

    /**
     * Refills an existing instance in place; it must read in the same order that writeToParcel
     * writes, or values land in the wrong fields, for example a long read where the string was
     * written.
     */
    public void readFromParcel(Parcel source) {
        this.cardId = source.readLong();
        this.productId = source.readString();
        this.userId = source.readLong();
        this.orderId = source.readLong();
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.cardId);
        // productId may be null; Parcel.writeString records the null and readString gives it back
        // as null.
        dest.writeString(this.productId);
        dest.writeLong(this.userId);
        dest.writeLong(this.orderId);
    }

    /**
     * Used by CREATOR; repeats readFromParcel's read sequence rather than calling it, so both must
     * be edited together.
     */
    public BuyTimeCardResponse(Parcel in) {
        this.cardId = in.readLong();
        this.productId = in.readString();
        this.userId = in.readLong();
        this.orderId = in.readLong();
    }

    /**
     * Android looks up this exact static field name when unparceling the class.
     */
    public static final Parcelable.Creator<BuyTimeCardResponse> CREATOR = new Parcelable.Creator<BuyTimeCardResponse>() {
        @Override
        public BuyTimeCardResponse createFromParcel(Parcel source) {
            return new BuyTimeCardResponse(source);
        }

        @Override
        public BuyTimeCardResponse[] newArray(int size) {
            return new BuyTimeCardResponse[size];
        }
    };
}
