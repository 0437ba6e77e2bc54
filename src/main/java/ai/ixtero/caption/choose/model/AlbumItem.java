/*
 * Parcelable holder for one media bucket, with its id, name, item count and items, built by the
 * loader as it groups VideoItem rows by bucket id. The count is stored apart from the list, and
 * the loader sets it to the list size after each add. Parceling writes and reads the four fields
 * in one fixed order.
 */
package ai.ixtero.caption.choose.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AlbumItem implements Parcelable {

    private long albumId; // 相册id
    private String albumName; // 相册名称
    private int videoCount; // 相册内视频数量
    private List<VideoItem> videoList; // 相册内视频列表

    public AlbumItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: id, name, count, list. The
     * list is created fresh here, so it is non-null after unparceling.
     */
    public AlbumItem(Parcel in) {

        albumId = in.readLong();
        albumName = in.readString();
        videoCount = in.readInt();
        videoList = new ArrayList<>();
        in.readList(videoList, VideoItem.class.getClassLoader());
    }

    public static final Creator<AlbumItem> CREATOR = new Creator<AlbumItem>() {
        @Override
        public AlbumItem createFromParcel(Parcel in) {
            return new AlbumItem(in);
        }

        @Override
        public AlbumItem[] newArray(int size) {
            return new AlbumItem[size];
        }
    };

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public List<VideoItem> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoItem> videoList) {
        this.videoList = videoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses the same field order as the parcel constructor and replaces the list with a new one
     * instead of adding into the old one.
     */
    public void readFromParcel(Parcel source) {
        this.albumId = source.readLong();
        this.albumName = source.readString();
        this.videoCount = source.readInt();
        this.videoList = new ArrayList<VideoItem>();
        source.readList(this.videoList, VideoItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.albumId);
        dest.writeString(this.albumName);
        dest.writeInt(this.videoCount);
        // The list is written last, so any field added later must be written and read in the same
        // position in all three places.
        dest.writeList(this.videoList);
    }
}
