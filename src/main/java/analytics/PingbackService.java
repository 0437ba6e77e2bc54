/*
 * Declares sending a session as a pingback, with the response delivered to a callback and a Future
 * returned for the send.
 */
package analytics;

import org.jetbrains.annotations.NotNull;

import com.giphy.sdk.analytics.models.Session;
import com.giphy.sdk.analytics.network.response.PingbackResponse;

import callbacks.Callback;

import java.util.concurrent.Future;

public interface PingbackService {
  @NotNull
  Future<?> sendPingback(@NotNull Session session, @NotNull Callback<? super PingbackResponse> callback);
}
