package cn.norvofen.caption.module_vip;

import android.content.Intent;
import android.view.View;

import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.model.response.SubscribeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import route.RouteHelper;
import testsupport.AppHost;
import testsupport.SignedIn;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * B39: the cancel-subscription dialogs' route opens the retention offer with the server's two
 * plans at the store's prices; Continue makes an order, and with the store taking no payment the
 * user stays free.
 */
@RunWith(RobolectricTestRunner.class)
public class RetentionOfferTest {

    @Before
    public void setUp() throws Exception {
        VipFlows.signIn("stay");
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopServer();
    }

    @Test
    public void retentionOfferShowsServerPlans_unpaidStaysFree() throws Exception {
        SignedIn.configAndProInfo();
        List<SubscribeInfo> plans = VipFlows.serverPlans();
        assertFalse(ProUserManager.getInstance().isPro());
        // The store knows the products the server lists (the test's own call sets the store).
        VipFlows.storeSells(plans);

        // What CancelSubscriptionDialog2 / SubscriptionManageDialog do on "get discount".
        RouteHelper.navigateWithString("/module_vip/SubscribeRetentionV7Activity", "from", "cancelSubscribe");
        Intent next = Screens.next();
        assertNotNull(next);
        assertEquals(SubscribeRetentionV7Activity.class.getName(), next.getComponent().getClassName());
        SubscribeRetentionV7Activity screen =
                Robolectric.buildActivity(SubscribeRetentionV7Activity.class, next).setup().get();
        assertEquals("cancelSubscribe", screen.lastPage);

        AppHost.waitFor(() -> screen.binding.plansLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.binding.plansLayout.getVisibility());
        assertTrue(screen.binding.yearlyPriceText.getText().toString().contains("US$4.99"));
        assertTrue(screen.binding.monthlyPriceText.getText().toString().contains("US$4.99"));
        // The yearly plan is chosen first; its credits are the server's.
        assertSame(screen.yearlyInfo, screen.selectedInfo);
        assertEquals(String.valueOf(screen.yearlyInfo.getCredits()), screen.binding.creditsText.getText().toString());

        // Continue: the server makes an order; the store takes no payment, so the user stays free.
        screen.binding.continueButton.performClick();
        AppHost.waitFor(() -> screen.orderId != 0);
        assertTrue(screen.orderId > 0);
        assertEquals(ProUserInfo.GENERAL, SignedIn.proInfo().getUserType());
        assertFalse(ProUserManager.getInstance().isPro());
        assertFalse(screen.isFinishing());
    }
}
