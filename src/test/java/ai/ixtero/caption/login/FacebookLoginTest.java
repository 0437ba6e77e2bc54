/*
 * Signs in through the Facebook row against the stub server. The test seeds one account and a
 * social token tied to that account's e-mail, and sets the same token as the SDK's current one. It
 * then routes to the login screen, taps the row, and waits for the session to hold the seeded
 * account's id and for the screen to finish.
 */
package ai.ixtero.caption.login;

import android.content.Intent;

import ai.ixtero.caption.comm.manager.UserSessionManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.AccessToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;
import testsupport.AppHost;
import testsupport.AppWithServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B37 by Facebook: the token Facebook hands over signs in to the account of the same e-mail, and the sign-in screen closes. */
public class FacebookLoginTest extends AppWithServer {

    @Test
    public void facebookTokenSignsInToTheAccountOfItsEmail() throws Exception {
        AppHost.freshStores();
        StubServer.reset();
        long userId = StubServer.addAccount("fb.user@example.com", "secret12");
        // The token and user id here are the same ones set as the current AccessToken below; the
        // e-mail ties them to the account added above.
        StubServer.registerSocialToken("fb-token-1", "fb-1001", "fb.user@example.com");
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-1", "fb-1001", null));

        ARouter.getInstance().build("/module_login/LoginActivity").navigation();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it finds, since a lambda can only
        // capture effectively final locals.
        AppHost.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
        login.facebookLoginView.performClick();

        AppHost.waitFor(() -> UserSessionManager.getInstance().isLoggedIn());
        assertEquals(userId, UserSessionManager.getInstance().getUserId());
        AppHost.waitFor(login::isFinishing);
        assertTrue("the sign-in screen closes", login.isFinishing());
    }
}
