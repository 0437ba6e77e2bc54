package ai.ixtero.caption.ai.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.other.utils.H5JumpUtil;
import app.caption.api.CaptionApiRepository;
import app.net.JsonCallback;
import app.upload.ShadowInetAddresses;
import stubs.server.StubServer;
import testsupport.AppHost;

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
        AppHost.startServer();
        AppHost.loadRoutes();
        StubServer.setWorkDelayMs(200);
        // the object store speaks HTTPS with its own certificate: this device trusts it
        System.setProperty("javax.net.ssl.trustStore", StubServer.tlsTrustStore());
        System.setProperty("javax.net.ssl.trustStorePassword", "stubserver");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        long userId = StubServer.addAccount("idea" + System.nanoTime() + "@example.com", "secret1");
        UserSessionManager.getInstance().saveLoginInfo(StubServer.signIn(userId), userId, "idea");
        refreshProUserInfo();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopServer();
    }

    /** What the app does after sign-in: the Pro/credits state comes from the server. */
    static void refreshProUserInfo() {
        AtomicReference<ProUserInfo> got = new AtomicReference<>();
        new CaptionApiRepository().getProUserInfo(new JsonCallback<ProUserInfo>() {
            @Override
            public void onSuccess(ProUserInfo info) {
                got.set(info);
            }
        });
        waitFor(() -> got.get() != null);
    }

    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private Intent nextStarted(Class<?> expected) {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(expected.getName())) {
                next.set(i);
            }
            return next.get() != null;
        });
        assertNotNull("not started: " + expected.getSimpleName(), next.get());
        return next.get();
    }

    /** Idea screen -> script on the server -> review screen with the script's scenes. */
    private MivoViaScriptReviewActivity writeScript(String idea) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        H5JumpUtil.handleSchemeLink(Uri.parse("huiying://createMivoVia"), page);
        AppHost.idle();
        MivoViaScriptSettingActivity setting = Robolectric.buildActivity(MivoViaScriptSettingActivity.class,
                nextStarted(MivoViaScriptSettingActivity.class)).setup().get();
        setting.binding.aiScriptEdit.setText(idea);
        setting.binding.generateScriptText.performClick();
        MivoViaScriptReviewActivity review = Robolectric.buildActivity(MivoViaScriptReviewActivity.class,
                nextStarted(MivoViaScriptReviewActivity.class)).setup().get();
        assertTrue(setting.isFinishing());
        waitFor(() -> !review.sceneInputs.isEmpty());
        return review;
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void ideaBecomesScriptThenScenesAreEditedAndGenerationRuns() throws Exception {
        MivoViaScriptReviewActivity review = writeScript("A fox finds a lantern. It follows the light. The light leads home.");
        assertEquals(3, review.sceneInputs.size());
        assertEquals("It follows the light.", review.sceneInputs.get(1).getText());
        assertEquals(View.GONE, review.binding.loadingView.getVisibility());
        String before = review.binding.timeText.getText().toString();

        review.sceneInputs.get(1).setText("It follows the warm light through the dark and quiet trees.");
        assertTrue(review.contentModified);
        assertTrue(!before.equals(review.binding.timeText.getText().toString()));

        review.binding.nextText.performClick();
        Intent toSetting = nextStarted(MivoViaSettingActivity.class);
        // the edited script went up and the server now holds it
        long orderId = toSetting.getLongExtra("order_id", 0);
        assertTrue(get(StubServer.baseUrl() + "files/ai-video/" + orderId + "/script.json")
                .contains("warm light through the dark"));

        MivoViaSettingActivity style = Robolectric.buildActivity(MivoViaSettingActivity.class, toSetting).setup().get();
        waitFor(() -> !style.displayedStyles.isEmpty() && !style.voices.isEmpty()
                && style.binding.generateLayout.getVisibility() == View.VISIBLE);
        assertEquals(1, ProUserManager.getInstance().getProUserInfo().getMivoViaLeftFreeCnt());
        assertEquals(View.VISIBLE, style.binding.generateLayout.getVisibility());
        assertEquals(View.GONE, style.binding.getProContainer.getVisibility());
        assertEquals(View.GONE, style.binding.watchAdContainer.getVisibility());

        style.binding.generateVideoContainer.performClick();
        waitFor(style::isFinishing);
        assertTrue(style.isFinishing());
        refreshProUserInfo();
        assertEquals(0, ProUserManager.getInstance().getProUserInfo().getMivoViaLeftFreeCnt());
    }
}
