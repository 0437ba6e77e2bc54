package ai.ixtero.caption.comm.dialog;

import ai.ixtero.caption.base.utils.CacheManager;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.download.DownloadService;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.utils.YoutubeFormatSelector;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import analytics.Analytics;
import app.AppContextHolder;
import event.EventBus;
import app.m3u8.M3u8Listener;
import media.MediaScanner;
import cn.norvofen.caption.R;
import router.Router;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Reacts to the main video download started from the dialog. On success it may chain an audio
 * download and a merge before finishDownload. On failure it moves on to the next format unless the
 * user cancelled.
 */
public class YoutubeLinkCheckDialog$M3u8DownloadListener implements M3u8Listener {
    public final YoutubeLinkCheckDialog dialog;

    public YoutubeLinkCheckDialog$M3u8DownloadListener(YoutubeLinkCheckDialog youtubeLinkCheckDialog) {
        this.dialog = youtubeLinkCheckDialog;
    }

    @Override
    public void onCancel() {
        M3u8Listener.super.onCancel();
    }

    @Override
    public void onError(String error) {
        M3u8Listener.super.onError(error);
        YoutubeLinkCheckDialog.hideKeyboard(this.dialog);
        // The downloading state is cleared before the cancel check, so a cancelled download also
        // leaves the dialog idle.
        YoutubeLinkCheckDialog.setDownloading(this.dialog, false);
        // Whole seconds, truncated: 2999 ms logs as 2.
        long lInMillis = (System.currentTimeMillis() - YoutubeLinkCheckDialog.getStartTime(this.dialog)) / 1000;
        LogUtils.e("YouTubeLinkCheckDialog", ">>> M3U8下载失败: " + error);
        LogUtils.e("YouTubeLinkCheckDialog", "失败前耗时: " + lInMillis + " 秒");
        
        // 检查是否已取消，如果已取消则不重试
        if (YoutubeLinkCheckDialog.isCancelled(this.dialog)) {
            LogUtils.i("YouTubeLinkCheckDialog", "下载已取消，不重试下一个格式");
            return;
        }
        
        // 下载失败时，尝试下一个格式
        this.dialog.eventParams.put("zmState", 1);
        // These parameters are filled before retryNextFormat is called, so they describe the
        // format that just failed.
        this.dialog.eventParams.put("errMsg", error);
        this.dialog.eventParams.put("youtubeLink", "" + YoutubeLinkCheckDialog.getYoutubeLink(this.dialog));
        // -1 marks the size as unknown, since no file was produced to measure.
        this.dialog.eventParams.put("selected_video_width", -1);
        this.dialog.eventParams.put("selected_video_height", -1);
        if (YoutubeLinkCheckDialog.getSelectedFormat(this.dialog) != null) {
            Map<String, Object> map = this.dialog.eventParams;
            boolean zIsHls = YoutubeFormatSelector.isHls(YoutubeLinkCheckDialog.getSelectedFormat(this.dialog));
            // HLS formats are always reported as "m3u8", whatever extension the format itself
            // carries.
            String strExt = "m3u8";
            if (!zIsHls) {
                strExt = YoutubeLinkCheckDialog.getSelectedFormat(this.dialog).getExt();
            }
            map.put("selected_video_format_ext", strExt);
            this.dialog.eventParams.put("selected_video_contains_audio", YoutubeLinkCheckDialog.getSelectedFormat(this.dialog).isContainsAudio());
        }
        this.dialog.eventParams.put("selected_audio_format_ext", YoutubeLinkCheckDialog.getAudioFormat(this.dialog) != null ? YoutubeLinkCheckDialog.getAudioFormat(this.dialog).getExt() : "");
        
        // 尝试下一个格式
        YoutubeLinkCheckDialog.retryNextFormat(this.dialog);
    }

