/*
 * Sizes a preview rectangle against a timeline's resolution and builds request and cache strings.
 * fitSize turns a target size and a preview area into the rectangle to display, and
 * getTimelineSize supplies a target from a timeline or from defaults. getCachePath and
 * getCachePathAt map a URL to a hashed file name under the app's external cache directory.
 * getCookieJson wraps the query parameters in a one-field JSON object.
 */
package ai.ixtero.caption.comm.utils;

import androidx.annotation.NonNull;

import ai.ixtero.caption.comm.model.VideoRatio;

import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;

import java.io.File;

import app.AppContextHolder;

public class TimelineUtils {

    /**
     * A portrait target in full mode, or a null target, returns the preview object itself. Other
     * cases return a new NvsSize.
     */
    public static NvsSize fitSize(NvsSize target, NvsSize preview, boolean isFull, VideoRatio ratio) {
        if (target != null && target.height > target.width && isFull) {
            return preview;
        }
        if (target == null) {
            return preview;
        }
        NvsSize size = new NvsSize(target.width,target.height);
        // A fixed ratio ignores the target's dimensions and fits the largest rectangle of that
        // ratio inside the preview. For example, a 1080x1920 preview with a ratio value of 1.0
        // gives 1080x1080.
        if (ratio != VideoRatio.ORIGINAL) {
            if (1.0f * preview.width / preview.height < ratio.value) {
                size.width = preview.width;
                size.height = (int) Math.ceil(preview.width / ratio.value);
            } else {
                size.height = preview.height;
                size.width = (int) Math.ceil(preview.height * ratio.value);
            }
            return size;
        }


        // Scales by the smaller of the two preview-to-target factors. For a 1920x1080 target in a
        // 1080x1920 preview, width wins: height = 1080*1080/1920 = 607 after integer division.
        // Target dimensions must be nonzero.
        if ((1.0f * preview.width / target.width) < (1.0f * preview.height / target.height)) {
            // fit to the preview width
            size.height = size.height * preview.width / size.width;
            size.width = preview.width;
            if (size.height > preview.height) {
                size.height = preview.height;
            }
        } else {
            // fit to the preview height
            size.width = size.width * preview.height / size.height;
            size.height = preview.height;
            if (size.width > preview.width) {
                size.width = preview.width;
            }
        }
        return size;
    }

    /**
     * Defaults are used only when timeline is null; otherwise the timeline's image size is used.
     */
    public static NvsSize getTimelineSize(NvsTimeline timeline, int defaultW, int defaultH) {
        NvsSize size = new NvsSize(0,0);
        if (timeline != null) {
            NvsVideoResolution res = timeline.getVideoRes();
            size.width = res.imageWidth;
            size.height = res.imageHeight;
        }else{
            size.width = defaultW;
            size.height = defaultH;
        }
        return size;
    }
    /**
     * Produces {"bpcookie": "<params>"}, inserting the query string as returned.
     */
    public static String  getCookieJson() {
        StringBuffer sb = new StringBuffer();
        sb.append("{").append("\"");
        sb.append("bpcookie");
        sb.append("\": \"");
        sb.append(RequestInfoUtils.getQueryParams(AppContextHolder.getContext()));
        sb.append("\"");
        sb.append("}");
        return sb.toString();
    }
    /**
     * 获取缓存文件路径
     *
     * @param url 根据url信息生成哈希值作为本地storage的文件名
     * @return 返回缓存路径
     */
    public static String getCachePath(@NonNull String url) {
        // Version 1 is the default. Entries from getCachePathAt with another version hash to
        // different file names.
        return getCachePathAt(url, 1);
    }

    public static String getCachePathAt(@NonNull final String url, final long version) {
        // The name is Md5Utils.md5 of the URL followed by the version, so "u" with version 1
        // hashes "u1".
        return AppContextHolder.getContext().getExternalCacheDir().getAbsolutePath() + (File.separator) +  Md5Utils.md5(url + version);
    }
}
