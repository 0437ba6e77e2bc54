/*
 * Starts the application and its splash under Robolectric. The splash comes up resumed with its
 * layout attached, its user guide moves forward one page on each next tap, and it registers the
 * push token for a signed-in user on the stub server. The push test then runs MessageService
 * twice: once with the new-token intent for a second signed-in user, and once with a received
 * message. It checks the server's stored token and the FCM log tag.
 */
package ai.ixtero.caption.splash;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.youth.banner.util.BannerUtils;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import ai.ixtero.caption.comm.service.MessageService;
import stubs.server.StubServer;
import testsupport.SignedIn;
import testsupport.Waits;

import cn.norvofen.caption.AppApplication;
import cn.norvofen.caption.R;
import testsupport.AppWithServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppWithServer {

    @Test
    public void appStartsAndSplashShowsItsLayout() {
        // The application Robolectric created is the app's own AppApplication class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertEquals(Lifecycle.State.RESUMED, splash.getLifecycle().getCurrentState());
        assertNotNull(splash.findViewById(R.id.user_guide_view));
        assertNotNull(splash.binding);
        assertTrue(splash.binding.getRoot().isAttachedToWindow());
    }

    @Test
    public void theGuidesNextMovesPageByPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        UserGuideView guide = splash.binding.userGuideView;
        // The guide is not shown at once, so the test waits until it becomes visible.
        Waits.withClock(Duration.ofMillis(100), () -> guide.getVisibility() == View.VISIBLE);
        guide.nextButton.performClick();
        assertEquals(1, shownPage(guide));
        // the page slides in before the next tap
        ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
        guide.nextButton.performClick();
        assertEquals(2, shownPage(guide));
        // On the last page, index 2, the next button shows the done label.
        assertEquals(splash.getString(R.string.guideDone), guide.nextButton.getText().toString());
    }

    /**
     * The banner's current item is an adapter position; BannerUtils turns it into the page index,
     * taking the banner's infinite-loop setting and real page count into account.
     */
    private static int shownPage(UserGuideView guide) {
        return BannerUtils.getRealPosition(guide.banner.isInfiniteLoop(), guide.banner.getCurrentItem(), guide.banner.getRealCount());
    }

    @Test
    public void theSplashRegistersThisInstallsPushTokenAndTheServiceGetsTokensAndMessages() throws Exception {
        long userId = SignedIn.newUser("push");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Registration happens after setup returns, so the test waits for the server to hold a
        // token for this user. It then compares that token with the one the messaging library
        // hands out.
        Waits.until(() -> StubServer.deviceToken(userId) != null);
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(token, StubServer.deviceToken(userId));

        // the device's messaging service hands the new token to the app's service, which registers it too
        Intent newToken = shadowOf(app).getNextStartedService();
        assertEquals(MessageService.class.getName(), newToken.getComponent().getClassName());
        // A second user signs in and the same new-token intent is run through the service; the
        // server must then hold the same token for that user too.
        long other = SignedIn.newUser("push2");
        // startCommand gets flags 0 and start id 1; the message start below uses id 2.
        Robolectric.buildService(MessageService.class, newToken).create().startCommand(0, 1);
        Waits.until(() -> StubServer.deviceToken(other) != null);
        assertEquals(token, StubServer.deviceToken(other));

        Intent message = new Intent(FirebaseMessagingService.ACTION_RECEIVE).putExtra("from", "server").putExtra("orderId", "5");
        Robolectric.buildService(MessageService.class, message).create().startCommand(0, 2);
        // The received message's orderId extra must appear in a log line under the FCM tag.
        assertTrue(ShadowLog.getLogsForTag("FCM").stream().anyMatch(l -> l.msg.contains("orderId=5")));
    }
}
