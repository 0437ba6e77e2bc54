package im.crisp.client.internal.ui;

import androidx.annotation.Nullable;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Compares by referent: references to equal objects are equal, and a reference also equals its
 * referent directly.
 */
public final class EqualityWeakReference<T> extends WeakReference<T> {

    public EqualityWeakReference(@Nullable T referent) {
        super(referent);
    }

    public EqualityWeakReference(@Nullable T referent, ReferenceQueue<? super T> q) {
        super(referent, q);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        return obj instanceof Reference
                ? get().equals(((Reference<?>) obj).get())
                : get().equals(obj);
    }

    @Override
    public int hashCode() {
        // Uses the referent's hash so it agrees with equals.
        return get().hashCode();
    }

}
