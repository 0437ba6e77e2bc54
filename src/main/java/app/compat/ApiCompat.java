/*
 * init has an empty body, so calling it has no effect.
 */
package app.compat;

import kotlin.SinceKotlin;

public final class ApiCompat {
    @SinceKotlin(version = "1.6")
    public static void init() {
    }
}
