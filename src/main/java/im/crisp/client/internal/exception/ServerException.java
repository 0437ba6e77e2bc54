/*
 * Carries server-side failures as a message, a cause or a numeric code. INVALID_SESSION and
 * DECODING_IMAGE are ready-made message texts.
 */
package im.crisp.client.internal.exception;

import androidx.annotation.NonNull;

// Exception fired by server errors.
public final class ServerException extends SdkException {

    public static final String INVALID_SESSION = "invalid_session";
    public static final String DECODING_IMAGE = "decoding_image";

    public ServerException( String message ) {

        super( message );

    }

    public ServerException( String message, Throwable ex ) {

        super( message, ex );

    }

    public ServerException( Throwable ex ) {

        super( ex );

    }

    public ServerException( int errorCode ) {

        // The code becomes the message text, so 500 gives the localized message "(Server Error)
        // 500".
        super( String.valueOf( errorCode ) );

    }

    // Localization

    @NonNull
    @Override
    public String getLocalizedMessage() {

        return (
            "(Server Error) "
        ) + getMessage();

    }

}
