package app.coroutines;

import g9.l_2;

import kotlin.V_2;

/**
 * Every call returns null, whatever argument is passed.
 */
public final class CoroutineIntrinsicsKt {
    @l_2
    @V_2
    public static final Object getCOROUTINE_SUSPENDED(@l_2 Object value) {
        return null;
    }
}
