package ai.ixtero.caption.edit.caption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.WebUrls;
import testsupport.AppHost;

/**
 * B28: the template store page opens by its route and loads the store; on a template's page it
 * tells the page whether that template is already downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateWebViewActivityTest {

    @Test
    public void storePageLoadsAndReportsTemplateState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.loadRoutes();
        ARouter.getInstance().build("/module_edit/TemplateWebViewActivity").navigation();
        AppHost.idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(TemplateWebViewActivity.class.getName(), next.getComponent().getClassName());

        TemplateWebViewActivity page = Robolectric.buildActivity(TemplateWebViewActivity.class, next).setup().get();
        WebView web = page.binding.webView;
        assertEquals(WebUrls.getStoreUrl(), shadowOf(web).getLastLoadedUrl());
        assertTrue(WebUrls.getStoreUrl().contains("store/index.html"));

        // A template's page (bpcts.html?id=) stays in the web view; a template not on disk is reported as "0".
        String templatePage = WebUrls.getBaseUrl() + "store/bpcts.html?id=9001";
        assertFalse(page.webViewClient.shouldOverrideUrlLoading(web, templatePage));
        page.webViewClient.onPageFinished(web, templatePage);
        assertEquals("javascript:changeBpctsState('0')", shadowOf(web).getLastLoadedUrl());

        // The page's download link is the app's to handle.
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(web, "huiying://127.0.0.1:1/none.zip&id=9001"));
    }
}
