package im.crisp.client;

import android.os.Looper;

import im.crisp.client.internal.bus.CrispBus;
import im.crisp.client.internal.bus.SocketClient;
import im.crisp.client.internal.image.ImageCache;
import im.crisp.client.internal.image.SessionCache;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The chat client keeps singletons; each test starts them afresh (a test's Application and cache
 * folder are new).
 */
public final class CrispTestSupport {

    private CrispTestSupport() {
    }

    public static void resetClient() throws Exception {
        SocketClient.close();
        clear(SessionCache.class, "instance");
        clear(ImageCache.class, "instance");
        clear(CrispBus.class, "instance");
        clear(Crisp.class, "context");
    }

    private static void clear(Class<?> owner, String field) throws Exception {
        final Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        final long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }
}
