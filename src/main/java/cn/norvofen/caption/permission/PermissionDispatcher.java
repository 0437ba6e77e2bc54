/*
 * Passes a permission answer straight to the single PermissionManager instance, which pairs it
 * with the callback it holds; each dispatcher keeps no state of its own.
 */
package cn.norvofen.caption.permission;

import android.app.Activity;

/** Hands the permission answer ShadowActivity received to PermissionManager. */
public final class PermissionDispatcher {

    private PermissionDispatcher() {
    }

    public static PermissionDispatcher forActivity(Activity activity) {
        return new PermissionDispatcher();
    }

    public void onResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager.getInstance().onResult(permissions, grantResults);
    }
}
