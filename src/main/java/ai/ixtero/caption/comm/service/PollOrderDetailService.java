/*
 * Bound service that polls the server for orders tied to the clip-edit list its clients supply,
 * and writes finished results into the local history database. Clients get the instance through
 * PollBinder, then call setClipEditInfos and setCurrentOrderId; either one starts a cycle when
 * none is running. Each cycle rebuilds pendingOrderIds, which maps server order id to clip order
 * id and leaves out the current and finished orders. It then requests those orders, stores a
 * caption state on the matching CaptionOrder row and posts event 51. The request callback
 * schedules the next cycle five seconds later, and the chain stops when a rebuild finds nothing
 * pending or the service is destroyed. For recoType 6 orders, media is also downloaded into cache
 * paths.
 */
package ai.ixtero.caption.comm.service;

import app.caption.api.CaptionApiRepository;
import app.remote.ClipEditRepository;

import app.caption.db.CaptionOrder;
import ai.ixtero.caption.comm.db.AppDatabase;
import app.caption.db.OrderInfo;

import app.api.ResultCallback;

import app.events.EventPoster;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.download.DownloadService;
import ai.ixtero.caption.comm.enums.SourceType;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.response.AppOrderInfo;
import ai.ixtero.caption.comm.utils.CacheFilePaths;

