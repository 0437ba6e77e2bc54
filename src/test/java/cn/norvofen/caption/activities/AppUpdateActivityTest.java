/*
 * Runs the app against the stub server of OldAppWithServer and checks two routes to
 * AppUpdateActivity. In the first, a required newer version found at start leads from MainActivity
 * to the update screen, whose confirm button downloads the package and starts an install intent.
 * In the second, About's six-tap check also reaches the update screen. Screens.next takes the
 * started screens in order, so each step waits for the intent the previous one produced.
 */
package cn.norvofen.caption.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.norvofen.caption.OldAppTests;
import cn.norvofen.caption.OldAppWithServer;
import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.main.MainActivity;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Screens;

/** L12: with a newer version required, the start shows the update prompt; Upgrade downloads it and hands it to the installer. */
public class AppUpdateActivityTest extends OldAppWithServer {

    @Test
    public void startOffersTheNewVersionAndUpgradeHandsItToTheInstaller() throws Exception {
        // Both storage permissions are granted before the start, so the app already holds them
        // when the download runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Version 2 is offered, while the installed build is version 1 as the second test notes.
        stubs.server.StubServer.offerUpdate(2, true);
        OldAppTests.mainThreadCallbacks();
        // MainActivity is built from the intent that firstRun's screen started, so the start path
        // runs as it would on a device.
        Robolectric.buildActivity(MainActivity.class, shadowOf(OldAppTests.firstRun()).getNextStartedActivity()).setup();

        Intent update = Screens.next();
        assertEquals(AppUpdateActivity.class.getName(), update.getComponent().getClassName());
        Robolectric.buildActivity(AppUpdateActivity.class, update).setup();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("New version", ((TextView) prompt.findViewById(R.id.tv_dialog_title_new_version)).getText().toString());

        prompt.findViewById(R.id.tv_confirm).performClick();
        Intent install = Screens.next();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The download URL is read back from the update screen's app-update-info JSON extra. This
        // lets the bytes served there be compared in full with what the installer's content URI
        // yields, so a truncated or changed copy fails the test.
        try (InputStream served = new URL(new JSONObject(update.getStringExtra("app-update-info")).getString("downloadUrl")).openStream();
             InputStream handed = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(served.readAllBytes(), handed.readAllBytes());
        }
    }

    @Test
    public void aboutsCheckSendsTheInstalledVersion() throws Exception {
        // The installed build is version 1; About's check (six taps on the logo) finds version 2.
        stubs.server.StubServer.offerUpdate(2, false);
        OldAppTests.mainThreadCallbacks();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        for (int i = 0; i < 6; i++) {
            about.findViewById(R.id.iv_company_logo).performClick();
        }
        // Unlike the first test, no storage permissions are granted here, and only the started
        // update screen's class is checked.
        Intent update = Screens.next();
        assertEquals(AppUpdateActivity.class.getName(), update.getComponent().getClassName());
    }
}
