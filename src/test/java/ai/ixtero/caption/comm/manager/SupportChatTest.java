package ai.ixtero.caption.comm.manager;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.mine.MineFragment;
import cn.norvofen.caption.AppApplication;
import cn.norvofen.caption.R;
import im.crisp.client.ChatActivity;
import im.crisp.client.Crisp;
import im.crisp.client.CrispTestSupport;
import im.crisp.client.internal.image.SessionCache;
import stubs.crisp.CrispServer;
import testsupport.AppHost;

import static im.crisp.client.CrispTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * B41 from the app's start: the Mine tab's "Contact support" opens the support chat (the app's
 * start has configured it); a typed message is sent, shown as sent and there again when the chat
 * is opened anew; an empty message is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportChatTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppApplication);
        // The app's start configured the chat client with this Application
        assertSame(app, Crisp.getContext());
        // Caches that earlier tests of this JVM left point at their folders: start them afresh,
        // as the start does
        CrispTestSupport.resetClient();
        CrispHelper.configureCrisp(app);
        AppHost.startServer();
        AppHost.loadRoutes();
        CrispServer.stop();
        CrispServer.reset();
        CrispServer.start(Uri.parse(app.getString(R.string.crisp_server_url)).getPort());
    }

    @After
    public void tearDown() throws Exception {
        CrispTestSupport.resetClient();
        CrispServer.stop();
        AppHost.stopServer();
    }

    @Test
    public void mineContactOpensChatThatSendsAndKeepsMessages() throws Exception {
        final ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        final MineFragment mine = new MineFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();

        final ActivityController<ChatActivity> firstChat = openChatFromMine(host.get(), mine);
        final ChatActivity first = firstChat.get();
        waitFor(() -> SessionCache.getInstance().getSession() != null);
        final String sessionId = SessionCache.getInstance().getSession().getSessionId();
        waitFor(() -> CrispServer.dataOf(sessionId).has("entry"));
        assertEquals("profile_contact_support", CrispServer.dataOf(sessionId).get("entry").getAsString());

        final EditText input = first.findViewById(R.id.crisp_compose_input);
        input.setText("");
        first.findViewById(R.id.crisp_compose_send).performClick();
        input.setText("Hello support");
        first.findViewById(R.id.crisp_compose_send).performClick();
        waitFor(() -> showsText(first, "Hello support") && showsText(first, "Sent"));
        final List<JsonObject> stored = CrispServer.messagesOf(sessionId);
        assertEquals(1, stored.size());
        assertEquals("Hello support", stored.get(0).get("content").getAsString());
        firstChat.pause().stop().destroy();

        final ActivityController<ChatActivity> secondChat = openChatFromMine(host.get(), mine);
        final ChatActivity second = secondChat.get();
        waitFor(() -> showsText(second, "Hello support") && showsText(second, "Sent"));
        assertEquals(sessionId, SessionCache.getInstance().getSession().getSessionId());
        secondChat.pause().stop().destroy();
    }

    private ActivityController<ChatActivity> openChatFromMine(AppCompatActivity host, MineFragment mine) {
        mine.requireView().findViewById(R.id.contact_item).performClick();
        final Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(ChatActivity.class, opened).setup();
    }

    private static boolean showsText(ChatActivity activity, String text) {
        final RecyclerView list = activity.findViewById(R.id.crisp_fragment_messages);
        if (list == null) {
            return false;
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (containsText(list.getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsText(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
