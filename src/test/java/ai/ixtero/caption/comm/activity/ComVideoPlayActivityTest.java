/*
 * Checks ComVideoPlayActivity through its route and its lifecycle under Robolectric. The test
 * writes a 16-byte file of zeros and navigates to the page with RouteHelper, passing the file path
 * as the url extra. It waits for the started Intent and builds the activity from it. It then
 * drives pause/stop, restart/start/resume and destroy through one ActivityController, reading the
 * page's player after each step.
 */
package ai.ixtero.caption.comm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import route.RouteHelper;
import testsupport.AppHost;

/** B26: the result page plays the video file it is given by its route, pauses it while stopped, and lets it go when closed. */
@RunWith(RobolectricTestRunner.class)
public class ComVideoPlayActivityTest {

    @Test
    public void playsTheGivenVideoFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Routes are loaded here so that the navigation below has a table to resolve the path
        // against.
        AppHost.loadRoutes();
        File video = new File(app.getCacheDir(), "result.mp4");
        // The bytes are never decoded here; the test checks only that the path reaches the player.
        Files.write(video.toPath(), new byte[16]);
        RouteHelper.navigateWithString("/module_comm/ComVideoPlayActivity", "url", video.getAbsolutePath());
        // peekNextStartedActivity leaves the Intent queued, so the polling does not consume what
        // getNextStartedActivity then takes.
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ComVideoPlayActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<ComVideoPlayActivity> controller = Robolectric.buildActivity(ComVideoPlayActivity.class, next).setup();
        ComVideoPlayActivity page = controller.get();
        assertEquals(View.VISIBLE, page.binding.playerView.getVisibility());
        assertEquals(View.GONE, page.binding.ivIcon.getVisibility());
        assertNotNull(page.player);
        assertEquals(page.player, page.binding.playerView.getPlayer());
        // The player's current item must carry exactly the path given to the route, parsed as a
        // Uri.
        assertEquals(Uri.parse(video.getAbsolutePath()),
                page.player.getCurrentMediaItem().localConfiguration.uri);

        // Leaving the page pauses the video, coming back plays it again, closing the page lets it go.
        controller.pause().stop();
        // The player outlives stop but is no longer set to play when ready.
        assertNotNull(page.player);
        assertFalse(page.player.getPlayWhenReady());
        // Resuming must set playWhenReady again and keep the same player attached to the view.
        controller.restart().start().resume();
        assertTrue(page.player.getPlayWhenReady());
        assertEquals(page.player, page.binding.playerView.getPlayer());
        controller.pause().stop().destroy();
        // After destroy, the page drops its player reference entirely.
        assertNull(page.player);
    }
}
