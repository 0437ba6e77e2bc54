/*
 * Works out a media file's pixel size. It first decodes only the image bounds, and only when that
 * finds no image does it read the video's metadata, swapping width and height when the rotation is
 * a quarter turn.
 */
package cn.norvofen.caption.utils;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.FileInputStream;
import java.io.IOException;

/** Sizes of media files. */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * Width and height of a video (rotation applied) or of an image; {0, 0} when the file can't be
     * read.
     */
    public static int[] getVideoSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(path)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return new int[]{0, 0};
        }
        // For a file that is not a decodable image, the bounds stay non-positive and the video
        // metadata path below runs.
        if (options.outWidth > 0 && options.outHeight > 0) {
            return new int[]{options.outWidth, options.outHeight};
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int w = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // For example, a 1920x1080 clip with rotation 90 gives {1080, 1920}, while a missing
            // rotation parses as 0 and keeps the order.
            return rotation % 180 == 0 ? new int[]{w, h} : new int[]{h, w};
        } catch (RuntimeException e) {
            return new int[]{0, 0};
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int parse(String value) {
        try {
            // Missing or non-numeric metadata counts as 0, so the result can be {0, 0}.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
