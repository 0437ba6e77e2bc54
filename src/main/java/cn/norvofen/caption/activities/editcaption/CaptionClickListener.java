/*
 * Handles a tap on a caption item in the timeline: it logs the tap, makes the item the fragment's
 * editing caption, then moves the overlay's selection window onto the item's left and right edges
 * and raises the overlay above the caption view.
 */
package cn.norvofen.caption.activities.editcaption;

import android.graphics.Rect;

import cn.norvofen.caption.extendview.CaptionView;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.utils.AnalyticsTracker;

class CaptionClickListener implements CaptionView.CaptionItemOnClickListener {

    /**
     * Shared setup object; gives access to the fragment whose views and state this listener
     * changes.
     */
    final CaptionViewSetupRunnable setup;

    CaptionClickListener(CaptionViewSetupRunnable setup) {
        this.setup = setup;
    }

    @Override
    public void onCaptionItemClick(CaptionItem item) {
        // 统计用户点击事件
        AnalyticsTracker.trackCaptionItemClick();

        EditCaptionFragment.setEditingCaption(setup.fragment, item);

        Rect rect = EditCaptionFragment.getCaptionView(setup.fragment).getCaptionItemLeftRightWalls(item);
        EditCaptionFragment.getOverlayView(setup.fragment).setSelectedCaptionItem(item, rect.left, rect.right, EditCaptionFragment.getStylePosition(setup.fragment));
        EditCaptionFragment.getOverlayView(setup.fragment).bringToFront();
        EditCaptionFragment.getOverlayView(setup.fragment).requestLayout();
    }
}
