/*
 * Holds one process-wide boolean flag in a static field; it starts as false, a() reads it and b()
 * sets it.
 */
package kotlinx.coroutines.debug.internal;

public final class a_2 {

    public static boolean b;

    @org.jetbrains.annotations.NotNull
    public static final a_2 a;

    static {
        a = new a_2();
        b = false;
    }

    public final boolean a() {
        return b;
    }

    public final void b(boolean b) {
        a_2.b = b;
    }
}
