/*
 * Signs in a new account and loads its Pro state before each test. Each case writes an offer start
 * time into preferences under a key built from that account's id, opens the discount screen by its
 * route, and reads the countdown text. The key depends on userId, so setUp must run before open.
 */
package cn.norvofen.caption.module_vip;

import android.content.Intent;

import ai.ixtero.caption.comm.manager.ProUserManager;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import prefs.PreferenceStore;
import testsupport.AppHost;
import testsupport.SignedIn;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * B39 discount offer: /module_vip/SubscribeDiscountActivity counts down what is left of the new
 * user's offer hour, and shows 00:00:00 once the hour is over.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscountCountdownTest {

    /**
     * Set by setUp and used in the preference key, so the stored start belongs to the account just
     * signed in.
     */
    private long userId;

    @Before
    public void setUp() throws Exception {
        userId = VipFlows.signIn("offer");
        // The app has the user's Pro state before it offers the discount.
        SignedIn.proInfo();
        assertNotNull(ProUserManager.getInstance().getPurchase());
    }

    @After
    public void tearDown() throws Exception {
        // Stopped after each test because setUp's sign-in starts it.
        AppHost.stopServer();
    }

    private SubscribeDiscountV7Activity open(long offerStartedMsAgo) throws Exception {
        // The start is stored as now minus the given age: 50 minutes ago leaves 10 minutes of the
        // hour, and 61 minutes ago is past it.
        PreferenceStore.getInstance().putLong("key_new_user_indulgence_start_time_" + userId,
                System.currentTimeMillis() - offerStartedMsAgo);
        ARouter.getInstance().build("/module_vip/SubscribeDiscountActivity").navigation();
        Intent next = Screens.next();
        assertNotNull(next);
        // The route must resolve to the V7 screen, the class the test builds next.
        assertEquals(SubscribeDiscountV7Activity.class.getName(), next.getComponent().getClassName());
        SubscribeDiscountV7Activity screen = Robolectric.buildActivity(SubscribeDiscountV7Activity.class, next).setup().get();
        // Idling the main looper runs posted work, so the countdown text is set before it is read.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void countsDownTheOfferHour_andStopsAtZero() throws Exception {
        SubscribeDiscountV7Activity running = open(50 * 60 * 1000L);
        String minutes = running.binding.tvMinutes.getText().toString();
        // Both values pass because time passes between storing the start and reading the text:
        // exactly 10:00 remains at first, and any delay shows 09.
        assertTrue("about ten minutes left: " + minutes, minutes.equals("09") || minutes.equals("10"));

        SubscribeDiscountV7Activity over = open(61 * 60 * 1000L);
        // Past the hour, every field must read 00, not a negative time.
        assertEquals("00", over.binding.tvMinutes.getText().toString());
        assertEquals("00", over.binding.tvSeconds.getText().toString());
        assertEquals("00", over.binding.tvMillis.getText().toString());
    }
}
