package app.sdk;

import org.json.JSONObject;

/**
 * No getter declares nullability, so implementations decide whether null may be returned.
 */
public interface PageInfo {
    /**
     * @return 页面名称
     */
    String path();

    /**
     * @return 页面标题
     */
    String title();

    /**
     * @return 页面参数
     */
    JSONObject getExtras();
}
