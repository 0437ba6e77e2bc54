/*
 * Forwards the guide popup's dismissal to CaptionLineView.triggerUserGuide for the runnable's
 * caption line view.
 */
package ai.ixtero.caption.edit.widget;

import android.widget.PopupWindow;

public class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final GuideRunnable guideRunnable;

    public PopupDismissListener(GuideRunnable guideRunnable) {
        this.guideRunnable = guideRunnable;
    }

    @Override
    public void onDismiss() {
        CaptionLineView.triggerUserGuide(guideRunnable.captionLineView);
    }
}
