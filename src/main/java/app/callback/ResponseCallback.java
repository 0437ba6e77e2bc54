/*
 * Callbacks for a request's outcome, each declared to run on a worker thread. The JSON body and
 * the exception may both be null.
 */
package app.callback;

import androidx.annotation.WorkerThread;

import org.jetbrains.annotations.Nullable;

import org.json.JSONObject;

public interface ResponseCallback {

    @WorkerThread
    void onDataReceived(@Nullable JSONObject responseContent, @Nullable Exception exception);

    @WorkerThread
    void onDataError(@Nullable JSONObject responseContent, @Nullable Exception exception);

    @WorkerThread
    void onRequestError(@Nullable Exception exception);
}
