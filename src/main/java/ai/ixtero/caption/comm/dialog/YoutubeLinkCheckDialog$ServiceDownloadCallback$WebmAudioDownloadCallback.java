package ai.ixtero.caption.comm.dialog;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.utils.VideoConverter;
import app.m3u8.DownloadListener;
import cn.norvofen.caption.R;

/**
 * Fetches the audio for a video that has none. videoPath is that video, kept so a failure can fall
 * back to it.
 */
public class YoutubeLinkCheckDialog$ServiceDownloadCallback$WebmAudioDownloadCallback implements DownloadListener {
    public final YoutubeLinkCheckDialog$ServiceDownloadCallback serviceCallback;
    public final String videoPath;

    public YoutubeLinkCheckDialog$ServiceDownloadCallback$WebmAudioDownloadCallback(YoutubeLinkCheckDialog$ServiceDownloadCallback serviceDownloadCallback, String videoPath) {
        this.serviceCallback = serviceDownloadCallback;
        this.videoPath = videoPath;
    }

    @Override
    public void onSuccess(String audioPath) {
        LogUtils.i(YoutubeLinkCheckDialog.getTag(), "音频下载成功，开始合并");
        YoutubeLinkCheckDialog.getProgressText(this.serviceCallback.dialog).setText(this.serviceCallback.dialog.getContext().getString(R.string.progressPrefix) + "合并中...");
        // For example v.mp4 becomes v_final.mp4. Every ".mp4" in the path is replaced, not just
        // the extension.
        String strCreateTempOutputFile = this.videoPath.replace(".mp4", "_final.mp4");
        VideoConverter.mergeAudioVideoAsync(this.videoPath, audioPath, strCreateTempOutputFile, new YoutubeLinkCheckDialog$ServiceDownloadCallback$WebmAudioDownloadCallback$WebmAudioMergeCallback(this));
    }

    @Override
    public void onFailure(String error) {
        LogUtils.e(YoutubeLinkCheckDialog.getTag(), "音频下载失败，使用无音频视频: " + error);
        // Missing audio does not fail the download; the video alone completes it.
        YoutubeLinkCheckDialog$ServiceDownloadCallback.completeVideoDownload(this.serviceCallback, this.videoPath);
    }
}
