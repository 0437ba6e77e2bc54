/*
 * Builds absolute paths for the app's cached media, scene, voice and JSON files from three roots:
 * the internal files directory captured once in filesDirPath, the external cache directory from
 * getCacheDirPath, and the external files directory from getExternalFilesDirPath. Every getter
 * that adds a subdirectory under the external cache directory creates that subdirectory before
 * returning, so callers can write to the path at once. The flag-taking getters either pick one of
 * two fixed names or append a _temp marker to the file name.
 */
package ai.ixtero.caption.comm.utils;

import java.io.File;

import app.AppContextHolder;

public class CacheFilePaths {

    /**
     * Resolved once when the class is first loaded, so AppContextHolder must already hold a
     * context by then; the video getters below read this value and never refresh it.
     */
    public static String filesDirPath = AppContextHolder.getContext().getFilesDir().getAbsolutePath();

    /**
     * 加载视频文件路径
     *
     * @param isBlack 是否为dark模式
     */
    public static String getLoadingVideoPath(boolean isBlack) {
        // Picks between two fixed webm names under filesDir/video; unlike the cache getters, this
        // folder is neither checked nor created here.
        if (isBlack) {
            return filesDirPath + File.separator + "video" + File.separator + "ai_video_loading_black.webm";
        } else {
            return filesDirPath + File.separator + "video" + File.separator + "ai_video_loading_gray.webm";
        }
    }

    public static String getDisplayVideoPath(boolean isStatic) {
        if (isStatic) {
            return filesDirPath + File.separator + "video" + File.separator + "ai_video_image_display.webm";
        } else {
            return filesDirPath + File.separator + "video" + File.separator + "ai_video_video_display.webm";
        }
    }

    public static String getBasicVideoPath(boolean isBasic) {
        if (isBasic) {
            return filesDirPath + File.separator + "video" + File.separator + "ai_video_basic.webm";
        } else {
            return filesDirPath + File.separator + "video" + File.separator + "ai_video_advance.webm";
        }
    }

