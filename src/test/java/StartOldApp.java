import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import testsupport.AppHost;
import testsupport.StartShot;

/**
 * The README's start command for the older app (mvn -Pstart test -Dstart.test=StartOldApp):
 * Robolectric creates the older app's Application, this starts its launcher (or -Dstart.activity), runs the
 * main looper for -Dstart.millis and writes a PNG of what the screen shows to -Dstart.out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = cn.norvofen.caption.Application.class)
public class StartOldApp {

    @Test
    public void start() throws Exception {
        AppHost.startServer();
        String activity = System.getProperty("start.activity", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(
                activity.isEmpty() ? "cn.norvofen.caption.activities.splash.SplashActivity" : activity));
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(cls, intent).setup().get();
        StartShot.write(shown);
        AppHost.stopServer();
    }
}
