package app.coroutines;

import g9.l_2;

import kotlin.SinceKotlin;

@SinceKotlin(
        version = "1.3"
)
public interface CoroutineStackFrame {
    @l_2
    CoroutineStackFrame getCallerFrame();

    @l_2
    StackTraceElement getStackTraceElement();
}
