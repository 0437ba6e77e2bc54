package ai.ixtero.caption.comm.dialog;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.utils.VideoConverter;

/**
 * Handles the result of converting a downloaded WEBM file. On success, the flow continues with the
 * converted file.
 */
public class YoutubeLinkCheckDialog$ServiceDownloadCallback$WebmConvertCallback implements VideoConverter.ConvertCallback {
    public final YoutubeLinkCheckDialog$ServiceDownloadCallback serviceCallback;

    public YoutubeLinkCheckDialog$ServiceDownloadCallback$WebmConvertCallback(YoutubeLinkCheckDialog$ServiceDownloadCallback serviceDownloadCallback) {
        this.serviceCallback = serviceDownloadCallback;
    }

    @Override
    public void onSuccess(String outputPath) {
        LogUtils.i(YoutubeLinkCheckDialog.getTag(), "WEBM 转换成功");
        YoutubeLinkCheckDialog$ServiceDownloadCallback.handleVideoPath(this.serviceCallback, outputPath);
    }

    @Override
    public void onError(String error) {
        LogUtils.e(YoutubeLinkCheckDialog.getTag(), "WEBM 转换失败: " + error);
        // Unlike a failed audio step, a failed conversion drops this format and tries the next
        // one.
        YoutubeLinkCheckDialog.retryNextFormat(this.serviceCallback.dialog);
    }
}
