/*
 * Signals an email that was rejected. It carries either a message such as INVALID_EMAIL_FORMAT, a
 * cause, or a numeric error code.
 */
package im.crisp.client.internal.exception;

import androidx.annotation.NonNull;

public final class InvalidEmailException extends SdkException {

    public static final String INVALID_EMAIL_FORMAT = "email:invalid_format";

    public InvalidEmailException( String message ) {

        super( message );

    }

    public InvalidEmailException( String message, Throwable ex ) {

        super( message, ex );

    }

    public InvalidEmailException( Throwable ex ) {

        super( ex );

    }

    public InvalidEmailException( int errorCode ) {

        // Stores the code as text, so 422 becomes the message "422".
        super( String.valueOf( errorCode ) );

    }

    // Localization

    @NonNull
    @Override
    public String getLocalizedMessage() {

        // Uses the same "(Server Error)" prefix as ServerException.
        return (
            "(Server Error) "
        ) + getMessage();

    }

}
