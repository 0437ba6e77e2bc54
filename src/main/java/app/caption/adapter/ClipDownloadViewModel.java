/*
 * Downloads a project's source video to shared storage and keeps the stored project record in step
 * with each download. downloadClip and downloadRemoteVideo hand a URL and a target path to
 * DownloadService. Their callbacks set the state of the first video item: -1 while running, -2 on
 * failure and 0 once the file is saved. Each state change is persisted through notifyClipChanged
 * and posted to completedLiveData for observers. downloadingIds is shared by both download paths
 * and by checkTiktokDownload, so a clip already downloading is not queued again. loadClips fills
 * clipsLiveData from the repository, and checkClipStatus reports whether a project's local media
 * files can be used.
 */
package app.caption.adapter;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.download.DownloadService;
import ai.ixtero.caption.comm.manager.PermissionManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.response.OutstationVideoInfoResponse;
import ai.ixtero.caption.comm.model.response.TiktokDownloadInfo;

import analytics.Analytics;
import app.AppContextHolder;
import app.net.JsonCallback;
import app.download.DownloadCallback;
import app.remote.ClipEditRepository;
import media.MediaScanner;
import base.BaseViewModel;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class ClipDownloadViewModel extends BaseViewModel {
    public static String TAG = "q";
    public OnClipsLoadedListener listener;
    private final static String DOWNLOAD_EXT_MP4 = "mp4";
    private final static String DOWNLOAD_EXT_MKV = "mkv";
    private final static String DOWNLOAD_EXT_WEBM = "webm";
    private final static String DOWNLOAD_EXT_3GP = "3gp";
    /**
     * Set to true after a download starts, fails or succeeds so observers refresh. It is set to
     * false only when a finished file's metadata cannot be read.
     */
    public final MutableLiveData<Boolean> completedLiveData;
    /** The local project store (clip-edit files listed by the database). */
    public final ClipEditRepository clipEditRepository = new ClipEditRepository();
    /**
     * Starts as an empty list and is replaced as a whole by loadClips on success.
     */
    public MutableLiveData<List<ClipEditInfo>> clipsLiveData;

    public interface OnClipsLoadedListener {
        void onClipsLoaded(List<ClipEditInfo> list);
    }

    public ClipDownloadViewModel() {
        this.completedLiveData = new MutableLiveData<>();
        this.clipsLiveData = new MutableLiveData<>(new ArrayList());
    }


    /**
     * A clip id already in downloadingIds is ignored, so repeated calls while a download runs
     * don't queue a second one. The id is removed again when the download cannot start or fails,
     * which lets a failed clip be retried.
     */
    public void downloadClip(ClipEditInfo clip) {
        if (!downloadingIds.contains(clip.getId())) {
            downloadingIds.add(clip.getId());
            File ixteroFolder = new File(Environment.getExternalStorageDirectory(), "DCIM/ixtero");
            if (!ixteroFolder.exists() && !ixteroFolder.mkdirs()) {
                downloadingIds.remove(clip.getId());
                return;
            }
            // Only the first item of the first video track is downloaded. Its stored download path
            // decides where the file is written; the folder check above only makes sure the shared
            // DCIM subfolder exists.
            final String clipUrl = clip.getVideo().getTracks().get(0).getTracks().get(0).getDownloadUrl();
            String path = clip.getVideo().getTracks().get(0).getTracks().get(0).getDownloadPath();
            File file = new File(path);
            String finalClipUrl = clipUrl;
            try {
                // The link's expire query parameter is compared with the current time in seconds.
                // A link with no expire value, or a non-numeric one, is used unchanged. An expired
                // link is refreshed through fetchVideoInfo, and its extension must be one of the
                // four containers below before downloading goes on.
                if (isUrlExpired(new URL(clipUrl))) {
                    // 获取视频信息
                    fetchVideoInfo(clip);
                    Set<String> supportedExtensions = new HashSet<>(Arrays.asList(DOWNLOAD_EXT_MP4, DOWNLOAD_EXT_MKV, DOWNLOAD_EXT_WEBM, DOWNLOAD_EXT_3GP));
                    if (!supportedExtensions.contains(clip.getVideo().getTracks().get(0).getTracks().get(0).getDownloadExt())) {
                        // 不支持的文件格式  目前仅支持如上格式下载
                        downloadingIds.remove(clip.getId());
                        return;
                    }
                    finalClipUrl = clip.getVideo().getTracks().get(0).getTracks().get(0).getDownloadUrl();

                    // 更新数据源
                    notifyClipChanged(clip);
                }
            } catch (MalformedURLException e) {
                // A stored URL that cannot be parsed ends the call with an unchecked exception.
                throw new RuntimeException(e);
            }
            // startTime and endTime are fields of this callback instance, so each download
            // measures its own time.
            DownloadService.download(finalClipUrl, file.getAbsolutePath(), new DownloadCallback() {
                public long startTime = 0;
                public long endTime = 0;
                @Override
                public void onFail(final String errorInfo) {
                    DownloadCallback.super.onFail(errorInfo);

                    // -2 is the failed state. checkClipStatus skips only -1, so a failed item is
                    // checked for its file.
                    clip.getVideo().getTracks().get(0).getTracks().get(0).setVideoState(-2);

                    downloadingIds.remove(clip.getId());

                    LogUtils.logVerbose(TAG,
                            "下载失败 errorInfo = " + errorInfo);
                    // 下载失败
                    // 1。 更新UI
                    notifyClipChanged(clip);
                    completedLiveData.setValue(true);

                    // Sends the same completeDownloadVideo event as onSuccess, marked by zmState 1
                    // and errorCode -1. Width, height and duration come from the stored clip
                    // because no downloaded file is read here.
                    endTime = System.currentTimeMillis();
                    Map<String, Object> params = new HashMap<>();
                    params.put("zmState", 1);
                    params.put("errorCode", -1);
                    params.put("message", errorInfo);
                    params.put("youtubeLink", clip.getVideo().getTracks().get(0).getTracks().get(0).getResourceLink());
                    params.put("videoWidth", clip.getWidth());
                    params.put("videoHeight", clip.getHeight());
                    params.put("videoDownloadUrl", clip.getVideo().getTracks().get(0).getTracks().get(0).getDownloadUrl());
                    params.put("videoName", clip.getVideo().getTracks().get(0).getTracks().get(0).getResourceOriName());
                    params.put("videoDuration", clip.getDuration());
                    params.put("download_state", clip.getVideo().getTracks().get(0).getTracks().get(0).isDiscontinue() ? 1 : 0);
                    // File size, time taken and speed are reported only when the item has a
                    // download path.
                    if (!clip.getVideo().getTracks().get(0).getTracks().get(0).getDownloadPath().isEmpty()) {
                        File videoFile = new File(clip.getVideo().getTracks().get(0).getTracks().get(0).getDownloadPath());
                        params.put("ixtero_file_size_byte", videoFile.length());
                        // 读取开始时间和视频加载完成时间戳
                        params.put("ixtero_time_taken_ms", endTime - startTime);
                        // Speed is in KB/s. For example, 2,048,000 bytes over 4,000 ms gives 2000
                        // KB / 4 s = 500.
                        double downloadSpeedKBs = (videoFile.length() / 1024.0) / ((endTime - startTime) / 1000.0);
                        params.put("ixtero_file_download_speed_kbs", (int) downloadSpeedKBs);
                    }

                    Analytics.getInstance().logEventWithParams("completeDownloadVideo", params);
                }

                @Override
                public void onStart(String path) {
                    DownloadCallback.super.onStart(path);

                    // 1.占位符占位
                    if (clip != null) {
                        // -1 marks the item as downloading, and checkClipStatus skips items in
                        // this state.
                        clip.getVideo().getTracks().get(0).getTracks().get(0).setVideoState(-1);
                    }
                    // startTime is the reference for ixtero_time_taken_ms in both onError and
                    // onSuccess.
                    startTime = System.currentTimeMillis();


                    // 3.刷新UI
                    notifyClipChanged(clip);

                    completedLiveData.setValue(true);
                }

                @Override
                public void onProgress(int progress) {
                    DownloadCallback.super.onProgress(progress);
                    LogUtils.logVerbose(TAG, "download progress：" + progress);
                }

                @Override
                public void onSuccess(String path) {
                    DownloadCallback.super.onSuccess(path);

                    LogUtils.logVerbose(TAG, "download success path = " + path);

                    // Registers the file with the media store under a video/<ext> MIME type built
                    // from the item's download extension, so it shows in the gallery.
                    MediaScanner.scanFile(path,
                            "video/" + clip.getVideo().getTracks().get(0).getTracks().get(0).getDownloadExt()
                    );

                    endTime = System.currentTimeMillis();

                    try {

                        // 读取视频信息
                        Uri videoUri = Uri.fromFile(new File(path));
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(videoUri.toString());
                        // 视频时长和宽高
                        long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        int videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        int videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        retriever.release();

                        Map<String, Object> params = new HashMap<>();

                        params.put("zmState", 0);
                        params.put("youtubeLink", clip.getVideo().getTracks().get(0).getTracks().get(0).getResourceLink());
                        params.put("videoWidth", videoWidth);
                        params.put("videoHeight", videoHeight);
                        params.put("videoDownloadUrl", clip.getVideo().getTracks().get(0).getTracks().get(0).getDownloadUrl());
                        params.put("videoName", clip.getVideo().getTracks().get(0).getTracks().get(0).getResourceOriName());
                        params.put("videoDuration", duration);
                        params.put("download_state", clip.getVideo().getTracks().get(0).getTracks().get(0).isDiscontinue() ? 1 : 0);


                        File videoFile = new File(path);
                        params.put("ixtero_file_size_byte", videoFile.length());
                        // 读取开始时间和视频加载完成时间戳
                        params.put("ixtero_time_taken_ms", endTime - startTime);
                        double downloadSpeedKBs = (videoFile.length() / 1024.0) / ((endTime - startTime) / 1000.0);
                        params.put("ixtero_file_download_speed_kbs", (int) downloadSpeedKBs);
                        Analytics.getInstance().logEventWithParams("completeDownloadVideo", params);

                        // The item gets its local path and ready state 0 only after its metadata
                        // has been read. The clip's width and height are then replaced by the
                        // file's real dimensions.
                        clip.getVideo().getTracks().get(0).getTracks().get(0).setFilePath(path);
                        clip.getVideo().getTracks().get(0).getTracks().get(0).setVideoState(0);

                        clip.setWidth(videoWidth);
                        clip.setHeight(videoHeight);

                        notifyClipChanged(clip);

                        completedLiveData.setValue(true);
                    } catch (Exception e) {
                        clip.getVideo().getTracks().get(0).getTracks().get(0).setVideoState(-2);
                        downloadingIds.remove(clip.getId());
                        notifyClipChanged(clip);
                        completedLiveData.setValue(false);
                    }
                }

            }, true, true, clip.getId());
            // The service is started only after the download has been queued. The -1 placeholder
            // state below is then saved at once, before any callback fires, so the list shows the
            // clip as downloading right away.
            DownloadService.startDownloadService(AppContextHolder.getContext());
            // 占位符占位
            clip.getVideo().getTracks().get(0).getTracks().get(0).setVideoState(-1);
            // 3.刷新UI
            notifyClipChanged(clip);
            completedLiveData.setValue(true);

        }
    }

    //获取项目列表
    public void loadClips() {
        // When no user is logged in, the listener receives null and clipsLiveData keeps its
        // previous value. Only the repository's onSuccess result is handled.
        if (UserSessionManager.getInstance().isLoggedIn()) {
            clipEditRepository.loadAllClipEditInfos(new JsonCallback<List<ClipEditInfo>>() {
                @Override
                public void onSuccess(final List<ClipEditInfo> data) {


                    clipsLiveData.setValue(data);
                    // The listener is called after the LiveData update, with the same list.
                    if (null != listener) {
                        listener.onClipsLoaded(data);
                    }
                }
            });
        } else {
            if (null != listener) {
                listener.onClipsLoaded(null);
            }
        }
    }

    public MutableLiveData<List<ClipEditInfo>> getClipsLiveData() {
        return clipsLiveData;
    }

    /**
     * Returns null both when the parameter is absent and when it has no value after '='.
     */
    public final String getQueryParam(URL url, String paramName) {
        Map<String, String> query = parseQuery(url);
        return query.get(paramName);
    }

    /**
     * Splits the raw query on '&' and each pair at its first '='. Values are not URL-decoded, and
     * a repeated key keeps its last value. For 'a=1&b=&c' the map is {a=1, b=null, c=null}; a pair
     * starting with '=' keeps the whole pair as its key.
     */
    public final Map<String, String> parseQuery(URL url) {
        String query = url.getQuery();
        Map<String, String> queryPairs = new HashMap<>();
        if (query != null) {
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                int idx = pair.indexOf("=");
                try {
                    queryPairs.put(idx > 0 ? pair.substring(0, idx) : pair,
                            idx > 0 && pair.length() > idx + 1 ? pair.substring(idx + 1) : null);
                } catch (Exception e) {
                }

            }
        }
        return queryPairs;
    }

    public final boolean isUrlExpired(URL url) {
        // Expiry is compared in whole seconds. With the clock at 200 s, expire=100 is expired and
        // expire=300 is not.
        long currentTime = System.currentTimeMillis() / 1000;
        String expireStr = getQueryParam(url, "expire");
        if (expireStr != null) {
            try {
                long expireTime = Long.parseLong(expireStr);
                return expireTime < currentTime;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    public MutableLiveData<Boolean> getCompletedLiveData() {
        return completedLiveData;
    }

    /**
     * Returns 0 when the project is usable and 1 when a video item has no existing file. It
     * returns 3 when limited media access is granted and a video file cannot be opened, and 2 when
     * an audio item's file is missing. Video items are checked before audio, and the first problem
     * found decides the code.
     */
    public int checkClipStatus(ClipEditInfo clipEditInfo, Context context) {
        // 1. 视频资源
        List<ClipItemInfo> videoItemInfos = clipEditInfo.getVideo().getTracks().get(0).getTracks();
        boolean isAllowLimitedAccess = false;

        // Only a FragmentActivity context can report the permission type. With any other context
        // the open test below is skipped.
        if (context instanceof FragmentActivity) {
            isAllowLimitedAccess = PermissionManager.getPermissionType((FragmentActivity) context) == PermissionManager.PermissionType.ALLOW_LIMITED_ACCESS;
        }

        if (videoItemInfos != null) {
            for (ClipItemInfo clipItemInfo : videoItemInfos) {
                // Items still downloading (-1) are skipped, so an unfinished download is not
                // reported as a missing file.
                if (clipItemInfo.getVideoState() != -1) {
                    if (TextUtils.isEmpty(clipItemInfo.getFilePath()) || !new File(clipItemInfo.getFilePath()).exists()) {
                        return 1;
                    } else {
                        // 检测文件是否可以打开
                        if(isAllowLimitedAccess) {
                            try {
                                File originalFile = new File(clipItemInfo.getFilePath());
                                Uri fileUri = Uri.fromFile(originalFile);
                                ContentResolver resolver = context.getContentResolver();
                                // Under limited access a file that exists may still be unreadable,
                                // so it is actually opened. A null stream or any exception gives
                                // 3.
                                InputStream inputStream = resolver.openInputStream(fileUri);
                                if (inputStream != null) {
                                    inputStream.close();
                                } else {
                                    return 3;
                                }
                            } catch (Exception e) {
                                return 3;
                            }
                        }
                    }
                }
            }
        }

        // 2. 音频资源
        if (clipEditInfo.getAudio() == null) {
            return 0;
        }
        List<ClipInfo> audioClipInfos = clipEditInfo.getAudio().getTracks();
        if (audioClipInfos != null) {
            for (ClipInfo audioClipInfo : audioClipInfos) {
                List<ClipItemInfo> clipItemInfos = audioClipInfo.getTracks();
                if (clipItemInfos != null) {
                    for (ClipItemInfo clipItemInfo : clipItemInfos) {
                        if (TextUtils.isEmpty(clipItemInfo.getFilePath()) || !new File(clipItemInfo.getFilePath()).exists()) {
                            return 2;
                        }
                    }
                }
            }
        }

        return 0;
    }

    public void setListener(OnClipsLoadedListener listener) {
        this.listener = listener;
    }

    // 修改项目
    public void notifyClipChanged(ClipEditInfo clipEditInfo) {
        // Saves the whole project record through the repository and passes no completion callback.
        clipEditRepository.saveClipEditInfo(clipEditInfo, null);
    }

    public void deleteClip(long id) {
        clipEditRepository.deleteClip(id);
    }

    // 重新获取视频下载地址
    public final void fetchVideoInfo(ClipEditInfo clip) {
        // Asks for fresh details for the item's clip URL. The item is changed and saved only when
        // a callback arrives. onMessage sets the resource source to -2, and onSuccess replaces the
        // download URL and extension.
        final String url = clip.getVideo().getTracks().get(0).getTracks().get(0).getClipUrl();

        MivoViaRepository.getOutstationVideoInfo(url, 3, null, new JsonCallback<OutstationVideoInfoResponse>() {
            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);

                clip.getVideo().getTracks().get(0).getTracks().get(0).setResourceSource(-2);
                // 更新数据源
                notifyClipChanged(clip);
            }

            @Override
            public void onSuccess(OutstationVideoInfoResponse data) throws JSONException {
                LogUtils.logVerbose(TAG, "获取YouTube视频信息成功 videoName = " + data.getVideoName());
                clip.getVideo().getTracks().get(0).getTracks().get(0).setDownloadUrl(data.getDownloadUrl());
                clip.getVideo().getTracks().get(0).getTracks().get(0).setDownloadExt(data.getDownloadExt());
                // 更新数据源
                notifyClipChanged(clip);
            }
        });
    }

    // 处理Tiktok下载
    public void checkTiktokDownload(ClipEditInfo clip) {
        // Asks about the server-side download identified by the first video item's download key.
        String tiktokDownloadId = clip.getVideo().getTracks().get(0).getTracks().get(0).getDownloadKey();
        // 请求下载进度
        MivoViaRepository.getTiktokDownloadInfo(tiktokDownloadId, new JsonCallback<TiktokDownloadInfo>() {

            @Override
            public void onSuccess(final TiktokDownloadInfo data) throws JSONException {
                // Nothing happens until progress reaches 100. Then download state 1 starts a local
                // copy unless the id is already downloading. States -1 and 0 leave the clip
                // unchanged, and any other state marks it failed (-2).
                if (null != data && data.getDownloadProgress() == 100) {

                    if (data.getDownloadInfo() != null && data.getDownloadInfo().getDownloadState() == 1 && !downloadingIds.contains(clip.getId())) {
                        // The id is added here, before downloadRemoteVideo runs, and
                        // downloadRemoteVideo removes it again if the folder cannot be made or the
                        // download fails.
                        downloadingIds.add(clip.getId());
                        downloadRemoteVideo(data.getDownloadInfo().getRemotePath(), clip);
                    }

                    if (data.getDownloadInfo() != null && data.getDownloadInfo().getDownloadState() != -1 && data.getDownloadInfo().getDownloadState() != 0 && data.getDownloadInfo().getDownloadState() != 1) {
                        // 下载失败
                        clip.getVideo().getTracks().get(0).getTracks().get(0).setVideoState(-2);

                        notifyClipChanged(clip);
                        completedLiveData.setValue(true);
                    }
                }
            }
        });
    }

    /**
     * Ids of clips with a download in progress, shared by downloadClip and checkTiktokDownload.
     * Ids are removed on failure; a successful download does not remove its id.
     */
    public List<Long> downloadingIds = new ArrayList<>();

    /**
     * Expects the caller to have already added the clip's id to downloadingIds. It writes to a new
     * file in the shared DCIM subfolder named after the current time in milliseconds, for example
     * tiktok_video_1234.mp4, always with an mp4 extension.
     */
    public final void downloadRemoteVideo(String path, ClipEditInfo clip) {
        // 保存文件到相册
        File ixteroFolder = new File(Environment.getExternalStorageDirectory(), "DCIM/ixtero");
        if (!ixteroFolder.exists() && !ixteroFolder.mkdirs()) {
            downloadingIds.remove(clip.getId());
            return;
        }

        String videoName = "tiktok_video_" + System.currentTimeMillis() + ".mp4";
        File file = new File(ixteroFolder, videoName);

        DownloadService.download(path, file.getAbsolutePath(), new DownloadCallback() {
            @Override
            public void onFail(final String errorInfo) {
                LogUtils.logVerbose(TAG, "download tiktok video fail msg = " + errorInfo);
                if (clip != null) {
                    clip.getVideo().getTracks().get(0).getTracks().get(0).setVideoState(-2);
                    downloadingIds.remove(clip.getId());
                }
                notifyClipChanged(clip);
                completedLiveData.setValue(true);
            }

            @Override
            public void onStart(String path) {
                DownloadCallback.super.onStart(path);
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(String path) {
                LogUtils.logVerbose(TAG, "download success path = " + path);

                // 手动刷新相册
                MediaScanner.scanFile(path, "video/mp4");

                // 容错处理 path为本地资源路径
                if(clip != null) {
                    // 应更新路径
                    clip.getVideo().getTracks().get(0).getTracks().get(0).setFilePath(path);
                    // The saved path together with state 0 marks the item ready, so
                    // checkClipStatus then tests that file.
                    clip.getVideo().getTracks().get(0).getTracks().get(0).setVideoState(0);
                }

                notifyClipChanged(clip);
                completedLiveData.setValue(true);

            }
        }, true);
        DownloadService.startDownloadService(AppContextHolder.getContext());

    }
}
