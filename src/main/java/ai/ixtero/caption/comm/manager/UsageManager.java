package ai.ixtero.caption.comm.manager;

import ai.ixtero.caption.comm.model.response.ProUserInfo;

/**
 * A free user's usage: the free uses left, read from the user's stored pro info. The editor loads
 * it for non-VIP users and shows the quota tip when no free use is left.
 */
public final class UsageManager {

    private static final UsageManager INSTANCE = new UsageManager();

    private ProUserInfo usage;

    private UsageManager() {
    }

    public static UsageManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoaded() {
        return usage != null;
    }

    /** Reads the stored info of userId's session; onLoaded (may be null) runs once it is read. */
    public void load(String userId, Runnable onLoaded) {
        usage = ProUserManager.getInstance().loadProUserInfo();
        if (onLoaded != null) {
            onLoaded.run();
        }
    }

    /** True when the user's info says no free use is left. */
    public boolean shouldShowTip() {
        ProUserInfo info = usage != null ? usage : ProUserManager.getInstance().getUserConfig();
        return info != null && info.getLeftFreeCnt() <= 0;
    }
}
