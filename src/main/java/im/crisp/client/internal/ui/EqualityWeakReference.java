/*
 * Weak reference whose equality and hash follow its referent, so it matches the wrapped object as
 * a key or set element. The hash is fixed at construction, so it stays the same after the referent
 * is collected.
 */
package im.crisp.client.internal.ui;

import androidx.annotation.Nullable;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class EqualityWeakReference<T> extends WeakReference<T> {

    private final int hash;

    public EqualityWeakReference(@Nullable T referent) {
        super(referent);
        hash = referent == null ? 0 : referent.hashCode();
    }

    public EqualityWeakReference(@Nullable T referent, ReferenceQueue<? super T> q) {
        super(referent, q);
        hash = referent == null ? 0 : referent.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Once the referent is collected, only this same reference object is equal. Before that,
        // another Reference is compared by its referent and any other object is compared directly.
        T referent = get();
        if (referent == null) {
            return this == obj;
        }
        return obj instanceof Reference
                ? referent.equals(((Reference<?>) obj).get())
                : referent.equals(obj);
    }

    @Override
    public int hashCode() {
        // Uses the referent's hash, taken at construction, so it agrees with equals and stays stable.
        return hash;
    }

}
