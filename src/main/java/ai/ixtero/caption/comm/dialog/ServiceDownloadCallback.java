/*
 * Handles one video download from DownloadService for YoutubeLinkCheckDialog. HLS files and files
 * whose extension is not webm go to routeVideoPath, and webm files are first converted to MP4.
 * Formats without audio get a separate audio download and a merge. Every success path ends in
 * finishVideoDownload, which reads the video size, logs analytics, saves the project JSON, opens
 * the editor and closes the dialog. A failed video download or webm conversion calls
 * tryNextFormat, but a failed audio download or merge finishes with the video alone.
 */
package ai.ixtero.caption.comm.dialog;


import ai.ixtero.caption.base.utils.FileContentCache;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.download.DownloadService;
import ai.ixtero.caption.comm.utils.VideoConverter;
import ai.ixtero.caption.comm.utils.YoutubeFormatSelector;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;
import app.AppContextHolder;
import app.m3u8.DownloadListener;
import app.events.EventPoster;
import media.MediaScanner;
import cn.norvofen.caption.R;
import route.RouteHelper;

/**
 * Listener for one link download through DownloadService. All state lives on the passed
 * YoutubeLinkCheckDialog, and this class reads and changes it directly.
 */
public class ServiceDownloadCallback implements DownloadListener {
    final YoutubeLinkCheckDialog dialog;

