/*
 * Reacts to the overlay window over the caption timeline: a tap selects or deselects a caption,
 * and dragging the window's edges retimes the selected caption. Edge positions arrive in pixels
 * and are scaled to player time as pixel times duration over setup.viewWidth. During a drag,
 * onWindowAdjust marks the fragment dirty, locks scrolling and only previews the range;
 * onWindowAdjustFinish clears the flag, writes the times into the caption, unlocks scrolling and
 * refreshes the time display.
 */
package cn.norvofen.caption.activities.editcaption;

import android.graphics.Rect;
import android.view.MotionEvent;

import cn.norvofen.caption.extendview.CaptionOverlayView;
import cn.norvofen.caption.models.CaptionItem;

class CaptionOverlayListener implements CaptionOverlayView.CaptionOverlayWindowListener {

    final CaptionViewSetupRunnable setup;

    CaptionOverlayListener(CaptionViewSetupRunnable setup) {
        this.setup = setup;
    }

    @Override
    public void onClick(MotionEvent event) {
        // Finds the caption under the touch point, which may differ from the current selection.
        CaptionItem item = EditCaptionFragment.getCaptionView(setup.fragment).getCaptionItemTouched(event);
        // A tap on the caption that is already selected clears the selection; any other tap
        // selects the touched item.
        if (EditCaptionFragment.getCaptionItem(setup.fragment) != null
                && EditCaptionFragment.getCaptionItem(setup.fragment).equals(item)) {
            EditCaptionFragment.setEditingCaption(setup.fragment, null);
        } else {
            EditCaptionFragment.setEditingCaption(setup.fragment, item);
        }

        Rect rect = EditCaptionFragment.getCaptionView(setup.fragment).getCaptionItemLeftRightWalls(item);
        // The selection is read back after the toggle, so a cleared selection is passed as null
        // while the edges still come from the touched item.
        EditCaptionFragment.getOverlayView(setup.fragment).setSelectedCaptionItem(EditCaptionFragment.getCaptionItem(setup.fragment), rect.left, rect.right, EditCaptionFragment.getStylePosition(setup.fragment));
        EditCaptionFragment.getOverlayView(setup.fragment).bringToFront();
        EditCaptionFragment.getOverlayView(setup.fragment).requestLayout();
    }

    @Override
    public void onWindowAdjust(int left, int right) {
        EditCaptionFragment.setDirty(setup.fragment, true);
        // Scrolling is locked so that dragging a window edge does not also scroll the timeline;
        // onWindowAdjustFinish turns it back on.
        EditCaptionFragment.getHorizontalScrollView(setup.fragment).setScrollingEnabled(false);
        // Pixel-to-time scale: with duration 60000, viewWidth 1200 and left 300, reft is 300 *
        // 60000 / 1200 = 15000.
        int reft = (int) (left * EditCaptionFragment.getPlayerView(setup.fragment).getPlayer().getDuration() / setup.viewWidth);
        int rtgt = (int) (right * EditCaptionFragment.getPlayerView(setup.fragment).getPlayer().getDuration() / setup.viewWidth);
        if (EditCaptionFragment.getCaptionItem(setup.fragment) != null) {
            // While the drag is running, only the caption view gets the new range; the item's own
            // times are written when the drag finishes.
            EditCaptionFragment.getCaptionView(setup.fragment).adjustCaptionTimeFinish(EditCaptionFragment.getCaptionItem(setup.fragment), reft, rtgt);
        }
        EditCaptionFragment.getCaptionView(setup.fragment).invalidate();
        EditCaptionFragment.getOverlayView(setup.fragment).invalidate();
        setup.fragment.updateProgress(EditCaptionFragment.getStylePosition(setup.fragment));
    }

    @Override
    public void onWindowAdjustFinish(int left, int right) {
        EditCaptionFragment.setDirty(setup.fragment, false);
        int reft = (int) (left * EditCaptionFragment.getPlayerView(setup.fragment).getPlayer().getDuration() / setup.viewWidth);
        int rtgt = (int) (right * EditCaptionFragment.getPlayerView(setup.fragment).getPlayer().getDuration() / setup.viewWidth);
        if (EditCaptionFragment.getCaptionItem(setup.fragment) != null) {
            EditCaptionFragment.getCaptionItem(setup.fragment).setBt(reft);
            EditCaptionFragment.getCaptionItem(setup.fragment).setEt(rtgt);
            // Per-word durations are cleared once the caption's range has changed.
            EditCaptionFragment.getCaptionItem(setup.fragment).getWordsDuration().clear();
        }
        EditCaptionFragment.getCaptionView(setup.fragment).invalidate();
        EditCaptionFragment.getHorizontalScrollView(setup.fragment).setScrollingEnabled(true);

        EditCaptionFragment.updateTimeDisplay(setup.fragment);
        setup.fragment.updateProgress(EditCaptionFragment.getStylePosition(setup.fragment));
        // The effect renderer is moved to the current play time and the selected item's index only
        // when a translation effect is present or captions are single-line.
        if (EditCaptionFragment.invokeHasEffectTypeTranslation(setup.fragment) || EditCaptionFragment.isCaptionSingleLine(setup.fragment)) {
            EditCaptionFragment.getEffectRenderer(setup.fragment).scrollToTime((int) EditCaptionFragment.getCurrentPlayTime(setup.fragment), EditCaptionFragment.getCaptionItems(setup.fragment).indexOf(EditCaptionFragment.getCaptionItem(setup.fragment)), true);
        }
    }
}
