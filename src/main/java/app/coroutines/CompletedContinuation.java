/*
 * Singleton continuation standing for a coroutine that has already finished: asking for its
 * context or resuming it throws IllegalStateException, and only toString returns normally.
 */
package app.coroutines;

public final class CompletedContinuation implements kotlin.coroutines.Continuation<Object> {

    /**
     * The class holds no instance state, so this one object serves every use.
     */
    @g9.k_2
    public static final CompletedContinuation INSTANCE = new CompletedContinuation();

    @Override
    @g9.k_2
    public kotlin.coroutines.CoroutineContext getContext() {
        throw new IllegalStateException("This continuation is already complete".toString());
    }

    @Override
    public void resumeWith(@g9.k_2 Object o
    ) {
        throw new IllegalStateException("This continuation is already complete".toString());
    }

    @Override
    @g9.k_2
    public String toString() {
        return "This continuation is already complete";
    }
}
