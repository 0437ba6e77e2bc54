/*
 * Subclasses NvsLiveWindow with the three standard view constructors, adding no behavior of its
 * own.
 */
package ai.ixtero.caption.comm.ms;

import android.content.Context;
import android.util.AttributeSet;

import com.meicam.sdk.NvsLiveWindow;

public class BlueLiveWindow extends NvsLiveWindow {
    public BlueLiveWindow(Context context) {
        // Creation from code has no XML attributes, so it chains with null, then default style 0.
        this(context, null);
    }

    public BlueLiveWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlueLiveWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        // Every constructor ends here, handing all arguments to NvsLiveWindow unchanged.
        super(context, attrs, defStyleAttr);
    }

}
