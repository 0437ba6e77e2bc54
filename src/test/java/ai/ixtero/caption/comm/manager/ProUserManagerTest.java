/*
 * Checks when ProUserManager starts the hour of the new-user offer, using a session from
 * UserSessionManager and a per-user flag in PreferenceStore. Only shouldShowDiscount starts the
 * hour; isNewUserOffer(true) merely judges, and isInNewUserIndulgence stays true until the hour
 * starts.
 */
package ai.ixtero.caption.comm.manager;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.AppContextHolder;
import prefs.PreferenceStore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** ProUserManager's rule of when the new-user offer's hour starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProUserManagerTest {

    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Dropping the cached singletons makes each test start from new stores, with no flags or
        // start times left by an earlier test.
        PreferenceStore.instance = null;
        ProUserManager.instance = null;
    }

    @Test
    public void newUserOfferHourStartsAtItsFirstCheck_notWhenOnlyJudged() {
        // User 42 is logged in, but no new-user flag has been saved for that user yet, so no
        // discount is offered.
        UserSessionManager.getInstance().saveLoginSession("token", 42L, "new");
        assertFalse("not a new user", ProUserManager.getInstance().shouldShowDiscount(false));

        // The flag's key ends in the logged-in user's id, 42.
        PreferenceStore.getInstance().putBoolean("key_is_new_user_42", true);
        assertTrue(ProUserManager.getInstance().isInNewUserIndulgence());
        // Only judging starts no window, and a window not started is not running.
        assertFalse(ProUserManager.getInstance().isNewUserOffer(true));
        assertTrue(ProUserManager.getInstance().isInNewUserIndulgence());
        // The first real check starts the hour.
        assertTrue(ProUserManager.getInstance().shouldShowDiscount(false));
        assertFalse(ProUserManager.getInstance().isInNewUserIndulgence());
        // The hour has just started, so the time left lies between 59 and 60 minutes, which allows
        // up to a minute of test run time.
        long left = ProUserManager.getInstance().getDiscountRemainingTime();
        assertTrue(left > 59 * 60 * 1000L && left <= 60 * 60 * 1000L);
    }
}
