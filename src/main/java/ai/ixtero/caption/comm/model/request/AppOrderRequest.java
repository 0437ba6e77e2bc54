/*
 * Carries nineteen values for one app order (the fileId and clipOrderId longs, twelve int codes
 * and switches, and five strings: video path, md5, video metadata, refText and display) and moves
 * them through Android Parcels. Callers fill it through the setters after the no-arg constructor.
 * writeToParcel flattens every field in one fixed sequence, and both the Parcel constructor, which
 * CREATOR calls, and readFromParcel read them back in that same sequence. That sequence, not the
 * declaration order below, defines the Parcel layout.
 */
package ai.ixtero.caption.comm.model.request;

import android.os.Parcel;
import android.os.Parcelable;

public class AppOrderRequest implements Parcelable {

    /**
     * With the no-arg constructor every numeric field starts at 0 and every string at null;
     * nothing in this class checks or defaults them.
     */
    private long fileId;
    private long clipOrderId;
    private String videoPathInApp;
    private int wordMaxCnt;
    /**
     * Sits near the end of the Parcel layout, after useAiSpeaker and not beside wordMaxCnt; keep
     * that position when editing the read and write methods.
     */
    private int wordMaxCnt2;
    private int lang;
    private int dstLang;
    private int contentFieldId;
    private int recoType;
    private String videoMd5;
    private String videoMeta;
    private int asrType;
    private String refText;
    private int emojiSwitch;
    private int aiElementType;
    private String display;
    private int audioLength;
    private int punctuationSwitch;
    private int useAiSpeaker;

    public void setDstLang(int dstLang) {
        this.dstLang = dstLang;
    }

