/*
 * Makes fresh time-stamped paths for recorded audio and temporary wav files, and per-user JSON
 * paths for video editing works keyed by a numeric id. The time-based methods build under the
 * audio or music folder of the external cache directory. The JSON methods build under video-edit
 * in the external files directory, create both that folder and the user's subfolder, and return
 * null when storage is missing or a folder cannot be made.
 */
package ai.ixtero.caption.comm.utils;

import androidx.annotation.Nullable;

import app.caption.db.CaptionOrder;

import ai.ixtero.caption.comm.manager.UserSessionManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.AppContextHolder;

import org.jetbrains.annotations.NotNull;

public class MediaFilePaths {

    public static String newAudioFilePath() {
        // 指定格式
        Date d = new Date();
        // Names resolve only to the second, so calls within the same second return the same path;
        // a time of 14:05:09 gives a name ending in _140509.m4a.
        SimpleDateFormat dt = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String fileName = dt.format(d) + ".m4a";
        // 缓存目录
        String cacheDir = AppContextHolder.getContext().getExternalCacheDir().getAbsolutePath() + File.separatorChar + "audio";
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + File.separatorChar + fileName;
    }

    public static String newPcmFilePath() {
        // 指定格式
        Date d = new Date();
        SimpleDateFormat dt = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String fileName = dt.format(d) + ".pcm";
        // 缓存目录
        String cacheDir = AppContextHolder.getContext().getExternalCacheDir().getAbsolutePath() + File.separatorChar + "audio";
        // Same audio folder as newAudioFilePath and newWavTempFilePath, so these files differ only
        // by timestamp and extension.
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + File.separatorChar + fileName;
    }

    public static String newWavTempFilePath() {
        Date d = new Date();
        SimpleDateFormat dt = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String fileName = dt.format(d) + ".wav_temp";
        // 缓存目录
        String cacheDir = AppContextHolder.getContext().getExternalCacheDir().getAbsolutePath() + File.separatorChar + "audio";
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + File.separatorChar + fileName;
    }

    public static String newMusicTempFilePath() {
        Date d = new Date();
        // 指定格式
        SimpleDateFormat dt = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        // Same .wav_temp suffix as newWavTempFilePath but placed in the music folder, the same
        // folder CacheFilePaths.getMusicPath and getWavPath use when external storage is present.
        String fileName = dt.format(d) + ".wav_temp";
        // 缓存目录
        String cacheDir = AppContextHolder.getContext().getExternalCacheDir().getAbsolutePath() + File.separatorChar + "music";
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + File.separatorChar + fileName;
    }

    @Nullable
    public static String videoEditJsonPath(int videoWorksId) {
        File file = AppContextHolder.getContext().getExternalFilesDir(null);
        if (file == null) {
            return null;
        }
        String name;
        // 判断目录是否存在
        file = new File(file, "video-edit");
        // A plain file named video-edit counts as missing, so mkdirs is tried, fails, and the
        // method returns null.
        if (!file.exists() || !file.isDirectory()) {
            // 目录不存在就创建
            if (!file.mkdirs()) return null;
        }
        // Both "video-edit" and the user-id segment of the path are created by this method.
        name = file.getAbsolutePath() + File.separatorChar + UserSessionManager.getInstance().getUserId() + File.separatorChar + "-" + videoWorksId + ".json";
        // The separator before the dash makes the user id a folder and the file name begin with a
        // dash: user 42 and works 7 give video-edit/42/-7.json, so the parent here is that user
        // folder.
        File userDir = new File(name).getParentFile();
        // An existing user folder passes on isDirectory alone; null comes back only when the
        // folder is absent and cannot be created.
        if (!userDir.isDirectory() && !userDir.mkdirs()) return null;
        return name;
    }

    @Nullable
    public static String videoWorksJsonPath(@NotNull CaptionOrder videoWorks) {
        File file = AppContextHolder.getContext().getExternalFilesDir(null);
        if (file == null) {
            return null;
        }
        String name;
        // 判断目录是否存在
        file = new File(file, "video-edit");
        if (!file.exists() || !file.isDirectory()) {
            // 目录不存在就创建
            if (!file.mkdirs()) return null;
        }
        name = file.getAbsolutePath() + File.separatorChar + UserSessionManager.getInstance().getUserId() + File.separatorChar + "-" + videoWorks.id + ".json";
        File userDir = new File(name).getParentFile();
        if (!userDir.isDirectory() && !userDir.mkdirs()) return null;
        return name;
    }
}
