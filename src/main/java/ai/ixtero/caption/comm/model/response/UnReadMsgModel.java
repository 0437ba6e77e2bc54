/*
 * Describes one message record. It holds ids for the message, feedback and user, the sender's
 * nickname and role, message type, state and content, an optional ossFileId with its URL, and a
 * send time. It implements Parcelable so it can travel in an Android Parcel on its own or inside
 * UnReadMsgResponse. writeToParcel writes the eleven fields in a fixed order, both the Parcel
 * constructor and readFromParcel read them back in that order, and CREATOR builds instances
 * through the Parcel constructor.
 */
package ai.ixtero.caption.comm.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class UnReadMsgModel implements Parcelable {
    private long id;
    private long feedbackId;
    private long userId;
    private String nickname;
    private int senderRole;
    private int msgType;
    private int msgState;
    private String msgContent;
    /**
     * The only boxed field, so unlike the other numbers it can be null. Unboxing a null value into
     * a long would throw a NullPointerException, so callers must check it first.
     */
    private Long ossFileId;
    private String ossFileUrl;
    private long sendTime;

    public long getFeedbackId() {
        return feedbackId;
    }

    public long getId() {
        return id;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public int getMsgState() {
        return msgState;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getNickname() {
        return nickname;
    }

    public Long getOssFileId() {
        return ossFileId;
    }

    public String getOssFileUrl() {
        return ossFileUrl;
    }

    public long getSendTime() {
        return sendTime;
    }

    public int getSenderRole() {
        return senderRole;
    }

    public long getUserId() {
        return userId;
    }

    public void setFeedbackId(long feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOssFileId(Long ossFileId) {
        this.ossFileId = ossFileId;
    }

    public void setOssFileUrl(String ossFileUrl) {
        this.ossFileUrl = ossFileUrl;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setSenderRole(int senderRole) {
        this.senderRole = senderRole;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three longs, then nickname, the three ints, content, file id, url and send time.
     * A Parcel stores no field names, so each read must use the same type at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.feedbackId);
        dest.writeLong(this.userId);
        dest.writeString(this.nickname);
        dest.writeInt(this.senderRole);
        dest.writeInt(this.msgType);
        dest.writeInt(this.msgState);
        dest.writeString(this.msgContent);
        // writeValue tags the value with its type, so a null ossFileId is written as a null marker
        // instead of failing, and readValue later returns null for it.
        dest.writeValue(this.ossFileId);
        dest.writeString(this.ossFileUrl);
        dest.writeLong(this.sendTime);
    }

    /**
     * Refills an existing instance in the same order as the Parcel constructor; both must change
     * together with writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readLong();
        this.feedbackId = source.readLong();
        this.userId = source.readLong();
        this.nickname = source.readString();
        this.senderRole = source.readInt();
        this.msgType = source.readInt();
        this.msgState = source.readInt();
        this.msgContent = source.readString();
        // Long.class.getClassLoader() is passed as the class loader argument to readValue. The
        // cast to Long also accepts the null that a null ossFileId was written as.
        this.ossFileId = (Long) source.readValue(Long.class.getClassLoader());
        this.ossFileUrl = source.readString();
        this.sendTime = source.readLong();
    }

    public UnReadMsgModel() {
    }

    public UnReadMsgModel(Parcel in) {
        this.id = in.readLong();
        this.feedbackId = in.readLong();
        this.userId = in.readLong();
        this.nickname = in.readString();
        this.senderRole = in.readInt();
        this.msgType = in.readInt();
        this.msgState = in.readInt();
        this.msgContent = in.readString();
        this.ossFileId = (Long) in.readValue(Long.class.getClassLoader());
        this.ossFileUrl = in.readString();
        this.sendTime = in.readLong();
    }

    /**
     * Also used indirectly when UnReadMsgResponse reads its nested firstUnreadMsg through
     * readParcelable.
     */
    public static final Creator<UnReadMsgModel> CREATOR = new Creator<UnReadMsgModel>() {
        @Override
        public UnReadMsgModel createFromParcel(Parcel source) {
            return new UnReadMsgModel(source);
        }

        @Override
        public UnReadMsgModel[] newArray(int size) {
            return new UnReadMsgModel[size];
        }
    };
}