    @Override
    public void onProgress(int progress, double speedMBps) {
        M3u8Listener.super.onProgress(progress, speedMBps);
        LogUtils.i("YouTubeLinkCheckDialog", String.format("download from service progress = %d%%, 速度: %.2f MB/s", Integer.valueOf(progress), Double.valueOf(speedMBps)));
        if (progress == 100) {
            YoutubeLinkCheckDialog.getProgressText(this.dialog).setText(this.dialog.getContext().getString(R.string.downloadComplete));
        } else {
            YoutubeLinkCheckDialog.getProgressText(this.dialog).setText(this.dialog.getContext().getString(R.string.progressPrefix) + YoutubeLinkCheckDialog.getProgress(this.dialog) + "%");
        }
        YoutubeLinkCheckDialog.setEndTime(this.dialog, System.currentTimeMillis());
        YoutubeLinkCheckDialog.setProgress(this.dialog, progress);
    }

    @Override
    public void onStart(String path) {
        M3u8Listener.super.onStart(path);
        YoutubeLinkCheckDialog.setDownloadPath2(this.dialog, path);
        // The download path goes into the first item of the first track and is cached right away.
        // The stored clip JSON then points at the file before the download finishes.
        if (YoutubeLinkCheckDialog.getClipEditInfo(this.dialog) != null && !TextUtils.isEmpty(YoutubeLinkCheckDialog.getClipInfoPath(this.dialog))) {
            ((ClipItemInfo) ((ClipInfo) YoutubeLinkCheckDialog.getClipEditInfo(this.dialog).getVideo().getTracks().get(0)).getTracks().get(0)).setDownloadPath(YoutubeLinkCheckDialog.getDownloadPath2(this.dialog));
            String json = new Gson().toJson(YoutubeLinkCheckDialog.getClipEditInfo(this.dialog));
            CacheManager.getInstance().put(YoutubeLinkCheckDialog.getClipInfoPath(this.dialog), json);
            LogUtils.i("YouTubeLinkCheckDialog", "更新下载路径:" + YoutubeLinkCheckDialog.getDownloadPath2(this.dialog));
        }
        LogUtils.i("YouTubeLinkCheckDialog", "开始下载视频");
    }

    @Override
    public void onSuccess(String str) {
        M3u8Listener.super.onSuccess(str);
        long jCurrentTimeMillis = (System.currentTimeMillis() - YoutubeLinkCheckDialog.getStartTime(this.dialog)) / 1000;
        LogUtils.i("YouTubeLinkCheckDialog", ">>> M3U8下载成功！");
        LogUtils.i("YouTubeLinkCheckDialog", "文件路径: " + str);
        LogUtils.i("YouTubeLinkCheckDialog", "总耗时: " + jCurrentTimeMillis + " 秒");
        YoutubeLinkCheckDialog.hideKeyboard(this.dialog);
        YoutubeLinkCheckDialog.setDownloading(this.dialog, false);
        YoutubeLinkCheckDialog.setLastTime(this.dialog, System.currentTimeMillis());
        LogUtils.i("YouTubeLinkCheckDialog", "download from service finish. path = " + str);
        // A missing file ends the flow here: no finish, no retry, and the dialog stays as it is.
        if (!new File(str).exists()) {
            return;
        }
        // 保存下载的文件路径
        YoutubeLinkCheckDialog.setPendingLink(this.dialog, str);
        // 检查是否需要下载音频
        routeDownloadedVideo(str);
    }

    // 视频下载完成后，视频不含音频且有可用音频格式时先下载音频，否则直接完成
    public final void routeDownloadedVideo(String videoPath) {
        // 检查选择的视频格式是否包含音频
        if (YoutubeLinkCheckDialog.getSelectedFormat(this.dialog) != null && 
            !YoutubeLinkCheckDialog.getSelectedFormat(this.dialog).isContainsAudio()) {
            // 视频不包含音频，需要单独下载音频并合并
            if (YoutubeLinkCheckDialog.getAudioFormat(this.dialog) != null) {
                // Only reached when the chosen format has no audio and an audio format exists.
                // Every other case finishes at once with the video file.
                downloadAudio(videoPath);
            } else {
                // 没有可用的音频格式，直接使用视频
                finishDownload(videoPath);
            }
        } else {
            // 视频已包含音频或没有选择视频格式，直接完成下载
            finishDownload(videoPath);
        }
    }

