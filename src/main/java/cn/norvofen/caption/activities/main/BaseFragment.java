/*
 * Gives the home tabs one storage-permission check and request, choosing the permission set by
 * Android version.
 */
package cn.norvofen.caption.activities.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/** Base of the home screen's tab pages: the storage permission their lists of videos need. */
public class BaseFragment extends Fragment {

    public static final int REQUEST_STORAGE_PERMISSION = 100;

    private static String[] storagePermissions() {
        // From Android 13 only video read access is asked for; before that, read and write
        // external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * False when detached, or as soon as any one permission is missing.
     */
    public boolean checkStoragePermission() {
        if (getContext() == null) {
            return false;
        }
        for (String p : storagePermissions()) {
            if (ContextCompat.checkSelfPermission(getContext(), p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestStoragePermission() {
        // The answer arrives in onRequestPermissionsResult with code 100.
        requestPermissions(storagePermissions(), REQUEST_STORAGE_PERMISSION);
    }
}
