/*
 * Static helpers for the video engine and for app storage. One helper fits a track size inside a
 * maximum box, either keeping the track's shape or forcing a chosen aspect ratio. Others remove a
 * timeline from the shared streaming context, report a timeline's resolution with a fallback size,
 * and build a one-key JSON cookie string. The cache-path helpers turn a URL plus a time value into
 * a hashed file name under the external cache directory. No state is kept between calls.
 */
package ai.ixtero.caption.comm.utils;

import androidx.annotation.NonNull;

import ai.ixtero.caption.comm.model.VideoRatio;

import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;

import java.io.File;

import app.AppContextHolder;

public class MediaUtils {
    public static NvsSize calculateFitSize(NvsSize trackSize, NvsSize maxSize, boolean isRatio16v9, VideoRatio selectVideoRatio) {
        NvsSize resultFitSize;
        // A portrait track with the 16:9 flag set skips all fitting and returns the maxSize object
        // itself, not a copy.
        if (trackSize != null && trackSize.height > trackSize.width && isRatio16v9) {
            resultFitSize = maxSize;
            return resultFitSize;
        }

        if (trackSize == null) {
            resultFitSize = maxSize;
            return resultFitSize;
        } else {
            resultFitSize = new NvsSize(trackSize.width, trackSize.height);
            // With a forced ratio, only the box and the ratio decide the size: a box narrower than
            // the ratio fills its width, otherwise its height, and the other side is rounded up
            // with ceil.
            if (selectVideoRatio != VideoRatio.ORIGINAL) {
                if (maxSize.width * 1.0F / maxSize.height < selectVideoRatio.value) {
                    resultFitSize.width = maxSize.width;
                    resultFitSize.height = (int) Math.ceil(maxSize.width / selectVideoRatio.value);
                } else {
                    resultFitSize.height = maxSize.height;
                    resultFitSize.width = (int) Math.ceil(maxSize.height * selectVideoRatio.value);
                }
            } else {
                // The smaller scale factor decides which side of the box the track fills. For a
                // 1920x1080 track in a 1000x1000 box, rw is about 0.52 and rh is about 0.93, so
                // height becomes 1080*1000/1920 = 562 and width becomes 1000.
                float rw = (float) maxSize.width / (float) trackSize.width;
                float rh = (float) maxSize.height / (float) trackSize.height;
                if (rw < rh) {
                    // The multiplication runs before the integer division, so the result is
                    // truncated only once; the clamp below keeps rounding from passing the box.
                    resultFitSize.height = resultFitSize.height * maxSize.width / resultFitSize.width;
                    resultFitSize.width = maxSize.width;
                    if (resultFitSize.height > maxSize.height)
                        resultFitSize.height = maxSize.height;
                } else {
                    resultFitSize.width = resultFitSize.width * maxSize.height / resultFitSize.height;
                    resultFitSize.height = maxSize.height;
                    if (resultFitSize.width > maxSize.width)
                        resultFitSize.width = maxSize.width;
                }
            }

            return resultFitSize;
        }
    }
    /**
     * Takes the timeline out of the engine; nothing for null.
     */
    public static void removeTimeline(NvsTimeline timeline) {
        if (timeline != null) {
            NvsStreamingContext.getInstance().removeTimeline(timeline);
        }
    }

    /**
     * Without a timeline, the given view size is returned unchanged; with one, its edit resolution
     * is returned.
     */
    public static NvsSize getTimelineSize(NvsTimeline timeline,int viewWith,int viewHeight) {
        NvsSize timeSize = new NvsSize(0,0);
        if (timeline != null) {
            NvsVideoResolution videoEditRes = timeline.getVideoRes();
            timeSize.width = videoEditRes.imageWidth;
            timeSize.height = videoEditRes.imageHeight;
        }else {
            timeSize.width = viewWith;
            timeSize.height = viewHeight;
        }
        return timeSize;
    }
    public static String buildCookieJson() {
        // Produces {"bpcookie": "<query params>"}, with the parameters inserted as they are into
        // the string.
        return new StringBuffer().append("{").append("\"")
                .append("bpcookie").append("\": \"").append(RequestInfoUtils.getQueryParams(AppContextHolder.getContext()))
                .append("\"").append("}").toString();
    }
    public static String getCachePath(@NonNull String url) {
        // A fixed time of 1 means a URL always maps to the same cache path.
        return getCachePathWithTime(url, 1L);
    }
    public static String getCachePathWithTime(@NonNull String url, long updateTime) {
        // Because the time value is hashed together with the URL, a new updateTime gives a new
        // file name for the same URL.
        return AppContextHolder.getContext().getExternalCacheDir().getAbsolutePath() + File.separator + Md5Utils.md5OrHashCode(url + updateTime);
    }
}
