package shared;

import ai.ixtero.caption.base.utils.DensityUtils;

/**
 * Layout constants of the caption elements on the preview.
 */
public class AppConfig {
    /**
     * Inset of a caption element's content inside its frame (ElementView draws the frame 12dp in
     * from each side).
     */
    public static final int elementPadding = DensityUtils.dp2px(12);

    /**
     * Distance from a card's stored location to its text: the element padding.
     */
    public static final int elementOffset = elementPadding;

    /**
     * On-screen size of a GIF or sticker placed beside a caption: the wide size for landscape
     * views and wide assets in tall windows, the normal size otherwise.
     */
    public static final int STICKER_SIZE_WIDE = DensityUtils.dp2px(150);

    public static final int STICKER_SIZE_NORMAL = DensityUtils.dp2px(100);
}
