package ai.ixtero.caption.comm.dialog;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.utils.VideoConverter;
import app.m3u8.DownloadListener;
import cn.norvofen.caption.R;

/**
 * Handles the separately downloaded audio track. videoPath is the video it belongs to, which has
 * no sound of its own.
 */
public class YoutubeLinkCheckDialog$M3u8DownloadListener$AudioDownloadCallback implements DownloadListener {
    public final YoutubeLinkCheckDialog$M3u8DownloadListener listener;
    public final String videoPath;

    public YoutubeLinkCheckDialog$M3u8DownloadListener$AudioDownloadCallback(YoutubeLinkCheckDialog$M3u8DownloadListener m3u8DownloadListener, String str) {
        this.listener = m3u8DownloadListener;
        this.videoPath = str;
    }

    @Override
    public void onSuccess(String str) {
        LogUtils.i("YouTubeLinkCheckDialog", "音频下载成功，开始合并");
        YoutubeLinkCheckDialog.getProgressText(this.listener.dialog).setText(this.listener.dialog.getContext().getString(R.string.progressPrefix) + "合并中...");
        // The output sits next to the video, for example clip.mp4 becomes clip_final.mp4.
        // String.replace changes every ".mp4" in the path, not just the last one.
        VideoConverter.mergeAudioVideoAsync(this.videoPath, str, this.videoPath.replace(".mp4", "_final.mp4"), new YoutubeLinkCheckDialog$M3u8DownloadListener$AudioDownloadCallback$AudioMergeCallback(this));
    }

    @Override
    public void onFailure(String str) {
        LogUtils.e("YouTubeLinkCheckDialog", "音频下载失败，使用无音频视频: " + str);
        // Missing audio still completes the download with the video alone.
        YoutubeLinkCheckDialog$M3u8DownloadListener.continueWithPath(this.listener, this.videoPath);
    }
}
