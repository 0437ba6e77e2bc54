/*
 * Opens each help or web screen by its route, checks the address it loads, and checks what it
 * passes to the page when loading finishes. setUp resets the stub server, signs a new user in and
 * keeps the session token. openRoute navigates, takes the started intent and builds whichever
 * activity class that intent names. handedOver fires the client's onPageFinished and expects the
 * screen to have loaded a javascript:setRequestHeader( call, which the tests then search for the
 * token. The last test feeds the web screen a host-lookup error and checks that the retry view
 * stays visible after the page finishes.
 */
package ai.ixtero.caption.other;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.launcher.ARouter;

import ai.ixtero.caption.comm.manager.UserSessionManager;
import app.net.WebUrls;
import stubs.server.StubServer;
import testsupport.AppWithServer;
import testsupport.Screens;
import testsupport.SignedIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * B40: the help and web screens open by route, load their page's address, and hand the signed-in
 * user's session to their page once it has loaded.
 */
public class HelpPagesTest extends AppWithServer {

    private String token;

    @Before
    public void setUp() throws Exception {
        StubServer.reset();
        SignedIn.newUser("helper");
        token = UserSessionManager.getInstance().getToken();
    }

    private static Activity openRoute(String route) throws Exception {
        ARouter.getInstance().build(route).navigation();
        Intent next = Screens.next();
        assertNotNull(route + " opened", next);
        // The class is looked up from the intent's component, so one helper can open any routed
        // screen.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The loaded page finishes: what the screen then hands to it. */
    private static String handedOver(WebView view) {
        // The URL passed in is the last one loaded, that is, the page itself. After the call, the
        // last loaded URL is whatever the screen ran in response.
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        String call = shadowOf(view).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:setRequestHeader("));
        return call;
    }

    @Test
    public void aboutOpensThePrivacyPageInTheWebScreen() throws Exception {
        AboutUsActivity about = (AboutUsActivity) openRoute("/module_other/AboutUsActivity");
        // The contact line must be Email, then a full-width colon, then something@something with
        // no spaces.
        assertTrue("the contact address", about.binding.aboutEmail.getText().toString().matches("Email：\\S+@\\S+"));
        about.binding.aboutPrivacy.performClick();
        Intent next = Screens.next();
        assertNotNull(next);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        String url = shadowOf(web.binding.webView).getLastLoadedUrl();
        // startsWith accepts anything the screen appends after the privacy address.
        assertTrue(url, url.startsWith(WebUrls.getPrivacyPolicyUrl()));
    }

    @Test
    public void tutorialsAffiliateAndCancelPagesGetTheSession() throws Exception {
        TutorialsActivity tutorials = (TutorialsActivity) openRoute("/module_other/TutorialsActivity");
        assertEquals(WebUrls.getTutorialsUrl(), shadowOf(tutorials.binding.wv).getLastLoadedUrl());
        // Tutorials and cancel pass the token as a single-quoted argument, while affiliate passes
        // it as an auth-token field in a JSON-style object.
        assertTrue(handedOver(tutorials.binding.wv).contains("'" + token + "'"));
        AffiliateProgramActivity affiliate = (AffiliateProgramActivity) openRoute("/module_other/AffiliateProgramActivity");
        assertEquals(WebUrls.getAffiliateUrl(), shadowOf(affiliate.binding.wv).getLastLoadedUrl());
        assertTrue(handedOver(affiliate.binding.wv).contains("\"auth-token\":\"" + token + "\""));
        CancelSubscriptionActivity cancel = (CancelSubscriptionActivity) openRoute("/module_other/CancelSubscriptionActivity");
        assertEquals(WebUrls.getCancelSubscriptionUrl(), shadowOf(cancel.binding.wv).getLastLoadedUrl());
        assertTrue(handedOver(cancel.binding.wv).contains("'" + token + "'"));
    }

    @Test
    public void anUnknownHostLeavesTheRetryOfferShown() throws Exception {
        // The .invalid domain never resolves, and the empty title is passed as it is.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("web_url", "https://no-such-host.invalid/page").putExtra("web_title", "");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = web.binding.webView;
        // The request is a main-frame GET for the loaded page, so the error belongs to the page
        // itself rather than to a sub-resource.
        WebResourceRequest page = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(shadowOf(view).getLastLoadedUrl()); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
        WebResourceError lookup = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // The error comes first and the finish after it, and the finish must not hide the error
        // layout.
        shadowOf(view).getWebViewClient().onReceivedError(view, page, lookup);
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.binding.errorLayout.getVisibility());
    }
}
