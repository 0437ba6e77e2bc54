package cn.norvofen.caption.module_vip;

import android.content.Intent;
import android.view.View;

import ai.ixtero.caption.comm.manager.ConfigParamsManager;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.ConfigParamsResponse;
import ai.ixtero.caption.comm.model.response.ProInfoResponseV7;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.model.response.SubscribeInfo;

import com.android.billingclient.api.StoreProducts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.billing.BillingManager;
import app.caption.api.CaptionApiRepository;
import app.net.JsonCallback;
import app.api.ResultCallback;
import route.RouteHelper;
import stubs.server.StubServer;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * B39: the cancel-subscription dialogs' route opens the retention offer with the server's two
 * plans at the store's prices; Continue makes an order, and with the store taking no payment the
 * user stays free.
 */
@RunWith(RobolectricTestRunner.class)
public class RetentionOfferTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        StubServer.reset();
        AppHost.loadRoutes();
        long userId = StubServer.addAccount("stay@example.com", "pw");
        UserSessionManager.getInstance().saveLoginSession(StubServer.signIn(userId), userId, "stay");
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopServer();
    }

    @Test
    public void retentionOfferShowsServerPlans_unpaidStaysFree() throws Exception {
        CaptionApiRepository api = new CaptionApiRepository();
        boolean[] configSaved = new boolean[1];
        api.getConfigParams(new ResultCallback<ConfigParamsResponse>() {
            @Override
            public void onSuccess(ConfigParamsResponse data) {
                ConfigParamsManager.getInstance().saveConfigParams(data);
                configSaved[0] = true;
            }
        });
        // One call at a time: the client's log buffer is one StringBuilder shared by all calls.
        AppHost.waitFor(() -> configSaved[0]);
        api.getProUserInfo(null);
        AppHost.waitFor(() -> ProUserManager.getInstance().getUserInfo() != null);
        List<SubscribeInfo> plans = new ArrayList<>();
        api.getProInfoV7(false, false, new JsonCallback<ProInfoResponseV7>() {
            @Override
            public void onSuccess(ProInfoResponseV7 data) {
                plans.addAll(data.getSubscriptionList());
            }
        });
        AppHost.waitFor(() -> !plans.isEmpty());
        assertFalse(ProUserManager.getInstance().isPro());
        // The store knows the products the server lists (the test's own call sets the store).
        for (SubscribeInfo plan : plans) {
            BillingManager.getInstance().getProductDetailsMap().put(plan.getProductId(),
                    StoreProducts.subscription(plan.getProductId(), 4_990_000L, "US$4.99"));
        }

        // What CancelSubscriptionDialog2 / SubscriptionManageDialog do on "get discount".
        RouteHelper.navigateWithString("/module_vip/SubscribeRetentionV7Activity", "from", "cancelSubscribe");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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
        ProUserInfo[] info = new ProUserInfo[1];
        api.getProUserInfo(new JsonCallback<ProUserInfo>() {
            @Override
            public void onSuccess(ProUserInfo data) {
                info[0] = data;
            }
        });
        AppHost.waitFor(() -> info[0] != null);
        assertEquals(ProUserInfo.GENERAL, info[0].getUserType());
        assertFalse(ProUserManager.getInstance().isPro());
        assertFalse(screen.isFinishing());
    }
}
