/*
 * Saves a one-clip project through the editor helpers, then loads it by id through the
 * repository's callback and waits for either result. One test checks that the project name, the
 * clip path and the caption order come back. The other deletes the video first and expects a
 * failure message and no project.
 */
package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.edit.EditorProjects;
import testsupport.AppHost;
import app.api.ResultCallback;

/**
 * B9: a project is kept as its clip-edit JSON; it reopens with its edits, and not once its video is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipEditRepositoryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A one-clip project of video with the caption settings of one recognition (order 77). */
    private static ClipEditInfo project(long id, File video) {
        ClipEditInfo info = EditorProjects.project(id, video, 1);
        CaptionInfo captions = new CaptionInfo();
        captions.setOrderId(77);
        HashMap<Integer, CaptionInfo> map = new HashMap<>();
        // The captions are keyed by 1, and the reopened project is read back under the same key.
        map.put(1, captions);
        info.setCaptions(map);
        return info;
    }

    private static ClipEditInfo load(ClipEditRepository repository, long id, AtomicReference<String> failure)
            throws InterruptedException {
        AtomicReference<ClipEditInfo> loaded = new AtomicReference<>();
        // Both callbacks fill a slot and the wait stops on either one. A failed load therefore
        // returns null together with its message instead of hanging.
        repository.loadClipEditInfo(id, new ResultCallback<ClipEditInfo>() {
            @Override
            public void onSuccess(ClipEditInfo data) {
                loaded.set(data);
            }

            @Override
            public void onMessage(String msg) {
                // String.valueOf turns a null message into "null", so a failure that has no text
                // still ends the wait.
                failure.set(String.valueOf(msg));
            }
        });
        AppHost.waitFor(() -> loaded.get() != null || failure.get() != null);
        return loaded.get();
    }

    @Test
    public void savedProjectReopensWithItsEdits() throws Exception {
        File video = EditorProjects.clip(tmp.getRoot());
        ClipEditRepository repository = new ClipEditRepository();
        ClipEditInfo info = project(42, video);
        info.setProjectName("my edit");
        EditorProjects.save(info);

        AtomicReference<String> failure = new AtomicReference<>();
        ClipEditInfo reopened = load(repository, 42, failure);
        // The failure text serves as the assertion message, so a failed load shows why it failed.
        assertNotNull(failure.get(), reopened);
        assertEquals("my edit", reopened.getProjectName());
        assertEquals(video.getAbsolutePath(), reopened.getVideo().getTracks().get(0).getTracks().get(0).getFilePath());
        assertEquals(77, reopened.getCaptions().get(1).getOrderId());
    }

    @Test
    public void projectWhoseVideoIsGoneDoesNotOpen() throws Exception {
        File video = EditorProjects.clip(tmp.getRoot());
        ClipEditRepository repository = new ClipEditRepository();
        EditorProjects.save(project(43, video));
        // Deleting the video leaves the saved JSON in place, so only the missing file can make the
        // load fail.
        assertTrue(video.delete());

        AtomicReference<String> failure = new AtomicReference<>();
        assertNull(load(repository, 43, failure));
        assertNotNull(failure.get());
    }
}
