/*
 * Wraps a single nullable object in a final field that is set once by the constructor.
 */
package kotlinx.coroutines.debug.internal;

public final class n_2 {

    @org.jetbrains.annotations.Nullable
    @kotlin.jvm.JvmField
    public final Object a;

    public n_2(@org.jetbrains.annotations.Nullable Object o) {
        this.a = o;
    }
}
