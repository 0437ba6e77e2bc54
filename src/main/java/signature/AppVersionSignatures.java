/*
 * Builds and caches, per package name, a cache key derived from the installed app's version code,
 * so cached entries change when the app is updated. getSignature first checks the shared map. On a
 * miss, it loads PackageInfo, turns the version code into a string and wraps that in an ObjectKey.
 * If package info cannot be read, a random UUID is used instead.
 */
package signature;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cache.CacheKey;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class AppVersionSignatures {

    public static final String TAG = "AppVersionSignature";

    public static final ConcurrentMap<String, CacheKey> signatureCache = new ConcurrentHashMap<>();

    @Nullable
    public static PackageInfo loadPackageInfo(@NonNull Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), /* flags= */ 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Cannot resolve info for" + context.getPackageName(), e);
            return null;
        }
    }

    @NonNull
    public static String getVersionString(@Nullable PackageInfo packageInfo) {
        // The random fallback gives a key that matches nothing from an earlier process, so entries
        // cached under it are not reused after a restart; within one process the map keeps it
        // stable.
        return packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
    }

    @NonNull
    public static CacheKey getSignature(@NonNull Context context) {
        String packageName = context.getPackageName();
        CacheKey result = signatureCache.get(packageName);
        if (result == null) {
            result = createSignature(context);
            // If two threads both missed, putIfAbsent keeps the first stored key and the other
            // thread discards its own, so every caller gets the same instance.
            CacheKey alreadySet = signatureCache.putIfAbsent(packageName, result);
            if (alreadySet != null) {
                result = alreadySet;
            }
        }
        return result;
    }

    @NonNull
    public static CacheKey createSignature(@NonNull Context context) {
        PackageInfo packageInfo = loadPackageInfo(context);
        String versionCode = getVersionString(packageInfo);
        return new ObjectKey(versionCode);
    }

    @VisibleForTesting
    public static void clearCache() {
        // Empties the map so the next getSignature reloads package info.
        signatureCache.clear();
    }
}
