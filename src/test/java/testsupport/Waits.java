package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * AppHost.waitFor for screens that wait on their own clock (a splash's pause, a poll's interval,
 * a countdown): each turn also moves the main looper's clock on by step. Bounded by real time
 * (30 s), not by a count of turns, so a loaded machine gets the same chance as an idle one.
 */
public final class Waits {

    private static final long LIMIT_NANOS = 30_000_000_000L;

    private Waits() {
    }

    /** AppHost.waitFor for helpers that declare no exceptions. */
    public static void until(BooleanSupplier done) {
        try {
            AppHost.waitFor(done);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        reportTimeout(done);
    }

    public static void withClock(Duration step, BooleanSupplier done) {
        long end = System.nanoTime() + LIMIT_NANOS;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.idleMainLooper();
        reportTimeout(done);
    }

    /** A wait that ran out says where (the test's own assertion then says what). */
    private static void reportTimeout(BooleanSupplier done) {
        if (!done.getAsBoolean()) {
            new Throwable("wait ran out of time").printStackTrace();
        }
    }
}
