/*
 * Checks the Mine tab of the main screen for a signed-in user. setUp clears the stores, binds the
 * poll service, marks the guide as seen, signs a new user in and opens the third tab, whose
 * fragment is the MineFragment under test. One test walks through support, rating, sign-out and
 * sign-in in that order. The other picks German in the language dialog, confirms its download, and
 * expects the language saved and the main screen restarted.
 */
package ai.ixtero.caption.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ai.ixtero.caption.comm.dialog.LogoutDialog;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.login.LoginActivity;
import app.mine.MineFragment;
import app.ui.dialog.LanguageDialog;
import cn.norvofen.caption.R;
import im.crisp.client.ChatActivity;
import prefs.PreferenceStore;
import testsupport.AppHost;
import testsupport.AppWithServer;
import testsupport.Screens;
import testsupport.SignedIn;

/** B3/B42: the Mine tab of the main screen: support, rating, sign-out, sign-in and the app's language. */
public class MineTabTest extends AppWithServer {

    private MainActivity main;
    private MineFragment mine;

    @Before
    public void setUp() throws Exception {
        AppHost.freshStores();
        MainActivityTest.bindPollService();
        PreferenceStore.getInstance().putBoolean("key_has_show_user_guide", true);
        SignedIn.newUser("mine");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The third tab shows the fragment held in exploreFragment, which here must be a
        // MineFragment or the cast fails.
        main.binding.bottomNavigation.binding.tab2Label.performClick();
        AppHost.waitFor(() -> main.exploreFragment.isVisible());
        mine = (MineFragment) main.exploreFragment;
    }

    @Test
    public void supportKeepsTheUserSignedIn_rateOpensTheStore_signOutThenSignIn() throws Exception {
        mine.binding.contactItem.performClick();
        assertEquals(ChatActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertTrue("still signed in", UserSessionManager.getInstance().isLoggedIn());

        // A browser entry is registered for the store's details URL with this package's id, so the
        // rate row's intent can resolve; only the started intent's data is compared with that URL.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + main.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(store, browser);
        mine.binding.rateItem.performClick();
        assertEquals(store.getData(), Screens.next().getData());

        mine.binding.logoutItem.performClick();
        LogoutDialog logout = (LogoutDialog) ShadowDialog.getLatestDialog();
        logout.rootView.findViewById(R.id.logout_confirm).performClick();
        assertFalse("signed out", UserSessionManager.getInstance().isLoggedIn());
        AppHost.waitFor(() -> mine.binding.loggedOutGroup.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, mine.binding.loggedOutGroup.getVisibility());

        mine.binding.login.performClick();
        // After sign-out, the sign-in row opens the login screen.
        assertEquals(LoginActivity.class.getName(), Screens.next().getComponent().getClassName());
    }

    @Test
    public void pickingGermanInstallsItSavesItAndRestartsTheApp() throws Exception {
        AppHost.installLanguageSplits();
        mine.binding.languageItem.performClick();
        LanguageDialog languages = mine.languageDialog;
        // Finds the adapter position whose language code is "de"; german is a final copy so the
        // lambdas below can capture it.
        int row = 0;
        while (!"de".equals(languages.languageAdapter.getItem(row).getCode())) {
            row++;
        }
        int german = row;
        RecyclerView list = languages.recyclerView;
        // The row is scrolled to and waited for until a view holder is bound at that position,
        // then clicked.
        list.scrollToPosition(german);
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(german) != null);
        list.findViewHolderForAdapterPosition(german).itemView.performClick();
        // Choosing German first offers a download, and the confirm tap sets off the save and
        // restart checked below.
        assertTrue("the download is offered", languages.downloadDialog.isShowing());
        languages.downloadDialog.confirmButton.performClick();

        Intent restart = Screens.next();
        // The restart shows as MainActivity started again while the current one finishes and the
        // language dialog is closed.
        assertEquals("de", PreferenceStore.getInstance().getString("key_language"));
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertFalse(languages.isShowing());
    }
}
