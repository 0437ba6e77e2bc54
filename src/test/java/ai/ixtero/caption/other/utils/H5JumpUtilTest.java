/*
 * Calls H5JumpUtil.handleSchemeLink with links against a plain activity in the web page's place,
 * then checks which screen starts and whether the page finishes. setUp loads the ARouter routes
 * and maps the tutorials route to the nested Tutorials activity when the real class cannot be
 * loaded. It then drops every start that setup produced, so each test sees only what its own link
 * starts.
 */
package ai.ixtero.caption.other.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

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

import testsupport.AppHost;
import testsupport.Screens;

/**
 * B4: a web page's huiying:// link opens the screen it names, closes the page, or is ignored when
 * it is not a huiying link. The tutorials screen belongs to another job; while it is not in the
 * build its route points at a placeholder activity.
 */
@RunWith(RobolectricTestRunner.class)
public class H5JumpUtilTest {

    public static class Tutorials extends Activity {
    }

    private Application app;
    private Activity page;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.loadRoutes();
        try {
            Class.forName("ai.ixtero.caption.other.TutorialsActivity");
        } catch (ClassNotFoundException notBuiltYet) {
            // ARouter keeps its route table in Warehouse's static routes map, and the entry is put
            // there by reflection under the same path the real screen would use.
            Field field = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes");
            field.setAccessible(true);
            ((Map<String, RouteMeta>) field.get(null)).put("/module_other/TutorialsActivity",
                    RouteMeta.build(RouteType.ACTIVITY, Tutorials.class, "/module_other/TutorialsActivity",
                            "module_other", -1, Integer.MIN_VALUE));
        }
        page = Robolectric.buildActivity(Activity.class).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start-up opened
        }
    }

    @Test
    public void pageLinkOpensItsScreen() {
        H5JumpUtil.handleSchemeLink(Uri.parse("huiying://openTutorials"), page);
        Intent next = Screens.next();
        // The match accepts either the real activity or the nested placeholder, whose binary name
        // ends in $Tutorials.
        assertTrue(next.getComponent().getClassName(),
                next.getComponent().getClassName().matches(".*(TutorialsActivity|\\$Tutorials)"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void closeLinkClosesThePageAndOtherSchemesAreIgnored() {
        // The path names openTutorials but the scheme is https, so the link is ignored. idle lets
        // any queued start run before the test checks that none happened.
        H5JumpUtil.handleSchemeLink(Uri.parse("https://h5.example/openTutorials"), page);
        AppHost.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(page.isFinishing());

        H5JumpUtil.handleSchemeLink(Uri.parse("huiying://closeWebView"), page);
        // closeWebView finishes the page activity itself.
        assertTrue(page.isFinishing());
    }
}