    public ServiceDownloadCallback(YoutubeLinkCheckDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDownloadPath(String path) {
        DownloadListener.super.onDownloadPath(path);

        // The path is stored as soon as the service reports it and written into the first inner
        // track of the first track. This puts the target file in the cached project before the
        // download finishes. Nothing is written when there is no project or no project path.
        this.dialog.downloadPath = path;
        // 把下载路径写入缓存的编辑数据
        if (this.dialog.clipEditInfo != null && !TextUtils.isEmpty(this.dialog.clipInfoPath)) {
            this.dialog.clipEditInfo.getVideo().getTracks().get(0).getTracks().get(0).setDownloadPath(this.dialog.downloadPath);
            String editString = new Gson().toJson(this.dialog.clipEditInfo);
            FileContentCache.getInstance().writeIfChanged(this.dialog.clipInfoPath, editString);
            LogUtils.info(YoutubeLinkCheckDialog.TAG, "更新下载路径:" + this.dialog.downloadPath);
        }
        LogUtils.info(YoutubeLinkCheckDialog.TAG, "开始下载视频");
    }

    @Override
    public void onSuccess(String path) {
        DownloadListener.super.onSuccess(path);

        this.dialog.hideSoftKeyboard();
        // The downloading flag is cleared and lastTime is stamped before the existence check. A
        // missing file returns with no further UI change, so the progress card stays as it is.
        this.dialog.downloading = false;
        this.dialog.lastTime = System.currentTimeMillis();
        LogUtils.info(YoutubeLinkCheckDialog.TAG, "download from service finish. path = " + path);
        File file = new File(path);
        if (!file.exists()) {
            return;
        }

        // 根据格式请求确保视频正确
        handleDownloadedFile(path);
    }

    @Override
    public void onFailure(String error) {
        DownloadListener.super.onFailure(error);

        this.dialog.hideSoftKeyboard();
        this.dialog.downloading = false;
        LogUtils.error(YoutubeLinkCheckDialog.TAG, "下载失败: " + error);

        // 如果用户已取消下载，不再尝试下一个格式
        if (this.dialog.cancelled) {
            LogUtils.info(YoutubeLinkCheckDialog.TAG, "下载已取消，不重试下一个格式");
            return;
        }

        // 如果当前格式失败，尝试下一个格式
        this.dialog.tryNextFormat();
    }

    @Override
    public void onProgress(int progress) {
        DownloadListener.super.onProgress(progress);

        LogUtils.info(YoutubeLinkCheckDialog.TAG, "download from service progress = " + progress);
        // The text is the progress prefix plus the number and "%", for example 42 gives the prefix
        // then "42%". endTime and progress are updated on every callback.
        this.dialog.progressText.setText(this.dialog.getContext().getString(R.string.download_progress) + progress + "%");
        this.dialog.endTime = System.currentTimeMillis();
        this.dialog.progress = progress;
    }

    /**
     * 处理DownloadService返回的视频
     */
    public final void handleDownloadedFile(String downloadedPath) {
        // 如果没有选择格式，使用下载的文件
        if (this.dialog.selectedFormat == null) {
            // With no selected format there is no extension or audio information, so the file is
            // finished as it is.
            finishVideoDownload(downloadedPath);
            return;
        }

        String ext = this.dialog.selectedFormat.getExt();
        boolean isM3u8 = YoutubeFormatSelector.isHls(this.dialog.selectedFormat);

        LogUtils.info(YoutubeLinkCheckDialog.TAG, "处理下载的视频: " + ext + ", M3U8:" + isM3u8);

        // HLS results go to routeVideoPath whatever their extension. Otherwise only the extension
        // "webm" leads to conversion, and every other extension goes to routeVideoPath.
        if (isM3u8) {
            routeVideoPath(downloadedPath);
        } else {
            // WebM转MP4
            if ("webm".equals(ext)) {
                convertWebmToMp4(downloadedPath);
            } else {
                routeVideoPath(downloadedPath);
            }
        }
    }

    public final void routeVideoPath(String videoPath) {
        // 如果格式不包含音频，需要额外下载音频
        if (this.dialog.selectedFormat != null && !this.dialog.selectedFormat.isContainsAudio()
                && this.dialog.audioFormat != null) {
            // Audio is fetched only when the chosen format has no audio and an audio format is
            // known. In every other case the video is finished directly, even if it has no sound.
            downloadAudioTrack(videoPath);
        } else {
            // 直接完成
            finishVideoDownload(videoPath);
        }
    }

    /**
     * 转换WebM到MP4
     */
    public final void convertWebmToMp4(String webmPath) {
        LogUtils.info(YoutubeLinkCheckDialog.TAG, "开始转换 WEBM -> MP4");

        this.dialog.progressText.setText(this.dialog.getContext().getString(R.string.download_progress) + "转换中...");

        // String.replace swaps every ".webm" in the path, for example /c/a.webm becomes /c/a.mp4.
        // The result continues in WebmConvertCallback.
        String mp4Path = webmPath.replace(".webm", ".mp4");
        VideoConverter.convertWebmToMp4Async(webmPath, mp4Path, new WebmConvertCallback(this));
    }

    /**
     * 下载音频轨道（用于分离流）
     */
    public final void downloadAudioTrack(String videoPath) {
        LogUtils.info(YoutubeLinkCheckDialog.TAG, "开始下载音频");

        this.dialog.progressText.setText(this.dialog.getContext().getString(R.string.download_progress) + "下载音频...");

        // For example, /cache/v1.mp4 becomes /cache/v1_audio.m4a. Only the extension after the last
        // dot is replaced, so the audio never takes the video's own path.
        String audioPath = videoPath.substring(0, videoPath.lastIndexOf('.')) + "_audio.m4a";

        // 使用DownloadService下载音频
        DownloadService.download(this.dialog.audioFormat.getUrl(), audioPath, new WebmAudioDownloadCallback(this, videoPath), false, true, this.dialog.clipEditInfo.getId());
        // The download is queued first and the service is started after. The result reaches
        // WebmAudioDownloadCallback, which keeps the video path so the two files can be merged.
        DownloadService.startDownloadService(AppContextHolder.getContext());
    }

    /**
     * 视频下载完成
     */
    public final void finishVideoDownload(String path) {
        LogUtils.info(YoutubeLinkCheckDialog.TAG, "视频下载完成: " + path);

        Uri uri = Uri.fromFile(new File(path));
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        int videoWidth = 0;
        int videoHeight = 0;
        // The retriever is released in the finally block whether or not reading succeeds. Missing
        // width or height metadata gives 0.
        try {
            mediaMetadataRetriever.setDataSource(this.dialog.getContext(), uri);
            String widthText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            videoWidth = widthText != null ? Integer.parseInt(widthText) : 0;
            videoHeight = heightText != null ? Integer.parseInt(heightText) : 0;
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception ignored) {
            }
        }

        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("zmState", 0);
        // The detailed fields are added only when videoInfo exists. Without it the event carries
        // only zmState.
        if (this.dialog.videoInfo != null) {
            eventParams.put("youtubeLink", this.dialog.rawText);
            eventParams.put("videoWidth", Integer.valueOf(videoWidth));
            eventParams.put("videoHeight", Integer.valueOf(videoHeight));
            eventParams.put("videoDownloadUrl", this.dialog.videoInfo.getDownloadUrl());
            eventParams.put("videoName", this.dialog.videoInfo.getVideoName());
            eventParams.put("videoDuration", this.dialog.videoInfo.getDuration());
            if (this.dialog.clipEditInfo != null) {
                eventParams.put("download_state", this.dialog.clipEditInfo.getVideo().getTracks().get(0).getTracks().get(0).isDiscontinue() ? 1 : 0);
            } else {
                eventParams.put("download_state", 0);
            }
            File file = new File(path);
            eventParams.put("ixtero_file_size_byte", Long.valueOf(file.length()));
            this.dialog.lastTime = System.currentTimeMillis();
            eventParams.put("ixtero_time_taken_ms", Long.valueOf(this.dialog.lastTime - this.dialog.startTime));
            // For example, 10,485,760 bytes over 5,000 ms gives 10,240 KB / 5 s = 2,048 KB/s. If
            // no time has passed, the double division gives infinity, which the int cast turns
            // into Integer.MAX_VALUE.
            eventParams.put("ixtero_file_download_speed_kbs", Integer.valueOf((int) ((file.length() / 1024.0d) / ((this.dialog.lastTime - this.dialog.startTime) / 1000.0d))));
        }

        Analytics.getInstance().logEventWithParams("completeDownloadVideo", eventParams);
        // Hides progress and turns the link input and buttons back on. Every success path,
        // including the audio-less fallbacks, reaches this point.
        this.dialog.progressCard.setVisibility(View.GONE);
        this.dialog.linkInput.setEnabled(true);
        this.dialog.checkButton.setEnabled(true);
        this.dialog.downloadButton.setEnabled(true);


        // 插入到媒体库
        MediaScanner.scanFile(path, "video/" + this.dialog.videoInfo.getDownloadExt());

        // 更新缓存视频
        if (this.dialog.clipEditInfo != null && !TextUtils.isEmpty(this.dialog.clipInfoPath)) {
            // The final file path replaces the download path saved earlier, and video state 0 is
            // set. The size is taken from the decoded file only when both dimensions are positive.
            this.dialog.clipEditInfo.getVideo().getTracks().get(0).getTracks().get(0).setFilePath(path);
            this.dialog.clipEditInfo.getVideo().getTracks().get(0).getTracks().get(0).setVideoState(0);
            // A size the decoder does not report keeps the server's size in the project.
            if (videoWidth > 0 && videoHeight > 0) {
                this.dialog.clipEditInfo.setWidth(videoWidth);
                this.dialog.clipEditInfo.setHeight(videoHeight);
            }
            String editString = new Gson().toJson(this.dialog.clipEditInfo);
            FileContentCache.getInstance().writeIfChanged(this.dialog.clipInfoPath, editString); // 统一保存Json
        }

        // 直接跳转到编辑页面
        Map<String, Object> routeParams = new HashMap<>();
        // The editor opens on this project's id, so it reads the JSON saved just above.
        routeParams.put("edit_id", this.dialog.clipEditInfo.getId());
        routeParams.put("reco_from_type", 0);
        RouteHelper.navigateWithObjectParams("/module_edit/EditActivity", routeParams);

        // 关闭弹窗
        try {
            // The dismiss is guarded and any exception is swallowed. The navigation above has
            // already started, and the event below is still posted.
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } catch (Exception ignored) {
        }

        EventPoster.getInstance().postEvent(6);
    }

