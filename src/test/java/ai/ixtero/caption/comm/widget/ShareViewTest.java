package ai.ixtero.caption.comm.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import cn.norvofen.caption.R;

/** B26: "other" on the share row offers the exported video to the system share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareViewTest {

    @Test
    public void otherOpensTheSystemShareSheetWithTheVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        forgetFileProviderRoots();
        File video = new File(app.getCacheDir(), "export/result.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[16]);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShareView row = new ShareView(host);
        row.setSharePath(video.getAbsolutePath());

        row.findViewById(R.id.otherView).performClick();

        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(app.getPackageName() + ".fileprovider", stream.getAuthority());
    }

    /**
     * FileProvider keeps its roots per authority in a static cache; each Robolectric test has its own
     * data folder, so the roots cached by an earlier test in this JVM are dropped.
     */
    public static void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        Object map = cache.get(null);
        synchronized (map) {
            ((java.util.Map<?, ?>) map).clear();
        }
    }
}
