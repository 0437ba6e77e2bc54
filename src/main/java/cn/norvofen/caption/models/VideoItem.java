/*
 * Describes one video: its duration, a content Uri, a path string and an optional thumbnail cache
 * path, each set and read through plain accessors.
 */
package cn.norvofen.caption.models;

import android.net.Uri;

public class VideoItem {
    private long duration;
    private Uri fileUri;
    private String realPath;

    /**
     * Stays null until setThumbnailCachePath is called, so readers of getThumbnailCachePath must
     * allow for null.
     */
    private String thumbnailCachePath = null;

    public VideoItem() {
    }

    public long getDuration() {
        return duration;
    }

    public Uri getFileUri() {
        return fileUri;
    }

    public String getRealPath() {
        return realPath;
    }

    public String getThumbnailCachePath() {
        return thumbnailCachePath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public void setThumbnailCachePath(String thumbnailCachePath) {
        this.thumbnailCachePath = thumbnailCachePath;
    }
}
