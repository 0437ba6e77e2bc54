/*
 * Signals problems with SDK setup and offers two ready-made message texts for callers to pass in.
 * Its localized message adds its own prefix.
 */
package im.crisp.client.internal.exception;

import androidx.annotation.NonNull;

// Exception fired when the SDK has not been (or not correctly) registered.
public final class ConfigurationException extends SdkException {

    static public final String NOT_CONFIGURED = "Acme ChatBox SDK has not been configured yet. Please make sure to call Crisp.configure(String websiteID) first!";
    static public final String INVALID_WEBSITE_ID = "Invalid WebsiteID";

    public ConfigurationException( String message ) {

        super( message );

    }

    public ConfigurationException( String message, Throwable ex ) {

        super( message, ex );

    }

    public ConfigurationException( Throwable ex ) {

        super( ex );

    }

    // Localization

    @NonNull
    @Override
    public String getLocalizedMessage() {

        // Prefixes the message, so INVALID_WEBSITE_ID becomes "(SDK Error) Invalid WebsiteID".
        return "(SDK Error) " + getMessage();

    }

}
