/*
 * Builds the caption timeline for a fragment. It replaces any caption view and overlay view
 * already in the timeline layout with new ones sized from viewWidth and duration, and wires their
 * listeners back to this object. Those listeners later read fragment and viewWidth from it, so the
 * runnable serves as their shared context. It also stores the items on the fragment, applies
 * effect settings and syncs progress to the player's position.
 */
package cn.norvofen.caption.activities.editcaption;

import cn.norvofen.caption.extendview.CaptionOverlayView;
import cn.norvofen.caption.extendview.CaptionView;
import cn.norvofen.caption.models.CaptionItem;

import java.util.List;

class CaptionViewSetupRunnable implements Runnable {

    public final int                   duration;
    public final int                   viewWidth;
    public final List<CaptionItem> items;
    public final EditCaptionFragment fragment;

    CaptionViewSetupRunnable(EditCaptionFragment fragment, List<CaptionItem> items, int duration, int viewWidth) {
        this.fragment = fragment;
        this.items = items;
        this.duration = duration;
        this.viewWidth = viewWidth;
    }

    @Override
    public void run() {
        // Returns early when the fragment has no activity, because the new views need it as their
        // Context.
        if (fragment.getActivity() == null) {
            return;
        }

        // An old view is removed only while it is still in this layout, so repeated runs do not
        // stack duplicate views.
        if (EditCaptionFragment.getCaptionView(fragment) != null
                && EditCaptionFragment.getCaptionView(fragment).getParent() == EditCaptionFragment.getTimeLineContentLayout(fragment)) {
            EditCaptionFragment.getTimeLineContentLayout(fragment).removeView(EditCaptionFragment.getCaptionView(fragment));
        }

        EditCaptionFragment.setCaptionItems(fragment, items);
        // A nonzero current play time applies the effect config; at time zero the presenter is set
        // to mode 1 instead.
        if (EditCaptionFragment.getCurrentPlayTime(fragment) != 0) {
            EditCaptionFragment.applyEffectConfig(this.fragment);
        } else {
            EditCaptionFragment.getPresenter(this.fragment).setMode(1);
        }
        EditCaptionFragment.getEffectDialog(fragment).setDurTime(this.duration);

        EditCaptionFragment.setCaptionView(fragment, new CaptionView(fragment.getActivity(), items, viewWidth, duration));
        EditCaptionFragment.getCaptionView(fragment).setCaptionClickListener(new CaptionClickListener(this));
        EditCaptionFragment.getTimeLineContentLayout(fragment).addView(EditCaptionFragment.getCaptionView(fragment));
        EditCaptionFragment.getCaptionView(fragment).bringToFront();

        if (EditCaptionFragment.getOverlayView(fragment) != null
                && EditCaptionFragment.getOverlayView(fragment).getParent() == EditCaptionFragment.getTimeLineContentLayout(fragment)) {
            EditCaptionFragment.getTimeLineContentLayout(fragment).removeView(EditCaptionFragment.getOverlayView(fragment));
        }
        // The overlay is added after the caption view and raised, so it sits above it and gets
        // touches first.
        EditCaptionFragment.setCaptionOverlayView(fragment, new CaptionOverlayView(fragment.getActivity(), viewWidth, duration));
        EditCaptionFragment.getOverlayView(fragment).setCaptionOverlayWindowListener(new CaptionOverlayListener(this));
        EditCaptionFragment.getTimeLineContentLayout(fragment).addView(EditCaptionFragment.getOverlayView(fragment));
        EditCaptionFragment.getOverlayView(fragment).bringToFront();

        // The progress sync is skipped while the player view has no player.
        if (EditCaptionFragment.getPlayerView(fragment).getPlayer() != null) {
            this.fragment.updateProgress((int) EditCaptionFragment.getPlayerView(fragment).getPlayer().getCurrentPosition());
        }
    }
}
