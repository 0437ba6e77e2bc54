/*
 * Supplies a single identifier string, which may be null.
 */
package app.log.api;

import androidx.annotation.Nullable;

public interface IdProvider {

    @Nullable String getId();
}
