/*
 * Signs in, makes the account Pro through a store purchase the server verifies, then opens the Me
 * screen's subscription dialog twice. The first time the server reports the purchase active; the
 * second time, after the server's state is set to cancelled. Each openDialog call builds a new Me
 * activity and dialog, so the second one reads the changed state. The button visibility is awaited
 * because it changes after the dialog appears.
 */
package cn.norvofen.caption.module_vip;

import android.content.Intent;
import android.view.View;

import ai.ixtero.caption.base.utils.DateUtils;
import ai.ixtero.caption.comm.dialog.SubscriptionManageDialog;
import ai.ixtero.caption.main.MeActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.me.MeFragment;
import cn.norvofen.caption.R;
import stubs.server.StubServer;
import testsupport.AppHost;
import testsupport.Screens;
import testsupport.SignedIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The subscription dialog of the Me screen asks the server for the store's state of the user's
 * Play purchase: while it is active it offers cancel; once the Play Store has it cancelled, renew.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionStateTest {

    @After
    public void tearDown() throws Exception {
        AppHost.stopServer();
    }

    private static SubscriptionManageDialog openDialog() throws Exception {
        SignedIn.proInfo();
        ARouter.getInstance().build("/module_main/MeActivity").navigation();
        Intent intent = Screens.next();
        MeActivity me = Robolectric.buildActivity(MeActivity.class, intent).setup().get();
        // The fragment is found in MeActivity's container view; its binding and subscriptionDialog
        // fields are then read directly.
        MeFragment fragment = (MeFragment) me.getSupportFragmentManager().findFragmentById(R.id.container);
        AppHost.waitFor(() -> fragment.binding.subscription.getVisibility() == View.VISIBLE);
        fragment.binding.subscription.performClick();
        // The click sets subscriptionDialog, so the field is read only after performClick.
        return fragment.subscriptionDialog;
    }

    @Test
    public void dialogTakesTheStoreStateOfThePurchase() throws Exception {
        long userId = VipFlows.signIn("subscriber");
        // Orders the first server plan, registers the token on the server and runs the receipt
        // check, so the account is Pro before any dialog opens.
        VipFlows.proByStorePurchase("sub-token");

        SubscriptionManageDialog active = openDialog();
        AppHost.waitFor(() -> active.cancelButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, active.cancelButton.getVisibility());
        // Only a non-empty label is required, so the check holds in any language.
        assertTrue("the cancel button has its word", active.cancelButton.getText().length() > 0);
        assertEquals(View.GONE, active.renewButton.getVisibility());
        // The expected text is the server's invalid date in the yyyy.MM.dd pattern, so only the
        // date part must match.
        String expiry = DateUtils.formatDate(SignedIn.proInfo().getInvalidDate(), "yyyy.MM.dd");
        assertTrue("the expiry date shows", active.expiryText.getText().toString().contains(expiry));
        // Dismissed before the server state changes, so the second check reads from a new dialog.
        active.dismiss();

        // Only the subscription state on the server changes; the purchase and the Pro info stay as
        // they were.
        StubServer.setSubscriptionState(userId, "SUBSCRIPTION_STATE_CANCELED");
        SubscriptionManageDialog canceled = openDialog();
        AppHost.waitFor(() -> canceled.renewButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, canceled.renewButton.getVisibility());
        assertTrue("the renew button has its word", canceled.renewButton.getText().length() > 0);
        // Cancel must be hidden, so the two states never show together.
        assertEquals(View.GONE, canceled.cancelButton.getVisibility());
    }
}
