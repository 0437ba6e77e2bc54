import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import testsupport.AppHost;

import static org.robolectric.Shadows.shadowOf;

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
        long millis = Long.parseLong(System.getProperty("start.millis", "1000"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        View root = shown.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("start.out", "target/start.png"));
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream f = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        System.out.println("start: " + cls.getName() + " -> " + out.getAbsolutePath());
        AppHost.stopServer();
    }
}
