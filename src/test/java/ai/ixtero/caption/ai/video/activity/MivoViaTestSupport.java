package ai.ixtero.caption.ai.video.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import ai.ixtero.caption.comm.db.AppDatabase;
import ai.ixtero.caption.other.utils.H5JumpUtil;
import prefs.PreferenceStore;
import stubs.server.StubServer;
import testsupport.AppHost;
import testsupport.SignedIn;
import testsupport.Waits;

/** Shared steps of the AI video tests: wait on the main looper, the next screen, the Pro state. */
final class MivoViaTestSupport {

    private MivoViaTestSupport() {
    }

    /**
     * The app's stores are static and outlive one test in this JVM, while the server stand-in
     * starts afresh (its ids start over): the database is opened again in this test's app, and no
     * AI video orders count as made in the last hour.
     */
    static void freshAppStores() {
        AppDatabase.INSTANCE = null;
        // the editing store is static too: the last test's project is not this one's
        ai.ixtero.caption.comm.manager.CaptionEditStore.instance = null;
        PreferenceStore.getInstance().remove("key_get_ai_video_create_order_times");
    }

    /**
     * The shared start of the AI video tests: the server stand-in up (its work taking workDelayMs),
     * routes loaded, fresh stores, and a new account signed in with its Pro state loaded.
     */
    static long signIn(String name, long workDelayMs) throws Exception {
        AppHost.startServer();
        AppHost.loadRoutes();
        freshAppStores();
        StubServer.setWorkDelayMs(workDelayMs);
        long userId = SignedIn.newUser(name);
        SignedIn.proInfo();
        return userId;
    }

    /** Idea screen -> script on the server -> review screen with the script's scenes. */
    static MivoViaScriptReviewActivity writeScript(Application app, String idea) {
        MivoViaScriptSettingActivity setting = openIdeaScreen(app);
        setting.binding.aiScriptEdit.setText(idea);
        setting.binding.generateScriptText.performClick();
        MivoViaScriptReviewActivity review = Robolectric.buildActivity(MivoViaScriptReviewActivity.class,
                nextStarted(app, MivoViaScriptReviewActivity.class)).setup().get();
        assertTrue(setting.isFinishing());
        waitFor(() -> !review.sceneInputs.isEmpty());
        return review;
    }

    static void waitFor(BooleanSupplier done) {
        // the screens' own clock runs with the real one, so their delayed polls come due
        Waits.withClock(Duration.ofMillis(20), done);
    }

    static Intent nextStarted(Application app, Class<?> expected) {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(expected.getName())) {
                next.set(i);
            }
            return next.get() != null;
        });
        assertNotNull("not started: " + expected.getSimpleName(), next.get());
        return next.get();
    }

    /** A web page's "create an AI video" link opens the idea screen. */
    static MivoViaScriptSettingActivity openIdeaScreen(Application app) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        H5JumpUtil.handleSchemeLink(Uri.parse("huiying://createMivoVia"), page);
        return Robolectric.buildActivity(MivoViaScriptSettingActivity.class,
                nextStarted(app, MivoViaScriptSettingActivity.class)).setup().get();
    }
}
