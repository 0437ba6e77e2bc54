/*
 * Runs FFmpeg Kit commands that turn a WEBM file into MP4, or mux a separate video file and audio
 * file into MP4. The work runs on the caller's thread and blocks until FFmpeg finishes; the Async
 * variants start a new thread per call for it. Results return through ConvertCallback, which
 * notifySuccess and notifyError post to the main looper, so callbacks may touch UI. Inputs are
 * deleted only after FFmpeg reports success and the output exists with non-zero length.
 */
package ai.ixtero.caption.comm.utils;

import android.os.Handler;
import android.os.Looper;

import ai.ixtero.caption.base.utils.LogUtils;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.ReturnCode;

import java.io.File;

/**
 * 音视频格式转换工具类（使用 FFmpeg Kit）
 */
public class VideoConverter {
    /**
     * Used as the tag for every log line in this class.
     */
    public static final String TAG = "YouTubeLinkCheckDialog-YoutubeVideoConverter";
    /**
     * 转换回调接口
     */
    public interface ConvertCallback {
        /**
         * Receives the same string that was passed in as mp4Path.
         */
        void onSuccess(String outputPath);

        /**
         * Receives a readable message, which may include FFmpeg's full output.
         */
        void onError(String error);
    }

    /**
     * 将 WEBM 文件转换为 MP4 格式（同步方法）
     *
     * @param webmPath WEBM 文件路径
     * @param mp4Path  输出的 MP4 文件路径
     * @param callback 转换回调
     */
    public static void convertWebmToMp4(String webmPath, String mp4Path, ConvertCallback callback) {
        try {
            LogUtils.info(TAG, "开始转换 WEBM -> MP4");
            LogUtils.info(TAG, "输入: " + webmPath);
            LogUtils.info(TAG, "输出: " + mp4Path);

            // 检查输入文件是否存在
            File webmFile = new File(webmPath);
            // Checked before FFmpeg runs, so a missing input gets its own message rather than an
            // FFmpeg failure.
            if (!webmFile.exists()) {
                LogUtils.error(TAG, "WEBM 文件不存在");
                notifyError(callback, "WEBM 文件不存在");
                return;
            }

            // 尝试方案1：使用硬件编码
            String command = String.format(
                    "-i \"%s\" -c:v h264_mediacodec -c:a aac -y \"%s\"",
                    webmPath, mp4Path
            );

            // The first attempt encodes video with the Android MediaCodec H.264 encoder and audio
            // with AAC. -y overwrites an existing mp4Path, and the quoted paths keep spaces inside
            // one argument.
            LogUtils.info(TAG, "尝试方案1: 硬件编码 (h264_mediacodec)");
            LogUtils.info(TAG, "FFmpeg 命令: " + command);

            long startTime = System.currentTimeMillis();
            FFmpegSession session = FFmpegKit.execute(command);

            // Durations are logged in whole seconds, truncated, so 1999 ms logs as 1.
            long duration = System.currentTimeMillis() - startTime;
            ReturnCode returnCode = session.getReturnCode();

            // A successful return code is not enough on its own; the output must also exist and be
            // non-empty.
            if (ReturnCode.isSuccess(returnCode)) {
                // 方案1成功
                LogUtils.info(TAG, "WEBM 转换成功，耗时: " + (duration / 1000) + " 秒");

                File outputFile = new File(mp4Path);
                if (outputFile.exists() && outputFile.length() > 0) {
                    if (webmFile.delete()) {
                        LogUtils.info(TAG, "已删除原 WEBM 文件");
                    }
                    notifySuccess(callback, mp4Path);
                } else {
                    LogUtils.error(TAG, "输出文件无效");
                    notifyError(callback, "转换后的文件无效");
                }
                // An invalid output after a successful first attempt ends the call here, without
                // trying the mpeg4 fallback.
                return;
            }

            // 方案1失败，尝试方案2：使用软件编码
            LogUtils.error(TAG, "硬件编码失败，尝试方案2: mpeg4编码器");

            // The fallback uses FFmpeg's software mpeg4 encoder with a fixed quality scale of 5,
            // where lower values mean higher quality.
            String command2 = String.format(
                    "-i \"%s\" -c:v mpeg4 -c:a aac -q:v 5 -y \"%s\"",
                    webmPath, mp4Path
            );

            LogUtils.info(TAG, "FFmpeg 命令: " + command2);

            startTime = System.currentTimeMillis();
            FFmpegSession session2 = FFmpegKit.execute(command2);

            duration = System.currentTimeMillis() - startTime;
            ReturnCode returnCode2 = session2.getReturnCode();

            if (ReturnCode.isSuccess(returnCode2)) {
                // 方案2成功
                LogUtils.info(TAG, "WEBM 转换成功，耗时: " + (duration / 1000) + " 秒");

                File outputFile = new File(mp4Path);
                if (outputFile.exists() && outputFile.length() > 0) {
                    if (webmFile.delete()) {
                        LogUtils.info(TAG, "已删除原 WEBM 文件");
                    }
                    notifySuccess(callback, mp4Path);
                } else {
                    LogUtils.error(TAG, "输出文件无效");
                    notifyError(callback, "转换后的文件无效");
                }
            } else {
                // 方案2也失败
                LogUtils.error(TAG, "WEBM 转换失败: " + returnCode2 + "，耗时: " + (duration / 1000) + " 秒");

                String failStackTrace = session2.getFailStackTrace();
                String output = session2.getOutput();
                // logs and output hold the same getOutput() text, so the error message carries the
                // full FFmpeg output.
                String logs = session2.getOutput();

                LogUtils.error(TAG, "错误堆栈: " + failStackTrace);
                LogUtils.error(TAG, "FFmpeg输出: " + output);
                LogUtils.error(TAG, "所有日志: " + logs);

                // Uses a short message when FFmpeg produced no output.
                notifyError(callback, (logs != null && !logs.isEmpty()) ? "WEBM 转 MP4 失败: " + logs : "WEBM 转 MP4 失败");
            }

        } catch (Exception e) {
            // Any exception, including one from FFmpeg Kit, is reported through onError rather
            // than thrown to the caller.
            LogUtils.error(TAG, "WEBM 转换异常: " + e.getMessage());
            notifyError(callback, "转换异常: " + e.getMessage());
        }
    }

