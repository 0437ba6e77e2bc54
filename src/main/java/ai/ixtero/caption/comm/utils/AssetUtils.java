package ai.ixtero.caption.comm.utils;

import android.content.Context;

import ai.ixtero.caption.base.utils.FileUtil;

/**
 * Locations of the media the app ships in its assets.
 */
public class AssetUtils {

    /** The looping video at the top of the subscription screens. */
    public static String getBannerVideoUrl() {
        return "asset:///video/subscribe_banner.mp4";
    }

    /** The demo video of the retention offer screen (the same banner clip). */
    public static String getDemoVideoUrl() {
        return getBannerVideoUrl();
    }

    /** The text of a file under the app's assets ("" when it cannot be read). */
    public static String readAssetFile(Context context, String assetPath) {
        return FileUtil.readAssetAsString(context, assetPath);
    }
}
