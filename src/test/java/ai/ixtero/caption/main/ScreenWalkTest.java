/*
 * Walks the app by touch from a cold splash start through the three-page guide, the login chooser,
 * e-mail sign-in against the stub server, and then the main screen's home, projects and mine tabs.
 * Each screen is passed to Walk.check under its own name, and Walk.tap and Walk.intoEach drive the
 * taps. Every following screen is taken from Screens.next() and opened with Walk.open. Sign-in
 * must finish before the main screen is opened, because that screen is built from an intent the
 * guide started earlier.
 */
package ai.ixtero.caption.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.service.PollOrderDetailService;
import ai.ixtero.caption.login.LoginActivity;
import ai.ixtero.caption.splash.SplashActivity;
import ai.ixtero.caption.splash.UserGuideView;
import app.login.ValidationUtils;
import stubs.server.StubServer;
import testsupport.AppWithServer;
import testsupport.Screens;
import testsupport.Walk;
import testsupport.Waits;

import cn.norvofen.caption.R;

/** The app on a 360 x 740 dp phone, walked by touch from its start: each screen's controls have a size and lie on it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class ScreenWalkTest extends AppWithServer {

    @Test
    public void fromTheStartThroughTheGuideAndSignInToTheThreeTabs() {
        // the device's part: the user has let the app see their media, and the projects tab binds the order poll service
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        // The poll service is created directly and its binder is registered for its component
        // name, so a bind from the projects tab connects to this instance.
        PollOrderDetailService poll = Robolectric.setupService(PollOrderDetailService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PollOrderDetailService.class), poll.onBind(null));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        UserGuideView guide = splash.binding.userGuideView;
        Waits.withClock(Duration.ofMillis(100), () -> guide.getVisibility() == View.VISIBLE);
        // Three taps on next, one per guide page; the tap on the last page ends the guide, and by
        // then two screens have been started.
        for (int page = 0; page < 3; page++) {
            Walk.check(splash, "guide-" + page);
            Walk.tap(splash, guide.nextButton);
        }
        // The guide starts both the main screen and the login screen, and the test does not rely
        // on their order: it checks which intent names MainActivity and keeps the other for login.
        Intent first = Screens.next();
        Intent second = Screens.next();
        boolean mainFirst = first.getComponent().getClassName().equals(MainActivity.class.getName());
        Activity login = Walk.open(mainFirst ? second : first);
        assertEquals(LoginActivity.class, login.getClass());
        Walk.check(login, "login");
        // The third child of the login_method group is the e-mail option, and tapping it starts
        // the e-mail sign-in screen.
        Walk.tap(login, ((ViewGroup) login.findViewById(R.id.login_method)).getChildAt(2));
        Activity email = Walk.open(Screens.next());
        Walk.check(email, "login-email");
        // System.nanoTime makes the address differ on each run, so the stub server gets a new
        // account rather than one it already holds.
        String address = "walk" + System.nanoTime() + "@example.com";
        // an account the user made before; the app sends its password hashed twice
        StubServer.addAccount(address, ValidationUtils.hash(ValidationUtils.hash("secret1")));
        ((EditText) email.findViewById(R.id.et_email)).setText(address);
        ((EditText) email.findViewById(R.id.et_password)).setText("secret1");
        Walk.tap(email, email.findViewById(R.id.btn_login));
        // Sign-in finishes after the tap returns, so the test waits for the session before
        // asserting and before opening the main screen.
        Waits.until(() -> UserSessionManager.getInstance().isLoggedIn());
        assertTrue("signed in by the e-mail screen", UserSessionManager.getInstance().isLoggedIn());
        MainActivity main = (MainActivity) Walk.open(mainFirst ? first : second);
        Walk.check(main, "main-home");
        Walk.intoEach(main, "home-", "fl_choose_video", "fl_second_entry", "fl_ai_film", "tool_translate", "tool_align_script", "tool_tiktok_link",
                "fl_pro_container");
        // Tab 1 is reached through its icon and tab 2 through its label, so both kinds of tap
        // target are walked; currentTab holds the index of the chosen tab.
        Walk.tap(main, main.binding.bottomNavigation.binding.tab1Icon);
        assertEquals(1, main.currentTab);
        Walk.check(main, "main-projects");
        Walk.tap(main, main.binding.bottomNavigation.binding.tab2Label);
        assertEquals(2, main.currentTab);
        Walk.check(main, "main-mine");
        Walk.intoEach(main, "mine-", "subscription_item", "language_item", "affiliate_item", "feedback_item", "tutorials_item", "about_item");
    }
}
