package cn.norvofen.caption.activities.login;

import android.content.Intent;

import cn.norvofen.caption.OldAppWithServer;
import cn.norvofen.caption.activities.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L2 one-key login on a device without the carrier's gateway: after the server's key, it hands over to password login and closes. */
public class OneKeyLoginTest extends OldAppWithServer {

    @Test
    public void withoutCarrierGatewayOpensPasswordLogin() throws Exception {
        OneKeyLoginActivity oneKey = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        Intent[] next = new Intent[1];
        AppHost.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue("the one-key screen closes", oneKey.isFinishing());
    }
}
