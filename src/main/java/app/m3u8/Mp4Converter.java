/*
 * Converts a TS file to MP4 through FFmpegKit by stream copy, with no re-encoding. convertTsToMp4
 * first checks the input, then runs a command that also repairs AAC audio headers. If FFmpeg
 * reports failure, it retries once without that filter, and success also requires a non-empty
 * output file. convertWithCallback wraps the same call with start, success and error
 * notifications, while deleteTsFile and fixMp4Container are separate helpers the caller invokes
 * itself. Every method catches its own exceptions and reports failure only by return value and
 * log, so none of them throws.
 */
package app.m3u8;

import android.util.Log;

import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.ReturnCode;

import java.io.File;

/**
 * TS到MP4转换工具类
 */
public class Mp4Converter {
    
    public static final String logTag = "YouTubeLinkCheckDialog-M3u8Converter";
    
    /**
     * 转换结果回调接口
     */
    public interface ConversionCallback {
        /**
         * convertWithCallback calls this before conversion begins and then calls exactly one of
         * onSuccess, with the output path, or onError, with a fixed message.
         */
        void onStart();
        void onSuccess(String mp4Path);
        void onError(String errorMsg);
    }
    
    /**
     * 将TS文件转换为MP4文件
     * @param tsPath TS文件路径
     * @param mp4Path 输出MP4文件路径
     * @return 是否转换成功
     */
    public static boolean convertTsToMp4(String tsPath, String mp4Path) {
        // Any exception, including one raised inside FFmpegKit, is caught at the end and turned
        // into a false return, so callers only ever see the boolean.
        try {
            File tsFile = new File(tsPath);
            if (!tsFile.exists()) {
                Log.e(logTag, "TS文件不存在: " + tsPath);
                return false;
            }
            
            // 检查文件大小
            long tsSize = tsFile.length();
            // An empty input is rejected up front rather than being handed to FFmpeg.
            if (tsSize == 0) {
                Log.e(logTag, "TS文件为空: " + tsPath);
                return false;
            }
            
            Log.d(logTag, "开始转换: " + tsPath + " -> " + mp4Path);
            // Integer division truncates, so a 3,500,000-byte file logs as 3 MB and anything under
            // 1,048,576 bytes logs as 0 MB.
            Log.d(logTag, "TS文件大小: " + (tsSize / 1024 / 1024) + " MB");
            
            // 使用FFmpeg命令行参数方式
            String cmd = String.format(
                "-i \"%s\" -c copy -bsf:a aac_adtstoasc -movflags +faststart -f mp4 \"%s\" -y",
                tsPath, mp4Path
            );
            
            // The command copies streams unchanged (-c copy), rewrites ADTS AAC audio into the
            // form MP4 stores (aac_adtstoasc), moves the index to the start of the file
            // (+faststart) and overwrites existing output (-y); the paths are wrapped in double
            // quotes so that spaces survive argument splitting.
            Log.d(logTag, "FFmpeg命令: " + cmd);
            
            // 执行FFmpeg
            FFmpegSession session = FFmpegKit.execute(cmd);
            // FFmpegKit.execute runs synchronously, so the return code is final here and the
            // calling thread stays blocked for the whole conversion.
            ReturnCode returnCode = session.getReturnCode();
            
            if (ReturnCode.isSuccess(returnCode)) {
                File mp4File = new File(mp4Path);
                // A successful return code alone is not enough; the output must also exist and be
                // non-empty.
                if (mp4File.exists() && mp4File.length() > 0) {
                    Log.i(logTag, "✅ 转换成功: " + mp4Path + " (" + (mp4File.length() / 1024 / 1024) + " MB)");
                    return true;
                } else {
                    Log.e(logTag, "转换失败：输出文件无效");
                    return false;
                }
            } else {
                Log.w(logTag, "方案1转换失败，返回码: " + returnCode);
                session.getOutput();
                String failStack = session.getOutput();
                
                if (failStack != null && !failStack.isEmpty()) {
                    Log.w(logTag, "FFmpeg日志: " + failStack);
                }
                
                // 尝试方案2：去掉音频修复滤镜
                Log.d(logTag, "尝试方案2: 简化转换（跳过音频修复）");
                // The retry writes to the same output path, and -y lets it overwrite whatever the
                // first attempt left behind.
                String fallbackCmd = String.format(
                    "-i \"%s\" -c copy -movflags +faststart -f mp4 \"%s\" -y",
                    tsPath, mp4Path
                );
                
                FFmpegSession fallbackSession = FFmpegKit.execute(fallbackCmd);
                ReturnCode fallbackReturnCode = fallbackSession.getReturnCode();
                
                // If the retry exits successfully but leaves a missing or empty file, control
                // falls through to the failure log below.
                if (ReturnCode.isSuccess(fallbackReturnCode)) {
                    File fallbackMp4File = new File(mp4Path);
                    if (fallbackMp4File.exists() && fallbackMp4File.length() > 0) {
                        Log.i(logTag, "✅ 方案2转换成功: " + mp4Path);
                        return true;
                    }
                }
                
                Log.e(logTag, "两个转换方案都失败");
                // Only the retry's log is printed here, because the first attempt's log was
                // already printed above.
                String fallbackFailStack = fallbackSession.getOutput();
                if (fallbackFailStack != null && !fallbackFailStack.isEmpty()) {
                    Log.e(logTag, "最终FFmpeg日志: " + fallbackFailStack);
                }
                return false;
            }
            
        } catch (Exception e) {
            Log.e(logTag, "转换异常", e);
            return false;
        }
    }
    
