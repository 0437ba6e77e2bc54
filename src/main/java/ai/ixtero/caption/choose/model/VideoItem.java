/*
 * Parcelable record for one media entry, video or image, holding its paths, duration, add time,
 * thumbnail cache path, selection state and dimensions. The loader shown sets paths, duration,
 * type, addTime and the thumbnail path; index, width, height, orientation and the gif fields are
 * not set there. writeToParcel, the parcel constructor and readFromParcel move the same ten fields
 * in one fixed order.
 */
package ai.ixtero.caption.choose.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoItem implements Parcelable {

    // 视频原始uri
    private String fileUri;
    // 视频真实路径
    private String realPath;
    // 视频时长
    private long duration;

    /**
     * Stays null when no cached thumbnail file was found for this item.
     */
    private String thumbnailCachePath = null;

    /**
     * Starts at -1, and the value is carried through parceling.
     */
    private int index = -1;

    private boolean isGifLoadDuration = false;

    /**
     * Frame count of a gif, read once when it is first picked; 0 until then.
     */
    private int frameCount;

    private boolean isSelect;

    // 0: 视频, 1: 图片
    private int type = 0;

    /**
     * Holds the media store DATE_ADDED value. The loader sorts the combined list on it, newest
     * first.
     */
    private long addTime;

    private int width;

    private int height;

    private int orientation;

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getThumbnailCachePath() {
        return thumbnailCachePath;
    }

    public void setThumbnailCachePath(String thumbnailCachePath) {
        this.thumbnailCachePath = thumbnailCachePath;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isGifLoadDuration() {
        return isGifLoadDuration;
    }

    public void setGifLoadDuration(boolean gifLoadDuration) {
        isGifLoadDuration = gifLoadDuration;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public int getType() {
        return type;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setType(int type) {
        this.type = type;
    }

    public VideoItem() {
    }

    /**
     * Must read in the order writeToParcel writes: duration, fileUri, realPath,
     * thumbnailCachePath, isSelect as a byte, index, type, width, height, addTime. Any mismatch
     * shifts every later field.
     */
    public VideoItem(Parcel in) {
        duration = in.readLong();
        fileUri = in.readString();
        realPath = in.readString();
        thumbnailCachePath = in.readString();
        // A boolean travels as one byte, 1 for true and 0 for false.
        isSelect = in.readByte() != 0;
        index = in.readInt();
        type = in.readInt();
        width = in.readInt();
        height = in.readInt();
        addTime = in.readLong();

    }

    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    @Override
    public String toString() {
        // Shows only duration, real path, type, width and height, not the URI, index or selection
        // state.
        return "VideoItem{" +
                "duration=" + duration +
                ", realPath='" + realPath + '\'' +
                ", type=" + type +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses the same order as the parcel constructor but overwrites this existing instance in
     * place.
     */
    public void readFromParcel(Parcel source) {
        this.duration = source.readLong();
        this.fileUri = source.readString();
        this.realPath = source.readString();
        this.thumbnailCachePath = source.readString();
        this.isSelect = source.readByte() != 0;
        this.index = source.readInt();
        this.type = source.readInt();
        this.width = source.readInt();
        this.height = source.readInt();
        this.addTime = source.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are ignored, so every field is written the same way for every caller.
        dest.writeLong(this.duration);
        dest.writeString(fileUri);
        dest.writeString(realPath);
        dest.writeString(this.thumbnailCachePath);
        dest.writeByte(isSelect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.index);
        dest.writeInt(this.type);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.addTime);
    }
}
