/*
 * Writes bitmaps to PNG files under the external cache directory and builds video thumbnails in
 * the background. Thumbnail work runs on a fixed thread pool created with the singleton. Each task
 * grabs one frame with MediaMetadataRetriever and scales it so its longer side is at most a third
 * of the screen width read at construction. It then writes the frame to a cache file chosen by
 * video path and time, and posts a ThumbEvent so listeners learn the cached path. The two save
 * methods run on the caller's thread and differ only in the subdirectory they write to.
 */
package ai.ixtero.caption.comm.manager;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.event.ThumbEvent;
import ai.ixtero.caption.comm.utils.MediaUtils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.AppContextHolder;
import app.events.EventPoster;

public class BitmapManager {

    public static final String TAG = "BitmapManager";

    /**
     * Created eagerly when the class loads, so the constructor reads the app context at that
     * moment; getInstance only returns this object.
     */
    public static BitmapManager instance = new BitmapManager();

    public ExecutorService executor;

    public int thumbSize;

    public static synchronized BitmapManager getInstance() {
        return instance;
    }

    public BitmapManager() {
        // The pool holds twice the processor count, e.g. 16 threads on an 8-core device, and every
        // thumbnail request is queued here.
        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);
        // Screen width in pixels, read once; the thumbnail size limit used later is a third of
        // this value.
        thumbSize = DensityUtils.getScreenWidth(AppContextHolder.getContext());
    }

    public String saveTempImage(@NonNull Bitmap bitmap) {
        String dirPath = AppContextHolder.getContext().getExternalCacheDir().getAbsolutePath() + File.separator + "temp_image";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names come from the current millisecond, so two saves in the same millisecond map to one
        // file, and the later save deletes and replaces the earlier one.
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(dir.getAbsolutePath(), fileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            try (OutputStream outputStream = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument is ignored by Bitmap.compress.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
            }

        } catch (Exception e) {

        }

        return file.getAbsolutePath();
    }

    public String saveTemplateImage(Bitmap bitmap) {
        String dirPath = AppContextHolder.getContext().getExternalCacheDir().getAbsolutePath() + File.separator + "template_image";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(dir.getAbsolutePath(), fileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            try (OutputStream outputStream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
            }

        } catch (Exception e) {

        }

        return file.getAbsolutePath();
    }

    /**
     * Returns at once and does the work on the pool; callers learn of the result only through the
     * ThumbEvent posted on success. time is in microseconds, as getFrameAtTime expects.
     */
    public void createVideoThumbnailAt(final String videoPath, long time) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cache file is created before decoding, so a failed decode still leaves
                    // an empty file at this path.
                    File thumbFile = new File(MediaUtils.getCachePathWithTime(videoPath, time));
                    if (!thumbFile.exists()) {
                        thumbFile.createNewFile();
                    }
                    Bitmap bitmap = null;
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        // Option 0 passed to getFrameAtTime is OPTION_PREVIOUS_SYNC, which returns
                        // the sync frame at or before the given time.
                        retriever.setDataSource(videoPath);
                        // 获取视频的一帧
                        bitmap = retriever.getFrameAtTime(time, 0);
                    } catch (RuntimeException ex) {
                        // 读取失败时 bitmap 保持为 null
                    } finally {
                        try {
                            // Release runs in finally so the retriever's native resources are
                            // freed whether or not the frame was read.
                            retriever.release();
                        } catch (RuntimeException ex) {
                            // Ignore failures while cleaning up.
                        }
                    }
                    // On failure nothing is posted, so listeners waiting for this video and time
                    // get no event.
                    if (bitmap == null) {
                        LogUtils.logVerbose(TAG, "Bitmap Manager get video thumb failed, video path = " + videoPath);
                        return;
                    }
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    float max = Math.max(w, h);
                    // Example with thumbSize 1080: the limit is 360. A 1920x1080 frame gives scale
                    // 0.1875 and becomes 360x203, since 1080 × 0.1875 = 202.5 rounds up. Frames
                    // whose longer side is 360 or less keep their size.
                    if (max > thumbSize / 3f) {
                        // 计算缩放比例
                        float scale = (thumbSize / 3f) / max;
                        int w_ = Math.round(scale * w);
                        int h_ = Math.round(scale * h);
                        bitmap = Bitmap.createScaledBitmap(bitmap, w_, h_, true);
                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The image is encoded fully into memory first and then written to the file in
                    // one call; PNG again ignores the quality value.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
                    byte[] buffer = baos.toByteArray();
                    try (FileOutputStream fos = new FileOutputStream(thumbFile)) {
                        fos.write(buffer);
                        fos.flush();
                    }

                    ThumbEvent event = new ThumbEvent();
                    // The event carries the video path, the requested time and the cache path, so
                    // a receiver can match it to the request it made.
                    event.setType(2);
                    event.setVideoPath(videoPath);
                    event.setLongData(time);
                    event.setThumbnailCachePath(thumbFile.getPath());
                    EventPoster.getInstance().post(event);
                } catch (IOException e) {

                }
            }
        });
    }

    public void createVideoThumbnail(final String videoPath) {
        // Time 1 is one microsecond in, which takes the frame at the start of the video.
        createVideoThumbnailAt(videoPath, 1);
    }

}
