/*
 * Runs queued file downloads one at a time on the IntentService worker thread and reports each one
 * through its caller's DownloadCallback. The static enqueue methods add a task to both the pending
 * queue and the shared in-progress list. startDownloadService then starts the service, whose
 * handler drains the queue and removes each task from the list when it succeeds or fails.
 * Depending on the task's runOnMain flag, callbacks either run inline or are handed to
 * DelayedTaskHelper; progress goes through instance fields and a Handler. Tasks with resume
 * enabled can append to a partial file using an HTTP Range request, and two preference keys can
 * cancel them.
 */
package ai.ixtero.caption.comm.download;

import app.download.DownloadCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.FileUtil;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.utils.DelayedTaskHelper;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import prefs.PreferenceStore;

import analytics.Analytics;

/** 
 * 串行下载服务：维护一份待下载队列，逐个下载并回调调用者
 */
public class DownloadService extends IntentService {

    public final static String TAG = "DownloadService";

    /**
     * Created lazily by enqueueDownload and null until the first task arrives, which is why
     * startDownloadService and drainQueue check it first. It is a concurrent queue because callers
     * add tasks from any thread while the worker polls.
     */
    public static Queue<DownloadTask> pendingQueue; // 待下载

    public static final String ACTION_START_DOWNLOAD = "start_download";

    /**
     * Holds each task from enqueue until downloadFile ends it; getDownloadList returns this same
     * list, and iterating a synchronized list still needs a lock on the list itself.
     */
    public static List<DownloadTask> downloadList = Collections.synchronizedList(new ArrayList<>());//正在下载

