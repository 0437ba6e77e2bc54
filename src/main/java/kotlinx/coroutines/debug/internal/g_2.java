/*
 * String constants for three states: CREATED, RUNNING and SUSPENDED.
 */
package kotlinx.coroutines.debug.internal;

public final class g_2 {

    @org.jetbrains.annotations.NotNull
    public static final String a = "CREATED";

    @org.jetbrains.annotations.NotNull
    public static final String b = "RUNNING";

    @org.jetbrains.annotations.NotNull
    public static final String c = "SUSPENDED";
}
