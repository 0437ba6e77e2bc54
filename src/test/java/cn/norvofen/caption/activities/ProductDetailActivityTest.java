/*
 * Makes a one-second blue MP4 in user 0's export folder, enters it in the gallery through the
 * media scanner, and opens ProductDetailActivity on it. The test then checks that the player holds
 * that file as its current item. It also checks that the share button starts a chooser whose inner
 * ACTION_SEND intent carries a stream with exactly the file's bytes.
 */
package cn.norvofen.caption.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.models.MediaFile;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import testsupport.MediaStoreHost;

/** L9: an exported work opens in the player and is shared as its gallery entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductDetailActivityTest {

    @Test
    public void exportedWorkPlaysAndIsSharedFromTheGallery() throws Exception {
        MediaStoreHost.install();
        // The folder is EXPORT_ROOT_DIR followed by user id 0, as in the export tests, and it is
        // created here because nothing has made it yet.
        File video = new File(ExportVideoActivity.EXPORT_ROOT_DIR + "0", "work.mp4");
        video.getParentFile().mkdirs();
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=blue:s=160x120:d=1:r=10",
                "-pix_fmt", "yuv420p", video.getPath()).start();
        // ffmpeg must exit with 0; with -v error it writes almost nothing, so the output is not
        // drained.
        assertEquals(0, p.waitFor());
        // the export screen hands its video to the media scanner, which enters it in the gallery
        MediaScannerConnection.scanFile(RuntimeEnvironment.getApplication(), new String[]{video.getPath()}, new String[]{"video/mp4"}, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("video_file", new MediaFile(Uri.fromFile(video), video.getPath()));
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();

        Player player = ((PlayerView) activity.findViewById(R.id.vv_video_preview)).getPlayer();
        assertNotNull(player);
        assertEquals(Uri.fromFile(video), player.getCurrentMediaItem().localConfiguration.uri);

        activity.findViewById(R.id.ib_share).performClick();
        // The share button starts a chooser, not the send intent itself; the send intent is read
        // from the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/mp4", share.getType());
        // the shared gallery entry reads back as the video
        try (InputStream in = activity.getContentResolver().openInputStream(share.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(Files.readAllBytes(video.toPath()), in.readAllBytes());
        }
    }
}
