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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.ClipItemWrapInfo;
import testsupport.AppHost;
import app.api.ResultCallback;

/**
 * B9: a project is kept as its clip-edit JSON; it reopens with its edits, and not once its video is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipEditRepositoryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File makeVideo() throws Exception {
        File out = new File(tmp.getRoot(), "out.mp4");
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=duration=3:size=320x240", "-f", "lavfi", "-i", "sine=duration=3", "-shortest",
                out.getAbsolutePath()).redirectErrorStream(true).start();
        assertEquals(0, p.waitFor());
        return out;
    }

    private static ClipEditInfo project(long id, File video) {
        ClipItemInfo clip = new ClipItemInfo();
        clip.setFilePath(video.getAbsolutePath());
        List<ClipItemInfo> clips = new ArrayList<>();
        clips.add(clip);
        List<ClipInfo> tracks = new ArrayList<>();
        tracks.add(new ClipInfo(clips));
        ClipItemWrapInfo wrap = new ClipItemWrapInfo();
        wrap.setTracks(tracks);
        ClipEditInfo info = new ClipEditInfo();
        info.setId(id);
        info.setVideo(wrap);
        CaptionInfo captions = new CaptionInfo();
        captions.setOrderId(77);
        HashMap<Integer, CaptionInfo> map = new HashMap<>();
        map.put(1, captions);
        info.setCaptions(map);
        return info;
    }

    private static ClipEditInfo load(ClipEditRepository repository, long id, AtomicReference<String> failure)
            throws InterruptedException {
        AtomicReference<ClipEditInfo> loaded = new AtomicReference<>();
        repository.loadClipEditInfo(id, new ResultCallback<ClipEditInfo>() {
            @Override
            public void onSuccess(ClipEditInfo data) {
                loaded.set(data);
            }

            @Override
            public void onMessage(String msg) {
                failure.set(String.valueOf(msg));
            }
        });
        AppHost.waitFor(() -> loaded.get() != null || failure.get() != null);
        return loaded.get();
    }

    @Test
    public void savedProjectReopensWithItsEdits() throws Exception {
        File video = makeVideo();
        ClipEditRepository repository = new ClipEditRepository();
        ClipEditInfo info = project(42, video);
        info.setProjectName("my edit");
        AtomicReference<Boolean> saved = new AtomicReference<>();
        repository.saveClipEditInfo(info, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                saved.set(ok);
            }
        });
        AppHost.waitFor(() -> saved.get() != null);
        assertEquals(Boolean.TRUE, saved.get());

        AtomicReference<String> failure = new AtomicReference<>();
        ClipEditInfo reopened = load(repository, 42, failure);
        assertNotNull(failure.get(), reopened);
        assertEquals("my edit", reopened.getProjectName());
        assertEquals(video.getAbsolutePath(), reopened.getVideo().getTracks().get(0).getTracks().get(0).getFilePath());
        assertEquals(77, reopened.getCaptions().get(1).getOrderId());
    }

    @Test
    public void projectWhoseVideoIsGoneDoesNotOpen() throws Exception {
        File video = makeVideo();
        ClipEditRepository repository = new ClipEditRepository();
        AtomicReference<Boolean> saved = new AtomicReference<>();
        repository.saveClipEditInfo(project(43, video), new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                saved.set(ok);
            }
        });
        AppHost.waitFor(() -> saved.get() != null);
        assertTrue(video.delete());

        AtomicReference<String> failure = new AtomicReference<>();
        assertNull(load(repository, 43, failure));
        assertNotNull(failure.get());
    }
}
