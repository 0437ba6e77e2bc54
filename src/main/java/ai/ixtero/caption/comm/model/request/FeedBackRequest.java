/*
 * Carries feedback content, contact info and an ossFileId, written to a Parcel as two strings
 * followed by one long. The Parcel constructor behind CREATOR and readFromParcel both read them
 * back in writeToParcel's order.
 */
package ai.ixtero.caption.comm.model.request;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedBackRequest implements Parcelable {

    private String content;
    private String contactInfo;
    private long ossFileId;

    public String getContactInfo() {
        return contactInfo;
    }

    public String getContent() {
        return content;
    }

    public long getOssFileId() {
        return ossFileId;
    }

    /**
     * Overwrites the fields in place and must read string, string, long, matching writeToParcel.
     * Swapping the two strings would raise no error but would exchange content and contactInfo.
     */
    public void readFromParcel(Parcel source) {
        content = source.readString();
        contactInfo = source.readString();
        ossFileId = source.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOssFileId(long ossFileId) {
        this.ossFileId = ossFileId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(contactInfo);
        dest.writeLong(ossFileId);
    }

    public static final Creator<FeedBackRequest> CREATOR = new Creator<FeedBackRequest>() {
        @Override
        public FeedBackRequest createFromParcel(Parcel source) {
            return new FeedBackRequest(source);
        }

        @Override
        public FeedBackRequest[] newArray(int size) {
            return new FeedBackRequest[size];
        }
    };

    public FeedBackRequest() {
    }

    public FeedBackRequest(Parcel in) {
        this.content = in.readString();
        this.contactInfo = in.readString();
        this.ossFileId = in.readLong();
    }
}
