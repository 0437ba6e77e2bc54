package ai.ixtero.caption.comm.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import ai.ixtero.caption.comm.manager.ShareManager;
import cn.norvofen.caption.R;

/**
 * B26: the share row's TikTok button (ShareManager, the SDK's stand-in): without the app the user is
 * told it is missing; with it the exported video goes to that app. ("Other", the system share sheet, is
 * run from an editor export in EditorExportTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class ShareViewTest {

    @Test
    public void tiktokSendsTheVideoToTheInstalledAppElseSaysItIsMissing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getCacheDir(), "export/result.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[16]);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShareView row = new ShareView(host);
        row.setSharePath(video.getAbsolutePath());

        row.findViewById(R.id.tiktokView).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        String tiktok = host.getString(R.string.tiktok);
        assertEquals(host.getString(R.string.appNotInstalled, tiktok, tiktok), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        PackageInfo installed = new PackageInfo();
        installed.packageName = ShareManager.tiktokPackageName;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = ShareManager.tiktokPackageName;
        shadowOf(app.getPackageManager()).installPackage(installed);
        row.findViewById(R.id.tiktokView).performClick();
        Intent send = shadowOf(host).getNextStartedActivity();
        assertNotNull(send);
        assertEquals(ShareManager.tiktokPackageName, send.getPackage());
        assertEquals("video/*", send.getType());
        List<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.fromFile(video), streams.get(0));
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
