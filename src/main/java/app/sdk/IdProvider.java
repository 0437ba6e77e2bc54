/*
 * Supplies an id that may be null and accepts a non-null token.
 */
package app.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IdProvider {
    @Nullable
    String getId();

    void setToken(@NonNull String token);
}
