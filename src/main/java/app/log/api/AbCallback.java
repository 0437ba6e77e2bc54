package app.log.api;

import annotation.MainThread;
import annotation.Nullable2;
import annotation.NonNull;

public interface AbCallback {
    @MainThread
    void onResult(@NonNull final ValueHolder abTestResult);

    final class ValueHolder {
        /**
         * Retry may be null. The holder cannot change after construction.
         */
        @Nullable2
        public final String retry;
        public ValueHolder(@Nullable2 String retry) {
            this.retry = retry;
        }
    }
}
