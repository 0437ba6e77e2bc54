/*
 * Three background tabs, blur, color and image, each holding its label's string resource id.
 */
package ai.ixtero.caption.edit.function.background;

import cn.norvofen.caption.R;

public enum VideoBackgroundTab {
    Blur(R.string.tab_blur),
    Color(R.string.tab_color),
    Image(R.string.tab_image);

    public final int nameResId;

    VideoBackgroundTab(int nameResId) {
        this.nameResId = nameResId;
    }
}
