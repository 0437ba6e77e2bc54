/*
 * Runs the idea-to-video flow through real activities against StubServer. MivoViaTestSupport signs
 * a user in and writes a script, the review screen edits scenes and uploads the script on Next,
 * and the setting screen spends the user's free video. The other tests break the flow: they delete
 * the project file, stop the server before the upload, or delete the cached scene script and
 * record which thread fetches it again. setUp trusts the object store, and tearDown forgets it and
 * stops the server, because one test stops the server in mid-flow.
 */
package ai.ixtero.caption.ai.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ai.ixtero.caption.base.utils.FileContentCache;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.utils.CacheFilePaths;
import ai.ixtero.caption.comm.utils.MediaFilePaths;
import app.caption.db.CaptionOrder;
import app.upload.ShadowInetAddresses;
import cn.norvofen.caption.R;
import stubs.server.StubServer;
import testsupport.AppHost;
import testsupport.SignedIn;
import testsupport.ObjectStore;

/**
 * B30 + B31 through the app: a web page's "create" link opens the idea screen; the idea becomes a
 * scene script on the server stand-in; a scene is edited on the review screen (the edited script is
 * uploaded); a style and voice are chosen and generation runs on the new user's free video. Then
 * the same user, with no free video left, meets the gate on the next script.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class)
public class MivoViaCreateFlowTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ObjectStore.trust();
        // Every test starts with a newly signed-in user, before any screen opens.
        MivoViaTestSupport.signIn("idea", 200);
    }

    @After
    public void tearDown() throws Exception {
        ObjectStore.forget();
        // Stopping an already stopped server has to be harmless here, since
        // failedScriptUploadTakesTheLoadingViewDown stops it during the test.
        AppHost.stopServer();
    }

    /**
     * Reads the whole response body as UTF-8 text. try-with-resources closes the stream, and any
     * HTTP or I/O error is thrown and fails the test.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void ideaBecomesScriptThenScenesAreEditedAndGenerationRuns() throws Exception {
        // The three sentences become three scenes, so index 1 holds the second sentence.
        MivoViaScriptReviewActivity review = MivoViaTestSupport.writeScript(app, "A fox finds a lantern. It follows the light. The light leads home.");
        assertEquals(3, review.sceneInputs.size());
        assertEquals("It follows the light.", review.sceneInputs.get(1).getText());
        assertEquals(View.GONE, review.binding.loadingView.getVisibility());
        String before = review.binding.timeText.getText().toString();

        // The longer text has to mark the script as modified and change the time shown, which was
        // saved just above.
        review.sceneInputs.get(1).setText("It follows the warm light through the dark and quiet trees.");
        assertTrue(review.contentModified);
        assertTrue(!before.equals(review.binding.timeText.getText().toString()));

        review.binding.nextText.performClick();
        Intent toSetting = MivoViaTestSupport.nextStarted(app, MivoViaSettingActivity.class);
        // the edited script went up and the server now holds it
        long orderId = toSetting.getLongExtra("order_id", 0);
        // The order_id extra names the server folder. Fetching script.json from it proves the
        // edited scene text reached the server.
        assertTrue(get(StubServer.baseUrl() + "files/ai-video/" + orderId + "/script.json")
                .contains("warm light through the dark"));

        MivoViaSettingActivity style = Robolectric.buildActivity(MivoViaSettingActivity.class, toSetting).setup().get();
        // The visibility checks below depend on the styles, the voices and the generate status all
        // being loaded.
        MivoViaTestSupport.waitFor(() -> !style.displayedStyles.isEmpty() && !style.voices.isEmpty()
                && style.viewModel.getGenerateStatusLiveData().getValue() != null);
        // With one free video left, only the generate button shows; the pro and ad options stay
        // hidden.
        assertEquals(1, ProUserManager.getInstance().getProUserInfo().getMivoViaLeftFreeCnt());
        assertEquals(View.VISIBLE, style.binding.generateLayout.getVisibility());
        assertEquals(View.GONE, style.binding.getProContainer.getVisibility());
        assertEquals(View.GONE, style.binding.watchAdContainer.getVisibility());

        style.binding.generateVideoContainer.performClick();
        MivoViaTestSupport.waitFor(style::isFinishing);
        assertTrue(style.isFinishing());
        // Pro info is fetched again so that the free count reflects the video just spent.
        SignedIn.proInfo();
        assertEquals(0, ProUserManager.getInstance().getProUserInfo().getMivoViaLeftFreeCnt());
    }

    @Test
    public void reviewWhoseProjectFileIsGoneStaysOnNext() {
        MivoViaScriptSettingActivity setting = MivoViaTestSupport.openIdeaScreen(app);
        setting.binding.aiScriptEdit.setText("A fox finds a lantern. It follows the light.");
        setting.binding.generateScriptText.performClick();
        Intent toReview = MivoViaTestSupport.nextStarted(app, MivoViaScriptReviewActivity.class);
        // the project's saved file is gone, so its edit info loads as null
        CaptionOrder project = new CaptionOrder();
        // A CaptionOrder that holds only the id is enough for MediaFilePaths to give the project's
        // file path.
        project.id = toReview.getLongExtra("edit_id", 0);
        String projectFile = MediaFilePaths.videoWorksJsonPath(project);
        assertTrue(new File(projectFile).delete());
        // The cached contents are dropped as well, so that the deleted file is not served from the
        // cache.
        FileContentCache.getInstance().remove(projectFile);
        MivoViaScriptReviewActivity review = Robolectric.buildActivity(MivoViaScriptReviewActivity.class, toReview).setup().get();
        MivoViaTestSupport.waitFor(() -> !review.sceneInputs.isEmpty());

        review.binding.nextText.performClick();
        // With no edit info, Next starts nothing and leaves the screen open.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(review.isFinishing());
    }

    @Test
    public void failedScriptUploadTakesTheLoadingViewDown() throws Exception {
        MivoViaScriptReviewActivity review = MivoViaTestSupport.writeScript(app, "A fox finds a lantern. It follows the light.");
        review.sceneInputs.get(0).setText("A fox finds an old lantern.");
        // the network is gone when Next uploads the edited script
        AppHost.stopServer();
        review.binding.nextText.performClick();
        MivoViaTestSupport.waitFor(() -> app.getString(R.string.upload_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.upload_failed), ShadowToast.getTextOfLatestToast());
        // After the failure toast, the loading view must be hidden again instead of blocking the
        // screen.
        assertEquals(View.GONE, review.binding.loadingView.getVisibility());
    }

    @Test
    public void reviewWhoseCachedScriptIsGoneDownloadsItOffTheMainThread() {
        MivoViaScriptReviewActivity first = MivoViaTestSupport.writeScript(app, "A fox finds a lantern. It follows the light.");
        // the script's copy on the device is gone (the order already knows its script, so only
        // the review screen fetches it again)
        String cached = CacheFilePaths.getSceneJsonPath(first.aiOrderId);
        assertTrue(new File(cached).delete());
        FileContentCache.getInstance().remove(cached);
        // the device's network stack asks the proxy selector on the thread that connects
        ProxySelector device = ProxySelector.getDefault();
        List<Thread> fetchers = new CopyOnWriteArrayList<>();
        // Wraps the default selector: each request for script.json records its calling thread, and
        // every call is then passed to the device's selector, so connections behave as before.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (uri.getPath() != null && uri.getPath().endsWith("/script.json")) {
                    fetchers.add(Thread.currentThread());
                }
                return device.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
                device.connectFailed(uri, sa, e);
            }
        });
        try {
            MivoViaScriptReviewActivity review = Robolectric.buildActivity(MivoViaScriptReviewActivity.class,
                    first.getIntent()).setup().get();
            MivoViaTestSupport.waitFor(() -> !review.sceneInputs.isEmpty());
            assertEquals(2, review.sceneInputs.size());
            // A non-empty list shows that the script really went over the network.
            assertFalse(fetchers.isEmpty());
            // a device refuses network work on the main thread
            assertFalse(fetchers.contains(Looper.getMainLooper().getThread()));
        } finally {
            // Restored in finally, so later tests get the default selector even if an assertion
            // fails.
            ProxySelector.setDefault(device);
        }
    }
}
