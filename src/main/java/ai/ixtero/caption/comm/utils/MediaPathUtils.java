/*
 * Builds file paths for media under the app's external storage. The four new*Path methods name a
 * file after the current time to the second and place it in an audio or music folder of the
 * external cache dir, creating that folder first. The two JSON methods place per-user edit files
 * under a video-edit folder of the external files dir, and return null when that folder cannot be
 * had. The methods only build paths; no file is created or written.
 */
package ai.ixtero.caption.comm.utils;

import app.caption.db.DownloadRequest;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import ai.ixtero.caption.comm.manager.UserSessionManager;

import app.AppContextHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 媒体文件路径
 */
public class MediaPathUtils {

    /**
     * The name has second resolution only, shaped yyyyMMdd_HHmmss.m4a, so two calls within the
     * same second return the same path.
     */
    public static String newAudioM4aPath() {
        Date date = new Date();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(date);

        String name = timeStamp + ".m4a";

        String path = app.AppContextHolder.getContext().getExternalCacheDir().getAbsolutePath() + File.separatorChar + "audio";
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory.getAbsolutePath() + File.separatorChar + name;
    }

    public static String newAudioPcmPath() {
        Date date = new Date();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(date);

        String name = timeStamp + ".pcm";

        String path = app.AppContextHolder.getContext().getExternalCacheDir().getAbsolutePath() + File.separatorChar + "audio";
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory.getAbsolutePath() + File.separatorChar + name;
    }

    public static String newAudioWavTempPath() {
        Date date = new Date();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(date);

        String name = timeStamp + ".wav_temp";

        String path = app.AppContextHolder.getContext().getExternalCacheDir().getAbsolutePath() + File.separatorChar + "audio";
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory.getAbsolutePath() + File.separatorChar + name;
    }

    /**
     * Differs from newAudioWavTempPath only in the music folder, so equal timestamps from the two
     * methods do not map to one file.
     */
    public static String newMusicWavTempPath() {
        Date date = new Date();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(date);

        String name = timeStamp + ".wav_temp";

        String path = app.AppContextHolder.getContext().getExternalCacheDir().getAbsolutePath() + File.separatorChar + "music";

        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        return directory.getAbsolutePath() + File.separatorChar + name;
    }


    @Nullable
    public static String videoEditJsonPath(int id) {
        // getExternalFilesDir(null) returns null when shared storage is unavailable, and this
        // method then returns a null path.
        File dir = AppContextHolder.getContext().getExternalFilesDir(null);
        if (dir != null) {
            dir = new File(dir, "video-edit");
            // A plain file named video-edit fails isDirectory, and mkdirs then fails too, giving
            // null.
            if (!dir.exists() || !dir.isDirectory()) {
                boolean r = dir.mkdirs();
                if (!r) {
                    return null;
                }
            }
            // Only video-edit is created here, not the user-id folder inside it. For user 42 and
            // id 7, the path ends in video-edit/42/-7.json.
            return dir.getAbsolutePath() + File.separatorChar + UserSessionManager.getInstance().getUserId() + File.separatorChar + "-" + id + ".json";
        }
        return null;
    }

    @Nullable
    public static String videoWorksJsonPath(@NotNull DownloadRequest videoWorks) {
        File dir = AppContextHolder.getContext().getExternalFilesDir(null);
        if (dir != null) {
            dir = new File(dir, "video-edit");
            if (!dir.exists() || !dir.isDirectory()) {
                boolean r = dir.mkdirs();
                if (!r) {
                    return null;
                }
            }
            // Same layout as videoEditJsonPath, keyed by the request's id field, so a request and
            // an edit with equal ids map to the same file.
            return dir.getAbsolutePath() + File.separatorChar + UserSessionManager.getInstance().getUserId() + File.separatorChar + "-" + videoWorks.id + ".json";
        }
        return null;
    }

}
