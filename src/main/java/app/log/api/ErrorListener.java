/*
 * Declares a single callback that reports a required reason plus an optional throwable.
 */
package app.log.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ErrorListener {

    void onError(@NonNull String reason, @Nullable Throwable error);
}
