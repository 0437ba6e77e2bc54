/*
 * Keeps avatars, GIFs and link preview images in one on-disk LRU cache and binds the decoded
 * images to views. A single shared instance is created by initialize and fetched by getInstance;
 * its DiskLruCache is the state every read, write and background task shares. Avatars go
 * cache-first, show a placeholder on a miss, then fetch through ImageLoader and save what arrives.
 * GIFs and previews are downloaded by AsyncTasks straight into a cache entry and then read back
 * from disk for display, so cached and fresh images take the same decode and size checks. View
 * updates are posted through Crisp.runOnUiThread.
 */
package im.crisp.client.internal.image;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.jakewharton.disklrucache.DiskLruCache;

import im.crisp.client.Crisp;
import cn.norvofen.caption.R;
import im.crisp.client.internal.content.ActionLink;
import im.crisp.client.internal.network.ImageLoader;
import im.crisp.client.internal.message.Participant;
import im.crisp.client.internal.widget.BitmapImageView;
import im.crisp.client.internal.ui.CroppedBitmapDrawable;
import im.crisp.client.internal.ui.GifDecoder;
import im.crisp.client.internal.ui.PlaceholderDrawable;
import im.crisp.client.internal.ui.ThemeUtils;
import im.crisp.client.internal.ui.UrlImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.net.ssl.HttpsURLConnection;

/**
 * Handles image cache and associated tasks, backed by a DiskLruCache.
 */
public final class ImageCache {

    private static final String logTag = "CrispImageCache";
    private static final String cacheDirPath = "/im.crisp.client/cache/img";
    private static final String websiteAvatarKey = "avatar_website";
    private static final String operatorAvatarKeyPrefix = "avatar_operator_";
    /**
     * GIF and preview keys end in url.hashCode(), so two URLs with equal hash codes map to the
     * same entry; avatar keys end in the participant's userId instead.
     */
    private static final String gifKeyPrefix = "gif_";
    private static final String previewKeyPrefix = "preview_";
    /**
     * 20 MB limit
     */
    private static final int maxCacheSize = 20 * 1024 * 1024;
    /**
     * Passed to DiskLruCache as the app version, which the library records in its journal; opening
     * with a different value makes it discard the existing entries.
     */
    private static final int cacheVersion = 1;
    /**
     * Stays null when open fails in the constructor; every reader and writer checks it and then
     * acts as a miss or returns false.
     */
    private DiskLruCache diskCache;
    private static ImageCache instance;
    /**
     * Holds GIF downloads that have started and not yet reported back, so cancelPendingTasks can
     * stop them; each task removes itself in onPostExecute or onCancelled.
     */
    private ConcurrentLinkedQueue<GifDownloadTask> pendingTasks = new ConcurrentLinkedQueue<>();

    @NonNull
    public static ImageCache getInstance() {
        // Returns null until initialize has run; the download tasks call this from their
        // callbacks, so initialize must come first.
        return instance;
    }

