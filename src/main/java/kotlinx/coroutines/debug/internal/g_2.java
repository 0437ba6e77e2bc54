package kotlinx.coroutines.debug.internal;

/**
 * Three state names kept as upper-case string constants.
 */
public final class g_2 {

    @annotations.NotNull
    public static final String a = "CREATED";

    @annotations.NotNull
    public static final String b = "RUNNING";

    @annotations.NotNull
    public static final String c = "SUSPENDED";
}
