/*
 * Stand-in for the Meicam engine's (com.meicam.sdk, not served) asset package manager: an
 * install records the package's id (its file name up to the first dot) when the package file
 * exists. No licence file is read or checked, and nothing is unlocked by one.
 */
package com.meicam.sdk;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class NvsAssetPackageManager {
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR = 0;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED = 2;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_IO = 13;

    private final Context context;
    private final Map<String, Integer> installed = new HashMap<>();

    NvsAssetPackageManager(Context context) {
        this.context = context;
    }

    public int installAssetPackage(String packagePath, String licensePath, int type, boolean synchronous, StringBuilder packageId) {
        if (packagePath == null || !exists(packagePath)) {
            return ASSET_PACKAGE_MANAGER_ERROR_IO;
        }
        String name = packagePath.substring(packagePath.lastIndexOf('/') + 1);
        int dot = name.indexOf('.');
        String id = dot > 0 ? name.substring(0, dot) : name;
        if (packageId != null) {
            packageId.setLength(0);
            packageId.append(id);
        }
        synchronized (installed) {
            if (installed.containsKey(id)) {
                return ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED;
            }
            installed.put(id, type);
        }
        return ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR;
    }

    private boolean exists(String path) {
        if (path.startsWith("assets:/")) {
            if (context == null) {
                return false;
            }
            try (InputStream in = context.getAssets().open(path.substring("assets:/".length()))) {
                return in != null;
            } catch (Exception e) {
                return false;
            }
        }
        return new File(path).isFile();
    }
}
