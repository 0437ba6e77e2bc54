/*
 * Checks what ExportSubtitleDialog writes and where it sends the user, driven through its views.
 * setUp resets FileProvider roots, starts StubServer and signs an account in. It then stores two
 * caption lines in CaptionEditStore; tearDown empties the captions and stops the server. A Pro
 * user exports through tv_export, which must leave exactly one file in the cache's subtitle folder
 * and start a chooser. A free user sees no tv_export and is sent to the subscription page from
 * ll_1001. Each export in the Pro test starts from a newly opened dialog.
 */
package ai.ixtero.caption.comm.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.widget.ShareViewTest;
import cn.norvofen.caption.R;
import stubs.server.StubServer;
import testsupport.AppHost;

/**
 * B27: captions exported as SRT or TXT; a free user is sent to the subscription page instead.
 * The Pro state comes from the server stand-in through the app's own get-pro-user-info call.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportSubtitleDialogTest {

    private Application app;
    private AppCompatActivity host;
    private long userId;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Resets FileProvider roots kept from earlier tests before this test's files are shared.
        ShareViewTest.forgetFileProviderRoots();
        AppHost.startServer();
        AppHost.loadRoutes();
        userId = StubServer.addAccount("export@example.com", "secret1");
        UserSessionManager.getInstance().saveLoginInfo(StubServer.signIn(userId), userId, "export");
        List<CaptionItemModel> lines = new ArrayList<>();
        // The second line ends past the one-minute mark, so the SRT check also covers a non-zero
        // minutes field.
        lines.add(line("00:00:00,000", "00:00:01,500", "hello there", "[2] hello there"));
        lines.add(line("00:00:01,500", "00:01:02,040", "second line", "[2] second line"));
        CaptionEditStore.getInstance().setEditInfo(null);
        CaptionEditStore.getInstance().setCaptions(lines);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        CaptionEditStore.getInstance().setCaptions(new ArrayList<>());
        AppHost.stopServer();
    }

    /**
     * Builds one caption line from four strings; the expected exports below show which of them
     * each format writes.
     */
    private static CaptionItemModel line(String bt, String et, String s, String ts) {
        CaptionItemModel m = new CaptionItemModel();
        m.setBt(bt);
        m.setEt(et);
        m.setS(s);
        m.setTs(ts);
        return m;
    }

    /**
     * Every dialog in these tests comes from here: refreshOptions is called after show, before any
     * view is clicked.
     */
    private ExportSubtitleDialog open() {
        ExportSubtitleDialog dialog = new ExportSubtitleDialog(host);
        dialog.show();
        dialog.refreshOptions();
        return dialog;
    }

    /**
     * Empties the subtitle folder first, so that the single file left after the click can only
     * come from this export. The folder is listed straight after the click with no waiting, so the
     * file must already be written. The method checks the file's extension and that a chooser was
     * started, then returns the file's text as UTF-8, keeping any byte-order mark.
     */
    private String exportOnly(ExportSubtitleDialog dialog, String ext) throws Exception {
        File dir = new File(app.getCacheDir(), "subtitle");
        File[] old = dir.listFiles();
        if (old != null) {
            for (File f : old) {
                f.delete();
            }
        }
        dialog.findViewById(R.id.tv_export).performClick();
        File[] made = dir.listFiles();
        assertNotNull(made);
        assertEquals(1, made.length);
        assertTrue(made[0].getName().endsWith(ext));
        // Taking the chooser off the queue here means each later export in the same test checks
        // its own chooser.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return new String(Files.readAllBytes(made[0].toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void proUserExportsSrtAndTxt() throws Exception {
        // Pro on the server until one day from now; proInfo then brings that state into the app
        // before the dialog opens.
        StubServer.setPro(userId, System.currentTimeMillis() + 86_400_000L, 100);
        testsupport.SignedIn.proInfo();
        ExportSubtitleDialog dialog = open();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_export).getVisibility());
        // SRT: numbered from 1, "begin --> end", the text, a blank line; UTF-8 with a byte-order mark.
        assertEquals("\uFEFF1\n00:00:00,000 --> 00:00:01,500\nhello there\n\n"
                        + "2\n00:00:01,500 --> 00:01:02,040\nsecond line\n\n",
                exportOnly(dialog, ".srt"));

        dialog = open();
        dialog.findViewById(R.id.tv_2001).performClick();
        // After tv_2001 the file is .txt, and each line is written as its text plus a blank line,
        // with no numbers or times.
        assertEquals("hello there\n\nsecond line\n\n", exportOnly(dialog, ".txt"));

        // Translated only.
        dialog = open();
        dialog.findViewById(R.id.tv_2001).performClick();
        // Adding tv_3002 switches each line to the fourth string given to line(), which carries
        // the [2] prefix.
        dialog.findViewById(R.id.tv_3002).performClick();
        assertEquals("[2] hello there\n\n[2] second line\n\n", exportOnly(dialog, ".txt"));
    }

    @Test
    public void freeUserIsSentToTheSubscriptionPage() throws Exception {
        testsupport.SignedIn.proInfo();
        ExportSubtitleDialog dialog = open();
        // A free user has no export button; ll_1001 leads to the subscription page instead.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_export).getVisibility());
        dialog.findViewById(R.id.ll_1001).performClick();
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("cn.norvofen.caption.module_vip.SubscribeV7Activity", next.getComponent().getClassName());
        // The from extra, exportFile, tells the subscription page where the user came from.
        assertEquals("exportFile", next.getStringExtra("from"));
    }
}
