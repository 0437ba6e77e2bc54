/*
 * Takes a returning user from the splash to the main screen and switches its three tabs. Two
 * static helpers are shared with other tests in the package. bindPollService is called first by
 * the tests here that build MainActivity, so a bindService reaches a real binder. startFromSplash
 * runs the splash and returns the intent it starts. The test marks the guide as seen, follows the
 * splash to MainActivity and taps each tab, checking which fragments are visible after each tap.
 */
package ai.ixtero.caption.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ai.ixtero.caption.comm.service.PollOrderDetailService;
import ai.ixtero.caption.splash.SplashActivity;
import prefs.PreferenceStore;
import testsupport.AppHost;
import testsupport.AppWithServer;
import testsupport.Waits;
import java.time.Duration;

/** B2/B3: a returning user's start goes from the splash to the main screen and its three tabs. */
public class MainActivityTest extends AppWithServer {

    @Before
    public void setUp() throws Exception {
        bindPollService();
    }

    /** What the device does on bindService: hands the projects page the real service's binder. */
    static void bindPollService() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The service is really created, and its onBind(null) binder is registered for its
        // ComponentName, so a bind from the app receives that binder.
        PollOrderDetailService service = Robolectric.setupService(PollOrderDetailService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PollOrderDetailService.class), service.onBind(null));
    }

    /** Runs the splash until its resource copy and its 2 s wait are over; returns the next intent. */
    static Intent startFromSplash(Intent launch) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Moves the fake clock in 100 ms steps, peeking without consuming, until the splash has
        // started a screen; the next line then takes that intent.
        Waits.withClock(Duration.ofMillis(100),
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void returningUserReachesMainAndSwitchesTabs() throws Exception {
        // With the guide flag set, the splash's next screen must be MainActivity.
        PreferenceStore.getInstance().putBoolean("key_has_show_user_guide", true);
        Intent next = startFromSplash(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppHost.waitFor(() -> main.homeFragment != null && main.homeFragment.isVisible());
        assertTrue(main.homeFragment.isVisible());
        assertFalse(main.projectsFragment.isVisible());
        assertFalse(main.exploreFragment.isVisible());

        // Tabs are switched by tapping the icon in one case and the label in the others, so both
        // kinds of view are tried.
        main.binding.bottomNavigation.binding.tab1Icon.performClick();
        AppHost.waitFor(() -> main.projectsFragment != null && main.projectsFragment.isVisible());
        assertTrue(main.projectsFragment.isVisible());
        assertFalse(main.homeFragment.isVisible());

        main.binding.bottomNavigation.binding.tab2Label.performClick();
        AppHost.waitFor(() -> main.exploreFragment != null && main.exploreFragment.isVisible());
        assertTrue(main.exploreFragment.isVisible());
        assertFalse(main.projectsFragment.isVisible());

        main.binding.bottomNavigation.binding.tab0Label.performClick();
        AppHost.waitFor(() -> main.homeFragment != null && main.homeFragment.isVisible());
        assertTrue(main.homeFragment.isVisible());
        assertFalse(main.exploreFragment.isVisible());
    }
}
