/*
 * Clears the owning EditBottomView's social-preview guide flag when the popup it is registered on
 * is dismissed, which lets that view chain further guides.
 */
package ai.ixtero.caption.edit.widget;

import android.widget.PopupWindow;

public class DismissListener implements PopupWindow.OnDismissListener {

    public final EditBottomView editBottomView;

    public DismissListener(EditBottomView editBottomView) {
        this.editBottomView = editBottomView;
    }

    @Override
    public void onDismiss() {
        EditBottomView.setSocialPreviewGuideShown(this.editBottomView, false);
    }
}
