/*
 * Uses the older app's Application and the server started by the base class. The first test builds
 * the splash screen, waits until it has started another activity, and builds MainActivity from
 * that same intent, so any extras the splash set carry over. It then checks the tab count, each
 * tab label against the app's strings, and that the pager has one page per tab. The second test
 * checks the channel value the app settles on.
 */
package cn.norvofen.caption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import cn.norvofen.caption.activities.main.MainActivity;
import cn.norvofen.caption.activities.splash.SplashActivity;
import cn.norvofen.caption.utils.DeviceUtils;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import testsupport.Waits;

/** L1: the older app starts at its splash, goes on to the home screen, which shows three tabs. */
public class OldAppStartTest extends OldAppWithServer {

    @Test
    public void splashLeadsToHomeWithThreeTabs() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the intent in the queue, so the get on the next line can still take it.
        Waits.withClock(Duration.ofMillis(200), () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opens the home screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tablayout_main);
        assertEquals(3, tabs.getTabCount());
        assertEquals(main.getString(R.string.homepage), tabs.getTabAt(0).getText().toString());
        assertEquals(main.getString(R.string.work), tabs.getTabAt(1).getText().toString());
        assertEquals(main.getString(R.string.mine), tabs.getTabAt(2).getText().toString());
        // Three pages, matching the three tabs.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager_main)).getAdapter().getCount());
    }

    @Test
    public void packageWithoutChannelIsTheDefaultUpdateChannel() {
        // The test package carries no channel block, so Application falls back from "inner".
        assertEquals("update", Application.channel);
        assertTrue(DeviceUtils.isDefaultChannel(Application.channel));
        // A named channel other than the default one does not count as default.
        assertTrue(!DeviceUtils.isDefaultChannel("huawei"));
    }
}
