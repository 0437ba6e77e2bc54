/* Stand-in for the Facebook SDK (facebook-core/login/share; the served client needs the SDK set up by its manifest provider and Facebook's servers): the answer to a Graph request: here always without a body (no Graph server). */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
