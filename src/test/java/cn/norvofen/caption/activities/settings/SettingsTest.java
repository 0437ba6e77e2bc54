/*
 * Walks the settings navigation. The test opens the main screen on its third page and clicks the
 * Settings entry, then checks that the recorded start request targets SettingsActivity. It builds
 * that activity from the same intent, because Robolectric only records started activities.
 * Clicking the privacy entry must show PrivacySettingsFragment and change the toolbar title. Back
 * must then hide the fragment, restore the title and the privacy entry, and leave the activity
 * running.
 */
package cn.norvofen.caption.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.norvofen.caption.OldAppTests;
import cn.norvofen.caption.OldAppWithServer;
import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** L12: the Mine tab's Settings entry opens Settings; its privacy entry shows the privacy settings; back returns. */
public class SettingsTest extends OldAppWithServer {

    @Test
    public void mineSettingsOpensSettings_privacyEntryAndBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager_main)).setCurrentItem(2);
        // The page's views may be created only after the pager switches to it, so the test waits
        // before clicking.
        OldAppTests.waitFor(() -> main.findViewById(R.id.tv_mine_settings) != null);
        main.findViewById(R.id.tv_mine_settings).performClick();
        // Robolectric records the start request instead of launching the screen, so the next
        // screen is built by hand from this intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("Mine's Settings entry opens a screen", next);
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        // The same title view is read before and after back, so both title checks use one toolbar.
        TextView title = settings.findViewById(R.id.toolbar_title);
        settings.findViewById(R.id.tv_settings_privacy).performClick();
        // The fragment is added through a fragment transaction, so the lookup by tag is retried
        // until it shows up.
        OldAppTests.waitFor(() -> settings.getSupportFragmentManager().findFragmentByTag("PrivacySettingsFragment") != null);
        Fragment privacy = settings.getSupportFragmentManager().findFragmentByTag("PrivacySettingsFragment");
        assertTrue(privacy instanceof PrivacySettingsFragment);
        assertFalse(privacy.isHidden());
        assertEquals(settings.getString(R.string.text_privacy_settings), title.getText().toString());

        // With the privacy fragment shown, back only hides it; the activity itself must stay open.
        settings.onBackPressed();
        OldAppTests.waitFor(privacy::isHidden);
        assertTrue(privacy.isHidden());
        assertFalse(settings.isFinishing());
        assertEquals(settings.getString(R.string.settings), title.getText().toString());
        assertNotNull(settings.findViewById(R.id.tv_settings_privacy));
        assertTrue(settings.findViewById(R.id.tv_settings_privacy).isShown());
    }
}
