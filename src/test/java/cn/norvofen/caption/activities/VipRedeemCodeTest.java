package cn.norvofen.caption.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.OldAppTests;
import cn.norvofen.caption.R;
import cn.norvofen.caption.manager.SessionManager;
import cn.norvofen.caption.utils.DynamicLyricSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;
import testsupport.AppHost;

/** L10: a redeem code from the VIP page makes the user VIP; a code the server does not know is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VipRedeemCodeTest {

    private VipActivity vip;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        StubServer.reset();
        OldAppTests.mainThreadCallbacks();
        long userId = StubServer.addAccount("13700000002", "pw");
        SessionManager.getInstance().saveUserSession(userId, StubServer.signIn(userId), "13700000002", null, false);
        vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        OldAppTests.waitFor(() -> false);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopServer();
    }

    private String redeem(String code) throws InterruptedException {
        vip.findViewById(R.id.btn_vip_secret_code).performClick();
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_code)).setText(code);
        input.findViewById(R.id.btn_verify_code).performClick();
        OldAppTests.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        OldAppTests.waitFor(() -> false);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) shown.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void knownRedeemCodeMakesTheUserVip() throws Exception {
        assertFalse(DynamicLyricSupport.isVip());
        assertEquals("VIP extended by 7 days", redeem("STUB-VIP-7"));
        assertTrue(DynamicLyricSupport.isVip());
    }

    @Test
    public void unknownRedeemCodeIsRefusedWithItsMessage() throws Exception {
        assertEquals("invalid redeem code", redeem("NO-SUCH-CODE"));
        assertFalse(DynamicLyricSupport.isVip());
    }
}
