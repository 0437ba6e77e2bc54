/*
 * Callback receiving each extracted thumbnail with its source path and slot index.
 */
package app.caption.sticker;

import android.graphics.Bitmap;

public interface ThumbnailListener {
    void onThumbnailReady(String path, Bitmap bitmap, int index);
}
