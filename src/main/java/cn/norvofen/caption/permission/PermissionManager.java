/*
 * Checks permissions and, when any is missing, stores one callback and opens ShadowActivity; the
 * answer later reaches onResult, which takes that callback and reports either granted or the list
 * of denied permissions. Only one request can wait at a time: a second request made before the
 * answer arrives replaces the first callback.
 */
package cn.norvofen.caption.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Asks for run-time permissions through ShadowActivity, which requests them and hands the answer
 * back through PermissionDispatcher to the waiting callback.
 */
public class PermissionManager {

    private static final PermissionManager INSTANCE = new PermissionManager();

    private PermissionCallback pending;

    public interface PermissionCallback {
        void onGranted();

        void onDenied(PermissionDenial permissionDenial);
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    /**
     * True only when every permission is granted; an empty list gives true.
     */
    public boolean hasPermissions(Activity activity, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * When all permissions are already held, the callback runs at once on the caller's thread and
     * no activity starts.
     */
    public void requestPermissions(Activity activity, PermissionCallback callback, String... permissions) {
        if (hasPermissions(activity, permissions)) {
            callback.onGranted();
            return;
        }
        synchronized (this) {
            pending = callback;
        }
        activity.startActivity(new Intent(activity, ShadowActivity.class).putExtra("permissions", permissions));
    }

    /** The answer ShadowActivity got; goes to the callback of the request that is waiting. */
    void onResult(String[] permissions, int[] grantResults) {
        PermissionCallback callback;
        // Taking and clearing the callback together means a second answer finds null and is
        // dropped.
        synchronized (this) {
            callback = pending;
            pending = null;
        }
        if (callback == null) {
            return;
        }
        java.util.List<String> denied = new java.util.ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching result counts as denied; for example, 2 permissions
            // with 1 result makes the second one denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied(new PermissionDenial(denied));
        }
    }
}
