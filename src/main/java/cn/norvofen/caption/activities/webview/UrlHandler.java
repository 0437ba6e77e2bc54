package cn.norvofen.caption.activities.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.norvofen.caption.activities.VipActivity;
import cn.norvofen.caption.utils.UrlActionParser;

import java.util.Collections;
import java.util.Map;

/**
 * Opens the app screens that web pages link to with the in-app scheme (huiying://...): the VIP
 * page and another web page. Links of that scheme with any other action need a newer app.
 */
public final class UrlHandler {

    static final String SCHEME = "huiying";

    private UrlHandler() {
    }

    /** Opens the screen the link names, with extras; true when the link was one of these. */
    public static boolean handle(Activity activity, Uri uri, Map<String, String> extras) {
        if (!isAppLink(uri)) {
            return false;
        }
        String action = UrlActionParser.parse(uri.toString());
        Intent intent;
        if (action.startsWith("openVipPage")) {
            intent = new Intent(activity, VipActivity.class);
        } else if (action.startsWith("openBannerPage")) {
            intent = new Intent(activity, BannerWebViewActivity.class);
            intent.putExtra("URL", uri.getQueryParameter("url"));
        } else {
            return false;
        }
        for (Map.Entry<String, String> e : extras.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        activity.startActivity(intent);
        return true;
    }

    public static boolean handleInternalUrl(Activity activity, Uri uri) {
        return handle(activity, uri, Collections.emptyMap());
    }

    /** An in-app link whose action this build does not know. */
    public static boolean isVersionTooLow(Uri uri) {
        return isAppLink(uri);
    }

    private static boolean isAppLink(Uri uri) {
        return uri != null && uri.getScheme() != null && uri.getScheme().startsWith(SCHEME);
    }
}
