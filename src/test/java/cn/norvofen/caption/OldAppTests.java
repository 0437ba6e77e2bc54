package cn.norvofen.caption;

import cn.norvofen.caption.api.NorvoFenApiClient;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Test support for the older app. On a device Retrofit delivers enqueue() callbacks on the main
 * thread; on the test JVM it picks its plain-Java platform (callbacks on OkHttp's thread, where the
 * screens' toasts and dialogs fail). mainThreadCallbacks() puts Retrofit's Android platform in place
 * and rebuilds the shared client, so the screens' callbacks run on the main looper as they would.
 */
public final class OldAppTests {

    private OldAppTests() {
    }

    public static void mainThreadCallbacks() throws Exception {
        Class<?> platform = Class.forName("retrofit2.Platform");
        Constructor<?> android = Class.forName("retrofit2.Platform$Android").getDeclaredConstructor();
        android.setAccessible(true);
        Object androidPlatform = android.newInstance();
        Field field = platform.getDeclaredField("PLATFORM");
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), androidPlatform);
        NorvoFenApiClient.getInstance().refresh();
    }

    /** Runs the main looper until done holds (or about five seconds pass). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }
}