    /**
     * Carries the video path through the audio download so the merge knows both inputs. Only
     * success and failure are handled, and progress from this download does not update the dialog.
     */
    public static class WebmAudioDownloadCallback implements DownloadListener {
        public final ServiceDownloadCallback serviceCallback;
        public final String videoPath;

        public WebmAudioDownloadCallback(ServiceDownloadCallback serviceDownloadCallback, String videoPath) {
            this.serviceCallback = serviceDownloadCallback;
            this.videoPath = videoPath;
        }

        @Override
        public void onSuccess(String audioPath) {
            LogUtils.i(YoutubeLinkCheckDialog.TAG, "音频下载成功，开始合并");
            this.serviceCallback.dialog.progressText.setText(this.serviceCallback.dialog.getContext().getString(R.string.progressPrefix) + "合并中...");
            // For example v.mp4 becomes v_final.mp4. Only the extension after the last dot is
            // replaced.
            String mergedPath = this.videoPath.substring(0, this.videoPath.lastIndexOf('.')) + "_final.mp4";
            // The merge runs asynchronously, and its result reaches WebmAudioMergeCallback, which
            // keeps this object for the fallback path.
            VideoConverter.mergeAudioVideoAsync(this.videoPath, audioPath, mergedPath, new WebmAudioMergeCallback(this));
        }

