/*
 * Reports a failed chat start with a fixed message and carries a Runnable that handlers can run to
 * try the start again.
 */
package im.crisp.client.internal.exception;

import androidx.annotation.NonNull;

public final class InitializationException extends SdkException {

    private static final String DEFAULT_MESSAGE = "Error starting chat";

    /**
     * Both constructors require this Runnable, so getRetryAction has one to return.
     */
    private final @NonNull Runnable retryAction;

    public InitializationException( @NonNull Runnable retryAction ) {

        super( DEFAULT_MESSAGE );

        this.retryAction = retryAction;

    }

    public InitializationException( Throwable throwable, @NonNull Runnable retryAction ) {

        super( DEFAULT_MESSAGE, throwable );

        this.retryAction = retryAction;

    }

    // Getters

    public final @NonNull Runnable getRetryAction() {

        return this.retryAction;

    }

    // Localization

    @NonNull
    @Override
    public String getLocalizedMessage() {

        // Yields "(Initialization Error) Error starting chat", since both constructors set the
        // same message.
        return "(Initialization Error) " + getMessage();

    }
}
