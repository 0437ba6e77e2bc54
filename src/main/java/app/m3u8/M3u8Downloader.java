/*
 * Downloads an HLS playlist and its segments, decrypts each segment and writes them in playlist
 * order into a ".part" file, which is then renamed or converted to MP4 and optionally copied to
 * the gallery. download starts a thread running downloadInternal, which fetches and parses the
 * playlist, opens the output stream and hands the fragments to downloadSegments. downloadSegments
 * submits one downloadSegmentWithRetry task per fragment to a five-thread pool, then waits on them
 * by index and appends each result. A static activeTasks registry is shared by every instance, and
 * the volatile cancelled flag is checked between stages and by the workers. Listener callbacks are
 * posted through a Handler on the main looper.
 */
package app.m3u8;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * M3U8 视频下载器 - 支持流式写入和边下边解密
 */
public class M3u8Downloader {

    public static final String TAG = "YouTubeLinkCheckDialog-M3u8StreamDownloader";
    /**
     * Total attempts per segment, counting the first, so a segment is requested at most three
     * times, waiting 1 s and then 2 s between tries.
     */
    public static final int MAX_RETRIES = 3;
    /**
     * Used both to turn elapsed milliseconds into seconds and as the unit of the retry backoff.
     */
    public static final long MILLIS_PER_SECOND = 1000L;

    /**
     * One client serves playlist, key and segment requests, so all three share these timeouts and
     * its connection pool.
     */
    public final OkHttpClient client;
    public final ExecutorService executor;
    /**
     * Built with fetchKey as its key source, so key requests also go through this client.
     */
    public final M3u8Decryptor decryptor;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Assigned per download in downloadInternal before downloadSegments runs, because that method
     * locks and writes on this field; set to null after a successful close.
     */
    public FileOutputStream outputStream;
    /**
     * Volatile so pool threads and the waiting loop see a cancel() made from another thread;
     * downloadInternal resets it at the start of each run.
     */
    public volatile boolean cancelled = false;

    public M3u8Downloader() {
        this.client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        // Five threads bound how many segments are fetched at once; the remaining submitted tasks
        // wait in the pool's queue.
        this.executor = Executors.newFixedThreadPool(5);

        this.decryptor = new M3u8Decryptor(this::fetchKey);
    }

    /**
     * When true, the finished file is passed to MediaStoreHelper after it is in place; a failed
     * gallery save is only logged and the download still counts as a success.
     */
    public boolean saveToAlbum = true;

    /**
     * 设置是否保存到相册
     */
    public void setSaveToAlbum(boolean save) {
        this.saveToAlbum = save;
    }

    /**
     * 下载任务信息
     */
    public static class DownloadTask {
        /**
         * Entry in activeTasks for one running download; the downloader reference lets the static
         * cancelByUrl reach the instance that owns the URL.
         */
        public final String url;
        public final String outputPath;
        public final long startTimeMillis;
        public final M3u8Downloader downloader;

        public DownloadTask(String url, String outputPath, M3u8Downloader downloader) {
            this.url = url;
            this.outputPath = outputPath;
            // Time is taken when the task is built, which is when it is registered, so elapsed
            // time includes the playlist fetch.
            this.startTimeMillis = System.currentTimeMillis();
            this.downloader = downloader;
        }

        public long getElapsedSeconds() {
            // Integer division truncates, so 2999 ms reports as 2 seconds.
            return (System.currentTimeMillis() - startTimeMillis) / MILLIS_PER_SECOND;
        }

        @Override
        public String toString() {
            return String.format("DownloadTask{url='%s', output='%s', elapsed=%ds}",
                    url, outputPath, getElapsedSeconds());
        }
    }
    /**
     * 取消指定 URL 的下载
     * @param url 要取消的 M3U8 URL
     */
    public static void cancelByUrl(String url){
        // Iterates a snapshot of the copy-on-write list, so the removeTask inside cancel() does
        // not disturb the loop; it stops at the first match, so only one downloader is cancelled
        // per call.
        for (DownloadTask task : activeTasks) {
            if (task.url.equals(url)) {
                task.downloader.cancel();
                break;
            }
        }
    }

