package app.main;

import ai.ixtero.caption.base.utils.DensityUtils;

/**
 * Constants of the app that its request parameters carry: the distribution channel (the app is
 * published through Google Play).
 */
public class AppConstants {

    /** Channel sent as "channel" / "p" with requests and web pages. */
    public static final String DEFAULT_CHANNEL = "google";

    /** Channel name sent as "j" in the request info. */
    public static final String CHANNEL_NAME = "google";

    /** Border left around a caption on the preview and in its pictures, in px. */
    public static final int MARGIN_TINY = DensityUtils.dp2px(4);

    /** Width of one second of a clip on the editor's timeline, in px (as the editPixelPerSecond dimen). */
    public static final int PIXELS_PER_SECOND = DensityUtils.dp2px(16);
}
