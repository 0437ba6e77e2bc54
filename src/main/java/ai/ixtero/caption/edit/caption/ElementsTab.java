/*
 * Lists the element editing tabs, each carrying the string resource used as its label.
 */
package ai.ixtero.caption.edit.caption;

import cn.norvofen.caption.R;

/**
 * selectTabByType and the tab listener tell tabs apart by this enum, or by its label resource.
 */
public enum ElementsTab {
    Image(R.string.image),
    Text(R.string.text),
    Decoration(R.string.decoration);

    public final int nameResId;

    ElementsTab(int nameResId) {
        this.nameResId = nameResId;
    }
}
