/*
 * Declares a source that hands back a Call for fetching a random-id response.
 */
package analytics;

import org.jetbrains.annotations.NotNull;

import com.giphy.sdk.analytics.network.response.RandomIdResponse;

import tasks.Call;

public interface RandomIdSource {
  @NotNull
  Call<RandomIdResponse> fetchRandomId();
}
