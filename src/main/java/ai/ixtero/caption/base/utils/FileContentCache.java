/*
 * Puts an in-memory LRU map from file path to text in front of file reads and writes. Reads go
 * through readWithCache, which loads the file on a miss. The async read and write methods wrap the
 * same calls in RxJava Singles run on the io scheduler and deliver results to callbacks on the
 * Android main thread. Writes store the new text in the cache first and touch the disk only when
 * it differs from the cached value; writeIfChanged hands that write to a single background thread
 * that runs queued writes in submission order.
 */
package ai.ixtero.caption.base.utils;

import androidx.annotation.NonNull;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import android.util.LruCache;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileContentCache {
    public static final int MAX_CACHE_SIZE = 5 * 1024 * 1024; // 5MB
    public static volatile FileContentCache instance = null;

    public static final String TAG = "FileContentCache";

    /**
     * The LruCache limit is in the units sizeOf returns, so 5 MB holds about 2,621,440 chars; a
     * 1000-char file counts as 2000.
     */
    public LruCache<String, String> contentCache = new LruCache<String, String>(MAX_CACHE_SIZE) {
        @Override
        public int sizeOf(String key, String value) {
            return value.length() * 2; // 简单估算String占用内存大小（1个char=2字节）
        }
    };

    // 单线程池，保证写入操作有序执行
    public ExecutorService writeExecutor = Executors.newSingleThreadExecutor();

    /**
     * Double-checked locking: the volatile field keeps a second thread from seeing a half-built
     * instance, and the lock is taken only while instance is still null.
     */
    public static FileContentCache getInstance() {
        if (instance == null) {
            synchronized (FileContentCache.class) {
                if (instance == null) {
                    instance = new FileContentCache();
                }
            }
        }
        return instance;
    }


    /**
     * The task compares content with the cache when it runs, not when it is queued, so a later
     * writeIfChanged on the same path cancels this write.
     */
    public final void writeStringToFileWithAsync(@NonNull String filePath, String content) {
        writeExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // If the entry was evicted or removed, cached is null and the write still goes
                // ahead. For example, writes A then B to one path: when A's task runs the cache
                // holds B, so A is skipped and B's task writes B.
                String cached = contentCache.get(filePath);
                if (cached != null && !cached.equals(content)) {
                    // A newer value is cached and has its own queued write, so this one is stale.
                    return;
                }
                // The caller cached content before queuing this task, so the task only writes the
                // file and queues nothing further.
                FileUtil.writeStringToFile(filePath, content, false);
                LogUtils.logVerbose(TAG, "executor service write file finish");
            }
        });

    }

    /**
     * 读取文件内容, 优先从内存中取, 内存中没有则通过IO读取文件内容
     */
    public String readContentFromFile(@NonNull File file) {
       return readWithCache(file.getAbsolutePath());
    }

    /**
     * A miss reads the file and caches the text. A hit shorter than 200 chars is treated the same
     * way and reread, so short files always come from disk: a cached 150-char value is replaced by
     * what the file holds now, while a 500-char value is returned as is.
     */
    public String readWithCache(@NonNull String filePath){
        String content = contentCache.get(filePath);
        if (content == null) {
            content = FileUtil.readFileText(filePath);
            contentCache.put(filePath, content);
            LogUtils.logVerbose(TAG, "readStringFromFile: miss cache, now size=" + contentCache.size());
        } else {
            // 缓存内容少于200个字符时, 重新从文件读取一次
            if (content.length() < 200) {
                content = FileUtil.readFileText(filePath);
                contentCache.put(filePath, content);
                LogUtils.logVerbose(TAG, "readStringFromFile: miss cache, now size=" + contentCache.size());
            } else {
                LogUtils.logVerbose(TAG, "readStringFromFile: hit cache");
            }
        }
        return content;
    }

    /**
     * 对外暴露的读取文件方法
     */
    public void readFileAsync(@NonNull File file, FileReadCallback callback) {
        // The read runs on the io scheduler and the callback on the main thread; onError passes
        // only the exception message, which may be null.
        readObservable(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSuccess(String content) {
                        if (callback != null) {
                            callback.onSuccess(content);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    public void readFileAsyncByPath(@NonNull String filePath, FileReadCallback callback) {
        readObservableByPath(filePath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSuccess(String content) {
                        if (callback != null) {
                            callback.onSuccess(content);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /*****************************************
     *    logical fun
     ******************************************/


    // Observable 封装
    public final Single<String> readObservable(@NonNull File file) {
        // fromCallable defers the read until subscription and turns a thrown exception into
        // onError.
        return Single.fromCallable(() -> readContent(file));
    }

    public final Single<String> readObservableByPath(@NonNull String filePath) {
        return Single.fromCallable(() -> readContentByPath(filePath));
    }


    /**
     * 删除缓存中的制定key
     */
    public void remove(String key){
        // Drops only the memory entry; the file stays as it is, and the next read loads it from
        // disk again.
        contentCache.remove(key);
    }

    /**
     * 更新内存缓存, 内容有变化时才写入磁盘
     *
     * @param filePath 文件路径
     * @param content  新内容
     */
    public void writeIfChanged(@NonNull String filePath, String content) {
            // 内容有变化时执行写入
            String oldContent = contentCache.put(filePath, content);
            // put has already stored content and returned the prior value; a null prior value,
            // from a first write or an evicted entry, counts as a change, so the file is written.
            if (!Objects.equals(oldContent, content)) {
                // 写入文件
                LogUtils.logVerbose(TAG, "writeStringToFile: content changed, write file, now size=" + contentCache.size());
                // The cache now holds content, so the queued task writes it unless a later call
                // replaces the entry before the task runs.
                writeStringToFileWithAsync(filePath, content);
            }
    }


    /**
     * 对外暴露的写入方法
     *
     * @param filePath 文件路径
     * @param content  要写入的内容
     * @param callback 回调
     */
    public void writeFileAsync(@NonNull String filePath, String content, FileWriteCallback callback) {
        // The callback hears success on the main thread only after writeContent's synchronous disk
        // write has returned.
        writeObservable(filePath, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean success) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    // Observable 封装
    public final Single<Boolean> writeObservable(@NonNull String filePath, String content) {
        return Single.fromCallable(() -> writeContent(filePath, content));
    }

    // 实际的读取逻辑（供 Observable 调用）
    public final String readContent(File file) throws Exception {
        return readContentFromFile(file);
    }

    public final String readContentByPath(String filePath) throws Exception {
        return readWithCache(filePath);
    }
    // 实际的写入逻辑（供 Observable 调用）
    public final Boolean writeContent(String filePath, String content) throws Exception {
        // The disk write below happens on the calling io thread. Since content is already cached
        // by the time writeIfChanged runs, its own put finds an equal value and queues no second
        // write.
        String oldContent = contentCache.put(filePath, content);
        if (!Objects.equals(oldContent, content)) {
            FileUtil.writeStringToFile(filePath, content, false);
            getInstance().writeIfChanged(filePath, content);
        }
        // Returns true whenever nothing throws, including when the content was unchanged and
        // nothing was written.
        return true;
    }

    /*****************************************
     *    callback
     ******************************************/
    public interface FileReadCallback {
        /**
         * Called on the main thread with the text from readWithCache.
         */
        void onSuccess(String content);
        /**
         * Receives the exception message from the failed Single, which can be null.
         */
        void onError(String error);
    }

    public interface FileWriteCallback {
        void onSuccess();
        void onError(String error);
    }
}
