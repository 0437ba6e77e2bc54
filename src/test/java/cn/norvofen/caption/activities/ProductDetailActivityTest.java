package cn.norvofen.caption.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** L9: a finished work opens in the player, and sharing needs it in the gallery. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductDetailActivityTest {

    @Test
    public void workIsLoadedIntoThePlayerAndShareNeedsTheGallery() throws Exception {
        File dir = Files.createTempDirectory("work").toFile();
        File video = new File(dir, "work.mp4");
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=blue:s=160x120:d=1:r=10",
                "-pix_fmt", "yuv420p", video.getPath()).start();
        assertEquals(0, p.waitFor());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("video_file", new MediaFile(Uri.fromFile(video), video.getPath()));
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();

        Player player = ((PlayerView) activity.findViewById(R.id.vv_video_preview)).getPlayer();
        assertNotNull(player);
        assertEquals(Uri.fromFile(video), player.getCurrentMediaItem().localConfiguration.uri);

        activity.findViewById(R.id.ib_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.tips_no_video_found), ShadowToast.getTextOfLatestToast());
    }
}
