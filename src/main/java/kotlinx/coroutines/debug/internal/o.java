package kotlinx.coroutines.debug.internal;

import frames.CoroutineStackFrame;

/**
 * Stack frame that pairs a caller frame with a stack trace element.
 */
public final class o implements CoroutineStackFrame {

    @annotations.Nullable
    public final CoroutineStackFrame d;

    @annotations.NotNull
    public final StackTraceElement e;

    /**
     * Both references are stored as given. A null caller frame ends the chain when walking
     * getCallerFrame().
     */
    public o(@annotations.Nullable CoroutineStackFrame callerFrame, @annotations.NotNull StackTraceElement stackTraceElement) {
        this.d = callerFrame;
        this.e = stackTraceElement;
    }

    @Override
    @annotations.Nullable
    public CoroutineStackFrame getCallerFrame() {
        return this.d;
    }

    @Override
    @annotations.NotNull
    public StackTraceElement getStackTraceElement() {
        return this.e;
    }
}
