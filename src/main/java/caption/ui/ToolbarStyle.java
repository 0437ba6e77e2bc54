package caption.ui;

import app.ui.R;

import style.BaseToolbarStyle;

/**
 * Supplies the layout and view ids BaseToolbarStyle uses for the icon, label and hint.
 */
public class ToolbarStyle extends BaseToolbarStyle {

    @Override
    public int getLayoutId() {
        return R.Layout.toolbarStyle;
    }

    @Override
    public int getIconId() {
        return R.Id.toolbarIcon;
    }

    @Override
    public int getLabelId() {
        return R.Id.toolbarLabel;
    }

    @Override
    public int getHintId() {
        return R.Id.toolbarHint;
    }
}
