/*
 * A fixed stack frame that links a caller frame with one stack trace element. The constructor
 * stores both values, and the two interface methods return them unchanged.
 */
package kotlinx.coroutines.debug.internal;

import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

/**
 * Stack frame that pairs a caller frame with a stack trace element.
 */
public final class o implements CoroutineStackFrame {

    @org.jetbrains.annotations.Nullable
    public final CoroutineStackFrame d;

    @org.jetbrains.annotations.NotNull
    public final StackTraceElement e;

    /**
     * A null caller frame gives a frame with no caller, so getCallerFrame() returns null for it.
     */
    public o(@org.jetbrains.annotations.Nullable CoroutineStackFrame callerFrame, @org.jetbrains.annotations.NotNull StackTraceElement stackTraceElement) {
        this.d = callerFrame;
        this.e = stackTraceElement;
    }

    @Override
    @org.jetbrains.annotations.Nullable
    public CoroutineStackFrame getCallerFrame() {
        return this.d;
    }

    @Override
    @org.jetbrains.annotations.NotNull
    public StackTraceElement getStackTraceElement() {
        return this.e;
    }
}
