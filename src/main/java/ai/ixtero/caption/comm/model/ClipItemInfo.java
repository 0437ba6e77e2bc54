/*
 * Holds one clip's data: source and thumbnail paths, trim start and end, durations and offsets,
 * volume, speed, resource and download details, plus transient selection state and GIF frames.
 * Through Copyable, Gson turns it into a JSON snapshot, so its non-transient fields decide what
 * hasDataChanged sees and what refreshFromSnapshot restores. There are three ways to duplicate it,
 * each with its own rules. copy() builds a new item with a fresh creation time and some runtime
 * fields reset, deepCopy() keeps createTime, and refreshData() overwrites this instance in place.
 * equals() compares content only, and dataEquals() adds a createTime check on top.
 */
package ai.ixtero.caption.comm.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ClipItemInfo implements Copyable<ClipItemInfo> {

    /**
     * Pins the Java serialization version of this class; Gson ignores static fields, so it never
     * appears in a snapshot.
     */
    private static final long serialVersionUID = 6303752898397230872L;

    /**
     * Stamped once per construction; copy() gets a new value, deepCopy() passes the old one
     * through the private constructor, and refreshData() cannot touch it, which makes it the
     * identity that dataEquals() checks.
     */
    private final long createTime;

    private int type;

    /**
     * 源文件路径
     */
    private String filePath;

    /**
     * 封面 用于显示
     */
    private String thumbPath;

    /**
     * 文件名
     */
    private String displayName;

    /**
     * Outside equals(), copy(), deepCopy() and refreshData(), so it changes only through
     * setApply() and is not carried to duplicates.
     */
    private boolean apply;

    /**
     * New items start at 100; copy(), deepCopy() and refreshData() all carry the value across.
     */
    private int volume = 100;

    /**
     * 用于裁切源文件，标识开始时间
     */
    private long clipStartTime;

    /**
     * 用于裁切源文件，标识结束时间
     */
    private long clipEndTime;

    /**
     * Gson maps this field to the JSON key totalDuration, while the key duration belongs to
     * clipDuration; swapping or dropping either annotation makes existing snapshots load into the
     * wrong field.
     */
    @SerializedName("totalDuration")
    private long duration;

    private long currentStartInTotalTime;

    /**
     * 用于标识选中状态
     */
    private transient boolean isSelect = false;

    private long btInClip;
    private long btInFile;

    @SerializedName("duration")
    private long clipDuration;

    private int roleInTheme;

    /**
     * Defaults to true, so a new item is enabled until set otherwise.
     */
    private boolean enable = true;

    private int resourceSource;

    private String resourceLink;

    /**
     * Starts at 0 and is also what getVideoId() returns; like width, height and generateState, it
     * is outside equals(), copy(), deepCopy() and refreshData().
     */
    private long resourceId = 0L;

    private String downloadKey;

    private String describe;

    private int videoState;

    private String sourceVideoUrl;

    private String downloadUrl;

    private String clipUrl;

    private String downloadPath;

    private String downloadExt;

    /**
     * 是否和上一条视频不连续
     */
    private boolean isDiscontinue = false;

    private String resourceOriName;

    private int width;

    private int height;

    private int generateState;

    /**
     * Playback speed of the clip; 1 is the recorded speed.
     */
    private float speed = 1f;

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * Transient, so Gson snapshots and Java serialization skip it, as they skip isSelect; after
     * refreshFromSnapshot this list is null and the selection is false, because refreshData()
     * copies the parsed defaults in.
     */
    private transient List<Bitmap> gifFrames;

    public ClipItemInfo() {
        this.createTime = System.currentTimeMillis();
    }

    /**
     * Builds a separate item with a new createTime; thumbPath and downloadKey become empty
     * strings, videoState becomes 0 and the selection false. resourceId, width, height, apply,
     * generateState and gifFrames are not set, so they keep new-instance defaults. Because of
     * these resets the copy usually fails equals() against the source, and it fails dataEquals()
     * unless both were created in the same millisecond.
     */
    public ClipItemInfo copy() {
        ClipItemInfo copy = new ClipItemInfo();
        copy.setType(this.getType());
        copy.setFilePath(this.getFilePath());
        copy.setThumbPath("");
        copy.setDisplayName(this.getDisplayName());
        copy.setVolume(this.getVolume());
        copy.setClipStartTime(this.getClipStartTime());
        // Goes through getClipEndTime(), so an unset end is written out as the duration: with
        // clipEndTime 0 and duration 8000 the copy stores 8000, while deepCopy() keeps 0.
        copy.setClipEndTime(this.getClipEndTime());
        copy.setDuration(this.getDuration());
        copy.setCurrentStartInTotalTime(this.getCurrentStartInTotalTime());
        copy.setSelect(false);
        copy.setBtInClip(this.getBtInClip());
        copy.setBtInFile(this.getBtInFile());
        copy.setClipDuration(this.getClipDuration());
        copy.setRoleInTheme(this.getRoleInTheme());
        copy.setEnable(this.isEnable());
        copy.setResourceSource(this.getResourceSource());
        copy.setResourceLink(this.getResourceLink());
        copy.setDownloadKey("");
        copy.setDescribe(this.getDescribe());
        copy.setVideoState(0);
        copy.setSourceVideoUrl(this.getSourceVideoUrl());
        copy.setDownloadUrl(this.getDownloadUrl());
        copy.setClipUrl(this.getClipUrl());
        copy.setDownloadPath(this.getDownloadPath());
        copy.setDownloadExt(this.getDownloadExt());
        copy.setDiscontinue(this.isDiscontinue());
        copy.setResourceOriName(this.getResourceOriName());
        copy.setSpeed(this.getSpeed());
        return copy;
    }

    /**
     * equals() only returns true for a non-null object of this exact class, so the cast after &&
     * cannot fail; an item and its deepCopy() pass, while two separately built items with equal
     * content pass equals() but usually fail here.
     */
    public boolean dataEquals(Object o) {
        return equals(o)
                && this.createTime == ((ClipItemInfo) o).createTime;
    }

    /**
     * Covers content but not createTime, displayName, apply, resourceId, width, height,
     * generateState or gifFrames. Strings use TextUtils.equals, so two nulls match but null and an
     * empty string do not; speed uses Float.compare, so NaN matches NaN and 0.0f differs from
     * -0.0f. isSelect is compared although it is transient and absent from snapshots.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ClipItemInfo that = (ClipItemInfo) o;
        return type == that.type
                && volume == that.volume
                && clipStartTime == that.clipStartTime
                && clipEndTime == that.clipEndTime
                && duration == that.duration
                && clipDuration == that.clipDuration
                && currentStartInTotalTime == that.currentStartInTotalTime
                && isSelect == that.isSelect
                && btInClip == that.btInClip
                && btInFile == that.btInFile
                && roleInTheme == that.roleInTheme
                && enable == that.enable
                && resourceSource == that.resourceSource
                && videoState == that.videoState
                && isDiscontinue == that.isDiscontinue
                && Float.compare(speed, that.speed) == 0
                && TextUtils.equals(filePath, that.filePath)
                && TextUtils.equals(thumbPath, that.thumbPath)
                && TextUtils.equals(resourceLink, that.resourceLink)
                && TextUtils.equals(sourceVideoUrl, that.sourceVideoUrl)
                && TextUtils.equals(downloadUrl, that.downloadUrl)
                && TextUtils.equals(downloadExt, that.downloadExt)
                && TextUtils.equals(clipUrl, that.clipUrl)
                && TextUtils.equals(downloadPath, that.downloadPath)
                && TextUtils.equals(resourceOriName, that.resourceOriName)
                && TextUtils.equals(downloadKey, that.downloadKey)
                && TextUtils.equals(describe, that.describe);
    }

    public long getBtInClip() {
        return btInClip;
    }

    public long getBtInFile() {
        return btInFile;
    }

    public long getClipDuration() {
        return clipDuration;
    }

    /**
     * Treats 0 as unset and falls back to the full duration: clipEndTime 0 with duration 5000
     * yields 5000, and clipEndTime 3000 yields 3000 whatever the duration.
     */
    public long getClipEndTime() {
        return clipEndTime == 0 ? duration : clipEndTime;
    }

    public long getClipStartTime() {
        return clipStartTime;
    }

    public String getClipUrl() {
        return clipUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getCurrentStartInTotalTime() {
        return currentStartInTotalTime;
    }

    public String getDescribe() {
        return describe;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDownloadExt() {
        return downloadExt;
    }

    public String getDownloadKey() {
        return downloadKey;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getGenerateState() {
        return generateState;
    }

    /**
     * Returns the stored list itself, which is null until set and after a snapshot restore.
     */
    public List<Bitmap> getGifFrames() {
        return gifFrames;
    }

    public int getHeight() {
        return height;
    }

    public long getResourceId() {
        return resourceId;
    }

    public String getResourceLink() {
        return resourceLink;
    }

    public String getResourceOriName() {
        return resourceOriName;
    }

    public int getResourceSource() {
        return resourceSource;
    }

    public int getRoleInTheme() {
        return roleInTheme;
    }

    public String getSourceVideoUrl() {
        return sourceVideoUrl;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public int getType() {
        return type;
    }

    public int getVideoState() {
        return videoState;
    }

    public int getVolume() {
        return volume;
    }

    public int getWidth() {
        return width;
    }

    public boolean isApply() {
        return apply;
    }

    public boolean isDiscontinue() {
        return isDiscontinue;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setApply(boolean apply) {
        this.apply = apply;
    }

    public void setBtInClip(long btInClip) {
        this.btInClip = btInClip;
    }

    public void setBtInFile(long btInFile) {
        this.btInFile = btInFile;
    }

    public void setClipDuration(long clipDuration) {
        this.clipDuration = clipDuration;
    }

    /**
     * Storing 0 makes getClipEndTime() follow the duration again.
     */
    public void setClipEndTime(long clipEndTime) {
        this.clipEndTime = clipEndTime;
    }

    public void setClipStartTime(long clipStartTime) {
        this.clipStartTime = clipStartTime;
    }

    public void setClipUrl(String clipUrl) {
        this.clipUrl = clipUrl;
    }

    public void setCurrentStartInTotalTime(long currentStartInTotalTime) {
        this.currentStartInTotalTime = currentStartInTotalTime;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setDiscontinue(boolean discontinue) {
        isDiscontinue = discontinue;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDownloadExt(String downloadExt) {
        this.downloadExt = downloadExt;
    }

    public void setDownloadKey(String downloadKey) {
        this.downloadKey = downloadKey;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * While clipEndTime is 0, this also moves the end that getClipEndTime() reports.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setGenerateState(int resourceOriState) {
        this.generateState = resourceOriState;
    }

    public void setGifFrames(List<Bitmap> gifFrames) {
        this.gifFrames = gifFrames;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** A generated film clip's id is its resource id. */
    public long getVideoId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceLink(String resourceLink) {
        this.resourceLink = resourceLink;
    }

    public void setResourceOriName(String resourceOriName) {
        this.resourceOriName = resourceOriName;
    }

    public void setResourceSource(int resourceSource) {
        this.resourceSource = resourceSource;
    }

    public void setRoleInTheme(int roleInTheme) {
        this.roleInTheme = roleInTheme;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSourceVideoUrl(String sourceVideoUrl) {
        this.sourceVideoUrl = sourceVideoUrl;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Prints only createTime, the file path, volume and the timing fields, with clipEndTime raw
     * rather than through its getter.
     */
    @Override
    public String toString() {
        return "ClipItemInfo{" +
                "createTime=" + createTime +
                ", filePath=" + filePath +
                ", volume=" + volume +
                ", clipStartTime=" + clipStartTime +
                ", clipEndTime=" + clipEndTime +
                ", duration=" + duration +
                ", clipDuration=" + clipDuration +
                '}';
    }

    /**
     * Keeps createTime through the private constructor and copies every field equals() looks at,
     * so the result passes dataEquals() against this; clipEndTime is copied raw rather than
     * through its getter. apply, resourceId, width, height and generateState stay at new-instance
     * defaults.
     */
    @Override
    public ClipItemInfo deepCopy() {
        ClipItemInfo clipItemInfo = new ClipItemInfo(this.createTime);
        clipItemInfo.type = this.type;
        clipItemInfo.filePath = this.filePath;
        clipItemInfo.thumbPath = this.thumbPath;
        clipItemInfo.displayName = this.displayName;
        clipItemInfo.volume = this.volume;
        clipItemInfo.clipStartTime = this.clipStartTime;
        clipItemInfo.clipEndTime = this.clipEndTime;
        clipItemInfo.duration = this.duration;
        clipItemInfo.currentStartInTotalTime = this.currentStartInTotalTime;
        clipItemInfo.isSelect = this.isSelect;
        clipItemInfo.btInClip = this.btInClip;
        clipItemInfo.btInFile = this.btInFile;
        clipItemInfo.clipDuration = this.clipDuration;
        clipItemInfo.roleInTheme = this.roleInTheme;
        clipItemInfo.enable = this.enable;
        clipItemInfo.resourceSource = this.resourceSource;
        clipItemInfo.resourceLink = this.resourceLink;
        clipItemInfo.downloadKey = this.downloadKey;
        clipItemInfo.describe = this.describe;
        clipItemInfo.videoState = this.videoState;
        clipItemInfo.sourceVideoUrl = this.sourceVideoUrl;
        clipItemInfo.downloadUrl = this.downloadUrl;
        clipItemInfo.clipUrl = this.clipUrl;
        clipItemInfo.downloadPath = this.downloadPath;
        clipItemInfo.downloadExt = this.downloadExt;
        clipItemInfo.isDiscontinue = this.isDiscontinue;
        clipItemInfo.resourceOriName = this.resourceOriName;
        clipItemInfo.speed = this.speed;
        // A new list holding the same Bitmap objects: adding or removing frames on one side leaves
        // the other list alone, but the bitmaps are shared, and a null list stays null.
        clipItemInfo.gifFrames = this.gifFrames != null ? new ArrayList<>() : null;
        if (this.gifFrames != null) {
            clipItemInfo.gifFrames.addAll(this.gifFrames);
        }

        return clipItemInfo;
    }

    /**
     * Overwrites this item from newO in place and ignores a null argument; createTime is final, so
     * this item keeps its own. apply, resourceId, width, height and generateState are left as they
     * were, and the gifFrames list is shared with newO rather than copied.
     */
    @Override
    public void refreshData(ClipItemInfo newO) {
        if (newO == null) return;
        this.type = newO.type;
        this.filePath = newO.filePath;
        this.thumbPath = newO.thumbPath;
        this.displayName = newO.displayName;
        this.volume = newO.volume;
        this.clipStartTime = newO.clipStartTime;
        this.clipEndTime = newO.clipEndTime;
        this.duration = newO.duration;
        this.currentStartInTotalTime = newO.currentStartInTotalTime;
        this.isSelect = newO.isSelect;
        this.btInClip = newO.btInClip;
        this.btInFile = newO.btInFile;
        this.clipDuration = newO.clipDuration;
        this.roleInTheme = newO.roleInTheme;
        this.enable = newO.enable;
        this.resourceSource = newO.resourceSource;
        this.resourceLink = newO.resourceLink;
        this.downloadKey = newO.downloadKey;
        this.describe = newO.describe;
        this.videoState = newO.videoState;
        this.sourceVideoUrl = newO.sourceVideoUrl;
        this.downloadUrl = newO.downloadUrl;
        this.clipUrl = newO.clipUrl;
        this.downloadPath = newO.downloadPath;
        this.downloadExt = newO.downloadExt;
        this.isDiscontinue = newO.isDiscontinue;
        this.resourceOriName = newO.resourceOriName;
        this.speed = newO.speed;
        this.gifFrames = newO.gifFrames;
    }

    /**
     * Called only by deepCopy() to carry over an existing creation time instead of stamping a new
     * one.
     */
    private ClipItemInfo(long createTime) {
        this.createTime = createTime;
    }
}
