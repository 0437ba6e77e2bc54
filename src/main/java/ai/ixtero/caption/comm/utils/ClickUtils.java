/*
 * Debounces clicks app-wide through one static timestamp shared by every caller.
 */
package ai.ixtero.caption.comm.utils;

public class ClickUtils {
    public static long lastClickTime;//上次点击的时间
    public static final long CLICK_INTERVAL = 800;//时间间隔

    /**
     * 判断非法点击（点击过快）
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A blocked click does not move lastClickTime: clicks at 1000 and 1500 ms return false
        // then true, and one at 1900 ms returns false again.
        if (time - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
