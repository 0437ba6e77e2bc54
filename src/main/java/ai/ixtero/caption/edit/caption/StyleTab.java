/*
 * Lists the style editing tabs, each paired with the string resource that supplies its label text.
 */
package ai.ixtero.caption.edit.caption;

import cn.norvofen.caption.R;

public enum StyleTab {
    Color(R.string.color),
    Font(R.string.font),
    FontPresets(R.string.font_presets),
    FontCustom(R.string.font_custom),
    Size(R.string.text),
    Stroke(R.string.stroke),
    Background(R.string.background),
    Shadow(R.string.shadow),
    Spacing(R.string.spacing);

    public final int nameResId;

    StyleTab(int nameResId) {
        this.nameResId = nameResId;
    }
}
