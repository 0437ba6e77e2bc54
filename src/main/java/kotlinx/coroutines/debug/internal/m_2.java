package kotlinx.coroutines.debug.internal;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Weak reference that keeps the referent's hash code after the referent is cleared.
 */
public final class m_2<T> extends WeakReference<T> {

    @kotlin.jvm.JvmField
    public final int a;

    public m_2(T t, @org.jetbrains.annotations.Nullable ReferenceQueue<T> referenceQueue) {
        super(t, referenceQueue);
        // The hash is taken now because get() returns null once the referent is cleared. A null
        // referent yields 0.
        this.a = t != null ? t.hashCode() : 0;
    }
}
