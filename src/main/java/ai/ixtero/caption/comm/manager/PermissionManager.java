/*
 * Maps Android's media-permission model per API level. Below Android 13 (TIRAMISU) it uses the
 * storage permissions, on 13 the video and image media permissions, and from 14 it also uses the
 * user-selected visual media permission. getPermissionType reports full, limited or no access for
 * the activity, and getRequiredPermissions lists what to request on the running version.
 */
package ai.ixtero.caption.comm.manager;

import com.tbruyelle.rxpermissions2.RxPermissions;

import android.Manifest;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

public class PermissionManager {
    /**
     * Only the write permission below 13 and the video permission from 13 decide full access; the
     * image permissions are requested but never checked here.
     */
    public static PermissionType getPermissionType(FragmentActivity activity) {
        //先判断环境
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            //检查WRITE_EXTERNAL_STORAGE权限
            if (new RxPermissions(activity).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return PermissionType.ALLOW_ALL;
            } else {
                return PermissionType.DONT_ALLOW;
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {//安卓13
            //检查READ_MEDIA_VIDEO
            if (new RxPermissions(activity).isGranted(Manifest.permission.READ_MEDIA_VIDEO)) {
                return PermissionType.ALLOW_ALL;
            } else {
                return PermissionType.DONT_ALLOW;
            }

        } else {// 安卓14及以上
            //检查READ_MEDIA_VIDEO
            if (new RxPermissions(activity).isGranted(Manifest.permission.READ_MEDIA_VIDEO)) {

                return PermissionType.ALLOW_ALL;
            }
            // From Android 14 the user may grant access to selected items only; that grant is
            // reported as limited access, but only when full video access is missing.
            if (new RxPermissions(activity).isGranted(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
                return PermissionType.ALLOW_LIMITED_ACCESS;
            }

            return PermissionType.DONT_ALLOW;
        }
    }

    public static String[] getRequiredPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Below 13, read and write are requested together, though getPermissionType checks
            // write alone.
            return new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            return new String[]{
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_IMAGES
            };
        } else {
            return new String[]{
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            };
        }
    }

    public enum PermissionType {
        ALLOW_ALL, DONT_ALLOW, ALLOW_LIMITED_ACCESS
    }
}
