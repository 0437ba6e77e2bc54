/*
 * Supplies the layout resource and the icon, label and hint view ids that the base toolbar style
 * uses to build its toolbar.
 */
package caption.ui;

import cn.norvofen.caption.R;

import style.BaseToolbarStyle;

public class ToolbarStyle extends BaseToolbarStyle {

    @Override
    public int getLayoutId() {
        return cn.norvofen.caption.R.layout.toolbarstyle;
    }

    @Override
    public int getIconId() {
        return R.id.toolbarIcon;
    }

    @Override
    public int getLabelId() {
        return R.id.toolbarLabel;
    }

    @Override
    public int getHintId() {
        return R.id.toolbarHint;
    }
}
