/*
 * Checks that, on the "inner" channel, tapping the About screen's logo six times opens a server
 * list, and that picking the test server stores that choice in UserSession and points the shared
 * NorvoFenApiClient at it. The test changes the static Application.channel and then refreshes the
 * client before checking that it starts on the official server. tearDown puts the channel back.
 */
package cn.norvofen.caption.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.api.NorvoFenApiClient;
import cn.norvofen.caption.utils.UserSession;

import okhttp3.HttpUrl;
import org.junit.After;
import testsupport.Waits;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** L12: in an inner build, About's hidden server switch points the client at the chosen server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AboutServerSwitchTest {

    /**
     * The channel as it was before the test changed it. It stays null until the test saves it, so
     * tearDown leaves the static alone if the test failed before that point.
     */
    private String channel;

    @After
    public void tearDown() {
        // Application.channel is static and would otherwise carry "inner" into later tests in the
        // same JVM, so only a saved value is restored.
        if (channel != null) {
            Application.channel = channel;
        }
    }

    /**
     * Takes the URL from the request of a user-VIP call, so the host and port the client targets
     * can be compared; the call itself is not run here.
     */
    private HttpUrl clientUrl() {
        return NorvoFenApiClient.getInstance().getUserVipInfo("t").request().url();
    }

    @Test
    public void sixTapsOnTheLogoSwitchTheClientToTheTestServer() {
        channel = Application.channel;
        Application.channel = "inner";
        NorvoFenApiClient.getInstance().refresh();
        assertEquals(UserSession.SERVER_OFFICIAL, UserSession.getInstance(RuntimeEnvironment.getApplication()).getServerType());
        assertEquals(HttpUrl.get(RuntimeEnvironment.getApplication().getString(R.string.old_server_official)).host(), clientUrl().host());

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        View logo = about.findViewById(R.id.iv_company_logo);
        for (int i = 0; i < 6; i++) {
            logo.performClick();
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView servers = dialog.getListView();
        // The row's position and id are both given as SERVER_TEST, so this relies on the list's
        // row order matching the server-type constants.
        servers.performItemClick(null, UserSession.SERVER_TEST, UserSession.SERVER_TEST);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishes after the switch, and the stored server type and client URL are
        // checked only once it has.
        Waits.until(about::isFinishing);

        assertTrue(about.isFinishing());
        assertEquals(UserSession.SERVER_TEST, UserSession.getInstance(about).getServerType());
        HttpUrl test = HttpUrl.get(about.getString(R.string.old_server_test));
        assertEquals(test.host(), clientUrl().host());
        assertEquals(test.port(), clientUrl().port());
    }
}
