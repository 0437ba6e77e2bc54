package cn.norvofen.caption.utils;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * Slides a view (the editor's panels moving for the keyboard).
 */
public final class ViewAnimationUtils {

    private static final long DURATION_MS = 200;

    private ViewAnimationUtils() {
    }

    /** Moves the view from fromY to toY; x factors of 1 keep it where it is horizontally. */
    public static void animateTranslation(View view, float fromY, float toY, float fromX, float toX, boolean keepBefore) {
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, fromY, toY);
        animation.setDuration(DURATION_MS);
        animation.setFillAfter(true);
        animation.setFillBefore(keepBefore);
        view.startAnimation(animation);
    }
}
