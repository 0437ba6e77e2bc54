package ai.ixtero.caption.other;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.alibaba.android.arouter.launcher.ARouter;

import app.net.WebUrls;
import stubs.server.StubServer;
import testsupport.AppHost;
import testsupport.AppWithServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B40: the help and web screens open by route and load their pages from the server. */
public class HelpPagesTest extends AppWithServer {

    @Before
    public void setUp() throws Exception {
        StubServer.reset();
    }

    private static Activity openRoute(String route) throws Exception {
        ARouter.getInstance().build(route).navigation();
        Intent next = Screens.next();
        assertNotNull(route + " opened", next);
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The page the screen's web view loaded, as the server answers it. */
    private static String served(WebView view) throws Exception {
        String url = shadowOf(view).getLastLoadedUrl();
        assertNotNull("a page was loaded", url);
        assertTrue(url, url.startsWith(WebUrls.getBaseUrl()));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aboutOpensThePrivacyPageInTheWebScreen() throws Exception {
        AboutUsActivity about = (AboutUsActivity) openRoute("/module_other/AboutUsActivity");
        assertTrue("the contact address", about.binding.aboutEmail.getText().toString().matches("Email：\\S+@\\S+"));
        about.binding.aboutPrivacy.performClick();
        Intent next = Screens.next();
        assertNotNull(next);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        assertTrue(served(web.binding.webView).contains("Privacy Policy"));
    }

    @Test
    public void tutorialsAffiliateAndCancelPagesLoad() throws Exception {
        TutorialsActivity tutorials = (TutorialsActivity) openRoute("/module_other/TutorialsActivity");
        assertTrue(served(tutorials.binding.wv).contains("Tutorials"));
        AffiliateProgramActivity affiliate = (AffiliateProgramActivity) openRoute("/module_other/AffiliateProgramActivity");
        assertTrue(served(affiliate.binding.wv).contains("Affiliate Program"));
        CancelSubscriptionActivity cancel = (CancelSubscriptionActivity) openRoute("/module_other/CancelSubscriptionActivity");
        assertTrue(served(cancel.binding.wv).contains("Cancel Subscription"));
    }
}
