/*
 * Helpers for the Crisp tests. resetClient closes the socket and sets static singleton fields to
 * null through reflection, so the next getInstance builds afresh against this test's Application.
 * freshSession then configures the client and saves an empty session. waitFor turns a timeout into
 * a failure. showsText lays out the message list and searches its TextViews recursively.
 */
package im.crisp.client;

import testsupport.AppHost;

import im.crisp.client.internal.bus.CrispBus;
import im.crisp.client.internal.bus.SocketClient;
import im.crisp.client.internal.image.ImageCache;
import im.crisp.client.internal.image.SessionCache;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * The chat client keeps singletons; each test starts them afresh (a test's Application and cache
 * folder are new).
 */
public final class CrispTestSupport {

    private CrispTestSupport() {
    }

    /** A fresh client configured for a test site, with one empty session joined; its cache. */
    public static SessionCache freshSession() throws Exception {
        // Reset comes first, so the SessionCache returned below is a new instance and not a
        // previous test's.
        resetClient();
        Crisp.configure(org.robolectric.RuntimeEnvironment.getApplication(), "website-test");
        SessionCache store = SessionCache.getInstance();
        // The session id "s1" has empty message storage. CrispBusTest's joined event uses the same
        // id.
        store.saveSession(im.crisp.client.internal.util.GsonProvider.getGson().fromJson(
                "{\"session_id\":\"s1\",\"storage\":{\"message\":[],\"state\":{}},\"sync\":{}}",
                im.crisp.client.internal.event.SessionJoinedEvent.class));
        return store;
    }

    public static void resetClient() throws Exception {
        SocketClient.close();
        clear(SessionCache.class, "instance");
        clear(ImageCache.class, "instance");
        clear(CrispBus.class, "instance");
        clear(Crisp.class, "context");
    }

    private static void clear(Class<?> owner, String field) throws Exception {
        // getDeclaredField throws if a field is renamed, so these tests fail at once instead of
        // keeping stale state. set(null, …) works only because these fields are static.
        final Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        AppHost.waitFor(condition);
        // AppHost.waitFor returns quietly when time runs out, so the condition is checked again
        // here and failed loudly.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }

    /** Whether the chat screen's message list shows a row holding text. */
    public static boolean showsText(ChatActivity activity, String text) {
        final androidx.recyclerview.widget.RecyclerView list = activity.findViewById(cn.norvofen.caption.R.id.crisp_fragment_messages);
        if (list == null) {
            return false;
        }
        // A RecyclerView creates its child rows only during layout, which nothing triggers here,
        // so it is measured and laid out at 1080×4000 px. Rows below that height are not created
        // and are not searched.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (containsText(list.getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView) {
            // A substring match, so an empty text matches any TextView.
            return ((android.widget.TextView) view).getText().toString().contains(text);
        }
        if (view instanceof android.view.ViewGroup) {
            final android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