        @Override
        public void onFailure(String error) {
            LogUtils.e(YoutubeLinkCheckDialog.TAG, "音频下载失败，使用无音频视频: " + error);
            // An audio failure does not retry another format. The video without audio is finished
            // and opened.
            this.serviceCallback.finishVideoDownload(this.videoPath);
        }

        /**
         * A successful merge finishes with the merged file. A failed merge falls back to the
         * original video path, which has no audio.
         */
        public static class WebmAudioMergeCallback implements VideoConverter.ConvertCallback {
            public final WebmAudioDownloadCallback audioDownloadCallback;

            public WebmAudioMergeCallback(WebmAudioDownloadCallback webmAudioDownloadCallback) {
                this.audioDownloadCallback = webmAudioDownloadCallback;
            }

            @Override
            public void onSuccess(String outputPath) {
                LogUtils.i(YoutubeLinkCheckDialog.TAG, "音视频合并成功");
                this.audioDownloadCallback.serviceCallback.finishVideoDownload(outputPath);
            }

            @Override
            public void onError(String error) {
                LogUtils.e(YoutubeLinkCheckDialog.TAG, "音频合并失败，使用无音频视频: " + error);
                this.audioDownloadCallback.serviceCallback.finishVideoDownload(this.audioDownloadCallback.videoPath);
            }
        }
    }

    /**
     * A successful conversion goes back through routeVideoPath, so a converted format without
     * audio still gets its audio track. A failed conversion moves on to the next format through
     * the dialog.
     */
    public static class WebmConvertCallback implements VideoConverter.ConvertCallback {
        public final ServiceDownloadCallback serviceCallback;

        public WebmConvertCallback(ServiceDownloadCallback serviceDownloadCallback) {
            this.serviceCallback = serviceDownloadCallback;
        }

        @Override
        public void onSuccess(String outputPath) {
            LogUtils.i(YoutubeLinkCheckDialog.TAG, "WEBM 转换成功");
            this.serviceCallback.routeVideoPath(outputPath);
        }

        @Override
        public void onError(String error) {
            LogUtils.e(YoutubeLinkCheckDialog.TAG, "WEBM 转换失败: " + error);
            this.serviceCallback.dialog.tryNextFormat();
        }
    }
}
