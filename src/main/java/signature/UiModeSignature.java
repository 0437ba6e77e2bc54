/*
 * Combines the app-version key with the current night-mode bits, so cached resources differ
 * between light and dark configurations. create reads both values from the Context. Equality, hash
 * and digest all use both parts.
 */
package signature;

import androidx.annotation.NonNull;

import android.content.Context;
import android.content.res.Configuration;

import cache.CacheKey;

import com.bumptech.glide.util.j_2;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class UiModeSignature implements CacheKey {

    public final int uiMode;
    public final CacheKey signature;

    public UiModeSignature(int uiMode, CacheKey signature) {
        this.uiMode = uiMode;
        this.signature = signature;
    }

    @NonNull
    public static CacheKey create(@NonNull Context context) {
        CacheKey signature = AppVersionSignatures.getSignature(context);
        // The mask keeps only the night bits, so a change of UI mode type alone, such as car or
        // TV, does not alter the key.
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new UiModeSignature(uiMode, signature);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UiModeSignature) {
            UiModeSignature other = (UiModeSignature) o;
            return uiMode == other.uiMode && signature.equals(other.signature);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return j_2.r(signature, uiMode);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        signature.updateDiskCacheKey(messageDigest);
        // Four big-endian bytes of uiMode follow the signature's bytes; changing this order
        // changes every digest, so existing disk entries would no longer be found.
        messageDigest.update(ByteBuffer.allocate(4).putInt(uiMode).array());
    }
}
