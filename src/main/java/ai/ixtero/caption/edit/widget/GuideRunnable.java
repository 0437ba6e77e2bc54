/*
 * Picks the caption item whose nearer edge lies closest to the current scroll position, clicks it,
 * and then shows a guide popup above it. Showing the popup records in preferences that the guide
 * was shown and closes the popup after three seconds. When the popup is dismissed, control passes
 * back to the caption line view.
 */
package ai.ixtero.caption.edit.widget;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import cn.norvofen.caption.R;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import java.util.Collections;
import java.util.Locale;

import prefs.PreferenceStore;

public class GuideRunnable implements Runnable {
    public final CaptionLineView captionLineView;

    public GuideRunnable(CaptionLineView captionLineView) {
        this.captionLineView = captionLineView;
    }

    @Override
    public void run() {
        try {
            // Adding the line view's offset to the scroll position gives the x coordinate that
            // item edges are measured against.
            int scrollX = CaptionLineView.getScrollView(captionLineView).getScrollX() + CaptionLineView.getOffset(captionLineView);
            // Collections.min throws on an empty item list, and the catch below swallows it, so no
            // click or popup happens.
            View target = Collections.min(CaptionLineView.getCaptionItemViews(captionLineView), new DistanceComparator(this, scrollX));
            if (target != null) {
                target.performClick();
                // Posting runs showGuide on a later pass of the target's message queue, after the
                // click has been handled.
                target.post(() -> GuideRunnable.this.showGuide(target));
            } else {
                LogUtils.logDebug(CaptionLineView.getLogTag(), "failed to find target view");
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public final void showGuide(View target) {
        PreferenceStore.getInstance().putBoolean("key_has_shown_user_guide_more_func", true);

        LayoutInflater inflater = LayoutInflater.from(captionLineView.getContext());
        View decorView = inflater.inflate(R.layout.popup_user_guide, null);
        // Zero specs mean unspecified, which gives the popup's natural size; the placement below
        // needs that size before the popup is shown.
        decorView.measure(0, 0);

        PopupWindow popupWindow = new PopupWindow(decorView,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        // add dismiss listener
        popupWindow.setOnDismissListener(new PopupDismissListener(this));

        int[] targetLocation = new int[2];
        target.getLocationOnScreen(targetLocation);
        LogUtils.logVerbose(CaptionLineView.getLogTag(), String.format(Locale.ENGLISH, "target locate at %d-%d, size %dx%d",
                targetLocation[0], targetLocation[1],
                target.getWidth(), target.getHeight()));
        LogUtils.logVerbose(CaptionLineView.getLogTag(), String.format(Locale.ENGLISH, "PopupWindow decor view size %dx%d",
                decorView.getMeasuredWidth(), decorView.getMeasuredHeight()));

        // Centres the popup over the target and puts its bottom 12dp below the target's top. A
        // target at x 200 with width 100 and a popup width of 300 give x 100.
        popupWindow.showAtLocation(target, 0,
                targetLocation[0] - (decorView.getMeasuredWidth() - target.getWidth()) / 2,
                targetLocation[1] - decorView.getMeasuredHeight() + DensityUtils.dp2px(12));

        // close after 3 seconds
        target.postDelayed(() -> dismissIfShowing(popupWindow), 3000);
    }

    /**
     * Checking first skips dismissing a popup that was already closed by an outside touch.
     */
    public static void dismissIfShowing(PopupWindow popupWindow) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
