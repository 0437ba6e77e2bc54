/*
 * Checks that a video shared to the splash by ACTION_SEND becomes a saved project that the editor
 * opens. The test makes a real MP4 with ffmpeg and reads its size and length with ffprobe into
 * Robolectric's metadata shadow. It serves the file through a content provider registered under
 * the authority that the share URI names. The splash must pass the file's path to the main screen,
 * and the main screen must export a project whose first clip is that file. The last activity
 * started must be the editor with that project's id, and ffmpeg and ffprobe must be runnable by
 * name.
 */
package ai.ixtero.caption.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.lifecycle.Lifecycle;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import ai.ixtero.caption.comm.manager.LanguageResources;
import ai.ixtero.caption.comm.manager.PermissionManager;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.edit.EditActivity;
import ai.ixtero.caption.splash.SplashActivity;
import app.api.ResultCallback;
import app.remote.ClipEditRepository;
import prefs.PreferenceStore;
import testsupport.AppHost;
import testsupport.AppWithServer;
import testsupport.SignedIn;

/** B2: a video shared to the app goes from the splash through the main screen to a new project opened in the editor. */
public class SharedVideoTest extends AppWithServer {

    /**
     * Holds the generated video; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Binds the order poll service, signs a fresh user in, and marks the user guide as already
        // shown, all before the splash starts.
        MainActivityTest.bindPollService();
        long userId = SignedIn.newUser("share");
        PreferenceStore.getInstance().putBoolean("key_has_show_user_guide", true);
    }

    /** A real MP4 from ffmpeg. */
    private File makeVideo() throws Exception {
        File out = new File(tmp.getRoot(), "shared.mp4");
        // Runs ffmpeg's lavfi test source for 3 seconds at 320x240 and overwrites any earlier file
        // because of -y. The exit code must be 0, so a missing or failing ffmpeg fails the test
        // here.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=duration=3:size=320x240", out.getAbsolutePath()).redirectErrorStream(true).start();
        assertEquals(0, p.waitFor());
        return out;
    }

    /** What the device's decoder reports for a file (Robolectric has none): its length and size, read by ffprobe. */
    private static void decoderKnows(File video) throws Exception {
        assertTrue(video.getPath(), video.isFile());
        // With nw=1:nk=1, ffprobe prints bare values one per line, stream entries before format
        // ones: width, then height, then duration in seconds.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height:format=duration", "-of", "default=nw=1:nk=1", video.getAbsolutePath()).start();
        BufferedReader r = new BufferedReader(new InputStreamReader(probe.getInputStream()));
        String width = r.readLine().trim();
        String height = r.readLine().trim();
        // Seconds become rounded milliseconds; for example, 3.000000 gives 3000.
        long ms = Math.round(Double.parseDouble(r.readLine().trim()) * 1000);
        probe.waitFor();
        String path = video.getAbsolutePath();
        // The values are keyed by absolute path, so only a retriever opened on that same path sees
        // them.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height);
    }

    /** The sharing app's side: a media provider that names the shared file and its type. */
    public static class SharingApp extends ContentProvider {
        /**
         * The test sets this before the share is resolved, and query reads it on each call.
         */
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        /**
         * query ignores the URI, projection and selection and returns one row each time: the
         * file's absolute path as DATA and its name as DISPLAY_NAME.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{file.getAbsolutePath(), file.getName()});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void sharedVideoBecomesANewProjectForTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionManager.getRequiredPermissions());
        File video = makeVideo();
        decoderKnows(video);
        // The authority matches the host of the share URI below, so resolving that URI reaches
        // this provider.
        Robolectric.setupContentProvider(SharingApp.class, "gallery.stand.in");
        SharingApp.file = video;
        Intent share = new Intent(app, SplashActivity.class)
                .setAction(Intent.ACTION_SEND)
                .setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://gallery.stand.in/video/1"));

        Intent next = MainActivityTest.startFromSplash(share);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // By this point the splash has turned the content URI into the path the provider gave, and
        // passes it on as a one-element list.
        ArrayList<String> paths = next.getStringArrayListExtra("INTENT_KEY_SHARE_PATHS");
        assertEquals(1, paths.size());
        assertEquals(video.getAbsolutePath(), paths.get(0));

        // The splash has copied the app's built-in clips; a free user's project ends with the tail clip.
        decoderKnows(new File(LanguageResources.getTailVideoPath()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The new project's id is what the main screen hands to /module_edit/EditActivity as edit_id.
        AppHost.waitFor(() -> main.viewModel.getExportResult().getValue() != null);
        Long editId = main.viewModel.getExportResult().getValue();
        assertNotNull(editId);
        assertTrue(editId > 0);

        // Only onSuccess is overridden, so the reference stays null until the project loads; the
        // wait below polls for that.
        AtomicReference<ClipEditInfo> project = new AtomicReference<>();
        new ClipEditRepository().loadClipEditInfo(editId, new ResultCallback<ClipEditInfo>() {
            @Override
            public void onSuccess(ClipEditInfo data) {
                project.set(data);
            }
        });
        AppHost.waitFor(() -> project.get() != null);
        assertNotNull(project.get());
        // The first track of the video, then that track's first clip, must point at the shared
        // file.
        assertEquals(video.getAbsolutePath(),
                project.get().getVideo().getTracks().get(0).getTracks().get(0).getFilePath());

        // the main screen's route opens the editor on that project, with the shared clip on its timeline
        AtomicReference<Intent> last = new AtomicReference<>();
        // Drains every activity started so far and keeps the last one. The wait ends once at least
        // one has been seen, and the editor is expected to be that last one.
        AppHost.waitFor(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                last.set(i);
            }
            return last.get() != null;
        });
        Intent edit = last.get();
        assertNotNull(edit);
        // The -1 default makes a missing edit_id fail against the positive id.
        assertEquals(editId.longValue(), edit.getLongExtra("edit_id", -1));
        ActivityController<EditActivity> editor = Robolectric.buildActivity(EditActivity.class, edit).setup();
        // The editor fills its timeline after setup, so the test waits until the first clip of the
        // first video track exists.
        AppHost.waitFor(() -> editor.get().binding.container.editVideoView.timeline != null
                && editor.get().binding.container.editVideoView.timeline.getVideoTrackByIndex(0) != null
                && editor.get().binding.container.editVideoView.timeline.getVideoTrackByIndex(0).getClipByIndex(0) != null);
        assertEquals(Lifecycle.State.RESUMED, editor.get().getLifecycle().getCurrentState());
        assertEquals(video.getAbsolutePath(), editor.get().binding.container.editVideoView.timeline
                .getVideoTrackByIndex(0).getClipByIndex(0).getFilePath());
        // Takes the editor through pause, stop and destroy in order, so it does not outlive the
        // test.
        editor.pause().stop().destroy();
    }
}
