/*
 * Extracts thumbCount frames from one video file at a fixed interval and reports each to a
 * ThumbnailListener on whatever thread runs it. Each frame is shrunk to frameWidth/zoomFactor by
 * frameHeight/zoomFactor.
 */
package app.caption.sticker;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

// 获取缩略帧图的任务
public class ThumbnailTask implements Runnable {
    public final long startTime;
    public final String path;
    public final int thumbCount;
    public final long interval;
    public final int frameWidth;
    public final int frameHeight;
    public final ThumbnailListener listener;
    public final int zoomFactor;
    public final int startIndex;

    public ThumbnailTask(long startTime, int startIndex, String path, int thumbCount, long interval, int frameWidth, int frameHeight, int zoomFactor, ThumbnailListener listener) {
        this.startIndex = startIndex;
        this.startTime = startTime;
        this.path = path;
        this.thumbCount = thumbCount;
        this.interval = interval;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.zoomFactor = zoomFactor;
        this.listener = listener;
    }

    @Override
    public void run() {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
        mediaMetadataRetriever.setDataSource(path);

        for (int i = 0; i < thumbCount; i++) {
            // getFrameAtTime takes microseconds, so startTime is in milliseconds and interval in
            // microseconds. Example: startTime 2000, interval 500000, i 3 gives 3,500,001.
            // OPTION_CLOSEST_SYNC picks the nearest sync frame, so neighbouring thumbnails can
            // repeat.
            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(startTime * 1000 + i * interval + 1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            // A zoomFactor of 0 throws ArithmeticException. OPTIONS_RECYCLE_INPUT recycles the
            // full-size frame.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, frameWidth / zoomFactor, frameHeight / zoomFactor, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            if (listener != null) {
                // The reported index is startIndex + i.
                listener.onThumbnailReady(path, bitmap, startIndex + i);
            }
        }
        } finally {
        // Release always runs, and any exception from it is swallowed.
        try {
            mediaMetadataRetriever.release();
        } catch (Exception ignore) {
        }
        }
    }
}