    /**
     * 获取背景音乐路径
     *
     * @return 绝对路径
     */
    public static String getMusicPath(long id, boolean isTemp) {
        // For id 7 the name is 7.mp3, or 7_temp.mp3 when isTemp is set.
        String fileName = id + (isTemp ? "_temp" : "");
        String musicDir = getCacheDirPath() + File.separatorChar + "music";
        File dirFile = new File(musicDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return musicDir + File.separatorChar + fileName + ".mp3";
    }

    /**
     * 获取背景音乐路径
     *
     * @return 绝对路径
     */
    public static String getWavPath(long id, boolean isTemp) {
        String musicDir = getCacheDirPath() + File.separatorChar + "music";
        File dirFile = new File(musicDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // Here the temp marker is appended after the extension: id 7 gives 7.wav or 7.wav_temp, in
        // the same music folder as the mp3 files from getMusicPath.
        return musicDir + File.separatorChar + id + (isTemp ? ".wav_temp" : ".wav");
    }

    public static String getOrderDetailPath(long clipId) {
        String orderDetailDir = getCacheDirPath() + File.separatorChar + "orderDetail";
        File dirFile = new File(orderDetailDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // One JSON file per clip id, for example clip 12 gives orderDetail/12.json under the cache
        // directory.
        return orderDetailDir + File.separatorChar + clipId + ".json";
    }

    public static String getPingbackPath(long time) {
        // Goes straight into the external files directory with no subfolder, named from the given
        // time, so a time of 5 gives 5_pingback.json.
        return getExternalFilesDirPath() + File.separatorChar + time + "_pingback.json";
    }

    /**
     * 获取缓存圖片路徑
     */
    public static String getScenePngPathForSize(int width, int height) {
        // Sized images share the scene folder with the per-scene files: 1080 by 1920 gives
        // scene/1080_1920.png.
        String fileName = width + "_" + height;
        String filePath = getCacheDirPath() + File.separatorChar + "scene";
        File dirFile = new File(filePath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return filePath + File.separatorChar + fileName + ".png";
    }

    /**
     * 获取图片路径
     */
    public static String getScenePngPath(long sceneId, boolean isTemp) {
        String fileName = sceneId + (isTemp ? "_temp" : "");
        String filePath = getCacheDirPath() + File.separatorChar + "scene";
        File dirFile = new File(filePath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return filePath + File.separatorChar + fileName + ".png";
    }

    /**
     * 获取图片路径
     */
    public static String getSceneImagePathByUrl(String url, boolean isTemp) {
        // The name keeps whatever extension the URL carries and gets none added; with isTemp the
        // marker goes after it, so a URL ending in /a/b.png yields scene/b.png_temp.
        String fileName = getFileNameFromUrl(url);
        String filePath = getCacheDirPath() + File.separatorChar + "scene";
        File dirFile = new File(filePath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return filePath + File.separatorChar + fileName + (isTemp ? "_temp" : "");
    }

    /**
     * 获取场景json路径
     */
    public static String getSceneJsonPath(long clipId) {
        // Stored in the root of the external files directory beside the order and pingback JSON,
        // for example clip 12 gives 12_scene.json.
        return getExternalFilesDirPath() + File.separatorChar + clipId + "_scene" + ".json";
    }


    /**
     * 获取视频路径
     */
    public static String getSceneMp4Path(long sceneId, boolean isTemp) {
        String fileName = sceneId + (isTemp ? "_temp" : "");
        String filePath = getCacheDirPath() + File.separatorChar + "scene";
        File dirFile = new File(filePath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return filePath + File.separatorChar + fileName + ".mp4";
    }

    /**
     * 获取视频图片路径
     */
    public static String getSceneVideoPathByUrl(String url, boolean isTemp) {
        // Uses the same naming and folder as getSceneImagePathByUrl, so an image URL and a video
        // URL with the same last segment map to one path.
        String fileName = getFileNameFromUrl(url);
        String filePath = getCacheDirPath() + File.separatorChar + "scene";
        File dirFile = new File(filePath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return filePath + File.separatorChar + fileName + (isTemp ? "_temp" : "");
    }

    /**
     * 获取人声文件路径
     *
     * @return 绝对路径
     */
    public static String getVoicePath(long clipId, boolean isTemp) {
        String fileName = clipId + (isTemp ? "_temp" : "");
        String voiceDir = getCacheDirPath() + File.separatorChar + "voice";
        File dirFile = new File(voiceDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return voiceDir + File.separatorChar + fileName + ".mp3";
    }

    public static String getCacheDirPath() {
        File cacheDir = AppContextHolder.getContext().getExternalCacheDir();
        // Gives an empty string when external storage is unavailable, so every path built on it
        // then starts with the separator instead of a storage directory.
        return cacheDir == null ? "" : cacheDir.getAbsolutePath();
    }

    public static String getExternalFilesDirPath() {
        File file = AppContextHolder.getContext().getExternalFilesDir(null);
        // Same empty-string rule as getCacheDirPath, applied to the external files directory used
        // by the JSON getters.
        return file == null ? "" : file.getAbsolutePath();
    }

    public static String getEmptySceneImagePath(){
        // A single fixed empty.png in its own pexel subfolder of the cache, independent of any id.
        String imageDir = getCacheDirPath() + File.separatorChar + "pexel";
        File dirFile = new File(imageDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return imageDir + File.separatorChar + "empty.png";
    }

    public static String getOrderJsonPath(long orderId) {
        // Order JSON is named by id alone, for example 42.json, in the same root as the pingback
        // and scene JSON files.
        return getExternalFilesDirPath() + File.separatorChar + orderId + ".json";
    }

    public static String getFileNameFromUrl(String url) {
        if (url == null || url.isEmpty()) {
            return "";
        }
        // Only text after a last slash that is not the final character is returned: .../a/b.png
        // gives b.png, .../a/ gives an empty string, a string with no slash also gives an empty
        // string, and any query text after the last slash is kept.
        int lastIndex = url.lastIndexOf('/');
        if (lastIndex != -1 && lastIndex < url.length() - 1) {
            return url.substring(lastIndex + 1); // 提取最后一个 / 后面的部分
        } else {
            return "";
        }
    }

    public static String getSubscriptionVideoPath() {
        // Uses the same filesDir/video folder as the other video getters, with a single fixed
        // name.
        return filesDirPath + File.separator + "video" + File.separator + "subscription.webm";
    }

}
