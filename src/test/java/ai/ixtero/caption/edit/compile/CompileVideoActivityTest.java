/*
 * Checks that the export result page, opened by its route with a file path, previews that file in
 * its player and finishes when its close button is clicked. The test copies a real video into the
 * cache directory and navigates by route. It then takes the intent Robolectric recorded as the
 * next started activity and builds the activity from it, so the page gets the same extras.
 */
package ai.ixtero.caption.edit.compile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import java.nio.file.Paths;

import route.RouteHelper;
import testsupport.AppHost;

/**
 * B25: the export result page (/module_edit/CompileVideoActivity) shows the exported file it is
 * given and closes from its close button.
 */
@RunWith(RobolectricTestRunner.class)
public class CompileVideoActivityTest {

    @Test
    public void showsTheExportedFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.loadRoutes();
        File video = new File(app.getCacheDir(), "export.mp4");
        // A real video is copied in so the page has an existing, playable file to preview;
        // Files.copy throws if the target already exists.
        Files.copy(Paths.get("src/main/assets/video/tail_video_en_2.mp4"), video.toPath());
        RouteHelper.navigateWithString("/module_edit/CompileVideoActivity", "file_path", video.getAbsolutePath());
        // The route may start the activity later, so the test waits until an intent is queued;
        // peek leaves it there for getNextStartedActivity to take.
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CompileVideoActivity.class.getName(), next.getComponent().getClassName());

        // Building from the captured intent hands the file_path extra to the page, and setup runs
        // it through create, start and resume.
        ActivityController<CompileVideoActivity> controller = Robolectric.buildActivity(CompileVideoActivity.class, next).setup();
        CompileVideoActivity page = controller.get();
        // The preview may become visible after setup returns, so the assertions wait for it.
        AppHost.waitFor(() -> page.binding.exportView.previewContainer.getVisibility() == View.VISIBLE);
        assertEquals(video.getAbsolutePath(), page.filePath);
        assertEquals(View.VISIBLE, page.binding.exportView.previewContainer.getVisibility());
        // The expected URI is parsed straight from the absolute path, with no file scheme added.
        assertEquals(Uri.parse(video.getAbsolutePath()),
                page.binding.exportView.player.getCurrentMediaItem().localConfiguration.uri);

        // performClick runs the close listener at once, so isFinishing is already true on the next
        // line.
        page.binding.exportView.closeView.performClick();
        assertTrue(page.isFinishing());
    }
}
