/*
 * Single shared cache key that contributes no bytes to a disk-cache digest.
 */
package signature;

import androidx.annotation.NonNull;

import cache.CacheKey;

import java.security.MessageDigest;

public final class EmptySignature implements CacheKey {

    public static final EmptySignature INSTANCE = new EmptySignature();

    @NonNull
    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) { /* do nothing */}

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
