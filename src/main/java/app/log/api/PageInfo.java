/*
 * Describes a page by title and path and can render itself as JSON.
 */
package app.log.api;

import org.json.JSONObject;

public interface PageInfo {
    String title();

    String path();

    JSONObject toJson();
}
