/*
 * Base class for the SDK's exceptions, and the subclasses override getLocalizedMessage to change
 * its prefix. It extends Throwable rather than Exception, so catch (Exception e) does not catch
 * it.
 */
package im.crisp.client.internal.exception;

import androidx.annotation.NonNull;

// Base exception of the SDK.
public class SdkException extends Throwable {

    public static final String NO_SESSION = "no_session";
    public static final String SOCKET_DISABLED = "Socket disabled";

    public SdkException( String message ) {

        super( message );

    }

    public SdkException( String message, Throwable ex ) {

        super( message, ex );

    }

    public SdkException( Throwable ex ) {

        super( ex );

    }

    // Localization

    @NonNull
    @Override
    public String getLocalizedMessage() {

        // Each subclass replaces this prefix with its own.
        return "(Generic Error) " + getMessage();

    }

}
