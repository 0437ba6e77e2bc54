/*
 * Shows ProTemplateDialog on a bare AppCompatActivity with the app's routes loaded, clicks its Pro
 * button and checks through Screens.next that the subscription activity was started with "from"
 * set to exportGetProTemplate and that the dialog dismissed itself.
 */
package ai.ixtero.caption.comm.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppHost;
import testsupport.Screens;

/**
 * The Pro-template gate: its Pro button sends the user to the subscription page, marked as coming
 * from a Pro template at export, and closes the gate.
 */
@RunWith(RobolectricTestRunner.class)
public class ProTemplateDialogTest {

    @Test
    public void proButtonOpensTheSubscriptionPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The Pro button navigates through the route table, so the routes are loaded before the
        // click.
        AppHost.loadRoutes();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProTemplateDialog gate = new ProTemplateDialog(host);
        gate.show();

        gate.proButton.performClick();
        
        Intent next = Screens.next();
        assertNotNull(next);
        // The route resolves to this concrete activity class, so the check compares the class name
        // as a string.
        assertEquals("cn.norvofen.caption.module_vip.SubscribeV7Activity", next.getComponent().getClassName());
        assertEquals("exportGetProTemplate", next.getStringExtra("from"));
        assertFalse(gate.isShowing());
    }
}
