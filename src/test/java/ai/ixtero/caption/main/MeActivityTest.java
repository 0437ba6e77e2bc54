package ai.ixtero.caption.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    public void routeOpensTheMeScreenForAGuest() throws Exception {
        AppHost.loadRoutes();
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
