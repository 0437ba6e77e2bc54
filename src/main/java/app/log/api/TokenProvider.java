/*
 * Returns a token that may be null and accepts a non-null replacement.
 */
package app.log.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface TokenProvider {

    @Nullable String getToken();

    void setToken(@NonNull String token);
}
