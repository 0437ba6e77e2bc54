/*
 * One subtitle line: a sequence number, begin and end times kept as formatted strings, the text, a
 * translation and a list of word durations. Integer times from the constructors and from setBt and
 * setEt go through TimeFormatter into strings. getStartTime and getEndTime parse those strings
 * back to milliseconds on every call, and getAssBt and getAssEt reformat that result. Gson maps
 * short JSON keys onto the fields, and Parcelable support writes and reads the same six values in
 * one fixed order.
 */
package cn.norvofen.caption.models;

import android.os.Parcel;
import android.os.Parcelable;

import cn.norvofen.caption.utils.TimeFormatter;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The representation of data-structure of each subtitle line.
 */
public class CaptionItem implements Parcelable {
    /**
     * Set to -1 by the constructors that take no seq argument.
     */
    private int seq;
    /**
     * Gson writes the key bt and also accepts beginTimeStr when reading. The other three annotated
     * fields follow the same pattern.
     */
    @SerializedName(value = "bt", alternate = {"beginTimeStr"})
    private String beginTimeStr;
    @SerializedName(value = "et", alternate = {"endTimeStr"})
    private String endTimeStr;
    @SerializedName(value = "s", alternate = {"text"})
    private String text;
    @SerializedName(value = "t", alternate = {"translation"})
    private String translation;
    private List<Integer> wordsDuration = new ArrayList<>();

    public CaptionItem() {
        this(-1, 0, 0, "", "");
    }

    public CaptionItem(int seq, int bt, int et) {
        this(seq, bt, et, "", "");
    }

    public CaptionItem(int bt, int et) {
        this(-1, bt, et);
    }

    public CaptionItem(int seq, int bt, int et, String s, String t) {
        this.seq = seq;
        beginTimeStr = TimeFormatter.formatTime(bt);
        endTimeStr = TimeFormatter.formatTime(et);
        this.text = s;
        this.translation = t;
    }

    /**
     * wordsDuration is not taken from another, so the copy keeps its own new empty list. It will
     * not equal a source whose list is non-empty.
     */
    public CaptionItem(CaptionItem another) {
        this.seq = another.seq;
        this.beginTimeStr = another.beginTimeStr;
        this.endTimeStr = another.endTimeStr;
        this.text = another.text;
        this.translation = another.translation;
    }

    /**
     * Expects H:M:S,mmm. It splits on the comma, then splits the left part on colons. Example:
     * 01:02:03,450 gives 1000*(3600+120+3)+450 = 3723450. A string with no comma or with fewer
     * than three colon parts throws ArrayIndexOutOfBoundsException, and non-digit parts throw
     * NumberFormatException.
     */
    private int formatTimeToMilliSec(String timeStr) {
        String hms = timeStr.split(",")[0];
        String mse = timeStr.split(",")[1];
        int h = Integer.parseInt(hms.split(":")[0]);
        int m = Integer.parseInt(hms.split(":")[1]);
        int s = Integer.parseInt(hms.split(":")[2]);
        int ms = Integer.parseInt(mse);

        return 1000 * (h * 60 * 60 + m * 60 + s) + ms;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CaptionItem)) return false;
        CaptionItem that = (CaptionItem) o;

        return seq == that.seq &&
                Objects.equals(beginTimeStr, that.beginTimeStr) &&
                Objects.equals(endTimeStr, that.endTimeStr) &&
                Objects.equals(this.text, that.text) &&
                Objects.equals(this.translation, that.translation) &&
                Objects.equals(this.wordsDuration, that.wordsDuration);
    }

    public int getEndTime() {
        return formatTimeToMilliSec(getEt());
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getAssBt() {
        return TimeFormatter.formatAssTime(getStartTime());
    }

    public String getAssEt() {
        return TimeFormatter.formatAssTime(getEndTime());
    }

    public String getBt() {
        return beginTimeStr;
    }

    public String getEt() {
        return endTimeStr;
    }

    public String getS() {
        return text;
    }

    public int getStartTime() {
        return formatTimeToMilliSec(getBt());
    }

    public String getT() {
        return translation;
    }

    public List<Integer> getWordsDuration() {
        return wordsDuration;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. Changing the order in one
     * method without the other corrupts every field after the change.
     */
    public CaptionItem(Parcel in) {
        this.seq = in.readInt();
        this.beginTimeStr = in.readString();
        this.endTimeStr = in.readString();
        this.text = in.readString();
        this.translation = in.readString();
        this.wordsDuration = in.readArrayList(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<CaptionItem> CREATOR = new Parcelable.Creator<CaptionItem>() {
        @Override
        public CaptionItem createFromParcel(Parcel source) {
            return new CaptionItem(source);
        }

        @Override
        public CaptionItem[] newArray(int size) {
            return new CaptionItem[size];
        }
    };

    @Override
    public int hashCode() {
        return Objects.hash(this.seq, beginTimeStr, endTimeStr, this.text, this.translation, wordsDuration);
    }

    public void setBt(int bt) {
        this.beginTimeStr = TimeFormatter.formatTime(bt);
    }

    /**
     * Stores the string without checking it. A malformed value fails only later, when getStartTime
     * parses it.
     */
    public void setBt(String bt) {
        this.beginTimeStr = bt;
    }

    public void setEt(int et) {
        this.endTimeStr = TimeFormatter.formatTime(et);
    }

    public void setEt(String et) {
        this.endTimeStr = et;
    }

    public void setS(String s) {
        this.text = s;
    }

    public void setT(String t) {
        this.translation = t;
    }

    public void setWordsDuration(List<Integer> wordsDuration) {
        this.wordsDuration = wordsDuration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is unused. writeList stores the Integer list so that the Parcel
     * constructor can read it back with readArrayList.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.seq);
        parcel.writeString(this.beginTimeStr);
        parcel.writeString(this.endTimeStr);
        parcel.writeString(this.text);
        parcel.writeString(this.translation);
        parcel.writeList(this.wordsDuration);
    }
}
