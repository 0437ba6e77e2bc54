/*
 * A snapshot taken from a DebugCoroutineInfoImpl together with a CoroutineContext. The constructor
 * reads each value once from the delegate into final fields, and the getters only return those
 * fields. Getter and field letters do not line up; for example, c() returns d, d() returns g, e()
 * returns f and f() returns c. Check this mapping before changing either side.
 */
package kotlinx.coroutines.debug.internal;

import frames.CoroutineStackFrame;

import java.util.List;

import kotlin.SinceKotlin;
import kotlin.coroutines.CoroutineContext;

@SinceKotlin
public final class f_2 {

    @annotations.NotNull
    public final CoroutineContext a;

    @annotations.Nullable
    public final CoroutineStackFrame b;

    public final long c;

    @annotations.NotNull
    public final List<StackTraceElement> d;

    @annotations.NotNull
    public final String e;

    @annotations.Nullable
    public final Thread f;

    @annotations.Nullable
    public final CoroutineStackFrame g;

    @annotations.NotNull
    public final List<StackTraceElement> h;

    /**
     * The context comes from the argument, not from the delegate; every other field is read from
     * the delegate once, here.
     */
    public f_2(@annotations.NotNull DebugCoroutineInfoImpl delegate, @annotations.NotNull CoroutineContext context) {
        this.a = context;
        this.b = delegate.d();
        this.c = delegate.b;
        this.d = delegate.e();
        this.e = delegate.g();
        this.f = delegate.lastObservedThread;
        this.g = delegate.f();
        this.h = delegate.h();
    }

    @annotations.NotNull
    public final CoroutineContext a() {
        return this.a;
    }

    @annotations.Nullable
    public final CoroutineStackFrame b() {
        return this.b;
    }

    @annotations.NotNull
    public final List<StackTraceElement> c() {
        return this.d;
    }

    @annotations.Nullable
    public final CoroutineStackFrame d() {
        return this.g;
    }

    @annotations.Nullable
    public final Thread e() {
        return this.f;
    }

    public final long f() {
        return this.c;
    }

    @annotations.NotNull
    public final String g() {
        return this.e;
    }

    @annotations.NotNull
    @jvm.JvmName(name = "lastObservedStackTrace")
    public final List<StackTraceElement> h() {
        return this.h;
    }
}
