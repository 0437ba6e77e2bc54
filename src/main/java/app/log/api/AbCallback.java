/*
 * Declares a main-thread callback. Its result comes wrapped in an immutable holder whose single
 * field may be null.
 */
package app.log.api;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

public interface AbCallback {
    @MainThread
    void onResult(@NonNull final ValueHolder abTestResult);

    final class ValueHolder {
        @Nullable
        public final String retry;
        public ValueHolder(@Nullable String retry) {
            this.retry = retry;
        }
    }
}
