/*
 * Copies a display cutout mode into window layout params without applying them.
 */
package ai.ixtero.caption.comm.dialog;

import android.view.WindowManager;

public final class DisplayCutoutUtils {

    public static void setCutoutMode(WindowManager.LayoutParams lp, int mode) {
        lp.layoutInDisplayCutoutMode = mode;
    }
}
