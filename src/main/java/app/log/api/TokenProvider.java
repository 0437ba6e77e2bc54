package app.log.api;

import annotation.NonNull;
import annotation.Nullable2;

public interface TokenProvider {

    /**
     * getToken may return null, but setToken only accepts non-null tokens.
     */
    @Nullable2 String getToken();

    void setToken(@NonNull String token);
}
