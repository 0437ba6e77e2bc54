package testsupport;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start the app's screen tests share: Robolectric runs the app's Application, the server
 * stand-in is up and ARouter has its routes for each test (a subclass's own @Before runs after
 * this one, its @After before the server stops).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppWithServer {

    protected Application app;

    @Before
    public final void startAppServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.startServer();
        AppHost.loadRoutes();
    }

    @After
    public final void stopAppServer() throws Exception {
        AppHost.stopServer();
    }
}
