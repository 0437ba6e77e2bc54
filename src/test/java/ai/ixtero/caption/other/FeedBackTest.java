package ai.ixtero.caption.other;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.net.WebUrls;
import cn.norvofen.caption.R;
import stubs.server.StubServer;
import testsupport.AppHost;
import testsupport.AppWithServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * B40 feedback: /module_other/FeedBackActivity loads the server's feedback page; the page's
 * success link closes the screen with the success message, and its upload request sends a signed
 * out user to sign in.
 */
public class FeedBackTest extends AppWithServer {

    @Before
    public void setUp() throws Exception {
        AppHost.freshStores();
        StubServer.reset();
    }

    private static Intent nextStarted() throws Exception {
        Intent next = Screens.next();
        assertNotNull(next);
        return next;
    }

    private static FeedBackActivity open() throws Exception {
        ARouter.getInstance().build("/module_other/FeedBackActivity").navigation();
        Intent next = nextStarted();
        assertEquals(FeedBackActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FeedBackActivity.class, next).setup().get();
    }

    @Test
    public void loadsTheFeedbackPage_andItsSuccessClosesTheScreen() throws Exception {
        FeedBackActivity feedback = open();
        // The URL the web view was given is also fetched over HTTP, to check that the stub server
        // answers 200 with a page containing Feedback.
        String url = shadowOf(feedback.binding.webView).getLastLoadedUrl();
        assertEquals(WebUrls.getFeedbackUrl(), url);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Feedback"));
        }

        // A true result means the client handled the link itself; the success link shows the
        // success toast and finishes the screen.
        assertTrue(feedback.webViewClient.shouldOverrideUrlLoading(feedback.binding.webView, "huiying://feedBackSuccess"));
        assertEquals(feedback.getString(R.string.feed_back_success), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void pageLinkWithoutAPageLeavesTheScreenUsable() throws Exception {
        FeedBackActivity feedback = open();
        // openWebViewPage with id 3 is handled but starts no load: the loading dialog stays
        // hidden, and the last loaded URL is still the feedback page.
        assertTrue(feedback.webViewClient.shouldOverrideUrlLoading(feedback.binding.webView, "huiying://openWebViewPage?id=3"));
        assertFalse("no load follows, so no loading dialog", feedback.loadingDialog.isShowing());
        assertEquals(WebUrls.getFeedbackUrl(), shadowOf(feedback.binding.webView).getLastLoadedUrl());
    }

    @Test
    public void uploadRequestWhileSignedOutOpensSignIn() throws Exception {
        FeedBackActivity feedback = open();
        // With nobody signed in, the upload link starts the login screen.
        assertTrue(feedback.webViewClient.shouldOverrideUrlLoading(feedback.binding.webView, "huiying://feedBackUploadFile"));
        Intent next = nextStarted();
        assertEquals("ai.ixtero.caption.login.LoginActivity", next.getComponent().getClassName());
    }
}
