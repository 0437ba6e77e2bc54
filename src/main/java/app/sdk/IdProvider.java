package app.sdk;

import app.annotation.NonNull;
import app.annotation.Nullable;

public interface IdProvider {
    /**
     * getId may return null; setToken requires a non-null token.
     */
    @Nullable
    String getId();

    void setToken(@NonNull String token);
}
