/*
 * Checks how the older client reacts to two session codes. The first test saves a session with a
 * token the server does not know and makes a blocking API call. The client then clears the user id
 * and token and starts the one-key sign-in screen from the application. The second test leaves the
 * app's server out. A JDK HttpServer on a free port answers every path with code -1004, and a bare
 * OkHttpClient carrying only TokenExpiredInterceptor calls it, so any dialog can only come from
 * that interceptor.
 */
package cn.norvofen.caption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import cn.norvofen.caption.activities.login.OneKeyLoginActivity;
import cn.norvofen.caption.api.NorvoFenApiClient;
import cn.norvofen.caption.api.interceptor.TokenExpiredInterceptor;
import cn.norvofen.caption.manager.SessionManager;
import cn.norvofen.caption.utils.UserSession;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import testsupport.AppHost;

/** The session codes the older app's client reacts to: -1001 signs out, -1004 shows the message. */
public class SessionCodeTest extends OldAppWithServer {

    @Test
    public void unknownTokenEndsTheSessionAndOpensSignIn() throws Exception {
        SessionManager.getInstance().saveUserSession(42L, "not-a-token", "13800000000", null, false);
        NorvoFenApiClient.getInstance().getUserVipInfo("not-a-token").execute();

        // -1 and an empty token are the signed-out values the client writes.
        assertEquals(-1L, SessionManager.userId);
        assertEquals("", UserSession.getInstance(RuntimeEnvironment.getApplication()).getToken());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(OneKeyLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void code1004ShowsTheServersMessage() throws Exception {
        // Port 0 lets the system pick a free port, read back later through getAddress.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            byte[] body = "{\"code\":-1004,\"message\":\"Back at six\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
            // The code travels in the JSON body under HTTP status 200, so only the body tells the
            // interceptor anything.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new TokenExpiredInterceptor(activity)).build();
            client.newCall(new Request.Builder().url("http://127.0.0.1:" + http.getAddress().getPort() + "/x").build())
                    .execute().close();
            // The dialog appears through the main looper, which waitFor runs for at most 30 s.
            AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(dialog);
            assertTrue(dialog.isShowing());
            assertTrue(((android.widget.TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString()
                    .contains("Back at six"));
        } finally {
            // Stops the server with no delay, also when an assertion above fails.
            http.stop(0);
        }
    }
}
