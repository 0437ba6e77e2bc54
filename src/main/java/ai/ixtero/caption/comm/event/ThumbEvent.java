/*
 * Event holding two path strings, a thumbnail cache path and a video path. It relies on the
 * implicit no-arg constructor, so both paths stay null until set.
 */
package ai.ixtero.caption.comm.event;

import ai.ixtero.caption.base.event.BaseEvent;

public class ThumbEvent extends BaseEvent {

    private String mThumbnailCachePath;
    private String mVideoPath;

    public String getThumbnailCachePath() {
        return mThumbnailCachePath;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public void setThumbnailCachePath(String thumbnailCachePath) {
        this.mThumbnailCachePath = thumbnailCachePath;
    }

    public void setVideoPath(String videoPath) {
        this.mVideoPath = videoPath;
    }
}
