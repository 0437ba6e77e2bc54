/*
 * Checks the three gates on AI video generation: the free video, script length, and credits.
 * Orders are created directly through CaptionApiRepository in the state the review screen leaves
 * them, and the style screen is opened by its route. Each test then reads which of the generate
 * and get-Pro containers is visible. After any server-side change to Pro, credits or the free
 * video, SignedIn.proInfo reloads that state before the next screen is opened, since the screens
 * read the loaded state.
 */
package ai.ixtero.caption.ai.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import ai.ixtero.caption.comm.model.response.MivoViaOrderResponse;
import app.caption.api.CaptionApiRepository;
import app.events.EventPoster;
import app.net.JsonCallback;
import cn.norvofen.caption.R;
import stubs.server.StubServer;
import testsupport.AppHost;
import testsupport.SignedIn;

/**
 * The Pro, credits and free-video gates of the AI video screens: a free user whose free video is
 * used meets the gate on the style screen; a script over 30 s needs Pro; a Pro user generates on
 * credits and meets the credits gate when they run out.
 */
@RunWith(RobolectricTestRunner.class)
public class MivoViaGatesTest {

    private Application app;
    private long userId;
    /**
     * Calls the server directly, without going through the screens, to create orders and generate
     * them.
     */
    private final CaptionApiRepository api = new CaptionApiRepository();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        userId = MivoViaTestSupport.signIn("gate", 100);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopServer();
    }

    /** An AI video order whose script is written, as the review screen leaves it. */
    private long scriptOrder() {
        // The callback runs asynchronously, so the order id is passed back through an
        // AtomicReference. Only onSuccess is handled, so the id stays null unless the call
        // succeeds, and assertNotNull reports that case.
        AtomicReference<Long> orderId = new AtomicReference<>();
        // The 30 matches the video_length the style screen is later opened with.
        api.createMivoViaOrder("A boat crosses the lake at dawn. Birds rise over the water.", null, 2, 30, null,
                new JsonCallback<MivoViaOrderResponse>() {
                    @Override
                    public void onSuccess(MivoViaOrderResponse response) {
                        orderId.set((long) response.getOrderId());
                    }
                });
        MivoViaTestSupport.waitFor(() -> orderId.get() != null);
        assertNotNull(orderId.get());
        return orderId.get();
    }

    /** The style screen for an order, opened by its route as the review screen does. */
    private MivoViaSettingActivity styleScreen(long orderId) {
        // navigation() only records the start. The test builds the screen from the recorded
        // intent.
        ARouter.getInstance().build("/module_ai_video/MivoViaSettingActivity")
                .withLong("order_id", orderId).withInt("video_length", 30).navigation();
        MivoViaSettingActivity screen = Robolectric.buildActivity(MivoViaSettingActivity.class,
                MivoViaTestSupport.nextStarted(app, MivoViaSettingActivity.class)).setup().get();
        // Which gate is shown depends on the generate status, so the wait includes it as well as
        // the styles.
        MivoViaTestSupport.waitFor(() -> !screen.displayedStyles.isEmpty()
                && screen.viewModel.getGenerateStatusLiveData().getValue() != null);
        return screen;
    }

    @Test
    public void freeUserWithNoFreeVideoLeftMeetsTheGate() {
        // the free video goes to a first order
        long first = scriptOrder();
        AtomicReference<Boolean> generated = new AtomicReference<>();
        // Generating this first order uses up the account's free video on the server.
        api.setZenreLioStyle(first, 1, 1, 1, new JsonCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                generated.set(ok);
            }
        });
        MivoViaTestSupport.waitFor(() -> generated.get() != null);
        assertEquals(Boolean.TRUE, generated.get());
        // Reloads the state, so the next screen sees that the free video is used.
        SignedIn.proInfo();

        MivoViaSettingActivity screen = styleScreen(scriptOrder());
        // With no free video and no Pro, the generate layout is hidden and the gate shows the
        // insufficient-credits tip.
        assertEquals(View.GONE, screen.binding.generateLayout.getVisibility());
        assertEquals(View.VISIBLE, screen.binding.getProContainer.getVisibility());
        assertEquals(app.getString(R.string.insufficientCredits), screen.binding.getProTipText.getText().toString());
    }

    @Test
    public void scriptOverThirtySecondsNeedsPro() {
        MivoViaScriptSettingActivity ideas = MivoViaTestSupport.openIdeaScreen(app);
        ideas.binding.chooseDurationLayout.performClick();
        // Picks 60 s in the duration dialog and confirms. Over 30 s, the generate button gives way
        // to the Pro gate.
        ideas.durationDialog.findViewById(R.id.tv_duration_60).performClick();
        ideas.durationDialog.findViewById(R.id.iv_confirm).performClick();
        assertEquals(60, ideas.selectedDuration);
        assertEquals(View.GONE, ideas.binding.generateScriptText.getVisibility());
        assertEquals(View.VISIBLE, ideas.binding.getProContainer.getVisibility());

        // Makes the account Pro with a one-day expiry and reloads the state. Once event 62 is
        // posted, the same screen, without being rebuilt, shows the generate button again.
        StubServer.setPro(userId, System.currentTimeMillis() + 86_400_000L, 100);
        SignedIn.proInfo();
        EventPoster.getInstance().postEvent(62);
        MivoViaTestSupport.waitFor(() -> ideas.binding.generateScriptText.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, ideas.binding.generateScriptText.getVisibility());
        assertEquals(View.GONE, ideas.binding.getProContainer.getVisibility());
    }

    @Test
    public void proUserGeneratesOnCreditsUntilTheyRunOut() {
        // Gives the account 10 credits. The screen's credit cost is also 10, so one generation
        // uses them all.
        StubServer.setPro(userId, System.currentTimeMillis() + 86_400_000L, 10);
        SignedIn.proInfo();
        MivoViaSettingActivity screen = styleScreen(scriptOrder());
        assertEquals(10, screen.creditCost);
        assertEquals(View.VISIBLE, screen.binding.generateLayout.getVisibility());
        screen.binding.generateVideoContainer.performClick();
        // A successful generation finishes the style screen.
        MivoViaTestSupport.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());

        // Reloads the state after the spend: with 0 credits left, the next order's screen shows
        // the creditsRequirePro gate instead of generating.
        SignedIn.proInfo();
        MivoViaSettingActivity next = styleScreen(scriptOrder());
        assertEquals(View.GONE, next.binding.generateLayout.getVisibility());
        assertEquals(View.VISIBLE, next.binding.getProContainer.getVisibility());
        assertEquals(app.getString(R.string.creditsRequirePro), next.binding.getProText.getText().toString());
    }
}
