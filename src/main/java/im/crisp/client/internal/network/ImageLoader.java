/*
 * Builds avatar URLs by appending a path to the server URL, downloads them on a single background
 * thread and decodes the body into a Bitmap. Each fetch reports through the callback: onSuccess
 * with the bitmap, or onFailure for a missing URL, a non-200 status, an undecodable body or an I/O
 * error. Callbacks from a download run on the executor thread, not the main thread, while a
 * missing URL is reported at once on the caller's thread.
 */
package im.crisp.client.internal.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import im.crisp.client.Crisp;
import im.crisp.client.internal.bus.SocketClient;
import im.crisp.client.internal.exception.ServerException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches the avatars of operators and of the website from the chat server.
 */
public final class ImageLoader {

    /**
     * One worker thread, so downloads run one at a time in the order they were requested.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public interface ImageLoaderCallback {
        void onSuccess(@NonNull Bitmap bitmap);

        void onFailure(@NonNull Throwable t);
    }

    private ImageLoader() {
    }

    /**
     * Avatar of the website, shown for the system and for operators without their own.
     */
    @Nullable
    public static URL defaultUrl() {
        // The path avatar/website/ plus the website id is appended to the server URL with no
        // separator added here.
        return toUrl("avatar/website/" + Crisp.getWebsiteId());
    }

    @Nullable
    public static URL avatarUrl(@NonNull String userId) {
        return toUrl("avatar/operator/" + userId);
    }

    public static void fetchOperatorAvatar(@NonNull ImageLoaderCallback callback, @NonNull String userId) {
        fetch(avatarUrl(userId), callback);
    }

    public static void fetchWebsiteAvatar(@NonNull ImageLoaderCallback callback) {
        fetch(defaultUrl(), callback);
    }

    @Nullable
    private static URL toUrl(@NonNull String path) {
        try {
            // A server URL that does not form a valid URL yields null, which fetch reports as a
            // failure.
            return new URL(SocketClient.getServerUrl() + path);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    private static void fetch(@Nullable URL url, @NonNull ImageLoaderCallback callback) {
        if (url == null) {
            callback.onFailure(new MalformedURLException("no server url"));
            return;
        }
        executor.execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) url.openConnection();
                // Performs the request; only 200 counts as success, and any other code travels
                // inside the ServerException.
                final int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    callback.onFailure(new ServerException(code));
                    return;
                }
                final Bitmap bitmap;
                // The stream is closed by try-with-resources before the finally block disconnects.
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                if (bitmap == null) {
                    // decodeStream returns null when the bytes are no image it can decode.
                    callback.onFailure(new ServerException(ServerException.DECODING_IMAGE));
                } else {
                    callback.onSuccess(bitmap);
                }
            } catch (IOException e) {
                callback.onFailure(e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }
}
