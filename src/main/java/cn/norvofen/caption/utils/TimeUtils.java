package cn.norvofen.caption.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.norvofen.caption.Application;

/** Version facts of the installed build. */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * Stamp of the assets bundled with this build: its version code. The splash copies the assets
     * again when the stamp saved after the last copy is older.
     */
    public static int currentStamp() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo() {
        try {
            return Application.instance.getPackageManager()
                    .getPackageInfo(Application.instance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
