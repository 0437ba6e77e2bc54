package cn.norvofen.caption;

import cn.norvofen.caption.activities.pay.PayActivity;
import cn.norvofen.caption.api.NorvoFenApiClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import testsupport.AppHost;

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

    /**
     * The start of the older app's server tests: the server stand-in emptied, callbacks on the main
     * thread, and a new account signed in; returns its id.
     */
    public static long freshSignedIn(String mobile) throws Exception {
        stubs.server.StubServer.reset();
        mainThreadCallbacks();
        return signIn(mobile);
    }

    /** A picked video as the device holds it: a plain colour for seconds, made by ffmpeg in the cache. */
    public static java.io.File colourVideo(String name, String colour, int seconds) throws Exception {
        java.io.File video = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        Process ff = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "color=c=" + colour + ":s=64x48:d=" + seconds, "-pix_fmt", "yuv420p", video.getAbsolutePath())
                .inheritIO().start();
        org.junit.Assert.assertEquals(0, ff.waitFor());
        return video;
    }

    /**
     * The order screen's intent for an uploaded video, as the preview hands it on. (The file goes up
     * through the client's simple upload here; the upload service's path is PreviewAndUploadTest's.)
     */
    public static android.content.Intent orderScreenFor(java.io.File video, long durationMs) throws Exception {
        String token = cn.norvofen.caption.utils.UserSession.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getToken();
        okhttp3.MultipartBody.Part part = okhttp3.MultipartBody.Part.createFormData("file", video.getName(),
                okhttp3.RequestBody.create(okhttp3.MediaType.parse("video/mp4"), video));
        org.json.JSONObject up = new org.json.JSONObject(
                NorvoFenApiClient.getInstance().uploadSimpleFile(token, 1, part).execute().body().string());
        android.content.Intent pay = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), PayActivity.class);
        pay.putExtra(PayActivity.EXTRA_FILE_ID, up.getJSONObject("data").getLong("fileId"));
        pay.putExtra(PayActivity.EXTRA_VIDEO_NAME, video.getName());
        pay.putExtra(PayActivity.EXTRA_VIDEO_FILE, new cn.norvofen.caption.models.MediaFile(android.net.Uri.fromFile(video), video.getAbsolutePath()));
        pay.putExtra(PayActivity.EXTRA_VIDEO_DURATION, durationMs);
        return pay;
    }

    /** A new account on the server stand-in, signed in as the older app keeps it; returns its id. */
    public static long signIn(String mobile) {
        long userId = stubs.server.StubServer.addAccount(mobile, "pw");
        cn.norvofen.caption.manager.SessionManager.getInstance()
                .saveUserSession(userId, stubs.server.StubServer.signIn(userId), mobile, null, false);
        return userId;
    }

    /** The app's start (SplashActivity), once it goes on: its first run copies the templates, effects and watermark packages. */
    public static cn.norvofen.caption.activities.splash.SplashActivity firstRun() {
        cn.norvofen.caption.activities.splash.SplashActivity splash = org.robolectric.Robolectric.buildActivity(
                cn.norvofen.caption.activities.splash.SplashActivity.class).setup().get();
        testsupport.Waits.withClock(java.time.Duration.ofMillis(200),
                () -> org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /** Runs the main looper until done holds (AppHost.waitFor: at most 30 s). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        AppHost.waitFor(done);
    }
}
