/*
 * Renders with native graphics on a fixed phone size, so views get real sizes for Walk to check.
 * The walk goes from the splash screen to MainActivity the same way OldAppStartTest does. It then
 * taps each tab through Walk, checks the pager followed, and checks the screen under a name of its
 * own. On the home tab, and on the mine tab after the loop, it opens the screen behind each listed
 * control through Walk.intoEach, naming each under the given prefix.
 */
package cn.norvofen.caption;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import cn.norvofen.caption.activities.main.MainActivity;
import cn.norvofen.caption.activities.splash.SplashActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import testsupport.Walk;
import testsupport.Waits;

/** The older app on a 360 x 740 dp phone, walked by touch from its start: each screen's controls have a size and lie on it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class OldScreenWalkTest extends OldAppWithServer {

    @Test
    public void fromTheSplashThroughTheThreeTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Walk.check(splash, "old-splash");
        Waits.withClock(Duration.ofMillis(200), () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tablayout_main);
        ViewPager pages = main.findViewById(R.id.viewpager_main);
        // Entry i names the screen shown for tab i.
        String[] names = {"old-home", "old-works", "old-mine"};
        for (int tab = 0; tab < 3; tab++) {
            Walk.tap(main, tabs.getTabAt(tab).view);
            assertEquals(tab, pages.getCurrentItem());
            Walk.check(main, names[tab]);
            if (tab == 0) {
                Walk.intoEach(main, "old-home-", "tv_home_create");
            }
        }
        // The loop ends on tab 2, so these mine-tab controls are on the page now shown.
        Walk.intoEach(main, "old-mine-", "tv_mine_user", "tv_mine_vip", "tv_mine_feedback", "tv_mine_questions", "tv_mine_privacy",
                "tv_mine_settings", "tv_mine_about");
    }
}
