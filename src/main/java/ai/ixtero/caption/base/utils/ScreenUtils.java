package ai.ixtero.caption.base.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes in pixels. The variants without a Context read the system display.
 */
public class ScreenUtils {

    /** Samples a waveform groups into one bar when it has nothing to measure yet. */
    public static final int DEFAULT_SAMPLES_PER_GROUP = 1;

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDisplayHeight(Context context) {
        return getScreenHeight(context);
    }

    /** The caption text editor's default height: a third of the screen. */
    public static int getDefaultHeight() {
        return getScreenHeight() / 3;
    }

    public static int defaultSamplesPerGroup() {
        return DEFAULT_SAMPLES_PER_GROUP;
    }

    public static int dp2px(float dp) {
        return DensityUtils.dp2px(dp);
    }
}
