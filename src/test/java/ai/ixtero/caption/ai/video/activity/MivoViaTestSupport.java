package ai.ixtero.caption.ai.video.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;

import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import ai.ixtero.caption.comm.db.AppDatabase;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.other.utils.H5JumpUtil;
import app.caption.api.CaptionApiRepository;
import app.net.JsonCallback;
import prefs.PreferenceStore;
import testsupport.AppHost;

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
        PreferenceStore.getInstance().remove("key_get_ai_video_create_order_times");
    }

    /** What the app does after sign-in: the Pro/credits state comes from the server. */
    static void refreshProUserInfo() {
        AtomicReference<ProUserInfo> got = new AtomicReference<>();
        new CaptionApiRepository().getProUserInfo(new JsonCallback<ProUserInfo>() {
            @Override
            public void onSuccess(ProUserInfo info) {
                got.set(info);
            }
        });
        waitFor(() -> got.get() != null);
    }

    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            // the screens' own clock runs with the real one, so their delayed polls come due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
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
        AppHost.idle();
        return Robolectric.buildActivity(MivoViaScriptSettingActivity.class,
                nextStarted(app, MivoViaScriptSettingActivity.class)).setup().get();
    }
}
