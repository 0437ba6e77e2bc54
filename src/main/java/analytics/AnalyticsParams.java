package analytics;

import java.util.Map;

import app.net.WebUrls;

/**
 * Parameters that every analytics event carries: the same common values the app sends with its
 * requests (app.net.WebUrls.getCommonParamMap).
 */
public final class AnalyticsParams {

    private AnalyticsParams() {
    }

    public static void addCommonParams(Map<String, Object> params) {
        params.putAll(WebUrls.getCommonParamMap());
    }
}
