/*
 * Launches the collect-works screen with a video path extra and checks that its web view loaded
 * the configured collect-works URL. It then fetches that same URL over HTTP to confirm the page is
 * served and carries the upload link scheme. Finally it hands the web view client an export link
 * and expects the activity to finish.
 */
package cn.norvofen.caption.activities.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.norvofen.caption.OldAppWithServer;
import cn.norvofen.caption.R;
import cn.norvofen.caption.utils.UrlConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** L10: the collect-works page comes from the server stand-in; its export link closes the page. */
public class CollectWorksTest extends OldAppWithServer {

    @Test
    public void collectPageLoadsFromServer_exportLinkCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectWorksActivity.class);
        intent.putExtra(CollectWorksActivity.VIDEO_URI_KEY, "/sdcard/works/export.mp4");
        CollectWorksActivity page = Robolectric.buildActivity(CollectWorksActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.wv_web_collect_work);
        // The shadow reports the URL most recently passed to loadUrl, so this checks the
        // activity's own request.
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(UrlConfig.getCollectWorksUrl(), url);

        // The shadow WebView does no network work, so the page is fetched directly to prove the
        // URL answers.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        String html;
        try (InputStream in = connection.getInputStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html.contains("huiying://uploadFile"));

        // Calling the client directly plays the part of a tap on the page's link, which the shadow
        // cannot render.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "huiying://openExportVideoPage");
        // isFinishing turns true once finish() runs, so this shows the export link closes the
        // page.
        assertTrue(page.isFinishing());
    }
}
