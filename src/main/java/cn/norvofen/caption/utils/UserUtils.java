package cn.norvofen.caption.utils;

/**
 * The signed-in user's state as the caption editor reads it.
 */
public final class UserUtils {

    private UserUtils() {
    }

    /** Whether the user holds a VIP membership (the stored VIP info). */
    public static boolean isVipUser() {
        return DynamicLyricSupport.isVip();
    }
}
