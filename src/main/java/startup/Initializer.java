package startup;

import com.meicam.sdk.NvsStreamingContext;

import cn.norvofen.caption.Application;

/**
 * Makes sure the effect engine is started before the editor uses it. The application starts it on
 * launch; this covers a start that reached the editor first.
 */
public final class Initializer {

    private Initializer() {
    }

    public static void init() {
        if (NvsStreamingContext.getInstance() == null && Application.instance != null) {
            NvsStreamingContext.init(Application.instance, "assets:/meishesdk.lic", 335873);
        }
    }
}
