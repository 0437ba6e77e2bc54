package ai.ixtero.caption.comm.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ai.ixtero.caption.comm.model.response.SoundResponse;
import cn.norvofen.caption.R;
import testsupport.AppHost;

/**
 * B23: the sound-effect panel lists the server's sound types as tabs, each with its sounds, and
 * "use" on a sound hands that sound to the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundFxSelectViewTest {

    @Before
    public void start() throws Exception {
        AppHost.freshStores();
        AppHost.startServer();
    }

    @After
    public void stop() throws Exception {
        AppHost.stopServer();
    }

    @Test
    public void typeTabsListTheirSoundsAndUseHandsTheSoundOn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SoundFxSelectView panel = new SoundFxSelectView(activity);
        activity.setContentView(panel);
        List<SoundResponse.SoundBean> used = new ArrayList<>();
        panel.setOnHandlerListener(new SoundFxSelectView.OnHandlerListener() {
            @Override
            public void onSoundUse(SoundResponse.SoundBean sound) {
                used.add(sound);
            }

            @Override
            public void onCloseClick() {
            }
        });
        AppHost.waitFor(() -> panel.tabNames.contains("Pop"));

        assertTrue(panel.tabNames.contains("Whoosh"));
        TabLayout tabs = panel.findViewById(R.id.tab_layout);
        // With no featured sound, the first type's tab starts selected and shows its sounds.
        assertEquals(panel.tabNames.indexOf("Whoosh"), tabs.getSelectedTabPosition());
        assertEquals(1, panel.displayedSounds.size());
        assertEquals("Whoosh 1", panel.displayedSounds.get(0).getName());
        // The user taps another tab and back.
        tabs.selectTab(tabs.getTabAt(0));
        assertEquals(0, panel.displayedSounds.size());
        tabs.selectTab(tabs.getTabAt(panel.tabNames.indexOf("Whoosh")));
        assertEquals(1, panel.displayedSounds.size());

        RecyclerView list = panel.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_use).performClick();

        assertEquals(1, used.size());
        assertEquals(11, used.get(0).getId());
    }

    @Test
    public void closingThePanelReleasesItsPlayerAndShowingItAgainPlays() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SoundFxSelectView panel = new SoundFxSelectView(activity);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        container.addView(panel);
        AppHost.waitFor(() -> panel.tabNames.contains("Whoosh"));
        Thread playback = panel.player.getPlaybackLooper().getThread();

        // The editor shows another panel in the same container: the sound panel is detached.
        container.removeAllViews();
        playback.join(5000);
        assertFalse(playback.isAlive());

        // The sound panel is shown again and has a working player.
        container.addView(panel);
        assertTrue(panel.player.getPlaybackLooper().getThread().isAlive());
    }
}
