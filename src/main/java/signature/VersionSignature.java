/*
 * Cache key built from a string, a timestamp and a version number; all three are compared in
 * equals and fed into the disk digest.
 */
package signature;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cache.CacheKey;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class VersionSignature implements CacheKey {
    @NonNull
    public final String signature;
    public final long timestamp;
    public final int version;

    public VersionSignature(@Nullable String signature, long timestamp, int version) {
        // Null becomes the empty string so equals, hashCode and getBytes never see null; a null
        // signature and an empty one therefore give the same key.
        this.signature = signature == null ? "" : signature;
        this.timestamp = timestamp;
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Matching getClass rather than using instanceof means a subclass instance never equals a
        // plain VersionSignature.
        if (o == null || getClass() != o.getClass()) return false;

        VersionSignature signature1 = (VersionSignature) o;

        if (timestamp != signature1.timestamp) return false;
        if (version != signature1.version) return false;
        return signature.equals(signature1.signature);

    }

    @Override
    public int hashCode() {
        int result = signature.hashCode();
        // Folds the 64-bit timestamp to 32 bits by XORing its high and low halves.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + version;
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Twelve big-endian bytes, eight for the timestamp and then four for the version, go in
        // before the signature string's bytes.
        messageDigest.update(ByteBuffer.allocate(12)
                .putLong(timestamp)
                .putInt(version)
                .array()
        );
        messageDigest.update(signature.getBytes(CacheKey.CHARSET));
    }
}
