package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

/** The next screen the app starts, waited for (time-bounded) rather than after a count of looper turns. */
public final class Screens {

    private Screens() {
    }

    /**
     * Runs the main looper until the app has started an activity (ARouter's hop through its pool,
     * a server answer, a delayed post), then takes that start; null if none came within the wait.
     */
    public static Intent next() {
        try {
            AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
