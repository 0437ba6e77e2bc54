package ai.ixtero.caption.comm.dialog;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.utils.VideoConverter;

/**
 * Last step of the WEBM path when audio is downloaded separately. Both outcomes complete the
 * download.
 */
public class YoutubeLinkCheckDialog$ServiceDownloadCallback$WebmAudioDownloadCallback$WebmAudioMergeCallback implements VideoConverter.ConvertCallback {
    public final YoutubeLinkCheckDialog$ServiceDownloadCallback$WebmAudioDownloadCallback audioDownloadCallback;

    public YoutubeLinkCheckDialog$ServiceDownloadCallback$WebmAudioDownloadCallback$WebmAudioMergeCallback(YoutubeLinkCheckDialog$ServiceDownloadCallback$WebmAudioDownloadCallback webmAudioDownloadCallback) {
        this.audioDownloadCallback = webmAudioDownloadCallback;
    }

    @Override
    public void onSuccess(String outputPath) {
        LogUtils.i(YoutubeLinkCheckDialog.getTag(), "音视频合并成功");
        YoutubeLinkCheckDialog$ServiceDownloadCallback.completeVideoDownload(this.audioDownloadCallback.serviceCallback, outputPath);
    }

    @Override
    public void onError(String error) {
        LogUtils.e(YoutubeLinkCheckDialog.getTag(), "音频合并失败，使用无音频视频: " + error);
        // The video without sound is used when merging fails, so the user still gets a file.
        YoutubeLinkCheckDialog$ServiceDownloadCallback.completeVideoDownload(this.audioDownloadCallback.serviceCallback, this.audioDownloadCallback.videoPath);
    }
}
