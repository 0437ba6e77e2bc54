/*
 * Stand-in for the Giphy SDK (com.giphy.sdk, not served): no Giphy service is reached, so the picker lists nothing and no media is ever selected; the types carry only the members the app calls.
 * This is the SDK's entry point under the short name the app calls (k_2.a.b(context, apiKey)).
 */
package W5;

import android.content.Context;

public final class k_2 {
    public static final k_2 a = new k_2();

    private String apiKey;

    private k_2() {
    }

    /** Configures the SDK with the app's key; the stand-in keeps the key and reaches no service. */
    public void b(Context context, String apiKey) {
        this.apiKey = apiKey;
    }
}
