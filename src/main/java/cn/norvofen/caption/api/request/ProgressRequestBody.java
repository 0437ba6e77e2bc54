/*
 * Streams a file as an OkHttp request body in 2048-byte chunks and posts percentage progress to
 * the main thread through UploadCallbacks. The declared length is the file's length.
 */
package cn.norvofen.caption.api.request;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * 请求体进度改造
 */

public class ProgressRequestBody extends RequestBody implements Serializable {
    private static final int DEFAULT_BUFFER_SIZE = 2048;
    private File mFile;
    private String mPath;
    private UploadCallbacks mListener;
    private MediaType mMediaType;

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    public ProgressRequestBody(final File file, MediaType mediaType, final UploadCallbacks listener) {
        mFile = file;
        mListener = listener;
        mMediaType = mediaType;
    }

    @Override
    public long contentLength() throws IOException {
        return mFile.length();
    }

    @Override
    public MediaType contentType() {
        return mMediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The total is read once, so every progress post in this upload divides by the same
        // number.
        long fileLength = mFile.length();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        FileInputStream in = new FileInputStream(mFile);
        long uploaded = 0;

        try {
            int read;
            Handler handler = new Handler(Looper.getMainLooper());
            while ((read = in.read(buffer)) != -1) {
                // update progress on UI thread
                handler.post(new ProgressUpdater(uploaded, fileLength));
                // Progress is posted before this chunk is counted, so it reports the bytes sent so
                // far; a 4096-byte file posts 0% and then 50%.
                uploaded += read;
                sink.write(buffer, 0, read);
            }
        } finally {
            // The stream is closed even when writing to the sink throws.
            in.close();
        }
    }

    public class ProgressUpdater implements Runnable {
        private long mUploaded;
        private long mTotal;

        public ProgressUpdater(long uploaded, long total) {
            mUploaded = uploaded;
            mTotal = total;
        }

        @Override
        public void run() {
            // Integer division gives a whole percentage. A zero-length file never reaches this
            // line, because read returns -1 at once and nothing is posted.
            mListener.onProgressUpdate((int) (100 * mUploaded / mTotal));
        }
    }
}