    public void setEmojiSwitch(int emojiSwitch) {
        this.emojiSwitch = emojiSwitch;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setLang(int lang) {
        this.lang = lang;
    }

    public void setPunctuationSwitch(int punctuationSwitch) {
        this.punctuationSwitch = punctuationSwitch;
    }

    public void setRecoType(int recoType) {
        this.recoType = recoType;
    }

    public void setRefText(String refText) {
        this.refText = refText;
    }

    public void setUseAiSpeaker(int useAiSpeaker) {
        this.useAiSpeaker = useAiSpeaker;
    }

    public void setVideoMd5(String videoMd5) {
        this.videoMd5 = videoMd5;
    }

    public void setVideoMeta(String videoMeta) {
        this.videoMeta = videoMeta;
    }

    public void setVideoPathInApp(String videoPathInApp) {
        this.videoPathInApp = videoPathInApp;
    }

    public void setWordMaxCnt(int wordMaxCnt) {
        this.wordMaxCnt = wordMaxCnt;
    }

    public void setWordMaxCnt2(int wordMaxCnt2) {
        this.wordMaxCnt2 = wordMaxCnt2;
    }

    public int getAiElementType() {
        return aiElementType;
    }

    public int getAsrType() {
        return asrType;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public long getClipOrderId() {
        return clipOrderId;
    }

    /**
     * Returns 0 because no field is a file descriptor, so no special-content flag is reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getContentFieldId() {
        return contentFieldId;
    }

    public String getDisplay() {
        return display;
    }

    public int getDstLang() {
        return dstLang;
    }

    public int getEmojiSwitch() {
        return emojiSwitch;
    }

    public long getFileId() {
        return fileId;
    }

    public int getLang() {
        return lang;
    }

    public int getPunctuationSwitch() {
        return punctuationSwitch;
    }

    public int getRecoType() {
        return recoType;
    }

    public String getRefText() {
        return refText;
    }

    public int getUseAiSpeaker() {
        return useAiSpeaker;
    }

    public String getVideoMd5() {
        return videoMd5;
    }

    public String getVideoMeta() {
        return videoMeta;
    }

    public String getVideoPathInApp() {
        return videoPathInApp;
    }

    public int getWordMaxCnt() {
        return wordMaxCnt;
    }

    public int getWordMaxCnt2() {
        return wordMaxCnt2;
    }

    /**
     * Overwrites every field of this existing object in place rather than creating a new one. It
     * reads in exactly the order writeToParcel writes, so the Parcel must be positioned at the
     * first long of this object's data.
     */
    public void readFromParcel(Parcel source) {
        fileId = source.readLong();
        wordMaxCnt = source.readInt();
        lang = source.readInt();
        dstLang = source.readInt();
        contentFieldId = source.readInt();
        recoType = source.readInt();
        // clipOrderId is the second long and comes after five ints; reading it with readInt would
        // leave half the value behind and misalign every later field.
        clipOrderId = source.readLong();
        videoPathInApp = source.readString();
        videoMd5 = source.readString();
        videoMeta = source.readString();
        asrType = source.readInt();
        refText = source.readString();
        emojiSwitch = source.readInt();
        aiElementType = source.readInt();
        display = source.readString();
        audioLength = source.readInt();
        useAiSpeaker = source.readInt();
        wordMaxCnt2 = source.readInt();
        punctuationSwitch = source.readInt();
    }

    public void setAiElementType(int aiElementType) {
        this.aiElementType = aiElementType;
    }

    public void setAsrType(int asrType) {
        this.asrType = asrType;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    /**
     * Writes 2 longs, 12 ints and 5 strings in a fixed order and ignores flags. A new field must
     * go in at the same position here, in the Parcel constructor and in readFromParcel, or values
     * land in the wrong fields. Both lang and dstLang are ints, so if they were swapped on one
     * side only, a lang of 1 and dstLang of 2 would come back silently as 2 and 1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(fileId);
        dest.writeInt(wordMaxCnt);
        dest.writeInt(lang);
        dest.writeInt(dstLang);
        dest.writeInt(contentFieldId);
        dest.writeInt(recoType);
        dest.writeLong(clipOrderId);
        // writeString accepts null, and readString then returns null, so string fields that were
        // never set come back as null.
        dest.writeString(videoPathInApp);
        dest.writeString(videoMd5);
        dest.writeString(videoMeta);
        dest.writeInt(asrType);
        dest.writeString(refText);
        dest.writeInt(emojiSwitch);
        dest.writeInt(aiElementType);
        dest.writeString(display);
        dest.writeInt(audioLength);
        dest.writeInt(useAiSpeaker);
        dest.writeInt(wordMaxCnt2);
        dest.writeInt(punctuationSwitch);
    }

    public void setClipOrderId(long clipOrderId) {
        this.clipOrderId = clipOrderId;
    }

    public void setContentFieldId(int contentFieldId) {
        this.contentFieldId = contentFieldId;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    /**
     * Static factory that the Android framework looks up to rebuild instances. createFromParcel
     * hands off to the Parcel constructor, and newArray returns an array of the requested size
     * filled with nulls.
     */
    public static final Creator<AppOrderRequest> CREATOR = new Creator<AppOrderRequest>() {
        @Override
        public AppOrderRequest createFromParcel(Parcel source) {
            return new AppOrderRequest(source);
        }

        @Override
        public AppOrderRequest[] newArray(int size) {
            return new AppOrderRequest[size];
        }
    };

    public AppOrderRequest() {
    }

    /**
     * Repeats the read sequence of readFromParcel line for line, so any change to the layout has
     * to be made in both places and in writeToParcel.
     */
    public AppOrderRequest(Parcel in) {
        this.fileId = in.readLong();
        this.wordMaxCnt = in.readInt();
        this.lang = in.readInt();
        this.dstLang = in.readInt();
        this.contentFieldId = in.readInt();
        this.recoType = in.readInt();
        this.clipOrderId = in.readLong();
        this.videoPathInApp = in.readString();
        this.videoMd5 = in.readString();
        this.videoMeta = in.readString();
        this.asrType = in.readInt();
        this.refText = in.readString();
        this.emojiSwitch = in.readInt();
        this.aiElementType = in.readInt();
        this.display = in.readString();
        this.audioLength = in.readInt();
        this.useAiSpeaker = in.readInt();
        this.wordMaxCnt2 = in.readInt();
        this.punctuationSwitch = in.readInt();
    }
}
