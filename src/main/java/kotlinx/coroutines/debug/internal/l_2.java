/*
 * Static entry points, each passing its completion argument straight to one method of the shared
 * j_2.a instance; a() also returns that call's result.
 */
package kotlinx.coroutines.debug.internal;

public final class l_2 {

    @annotations.NotNull
    public static final <T> kotlin.coroutines.e_2<T> a(@annotations.NotNull kotlin.coroutines.e_2<? super T> completion) {
        return j_2.a.J(completion);
    }

    public static final void b(@annotations.NotNull kotlin.coroutines.e_2<?> completion) {
        j_2.a.K(completion);
    }

    public static final void c(@annotations.NotNull kotlin.coroutines.e_2<?> completion) {
        j_2.a.L(completion);
    }
}
