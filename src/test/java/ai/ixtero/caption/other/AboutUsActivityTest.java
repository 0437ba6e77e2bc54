/*
 * Opens About and checks that the client starts on the default base URL. It taps the logo six
 * times to bring up the server switch dialog, then picks the first option. It expects a restart at
 * the splash, with the client now on the type-1 base URL.
 */
package ai.ixtero.caption.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.network.RetrofitClient;
import app.ui.dialog.EnvironmentDialog;
import cn.norvofen.caption.R;
import testsupport.Screens;

/** B42: quick taps on About's logo open the server switch; the chosen server is the one the restarted app calls. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void sixQuickTapsOpenTheSwitchAndTheChoiceTakesEffect() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(about.getString(R.string.BASE_URL_DEFAULT), RetrofitClient.getInstance().retrofit.baseUrl().toString());
        // The six taps come in a row with no clock advance between them.
        for (int i = 0; i < 6; i++) {
            about.binding.ivLogo.performClick();
        }
        EnvironmentDialog dialog = (EnvironmentDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.option1.performClick();
        // Choosing an option starts the splash again, and the base URL is read only after that
        // start.
        assertEquals("ai.ixtero.caption.splash.SplashActivity", Screens.next().getComponent().getClassName());
        assertEquals(about.getString(R.string.BASE_URL_TYPE_1), RetrofitClient.getInstance().retrofit.baseUrl().toString());
    }
}
