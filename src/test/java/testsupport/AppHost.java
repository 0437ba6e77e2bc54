package testsupport;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.thread.DefaultPoolExecutor;
import com.alibaba.android.arouter.utils.PackageUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * The part of the host that Robolectric lacks: ARouter finds its route tables by scanning the
 * installed APK's dex files, which a JVM run has not got. Its own cache of route class names is
 * written here from the compiled classes, and the route tables are loaded again.
 */
public final class AppHost {

    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    private AppHost() {
    }

    /** Loads every compiled route table into ARouter, as the installed APK's scan would. */
    public static void loadRoutes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Set<String> names = new HashSet<>();
        Enumeration<URL> dirs = AppHost.class.getClassLoader().getResources(ROUTES);
        while (dirs.hasMoreElements()) {
            File[] files = new File(dirs.nextElement().toURI()).listFiles();
            for (File f : files == null ? new File[0] : files) {
                String n = f.getName();
                if (n.endsWith(".class") && n.startsWith("ARouter$$") && !n.contains("$$Group$$")) {
                    names.add(ROUTES.replace('/', '.') + "." + n.substring(0, n.length() - 6));
                }
            }
        }
        PackageUtils.isNewVersion(app);
        PackageUtils.updateVersion(app);
        app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", names).commit();
        LogisticsCenter.init(app, DefaultPoolExecutor.getInstance());
        // ARouter keeps its context in a static field: each test's Application replaces the last.
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        Field context = router.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        // ARouter looks up its interceptor service once after init; with the tables now loaded it
        // is found.
        Method afterInit = router.getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
    }

    /**
     * The app's key-value store and database are static and in one JVM keep the last test's
     * Application, with its signed-in user: the next use opens them in this test's Application.
     */
    public static void freshStores() {
        prefs.PreferenceStore.instance = null;
        ai.ixtero.caption.comm.db.AppDatabase.INSTANCE = null;
    }

    /**
     * The part of the host that Play feature delivery's local testing has (bundletool install-apks
     * --local-testing): each language split that the app's splits table (res/xml/splits0.xml) names
     * is put in the app's local_testing folder, from which the library's own fake installs it. The
     * project has no translated resources, so each split is an empty archive.
     */
    public static void installLanguageSplits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getExternalFilesDir(null), "local_testing");
        dir.mkdirs();
        android.content.res.XmlResourceParser xml = app.getResources().getXml(cn.norvofen.caption.R.xml.splits0);
        for (int e = xml.next(); e != org.xmlpull.v1.XmlPullParser.END_DOCUMENT; e = xml.next()) {
            String split = e == org.xmlpull.v1.XmlPullParser.START_TAG ? xml.getAttributeValue(null, "split") : null;
            if (split != null && split.startsWith("config.")) {
                new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(
                        new File(dir, "base-" + split.substring(7) + ".apk"))).close();
            }
        }
    }

    /** Starts the server stand-in (stubs/java/stubs/server) on the port of -Dstub.server.port. */
    public static void startServer() throws Exception {
        Class.forName("stubs.server.StubServer")
                .getMethod("start", int.class)
                .invoke(null, Integer.getInteger("stub.server.port", 18080));
    }

    public static void stopServer() throws Exception {
        Class.forName("stubs.server.StubServer").getMethod("stop").invoke(null);
    }

    /**
     * Runs the main looper until ARouter's hop through its thread pool has come back: at least 20
     * turns, and on while the pool still runs or holds a task (at most 10 s more, for a loaded machine).
     */
    public static void idle() {
        DefaultPoolExecutor pool = DefaultPoolExecutor.getInstance();
        for (int i = 0; i < 20 || (i < 520 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty())); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until done holds (at most 30 s): work on other threads posts back to it. */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