    // 当前下载的 URL
    public String currentUrl = null;

    // 活动下载任务管理
    public static final List<DownloadTask> activeTasks = new CopyOnWriteArrayList<>();

    /**
     * 获取所有活动下载任务
     */
    public static List<DownloadTask> getActiveTasks() {
        // Returns a copy, so callers cannot change the registry and later adds or removals do not
        // show up in what they hold.
        return new ArrayList<>(activeTasks);
    }

    /**
     * 检查指定 URL 是否有活动下载
     */
    public static boolean isActiveUrl(String url) {
        // Matches by exact string equality on the playlist URL.
        for (DownloadTask task : activeTasks) {
            if (task.url.equals(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭下载器
     */
    public void shutdown() {
        // The pool stops taking new work while already running tasks continue, so a later
        // downloadSegments on this instance would have its submits rejected.
        executor.shutdown();
        decryptor.clearKeyCache();
        // Also stops OkHttp's own dispatcher threads and closes idle pooled connections.
        client.dispatcher().executorService().shutdown();
        client.connectionPool().evictAll();
    }

    public void download(String m3u8Url, String outputPath, M3u8Listener listener) {
        // Returns at once; the blocking work runs on a new thread named from the URL's hash code.
        new Thread(() -> {
            downloadInternal(m3u8Url, outputPath, listener);
        }, "M3u8-Main-" + m3u8Url.hashCode()).start();
    }

    /**
     * Blocking pipeline: fetch playlist, parse, open the part file, download segments, close, then
     * rename or convert, save to the gallery and report success. Each failure path reports through
     * reportError and removes the task, while cancellation paths remove the task without any
     * listener callback.
     */
    public final void downloadInternal(String m3u8Url, String outputPath, M3u8Listener listener) {
        // The instance tracks a single current URL, which cancel() uses to drop the registry
        // entry.
        currentUrl = m3u8Url;
        cancelled = false;
        long startTime = System.currentTimeMillis();

        DownloadTask task = new DownloadTask(m3u8Url, outputPath, this);
        // Registered before any network work so isActiveUrl already returns true while the
        // playlist is being fetched.
        activeTasks.add(task);

        if (listener != null) {
            mainHandler.post(() -> listener.onStart(m3u8Url));
        }

        String m3u8Content;
        try {
            // fetchText throws on any non-2xx status, which ends up in this catch.
            m3u8Content = fetchText(m3u8Url);
        } catch (Exception e) {
            String msg = "下载M3U8文件失败: " + describeError(e);
            Log.e(TAG, msg, e);
            reportError(listener, msg);
            removeTask(m3u8Url);
            return;
        }

        // 下载完成后检查是否被取消
        if (cancelled) {
            removeTask(m3u8Url);
            return;
        }

        M3u8Parser.ParseResult result;
        try {
            result = M3u8Parser.parse(m3u8Content, m3u8Url);
            Log.i(TAG, result.toString());
        } catch (Exception e) {
            String msg = "解析M3U8文件失败: " + describeError(e);
            Log.e(TAG, msg, e);
            reportError(listener, msg);
            removeTask(m3u8Url);
            return;
        }

        // A playlist with no fragments is treated as an error rather than producing an empty file.
        if (result.fragments.isEmpty()) {
            String msg = "未找到视频片段";
            Log.e(TAG, msg);
            reportError(listener, msg);
            removeTask(m3u8Url);
            return;
        }

        // 解析完成后再次检查是否被取消
        if (cancelled) {
            removeTask(m3u8Url);
            return;
        }

        // 创建TS文件（如果是MP4格式，先下载为TS再转换）
        File outputFile = new File(outputPath);
        // Segments go to "<outputPath>.part", for example "clip.mp4.part", so the final path only
        // appears once every segment has been written.
        File tempFile = new File(outputPath + ".part");

        try {
            // Opened before any segment is requested; if this fails, nothing is downloaded.
            outputStream = new FileOutputStream(tempFile);
        } catch (Exception e) {
            String msg = "创建临时文件失败: " + describeError(e);
            Log.e(TAG, msg, e);
            reportError(listener, msg);
            removeTask(m3u8Url);
            return;
        }

        Log.i(TAG, "开始流式下载，共" + result.fragments.size() + "个片段");

        // 异步下载并写入
        boolean success = downloadSegments(result.fragments, listener);

        // 下载完成后检查取消状态
        if (!success || cancelled) {
            // No error is reported here: downloadSegments already reported the five-failure case,
            // and a cancel reports nothing.
            closeAndCleanup(outputStream, tempFile);
            removeTask(m3u8Url);
            return;
        }

        // 关闭输出流
        try {
            // Closing before the rename makes sure all written bytes are in the file that is
            // moved.
            outputStream.close();
            outputStream = null;
        } catch (Exception e) {
            String msg = "关闭文件流失败: " + describeError(e);
            Log.e(TAG, msg, e);
            reportError(listener, msg);
            closeAndCleanup(null, tempFile);
            removeTask(m3u8Url);
            return;
        }

        // 检查是否需要转换为MP4
        if (outputPath.toLowerCase().endsWith(".mp4")) {
            Log.i(TAG, "检测到MP4格式，开始转换...");
            // 只替换末尾的扩展名
            String tsPath = outputPath.substring(0, outputPath.length() - ".mp4".length()) + ".ts";
            File tsFile = tempFile;

            // 重命名临时文件为TS
            if (!tsFile.renameTo(new File(tsPath))) {
                Log.e(TAG, "无法重命名临时文件为TS");
                reportError(listener, "无法重命名临时文件为TS");
                closeAndCleanup(null, tsFile);
                removeTask(m3u8Url);
                return;
            }

            // 转换为MP4
            boolean converted = Mp4Converter.convertTsToMp4(tsPath, outputPath);

            // If conversion fails but a non-empty TS exists, success is reported with the TS path
            // rather than outputPath, and the gallery step is skipped on this path.
            if (!converted) {
                // 转换失败，但TS文件已经生成，可以继续使用
                Log.w(TAG, "MP4转换失败，保留TS文件: " + tsPath);
                // 检查TS文件是否有效
                File tsCheck = new File(tsPath);
                if (tsCheck.exists() && tsCheck.length() > 0) {
                    Log.i(TAG, "✅ 下载完成，已保存为TS格式: " + tsPath);
                    if (listener != null) {
                        mainHandler.post(() -> listener.onSuccess(tsPath));
                    }
                    removeTask(m3u8Url);
                    return;
                } else {
                    Log.e(TAG, "转换MP4失败且TS文件无效");
                    reportError(listener, "转换MP4失败且TS文件无效");
                    // With no usable TS left, it is deleted and only an error is reported.
                    Mp4Converter.deleteTsFile(tsPath);
                    removeTask(m3u8Url);
                    return;
                }
            }

            // 转换成功，删除TS文件
            Mp4Converter.deleteTsFile(tsPath);
            Log.i(TAG, "✅ MP4转换完成");
        } else {
            // 重命名临时文件
            if (!tempFile.renameTo(outputFile)) {
                Log.e(TAG, "无法重命名临时文件");
                reportError(listener, "无法重命名临时文件");
                closeAndCleanup(null, tempFile);
                removeTask(m3u8Url);
                return;
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        // One decimal of seconds, for example 12345 ms prints as "12.3s".
        Log.i(TAG, String.format("下载完成！耗时: %.1fs", elapsed / 1000.0));

        // 保存到相册（如果需要）
        if (saveToAlbum) {
            // In the MP4 branch this is the converted file; otherwise it is the renamed part file.
            File finalFile = new File(outputPath);
            String displayName = finalFile.getName();
            Log.d(TAG, "开始保存到相册: " + displayName);

            // A null Uri means the gallery copy failed; the file stays at outputPath and success
            // is still reported.
            Uri resultUri = MediaStoreHelper.saveToGallery(finalFile, displayName);

            if (resultUri != null) {
                Log.i(TAG, "✅ 已保存到相册: " + resultUri);
            } else {
                Log.w(TAG, "保存到相册失败，但文件仍在应用目录: " + outputPath);
            }
        }

        if (listener != null) {
            mainHandler.post(() -> listener.onSuccess(outputPath));
        }

        // The task leaves the registry only after onSuccess has been posted.
        removeTask(m3u8Url);
    }

    /**
     * 下载指定列表的片段，按顺序写入文件
     * @return 下载是否成功（用于触发取消）
     */
    public final boolean downloadSegments(List<M3u8Parser.Fragment> fragments, M3u8Listener listener) {
        // Every fragment is submitted at once, then futures are awaited in index order and each
        // result is appended before moving on, so the file keeps playlist order even though
        // segments finish out of order. Returns false on cancel or on five failures; otherwise
        // true, and failed segments are simply absent from the file.
        int totalFragments = fragments.size();
        AtomicInteger completedCount = new AtomicInteger(0);
        // Workers increment failedCount, but the abort decision here uses failedIndices, which
        // this loop counts itself.
        AtomicInteger failedCount = new AtomicInteger(0);
        Exception[] earlyError = new Exception[1];  // 最近一次片段错误，用于提前终止时的提示

        // Each worker fills only its own slot; a slot is cleared after it is written, so memory
        // holds the segments that have finished but are not yet written.
        byte[][] segmentData = new byte[totalFragments][];  // 缓存所有片段数据

        // 提交所有任务
        Future<?>[] futures = new Future<?>[totalFragments];
        for (int i = 0; i < totalFragments; i++) {
            final int index = i;
            M3u8Parser.Fragment frag = fragments.get(index);
            // Future.get below happens-before the read of the slot, so the worker's write to
            // segmentData[index] is visible when it is read.
            futures[i] = executor.submit(() -> {
                downloadSegmentWithRetry(frag, segmentData, index, completedCount, totalFragments,
                        listener, failedCount, earlyError);
            });
        }

        // 按顺序等待每个任务完成并写入
        List<Integer> failedIndices = new ArrayList<>();

        for (int i = 0; i < totalFragments; i++) {
            // 检查是否被取消
            if (cancelled) {
                Log.w(TAG, "下载已取消");
                // Returns without cancelling the pending futures; workers that have not started
                // yet return early when they see cancelled.
                return false;
            }


            try {
                // 等待当前任务完成
                futures[i].get();

                // 获取下载结果
                byte[] data = segmentData[i];

                // A null slot means all retries failed, the worker returned early because of a
                // cancel, or it was interrupted.
                if (data != null) {
                    // 按顺序写入文件
                    synchronized (outputStream) {
                        // Only this waiting thread writes to the stream; flushing after each
                        // segment pushes the bytes out before the slot is freed.
                        outputStream.write(data);
                        outputStream.flush();
                    }
                    Log.d(TAG, "片段" + i + "已写入文件");

                    // 释放该片段内存
                    segmentData[i] = null;

                } else {
                    Log.e(TAG, "片段" + i + "下载失败");

                    failedIndices.add(i);
                }

            } catch (Exception e) {
                // A cancelled future or a worker exception thrown from get is counted like a
                // missing segment.
                Log.e(TAG, "处理片段失败: " + i, e);
                failedIndices.add(i);
            }

            //  检查累积失败数（5个失败立即终止）
            int currentFailures = failedIndices.size();

            // The total counts failures across the whole download, not only consecutive ones:
            // failures at indices 2, 7, 9, 15 and 20 abort right after index 20 is handled.
            if (currentFailures >= 5) {
                // 取消未完成任务
                for (int j = i + 1; j < totalFragments; j++) {
                    if (futures[j] != null && !futures[j].isDone()) {
                        // cancel(true) interrupts running tasks; a worker sleeping between retries
                        // then returns with its slot empty.
                        futures[j].cancel(true);
                    }
                }

                // 构建错误消息
                String errorMsg;
                // Holds the exception most recently stored by any worker, which may belong to a
                // fragment this loop has not reached yet.
                if (earlyError[0] != null) {
                    errorMsg = "下载失败: " + describeError(earlyError[0]);
                } else {
                    errorMsg = String.format("下载失败：%d 个片段失败", currentFailures);
                }

                Log.e(TAG, String.format("提前终止下载：%d/%d 片段失败，失败片段: %s",
                        currentFailures, i + 1, failedIndices));

                reportError(listener, errorMsg);
                return false;
            }
        }

        // 完成但有失败（1-4个失败片段，可继续使用）
        if (!failedIndices.isEmpty()) {
            // For example, 2 failed out of 100 logs "2/100" and the download still returns true.
            Log.w(TAG, String.format("⚠️ 警告：%d/%d 片段下载失败，失败片段: %s，但继续完成",
                    failedIndices.size(), totalFragments, failedIndices));
        }

        //  所有片段下载完成（即使有少量失败）
        Log.i(TAG, "所有片段下载并合并完成");
        return true;
    }

    /**
     * 取消当前下载
     */
    public void cancel() {
        // The task leaves the registry at once, so isActiveUrl turns false immediately;
        // downloadInternal notices the flag at its next check and deletes the part file.
        cancelled = true;
        String url = currentUrl;
        if (url != null) {
            removeTask(url);
        }
        Log.i(TAG, "下载已取消");
    }

    /**
     * 关闭并清理资源
     */
    public final void closeAndCleanup(FileOutputStream stream, File file) {
        // Accepts a null stream for callers that have already closed it; a failed delete is only
        // logged.
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                Log.e(TAG, "关闭文件流失败", e);
            }
        }
        if (file != null && file.exists()) {
            if (!file.delete()) {
                Log.w(TAG, "删除临时文件失败: " + file.getPath());
            }
        }
    }

    /**
     * 移除任务
     */
    public final void removeTask(final String url) {
        // Removes every entry with an equal URL, including ones owned by other downloader
        // instances.
        activeTasks.removeIf(task -> task.url.equals(url));
    }

    /**
     * 下载单个片段，带重试机制
     * @param fragment 片段信息
     * @param dataArray 数据数组
     * @param index 片段索引
     * @param completedCount 完成计数
     * @param totalFragments 总片段数
     * @param listener 进度监听器
     * @param failedCount 失败计数
     * @param earlyErrorHolder 保存最近一次片段错误
     */
    public final void downloadSegmentWithRetry(M3u8Parser.Fragment fragment, byte[][] dataArray, int index,
                                         AtomicInteger completedCount, int totalFragments,
                                         M3u8Listener listener, AtomicInteger failedCount, Exception[] earlyErrorHolder) {
        // 检查是否已取消
        if (cancelled) {
            // Returning before any attempt leaves the slot null, so the waiting loop counts this
            // fragment as failed.
            return;
        }

        // Each attempt covers both the fetch and the decryption, so a decryption error is retried
        // just like a network error.
        for (int attempt = 0; attempt < MAX_RETRIES; attempt++) {
            try {
                // 下载片段
                byte[] encryptedData = fetchSegmentBytes(fragment, attempt);

                // 解密
                byte[] decryptedData = decryptor.decryptFragment(fragment, encryptedData);

                // 保存到数组
                dataArray[index] = decryptedData;

                // 更新进度
                int progress = completedCount.incrementAndGet() * 100 / totalFragments;

                // Progress is an integer percentage of completed segments, for example 3 of 8
                // gives 300 / 8 = 37, and it is posted with a speed of 0.0.
                if (listener != null) {
                    mainHandler.post(() -> listener.onProgress(progress, 0.0));
                }

                if (attempt > 0) {
                    Log.i(TAG, String.format("片段%d重试成功(第%d次尝试): %d bytes",
                            index, attempt + 1, decryptedData.length));
                } else {
                    Log.d(TAG, String.format("片段%d下载完成: %d bytes", index, decryptedData.length));
                }

                return;  // 成功，退出

            } catch (Exception e) {
                // The third failed attempt only records the error; no listener call is made here.
                if (attempt + 1 >= MAX_RETRIES) {
                    // 所有重试都失败
                    Log.e(TAG, String.format("片段%d下载失败，已重试%d次: %s",
                            index, MAX_RETRIES, e.getMessage()), e);

                    //  失败数累加
                    failedCount.incrementAndGet();

                    //  保存单个片段错误
                    earlyErrorHolder[0] = e;

                    // 失败数在 downloadSegments 循环中统一判断（5个失败立即终止）
                    return;
                }

                // 还有机会，等待后重试
                Log.w(TAG, String.format("片段%d下载失败(第%d次尝试)，准备重试: %s",
                        index, attempt + 1, e.getMessage()));

                // 线性退避等待
                try {
                    // Linear backoff: 1000 ms after the first failure, 2000 ms after the second.
                    Thread.sleep(MILLIS_PER_SECOND * (attempt + 1));
                } catch (InterruptedException ie) {
                    // Restores the interrupt flag and gives up, leaving the slot null; this
                    // happens when downloadSegments cancels pending futures.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    public final byte[] fetchSegment(M3u8Parser.Fragment fragment) throws Exception {
        // Calls the fetch as a first attempt, so the Range header is logged.
        return fetchSegmentBytes(fragment, 0);
    }

    public final byte[] fetchSegmentBytes(M3u8Parser.Fragment fragment, int retryCount) throws Exception {
        Request.Builder requestBuilder = new Request.Builder().url(fragment.url);

        // 如果有range，添加range头
        if (fragment.byteRange != null) {
            // The fragment's end is turned into HTTP's inclusive bound, so start 100 and end 600
            // become "bytes=100-599".
            String rangeHeader = String.format("bytes=%d-%d",
                fragment.byteRange.start,
                fragment.byteRange.end - 1);
            requestBuilder.addHeader("Range", rangeHeader);
            // The Range is logged only on the first attempt, so retries do not repeat the line.
            if (retryCount == 0) {
                Log.d(TAG, "片段" + fragment.index + "使用Range: " + rangeHeader);
            }
        }

        Request request = requestBuilder.build();

        // try-with-resources closes the response on every path, including the thrown status
        // errors.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new Exception("下载失败: HTTP " + response.code());
            }

            byte[] data = response.body().bytes();
            // An empty body is treated as a failure, so the segment is retried instead of writing
            // nothing.
            if (data != null && data.length > 0) {
                return data;
            } else {
                throw new Exception("下载数据为空");
            }
        }
    }

    /**
     * Returns the raw body bytes; unlike segments, an empty key body is not rejected here.
     */
    public final byte[] fetchKey(String keyUrl) throws Exception {
        Log.d(TAG, "下载解密密钥: " + keyUrl);
        
        Request request = new Request.Builder().url(keyUrl).build();
        
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new Exception("下载密钥失败: HTTP " + response.code());
            }
            return response.body().bytes();
        }
    }

    public final String fetchText(String url) throws Exception {
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new Exception("下载M3U8失败: HTTP " + response.code());
            }
            // OkHttp decodes the body with the charset from Content-Type, defaulting to UTF-8.
            return response.body().string();
        }
    }

    public final void reportError(M3u8Listener listener, String message) {
        if (listener != null) {
            // Posted to the main looper; a null listener makes the error visible only in the log.
            mainHandler.post(() -> listener.onError(message));
        }
    }

    public final String describeError(Exception e) {
        String msg = e.getMessage();
        // Falls back to the simple class name, so a NullPointerException with no message is
        // reported as "NullPointerException".
        return (msg == null || msg.isEmpty()) ? e.getClass().getSimpleName() : msg;
    }
}
