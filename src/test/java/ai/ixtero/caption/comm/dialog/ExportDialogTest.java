/*
 * Exercises ExportDialog as a free user and as a Pro user. setUp resets the stores, starts
 * StubServer, loads routes, signs a new account in and clears any cached Pro info. It then builds
 * a plain AppCompatActivity to host the dialog. Each test sets the server's Pro state first and
 * only then calls SignedIn.proInfo, before building the dialog. The outcome is read from the
 * dialog's fields, its export listener and the host's started-activity queue.
 */
package ai.ixtero.caption.comm.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;


import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import cn.norvofen.caption.R;
import prefs.PreferenceStore;
import stubs.server.StubServer;
import testsupport.AppHost;

/**
 * B25: the export settings sheet. 50 and 60 fps are for Pro users (a free user is sent to the
 * subscription page); a free user sees the remove-watermark offer and is offered only the sizes
 * below Pro's; the chosen size and frame rate go to the export.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportDialogTest {

    private AppCompatActivity host;
    private long userId;

    @Before
    public void setUp() throws Exception {
        AppHost.freshStores();
        AppHost.startServer();
        AppHost.loadRoutes();
        // System.nanoTime in the address keeps repeated setUp runs from reusing an account.
        userId = StubServer.addAccount("fps" + System.nanoTime() + "@example.com", "secret1");
        UserSessionManager.getInstance().saveLoginInfo(StubServer.signIn(userId), userId, "fps");
        // Clearing here means Pro state comes only from what each test sets on the server.
        ProUserManager.getInstance().clearProInfo();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopServer();
    }

    /**
     * fpsViews is indexed by position; index 4 is the option that the Pro test shows exporting at
     * 60.
     */
    private static View fps(ExportDialog dialog, int index) {
        return dialog.fpsViews.get(index);
    }

    @Test
    public void freeUserIsSentToTheSubscriptionFor60FpsAndSeesTheWatermarkOffer() throws Exception {
        testsupport.SignedIn.proInfo();
        ExportDialog dialog = new ExportDialog(host);
        dialog.updateVideo(1920, 1080, false, true);
        dialog.show();

        assertEquals(View.VISIBLE, dialog.removeWatermarkView.getVisibility());
        assertEquals(View.VISIBLE, dialog.fps60Frame.findViewById(R.id.fps_vip).getVisibility());
        // a free user gets 720p; original size is behind the Pro badge
        assertEquals(View.VISIBLE, dialog.originalVipBadge.getVisibility());
        // For the free user, the 1920x1080 source is offered at 1280x720 before any choice is
        // made.
        assertEquals(1280, dialog.outputWidth);
        assertEquals(720, dialog.outputHeight);

        // Tapping the 60 fps option as a free user leaves the rate at 30 and starts another
        // activity, tagged export_60_fps, instead.
        fps(dialog, 4).performClick();
        AppHost.waitFor(() -> Shadows.shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(30, dialog.fpsRate);
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("export_60_fps", next.getStringExtra("from"));
    }

    @Test
    public void proUserExportsAt60FpsInTheOriginalSizeWithoutWatermarkOffer() throws Exception {
        // Pro on the server until one day (86,400,000 ms) from now.
        StubServer.setPro(userId, System.currentTimeMillis() + 86_400_000L, 100);
        testsupport.SignedIn.proInfo();
        ExportDialog dialog = new ExportDialog(host);
        dialog.updateVideo(1920, 1080, true, false);
        dialog.show();
        assertEquals(View.GONE, dialog.removeWatermarkView.getVisibility());

        // The listener writes into an array because the lambda can only capture effectively final
        // locals.
        int[] exported = new int[3];
        dialog.setExportListener((w, h, rate) -> {
            exported[0] = w;
            exported[1] = h;
            exported[2] = rate;
        });
        fps(dialog, 4).performClick();
        dialog.rootView.findViewById(R.id.export).performClick();
        // Runs pending work so that anything the export click queued has happened before the
        // checks.
        AppHost.idle();
        // No activity starts for the Pro user, the full source size is exported at 60, and 60 is
        // stored under key_export_fps_rate, whose default is 30.
        assertNull(Shadows.shadowOf(host).getNextStartedActivity());
        assertEquals(1920, exported[0]);
        assertEquals(1080, exported[1]);
        assertEquals(60, exported[2]);
        assertEquals(60, PreferenceStore.getInstance().getIntWithDefault("key_export_fps_rate", 30));
    }
}
