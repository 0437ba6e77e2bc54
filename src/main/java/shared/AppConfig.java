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
}