    @NonNull
    public static ImageCache initialize(@NonNull Context context) {
        // Only the first call builds the cache; later calls return that instance and their context
        // is not used.
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    private ImageCache(@NonNull Context context) {
        File f = context.getCacheDir();
        try {
            // The cache directory sits under the canonical path of the app cache dir, e.g.
            // "<cacheDir>/im.crisp.client/cache/img".
            File cache = new File(f.getCanonicalPath() + cacheDirPath);
            // A value count of 1 means each entry holds exactly one stream, which is why every
            // read and write uses index 0.
            diskCache = DiskLruCache.open(cache, cacheVersion, 1, maxCacheSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    private Bitmap loadOperatorAvatar(@NonNull Participant participant) {
        // The key is the operator prefix followed by participant.userId, so each operator gets a
        // separate entry.
        return loadBitmap(operatorAvatarKeyPrefix + participant.userId);
    }

    private boolean saveOperatorAvatar(@NonNull Bitmap bitmap, @NonNull Participant participant) {
        return saveBitmap(bitmap, operatorAvatarKeyPrefix + participant.userId);
    }

    @Nullable
    private Bitmap loadWebsiteAvatar() {
        return loadBitmap(websiteAvatarKey);
    }

    private boolean saveWebsiteAvatar(@NonNull Bitmap bitmap) {
        return saveBitmap(bitmap, websiteAvatarKey);
    }

    @Nullable
    private Bitmap loadBitmap(String key) {
        try {
            if (diskCache == null) return null;
            DiskLruCache.Snapshot snapshot = diskCache.get(key);
            if (snapshot == null) return null;
            try {
                // decodeStream yields null for data it cannot decode, which callers treat like a
                // miss; the snapshot is closed in finally whether or not decoding succeeds.
                return BitmapFactory.decodeStream(snapshot.getInputStream(0));
            } finally {
                snapshot.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean saveBitmap(@NonNull Bitmap bitmap, @NonNull String key) {
        DiskLruCache.Editor editor = null;
        try {
            // edit returns null when the key is already being edited, so a concurrent write to the
            // same key is reported as false.
            editor = diskCache == null ? null : diskCache.edit(key);
            if (editor == null) return false;
            OutputStream out = editor.newOutputStream(0);
            try {
                // PNG is lossless, so the saved avatar keeps its alpha channel and is read back
                // with the same pixels.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            // Commit happens only after the stream is closed; any IOException before it aborts the
            // edit so no half-written entry is published.
            editor.commit();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            abortQuietly(editor);
            return false;
        }
    }

    /**
     * Used on failure paths where the edit may already be closed, so IOException and
     * IllegalStateException from abort are swallowed.
     */
    private static void abortQuietly(@Nullable DiskLruCache.Editor editor) {
        if (editor == null) return;
        try {
            editor.abort();
        } catch (IOException | IllegalStateException ignored) {
        }
    }

    private boolean removeEntry(@NonNull String key) {
        try {
            // False when there is no cache, no entry for the key, or removal fails.
            return diskCache != null && diskCache.remove(key);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean removeWebsiteAvatar() {
        return removeEntry(websiteAvatarKey);
    }

    private boolean isValidBitmap(@NonNull Bitmap bitmap) {
        // Both sides must exceed one pixel: a 1x1 or 1x50 bitmap is rejected, while 2x2 passes.
        return (bitmap.getHeight() > 1 && bitmap.getWidth() > 1);
    }

    private boolean isValidGif(@NonNull GifDecoder gif) {
        return (gif.getWidth() > 1 && gif.getHeight() > 1);
    }

    // Image loader

    public void loadAvatar(@NonNull final Context context,
                           @NonNull final AppCompatImageView view,
                           final int size,
                           @NonNull final Participant participant) {

        // Anonymous participants use the website avatar, others their own operator avatar; both
        // are tried from disk before any network call.
        boolean isAnonymous = participant.isAnonymous();
        Bitmap bm = isAnonymous ? loadWebsiteAvatar() : loadOperatorAvatar(participant);
        if (bm != null) {
            // A cached bitmap that fails the size check is not drawn, so the placeholder takes its
            // place.
            if (!displayBitmap(view, size, -1, ImageView.ScaleType.FIT_XY, bm)) {
                showPlaceholder(context, view, size);
            }
        } else {
            // The placeholder goes up first; a fetched bitmap later replaces it through
            // displayBitmap.
            showPlaceholder(context, view, size);
            if (isAnonymous) {
                loadDefaultAvatar(view, size);
            } else {
                ImageLoader.fetchOperatorAvatar(new ImageLoader.ImageLoaderCallback() {
                    @Override
                    public void onSuccess(@NonNull Bitmap bitmap) {
                        // An undersized download is neither drawn nor saved, leaving the
                        // placeholder in view.
                        if (isValidBitmap(bitmap)) {
                            displayBitmap(view, size, -1, ImageView.ScaleType.FIT_XY, bitmap);
                            saveOperatorAvatar(bitmap, participant);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Throwable t) {
                        Log.e(logTag, t.toString());
                        // When the operator avatar cannot be fetched, the website avatar is tried
                        // next.
                        loadDefaultAvatar(view, size);
                    }
                }, participant.userId);
            }
        }
    }

    /**
     * Cache-first load of the website avatar; a successful fetch is drawn and then written to disk
     * for later calls.
     */
    private void loadDefaultAvatar(@NonNull final AppCompatImageView view, final int size) {
        Bitmap bitmap = loadWebsiteAvatar();
        if (bitmap != null) {
            displayBitmap(view, size, -1, ImageView.ScaleType.FIT_XY, bitmap);
        } else {
            ImageLoader.fetchWebsiteAvatar(new ImageLoader.ImageLoaderCallback() {
                @Override
                public void onSuccess(@NonNull Bitmap bitmap) {
                    if (isValidBitmap(bitmap)) {
                        displayBitmap(view, size, -1, ImageView.ScaleType.FIT_XY, bitmap);
                        saveWebsiteAvatar(bitmap);
                    }
                }

                @Override
                public void onFailure(@NonNull Throwable t) {
                    // On failure only a log line is written, so whatever the view already shows
                    // stays.
                    Log.e(logTag, t.toString());
                }
            });
        }
    }

    private void showPlaceholder(@NonNull final Context context,
                                 @NonNull final AppCompatImageView view,
                                 final int size) {
        // The view changes are handed to Crisp.runOnUiThread rather than made on the calling
        // thread.
        Crisp.runOnUiThread(() -> applyPlaceholder(view, size, context));
    }

    private static void applyPlaceholder(AppCompatImageView view, int size, Context context) {
        // The themed PlaceholderDrawable becomes the background; applyBitmap later clears it to
        // transparent.
        view.setBackground(new PlaceholderDrawable(ThemeUtils.ThemeColor.getThemeColor().getShade600(), size));
        Bitmap m = BitmapFactory.decodeResource(context.getResources(), R.drawable.crisp_avatar_placeholder);
        // Scaled to size x size with filtering off, matching the square avatar area.
        m = Bitmap.createScaledBitmap(m, size, size, false);
        view.setImageDrawable(new CroppedBitmapDrawable(m, -1));
    }

    private boolean displayBitmap(@NonNull final AppCompatImageView view,
                                  final int size,
                                  final float cornerRadius,
                                  ImageView.ScaleType scaleType,
                                  @NonNull final Bitmap bm) {
        // Avatars are square, so the one size is used for both width and height.
        return displayBitmapSized(view, size, size, cornerRadius, scaleType, bm);
    }

    private boolean displayBitmapSized(@NonNull final AppCompatImageView view,
                                       final int width,
                                       final int height,
                                       final float cornerRadius,
                                       ImageView.ScaleType scaleType,
                                       @NonNull final Bitmap bm) {
        // Returns false without touching the view when the bitmap fails the size check; true only
        // means the update was posted.
        if (!isValidBitmap(bm)) {
            return false;
        }
        Crisp.runOnUiThread(() -> applyBitmap(view, scaleType, bm, width, height, cornerRadius));
        return true;
    }

    private static void applyBitmap(AppCompatImageView view, ImageView.ScaleType scaleType, Bitmap bm, int width, int height, float cornerRadius) {
        view.setBackgroundResource(android.R.color.transparent);
        switch (scaleType) {
            // MATRIX assumes the view is a BitmapImageView and CENTER_CROP assumes a UrlImageView;
            // callers choose the scale type to match the view.
            case MATRIX:
                ((BitmapImageView) view).setBitmap(bm);
                break;
            case CENTER_CROP:
                final int w = bm.getWidth();
                final int h = bm.getHeight();
                //mimic CSS cover
                float scale = Math.max((float) width / (float) w, (float) height / (float) h);
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                // The max with 1 keeps the crop at least one pixel on each side when scale is very
                // large.
                int newW = Math.max(1, (int) Math.floor((float) width / scale));
                int newH = Math.max(1, (int) Math.floor((float) height / scale));
                int mTopLeftX = (w - newW) / 2;
                int mTopLeftY = (h - newH) / 2;
                bm = Bitmap.createBitmap(bm, mTopLeftX, mTopLeftY, newW, newH, matrix, false);
                final CroppedBitmapDrawable preview = new CroppedBitmapDrawable(bm, cornerRadius);
                ((UrlImageView) view).setDrawable(preview);
                break;
            default:
                // Other scale types stretch the bitmap to width x height without keeping its
                // aspect ratio.
                bm = Bitmap.createScaledBitmap(bm, width, height, false);
                view.setImageDrawable(new CroppedBitmapDrawable(bm, cornerRadius));
                break;
        }
    }

    // Gif loader

    @Nullable
    private GifDecoder loadGif(@NonNull URL url) {
        try {
            // A missing cache or missing entry both return null, which loadGifAsync treats as a
            // reason to download.
            DiskLruCache.Snapshot snapshot = diskCache == null ? null : diskCache.get(gifKeyPrefix + url.hashCode());
            if (snapshot == null) return null;
            GifDecoder decoder = new GifDecoder();
            InputStream is = snapshot.getInputStream(0);
            Log.d(logTag, "GIF: Trying to decode GIF from " + url);
            int err;
            try {
                // available() on the snapshot stream is passed as the size hint for the decoder.
                err = decoder.read(is, is.available());
            } finally {
                snapshot.close();
            }
            // Only STATUS_OK yields a decoder. The two error codes are logged, and every other code
            // is treated as a miss.
            switch (err) {
                case GifDecoder.STATUS_OK:
                    return decoder;
                case GifDecoder.STATUS_FORMAT_ERROR:
                    Log.e(logTag, "GIF: Error decoding " + url);
                    return null;
                case GifDecoder.STATUS_OPEN_ERROR:
                    Log.e(logTag, "GIF: Unable to open " + url);
                    return null;
                default:
                    return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * cancel(true) may interrupt a running download; only tasks whose cancel succeeds are removed
     * here, and a task that has already finished is removed by its own onPostExecute.
     */
    public synchronized void cancelPendingTasks() {
        Iterator<GifDownloadTask> iterator = pendingTasks.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().cancel(true)) iterator.remove();
        }
    }

    private synchronized void removeTask(@NonNull GifDownloadTask task) {
        pendingTasks.remove(task);
    }

    private boolean removeGif(@NonNull URL url) {
        try {
            return diskCache != null && diskCache.remove(gifKeyPrefix + url.hashCode());
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null URL fails at once; otherwise a cache hit calls onLoaded on the calling thread, and a
     * miss starts a download whose result comes back later through the callback.
     */
    public synchronized void loadGifAsync(@NonNull final ActionLink actionLink,
                                          @NonNull final GifLoadCallback callback) {
        final URL url = actionLink.getUrl();
        if (url == null) {
            callback.onFailed();
            return;
        }
        // This disk read and GIF decode run on the calling thread before any task starts.
        GifDecoder decoder = loadGif(url);
        if (decoder == null) {
            GifDownloadTask task = new GifDownloadTask(callback);
            pendingTasks.add(task);
            task.execute(url);
        } else {
            callback.onLoaded(decoder);
        }
    }

    /**
     * Downloads one GIF URL into its cache entry and returns that URL on success or null on
     * failure, so the main-thread callbacks can reload it from disk.
     */
    public static final class GifDownloadTask extends AsyncTask<URL, Integer, URL> {
        private final GifLoadCallback callback;

        private GifDownloadTask(@NonNull GifLoadCallback callback) {
            this.callback = callback;
        }

        @Override
        public URL doInBackground(URL... urls) {
            InputStream in = null;
            OutputStream out = null;
            HttpsURLConnection c = null;
            DiskLruCache.Editor editor = null;
            try {
                URL url = urls[0];
                // A null editor, from a missing cache or an edit already open on this key, ends
                // the task with null and thus onFailed.
                editor = getInstance().diskCache == null ? null : getInstance().diskCache.edit(gifKeyPrefix + url.hashCode());
                if (editor == null) return null;
                out = editor.newOutputStream(0);
                c = (HttpsURLConnection) url.openConnection();
                c.connect();
                // Any response other than 200 returns null without calling editor.commit().
                // onPostExecute then reports failure.
                if (c.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                    in = c.getInputStream();
                    // The body is copied in 4096-byte chunks, and cancellation is checked once per
                    // chunk.
                    final byte[] data = new byte[4096];
                    int count;
                    while ((count = in.read(data)) != -1) {
                        // On cancel the edit is aborted and the url returned. AsyncTask then calls
                        // onCancelled with this url, which removes any remaining entry.
                        if (isCancelled()) {
                            abortQuietly(editor);
                            return url;
                        }
                        out.write(data, 0, count);
                    }
                } else {
                    abortQuietly(editor);
                    return null;
                }
                // Commit is reached only after the whole body has been copied, so a partial
                // download never becomes a readable entry.
                editor.commit();
                return url;
            } catch (IOException e) {
                e.printStackTrace();
                abortQuietly(editor);
            } finally {
                // Streams are closed and the connection dropped on every exit, including the early
                // returns above.
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException ignored) {
                }
                if (c != null) {
                    c.disconnect();
                }
            }
            // Reached only after an IOException, where the edit has already been aborted.
            return null;
        }

        @Override
        public void onPostExecute(@Nullable URL url) {
            ImageCache cache = getInstance();
            // The task leaves pendingTasks before the callback runs, so a later cancelPendingTasks
            // will not touch it.
            cache.removeTask(this);
            if (url == null) {
                callback.onFailed();
            } else {
                // The freshly written entry is decoded from disk, running the same status checks
                // as a cache hit.
                GifDecoder decoder = cache.loadGif(url);
                if (decoder == null) {
                    callback.onFailed();
                } else if (!cache.isValidGif(decoder)) {
                    callback.onFailed();
                    // A GIF of one pixel or less in width or height is dropped from the cache, so
                    // the next request downloads it again.
                    cache.removeGif(url);
                } else {
                    callback.onLoaded(decoder);
                }
            }
        }

        @Override
        public void onCancelled(@Nullable URL url) {
            ImageCache cache = getInstance();
            cache.removeTask(this);
            // Cancellation always reports onFailed, even when the download had already finished.
            callback.onFailed();
            if (url != null) {
                cache.removeGif(url);
            }
        }
    }

    // URL Preview

    private void removePreview(@NonNull URL url) {
        removeEntry(previewKeyPrefix + url.hashCode());
    }

    @Nullable
    private Bitmap loadPreview(@NonNull URL url) {
        return loadBitmap(previewKeyPrefix + url.hashCode());
    }

    public void loadPreviewInto(@NonNull UrlImageView previewView, @NonNull URL url) {
        Bitmap preview = loadPreview(url);
        if (preview != null) {
            int m = previewView.getMeasuredWidth();
            int n;
            float corner;
            ImageView.ScaleType scaleType;
            if (previewView instanceof BitmapImageView) {
                n = previewView.getMeasuredHeight();
                corner = 0;
                scaleType = ImageView.ScaleType.MATRIX;
            } else {
                if (m <= 0) {
                    return;
                }
                n = CroppedBitmapDrawable.previewHeight;
                corner = CroppedBitmapDrawable.previewCornerRadius;
                scaleType = ImageView.ScaleType.CENTER_CROP;
            }
            displayBitmapSized(previewView, m, n, corner, scaleType, preview);
        } else {
            new PreviewDownloadTask(previewView).execute(url);
        }
    }

    /**
     * Same download-into-cache flow as GifDownloadTask, but with no cancellation checks, no
     * callback and a view to draw into.
     */
    public static final class PreviewDownloadTask extends AsyncTask<URL, Integer, URL> {
        /**
         * Held weakly so a pending download does not keep a discarded view alive; once the view is
         * gone the result is only cached.
         */
        private final WeakReference<UrlImageView> previewView;

        private PreviewDownloadTask(@NonNull UrlImageView previewView) {
            this.previewView = new WeakReference<>(previewView);
        }

        @Override
        public URL doInBackground(URL... urls) {
            InputStream in = null;
            OutputStream out = null;
            HttpsURLConnection c = null;
            DiskLruCache.Editor editor = null;
            try {
                URL url = urls[0];
                // A null editor ends the task with null, and onPostExecute then does nothing, so
                // the view shows no preview.
                editor = getInstance().diskCache == null ? null : getInstance().diskCache.edit(previewKeyPrefix + url.hashCode());
                if (editor == null) return null;
                out = editor.newOutputStream(0);
                c = (HttpsURLConnection) url.openConnection();
                c.connect();
                if (c.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                    in = c.getInputStream();
                    final byte[] data = new byte[4096];
                    int count;
                    while ((count = in.read(data)) != -1) {
                        // No cancellation check here; the whole body is always read before commit.
                        out.write(data, 0, count);
                    }
                } else {
                    abortQuietly(editor);
                    return null;
                }
                editor.commit();
                return url;
            } catch (IOException e) {
                e.printStackTrace();
                abortQuietly(editor);
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException ignored) {
                }
                if (c != null) {
                    c.disconnect();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(@Nullable URL url) {
            // Failures are silent: a null URL or an unreadable entry leaves the view untouched.
            if (url == null) return;
            ImageCache cache = getInstance();
            Bitmap preview = cache.loadPreview(url);
            if (preview == null) return;
            if (!cache.isValidBitmap(preview)) {
                // An undersized preview is deleted so it is not served from cache next time.
                cache.removePreview(url);
            } else {
                UrlImageView v = previewView.get();
                if (v == null) return;
                int m = v.getMeasuredWidth();
                int n;
                float corner;
                ImageView.ScaleType scaleType;
                if (v instanceof BitmapImageView) {
                    n = v.getMeasuredHeight();
                    corner = 0;
                    scaleType = ImageView.ScaleType.MATRIX;
                } else {
                    // A view that is not a BitmapImageView and has no measured width yet gets
                    // nothing drawn, though the image stays cached for the next loadPreviewInto.
                    if (m <= 0) {
                        return;
                    }
                    n = CroppedBitmapDrawable.previewHeight;
                    corner = CroppedBitmapDrawable.previewCornerRadius;
                    scaleType = ImageView.ScaleType.CENTER_CROP;
                }
                cache.displayBitmapSized(v, m, n, corner, scaleType, preview);
            }
        }
    }

    /**
     * Receives the result of loadGifAsync: onLoaded with a decoder that passed STATUS_OK and the
     * size check, or onFailed for a null URL, a failed download, a bad decode, an undersized GIF
     * or a cancelled task.
     */
    public interface GifLoadCallback {
        void onLoaded(@NonNull GifDecoder decoder);

        void onFailed();
    }
}