    // 下载音频
    public final void downloadAudio(final String str) {
        LogUtils.i("YouTubeLinkCheckDialog", "开始下载音频");
        YoutubeLinkCheckDialog.getProgressText(this.dialog).setText(this.dialog.getContext().getString(R.string.progressPrefix) + "下载音频...");
        // Example: /x/v.mp4 gives /x/v_audio.m4a, next to the video.
        String str2 = str.replace(".mp4", "_audio.m4a");
        // The callback keeps the video path, so a failed audio step can still finish with the
        // silent video.
        DownloadService.enqueue(YoutubeLinkCheckDialog.getAudioFormat(this.dialog).getUrl(), str2, new YoutubeLinkCheckDialog$M3u8DownloadListener$AudioDownloadCallback(this, str), false, true, YoutubeLinkCheckDialog.getClipEditInfo(this.dialog).getId());
        DownloadService.start(AppContextHolder.getInstance());
    }

    // 音频处理结束后以给定路径完成下载
    public static void continueWithPath(YoutubeLinkCheckDialog$M3u8DownloadListener m3u8DownloadListener, String str) {
        // Shared exit for the audio download and merge callbacks.
        m3u8DownloadListener.finishDownload(str);
    }

    // 完成下载
    public final void finishDownload(String path) {
        // Final step for every successful path. It reports analytics, re-enables the buttons,
        // updates the cached clip, opens the editor and closes the dialog.
        LogUtils.i("YouTubeLinkCheckDialog", "M3U8 视频下载完成: " + path);
        
        // 获取视频分辨率
        Uri uriFromFile = Uri.fromFile(new File(path));
        android.media.MediaMetadataRetriever mediaMetadataRetriever = new android.media.MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(this.dialog.getContext(), uriFromFile);
        int iParseInt = Integer.parseInt(mediaMetadataRetriever.extractMetadata(18));
        int iParseInt2 = Integer.parseInt(mediaMetadataRetriever.extractMetadata(19));
        
        // map feeds completeDownloadVideo and map2 feeds dev_ytb_download_result. Both always
        // carry zmState 0, but the other fields are added only when video info is present.
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> map2 = new HashMap<>();
        map.put("zmState", 0);
        map2.put("zmState", 0);
        if (YoutubeLinkCheckDialog.getVideoInfo(this.dialog) != null) {
            map.put("youtubeLink", YoutubeLinkCheckDialog.getRawText(this.dialog));
            map.put("videoWidth", Integer.valueOf(iParseInt));
            map.put("videoHeight", Integer.valueOf(iParseInt2));
            map.put("videoDownloadUrl", YoutubeLinkCheckDialog.getVideoInfo(this.dialog).getDownloadUrl());
            map.put("videoName", YoutubeLinkCheckDialog.getVideoInfo(this.dialog).getVideoName());
            map.put("videoDuration", YoutubeLinkCheckDialog.getVideoInfo(this.dialog).getDuration());
            if (YoutubeLinkCheckDialog.getClipEditInfo(this.dialog) != null) {
                map.put("download_state", Integer.valueOf(((ClipItemInfo) ((ClipInfo) YoutubeLinkCheckDialog.getClipEditInfo(this.dialog).getVideo().getTracks().get(0)).getTracks().get(0)).isDiscontinue() ? 1 : 0));
            } else {
                map.put("download_state", 0);
            }
            File file = new File(path);
            map.put("ixtero_file_size_byte", Long.valueOf(file.length()));
            // Refreshed here so the elapsed time includes any audio download and merge that ran
            // after onSuccess.
            YoutubeLinkCheckDialog.setLastTime(this.dialog, System.currentTimeMillis());
            map.put("ixtero_time_taken_ms", Long.valueOf(YoutubeLinkCheckDialog.getLastTime(this.dialog) - YoutubeLinkCheckDialog.getStartTime(this.dialog)));
            // Kilobytes per second over the whole elapsed time. For example, 10,485,760 bytes in
            // 20,000 ms is 10240 KB / 20 s = 512.
            map.put("ixtero_file_download_speed_kbs", Integer.valueOf((int) ((file.length() / 1024.0d) / ((YoutubeLinkCheckDialog.getLastTime(this.dialog) - YoutubeLinkCheckDialog.getStartTime(this.dialog)) / 1000.0d))));
            map2.put("youtubeLink", "" + YoutubeLinkCheckDialog.getYoutubeLink(this.dialog));
            map2.put("selected_video_width", Integer.valueOf(iParseInt));
            map2.put("selected_video_height", Integer.valueOf(iParseInt2));
            if (YoutubeLinkCheckDialog.getSelectedFormat(this.dialog) != null) {
                Map map3 = map2;
                boolean zIsHls = YoutubeFormatSelector.isHls(YoutubeLinkCheckDialog.getSelectedFormat(this.dialog));
                String str = "m3u8";
                if (!zIsHls) {
                    str = YoutubeLinkCheckDialog.getSelectedFormat(this.dialog).getExt();
                }
                map3.put("selected_video_format_ext", str);
                map2.put("selected_video_contains_audio", Boolean.valueOf(YoutubeLinkCheckDialog.getSelectedFormat(this.dialog).isContainsAudio()));
            }
            // Uses an empty string, not null, when no audio format was chosen.
            map2.put("selected_audio_format_ext", YoutubeLinkCheckDialog.getAudioFormat(this.dialog) != null ? YoutubeLinkCheckDialog.getAudioFormat(this.dialog).getExt() : "");
        }
        Analytics.getInstance().logEventWithParams("dev_ytb_download_result", map2);
        Analytics.getInstance().logEventWithParams("completeDownloadVideo", map);
        YoutubeLinkCheckDialog.getProgressCard(this.dialog).setVisibility(View.GONE);
        YoutubeLinkCheckDialog.getCheckButton(this.dialog).setEnabled(true);
        YoutubeLinkCheckDialog.getClearButton(this.dialog).setEnabled(true);
        YoutubeLinkCheckDialog.getDownloadButton(this.dialog).setEnabled(true);
        MediaScanner.scanFile(path, "video/" + YoutubeLinkCheckDialog.getVideoInfo(this.dialog).getDownloadExt());
        // The measured width and height replace the clip's size. The final path and video state 0
        // are written before the clip is cached again.
        if (YoutubeLinkCheckDialog.getClipEditInfo(this.dialog) != null && !TextUtils.isEmpty(YoutubeLinkCheckDialog.getClipInfoPath(this.dialog))) {
            ((ClipItemInfo) ((ClipInfo) YoutubeLinkCheckDialog.getClipEditInfo(this.dialog).getVideo().getTracks().get(0)).getTracks().get(0)).setFilePath(path);
            ((ClipItemInfo) ((ClipInfo) YoutubeLinkCheckDialog.getClipEditInfo(this.dialog).getVideo().getTracks().get(0)).getTracks().get(0)).setVideoState(0);
            YoutubeLinkCheckDialog.getClipEditInfo(this.dialog).setWidth(iParseInt);
            YoutubeLinkCheckDialog.getClipEditInfo(this.dialog).setHeight(iParseInt2);
            String json = new Gson().toJson(YoutubeLinkCheckDialog.getClipEditInfo(this.dialog));
            CacheManager.getInstance().put(YoutubeLinkCheckDialog.getClipInfoPath(this.dialog), json);
        }
        HashMap map4 = new HashMap();
        map4.put("edit_id", YoutubeLinkCheckDialog.getClipEditInfo(this.dialog).getId());
        map4.put("reco_from_type", 0);
        // Navigation happens before the dismiss, so the editor opens even if dismissing throws.
        Router.navigate("/module_edit/EditActivity", map4);
        
        // 安全地关闭对话框
        try {
            // Errors from dismiss are swallowed so the event below is still posted.
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
            // 忽略关闭对话框时的异常
        }
        EventBus.getInstance().post(6);
    }

}
