/*
 * Wraps parsing failures, and EMPTY_RESPONSE is a ready-made message for an empty reply.
 */
package im.crisp.client.internal.exception;

import androidx.annotation.NonNull;

// Exception fired by parsing issues.
public final class ParserException extends SdkException {

    public static final String EMPTY_RESPONSE = "Empty response";

    public ParserException( String message ) {

        super( message );

    }

    public ParserException( String message, Throwable ex ) {

        super(message, ex);

    }

    public ParserException( Throwable ex ) {

        super( ex );

    }

    // Localization

    @NonNull
    @Override
    public String getLocalizedMessage() {

        // For example, EMPTY_RESPONSE yields "(Parser Error) Empty response".
        return (
            "(Parser Error) "
        ) + getMessage();

    }

}