    /**
     * 将 WEBM 文件转换为 MP4 格式（异步方法）
     *
     * @param webmPath WEBM 文件路径
     * @param mp4Path  输出的 MP4 文件路径
     * @param callback 转换回调
     */
    public static void convertWebmToMp4Async(String webmPath, String mp4Path, ConvertCallback callback) {
        // The callback still fires on the main thread through notifySuccess or notifyError; the
        // thread is unnamed and not pooled.
        new Thread(() -> convertWebmToMp4(webmPath, mp4Path, callback)).start();
    }

    /**
     * 合并音视频：将纯视频文件和音频文件合并为 MP4
     * @param videoPath 纯视频文件路径
     * @param audioPath 音频文件路径
     * @param mp4Path   输出的 MP4 文件路径
     * @param callback  合并回调
     */
    public static void mergeAudioVideo(String videoPath, String audioPath, String mp4Path, ConvertCallback callback) {
        try {
            LogUtils.info(TAG, "开始合并音视频");
            LogUtils.info(TAG, "视频: " + videoPath);
            LogUtils.info(TAG, "音频: " + audioPath);
            LogUtils.info(TAG, "输出: " + mp4Path);

            // 检查文件是否存在
            File videoFile = new File(videoPath);
            File audioFile = new File(audioPath);

            // Video is checked before audio, so when both files are missing only the video is
            // reported.
            if (!videoFile.exists()) {
                LogUtils.error(TAG, "视频文件不存在");
                notifyError(callback, "视频文件不存在");
                return;
            }

            if (!audioFile.exists()) {
                LogUtils.error(TAG, "音频文件不存在");
                notifyError(callback, "音频文件不存在");
                return;
            }

            // 合并命令：
            // -i video.mp4 -i audio.mp3 : 输入视频和音频
            // -c:v copy : 视频流直接复制（不重新编码，保持速度）
            // -c:a aac : 音频转为 AAC 格式（MP4 标准格式）
            // -y : 覆盖输出文件
            String command = String.format(
                "-i \"%s\" -i \"%s\" -c:v copy -c:a aac -y \"%s\"",
                videoPath, audioPath, mp4Path
            );

            // The video stream is copied without re-encoding, so it must already use a codec that
            // MP4 can hold; only the audio is transcoded to AAC.
            LogUtils.info(TAG, "FFmpeg 命令: " + command);

            long startTime = System.currentTimeMillis();

            // 执行合并
            FFmpegSession session = FFmpegKit.execute(command);

            long duration = System.currentTimeMillis() - startTime;

            ReturnCode returnCode = session.getReturnCode();

            if (ReturnCode.isSuccess(returnCode)) {
                LogUtils.info(TAG, "音视频合并成功，耗时: " + (duration / 1000) + " 秒");

                File outputFile = new File(mp4Path);
                // Both inputs are deleted only once a valid output exists. A failed deletion skips
                // its log line, and success is still reported.
                if (outputFile.exists() && outputFile.length() > 0) {
                    // 删除临时文件
                    if (videoFile.delete()) {
                        LogUtils.info(TAG, "已删除临时视频文件");
                    }
                    if (audioFile.delete()) {
                        LogUtils.info(TAG, "已删除临时音频文件");
                    }

                    notifySuccess(callback, mp4Path);
                } else {
                    LogUtils.error(TAG, "输出文件无效");
                    notifyError(callback, "合并后的文件无效");
                }
            } else {
                LogUtils.error(TAG, "音视频合并失败: " + returnCode + "，耗时: " + (duration / 1000) + " 秒");

                String failStackTrace = session.getFailStackTrace();
                String output = session.getOutput();
                // As in convertWebmToMp4, the error message carries the full FFmpeg output.
                String logs = session.getOutput();

                LogUtils.error(TAG, "错误堆栈: " + failStackTrace);
                LogUtils.error(TAG, "FFmpeg输出: " + output);
                LogUtils.error(TAG, "所有日志: " + logs);

                notifyError(callback, (logs != null && !logs.isEmpty()) ? "音视频合并失败: " + logs : "音视频合并失败");
            }

        } catch (Exception e) {
            LogUtils.error(TAG, "合并异常: " + e.getMessage());
            notifyError(callback, "合并异常: " + e.getMessage());
        }
    }

    /**
     * 异步合并音视频
     */
    public static void mergeAudioVideoAsync(String videoPath, String audioPath, String mp4Path, ConvertCallback callback) {
        // Starts a new thread on every call; nothing limits how many merges run at once.
        new Thread(() -> mergeAudioVideo(videoPath, audioPath, mp4Path, callback)).start();
    }

    /**
     * 通知成功（切换到主线程）
     */
    public static void notifySuccess(ConvertCallback callback, String path) {
        // A null callback turns the run into fire-and-forget, while the outcome is still logged.
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(path));
        }
    }

    /**
     * 通知错误（切换到主线程）
     */
    public static void notifyError(ConvertCallback callback, String error) {
        if (callback != null) {
            // Because the call is posted, onError runs on the main thread after this method
            // returns, even when this method is called from the main thread.
            new Handler(Looper.getMainLooper()).post(() -> callback.onError(error));
        }
    }
}