    /**
     * 带回调转换TS到MP4
     * @param tsPath TS文件路径
     * @param mp4Path 输出MP4文件路径
     * @param callback 转换回调
     * @return 是否转换成功
     */
    public static boolean convertWithCallback(String tsPath, String mp4Path, ConversionCallback callback) {
        // The callback is optional; with null, this behaves exactly like convertTsToMp4.
        if (callback != null) {
            callback.onStart();
        }
        
        // The conversion runs on the calling thread, so onSuccess or onError fires before this
        // method returns.
        boolean success = convertTsToMp4(tsPath, mp4Path);
        
        if (callback != null) {
            if (success) {
                callback.onSuccess(mp4Path);
            } else {
                // The message is fixed, and the specific cause appears only in the log.
                callback.onError("转换失败");
            }
        }
        
        return success;
    }
    
    /**
     * 删除临时TS文件
     * @param tsPath TS文件路径
     */
    public static void deleteTsFile(String tsPath) {
        try {
            File tsFile = new File(tsPath);
            // A missing file is silently ignored and a failed delete is only logged, so cleanup
            // never changes the caller's flow.
            if (tsFile.exists()) {
                if (tsFile.delete()) {
                    Log.d(logTag, "已删除临时TS文件: " + tsPath);
                } else {
                    Log.w(logTag, "无法删除TS文件: " + tsPath);
                }
            }
        } catch (Exception e) {
            Log.e(logTag, "删除TS文件失败", e);
        }
    }
    
    /**
     * 修复MP4容器（如果转换后的文件有问题）
     * @param inputPath 输入MP4路径
     * @param outputPath 输出MP4路径
     * @return 是否修复成功
     */
    public static boolean fixMp4Container(String inputPath, String outputPath) {
        try {
            // This is a plain stream-copy remux into a new MP4 container. Unlike the conversion
            // commands it has no -y, and success is judged by the return code alone, without
            // checking the output file.
            String cmd = String.format(
                "-i \"%s\" -c copy -f mp4 \"%s\"",
                inputPath, outputPath
            );
            
            Log.d(logTag, "修复MP4容器: " + inputPath);
            
            FFmpegSession session = FFmpegKit.execute(cmd);
            ReturnCode returnCode = session.getReturnCode();
            
            if (ReturnCode.isSuccess(returnCode)) {
                Log.i(logTag, "✅ MP4容器修复成功");
                return true;
            } else {
                Log.e(logTag, "MP4容器修复失败");
                return false;
            }
        } catch (Exception e) {
            Log.e(logTag, "修复MP4容器异常", e);
            return false;
        }
    }
}
