import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import testsupport.AppHost;
import testsupport.StartShot;
import testsupport.Screens;

/**
 * The README's start command (mvn -Pstart test): Robolectric creates the Application that the
 * manifest names, this starts the launcher activity (or -Dstart.route / -Dstart.activity), runs the
 * main looper for -Dstart.millis and writes a PNG of what the screen shows to -Dstart.out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.startServer();
        AppHost.loadRoutes();
        String route = System.getProperty("start.route", "");
        String activity = System.getProperty("start.activity", "");
        Intent intent;
        if (!route.isEmpty()) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build(route).navigation();
            intent = Screens.next();
        } else if (!activity.isEmpty()) {
            intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(activity));
        } else {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(cls, intent).setup().get();
        StartShot.write(shown);
        AppHost.stopServer();
    }
}
