/*
 * Follows the Google row through the Play services sign-in screen under Robolectric. After
 * checking that each row's label names its provider, the test taps the Google row and builds the
 * SignInHubActivity the app started. It passes that screen's result code and intent back to the
 * login activity by hand. It then waits for the login to leave its in-progress state with no
 * session saved.
 */
package ai.ixtero.caption.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.edit.EditorProjects;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import testsupport.AppHost;
import testsupport.AppWithServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * B37 by Google: the sign-in row opens the Play services library's own sign-in screen; on a device
 * without Play services that screen answers at once, and the app takes its answer: signed out.
 */
public class GoogleLoginTest extends AppWithServer {

    @Test
    public void googleRowTakesTheLibrarysAnswerAndStaysSignedOut() throws Exception {
        AppHost.freshStores();
        ARouter.getInstance().build("/module_login/LoginActivity").navigation();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, Screens.next()).setup().get();
        assertTrue("each sign-in row says what it is",
                EditorProjects.find(login.googleLoginView, TextView.class).getText().toString().contains("Google")
                        && EditorProjects.find(login.facebookLoginView, TextView.class).getText().toString().contains("Facebook")
                        && EditorProjects.find(login.emailLoginView, TextView.class).getText().toString().contains("mail"));
        login.googleLoginView.performClick();

        Intent signIn = Screens.next();
        // The intent the tap started must target the library's SignInHubActivity, not a screen of
        // the app's own.
        assertEquals(SignInHubActivity.class.getName(), signIn.getComponent().getClassName());
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn).setup().get();
        assertTrue("the library's screen answers and closes", hub.isFinishing());
        ShadowActivity answer = shadowOf(hub);
        // receiveResult hands the hub's result code and data to the login screen as the answer to
        // the signIn intent, the step a device takes when the hub finishes.
        shadowOf(login).receiveResult(signIn, answer.getResultCode(), answer.getResultIntent());

        // loginInProgress turning false is what lets the row be tapped again.
        AppHost.waitFor(() -> !login.loginInProgress);
        assertFalse("the row can be tapped again", login.loginInProgress);
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
    }
}
