package cn.norvofen.caption.module_vip;

import android.content.Intent;

import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.response.SubscribeInfo;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import prefs.PreferenceStore;
import stubs.server.StubServer;
import testsupport.AppHost;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * B39 free trial: /module_vip/FreeTrialActivity counts down the 30 minutes from the stored offer
 * start and closes when they are over; Start makes a server order, the store takes no payment so
 * the user stays free, and only a purchase the test puts in the store makes the user Pro and closes
 * the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeTrialFlowTest {

    @Before
    public void setUp() throws Exception {
        VipFlows.signIn("trial");
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopServer();
    }

    /** Opens the screen by its route, as the subscribe screens do, with the offered plan. */
    private static FreeTrialActivity open(SubscribeInfo plan, long offerStartedMsAgo) throws InterruptedException {
        PreferenceStore.getInstance().putLong("key_free_trial_activity", System.currentTimeMillis() - offerStartedMsAgo);
        ARouter.getInstance().build("/module_vip/FreeTrialActivity").withSerializable("subscribe_info", plan)
                .withString("from", "showProAfterOnboarding").navigation();
        Intent next = Screens.next();
        assertEquals(FreeTrialActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FreeTrialActivity.class, next).setup().get();
    }

    @Test
    public void countdownShowsTheOfferTimeLeft_andClosesWhenItIsOver() throws Exception {
        SubscribeInfo plan = VipFlows.serverPlans().get(0);
        FreeTrialActivity running = open(plan, 10 * 60 * 1000L);
        ShadowLooper.idleMainLooper();
        String minutes = running.binding.tvMinutes.getText().toString();
        assertTrue("about twenty minutes left: " + minutes, minutes.equals("19") || minutes.equals("20"));
        assertFalse(running.isFinishing());

        FreeTrialActivity over = open(plan, 31 * 60 * 1000L);
        AppHost.waitFor(over::isFinishing);
        assertTrue(over.isFinishing());
    }

    @Test
    public void startMakesAnOrder_unpaidStaysFree_verifiedPurchaseMakesPro() throws Exception {
        SubscribeInfo plan = VipFlows.serverPlans().get(0);
        VipFlows.storeSells(java.util.Collections.singletonList(plan));
        FreeTrialActivity screen = open(plan, 0);
        assertTrue(screen.binding.tvPrice.getText().toString().contains(plan.getGpPrice()));

        screen.binding.tvStart.performClick();
        AppHost.waitFor(() -> screen.orderId != 0);
        assertTrue("the server made an order", screen.orderId > 0);
        assertFalse(ProUserManager.getInstance().isPro());
        assertFalse(screen.isFinishing());

        // The purchase the store's update hands on: unknown to the store, so refused.
        VipFlows.storeUpdate(VipFlows.purchase(screen.orderId, plan.getProductId(), "trial-token"));
        assertFalse(ProUserManager.getInstance().isPro());
        assertFalse(screen.isFinishing());

        StubServer.registerPurchase("trial-token", plan.getProductId());
        VipFlows.storeUpdate(VipFlows.purchase(screen.orderId, plan.getProductId(), "trial-token"));
        AppHost.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertTrue(ProUserManager.getInstance().isPro());
    }
}
