/*
 * Cache key wrapping any object, whose equality, hash and disk-cache bytes all come from the
 * wrapped object.
 */
package signature;

import androidx.annotation.NonNull;

import cache.CacheKey;

import com.bumptech.glide.util.h_2;

import java.security.MessageDigest;

public final class ObjectKey implements CacheKey {
    public final Object object;

    public ObjectKey(@NonNull Object object) {
        this.object = h_2.e(object);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{"
                + "object="
                + object
                + '}';
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Disk bytes come from toString in CacheKey.CHARSET, so version code 42 from
        // AppVersionSignatures feeds the bytes of "42".
        messageDigest.update(object.toString().getBytes(CacheKey.CHARSET));
    }
}
