/*
 * Writes bitmaps and video thumbnails as PNG files under the external cache directory. The two
 * save methods store a given bitmap synchronously under a millisecond-timestamp file name and
 * return its path. generateThumbnail instead queues work on a shared thread pool: it decodes one
 * frame of the video, shrinks it to at most a third of the screen width, writes it to the
 * per-video cache path from TimelineUtils and posts a ThumbEvent so listeners learn where it
 * landed.
 */
package ai.ixtero.caption.comm.manager;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.event.ThumbEvent;
import ai.ixtero.caption.comm.utils.TimelineUtils;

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

public class ThumbnailManager {
    public static final String TAG = "BitmapManager";
    /**
     * Created eagerly when the class loads, so the thread pool and screen width are set up once;
     * getInstance only returns this object.
     */
    public static ThumbnailManager instance = new ThumbnailManager();

    public ExecutorService executor;

    /**
     * Screen width in pixels, read once; thumbnails are bounded by a third of it.
     */
    public int thumbSize = DensityUtils.getScreenWidth(AppContextHolder.getContext());


    public ThumbnailManager() {
        // Twice the processor count, e.g. 4 cores give 8 worker threads, shared by all thumbnail
        // requests.
        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);
    }

    public static synchronized ThumbnailManager getInstance() {
        return instance;
    }

    public String saveTempImage(@NonNull Bitmap bitmap) {
        File folder = AppContextHolder.getContext().getExternalCacheDir();
        String origPath = folder.getAbsolutePath() + File.separator + "temp_image";
        File file = new File(origPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // File names come from the current time in milliseconds; if that name already exists, the
        // old file is deleted and replaced.
        file = new File(file.getAbsolutePath(), System.currentTimeMillis() + ".png");
        if(file.exists()){
            file.delete();
        }
        try {
            file.createNewFile();
            OutputStream out;
            out = new FileOutputStream(file);
            // Quality 100 is passed, though PNG is lossless and ignores it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {

        }

        return file.getAbsolutePath();
    }

    /**
     * Same as saveTempImage, but writes into the template_image folder and returns null when
     * writing fails.
     */
    public String saveTemplateImage(Bitmap bitmap) {
        File folder = AppContextHolder.getContext().getExternalCacheDir();
        String origPath = folder.getAbsolutePath() + File.separator + "template_image";
        File file = new File(origPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(file.getAbsolutePath(), System.currentTimeMillis() + ".png");
        if(file.exists()){
            file.delete();
        }
        try {
            file.createNewFile();
            OutputStream out;
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            LogUtils.logError(TAG, "Save template image failed: " + e);
            return null;
        }

        return file.getAbsolutePath();
    }
    /**
     * 创建缩略图
     */
    public void createThumbnail(final String videoPath){
        // The time is in microseconds, so 1 asks for the frame at the very start of the video.
        generateThumbnail(videoPath,(long) 1);
    }

    public void generateThumbnail(final String videoPath,long startTime){
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cache path depends on both the video and the time, so each position gets
                    // its own file, and an existing file there is overwritten.
                    String path = TimelineUtils.getCachePathAt(videoPath, startTime);
                    File file = new File(path);
                    if (!file.exists()){
                        file.createNewFile();
                    }

                    Bitmap bitmap = null;
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(videoPath);
                        // OPTION_PREVIOUS_SYNC returns the closest key frame at or before the
                        // requested time rather than an exact frame.
                        bitmap = retriever.getFrameAtTime(startTime, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
                    } catch (RuntimeException ex) {
                        // Leave bitmap null when no frame can be read
                    } finally {
                        try {
                            // Release runs even when reading fails, so the retriever's native
                            // resources are freed on every path.
                            retriever.release();
                        } catch (RuntimeException ex) {
                            // Ignore failures while cleaning up.
                        }
                    }
                    // Without a frame nothing is written and no event is posted for this video and
                    // time.
                    if (bitmap == null) {
                        LogUtils.logError(TAG, "Bitmap Manager get video thumb failed, video path = " + videoPath);
                        return;
                    }
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    float maxSize = Math.max(w, h);
                    // Only frames whose longer side exceeds a third of the screen are shrunk,
                    // keeping the aspect ratio: with a 1080 px screen the limit is 360, so
                    // 1920x1080 scales by 0.1875 to 360x203.
                    if (maxSize > thumbSize/3f) {
                        float scale = thumbSize/3f / maxSize;
                        int w2 = Math.round(scale * w);
                        int h2 = Math.round(scale * h);
                        bitmap = Bitmap.createScaledBitmap(bitmap, w2, h2, true);
                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG ignores the quality argument, so 0 still gives a lossless image.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);

                    byte[] bytes = baos.toByteArray();

                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        fileOutputStream.write(bytes);
                        fileOutputStream.flush();
                    } finally {
                        fileOutputStream.close();
                    }

                    // The event carries the video path and time alongside the cache path so
                    // receivers can match it to the request.
                    ThumbEvent thumbEvent = new ThumbEvent();
                    thumbEvent.setType(2);
                    thumbEvent.setVideoPath(videoPath);
                    thumbEvent.setLongData(startTime);
                    thumbEvent.setThumbnailCachePath(file.getPath());
                    EventPoster.getInstance().post(thumbEvent);

                } catch (IOException e) {
                    LogUtils.logError(TAG, "Write video thumb failed, video path = " + videoPath + ", " + e);
                }
            }
        });

    }
}
