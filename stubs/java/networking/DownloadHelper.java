/*
 * Stand-in for Fast Android Networking's entry point (com.androidnetworking.AndroidNetworking, not
 * served), under the name the older app imports it by: initialize, file downloads with progress
 * and cancel by tag. Downloads run on OkHttp (served) in a background thread.
 */
package networking;

import android.content.Context;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import listener.DownloadCallback;
import listener.ProgressListener;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class DownloadHelper {

    private static OkHttpClient client = new OkHttpClient();
    private static final Map<String, Call> RUNNING = new ConcurrentHashMap<>();

    private DownloadHelper() {
    }

    public static void initialize(Context context) {
        client = new OkHttpClient();
    }

    public static DownloadBuilder download(String url, String dirPath, String fileName) {
        return new DownloadBuilder(url, dirPath, fileName);
    }

    public static void cancel(Object tag) {
        Call call = RUNNING.remove(String.valueOf(tag));
        if (call != null) {
            call.cancel();
        }
    }

    public static final class DownloadBuilder {
        final String url;
        final String dirPath;
        final String fileName;
        String tag;

        DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setTag(Object tag) {
            this.tag = String.valueOf(tag);
            return this;
        }

        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }

    public static final class DownloadRequest {
        private final DownloadBuilder builder;
        private ProgressListener progressListener;

        DownloadRequest(DownloadBuilder builder) {
            this.builder = builder;
        }

        public DownloadRequest setDownloadProgressListener(ProgressListener listener) {
            this.progressListener = listener;
            return this;
        }

        public void startDownload(DownloadCallback callback) {
            Call call = client.newCall(new Request.Builder().url(builder.url).build());
            if (builder.tag != null) {
                RUNNING.put(builder.tag, call);
            }
            new Thread(() -> {
                try (Response r = call.execute()) {
                    if (!r.isSuccessful() || r.body() == null) {
                        throw new IOException("HTTP " + r.code());
                    }
                    long total = r.body().contentLength();
                    File dir = new File(builder.dirPath);
                    dir.mkdirs();
                    long done = 0;
                    try (InputStream in = r.body().byteStream();
                         OutputStream out = new FileOutputStream(new File(dir, builder.fileName))) {
                        byte[] buf = new byte[16 * 1024];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            done += n;
                            if (progressListener != null) {
                                progressListener.onProgress(done, total);
                            }
                        }
                    }
                    callback.onDownloadComplete();
                } catch (IOException e) {
                    callback.onError(new ANError(e));
                } finally {
                    if (builder.tag != null) {
                        RUNNING.remove(builder.tag);
                    }
                }
            }, "download-" + builder.fileName).start();
        }
    }
}
