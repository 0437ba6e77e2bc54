package cn.norvofen.caption.manager;

import cn.norvofen.caption.Application;

import java.io.File;

/**
 * Where the audio extracted from a video is cached (a WAV under the app's cache folder), named
 * after the video's path and length so a changed file is extracted again.
 */
public final class AudioCacheHelper {

    private AudioCacheHelper() {
    }

    public static String getAudioCachePath(String videoPath, long videoLength) {
        File dir = new File(Application.instance.getCacheDir(), "audio");
        dir.mkdirs();
        String key = Integer.toHexString(videoPath.hashCode()) + "_" + videoLength;
        return new File(dir, key + ".wav").getAbsolutePath();
    }
}
