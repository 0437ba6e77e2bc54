/*
 * Stand-in for the Giphy SDK (com.giphy.sdk, not served): the picker asks the Giphy service stand-in (stubs.server.GiphyEndpoints; address: string pn_giphy_base_url) for trending and search results; the types carry only the members the app calls.
 * This is the SDK's entry point under the short name the app calls (k_2.a.b(context, apiKey)).
 */
package W5;

import android.content.Context;

public final class k_2 {
    public static final k_2 a = new k_2();

    private String apiKey;

    private k_2() {
    }

    /** Configures the SDK with the app's key, which the picker sends with each request. */
    public void b(Context context, String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }
}