    /**
     * Holds the task being downloaded and, after the loop, the last one processed; drainQueue uses
     * it to choose the callback for onAllComplete and then clears it.
     */
    public          DownloadTask     mCurrentTask;
    /**
     * Set to the callback of the most recent task that asked for progress; the progress handler
     * reads it when each message is handled.
     */
    public          DownloadCallback mCallback;
    /**
     * Codes passed to notifyCallback to select the callback method; they are constant final ints,
     * so they can serve as switch case labels.
     */
    public final    int              mCallStart  = 1;
    public final    int              mCallSuc    = 2;
    public final    int              mCallAllDone= 3;//全部下载完成
    public final    int              mCallFail   = 4;
    /**
     * Used only for progress: the expected full file size, including bytes already on disk when
     * resuming.
     */
    public long             totalLength = 0;//文件总共大小
    public long             completeLength = 0;//已经下载了的部分

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service, which
     * is the main thread when the system creates it. It reads the progress field when the message
     * is handled, so it may report a later value than the one that triggered it.
     */
    @SuppressLint("HandlerLeak")
    public Handler mProgressHandler = new Handler(){
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (mCallback!=null){
                mCallback.onProgress(progress);
            }
        }
    };
    /**
     * Sent with each progress message; handleMessage does not check it.
     */
    public final int PROGRESS_MESSAGE_WHAT = 8513;

    /**
     * -1 marks unknown progress for a fresh download until the first chunk is written.
     */
    public int progress         = 0;
    public DownloadService() {
        super(TAG);

    }

    /**
     * 添加下载任务
     * @return true:已经添加仅下载队列 false:暂时下载队列未可知
     */
    public static boolean download(String mUrl, String downloadPath,
            DownloadCallback callback) {
        // The public overloads always ask for callbacks through the main-thread path; this one
        // also turns off progress and resume and uses id 0.
        return  enqueueDownload(mUrl, downloadPath, callback, true, false, false, 0);
    }

    public static boolean download(String mUrl, String downloadPath,
            DownloadCallback callback, boolean needProgress) {
        return  enqueueDownload(mUrl, downloadPath, callback, true, needProgress, false, 0);
    }

    public static boolean download(String mUrl, String downloadPath,
            DownloadCallback callback, boolean needProgress,boolean needResume,long id) {
        return  enqueueDownload(mUrl, downloadPath, callback, true, needProgress,needResume,id);
    }

    /**
     * 添加到待下载队列
     * @return true:已经添加仅下载队列 false:暂时下载队列未可知
     */
    public static synchronized boolean enqueueDownload(String mUrl, String downloadPath,
            DownloadCallback callback, boolean runOnMain, boolean needProgress, boolean needResume,long id) {

        // The method is static synchronized, so two first calls cannot both create a queue.
        if (pendingQueue == null) {
            pendingQueue = new ConcurrentLinkedQueue<>();
        }
        if (callback == null) {
            // The empty implementation means later dispatches never need a null check on the
            // callback.
            callback = new DownloadCallback() {};// 调用者未传回调时使用空实现
        }
        DownloadTask downloadTask = new DownloadTask(mUrl, downloadPath, callback, runOnMain, needProgress,needResume,id);
        //添加到正在下载
        downloadList.add(downloadTask);
                // 加到尾部
        return pendingQueue.offer(downloadTask);
    }

    /**
     * 获取注册的所有下载信息
     */
    public static List<DownloadTask> getDownloadList(){
        return downloadList;
    }

    /**
     * 开启下载
     */
    public static void startDownloadService(Context mContext) {
        if (pendingQueue != null && pendingQueue.size() > 0) {
            Intent downloadIntent = new Intent(mContext, DownloadService.class);
            downloadIntent.setAction(ACTION_START_DOWNLOAD);
            // 如果已经在运行了，传ACTION_START_DOWNLOAD，会重调onStartCommand，否则会创建服务
            mContext.startService(downloadIntent);
        } else {
            LogUtils.logDebug(TAG,"noting can be downloaded");
        }
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_START_DOWNLOAD.equals(action)) {
                // 如果当前队列是空的,就不下载
                if (pendingQueue != null && pendingQueue.size() > 0) {
                    drainQueue();
                }
            }
        }
    }

    //*--------------------------------------------------*//
    //*---------------------下载逻辑-----------------------*//
    //*--------------------------------------------------*//

    /**
     * 一直从队列里取出任务进行下载
     */
    public final void drainQueue() {
        if (pendingQueue == null) {
            return;
        }
        DownloadTask poll = null;

        // Loops until the queue is empty, so tasks enqueued while earlier ones download are
        // handled in the same pass; each downloadFile call blocks until its task ends.
        while (pendingQueue.peek() != null) {
            poll = pendingQueue.poll();
            mCurrentTask = poll;
            downloadFile(poll);
        }

        // Fires only if this pass took at least one task; onAllComplete reaches only the last
        // task's callback, using that task's thread choice.
        if (mCurrentTask != null) {
            DownloadCallback callback = DownloadTask.getCallback(mCurrentTask);
            notifyCallback(mCallAllDone,null,callback,DownloadTask.isRunOnMain(mCurrentTask));
            mCurrentTask = null;
        }
    }

    public final void notifyCallback(int callFunction, String notifyMsg, DownloadCallback callback,boolean runOnMain) {
        if (!runOnMain) {
            dispatchCallback(callFunction, notifyMsg, callback);
        } else {
            // Handed to DelayedTaskHelper with zero delay instead of running on the worker thread.
            DelayedTaskHelper.postDelayed("", () -> dispatchCallbackOnMain(callFunction, notifyMsg, callback), 0L);
        }
    }

    public final void dispatchCallback(int callFunction, String notifyMsg, DownloadCallback callback) {
        switch (callFunction) {
            case mCallStart:
                callback.onStart(notifyMsg);
                break;
            case mCallSuc:
                callback.onSuccess(notifyMsg);
                break;
            case mCallFail:
                callback.onFail(notifyMsg);
                break;
            case mCallAllDone:
                callback.onAllComplete();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same switch as dispatchCallback; only the thread it runs on differs.
     */
    public final void dispatchCallbackOnMain(int callFunction, String notifyMsg, DownloadCallback callback) {
        switch (callFunction) {
            case mCallStart:
                callback.onStart(notifyMsg);
                break;
            case mCallSuc:
                callback.onSuccess(notifyMsg);
                break;
            case mCallFail:
                callback.onFail(notifyMsg);
                break;
            case mCallAllDone:
                callback.onAllComplete();
                break;
            default:
                break;
        }

    }

    /**
     * 文件下载逻辑
     */
    public final void downloadFile(DownloadTask downloadData) {
        DownloadCallback callback = DownloadTask.getCallback(downloadData);
        String mUrl = downloadData.mUrl;
        String path = DownloadTask.getDownloadPath(downloadData);
        boolean runOnMain = DownloadTask.isRunOnMain(downloadData);
        boolean needProgress = DownloadTask.isNeedProgress(downloadData);
        boolean needResume = DownloadTask.isNeedResume(downloadData);
        long id = DownloadTask.getId(downloadData);
        boolean isContinue = false;//是否是存在了需要断点续传
        long currentFileLength = 0;
        // Resume is considered only when the task asks for it and a file already exists at the
        // target path.
        if (needResume&&FileUtil.isExistingFile(path)) {// 如果本地已经存在了，就续传
            File file = new File(path);
            LogUtils.logDebug(TAG, "本地存在文件，断点续传 本地文件大小：" + file.length());
            currentFileLength = file.length();
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(mUrl).build();
            // This first GET is used only to read the remote Content-Length; its body is closed
            // without being read.
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    long contentLength = response.body().contentLength();
                    response.close();
                    // Example: for "/d/a.mp4" with 100 bytes local and 100 remote, the new path is
                    // "/d/a_<millis>.mp4" and the download starts fresh. An unknown length (-1)
                    // skips this branch and resumes.
                    if (contentLength >= 0 && currentFileLength >= contentLength) {//本地文件不小于远端大小时，改用新的文件名
                        int dotIndex = path.lastIndexOf('.');
                        // When there is no dot, or the last dot is in a directory name such as
                        // "/d.x/file", the suffix is empty and the timestamp is appended to the
                        // whole name.
                        if (dotIndex <= path.lastIndexOf('/')) {
                            dotIndex = path.length();
                        }
                        String prefix = path.substring(0, dotIndex);
                        String suffix = path.substring(dotIndex);
                        path = prefix + "_" + System.currentTimeMillis() + suffix;
                    } else {
                        isContinue = true;
                    }
                } else {
                    // A failed probe still leads to a resume attempt, as does an IOException
                    // below.
                    response.close();
                    isContinue = true;
                }
            } catch (IOException e) {
                isContinue = true;
                // 上报失败事件
                Map<String,Object> param = new HashMap<>();
                param.put("video_url",mUrl);
                Analytics.getInstance().logEvent("dev_download_file_failed",param);
            }
        }

        // 调用方任务【不管是否下载都执行】
        notifyCallback(mCallStart,path,callback,runOnMain);

        // 发起请求
        OkHttpClient client = new OkHttpClient();
        Request request = null;
        if (isContinue) {
            //如果断点续传，就加入range范围
            request = new Request.Builder().addHeader("Range", "bytes=" + currentFileLength + "-").url(mUrl).build();
        } else {
            request = new Request.Builder().url(mUrl).build();
        }
        Call call = client.newCall(request);
        try (Response response = call.execute()) {
            if (response.isSuccessful()) {
                if (response.body() == null) {
                    downloadList.remove(downloadData);
                    notifyCallback(mCallFail, "response body is null",callback,runOnMain);
                    return;
                }
                // A success code other than 206 means the server ignored the range and is sending
                // the whole file, so the file is overwritten instead of appended to.
                if (isContinue && response.code() != 206) {
                    isContinue = false;
                }
            } else {
                downloadList.remove(downloadData);
                LogUtils.logError(TAG,"errorCode-"+response.code()+", errorMsg-"+response.message());
                notifyCallback(mCallFail, "response don't isSuccessful",callback,runOnMain);
                return;
            }

            // 即时进度反馈
            if (needProgress){
                mCallback = callback;
                // Example resume: 5000 bytes on disk and a response length of 15000 give total
                // 20000, complete 5000 and progress 25. A fresh download starts at -1, so the
                // first chunk always counts as a change.
                totalLength = isContinue?currentFileLength+ response.body().contentLength():response.body().contentLength();
                completeLength = isContinue?currentFileLength:0;
                progress = isContinue?(int)(completeLength * 1.0f/totalLength * 100):-1;
            }

            // Splits the path at its last slash into a directory and a file name; the result of
            // mkdirs is not checked, so a failure shows up when the stream is opened.
            int nameIndex = path.lastIndexOf('/') + 1;
            String basePath = path.substring(0, nameIndex);
            File file = new File(basePath);
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
            // isContinue selects append mode, so resumed bytes follow the existing ones.
            try (FileOutputStream fos = new FileOutputStream(
                    new File(basePath, path.substring(nameIndex)), isContinue);
                 InputStream is = response.body().byteStream()) {
                byte[] buffer = new byte[2048];//缓冲数组2kB
                int len;
                while ((len = is.read(buffer)) != -1) {
                    // 检查是否已取消该下载
                    if (needResume && PreferenceStore.getInstance().getBooleanWithDefault("key_is_cancel_download", false)&&PreferenceStore.getInstance().getLong("key_cancel_download_id")==id){
                        throw new Exception("Download cancelled");
                    }

                    fos.write(buffer, 0, len);
                    if (needProgress) {
                        completeLength += len;
                        // Integer percent; a message is sent only when it changes, so the handler
                        // gets one per percent step rather than one per chunk.
                        int progress = (int) (completeLength * 1.0F / totalLength * 100);
                        if (progress!=this.progress){
                            this.progress = progress;
                            mProgressHandler.sendEmptyMessage(PROGRESS_MESSAGE_WHAT);
                        }
                    }
                }
                fos.flush();
                downloadList.remove(downloadData);
                notifyCallback(mCallSuc,path,callback,runOnMain);
            }catch (Exception e){
                //如果是取消下载
                if ("Download cancelled".equals(e.getMessage())){
                    // Both keys are reset so the same id is not cancelled again, and the partial
                    // file is deleted so a later resume starts from scratch.
                    PreferenceStore.getInstance().putBoolean("key_is_cancel_download",false);
                    PreferenceStore.getInstance().putLong("key_cancel_download_id",-1L);
                    File file1 = new File(path);
                    file1.delete();
                    notifyCallback(mCallFail, "Download cancelled",callback,runOnMain);
                }else {
                    // Any other error while reading the body or writing the file ends up here; it
                    // reports failure and logs an analytics event with the path and error.
                    notifyCallback(mCallFail, "fos or is open failed",callback,runOnMain);

                    Map<String,Object> param = new HashMap<>();
                    param.put("path",path);
                    param.put("ErrMsg",e.getMessage());
                    param.put("ErrCause",e.getCause());
                    Analytics.getInstance().logEvent("downloadFailedForPermissionDenied",param);
                }
                // Runs after both failure branches, so the task leaves the in-progress list either
                // way.
                downloadList.remove(downloadData);
            }

        } catch (IOException e) {
            // Reached when executing the request itself throws an IOException.
            downloadList.remove(downloadData);
            notifyCallback(mCallFail, "response failed",callback,runOnMain);
        }

    }

    /**
     * Holds one request. The URL, path and callback are final; the flags and id stay public and
     * mutable, and the static accessors take the task as their argument.
     */
    public static class DownloadTask {
        public final String           mUrl;
        public final String downloadPath; //下载地址
        public final DownloadCallback callback;
        public boolean                runOnMain;
        public boolean                needProgress;
        public boolean                needResume;
        public long id;

        public DownloadTask(String mUrl, String downLoadPath,
                DownloadCallback callback, boolean backMainTheard,boolean needProgress, boolean needResume,long id) {
            this.mUrl = mUrl;
            this.downloadPath = downLoadPath;
            this.callback = callback;
            this.runOnMain = backMainTheard;
            this.needProgress = needProgress;
            this.needResume = needResume;
            this.id = id;
        }

        public static DownloadCallback getCallback(DownloadTask downloadData) {
            return downloadData.callback;
        }

        public static boolean isRunOnMain(DownloadTask downloadData) {
            return downloadData.runOnMain;
        }

        public static String getDownloadPath(DownloadTask downloadData) {
            return downloadData.downloadPath;
        }

        public static boolean isNeedProgress(DownloadTask downloadData) {
            return downloadData.needProgress;
        }

        public static boolean isNeedResume(DownloadTask downloadData) {
            return downloadData.needResume;
        }

        public static long getId(DownloadTask downloadData) {
            return downloadData.id;
        }
    }
}
