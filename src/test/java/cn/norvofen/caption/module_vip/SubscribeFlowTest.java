package cn.norvofen.caption.module_vip;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import ai.ixtero.caption.comm.dialog.CreditConsumeDialog;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.response.ProUserInfo;

import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;
import testsupport.AppHost;
import testsupport.SignedIn;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * B38/B39: a free user without enough credits meets the credit gate, opens the subscribe screen,
 * sees the server's plans at the store's prices, and stays free while the store takes no payment;
 * a purchase that the test itself puts in the store is verified by the server and only then makes
 * the user Pro.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeFlowTest {

    @Before
    public void setUp() throws Exception {
        VipFlows.signIn("buyer");
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopServer();
    }

    @Test
    public void creditGateOpensPlans_unpaidStaysFree_verifiedPurchaseMakesPro() throws Exception {
        SignedIn.proInfo();
        assertFalse(ProUserManager.getInstance().isPro());

        // The store knows the products the server lists (the test's own call sets the store).
        VipFlows.storeSells(VipFlows.serverPlans());

        // The credit gate: ten minutes cost more credits than a new account has.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CreditConsumeDialog gate = new CreditConsumeDialog(host);
        gate.show();
        gate.showVideoCost(10 * 60 * 1000L);
        // The server prices ten minutes at 10 credits; the account has none.
        AppHost.waitFor(() -> gate.needCreditsText.getText().toString().contains("10"));
        assertEquals(View.GONE, gate.confirmButton.getVisibility());
        assertEquals(View.VISIBLE, gate.buyCreditsLayout.getVisibility());
        gate.buyCreditsLayout.performClick();

        Intent next = Screens.next();
        assertEquals(SubscribeV7Activity.class.getName(), next.getComponent().getClassName());
        SubscribeV7Activity screen = Robolectric.buildActivity(SubscribeV7Activity.class, next).setup().get();
        AppHost.waitFor(() -> screen.binding.q.getVisibility() == View.VISIBLE);
        assertTrue("the server's monthly plan at the store's price",
                screen.binding.C.getText().toString().contains("US$4.99"));
        assertNotNull(screen.selectedPlan);

        // Continue: the server makes an order; the store takes no payment, so the user stays free.
        screen.binding.A.performClick();
        AppHost.waitFor(() -> screen.orderId != 0);
        assertTrue(screen.orderId > 0);
        assertFalse(ProUserManager.getInstance().isPro());
        assertEquals(ProUserInfo.GENERAL, SignedIn.proInfo().getUserType());

        // A purchase the server has not seen is refused: still free.
        Purchase purchase = VipFlows.purchase(screen.orderId, screen.selectedPlan.getProductId(), "token-1");
        VipFlows.storeUpdate(purchase);
        assertEquals(ProUserInfo.GENERAL, SignedIn.proInfo().getUserType());
        assertFalse(ProUserManager.getInstance().isPro());

        // The test's own call puts the purchase in the store; the server verifies it, and the
        // screen's payment result makes the user Pro and closes the screen.
        StubServer.registerPurchase("token-1", screen.selectedPlan.getProductId());
        VipFlows.storeUpdate(purchase);
        AppHost.waitFor(() -> ProUserManager.getInstance().isPro());
        assertTrue(ProUserManager.getInstance().isPro());
        AppHost.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }
}