import app.m3u8.DownloadListener;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PollOrderDetailService extends Service {

    /**
     * This is the only message code the handler acts on. onDestroy clears it together with any
     * posted runnables.
     */
    private static final int MSG_POLL = 13411;
    private static final String TAG = "PollOrderDetailService";
    private CaptionApiRepository orderRequest;

    /**
     * The delay counts from the arrival of one response to the next request, not at a fixed rate,
     * so a slow response stretches the period.
     */
    private static final int POLL_INTERVAL_MS = 5 * 1000;

    /**
     * Server order id that is excluded from polling and skipped in results. It stays 0 until
     * setCurrentOrderId is called.
     */
    private long currentOrderId = 0;
    /**
     * The service's own copy of the client's list. setClipEditInfos replaces it wholesale, and it
     * is scanned to build pendingOrderIds and to match thumbnails.
     */
    private List<ClipEditInfo> clipEditInfos = new ArrayList<>();
    /**
     * Becomes true when a rebuild finds pending orders and stays true across cycles. Only an empty
     * rebuild sets it false, and that is what lets the setters start a new chain.
     */
    private boolean isPolling = false;
    /**
     * Only stops setClipEditInfos from starting a cycle. A running chain keeps rescheduling
     * regardless.
     */
    private  boolean isPaused = false;
    private boolean isDestroyed = false;
    /**
     * URLs with a download in progress, checked so a repeated request for the same URL is dropped.
     */
    private  List<String> downloadingUrls = new ArrayList<>();
    /**
     * Server order ids whose results were already written. Rebuilds subtract them, except that
     * type-2 entries in state 1 or 4 are taken back out so they sync again.
     */
    private List<Long> finishedOrderIds = new ArrayList<>();
    /**
     * Rebuilt at the start of every cycle. The same map object is passed to pollOrderStatus and
     * read again by updateThumbnail during that cycle.
     */
    private Map<Long,Long> pendingOrderIds = new HashMap<>();
    private ClipEditRepository clipEditor;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, and every one of them resolves to this same service
        // instance.
        return new PollBinder();
    }

    private void pollOnce() {
        refreshPolling();
    }

    /**
     * 刷新轮询任务
     */
    private void refreshPolling() {
        // 构建待轮询订单 id
        buildPendingOrderIds();

        // 有待轮询订单则执行轮询
        if (!pendingOrderIds.isEmpty()) {
            // This method does not schedule the next cycle; the request callbacks in
            // pollOrderStatus do.
            isPolling = true;
            pollOrderStatus(pendingOrderIds);
        } else {
            // Nothing to poll, so the chain ends here. The next setter call restarts it.
            isPolling = false;
        }
    }

    /**
     * Returns 0 for no scenes or any scene below 20; 1 when all scenes are at least 20 and some
     * scene is exactly 20; 2 when every scene is at least 21. Example: {20, 21} gives 1, {21, 25}
     * gives 2, {19, 30} gives 0.
     */
    private int computeScenesState(@Nullable List<AppOrderInfo.SceneResponse> scenes) {
        if (scenes == null || scenes.isEmpty()) {
            return 0;
        }
        for (AppOrderInfo.SceneResponse scene : scenes) {
            if (scene.getState() < 20) {
                return 0;
            }
        }
        for (AppOrderInfo.SceneResponse scene : scenes) {
            if (scene.getState() < 21) {
                return 1;
            }
        }
        return 2;
    }

    /**
     * Returns 2 when all scenes are at least 21, whatever the tts and music states are. Returns 1
     * when tts and music are both at least 20 and sceneState is 1. Otherwise returns 0. Example:
     * tts 20, music 20, scenes {20, 21} gives 1; tts 10 with scenes {21} gives 2.
     */
    private int computeReadyState(@Nullable AppOrderInfo orderInfo) {
        if (orderInfo == null) {
            return 0;
        }
        if (orderInfo.getAiGenerateVideoOrderResponse() == null) {
            return 0;
        }
        AppOrderInfo.AiGenerateVideoOrderResponse response = orderInfo.getAiGenerateVideoOrderResponse();
        int ttsState = response.getTtsGenerateState();
        int musicState = response.getMusicStyleGenState();
        List<AppOrderInfo.SceneResponse> scenes = response.getScenes();
        int sceneState = computeScenesState(scenes);

        if (sceneState == 2) {
            return 2;
        }
        if (ttsState >= 20 && musicState >= 20 && sceneState == 1) {
            return 1;
        }
        return 0;
    }

    /**
     * 用于压制视频的资源是否下载完毕，未下载完毕则下载。
     */
    private boolean queueMissingDownloads(@Nullable AppOrderInfo orderInfo) {
        // Voice and music are fetched only at state exactly 20, while scene images and videos
        // accept any state of 20 or more. Every path returns false.
        if (orderInfo == null) {
            return false;
        }
        if (orderInfo.getAiGenerateVideoOrderResponse() == null) {
            return false;
        }
        AppOrderInfo.AiGenerateVideoOrderResponse response = orderInfo.getAiGenerateVideoOrderResponse();
        int ttsState = response.getTtsGenerateState();
        int musicState = response.getMusicStyleGenState();
        List<AppOrderInfo.SceneResponse> scenes = response.getScenes();

        // Only a file at the final path counts as downloaded. The voice URL is the order's
        // remote upload path, keyed by order id.
        if (ttsState == 20) {
            String tempPath = CacheFilePaths.getVoicePath(orderInfo.getOrderId(), true);
            String savedPath = CacheFilePaths.getVoicePath(orderInfo.getOrderId(), false);
            if (!new File(savedPath).exists()) {
                downloadResource(SourceType.TYPE_VOICE, orderInfo.getOrderId(), orderInfo.getRemotePUploadFilePath());
            }
        }


        // Music is cached by music id rather than order id. The null check guards the response
        // that supplies both the id and the URL.
        if (musicState == 20  && response.getMusicResponse() != null) {
            String tempPath = CacheFilePaths.getMusicPath(response.getMusicResponse().getId(), true);
            String savedPath = CacheFilePaths.getMusicPath(response.getMusicResponse().getId(), false);
            if (!new File(savedPath).exists()) {
                downloadResource(SourceType.TYPE_MUSIC, response.getMusicResponse().getId(), response.getMusicResponse().getMusicUrl());
            }
        }

        // With no scenes the method stops here, after any voice and music downloads above were
        // already started.
        if (scenes == null || scenes.isEmpty()) {
            return false;
        }
        for (int i = 0; i < scenes.size(); i++) {
            AppOrderInfo.SceneResponse scene = scenes.get(i);
            String url = scene.getImageUrl();
            int state = scene.getState();
            int resourceId = scene.getSceneId();
            // Scene images are cached by URL; the scene id passed along is used only in log lines.
            if (state >= 20 && !TextUtils.isEmpty(url)) {
                String savedPath = CacheFilePaths.getSceneImagePathByUrl(url, false);
                String tempPath = CacheFilePaths.getSceneImagePathByUrl(url, true);
                if (!new File(savedPath).exists()) {
                    //  本地不存在，去下载
                    downloadResource(SourceType.TYPE_SCENE, resourceId, url);
                }
            }

            //  视频部分
            AppOrderInfo.ImageToVideoResponse videoResponse = scene.getAiImageToVideoResponse();
            if (videoResponse != null) {
                String videUrl = videoResponse.getVideoUrl();
                int videoState = videoResponse.getState();
                int videoId = videoResponse.getVideoId();
                // Videos follow the same rule, cached by video URL, with videoId used only for
                // logging.
                if (videoState >= 20 && !TextUtils.isEmpty(videUrl)) {
                    String savedPath = CacheFilePaths.getSceneVideoPathByUrl(videUrl, false);
                    String tempPath = CacheFilePaths.getSceneVideoPathByUrl(videUrl, true);
                    if (!new File(savedPath).exists()) {
                        //  本地不存在，去下载
                        downloadResource(SourceType.TYPE_VIDEO, videoId, videUrl);
                    }
                }
            }
        }
        return false;
    }

    /**
     * On API 26 and later, creates a low-importance channel, which shows notifications without
     * sound.
     */
    private void createForegroundChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel("my_foreground_service", "前台服务通知", NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before onBind, so both repositories exist before any client can reach the
        // setters.
        orderRequest = new CaptionApiRepository();
        clipEditor = new ClipEditRepository();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag stops callbacks that arrive later from rescheduling. Clearing the handler drops
        // a pending MSG_POLL and any delayed history update.
        isDestroyed = true;
        pollHandler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("HandlerLeak")
    private final Handler pollHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_POLL) {
                pollOnce();
            }
        }
    };

    /**
     * Sends one batch request for all pending ids. Both onMessage and onSuccess schedule the next
     * cycle unless the service is destroyed.
     */
    private void pollOrderStatus(Map<Long,Long> orderIds) {
        LogUtils.log(TAG, "轮询查询 orderIds = " + orderIds.toString());
        orderRequest.getOrdersByIds(orderIds, new ResultCallback<List<AppOrderInfo>>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                if (!isDestroyed) {
                    pollHandler.sendEmptyMessageDelayed(MSG_POLL, POLL_INTERVAL_MS);
                }
            }

            @Override
            public void onSuccess(List<AppOrderInfo> orderInfo) throws JSONException {
                // Items matching currentOrderId are skipped. That field is read live, so an id set
                // mid-request is still honoured here.
                for (AppOrderInfo item : orderInfo) {

                    if(item.getRecoType() == 6 &&  item.getOrderId() != currentOrderId) {
                        int readyState = computeReadyState(item);
                        // A finished order is recorded so later rebuilds drop it. With ready state
                        // 0 the order stays pending.
                        if (readyState > 0) {
                            finishedOrderIds.add(item.getOrderId());
                            LogUtils.log(TAG,  "serviceFinish");
                            // Turns the server order id back into the clip order id that keys the
                            // history row.
                            Long clipOrderId = orderIds.get(item.getOrderId());

                            // Rows are read right away but written 500 ms later on the handler's
                            // thread; onDestroy cancels a write still waiting.
                            List<CaptionOrder> requests = AppDatabase.getInstance().getHistoryDao()
                                    .getByServerId(clipOrderId);


                            // updateThumbnail looks up pendingOrderIds, which still holds this
                            // order during the current cycle.
                            if (readyState == 1) {
                                updateThumbnail(item);
                            }

                            // Ready state 1 stores captionState 2, and ready state 2 stores 3, on
                            // the first matching row only, then posts event 51.
                            pollHandler.postDelayed(() -> {
                                if (requests != null && !requests.isEmpty()) {
                                    CaptionOrder request = requests.get(0);
                                    if (readyState == 1) {
                                        request.captionState = 2;
                                    } else if (readyState == 2) {
                                        request.captionState = 3;
                                    }

                                    AppDatabase.getInstance().getHistoryDao()
                                            .update(request);

                                    EventPoster.getInstance().post(51);

                                }
                            }, 500);

                        }

                        // Downloads start for every recoType 6 item, ready or not, so finished
                        // pieces are cached while the order is still pending.
                        queueMissingDownloads(item);
                        continue;
                    }

                    if(item.getRecoType() == 7 &&  item.getOrderId() != currentOrderId) {

                        AppOrderInfo.ZenreLioOrderResponse response = item.getZenreLioOrderResponse();
                        if (response == null) {
                            continue;
                        }

                        // Counts as done when text-to-image is at least 20 and image-to-video is
                        // either 0 or at least 20. Unlike recoType 6, the row is written at once.
                        if (response.getTextToImageState() >= 20
                                && (response.getImageToVideoState() == 0 || response.getImageToVideoState() >= 20)) {

                            finishedOrderIds.add(item.getOrderId());
                            LogUtils.log(TAG,  "serviceFinish");
                            Long clipOrderId = orderIds.get(item.getOrderId());

                            List<CaptionOrder> requests = AppDatabase.getInstance().getHistoryDao()
                                    .getByServerId(clipOrderId);

                            if (requests != null && !requests.isEmpty()) {
                                CaptionOrder request = requests.get(0);
                                // Video 0 gives 2 when text is exactly 20, otherwise 21. Video 21
                                // gives 21. Any other video state of 20 or more gives 2 if the row
                                // was at 1, otherwise 3. Example: text 20, video 22, row at 1
                                // gives 2.
                                if (response.getImageToVideoState() == 0) {
                                    if (response.getTextToImageState() == 20) {
                                        request.captionState = 2;
                                    } else {
                                        request.captionState = 21;
                                    }
                                } else {
                                    if (response.getImageToVideoState() == 21) {
                                        request.captionState = 21;
                                    } else {
                                        if (request.captionState == 1) {
                                            request.captionState = 2;
                                        } else {
                                            request.captionState = 3;
                                        }
                                    }
                                }
                                AppDatabase.getInstance().getHistoryDao()
                                        .update(request);

                                EventPoster.getInstance().post(51);

                            }
                        }

                    }

                }
                // Reschedules after all items are handled, including those still pending.
                if (!isDestroyed) {
                    pollHandler.sendEmptyMessageDelayed(MSG_POLL, POLL_INTERVAL_MS);
                }
            }
        });
    }

    /**
     * Type 1 polls in state 1, and type 2 in state 1 or 4. Any other type polls in state 1 through
     * the first ASR task row stored for its clip order, and is skipped when there is none. Returns
     * the shared field, not a copy.
     */
    private Map<Long,Long> buildPendingOrderIds() {
        pendingOrderIds.clear();
        if (clipEditInfos.isEmpty()) {
            return pendingOrderIds;
        }
        for(ClipEditInfo clipEditInfo: clipEditInfos) {
            if (clipEditInfo.getType() == 1) {
                if (clipEditInfo.getState() == 1) {
                    pendingOrderIds.put(clipEditInfo.getMivoViaOrderId(),clipEditInfo.getClipOrderId());
                }
            } else if (clipEditInfo.getType() == 2){
                if (clipEditInfo.getState() == 1 || clipEditInfo.getState() == 4) {
                    pendingOrderIds.put(clipEditInfo.getMivoViaOrderId(),clipEditInfo.getClipOrderId());
                    finishedOrderIds.remove(clipEditInfo.getMivoViaOrderId());
                }
            } else {
                if (clipEditInfo.getState() == 1) {
                    // Database query on the calling thread; only the first task's order id is
                    // used.
                    List<OrderInfo> tasks = AppDatabase.getInstance().asrTaskDao().queryByClipOrderId(clipEditInfo.getClipOrderId());
                    if (!tasks.isEmpty()) {
                        pendingOrderIds.put(tasks.get(0).orderId,clipEditInfo.getClipOrderId());
                    }
                }
            }

        }
        //  移除当前订单
        pendingOrderIds.remove(currentOrderId);
        //  移除已经完成远程同步任务的。
        for (Long item: finishedOrderIds) {
            // Finished ids are removed last, so a type-2 entry re-added above still polls, because
            // it was just taken out of finishedOrderIds.
            pendingOrderIds.remove(item);
        }
        return pendingOrderIds;
    }


    public void pauseRefresh() {
        // setCurrentOrderId and an already running chain are not affected by pausing.
        isPaused = true;
    }


    public void resumeRefresh() {
        // Resuming starts no cycle; the next setter call does.
        isPaused = false;
    }

    private void notifyClipEdit(ClipEditInfo editInfo) {
        // Saves the changed thumbnail through the clip edit repository, with no completion
        // callback.
        clipEditor.update(editInfo, null);
    }

    public void setClipEditInfos(List<ClipEditInfo> clipEditInfos) {
        // The entries are copied, so later changes to the client's list are not seen until the
        // next call.
        this.clipEditInfos.clear();
        this.clipEditInfos.addAll(clipEditInfos);
        // Starts a cycle only when none is running; a running chain picks up the new list at its
        // next rebuild.
        if (!isPolling && !isPaused) {
            refreshPolling();
        }
    }

    public void setCurrentOrderId(long orderId) {
        this.currentOrderId = orderId;
        // isPaused is ignored here. An active chain drops the new id at its next rebuild.
        if (!isPolling) {
            refreshPolling();
        }
    }

    private void updateThumbnail(AppOrderInfo info) {
        if (info == null) {
            return;
        }
        // Every clip entry whose clip order id matches gets the first scene's image as its
        // thumbnail, with the cached file preferred over the remote URL.
        long orderId = info.getOrderId();
        Long clipOrderId = pendingOrderIds.get(orderId);
        if (clipOrderId == null) {
            return;
        }
        for(ClipEditInfo editInfo: clipEditInfos) {
            if (editInfo.getClipOrderId() != clipOrderId) {
                continue;
            }
            if (info.getAiGenerateVideoOrderResponse() == null) {
                continue;
            }
            if (info.getAiGenerateVideoOrderResponse().getScenes() == null
                    || info.getAiGenerateVideoOrderResponse().getScenes().isEmpty()) {
                continue;
            }
            AppOrderInfo.SceneResponse response = info.getAiGenerateVideoOrderResponse().getScenes().get(0);
            String savedPath = CacheFilePaths.getSceneImagePathByUrl(response.getImageUrl(), false);
            if (new File(savedPath).exists()) {
                editInfo.setThumbnail(savedPath);
            } else {
                editInfo.setThumbnail(response.getImageUrl());
            }
            notifyClipEdit(editInfo);
        }
    }

    public class PollBinder
            extends Binder {
        public PollBinder() {

        }

        /**
         * Gives a bound client direct access to the public setters, which works only within the
         * same process.
         */
        public PollOrderDetailService getService() {
            return PollOrderDetailService.this;
        }
    }

    /**
     * Drops a URL already downloading, maps the source type to temp and final cache paths, and
     * downloads into the temp path. On success the file is renamed to the final path. Unsupported
     * types return early.
     */
    public void downloadResource(SourceType sourcetype, long id, String url) {
        if (downloadingUrls.contains(url)) {
            return;
        }
        downloadingUrls.add(url);

        LogUtils.log(TAG, "downloadResource want download source type =" + sourcetype.name() + " id = " + id);
        String tempPath = null;
        String savedPath = null;
        if (sourcetype == SourceType.TYPE_SCENE) {
            tempPath = CacheFilePaths.getSceneImagePathByUrl(url, true);
            savedPath = CacheFilePaths.getSceneImagePathByUrl(url, false);
        } else if (sourcetype == SourceType.TYPE_VIDEO) {
            tempPath = CacheFilePaths.getSceneVideoPathByUrl(url, true);
            savedPath = CacheFilePaths.getSceneVideoPathByUrl(url, false);
        } else if (sourcetype == SourceType.TYPE_VOICE) {
            tempPath = CacheFilePaths.getVoicePath(id, true);
            savedPath = CacheFilePaths.getVoicePath(id, false);
        } else if (sourcetype == SourceType.TYPE_MUSIC || sourcetype == SourceType.TYPE_CHOOSE_MUSIC) {
            tempPath = CacheFilePaths.getMusicPath(id, true);
            savedPath = CacheFilePaths.getMusicPath(id, false);
        } else {
            return;
        }
        if (tempPath == null) {
            return;
        }
        // Skips when the final file already exists; a partial file left by an earlier attempt is discarded.
        if (new File(savedPath).exists()) {
            downloadingUrls.remove(url);
            return;
        }
        new File(tempPath).delete();
        LogUtils.log(TAG, "downloadResource need to download source type =" + sourcetype.name() + " id = " + id + " url = " + url);
        downloadingUrls.add(savedPath);
        String finalSavedPath = savedPath;
        // Only a completed download is renamed into place, so the existence checks elsewhere see
        // only renamed files as done.
        DownloadService.download(url, tempPath, new DownloadListener() {
            @Override
            public void onDownloadPath(String path) {
                DownloadListener.super.onDownloadPath(path);
            }

            @Override
            public void onSuccess(String path) {
                DownloadListener.super.onSuccess(path);
                //  重命名就完
                new File(path).renameTo(new File(finalSavedPath));
                LogUtils.log(TAG, "downloadResource download success " + sourcetype.name() + " id = " + id);
                // If the rename failed, the final file is missing and the URL is no longer marked,
                // so a later cycle can request it again.
                downloadingUrls.remove(url);
            }

            @Override
            public void onFailure(String error) {
                DownloadListener.super.onFailure(error);
                // On failure only the URL mark is cleared. A later poll cycle retries while the
                // order stays pending and the final file is still absent.
                downloadingUrls.remove(url);
                LogUtils.log(TAG, "downloadResource download failed " + sourcetype.name() + " id = " + id);

            }

            @Override
            public void onFinish() {
                DownloadListener.super.onFinish();
            }
        });
        DownloadService.startDownloadService(this);
    }
}
