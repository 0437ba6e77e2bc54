/*
 * Drives the server-choice dialog on a plain activity and checks every effect of tapping its
 * second option. The URL config type and base URL move to server 2, the saved session is cleared,
 * the dialog closes, and a start of the splash screen is queued on the application.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ai.ixtero.caption.comm.manager.UserSessionManager;
import app.net.WebUrls;
import cn.norvofen.caption.R;

/**
 * B42: the server switch stores the chosen server, signs the user out and starts the app again;
 * the web pages then use that server's address.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentDialogTest {

    @Test
    public void choosingAServerStoresItSignsOutAndRestarts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserSessionManager.getInstance().saveLoginSession("token-1", 7, "Ann");
        // The run must begin on type 3, so a later 2 can only come from the click; state left
        // switched by an earlier test would break this check.
        assertEquals(3, WebUrls.getUrlConfigType());

        EnvironmentDialog dialog = new EnvironmentDialog(activity);
        dialog.show();
        dialog.option2.performClick();

        assertEquals(2, WebUrls.getUrlConfigType());
        assertEquals(activity.getString(R.string.BASE_URL_TYPE_2), WebUrls.getBaseUrl());
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
        assertFalse(dialog.isShowing());
        // The restart is looked for among the activity starts the application recorded; null here
        // means no restart was sent.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(restart);
        assertEquals("ai.ixtero.caption.splash.SplashActivity", restart.getComponent().getClassName());
    }
}
