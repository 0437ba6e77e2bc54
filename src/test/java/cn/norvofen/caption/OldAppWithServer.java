package cn.norvofen.caption;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.AppHost;

/**
 * The start the older app's tests share: Robolectric runs the older app's Application, and the
 * server stand-in is up for each test (a subclass's own @Before runs after this one).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class OldAppWithServer {

    @Before
    public final void startServer() throws Exception {
        AppHost.startServer();
    }

    @After
    public final void stopServer() throws Exception {
        AppHost.stopServer();
    }
}
