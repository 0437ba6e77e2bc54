package app.log.api;

import annotation.NonNull;
import annotation.Nullable2;

public interface ErrorListener {

    /**
     * Error may be null, so check it before reading its stack trace.
     */
    void onError(@NonNull String reason, @Nullable2 Throwable error);
}
