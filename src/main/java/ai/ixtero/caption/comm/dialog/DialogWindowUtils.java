/*
 * Sets the display cutout mode on window layout parameters, which takes effect once the parameters
 * are applied to a window.
 */
package ai.ixtero.caption.comm.dialog;

import android.view.WindowManager;

public final class DialogWindowUtils {

    public static void setCutoutMode(WindowManager.LayoutParams lp, int mode) {
        lp.layoutInDisplayCutoutMode = mode;
    }
}
