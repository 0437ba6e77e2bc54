/*
 * Signs in a fresh user, opens VipActivity and waits until both the user's VIP info and the
 * product list have loaded. redeem then types a code into the code dialog, verifies it and returns
 * the text of the alert that follows. A code registered with the stub server grants VIP; an
 * unknown one leaves the user without it.
 */
package cn.norvofen.caption.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvofen.caption.OldAppTests;
import cn.norvofen.caption.OldAppWithServer;
import cn.norvofen.caption.R;
import cn.norvofen.caption.utils.DynamicLyricSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

/** L10: a redeem code from the VIP page makes the user VIP; a code the server does not know is refused. */
public class VipRedeemCodeTest extends OldAppWithServer {

    /**
     * The VIP screen that setUp builds for each test.
     */
    private VipActivity vip;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a newly signed-in user, so VIP is off at the start, as the first
        // test asserts.
        OldAppTests.freshSignedIn("13700000002");
        vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        // the screen's own start: the user's VIP info and the product list arrive
        OldAppTests.waitFor(() -> DynamicLyricSupport.getVipInfo() != null
                && ((ViewGroup) vip.findViewById(R.id.layout_product_list)).getChildCount() > 0);
    }

    /**
     * Needs setUp's loaded screen. It takes the latest dialog after the code button as the input
     * dialog, then waits for an alert and returns its message. Robolectric resets the shadow
     * dialogs between tests, so the wait sees only this test's alert.
     */
    private String redeem(String code) throws InterruptedException {
        vip.findViewById(R.id.btn_vip_secret_code).performClick();
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_code)).setText(code);
        input.findViewById(R.id.btn_verify_code).performClick();
        OldAppTests.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) shown.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void knownRedeemCodeMakesTheUserVip() throws Exception {
        assertFalse(DynamicLyricSupport.isVip());
        // The stub server accepts GIFT-7 as a 7-day code, which the expected message then reports.
        StubServer.registerRedeemCode("GIFT-7", 7);
        assertEquals("VIP extended by 7 days", redeem("GIFT-7"));
        // an accepted code reloads the user's VIP info
        OldAppTests.waitFor(DynamicLyricSupport::isVip);
        assertTrue(DynamicLyricSupport.isVip());
    }

    @Test
    public void unknownRedeemCodeIsRefusedWithItsMessage() throws Exception {
        assertEquals("invalid redeem code", redeem("NO-SUCH-CODE"));
        assertFalse(DynamicLyricSupport.isVip());
    }
}
