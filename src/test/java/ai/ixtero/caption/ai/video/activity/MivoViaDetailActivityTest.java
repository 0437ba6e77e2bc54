/*
 * Walks the explore, case detail and idea screens as real activities, with the server running
 * through AppWithServer. A click never starts a screen on its own: it records an intent, which
 * MivoViaTestSupport.nextStarted waits for, and the test then builds the next activity from that
 * intent. The first test follows one case from the grid to its detail screen, through sign-in, and
 * on to the idea screen. The second detaches and reattaches the grid fragment to check that a
 * reload replaces the cases rather than adding to them.
 */
package ai.ixtero.caption.ai.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.ExploreVideoItem;
import ai.ixtero.caption.login.LoginActivity;
import ai.ixtero.caption.main.MainActivity;
import cn.norvofen.caption.R;
import testsupport.AppHost;
import testsupport.AppWithServer;
import testsupport.SignedIn;
import ui.explore.ExploreVideoFragment;

/**
 * B29: the home's "AI story" entry opens the explore screen (the server's idea types as tabs, their
 * cases in the grid); a case opens on its detail screen and plays; "make one" asks a signed-out
 * user to sign in first, then goes on to the idea screen with the case's idea filled in.
 */
public class MivoViaDetailActivityTest extends AppWithServer {

    @Before
    public void setUp() throws Exception {
        // The stores and the session are static and persist between tests in this JVM, so each
        // test resets them before any screen is built. The logout is what makes "make one" ask for
        // sign-in later.
        MivoViaTestSupport.freshAppStores();
        UserSessionManager.getInstance().logout();
    }

    @Test
    public void homeEntryExploreCasePlaysAndMakeOneFillsTheIdea() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home fragment and its view appear only after setup, so clicking the entry earlier
        // would fail on a null view.
        AppHost.waitFor(() -> main.homeFragment != null && main.homeFragment.getView() != null);
        main.homeFragment.getView().findViewById(R.id.fl_second_entry).performClick();
        // visible() gives the explore screen a shown window, so its tabs and pages get laid out.
        MivoViaExploreActivity explore = Robolectric.buildActivity(MivoViaExploreActivity.class,
                MivoViaTestSupport.nextStarted(app, MivoViaExploreActivity.class)).setup().visible().get();
        // "f0" is the tag the pager adapter gives the fragment at position 0. One tab means the
        // server offers a single idea type.
        MivoViaTestSupport.waitFor(() -> explore.binding.tabLayout.getTabCount() == 1
                && explore.getSupportFragmentManager().findFragmentByTag("f0") != null);
        assertEquals("Story", explore.binding.tabLayout.getTabAt(0).getText().toString());
        ExploreVideoFragment grid = (ExploreVideoFragment) explore.getSupportFragmentManager().findFragmentByTag("f0");
        // The row must already be bound, because findViewHolderForAdapterPosition returns null for
        // rows the RecyclerView has not laid out.
        MivoViaTestSupport.waitFor(() -> grid.items.size() == 2
                && grid.binding.listView.findViewHolderForAdapterPosition(0) != null);
        ExploreVideoItem item = grid.items.get(0);

        grid.binding.listView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view).performClick();
        MivoViaDetailActivity detail = Robolectric.buildActivity(MivoViaDetailActivity.class,
                MivoViaTestSupport.nextStarted(app, MivoViaDetailActivity.class)).setup().get();
        // The detail screen shows the tapped case's idea and loads its remote video as the
        // player's current item.
        assertEquals(item.getIdea(), detail.binding.tvIdea.getText().toString());
        assertEquals(item.getVideoRemotePath(),
                detail.player.getCurrentMediaItem().localConfiguration.uri.toString());

        // Tapping play hides the play icon, shows the video view and sets the player to play when
        // ready.
        detail.binding.ivPlay.performClick();
        assertEquals(View.GONE, detail.binding.ivPlay.getVisibility());
        assertEquals(View.VISIBLE, detail.binding.videoView.getVisibility());
        assertTrue(detail.player.getPlayWhenReady());

        // A signed-out tap starts the login screen and leaves the detail screen open, so it can
        // still receive the login result.
        detail.binding.tvGenerateScript.performClick();
        Intent login = MivoViaTestSupport.nextStarted(app, LoginActivity.class);
        assertNotNull(login);
        assertTrue(!detail.isFinishing());

        // The account is signed in before RESULT_OK is delivered, as the login screen would do.
        // The detail screen then starts the idea screen and finishes.
        long userId = SignedIn.newUser("detail");
        shadowOf(detail).receiveResult(login, Activity.RESULT_OK, null);
        MivoViaScriptSettingActivity idea = Robolectric.buildActivity(MivoViaScriptSettingActivity.class,
                MivoViaTestSupport.nextStarted(app, MivoViaScriptSettingActivity.class)).setup().get();
        assertTrue(detail.isFinishing());
        assertEquals(item.getIdea(), idea.binding.aiScriptEdit.getText().toString());
        // The case's duration is carried over as well as its idea.
        assertEquals(item.getSelectDuration(), idea.selectedDuration);
    }

    @Test
    public void exploreGridShowsEachCaseOnceWhenItsViewIsMadeAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.waitFor(() -> main.homeFragment != null && main.homeFragment.getView() != null);
        main.homeFragment.getView().findViewById(R.id.fl_second_entry).performClick();
        MivoViaExploreActivity explore = Robolectric.buildActivity(MivoViaExploreActivity.class,
                MivoViaTestSupport.nextStarted(app, MivoViaExploreActivity.class)).setup().visible().get();
        MivoViaTestSupport.waitFor(() -> explore.getSupportFragmentManager().findFragmentByTag("f0") != null);
        ExploreVideoFragment grid = (ExploreVideoFragment) explore.getSupportFragmentManager().findFragmentByTag("f0");
        MivoViaTestSupport.waitFor(() -> grid.items.size() == 2);
        // Keeps the current value object so that a reload can be detected by identity.
        Object firstPage = grid.viewModel.getExploreVideoData().getValue();

        // the grid keeps its instance while its view is dropped and made again (a new, empty adapter)
        explore.getSupportFragmentManager().beginTransaction().detach(grid).commitNow();
        explore.getSupportFragmentManager().beginTransaction().attach(grid).commitNow();
        // Uses != as a reference comparison: the wait ends only when the reattached view has a
        // newly delivered page.
        MivoViaTestSupport.waitFor(() -> grid.viewModel.getExploreVideoData().getValue() != firstPage);
        // Two in both the kept items and the new adapter, not four: the reloaded page replaces the
        // cases instead of being appended to them.
        assertEquals(2, grid.items.size());
        assertEquals(2, grid.adapter.getData().size());
    }
}
