/*
 * Single-method supplier of a name that may be null.
 */
package app.sdk;

import androidx.annotation.Nullable;

public interface NameProvider {
    @Nullable
    String getName();
}
