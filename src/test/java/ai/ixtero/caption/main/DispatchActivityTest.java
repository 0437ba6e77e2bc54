package ai.ixtero.caption.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import cn.norvofen.caption.R;
import testsupport.AppHost;
import testsupport.Screens;
import testsupport.Waits;

/**
 * B4: /module_main/DispatchActivity turns an ".../app/jump?page=" link into the screen it names and
 * any other link into the web screen. The target screens belong to other jobs; where one is not in
 * the build yet, its route is pointed at a placeholder activity so the link's destination shows.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchActivityTest {

    public static class Tutorials extends Activity {
    }

    public static class Web extends Activity {
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.loadRoutes();
        routeIfMissing("/module_other/TutorialsActivity", "ai.ixtero.caption.other.TutorialsActivity", Tutorials.class);
        routeIfMissing("/module_other/WebActivity", "ai.ixtero.caption.other.WebActivity", Web.class);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start-up opened
        }
    }

    @SuppressWarnings("unchecked")
    private static void routeIfMissing(String path, String screen, Class<?> stand) throws Exception {
        try {
            Class.forName(screen);
            return;
        } catch (ClassNotFoundException notBuiltYet) {
            // routed to the placeholder below
        }
        Field field = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes");
        field.setAccessible(true);
        Map<String, RouteMeta> routes = (Map<String, RouteMeta>) field.get(null);
        String group = path.substring(1, path.indexOf('/', 1));
        routes.put(path, RouteMeta.build(RouteType.ACTIVITY, stand, path, group, -1, Integer.MIN_VALUE));
    }

    /** The link handed to the dispatcher, which closes once it has handed the link on. */
    private void dispatch(String url) {
        Intent intent = new Intent(app, DispatchActivity.class).putExtra("web_url", url);
        Activity dispatch = Robolectric.buildActivity(DispatchActivity.class, intent).setup().get();
        Waits.until(dispatch::isFinishing);
        assertTrue(dispatch.isFinishing());
    }

    @Test
    public void jumpLinkOpensTheScreenItNames() {
        dispatch("https://h5.example/app/jump?page=openTutorials");
        Intent next = Screens.next();
        assertTrue(next.getComponent().getClassName(),
                next.getComponent().getClassName().matches(".*(TutorialsActivity|\\$Tutorials)"));
    }

    @Test
    public void otherLinkOpensTheWebScreenWithIt() {
        dispatch("https://h5.example/app/promo.html?id=3");
        Intent next = Screens.next();
        assertTrue(next.getComponent().getClassName(),
                next.getComponent().getClassName().matches(".*(WebActivity|\\$Web)"));
        assertEquals("https://h5.example/app/promo.html?id=3", next.getStringExtra("web_url"));
        assertEquals(app.getString(R.string.webview_feedback_title), next.getStringExtra("web_title"));
    }

    @Test
    public void jumpToAnUnknownPageOpensNothing() {
        dispatch("https://h5.example/app/jump?page=noSuchPage");
        // nothing to wait for: the looper's hop back from ARouter's pool, then no screen
        AppHost.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void jumpWithoutAPageOpensNothing() {
        dispatch("https://h5.example/app/jump");
        AppHost.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
