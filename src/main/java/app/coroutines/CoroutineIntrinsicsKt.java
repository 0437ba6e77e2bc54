/*
 * Holds getCOROUTINE_SUSPENDED, which ignores its argument and returns null for any input.
 */
package app.coroutines;

import org.jetbrains.annotations.Nullable;

import kotlin.SinceKotlin;

public final class CoroutineIntrinsicsKt {
    @Nullable
    @SinceKotlin(version = "1.3")
    public static final Object getCOROUTINE_SUSPENDED(@Nullable Object value) {
        return null;
    }
}
