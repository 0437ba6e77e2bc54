/*
 * Callback that receives a non-null ResultData wrapper around an optional message.
 */
package app.sdk;

import app.annotation.Experimental;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ResultCallback {
    /**
     * Immutable holder whose message is set once in the constructor and may be null.
     */
    final class ResultData {
        @Nullable
        public final String message;

        public ResultData(@Nullable String msg) {
            message = msg;
        }
    }

    @Experimental
    void onResult(@NonNull ResultData resultData);
}
