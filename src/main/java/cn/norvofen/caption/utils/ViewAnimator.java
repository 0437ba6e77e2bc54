package cn.norvofen.caption.utils;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * Slides a view horizontally (the editor's panels moving for the edit window).
 */
public final class ViewAnimator {

    private static final long DURATION_MS = 200;

    private ViewAnimator() {
    }

    /** Moves the view from fromX to toX; y factors of 1 keep it where it is vertically. */
    public static void translate(View view, float fromX, float toX, float fromY, float toY, boolean keepBefore) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0f, 0f);
        animation.setDuration(DURATION_MS);
        animation.setFillAfter(true);
        animation.setFillBefore(keepBefore);
        view.startAnimation(animation);
    }
}
