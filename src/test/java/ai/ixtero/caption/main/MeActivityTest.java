/*
 * Opens the Me screen through its ARouter route and checks its fragment, once for a signed-in user
 * and once for a guest. Each test loads the routes, navigates, and builds MeActivity from the
 * intent the navigation started, then looks up the fragment in the R.id.container slot. The first
 * test also signs out through the confirmation dialog.
 */
package ai.ixtero.caption.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import app.ui.me.MeFragment;
import cn.norvofen.caption.R;
import testsupport.AppHost;
import testsupport.Screens;

/** B5: the route /module_main/MeActivity opens the "Me" screen, which shows a guest its sign-in state. */
@RunWith(RobolectricTestRunner.class)
public class MeActivityTest {

    @Test
    public void rowsShowTheirTitlesAndSignOutIsReadAndConfirmed() throws Exception {
        AppHost.loadRoutes();
        // Saves a session for user id 7, so the screen opens signed in and offers the sign-out
        // row.
        UserSessionManager.getInstance().saveLoginSession("token-1", 7, "Ann");
        ARouter.getInstance().build("/module_main/MeActivity").navigation();
        MeActivity me = Robolectric.buildActivity(MeActivity.class, Screens.next()).setup().get();
        MeFragment fragment = (MeFragment) me.getSupportFragmentManager().findFragmentById(R.id.container);
        TextView contact = fragment.binding.contact.findViewById(R.id.tv_item_title);
        assertEquals(me.getString(R.string.mine_item_contact), contact.getText().toString());
        // A width above zero shows the row title was laid out, not just given text.
        assertTrue(contact.getWidth() > 0);

        fragment.binding.quit.performClick();
        TextView confirm = fragment.logoutDialog.rootView.findViewById(R.id.logout_confirm);
        // Idling the main looper lets the dialog lay out before its confirm button's height is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(me.getString(R.string.confirm), confirm.getText().toString());
        assertTrue("the confirm button can be seen", confirm.getHeight() > 0);
        confirm.performClick();
        // Confirming signs out at once, and the fragment switches to its signed-out view.
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
        assertEquals(View.VISIBLE, fragment.binding.unLoginView.getVisibility());
    }

    @Test
    public void routeOpensTheMeScreenForAGuest() throws Exception {
        AppHost.loadRoutes();
        // Both the session and the pro info are cleared, so the screen shows the guest title.
        UserSessionManager.getInstance().logout();
        ProUserManager.getInstance().clearProInfo();

        ARouter.getInstance().build("/module_main/MeActivity").navigation();
        Intent intent = Screens.next();
        assertEquals(MeActivity.class.getName(), intent.getComponent().getClassName());

        MeActivity me = Robolectric.buildActivity(MeActivity.class, intent).setup().get();
        MeFragment fragment = (MeFragment) me.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotNull(fragment);
        assertEquals(View.VISIBLE, fragment.binding.unLoginView.getVisibility());
        assertEquals(me.getString(R.string.guestTitle), fragment.binding.proView.titleText.getText().toString());
    }
}
