/*
 * Downloads queued URLs to files one after another on the IntentService worker thread. Callers add
 * tasks with enqueue into a static queue shared by every instance, then call start, which sends an
 * intent only when the queue holds something. Each task's listener gets onStart, then onSuccess or
 * onFailure, and once the queue is drained onFinish goes to the listener of the last task
 * processed.
 */
package cn.norvofen.caption.service.download;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import app.m3u8.DownloadListener;
import cn.norvofen.caption.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadService extends IntentService {

    private static final String TAG = "DownloadService";

    private static final String ACTION_START_DOWNLOAD = "start_download";

    /**
     * Created lazily by enqueue and drained by processQueue; being static, tasks enqueued before
     * start are still seen by the worker, and volatile makes the caller-created queue visible to
     * it.
     */
    private static volatile Queue<DownloadTask> pendingTasks;

    /**
     * The task being downloaded; after the drain loop it still holds the last task, whose listener
     * alone receives onFinish.
     */
    private DownloadTask currentTask;

    public DownloadService() {
        super("DownloadService");
    }

    /**
     * ConcurrentLinkedQueue.offer always returns true, so the result is true whenever this returns.
     */
    public static synchronized boolean enqueue(String url, String savePath, DownloadListener listener) {
        if (pendingTasks == null) {
            pendingTasks = new ConcurrentLinkedQueue<>();
        }
        return pendingTasks.offer(new DownloadTask(url, savePath, listener));
    }

    /**
     * Blocks on call.execute, so it runs on the worker thread, and builds a new OkHttpClient per
     * download. Every failure path, including a null body, reports the same message "error".
     */
    private void download(String downloadUrl, String savePath, DownloadListener listener) {
        listener.onStart(savePath);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();
        Call call = okHttpClient.newCall(request);
        try {
            Response response = call.execute();
            if (response.body() != null) {
                byte[] bytes = new byte[2048];
                int len;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();

                    // Splits savePath at its last slash and creates the folder first: for
                    // "/sdcard/a/b.ts" the index is 10, giving folder "/sdcard/a/" and file name
                    // "b.ts".
                    int index = savePath.lastIndexOf('/') + 1;
                    String folderPath = savePath.substring(0, index);
                    File folder = new File(folderPath);
                    if (!folder.exists() || !folder.isDirectory())
                        folder.mkdirs();

                    String fileName = savePath.substring(index);
                    File file = new File(folderPath, fileName);
                    fos = new FileOutputStream(file);

                    while ((len = is.read(bytes)) != -1) {
                        fos.write(bytes, 0, len);
                    }
                    fos.flush();
                    listener.onSuccess(savePath);
                } catch (Exception e) {
                    listener.onFailure("error");
                } finally {
                    if (is != null)
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    if (fos != null)
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                }
            } else
                listener.onFailure("error");
        } catch (IOException e) {
            e.printStackTrace();
            listener.onFailure("error");
        }
    }

    /**
     * Polls until the queue is empty, so tasks enqueued while earlier ones download are handled in
     * the same run, strictly one after another.
     */
    private void processQueue() {
        if (pendingTasks == null)
            return;
        while (pendingTasks.peek() != null) {
            currentTask = pendingTasks.poll();
            download(DownloadTask.getUrl(currentTask), DownloadTask.getSavePath(currentTask), DownloadTask.getListener(currentTask));
        }
        // onFinish fires once per drain, not per task, and clearing currentTask keeps a later run
        // that finds nothing from firing it again.
        if (currentTask != null) {
            DownloadTask.getListener(currentTask).onFinish();
            currentTask = null;
        }
    }

    /**
     * Immutable record of one download; its constructor is private, so only enqueue creates tasks,
     * and the static getters read its fields.
     */
    public static class DownloadTask {
        private final String url;
        private final String savePath;
        private final DownloadListener listener;

        private DownloadTask(String url, String savePath, DownloadListener listener) {
            this.url = url;
            this.savePath = savePath;
            this.listener = listener;
        }

        public static String getUrl(DownloadTask task) {
            return task.url;
        }

        public static String getSavePath(DownloadTask task) {
            return task.savePath;
        }

        public static DownloadListener getListener(DownloadTask task) {
            return task.listener;
        }
    }

    /**
     * Logs and sends nothing when nothing is queued; otherwise IntentService queues the intent and
     * handles it on its worker thread.
     */
    public static void start(Context context) {
        if (pendingTasks == null || pendingTasks.size() <= 0) {
            Logger.log(TAG, "noting can be downloaded");
            return;
        }
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_START_DOWNLOAD);
        context.startService(intent);
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        if (intent == null)
            return;

        String action = intent.getAction();
        if (ACTION_START_DOWNLOAD.equals(action)) {
            // Checked again because an earlier intent may already have drained the queue, in which
            // case this one does nothing.
            if (pendingTasks != null && pendingTasks.size() > 0)
                processQueue();
        }
    }
}
