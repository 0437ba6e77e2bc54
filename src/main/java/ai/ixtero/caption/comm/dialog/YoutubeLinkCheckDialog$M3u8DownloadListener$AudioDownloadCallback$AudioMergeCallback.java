package ai.ixtero.caption.comm.dialog;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.utils.VideoConverter;

/**
 * Ends the separate-audio path. Either outcome finishes the download, so a failed merge never
 * aborts it.
 */
public class YoutubeLinkCheckDialog$M3u8DownloadListener$AudioDownloadCallback$AudioMergeCallback implements VideoConverter.ConvertCallback {
    public final YoutubeLinkCheckDialog$M3u8DownloadListener$AudioDownloadCallback audioCallback;

    public YoutubeLinkCheckDialog$M3u8DownloadListener$AudioDownloadCallback$AudioMergeCallback(YoutubeLinkCheckDialog$M3u8DownloadListener$AudioDownloadCallback audioDownloadCallback) {
        this.audioCallback = audioDownloadCallback;
    }

    @Override
    public void onSuccess(String outputPath) {
        LogUtils.i("YouTubeLinkCheckDialog", "音视频合并成功");
        YoutubeLinkCheckDialog$M3u8DownloadListener.continueWithPath(this.audioCallback.listener, outputPath);
    }

    @Override
    public void onError(String error) {
        LogUtils.e("YouTubeLinkCheckDialog", "音频合并失败，使用无音频视频: " + error);
        // Falls back to the original video file, which then completes without sound.
        YoutubeLinkCheckDialog$M3u8DownloadListener.continueWithPath(this.audioCallback.listener, this.audioCallback.videoPath);
    }
}
